/*
 * A full-width bordered form field that uses the same name-list layout binding as
 * EditNameListField and lets callers set its title. Clearing, validation and setUdfValue do
 * nothing, and getUdfValue always returns UdfValue(0). udfClear and udfValidate forward to
 * clearValue and validateValue.
 */
package com.renvinia.android.edit

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.renvinia.R
import com.renvinia.databinding.EditNameListFieldBinding

class EditPersonListField @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs), Clearable, Validatable, UdfEditField {

    /**
     * The binding's views are attached to this FrameLayout at creation, so setTitle can be called
     * right after construction.
     */
    val binding = EditNameListFieldBinding.inflate(LayoutInflater.from(context), this)

    init {
        setBackgroundResource(R.drawable.edit_border)
    }

    override fun clearValue() {}

    override fun getLayoutParamHeightPx(): Int {
        return LayoutParams.WRAP_CONTENT
    }

    override fun getTopOffsetDp(): Int {
        return 5
    }

    override fun getUdfValue(): UdfValue<*> {
        return UdfValue(0)
    }

    override fun getView(): View {
        return this
    }

    override fun validateValue() {}

    fun setTitle(value: String) {
        binding.titleTextView.text = value
    }

    override fun setUdfValue(value: UdfValue<*>) {}

    override fun udfClear() {
        clearValue()
    }

    override fun udfIsFullWidth(): Boolean {
        return true
    }

    override fun udfValidate() {
        validateValue()
    }
}
