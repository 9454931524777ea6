/*
 * Wraps an EditUdfDecimalWithSuffixField as a prefill field, acting as both its udf edit field and
 * its view. Whenever the value changes, and once at construction, it recolours the background
 * drawable, the edit text, the suffix label and the divider tint as one unit. Zero shows the plain
 * border in primary text colour, and any non-zero value shows the highlight border and colour.
 */
package com.renvinia.android.add

import com.renvinia.android.edit.OnValueChangedListener
import android.content.res.ColorStateList
import android.util.TypedValue
import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.renvinia.R
import com.renvinia.android.edit.EditUdfDecimalWithSuffixField
import com.renvinia.android.edit.UdfEditField
import java.math.BigDecimal

class PrefillDecimalWithSuffixField(val field: EditUdfDecimalWithSuffixField) : PrefillField() {

    override val udfEditField: UdfEditField
        get() = this.field

    override val view: View
        get() = this.field

    init {
        // Overwrites any listener the field already held so that every edit refreshes the colours.
        field.onValueChangedListener = OnValueChangedListener {
            updateHighlight()
        }

        // Colours the initial value before any change arrives.
        updateHighlight()
    }

    private fun updateHighlight() {
        val theme = field.context.theme
        // compareTo ignores scale, so 0.00 matches zero here.
        if (field.value.compareTo(BigDecimal.ZERO) == 0) {
            field.setBackgroundResource(R.drawable.edit_border)
            val typedValue = TypedValue()
            // Looks up the primary text colour from the field's theme on each call, following
            // references to the final value.
            theme.resolveAttribute(android.R.attr.textColorPrimary, typedValue, true)
            val textColorPrimary = typedValue.data
            field.binding.editText.setTextColor(textColorPrimary)
            field.binding.suffixTextView.setTextColor(textColorPrimary)
            field.binding.dividerView.backgroundTintList = ColorStateList.valueOf(textColorPrimary)
        } else {
            field.setBackgroundResource(R.drawable.edit_border_prefill_highlight)
            // The theme argument lets theme-dependent colour resources resolve.
            val highlightColor = ResourcesCompat.getColor(field.resources, R.color.prefillHighlightColor, theme)
            field.binding.editText.setTextColor(highlightColor)
            field.binding.suffixTextView.setTextColor(highlightColor)
            field.binding.dividerView.backgroundTintList = ColorStateList.valueOf(highlightColor)
        }
    }
}
