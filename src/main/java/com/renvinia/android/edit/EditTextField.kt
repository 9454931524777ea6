/*
 * A Material outlined text input that inflates its own inner edit text, shows the field name as
 * its hint and reports every text change to an optional listener. The string value is read
 * straight from the inner edit text, and all writes go through setValue, which skips text that is
 * already shown. Clearing, trimming and the UdfEditField calls all reduce to setValue, so each one
 * can fire the listener at most once. Each constructor runs init, which must happen before the
 * lateinit inner edit text is touched.
 */
package com.renvinia.android.edit

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renvinia.R
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

open class EditTextField : TextInputLayout, Clearable, Validatable, UdfEditField {

    private var fieldName = ""
    var onValueChangedListener: OnValueChangedListener<EditTextField>? = null
    lateinit var textInputEditText: TextInputEditText

    var value: String?
        get() = textInputEditText.text.toString()
        /**
         * The JVM name keeps this generated setter from clashing with the open setValue(String?)
         * method, which has the same signature.
         */
        @JvmName("setValueProperty") set(value) = setValue(value)

    override fun getView(): View = this

    override fun getTopOffsetDp(): Int = 0

    override fun getLayoutParamHeightPx(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun getUdfValue(): UdfValue<*> = UdfValue(value)

    constructor(context: Context, fieldName: String) : super(context, null, R.attr.materialTextViewStyleOutlinedBox) {
        // The name is stored before init because init copies it into the hint; the XML
        // constructors never set it, so their hint is empty.
        this.fieldName = fieldName

        init()
    }

    constructor(context: Context, fieldName: String, defStyleAttr: Int) : super(context, null, defStyleAttr) {
        this.fieldName = fieldName

        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, R.attr.materialTextViewStyleOutlinedBox) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    @SuppressLint("ResourceType")
    private fun init() {
        LayoutInflater.from(context).inflate(R.layout.edit_text, this, true)
        textInputEditText = findViewById(R.id.textInputEditText)
        // This fires on programmatic changes too, such as setValue, clearValue and validateValue,
        // not only on typing.
        textInputEditText.addTextChangedListener(object : SmallTextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                onValueChangedListener?.onValueChanged(this@EditTextField)
            }
        })
        hint = fieldName
    }

    /**
     * Unlike setUiEnabled, this toggles the whole layout and swaps its background: transparent
     * when enabled, a themed color when disabled.
     */
    fun setInputEnabled(enabled: Boolean) {
        if (enabled) {
            isEnabled = true
            setBackgroundColor(Color.TRANSPARENT)
        } else {
            val typedValue = TypedValue()
            // The color is read from typedValue.data after the theme attribute is resolved with
            // references followed.
            context.theme.resolveAttribute(R.attr.themedEditMultipleBackground, typedValue, true)
            setBackgroundColor(typedValue.data)
            isEnabled = false
        }
    }

    fun setUiEnabled(enabled: Boolean) {
        textInputEditText.isEnabled = enabled
    }

    override fun udfIsFullWidth() = true

    open fun setValue(value: String?) {
        // Only update the text when the value actually changes
        if (this.value != value) {
            textInputEditText.setText(value)
        }
    }

    override fun clearValue() {
        setValue("")
    }

    override fun validateValue() {
        // Example: "  ab " becomes "ab" and the listener fires once; text with nothing to trim is
        // left alone and fires nothing.
        setValue(value?.trim())
    }

    override fun setUdfValue(value: UdfValue<*>) {
        // The cast accepts null but throws if the value holds anything other than a String.
        setValue(value.value as String?)
    }

    override fun udfClear() {
        clearValue()
    }

    override fun udfValidate() {
        validateValue()
    }
}
