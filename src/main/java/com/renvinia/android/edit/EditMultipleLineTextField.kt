/*
 * Wraps an outlined Material text input holding free multi-line text and exposes it through the
 * user-defined field contract. Construction inflates the inner edit text and attaches a watcher,
 * so every change, typed or set in code, reaches the optional listener with this field as
 * argument.
 */
package com.renvinia.android.edit

import android.content.Context
import android.text.Editable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renvinia.R
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

class EditMultipleLineTextField : TextInputLayout, Clearable, Validatable, UdfEditField {
  lateinit var textInputEditText: TextInputEditText

  /**
   * Setting goes through setText, which fires the watcher's afterTextChanged, and then notifies
   * the listener again, so one programmatic set reaches the listener twice.
   */
  var value: String?
    get() = textInputEditText.text.toString()
    set(value) {
      textInputEditText.setText(value)
      onValueChangedListener?.onValueChanged(this)
    }

  override fun getUdfValue(): UdfValue<String?> = UdfValue<String?>(value)

  /**
   * Wraps content so the field grows with the number of text lines.
   */
  override fun getLayoutParamHeightPx(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

  override fun getTopOffsetDp(): Int = 0

  var onValueChangedListener: OnValueChangedListener<EditMultipleLineTextField>? = null

  private var fieldName = ""

  constructor(context: Context, fieldName: String) : super(context, null, R.attr.materialTextViewStyleOutlinedBox) {
    // Assigned before init so the hint set there shows this name; the XML constructors leave the
    // hint empty.
    this.fieldName = fieldName

    init()
  }

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, R.attr.materialTextViewStyleOutlinedBox) {
    init()
  }

  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
    init()
  }

  private fun init() {
    // Attaching the inflated layout to this view makes the inner edit text findable by id on the
    // next line.
    LayoutInflater.from(context).inflate(R.layout.edit_multiple_lines_text, this, true)
    textInputEditText = findViewById<TextInputEditText>(R.id.textInputEditText)

    hint = fieldName

    textInputEditText.addTextChangedListener(object : SmallTextWatcher {
      override fun afterTextChanged(editable: Editable?) {
        onValueChangedListener?.onValueChanged(this@EditMultipleLineTextField)
      }

      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
      }

      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
      }
    })
  }

  override fun validateValue() {
  }

  /**
   * Goes through the value setter, so clearing also notifies the listener.
   */
  override fun clearValue() {
    value = ""
  }

  override fun getView(): View = this

  override fun udfValidate() {
    validateValue()
  }

  override fun udfClear() {
    clearValue()
  }

  override fun udfIsFullWidth(): Boolean {
    return true
  }

  override fun setUdfValue(udfValue: UdfValue<*>) {
    // Only a String or null is accepted; any other payload throws ClassCastException.
    value = udfValue.value as String?
  }
}
