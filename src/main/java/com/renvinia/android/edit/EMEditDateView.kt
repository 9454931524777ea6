/*
 * Wraps an EditDateView in a vertical LinearLayout, with an optional footer line below it, for an
 * edit-multiple form. The year, month, day and listener properties read and write the inner view
 * directly. The wrapper's background shows the themed highlight while all three date parts are
 * zero and turns transparent otherwise. It is refreshed through the inner view's value-changed
 * callback and once at construction, and hasContent uses the same all-zero test.
 */
package com.renvinia.android.edit

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.renvinia.CLZUtils
import com.renvinia.R

abstract class EMEditDateView<T> constructor
(
    context: Context,
    title: String,
    footerText: CharSequence? = null

) : EditMultipleField<T>(title)
{
    private val editDateView: EditDateView
    // Initialized before the init block runs, so updateBackground can already color it there.
    private val _linearLayout = LinearLayout(context)

    init
    {
        editDateView = EditDateView(context, title)

        _linearLayout.orientation = LinearLayout.VERTICAL

        // Each value change in the inner view recomputes the highlight.
        editDateView.onValueChangedListener = OnValueChangedListener { updateBackground() }

        editDateView.setTitle(title)

        // Sets the starting background from the inner view's initial date.
        updateBackground()

        val editCoverLayoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        editCoverLayoutParams.setMargins(0, CLZUtils.convertDpToPixel(4), 0, 0)
        // The date view sits 4dp below the top of the container.
        _linearLayout.addView(editDateView, editCoverLayoutParams)

        // The footer TextView is added only when footerText is non-null.
        footerText?.let {
            val footerTextView = TextView(context)
            footerTextView.text = footerText

            val tvLayoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT)
            tvLayoutParams.setMarginsDp(0, 0, 0, 8)
            _linearLayout.addView(footerTextView, tvLayoutParams)
        }
    }

    override fun getViewFor(context: Context): View
    {
        return _linearLayout
    }

    private fun updateBackground()
    {
        // A date counts as empty only when all three parts are zero; for example year 2020 with
        // month 0 and day 0 is content and gets a transparent background.
        if (editDateView.dateYear == 0 && editDateView.dateMonth == 0 && editDateView.dateDay == 0) {
            val value = TypedValue()
            _linearLayout.context.theme.resolveAttribute(R.attr.themedEditMultipleBackground, value, true)
            _linearLayout.setBackgroundColor(value.data)
        } else {
            _linearLayout.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    override fun hasContent(): Boolean
    {
        // True if any part is non-zero, which is the inverse of the highlight test in
        // updateBackground.
        return editDateView.dateYear != 0 || editDateView.dateMonth != 0 || editDateView.dateDay != 0
    }

    override fun validateValue()
    {
        editDateView.validateValue()
    }

    override fun valueIsValid(): Boolean
    {
        return editDateView.enteredDateIsValid()
    }

    var year: Int
        get() = editDateView.dateYear
        set(newValue)
        {
            editDateView.dateYear = newValue
        }

    var month: Int
        get() = editDateView.dateMonth
        set(newValue)
        {
            editDateView.dateMonth = newValue
        }

    var day: Int
        get() = editDateView.dateDay
        set(newValue)
        {
            editDateView.dateDay = newValue
        }

    // Passes straight through to the inner view's own listener, separate from the
    // onValueChangedListener set in init.
    var listener: EditDateView.EditDateViewListener?
        get() = editDateView.editDateViewListener
        set(value)
        {
            editDateView.editDateViewListener = value
        }
}
