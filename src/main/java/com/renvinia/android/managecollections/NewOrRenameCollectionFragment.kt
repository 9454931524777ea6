/*
 * Shows a dialog where the user types a collection title, either for a new collection or to rename
 * existingSubCollection, and checks it before storing it. Subclasses supply the layout, the
 * current collections, row creation and persistence. onCreate gets the input method service, and
 * onCreateDialog builds the dialog and wires the keyboard's Done key. onResume takes over the
 * positive button's clicks, so both the button and the Done key lead to tryToSaveChanges. That
 * method shows an error dialog for an empty or duplicate title; otherwise it saves, tells listener
 * and dismisses.
 */
package com.renvinia.android.managecollections

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import com.renvinia.CLZStringUtils
import com.renvinia.R
import com.renvinia.android.entity.SubCollectionBase
import com.renvinia.android.fragment.RoboORMSherlockDialogFragment
import com.renvinia.android.fragment.ThreeButtonDialogFragment

abstract class NewOrRenameCollectionFragment : RoboORMSherlockDialogFragment() {

    interface Listener {
        fun newOrRenameCollectionsFragmentDidSaveChanges(fragment: NewOrRenameCollectionFragment?, subCollection: SubCollectionBase?)
    }

    /**
     * Told after each successful save; when it is null the save still happens.
     */
    var listener: Listener? = null
    /**
     * Null means add mode, otherwise rename mode; it is read in onCreateDialog, so it must be set
     * before the dialog is created.
     */
    var existingSubCollection: SubCollectionBase? = null

    /**
     * Makes the keyboard pop up only on the first window focus, not each time focus comes back.
     */
    private var didPopUpKeyboard = false
    private lateinit var inputMethodManager: InputMethodManager
    private lateinit var myDialog: AlertDialog
    private lateinit var editText: EditText
    private lateinit var toolbar: Toolbar

    abstract val layoutResourceId: Int
    abstract fun getSubCollections(): List<SubCollectionBase>
    abstract fun save(subCollection: SubCollectionBase)
    abstract fun insertNewSubCollection(): SubCollectionBase

    open fun layoutInflated(view: View) {}

    private val enteredTitle: String
        /**
         * Trimmed, so "  Comics " is checked and stored as "Comics", and a title of only spaces
         * counts as empty.
         */
        private get() = editText.text.toString().trim()

    override fun onCreate(savedInstanceState: Bundle?) {
        val context = requireContext()
        // Kept for the focus listener in onCreateDialog, which shows the soft keyboard through it.
        inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        super.onCreate(savedInstanceState)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = LayoutInflater.from(context).inflate(layoutResourceId, null) as ViewGroup

        view.getViewTreeObserver().addOnWindowFocusChangeListener(object : ViewTreeObserver.OnWindowFocusChangeListener {
            override fun onWindowFocusChanged(hasFocus: Boolean) {
                // Runs only when the window gains focus, by which time editText has been assigned
                // below.
                if (hasFocus && !didPopUpKeyboard) {
                    didPopUpKeyboard = true

                    // keyboard
                    editText.requestFocus()
                    // Puts the cursor after the prefilled name in rename mode.
                    editText.setSelection(editText.length())
                    inputMethodManager.showSoftInput(editText, 0)
                }
            }

        })

        // The hook runs before toolbar and editText are looked up, so subclasses get the freshly
        // inflated layout.
        layoutInflated(view)

        toolbar = view.findViewById(R.id.toolbar)
        editText = view.findViewById(R.id.editText)

        // Make the done key on the keyboard save the changes

        editText.setOnEditorActionListener { textView, actionId, keyEvent ->
            if ((actionId and EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_DONE) {
                tryToSaveChanges()
                true
            } else {
                false
            }
        }

        val existingSubCollection = this.existingSubCollection
        if (existingSubCollection == null) {
            toolbar.title = "Add Collection"
        } else {
            toolbar.title = "Rename Collection"
            editText.setText(existingSubCollection.getDisplayName())
        }

        val builder = AlertDialog.Builder(requireContext())

        builder.setView(view)
        // The empty handler only makes the button appear; its real click handling is set in
        // onResume.
        builder.setPositiveButton("Done") { _, _ -> }
        builder.setNeutralButton(null) { _, _ -> }

        myDialog = builder.create()
        myDialog.requestWindowFeature(1)

        return myDialog
    }

    override fun onResume() {
        super.onResume()

        // override default behaviour and don't dismiss dialog
        myDialog.getButton(DialogInterface.BUTTON_POSITIVE)?.setOnClickListener { tryToSaveChanges() }
    }

    private fun showAlreadyExistsDialog() {
        ThreeButtonDialogFragment
            .newInstance("Error", "A collection named '${enteredTitle}' already exists")
            .show(childFragmentManager)
    }

    private fun showEmptyTitleDialog() {
        ThreeButtonDialogFragment
            .newInstance("Error", "Please enter a title for the collection")
            .show(childFragmentManager)
    }

    private fun tryToSaveChanges() {
        // error if any existing collection already has the entered title

        val existingSubCollection = this.existingSubCollection
        val subCollections = getSubCollections()
        // Exact, case-sensitive match on the trimmed title, so "comics" does not clash with
        // "Comics".
        val collectionTitleExist = subCollections.firstOrNull { it.getDisplayName() == enteredTitle } != null

        if (existingSubCollection != null) {
            // Lets a rename keep its current name, which would otherwise match itself in the list:
            // renaming "Marvel" to "Marvel" saves, but renaming it to an existing "DC" shows the
            // error.
            val sameAsBefore = enteredTitle == existingSubCollection.getDisplayName()

            if (enteredTitle.length == 0) {
                showEmptyTitleDialog()
            } else if (!sameAsBefore && collectionTitleExist) {
                showAlreadyExistsDialog()
            } else {
                existingSubCollection.setDisplayName(enteredTitle)
                save(existingSubCollection)

                listener?.newOrRenameCollectionsFragmentDidSaveChanges(this, existingSubCollection)

                dismiss()
            }
        } else {
            if (enteredTitle.length == 0) {
                showEmptyTitleDialog()
            } else if (collectionTitleExist) {
                showAlreadyExistsDialog()
            } else {
                // Read before inserting, so with 3 existing collections the new one gets rank 3
                // and sorts after them.
                val sortRank: Int = subCollections.size

                // The row is created first, then filled in and written again through save.
                val subCollection = insertNewSubCollection()
                subCollection.setDisplayName(enteredTitle)
                subCollection.setHash(CLZStringUtils.getNewConnectHash())
                subCollection.setSortRank(sortRank)

                save(subCollection)

                listener?.newOrRenameCollectionsFragmentDidSaveChanges(this, subCollection)

                dismiss()
            }
        }
    }
}
