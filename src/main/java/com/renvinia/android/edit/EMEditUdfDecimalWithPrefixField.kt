/*
 * Wraps an EditUdfDecimalWithPrefixField, with its prefix and title applied, in a FrameLayout for
 * an edit-multiple form. value and decimalValue both return the field's BigDecimal, and
 * stringValue returns its toString form. Each value change in the field re-runs updateBackground,
 * which highlights the container while the value is numerically zero.
 */
package com.renvinia.android.edit

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout

import com.renvinia.CLZUtils
import com.renvinia.R

import java.math.BigDecimal

abstract class EMEditUdfDecimalWithPrefixField<T> constructor(context: Context, title: String, prefix: String) : EditMultipleField<T>(title) {
    private val layout = FrameLayout(context)
    private val editField: EditUdfDecimalWithPrefixField

    val value: BigDecimal
        get() = editField.value

    init {
        editField = EditUdfDecimalWithPrefixField(context)
        editField.setPrefixString(prefix)

        // Each value change in the field recomputes the highlight.
        editField.onValueChangedListener = OnValueChangedListener { updateBackground() }
        editField.setTitle(title)

        // Sets the starting background from the field's initial value.
        updateBackground()

        // The field has a fixed height of 56dp with 2dp above and below it.
        val layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, CLZUtils.convertDpToPixel(56))
        layoutParams.topMargin = CLZUtils.convertDpToPixel(2)
        layoutParams.bottomMargin = CLZUtils.convertDpToPixel(2)
        layout.addView(editField, layoutParams)
    }

    override fun getViewFor(context: Context): View {
        return layout
    }

    override fun hasContent(): Boolean {
        // compareTo ignores scale, so 0.00 compares equal to ZERO here and counts as empty.
        return editField.value.compareTo(BigDecimal.ZERO) != 0
    }

    override fun validateValue() {
        editField.validateValue()
    }


    val stringValue: String
        get() {
            // BigDecimal.toString can use exponent form, so for example a value built from "1E+3"
            // returns "1E+3" rather than "1000".
            val stringValue = editField.value.toString()

            return stringValue
        }

    val decimalValue: BigDecimal
        get() = editField.value

    private fun updateBackground() {
        // Same scale-insensitive check as hasContent, so the highlight and the content state always
        // agree.
        if (editField.value.compareTo(BigDecimal.ZERO) == 0) {
            val value = TypedValue()
            editField.context.theme.resolveAttribute(R.attr.themedEditMultipleBackground, value, true)
            layout.setBackgroundColor(value.data)
        } else
            layout.setBackgroundColor(Color.TRANSPARENT)
    }
}
