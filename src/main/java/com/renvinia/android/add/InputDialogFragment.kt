/*
 * Shows a dialog for typing a barcode by hand and reports the result through Listener. Callers set
 * the public properties before the dialog is shown, because onCreateDialog and connectUi read them
 * once while building the views. connectUi wires either an on-screen keypad of digits and X
 * (isbnMode) or the system keyboard to the single EditText. The OK button and the editor's search
 * action both pass the text to didInputBarcode and dismiss, while Cancel and cancelling the dialog
 * call onManualInputDismiss. onResume moves the dialog to the bottom of the screen in ISBN mode.
 */
package com.renvinia.android.add

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toolbar
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.renvinia.R
import com.renvinia.android.util.OnEditorSearchActionListener

class InputDialogFragment : DialogFragment() {

    private lateinit var button0: Button
    private lateinit var button1: Button
    private lateinit var button2: Button
    private lateinit var button3: Button
    private lateinit var button4: Button
    private lateinit var button5: Button
    private lateinit var button6: Button
    private lateinit var button7: Button
    private lateinit var button8: Button
    private lateinit var button9: Button
    private lateinit var buttonDel: ImageButton
    private lateinit var buttonX: Button
    private lateinit var editText: EditText
    private lateinit var isbnKeyboard: LinearLayout
    private lateinit var toolBar: Toolbar

    /**
     * Gets the typed text on confirm and a notice on cancel; when null, results are dropped.
     */
    var listener: Listener? = null
    /**
     * Used both as the field hint and inside the dialog title.
     */
    var barcodeDisplayString: String = "barcode"
    var manualInputOkButtonText: String = "OK"
    /**
     * Read only when the dialog is built and resumed, so changing it after showing has no effect
     * on the layout.
     */
    var isbnMode: Boolean = true

    interface Listener {
        /**
         * Receives the raw field text with no validation, so it can be empty.
         */
        fun didInputBarcode(barcode: String)
        fun onManualInputDismiss()
    }

    /**
     * Appends to the end and moves the cursor there, so "978" plus "0" becomes "9780" with the
     * cursor at 4.
     */
    private fun addChar(char: String) {
        editText.setText(editText.text.toString() + char)
        editText.setSelection(editText.text.length)
    }

    /**
     * Deletes only the last character, e.g. "9780" becomes "978"; an empty field is left as is.
     */
    private fun clear() {
        val text = editText.text.toString()
        if (text.isNotEmpty()) {
            editText.setText(text.subSequence(0, text.length - 1))
            editText.setSelection(editText.text.length)
        }
    }

    /**
     * Must run before any other method touches the lateinit views, since they are assigned only
     * here.
     */
    private fun connectUi(view: View) {
        editText = view.findViewById(android.R.id.text1)
        editText.hint = barcodeDisplayString
        button0 = view.findViewById(R.id.button0)
        button0.setOnClickListener { addChar("0") }
        button1 = view.findViewById(R.id.button1)
        button1.setOnClickListener { addChar("1") }
        button2 = view.findViewById(R.id.button2)
        button2.setOnClickListener { addChar("2") }
        button3 = view.findViewById(R.id.button3)
        button3.setOnClickListener { addChar("3") }
        button4 = view.findViewById(R.id.button4)
        button4.setOnClickListener { addChar("4") }
        button5 = view.findViewById(R.id.button5)
        button5.setOnClickListener { addChar("5") }
        button6 = view.findViewById(R.id.button6)
        button6.setOnClickListener { addChar("6") }
        button7 = view.findViewById(R.id.button7)
        button7.setOnClickListener { addChar("7") }
        button8 = view.findViewById(R.id.button8)
        button8.setOnClickListener { addChar("8") }
        button9 = view.findViewById(R.id.button9)
        button9.setOnClickListener { addChar("9") }
        buttonX = view.findViewById(R.id.buttonX)
        buttonX.setOnClickListener { addChar("X") }
        buttonDel = view.findViewById(R.id.buttonDel)
        buttonDel.setOnClickListener { clear() }
        isbnKeyboard = view.findViewById(R.id.isbnKeyboard)
        if (isbnMode) {
            isbnKeyboard.visibility = View.VISIBLE
            // Keeps the system keyboard from opening on focus so the keypad is the only input.
            editText.showSoftInputOnFocus = false
        } else {
            isbnKeyboard.visibility = View.GONE
        }
    }

    private fun reportBarcodeAndClose() {
        listener?.didInputBarcode(editText.text.toString())
        dismiss()
    }

    /**
     * Does nothing if the dialog or its window is absent or ISBN mode is off.
     */
    private fun setDialogPosition() {
        val dialog = dialog
        if (dialog != null) {
            val window = dialog.window
            if (window != null && isbnMode) {
                window.setGravity(Gravity.BOTTOM)
            }
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)

        listener?.onManualInputDismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater = requireActivity().layoutInflater
        // Inflated with no parent because the AlertDialog supplies the container through setView.
        val view = inflater.inflate(R.layout.fragment_barcode_input, null)
        connectUi(view)

        val treeObserver = view.viewTreeObserver

        // Outside ISBN mode there is no on-screen keypad, so bring up the system keyboard
        treeObserver?.addOnWindowFocusChangeListener { hasFocus ->
            if (hasFocus && !isbnMode) {
                editText.requestFocus()
                val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                imm?.showSoftInput(editText, 0)
            }
        }

        val builder = AlertDialog.Builder(requireActivity())
        builder.setTitle("Enter $barcodeDisplayString manually:")
        builder.setView(view)
        builder.setNegativeButton("Cancel") { _, _ ->
            dismiss()
            listener?.onManualInputDismiss()
        }
        builder.setPositiveButton(manualInputOkButtonText) { _, _ -> reportBarcodeAndClose() }

        // Lets the keyboard's search action confirm the same way as the OK button.
        editText.setOnEditorActionListener(object : OnEditorSearchActionListener {
            override fun onEditorSearch(textView: TextView) {
                reportBarcodeAndClose()
            }
        })

        builder.setOnCancelListener {
            listener?.onManualInputDismiss()
        }
        return builder.create()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    override fun onResume() {
        super.onResume()
        // Runs here rather than in onCreateDialog so the dialog's window already exists when its
        // gravity is set.
        setDialogPosition()
    }
}
