/*
 * Shows an email field in an alert dialog and checks the address before it reaches the listener.
 * The Done key and the Sign Up button both call submitEmailAddress. That method trims the text and
 * validates it. An invalid address shows an error under the field and leaves the dialog open; a
 * valid one clears the error, goes to the listener and dismisses the dialog.
 */
package com.renvinia.android.fragment

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.util.Patterns
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import androidx.appcompat.app.AlertDialog
import com.renvinia.databinding.FragmentSignupEmailInputBinding

/**
 * Asks for an email address to sign up with; the listener only hears of an address that looks
 * valid, and the dialog then closes.
 */
class EmailInputDialogFragment : RoboORMSherlockDialogFragment() {

    interface Listener {
        fun didEnterEmailAddress(fragment: EmailInputDialogFragment, email: String)
    }

    private var listener: Listener? = null

    private lateinit var binding: FragmentSignupEmailInputBinding
    /**
     * Kept so that onResume can reach the dialog's positive button after the dialog has been
     * built.
     */
    private lateinit var myDialog: AlertDialog

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = FragmentSignupEmailInputBinding.inflate(LayoutInflater.from(context))

        // Only the Done action is consumed; other editor actions return false and keep their
        // default handling.
        binding.emailEditText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                submitEmailAddress()
                true
            } else {
                false
            }
        }

        val alertDialogBuilder = AlertDialog.Builder(requireContext())
            .setTitle("Sign up with email")
            .setView(binding.root)
            .setPositiveButton("Sign Up", { _, _ -> })
            .setNegativeButton("Cancel", { _, _ -> })

        myDialog = alertDialogBuilder.create()
        return myDialog
    }

    override fun onResume() {
        super.onResume()

        // Replaces the click of the Sign Up button so that an invalid address keeps the dialog open
        val button = myDialog.getButton(AlertDialog.BUTTON_POSITIVE)
        // getButton can give null, so the handler is only attached when the button exists.
        button?.setOnClickListener { submitEmailAddress() }
    }

    private fun submitEmailAddress() {
        val email = binding.emailEditText.text.toString().trim()
        if (!isValidEmail(email)) {
            binding.textInputLayout.error = "Please enter a valid email address"
            return
        }
        binding.textInputLayout.error = null
        listener?.didEnterEmailAddress(this, email)
        dismiss()
    }

    companion object {
        @JvmStatic
        fun isValidEmail(email: String?): Boolean {
            // Null or empty input is rejected before the pattern runs, so the !! is only reached
            // with text present.
            return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email!!).matches()
        }
    }
}
