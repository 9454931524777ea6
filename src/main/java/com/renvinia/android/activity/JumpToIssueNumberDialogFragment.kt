/*
 * Shows a dialog that asks for an issue number and passes the trimmed text to a Listener. onCreate
 * gets the input method service. onCreateDialog inflates the layout, wires the keyboard Done
 * action and builds the AlertDialog. onResume then takes over the positive button's clicks and
 * sets the width. Both Done and the button lead to issueNumberEntered.
 */
package com.renvinia.android.activity

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import com.renvinia.CLZUtils
import com.renvinia.android.showSafely
import com.renvinia.android.fragment.RoboORMSherlockDialogFragment
import com.renvinia.android.fragment.ThreeButtonDialogFragment
import com.renvinia.javamobile.android.comics.R

class JumpToIssueNumberDialogFragment : RoboORMSherlockDialogFragment() {
  private lateinit var inputMethodManager: InputMethodManager
  private lateinit var toolbar: Toolbar
  private lateinit var editText: EditText
  private lateinit var myDialog: AlertDialog
  private var didPopUpKeyboard = false
  var listener: Listener? = null

  /**
   * Trimming makes whitespace-only input count as empty; editText exists only after
   * onCreateDialog.
   */
  private val enteredIssueNumber: String get() = editText.text.toString().trim()
  
  override fun onCreate(savedInstanceState: Bundle?) {
    // The non-null cast needs the fragment attached to a context here.
    val imm: InputMethodManager = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager = imm
    super.onCreate(savedInstanceState)
  }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val inflater: LayoutInflater = LayoutInflater.from(context)

    @SuppressLint("InflateParams") // Null is okay
    val contentView: ViewGroup = inflater.inflate(R.layout.fragment_jump_to, null) as ViewGroup
    // Waits for window focus so showSoftInput has a focused window; didPopUpKeyboard stays true,
    // so later focus changes don't reopen the keyboard.
    contentView.viewTreeObserver.addOnWindowFocusChangeListener { hasFocus ->
      if (hasFocus && !didPopUpKeyboard) {
        // Auto-pop up keyboard once
        didPopUpKeyboard = true
        editText.requestFocus()
        // Puts the cursor after any existing text.
        editText.setSelection(editText.length())
        inputMethodManager.showSoftInput(editText, 0)
      }
    }
    toolbar = contentView.findViewById(com.renvinia.R.id.toolbar)

    editText = contentView.findViewById(com.renvinia.R.id.editText)
    editText.setOnEditorActionListener { _, actionId, _ ->
      if (actionId and EditorInfo.IME_MASK_ACTION == EditorInfo.IME_ACTION_DONE) {
        issueNumberEntered()
        true
      } else {
        false
      }
    }

    toolbar.title = "Jump to issue number:"
    val builder: AlertDialog.Builder = AlertDialog.Builder(requireContext())
    builder.setView(contentView)
    // Real handling is attached in onResume, replacing the button's default dismiss-on-click, so
    // empty input leaves the dialog open.
    builder.setPositiveButton("Jump!") { _, _ ->
      // We'll customize onClick later
    }
    builder.setNeutralButton(null) { _, _ -> }
    myDialog = builder.create()!!
    myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
    return myDialog
  }

  override fun onResume() {
    super.onResume()
    // getButton gives null until the dialog is shown, and the safe call then skips wiring.
    val button: Button? = myDialog.getButton(AlertDialog.BUTTON_POSITIVE)
    button?.setOnClickListener {
      issueNumberEntered()
    }
    val params: WindowManager.LayoutParams = WindowManager.LayoutParams()
    val window = dialog?.window
    if (window != null) {
      params.copyFrom(window.attributes)
      // Keeps the copied window attributes but fixes the width at 320 dp in pixels.
      params.width = CLZUtils.convertDpToPixel(320)
      window.attributes = params
    }
  }

  private fun issueNumberEntered() {
    val issueNumber = enteredIssueNumber
    if (issueNumber.isEmpty()) {
      // Shows the error as a child dialog and leaves this one open.
      ThreeButtonDialogFragment.newInstance("Error", "Please enter an issue number").showSafely(childFragmentManager)
      return
    }
    // With no listener set, the dialog still dismisses.
    listener?.jumpToIssueNumberDialogFragmentDidPickIssueNumber(this, issueNumber)
    dismiss()
  }

  interface Listener {
    fun jumpToIssueNumberDialogFragmentDidPickIssueNumber(
      fragment: JumpToIssueNumberDialogFragment,
      issueNumber: String
    )
  }
}
