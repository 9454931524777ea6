/*
 * Turns a TextInputLayout's end icon into a clear button: a custom icon mode, tint and click
 * handler are set, then a TextWatcher shows the ic_clear drawable only while the field has text. A
 * click empties the field, focuses it and asks the input method to show the keyboard.
 */
package com.renvinia.android.util

import android.content.Context
import android.content.res.ColorStateList
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.renvinia.R
import com.google.android.material.textfield.TextInputLayout

class TextInputLayoutUtil {

    companion object {

        private fun clearEditTextOnClick(textInputLayout: TextInputLayout, view: View) {

            val editText = textInputLayout.editText ?: return // must have to actually clear value

            editText.setText("")
            editText.requestFocus()

            // as? gives null if the service is not an InputMethodManager, and the keyboard request
            // is then skipped.
            val systemService = editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            systemService?.showSoftInput(editText, 0)

        }

        fun addClearEndButton(textInputLayout: TextInputLayout) {
            textInputLayout.endIconMode = TextInputLayout.END_ICON_CUSTOM
            textInputLayout.setEndIconTintList(ColorStateList.valueOf(textInputLayout.context.getColor(R.color.textColorSecondary)))
            textInputLayout.setEndIconOnClickListener { view -> clearEditTextOnClick(textInputLayout, view) }


            // Without an EditText the click handler is still set, but no watcher is added, so no
            // icon drawable is set here.
            val editText = textInputLayout.editText ?: return // must have to actually clear value

            editText.addTextChangedListener(object : TextWatcher {

                override fun afterTextChanged(s: Editable?) {
                    // The drawable changes only on text changes, so text present before this call
                    // shows no icon until edited.
                    if (s == null || s.isEmpty()) {
                        textInputLayout.endIconDrawable = null
                    } else {
                        val typedValue = TypedValue()
                        val theme = textInputLayout.context.theme
                        theme.resolveAttribute(android.R.attr.textColorSecondary, typedValue, true)

                        val drawable = textInputLayout.context.getDrawable(R.drawable.ic_clear)
                        if (drawable != null) {
                            // If the attribute points to a color resource, that resource is read;
                            // otherwise its inline color data is used.
                            drawable.setTint(if (typedValue.resourceId != 0) textInputLayout.context.getColor(typedValue.resourceId) else typedValue.data)
                            textInputLayout.endIconDrawable = drawable
                        }
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }

            })
        }

    }

}
