/*
 * Offers the light and dark clear templates for comics, light first and as the default.
 */
package com.renvinia.android

class TemplateProviderComics : TemplateProvider() {
    override val sortedTemplates: List<Template> = listOf(CLEAR_LIGHT, CLEAR_DARK)
    override val defaultTemplate: Template = CLEAR_LIGHT

    companion object {
        /**
         * These ids are not in sortedTemplates, so getTemplateForID(3) or getTemplateForID(4)
         * returns CLEAR_LIGHT.
         */
        const val OLD_CARBON_LIGHT_TEMPLATE_ID = 3 // Carbon Light
        const val OLD_CARBON_DARK_TEMPLATE_ID = 4 //  Carbon Dark
    }
}
