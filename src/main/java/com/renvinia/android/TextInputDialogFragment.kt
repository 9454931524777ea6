/*
 * Shows a one-line text prompt in an AlertDialog and hands the trimmed entry to the parent
 * fragment manager as a fragment result under the caller's request key. Callers set the key and
 * title with setArguments before showing the dialog. onCreateDialog builds the binding and wires
 * keyboard, editor-action and OK handling, and onDestroyView releases the binding. Posting a
 * result does not dismiss the dialog, so the listener can reject the input with setErrorText.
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
import androidx.core.os.bundleOf
import com.renvinia.android.fragment.RoboORMSherlockDialogFragment
import com.renvinia.databinding.TextInputDialogFragmentBinding

class TextInputDialogFragment : RoboORMSherlockDialogFragment() {
    private var _binding: TextInputDialogFragmentBinding? = null
    /**
     * Valid only from onCreateDialog until onDestroyView; any access outside that window,
     * including setErrorText, throws NullPointerException.
     */
    private val binding get() = _binding!!

    private lateinit var inputMethodManager: InputMethodManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        inputMethodManager = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val ab = AlertDialog.Builder(requireContext())

        _binding = TextInputDialogFragmentBinding.inflate(layoutInflater)

        // The keyboard is requested only once the dialog window has focus, and again each time
        // focus returns.
        binding.root.viewTreeObserver?.addOnWindowFocusChangeListener { hasFocus ->
            if(hasFocus) {
                binding.textInputEditText.requestFocus()
                inputMethodManager.showSoftInput(binding.textInputEditText, 0)
            }
        }

        binding.textInputEditText.setOnEditorActionListener { view, actionID, event ->
            if ( (event == null && actionID > 0) || (event != null && event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_ENTER)) {
                val text = view.text.toString().trim()
                // Blank input from the keyboard posts nothing, whereas the OK button posts even an
                // empty string.
                if(text.isNotEmpty()) {
                    setResultText(text)
                }
                true
            } else {
                false
            }
        }
        binding.textInputEditText.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Any edit clears an error set through setErrorText.
                binding.textInputLayout.error = null
            }
        })

        ab.setView(binding.root)
        ab.setTitle(arguments?.getString(ARG_TITLE))
        ab.setPositiveButton("OK") { _, _ -> }
        ab.setNeutralButton(null) { _, _ -> }

        val dlg = ab.create()

        // The button exists only once the dialog is shown, and replacing its listener here stops
        // AlertDialog's automatic dismissal.
        dlg.setOnShowListener {
            val b = dlg.getButton(AlertDialog.BUTTON_POSITIVE);
            b.setOnClickListener {
                val requestKey = arguments?.getString(ARG_REQUEST_KEY)
                // With no request key there is nowhere to send a result, so OK just closes the
                // dialog.
                if(requestKey == null || requestKey.isEmpty()) {
                    dismiss()
                    return@setOnClickListener
                }

                setResultText(binding.textInputEditText.text.toString().trim())
            }
        }

        return dlg
    }

    override fun onDestroyView() {
        super.onDestroyView()

        _binding = null
    }

    fun setArguments(requestKey: String, title: String) {
        val args = Bundle()
        args.putString(ARG_REQUEST_KEY, requestKey)
        args.putString(ARG_TITLE, title)
        arguments = args
    }

    fun setErrorText(text: String) {
        binding.textInputLayout.error = text
    }

    fun setResultText(text: String) {
        val requestKey = arguments?.getString(ARG_REQUEST_KEY)
        // A missing or empty key silently drops the result.
        if(requestKey != null && requestKey.isNotEmpty()) {
            parentFragmentManager.setFragmentResult(requestKey, bundleOf(RESULT_TEXT to text))
        }
    }

    companion object {
        private const val ARG_REQUEST_KEY = "ARG_REQUEST_KEY"
        private const val ARG_TITLE = "ARG_TITLE"

        const val RESULT_TEXT = "RESULT_TEXT"
    }
}
