/*
 * A full-width bordered form field that inflates the name-list layout and lets callers set its
 * title. Its value methods hold no state. Clearing and validation do nothing, getUdfValue always
 * returns UdfValue(0), and setUdfValue ignores its input. udfClear and udfValidate forward to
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

class EditNameListField @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), Clearable, Validatable, UdfEditField {
    /**
     * The two-argument inflate attaches the layout's views to this FrameLayout when the field is
     * created.
     */
    val binding = EditNameListFieldBinding.inflate(LayoutInflater.from(context), this)

    init {
        setBackgroundResource(R.drawable.edit_border)
    }

    override fun clearValue() {}

    override fun getLayoutParamHeightPx(): Int {
        return FrameLayout.LayoutParams.WRAP_CONTENT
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

    override fun setUdfValue(value: UdfValue<*>) {
        // todo not implemented
    }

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
