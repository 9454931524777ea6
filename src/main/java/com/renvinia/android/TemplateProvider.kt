/*
 * Base for supplying display templates to a preference list. Subclasses give an ordered list and a
 * default, and prefEntries and prefEntryValues turn the list into parallel arrays of display names
 * and id strings. getTemplateForID maps a stored id back to its template. The companion holds two
 * shared templates.
 */
package com.renvinia.android

import com.renvinia.R

abstract class TemplateProvider {

    abstract val sortedTemplates: List<Template>
    abstract val defaultTemplate: Template

    /**
     * Rebuilt on every access, with index i matching index i of prefEntryValues.
     */
    val prefEntries: Array<String?>
        get() = sortedTemplates
            .map { t -> t.getDisplayName() }
            .toTypedArray()

    val prefEntryValues: Array<String?>
        get() = sortedTemplates
            .map { t -> t.id.toString() }
            .toTypedArray()

    /**
     * Linear scan in list order, so the first match wins. An unknown id returns defaultTemplate;
     * with the comics provider, id 99 gives CLEAR_LIGHT.
     */
    open fun getTemplateForID(id: Int): Template {
        for (t in sortedTemplates) {
            if (t.id == id) {
                return t
            }
        }

        return defaultTemplate
    }

    companion object {

        val CLEAR_LIGHT: Template = Template(6, "Light",
            "view_item_details_plain.xsl", "view_item_details_plainlight.css",
            R.drawable.template_background_clearlight, false, "light")

        val CLEAR_DARK: Template = Template(5, "Dark",
            "view_item_details_plain.xsl", "view_item_details_plaindark.css",
            R.drawable.template_background_cleardark, true, "dark")
    }
}
