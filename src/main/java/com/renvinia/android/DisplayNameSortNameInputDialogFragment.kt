/*
 * Shows a dialog with a display-name field and a sort-name field, and posts the trimmed pair as a
 * SimpleLookupItem parcelable to the parent fragment manager under the request key stored in the
 * arguments. Call setArguments before showing, so that the request key and title are present; with
 * no non-empty request key, no result is posted. Both the keyboard action and the OK button go
 * through setResultLookupItem. The binding exists only from onCreateDialog until onDestroyView.
 */
package com.renvinia.android

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog
import com.renvinia.android.database.SimpleLookupItem
import com.renvinia.android.fragment.RoboORMSherlockDialogFragment
import com.renvinia.databinding.DisplayNameSortNameInputDialogFragmentBinding

class DisplayNameSortNameInputDialogFragment : RoboORMSherlockDialogFragment() {

    private var _binding: DisplayNameSortNameInputDialogFragmentBinding? = null
    /**
     * Non-null accessor that throws when used before onCreateDialog or after onDestroyView, so
     * setErrorText only works while the dialog view exists.
     */
    private val binding: DisplayNameSortNameInputDialogFragmentBinding
        get() = _binding!!

    private lateinit var inputMethodManager: InputMethodManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        inputMethodManager = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireContext())

        _binding = DisplayNameSortNameInputDialogFragmentBinding.inflate(layoutInflater)

        // Waits until the dialog window has focus, then focuses the display-name field and asks
        // for the soft keyboard.
        binding.root.viewTreeObserver?.addOnWindowFocusChangeListener { hasFocus: Boolean ->
            if (hasFocus) {
                binding.displayNameEditText.requestFocus()
                inputMethodManager.showSoftInput(binding.displayNameEditText, 0)
            }
        }
        binding.displayNameEditText.setOnEditorActionListener { _, actionId: Int, event: KeyEvent? ->
            if ((event == null && actionId > 0) || (event != null && event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_ENTER)) {
                val displayName = binding.displayNameEditText.text.toString().trim()
                if (displayName.isNotEmpty()) {
                    setResultLookupItem(displayName)
                }
                true
            } else {
                false
            }
        }

        binding.displayNameEditText.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    // Clears only the error on the edit text itself. An error set through
                    // setErrorText sits on the input layout and stays after typing.
                    binding.displayNameEditText.error = null
                }
            }
        )

        builder.setView(binding.root)

        val title = arguments?.getString(ARG_TITLE)
        builder.setTitle(title)

        // The empty handler is replaced in the show listener below.
        builder.setPositiveButton("OK") { _, _ -> }

        builder.setNeutralButton(null) { _, _ -> }

        val dialog: AlertDialog = builder.create()
        // The positive button's click listener is replaced after the dialog is shown. With it
        // replaced, a non-blank name posts a result and leaves the dialog open, and only a blank
        // name dismisses it.
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                val displayName = binding.displayNameEditText.text.toString().trim()
                if (displayName.isNotEmpty()) {
                    setResultLookupItem(displayName)
                } else {
                    dismiss()
                }
            }
        }

        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * The request key stored here later names the fragment result, and the title is read in
     * onCreateDialog.
     */
    fun setArguments(requestKey: String, title: String) {
        val bundle = Bundle()
        bundle.putString(ARG_REQUEST_KEY, requestKey)
        bundle.putString(ARG_TITLE, title)
        arguments = bundle
    }

    fun setErrorText(errorText: String) {
        binding.displayNameInputLayout.error = errorText
    }

    fun setResultLookupItem(displayName: String) {
        val resultRequestKey = arguments?.getString(ARG_REQUEST_KEY)
        // A null or empty request key means nothing is posted.
        if (!resultRequestKey.isNullOrEmpty()) {
            // The sort name may be empty and is passed through as is.
            val sortName = binding.sortNameEditText.text.toString().trim()

            val fragmentManager = parentFragmentManager
            val result = Bundle()
            result.putParcelable(RESULT_SIMPLE_LOOKUP_ITEM, SimpleLookupItem(displayName, sortName))
            fragmentManager.setFragmentResult(resultRequestKey, result)
        }
    }

    companion object {
        const val RESULT_SIMPLE_LOOKUP_ITEM = "RESULT_SIMPLE_LOOKUP_ITEM"

        private const val ARG_REQUEST_KEY = "ARG_REQUEST_KEY"
        private const val ARG_TITLE = "ARG_TITLE"
    }

}
