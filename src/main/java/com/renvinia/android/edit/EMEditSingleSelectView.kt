/*
 * Wraps an EditSingleSelectView for an edit-multiple form, exposing the selected index as value
 * and counting the field as filled whenever the selected option's text differs from defaultValue.
 */
package com.renvinia.android.edit

import android.content.Context
import android.view.View

abstract class EMEditSingleSelectView<T> constructor
(
    context: Context,
    title: String,
    val options: List<String>,
    val defaultValue: String,
    initialSelectedIndex: Int

) : EditMultipleField<T>(title)
{

    private val editSingleSelectView = EditSingleSelectView(context, title, options, defaultValue, initialSelectedIndex)

    val value: Int
        get() = editSingleSelectView.selectedIndex

    override fun getViewFor(context: Context): View
    {
        return editSingleSelectView
    }

    override fun hasContent(): Boolean
    {
        // Compares option text, not indexes; for example with options ["None", "Yes"] and default
        // "None", index 0 is empty and index 1 is content.
        return options[editSingleSelectView.selectedIndex] != defaultValue
    }

    override fun validateValue()
    {
        editSingleSelectView.validateValue()
    }
}
