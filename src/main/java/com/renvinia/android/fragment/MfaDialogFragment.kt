/*
 * Collects a six-digit code in a dialog with six one-character fields and passes the joined digits
 * to `listener`. Typing a digit moves focus to the next field, while focusing any field sends
 * focus to the first empty one. Backspace removes the rightmost digit, and a full code entered
 * into one field is spread across all six. The code is submitted when the sixth field is filled or
 * Verify is tapped. `onCreateDialog` must run before `onResume` and the public methods, because
 * they use the views it assigns.
 */
package com.renvinia.android.fragment

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import com.renvinia.CLZUtils
import com.renvinia.R

class MfaDialogFragment : RoboORMSherlockDialogFragment() {

    interface Listener {
        fun didEnterMfaCode(fragment: MfaDialogFragment, mfaCodeString: String)
    }

    /**
     * When null, `submitMfaCode` still builds the code but reports it to no one.
     */
    var listener: Listener? = null
    /**
     * Set on the first window focus, so the keyboard is raised only once for each fragment
     * instance.
     */
    private var didPopUpKeyboard = false

    private lateinit var focusCatcher: View
    private lateinit var myDialog: AlertDialog
    private lateinit var inputMethodManager: InputMethodManager
    private lateinit var toolbar: Toolbar
    private lateinit var editText0: EditText
    private lateinit var editText1: EditText
    private lateinit var editText2: EditText
    private lateinit var editText3: EditText
    private lateinit var editText4: EditText
    private lateinit var editText5: EditText
    private lateinit var errorTextView: TextView
    private lateinit var allEditTexts: List<EditText>

    override fun onCreate(savedInstanceState: Bundle?) {
        // Fetched before `super.onCreate`, so it is ready for the window focus listener set up in
        // `onCreateDialog`.
        inputMethodManager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        super.onCreate(savedInstanceState)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val layoutInflater = LayoutInflater.from(context);
        val contentView = layoutInflater.inflate(R.layout.dialog_mfa, null) as ViewGroup
        
        focusCatcher = contentView.findViewById(R.id.focusCatcher)
        editText0 = contentView.findViewById(R.id.editText0)
        editText1 = contentView.findViewById(R.id.editText1)
        editText2 = contentView.findViewById(R.id.editText2)
        editText3 = contentView.findViewById(R.id.editText3)
        editText4 = contentView.findViewById(R.id.editText4)
        editText5 = contentView.findViewById(R.id.editText5)
        errorTextView = contentView.findViewById(R.id.errorTextView)

        // This order sets the digit order of the submitted code and the order in which focus,
        // delete and paste scan the fields.
        allEditTexts = listOf(editText0, editText1, editText2, editText3, editText4, editText5)

        for (editText in allEditTexts) {
            editText.onFocusChangeListener = myOnFocusChangeListener
            editText.setOnKeyListener(keyListener)
        }

        // Window focus arrives after the dialog is shown, so the field can take focus and the
        // keyboard can open at this point.
        contentView.viewTreeObserver.addOnWindowFocusChangeListener({ hasFocus ->
            if (hasFocus) {
                if (!didPopUpKeyboard) {
                    didPopUpKeyboard = true;
                    editText0.requestFocus()
                    editText0.setSelection(editText0.length())
                    inputMethodManager.showSoftInput(editText0, 0)
                }
            }
        })

        toolbar = contentView.findViewById(R.id.toolbar)

        // Each watcher links a field to the one after it; the last field gets null, which makes
        // its watcher submit.
        editText0.addTextChangedListener(Watcher(editText0, editText1))
        editText1.addTextChangedListener(Watcher(editText1, editText2))
        editText2.addTextChangedListener(Watcher(editText2, editText3))
        editText3.addTextChangedListener(Watcher(editText3, editText4))
        editText4.addTextChangedListener(Watcher(editText4, editText5))
        editText5.addTextChangedListener(Watcher(editText5, null))

        toolbar.setTitle("Two-Factor Authentication")

        val alertDialogBuilder = AlertDialog.Builder(requireContext())
            .setView(contentView)
            .setPositiveButton("Verify", { _, _ -> })

        alertDialogBuilder.setNeutralButton("Cancel", { _, _ -> })

        myDialog = alertDialogBuilder.create()

        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        return myDialog
    }

