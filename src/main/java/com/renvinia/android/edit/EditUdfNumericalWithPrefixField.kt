/*
 * A numeric input view holding a whole number, with a title and a fixed text label shown before
 * the entry box. Text edits reach an optional listener. Conversion between the box text and an Int
 * treats an empty or unparsable entry as 0 and shows 0 as an empty box. The same getValue/setValue
 * pair serves the UdfEditField side through UdfValue wrappers, alongside a fixed height and top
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
import com.renvinia.databinding.EditFieldWithPrefixBinding

class EditUdfNumericalWithPrefixField @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs), Clearable, Validatable, UdfEditField {

    /**
     * Passing this as the parent puts the inflated views straight under this FrameLayout, so the
     * binding's views are already attached.
     */
    val binding = EditFieldWithPrefixBinding.inflate(LayoutInflater.from(context), this)

    var onValueChangedListener: OnValueChangedListener<EditUdfNumericalWithPrefixField>? = null

    init {
        setBackgroundResource(R.drawable.edit_border)

        binding.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                // This fires after programmatic setText calls too, so setValue and clearValue also
                // notify the listener.
                onValueChangedListener?.onValueChanged(this@EditUdfNumericalWithPrefixField)
            }
        })

        binding.editText.inputType = InputType.TYPE_CLASS_NUMBER
    }

    fun getValue(): Int {
        // Empty text or digits outside Int range give null and fall back to 0; for example ""
        // reads as 0.
        return binding.editText.text.toString().toIntOrNull() ?: 0
    }

    fun setValue(value: Int) {
        // Writing 0 as an empty box mirrors getValue, which reads empty as 0, so 0 round-trips as
        // "".
        if (value == 0) {
            binding.editText.setText("")
        } else {
            binding.editText.setText(value.toString())
        }
    }

    fun setTitle(title: String?) {
        binding.titleTextView.text = title
    }

    fun setPrefixString(prefixString: String) {
        binding.prefixTextView.text = prefixString
    }

    override fun clearValue() {
        binding.editText.setText("")
    }

    override fun validateValue() {}

    /* -------------------------------------------------- */
    /* UdfEditField overrides */
    /* -------------------------------------------------- */

    override fun getView(): View = this

    override fun setUdfValue(value: UdfValue<*>) {
        // The stored value must be a non-null Int; any other content makes this cast throw.
        setValue(value.value as Int)
    }

    override fun getUdfValue(): UdfValue<*> = UdfValue(getValue())
    override fun udfIsFullWidth(): Boolean = false

    override fun udfValidate() {
        validateValue()
    }

    override fun udfClear() {
        clearValue()
    }

    /**
     * Height is 56 dp converted to pixels, while the top offset is returned as a raw dp count.
     */
    override fun getLayoutParamHeightPx(): Int = CLZUtils.convertDpToPixel(56)
    override fun getTopOffsetDp(): Int = 5
}
