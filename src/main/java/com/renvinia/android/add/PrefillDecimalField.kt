/*
 * Wraps an EditBigDecimalField as a prefill field and exposes the same widget as both its udf edit
 * field and its view. It recolours the border and the text after every value change: a zero value
 * shows default colours, and any other value shows the prefill highlight.
 */
package com.renvinia.android.add

import com.renvinia.android.edit.OnValueChangedListener
import android.view.View
import androidx.core.app.ActivityCompat
import com.renvinia.R
import com.renvinia.android.edit.EditBigDecimalField
import com.renvinia.android.edit.UdfEditField
import java.math.BigDecimal

class PrefillDecimalField(val editBigDecimalField: EditBigDecimalField) : PrefillField() {

    override val udfEditField: UdfEditField
        get() = editBigDecimalField

    override val view: View
        get() = editBigDecimalField

    init {
        // Replaces whatever listener the field already had, so the highlight tracks each edit.
        editBigDecimalField.onValueChangedListener = OnValueChangedListener {
            updateHighlight()
        }

        // Colours the initial value immediately, since no change event has fired yet.
        updateHighlight()
    }

    private fun updateHighlight() {
        // compareTo ignores scale, so 0.00 counts as zero here, whereas equals would treat 0.00
        // and 0 as different.
        if (editBigDecimalField.decimalValue.compareTo(BigDecimal.ZERO) == 0) {
            editBigDecimalField.setBoxStrokeColorStateList(ActivityCompat.getColorStateList(editBigDecimalField.context, R.color.material_border_color_default)!!)
            editBigDecimalField.textInputEditText!!.setTextColor(textColorPrimary)
        } else {
            editBigDecimalField.setBoxStrokeColorStateList(
                ActivityCompat.getColorStateList(
                    editBigDecimalField.context,
                    R.color.material_border_color_prefill_highlight
                )!!
            )
            editBigDecimalField.textInputEditText!!.setTextColor(highlightColor)
        }
    }
}
