/*
 * Asks the user to confirm removing a custom field and names the field in a checkbox that must be
 * ticked first. Arguments come from newInstance, and onCreateDialog throws if the request key or
 * field title is missing. Choices go to the parent fragment manager as a fragment result under the
 * caller's request key, with the pressed button constant stored under KEY_CHOICE. onStart then
 * replaces the Remove button's handler, so an unticked box shows a reminder dialog instead of
 * sending a result.
 */
package com.renvinia.android.manageudf

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import com.renvinia.android.fragment.AlertDialogFragment
import com.renvinia.android.showSafely
import com.renvinia.databinding.ConfirmDeleteUdfBinding
import com.google.android.material.checkbox.MaterialCheckBox

class RemoveUdfDefinitionDialogFragment : AlertDialogFragment() {

	/**
	 * Assigned while the dialog is built in onCreateDialog and read by the Remove handler set in
	 * onStart, which runs afterwards.
	 */
	private lateinit var checkBoxView: MaterialCheckBox

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

		val requestKey = requireArguments().getString(ARG_REQUEST_KEY)
			?: throw IllegalStateException("Request key not set")
		val fieldTitle = requireArguments().getString(ARG_FIELD_TITLE)
			?: throw IllegalStateException("Field title not set")
		isCancelable = true
		val builder = AlertDialog.Builder(activity)
		builder.setTitle("Remove Custom Field")
		builder.setMessage("Are you sure you want to remove this custom field? The custom field itself will be removed along with all data stored within this custom field.\nRemoving this custom field can not be undone!")
		val binding = ConfirmDeleteUdfBinding.inflate(LayoutInflater.from(requireContext())).apply {
			checkBoxView = checkBox
			checkBox.text = "Yes, remove \"$fieldTitle\""
		}
		builder.setView(binding.root)
		builder.setPositiveButton("Remove") { _, _ ->
			val result = Bundle().apply {
				putInt(KEY_CHOICE, DialogInterface.BUTTON_POSITIVE)
			}
			// The caller tells the choices apart by KEY_CHOICE, for example BUTTON_POSITIVE (-1)
			// for Remove.
			parentFragmentManager.setFragmentResult(requestKey, result)
		}
		builder.setNegativeButton("Cancel") { _, _ ->
			val result = Bundle().apply {
				putInt(KEY_CHOICE, DialogInterface.BUTTON_NEGATIVE)
			}
			parentFragmentManager.setFragmentResult(requestKey, result)
		}
		return builder.create()
	}

	/**
	 * The dialog's buttons exist only once it is shown, so the listener is swapped here. A
	 * listener set directly on the button skips AlertDialog's automatic dismiss, which keeps the
	 * dialog open while the box is unticked.
	 */
	override fun onStart() {
		super.onStart()
		(dialog as? AlertDialog)?.let { dialog ->
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
				// Only remove if checkbox has been checked
				if (checkBoxView.isChecked) {
					val result = Bundle().apply {
						putInt(KEY_CHOICE, DialogInterface.BUTTON_POSITIVE)
					}
					val requestKey = requireArguments().getString(ARG_REQUEST_KEY)
					parentFragmentManager.setFragmentResult(requestKey!!, result)
					// Needed because the replaced listener no longer dismisses the dialog itself.
					dialog.dismiss()
				} else {
					// The reminder opens as a separate dialog on top, and this one stays open so
					// the user can tick the box and press Remove again.
					AlertDialogFragment.newInstance(
						requestKey = "no_key", title = "Confirm",
						message = "Please check the box to confirm removing this custom field"
					).showSafely(parentFragmentManager)
				}
			}
		}
	}

	companion object {
		const val ARG_FIELD_TITLE = "ARG_FIELD_TITLE"

		/**
		 * The request key given here is the key the caller must listen on for the fragment result.
		 */
		fun newInstance(requestKey: String, fieldTitle: String): AlertDialogFragment {
			return RemoveUdfDefinitionDialogFragment().apply {
				arguments =
					Bundle().apply {
						putString(ARG_REQUEST_KEY, requestKey)
						putString(ARG_FIELD_TITLE, fieldTitle)
					}
			}
		}
	}
}
