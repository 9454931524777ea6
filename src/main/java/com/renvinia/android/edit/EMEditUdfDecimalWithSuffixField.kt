/*
 * Wraps an EditUdfDecimalWithSuffixField, with its suffix and title applied, in a FrameLayout for
 * an edit-multiple form. value and decimalValue both return the field's BigDecimal, and
 * stringValue returns it in plain notation. The container is highlighted while the value is
 * numerically zero and is transparent otherwise. updateBackground re-runs on each value change
 * reported by the field.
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

abstract class EMEditUdfDecimalWithSuffixField<T> constructor(context: Context, title: String, suffix: String) : EditMultipleField<T>(title) {
    private val layout = FrameLayout(context)
    private val editField: EditUdfDecimalWithSuffixField

    val value: BigDecimal
        get() = editField.value

    init {
        editField = EditUdfDecimalWithSuffixField(context)
        editField.setSuffixString(suffix)

        // Each value change in the field recomputes the highlight.
        editField.onValueChangedListener = OnValueChangedListener { updateBackground() }
        // Sets the starting background from the field's initial value, before the title is set.
        updateBackground()

        editField.setTitle(title)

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
        // Compared ignoring scale, so 0.00 counts as zero and not as content.
        return editField.value.compareTo(BigDecimal.ZERO) != 0
    }

    override fun validateValue() {
        editField.validateValue()
    }


    val stringValue: String
        get() = editField.value.toPlainString()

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
