/*
 * A fragment for typing a barcode by hand. As text changes, it strips any character outside
 * validCharacters. On an editor action, it hands the text to Listener.shouldSearch and clears the
 * field according to keyboard state. The companion helper adds a clear button at the end of the
 * field, shown only while there is text. The views are bound in onViewCreated, so onPause,
 * clearFocus and focusKeyboardOnSearchField must only run after the view has been created.
 */
package com.renvinia.android.add

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import com.renvinia.R
import com.renvinia.android.fragment.RoboORMSherlockFragment
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

open class BarcodeManualInputFragment : RoboORMSherlockFragment() {
    /**
     * Subclasses can override this set; the text watcher in onViewCreated deletes every typed
     * character not in it.
     */
    open val validCharacters = setOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9')
    open val searchFieldHintText = "barcode"

    lateinit var textInputLayout: TextInputLayout
    lateinit var searchEditText: TextInputEditText

    var listener: Listener? = null

    /**
     * This is set once in onViewCreated and not refreshed later; the editor action handler reads
     * the configuration again instead.
     */
    var hardwareKeyboardAttached = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_add_barcode_manually, container, false)
    }

    override fun onPause() {
        super.onPause()

        searchEditText.clearFocus()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // HARDKEYBOARDHIDDEN_NO means a physical keyboard is currently exposed.
        hardwareKeyboardAttached = (resources.configuration.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO)

        textInputLayout = view.findViewById(R.id.textInputLayout)
        textInputLayout.hint = searchFieldHintText

        searchEditText = view.findViewById(R.id.searchEditText)

        // This adds a second TextWatcher to the same field; it only toggles the clear icon and
        // does not touch the text.
        addClearEndButton(textInputLayout)

        searchEditText.setEmojiCompatEnabled(false)
        // With a hardware keyboard, the field is cleared after every action, whatever the listener
        // returns. With the soft keyboard, the text is cleared only when shouldSearch returns
        // true, so a rejected query stays for editing. Returning true marks the action as
        // consumed.
        searchEditText.setOnEditorActionListener { _, actionId, event ->
            val searchText = searchEditText.text.toString()

            // The keyboard state is checked on each action, so a keyboard attached or detached
            // after creation is taken into account.
            if (resources.configuration.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
                if (searchText.isNotEmpty()) {
                    listener?.shouldSearch(searchText)
                }
                searchEditText.setText("")
            } else {
                if (searchText.isNotEmpty()) {
                    listener?.let {
                        if (it.shouldSearch(searchText)) {
                            searchEditText.setText("")
                        }
                    }
                }
            }

            true
        }

        searchEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                val stringToVerify = s.toString()

                // Strip every character that isn't allowed in a barcode
                val onlyValidCharacters = stringToVerify.filter {
                    validCharacters.contains(it)
                }

                // For example, "12a3" becomes "123". The setText call fires this watcher again,
                // but the text is now unchanged, so it does not recurse further. The cursor is
                // then moved to the end.
                if (stringToVerify != onlyValidCharacters) {
                    searchEditText.setText(onlyValidCharacters)
                    searchEditText.text?.let {
                        searchEditText.setSelection(it.length)
                    }
                }
            }
        })
    }

    fun clearFocus() {
        if (searchEditText.hasFocus()) {
            searchEditText.clearFocus()
        }
    }

    /**
     * requestFocus alone does not open the soft keyboard; showSoftInput is called only when show
     * is true.
     */
    fun focusKeyboardOnSearchField(show: Boolean) {
        searchEditText.requestFocus()

        if (show) {
            val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.showSoftInput(searchEditText, 0)
        }
    }

    interface Listener {
        /**
         * Return true if the query was accepted; the fragment uses this only to decide whether to
         * clear the field on the soft-keyboard path.
         */
        fun shouldSearch(query: String): Boolean
    }

    companion object {
        fun addClearEndButton(textInputLayout: TextInputLayout) {
            // No drawable is set here, so the icon stays empty until the watcher below sees text.
            textInputLayout.endIconMode = TextInputLayout.END_ICON_CUSTOM
            textInputLayout.setEndIconTintList(ColorStateList.valueOf(
                    textInputLayout.context.getColor(R.color.textColorSecondary)
            ))
            textInputLayout.setEndIconOnClickListener {
                textInputLayout.editText?.apply {
                    setText("")
                    requestFocus()
                }
            }
            textInputLayout.editText?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    if (s?.isNotEmpty() == true) {
                        val typedValue = TypedValue()
                        val theme = textInputLayout.context.theme
                        theme.resolveAttribute(android.R.attr.textColorSecondary, typedValue, true)

                        textInputLayout.context.getDrawable(R.drawable.ic_clear)?.let {
                            // A nonzero resourceId means the attribute points to a color resource;
                            // otherwise data holds the color value itself.
                            it.setTint(if (typedValue.resourceId != 0) textInputLayout.context.getColor(typedValue.resourceId) else typedValue.data)

                            textInputLayout.endIconDrawable = it
                        }
                    } else {
                        // With empty text the icon is removed, so the clear button disappears.
                        textInputLayout.endIconDrawable = null
                    }
                }
            })
        }
    }
}