    override fun onResume() {
        super.onResume()

        // Spoof the onClick of the Verify button so that the button doesn't close the dialog
        val button = myDialog.getButton(AlertDialog.BUTTON_POSITIVE)
        // `getButton` can return null before the dialog exists, hence the safe call; by `onResume`
        // the dialog has been shown.
        button?.setOnClickListener { submitMfaCode() }

        val v = WindowManager.LayoutParams()

        dialog?.window?.let { window ->
            v.copyFrom(window.attributes)
            // Only the width changes; the other window attributes are copied first so they stay as
            // they were.
            v.width = CLZUtils.convertDpToPixel(320)
            window.attributes = v
        }
    }

    fun showError() {
        // Stays visible until the next `submitMfaCode` hides it.
        errorTextView.visibility = View.VISIBLE
    }

    fun clearInput() {
        for (editText in allEditTexts) {
            // Setting empty text runs each watcher with length 0, which moves no focus.
            editText.setText("");
        }
    }

    private val myOnFocusChangeListener = object : View.OnFocusChangeListener {
        override fun onFocusChange(v: View, hasFocus: Boolean) {
            val editText: EditText = v as? EditText ?: return

            if (hasFocus) {
                // The focused field is passed as the exception so it does not request focus on
                // itself again.
                focusFirstEmptyEditText(editText)
            }
        }
    }

    /**
     * Scans the fields in order and focuses the first empty one, then stops. If every field is
     * filled, focus goes to the last field. For example, with digits in fields 0 and 1, tapping
     * field 4 moves focus to field 2. Field 2's own focus listener then calls this with field 2 as
     * the exception, which ends the chain.
     */
    fun focusFirstEmptyEditText(exception: EditText?) {
        val lastEditText = allEditTexts.last()
        loop@ for (editText in allEditTexts) {
            if (editText.text.toString().length == 0) {
                if (editText != exception) {
                    editText.requestFocus()
                    editText.setSelection(editText.text.toString().length)
                }

                break@loop
            } else if (editText == lastEditText) {
                lastEditText.requestFocus();
                // Place the cursor at the end once the focus change has been processed
                lastEditText.post(Runnable { lastEditText.setSelection(lastEditText.text.toString().length) })
            }
        }
    }

    private val keyListener = object : View.OnKeyListener {
        override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
            // DEL is consumed on both down and up so the field's default deletion never runs; the
            // work happens only on down.
            if (event.keyCode == KeyEvent.KEYCODE_DEL) {
                if (event.action == KeyEvent.ACTION_DOWN) {
                    deleteLatestNumber()
                    // Example: with fields 0 to 2 filled and the cursor in field 3, field 2 is
                    // cleared and then focused.
                    focusFirstEmptyEditText(v as EditText)
                }

                return true;
            } else {
                return false
            }
        }
    }

    private fun deleteLatestNumber() {
        // Scans from the end so only the rightmost digit is removed.
        for (editText in allEditTexts.reversed()) {
            if (editText.text.toString().length > 0) {
                editText.setText("")
                break;
            }
        }
    }

    inner class Watcher(val myEditText: EditText, val nextEditText: EditText?) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            val mfaCodeString = myEditText.text.toString()

            // Six characters in one field means a whole code arrived at once, so it is spread
            // across the fields.
            if (mfaCodeString.length == 6) {
                paste(mfaCodeString)
            } else if (mfaCodeString.length > 0) {
                if (mfaCodeString.length > 1) {
                    // Keeps the first character only; this `setText` runs this watcher again with
                    // length 1.
                    myEditText.setText(mfaCodeString.substring(0, 1));
                }

                if (nextEditText != null) {
                    nextEditText.requestFocus();
                } else {
                    myEditText.clearFocus()

                    // Focus moves to `focusCatcher` so no field keeps focus while the code is
                    // submitted.
                    focusCatcher.requestFocus()

                    submitMfaCode()
                }
            }
        }
    }

    fun submitMfaCode(){
        // Called from the Verify button too, so the joined string can be shorter than six
        // characters.
        errorTextView.visibility = View.GONE

        val stringBuilder = StringBuilder()
        for (editText in allEditTexts) {
            stringBuilder.append(editText.text.toString())
        }

        listener?.let {
            val mfaCodeString = stringBuilder.toString()

            it.didEnterMfaCode(this, mfaCodeString)
        }
    }

    private fun paste(pastedMfaCodeString: String) {
        var pastedMfaCode: String = pastedMfaCodeString
        for (editText in allEditTexts) {

            if (pastedMfaCode.length > 0) {
                // Example: "123456" puts '1' in field 0 through '6' in field 5. Each `setText`
                // runs that field's watcher, so filling field 5 submits the code.
                editText.setText(pastedMfaCode.substring(0, 1))
                pastedMfaCode = pastedMfaCode.substring(1)
            } else {
                editText.setText("")
            }
        }
    }
}
