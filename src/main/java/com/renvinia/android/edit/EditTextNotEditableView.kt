/*
 * A field that looks like a text input but works as a tap target: when its inner edit text gains
 * focus, it drops that focus at once and reports the tap to the listener. The caller can then open
 * its own chooser and write the result back through setValue. An end clear icon empties the text,
 * and validation does nothing. The XML constructors leave the listener null and the name empty, so
 * taps on those instances report nothing.
 */
package com.renvinia.android.edit

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.renvinia.R
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

open class EditTextNotEditableView : TextInputLayout, Clearable, Validatable {

    var fieldName  = ""
    private var listener: EditTextNotEditableViewListener? = null
    lateinit var textInputEditText: TextInputEditText

    val value: String
        get() = textInputEditText.text.toString()

    constructor(context: Context, fieldName: String, listener: EditTextNotEditableViewListener?) : super(context, null, R.attr.materialTextViewStyleOutlinedBox) {
        this.fieldName = fieldName
        this.listener = listener
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, R.attr.materialTextViewStyleOutlinedBox) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    open fun init() {
        LayoutInflater.from(context).inflate(R.layout.edit_lookupitem, this, true)
        textInputEditText = findViewById(R.id.textInputEditText)
        textInputEditText.onFocusChangeListener = OnFocusChangeListener { v: View, hasFocus: Boolean ->
            if (hasFocus) {
                // Giving up focus right away lets the next tap gain focus again and fire the
                // callback again; otherwise later taps would not re-trigger it.
                v.clearFocus()
                listener?.onTextFieldClicked(this)
            }
        }
        hint = fieldName

        endIconMode = TextInputLayout.END_ICON_CLEAR_TEXT
        // The clear icon goes through clearValue, which sets the text to an empty string.
        setEndIconOnClickListener { clearValue() }
    }

    fun setValue(value: String?) {
        textInputEditText.setText(value)
    }

    override fun clearValue() {
        setValue("")
    }

    override fun validateValue() { }

    interface EditTextNotEditableViewListener {
        fun onTextFieldClicked(editTextNotEditableView: EditTextNotEditableView)
    }
}
