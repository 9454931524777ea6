/*
 * A decimal amount field with a title and a suffix label, built from a view-binding layout
 * attached to this frame. Each text change calls an optional listener. The value passes the text
 * and 2 to a price helper that swaps commas for periods, and falls back to zero when the helper
 * gives null. Any zero value is written as empty text, so clearing and setting zero look the same
 * and read back as zero. For UdfEditField, it reports a half-width field, 56dp tall, with a 5dp
 * top offset.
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
import com.renvinia.databinding.EditFieldWithSuffixBinding
import java.math.BigDecimal

class EditUdfDecimalWithSuffixField @JvmOverloads constructor(context: Context, set: AttributeSet? = null) : FrameLayout(context, set), Clearable, Validatable, UdfEditField {

    /**
     * With this frame given as parent, the bound views are added to it directly.
     */
    val binding : EditFieldWithSuffixBinding = EditFieldWithSuffixBinding.inflate(LayoutInflater.from(context), this)

    init {
        this.setBackgroundResource(R.drawable.edit_border)

        with(binding.editText) {
            addTextChangedListener(object: TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }
                override fun afterTextChanged(s: Editable?) {
                    onValueChangedListener?.onValueChanged(this@EditUdfDecimalWithSuffixField)
                }
            })
        }
        // The decimal number input type is applied once, after the text listener is added.
        updateInputType()
    }

    private fun updateInputType() {
        binding.editText.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
    }

    var onValueChangedListener : OnValueChangedListener<EditUdfDecimalWithSuffixField>? = null

    /**
     * Always returns a value, with BigDecimal.ZERO for blank or unparseable text.
     */
    val value: BigDecimal
        get() = PriceStringUtils.toDecimalReplaceCommasWithPeriods(binding.editText.text.toString(), 2) ?: BigDecimal.ZERO
    fun setSuffixString(prefix: String) { binding.suffixTextView.text = prefix }
    fun setTitle(title: String?) { binding.titleTextView.text = title }
    fun setValue(value: BigDecimal) {
        // Scale is ignored here: 0.00 counts as zero and empties the field.
        if (value.compareTo(BigDecimal.ZERO) == 0) {
            binding.editText.setText("")
        } else {
            // Plain strings keep small or large values out of exponent form, so 1E+3 is shown as
            // "1000".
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

    override fun setUdfValue(value: UdfValue<*>) {
        // A null or non-BigDecimal value makes this cast throw.
        setValue(value.value as BigDecimal)
    }

    override fun udfIsFullWidth(): Boolean = false

    override fun udfClear() {
        clearValue()
    }

    override fun udfValidate() {
        validateValue()
    }

    /**
     * The height is 56dp, converted to pixels.
     */
    override fun getLayoutParamHeightPx(): Int = CLZUtils.convertDpToPixel(56)
}
