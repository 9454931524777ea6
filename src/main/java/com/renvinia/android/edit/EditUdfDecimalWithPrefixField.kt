/*
 * A decimal amount field with a title and a prefix label, built from a view-binding layout
 * attached to this frame. Each text change notifies an optional listener. Reading passes the text
 * and 2 to a price helper that turns commas into periods, and gives zero when that helper returns
 * null. Writing shows zero as empty text, so an empty field and a zero value read back alike. The
 * UdfEditField calls reuse these methods and report a half-width field of 56dp with a 5dp top
 * offset.
 */
package com.renvinia.android.edit

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.renvinia.CLZUtils
import com.renvinia.R
import com.renvinia.android.util.PriceStringUtils
import com.renvinia.databinding.EditFieldWithPrefixBinding
import java.math.BigDecimal

class EditUdfDecimalWithPrefixField @JvmOverloads constructor(context: Context, set: AttributeSet? = null) : FrameLayout(context, set), Clearable, Validatable, UdfEditField {

    /**
     * Inflating with this as the parent attaches the layout's views directly to the frame.
     */
    val binding : EditFieldWithPrefixBinding = EditFieldWithPrefixBinding.inflate(LayoutInflater.from(context), this)

    init {
        this.setBackgroundResource(R.drawable.edit_border)

        with(binding.editText) {
            addTextChangedListener(object: TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }
                override fun afterTextChanged(s: Editable?) {
                    onValueChangedListener?.onValueChanged(this@EditUdfDecimalWithPrefixField)
                }
            })
        }
        updateInputType()
    }

    private fun updateInputType() {
        binding.editText.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
    }

    var onValueChangedListener : OnValueChangedListener<EditUdfDecimalWithPrefixField>? = null

    /**
     * Never null: empty or unparseable text falls back to BigDecimal.ZERO.
     */
    val value: BigDecimal
        get() = PriceStringUtils.toDecimalReplaceCommasWithPeriods(binding.editText.text.toString(), 2) ?: BigDecimal.ZERO
    fun setPrefixString(prefix: String) { binding.prefixTextView.text = prefix }
    fun setTitle(title: String?) { binding.titleTextView.text = title }
    fun setValue(value: BigDecimal) {
        // compareTo ignores scale, so 0 and 0.00 both clear the field, which equals would not do
        // for BigDecimal.
        if (value.compareTo(BigDecimal.ZERO) == 0) {
            binding.editText.setText("")
        } else {
            // toPlainString avoids exponent notation, so 1E+3 shows as "1000".
            binding.editText.setText(value.toPlainString())
        }
    }
    override fun clearValue() {
        binding.editText.setText("")
    }
    override fun validateValue() { }

    override fun getView(): View = this

    override fun getTopOffsetDp(): Int = 5

    override fun getUdfValue(): UdfValue<*> = UdfValue(value)

    override fun setUdfValue(udfValue: UdfValue<*>) {
        // The cast throws if the value is null or not a BigDecimal.
        setValue(udfValue.value as BigDecimal)
    }

    override fun udfIsFullWidth(): Boolean {
        return false
    }

    override fun udfClear() {
        clearValue()
    }

    override fun udfValidate() {
        validateValue()
    }

    /**
     * Fixed at 56dp, converted to pixels for the layout params.
     */
    override fun getLayoutParamHeightPx(): Int = CLZUtils.convertDpToPixel(56)
}
