/*
 * Shows a dialog for naming a new sub-collection or renaming an existing one, and leaves storage
 * to subclasses. In onStart it fills the text field from existingCollection, wires up the buttons
 * and the editor action, and asks for the soft keyboard after 100 ms. OK, Enter or the search
 * action call save() and then close the dialog. save() creates a collection through
 * insertNewCollection when existingCollection is null, or updates the existing one only when its
 * name changed, and then hands the result to save(collection). existingCollection has to be set
 * before onStart for a rename to show the current name.
 */
package com.renvinia.android.main

import android.content.Context
import android.view.KeyEvent
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.renvinia.CLZStringUtils
import com.renvinia.R
import com.renvinia.android.entity.SubCollectionBase
import com.renvinia.android.fragment.OptionalFullscreenDialogFragment

abstract class RenameCollectionFragment : OptionalFullscreenDialogFragment() {

    /**
     * Null means add mode: it picks the "Add collection" title and makes save() insert instead of
     * rename.
     */
    var existingCollection: SubCollectionBase? = null

    private var editText: EditText? = null
    private var cancelButton: Button? = null
    private var okButton: Button? = null

    override fun getLayoutResourceID() = R.layout.fragment_collection_rename

    override fun desiredDialogWidthDP(): Int = 540

    override fun desiredDialogHeightDP(): Int = WindowManager.LayoutParams.WRAP_CONTENT

    override fun windowTitle(): String?  = if (existingCollection == null) "Add collection" else "Rename collection"

    override fun dismissOnTouchOutside(): Boolean = false

    override fun onBackPressed(): Boolean = false

    override fun onStart() {
        super.onStart()

        editText = getViewForID(android.R.id.edit) as EditText?
        val name = existingCollection?.displayName ?: ""
        editText?.setText(name)
        // Puts the cursor after the prefilled name, for example at index 5 for "Comic".
        editText?.setSelection(name.length)

        cancelButton = getViewForID(R.id.cancelButton) as Button?
        okButton = getViewForID(R.id.okButton) as Button?

        cancelButton?.setOnClickListener {
            hideKeyboard()
            dismiss()
        }

        // When the name is empty, save() does nothing, but the dialog still closes.
        okButton?.setOnClickListener {
            save()
            hideKeyboard()
            dismiss()
        }

        // Asks for the soft keyboard 100 ms after onStart instead of right away, and only if a
        // context is still attached.
        editText?.postDelayed({
            val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
        }, 100)

        editText?.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the search action, or an Enter key-down event, gets past this check. For
                // example, IME_ACTION_DONE with a null event returns false, which leaves the
                // action to default handling.
                if ((actionId != EditorInfo.IME_ACTION_SEARCH) && ((event == null) || (event.action != KeyEvent.ACTION_DOWN) || (event.keyCode != KeyEvent.KEYCODE_ENTER))) {
                    return false
                }

                save()
                hideKeyboard()
                dismiss()
                return true
            }

        })
    }

    private fun hideKeyboard() {
        val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY)
    }

    fun save() {
        val newName = editText?.text.toString()

        // Empty input is ignored, but input made only of whitespace is still saved.
        if (newName.isEmpty()) {
            return
        }

        val collection = existingCollection
        if (collection == null) {
            val newCollection = insertNewCollection()
            newCollection?.displayName = newName
            // A new collection gets a fresh hash, and if insertNewCollection returns null, nothing
            // is saved.
            newCollection?.hash = CLZStringUtils.getNewConnectHash()

            newCollection?.let {
                save(it)
            }
        } else if (newName != collection.displayName) {
            collection.displayName = newName
            save(collection)
        }
    }

    abstract fun save(collection: SubCollectionBase)

    abstract fun insertNewCollection(): SubCollectionBase?

    abstract fun getSubCollectionList(): List<SubCollectionBase>
}
