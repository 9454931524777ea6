/*
 * A generic dialog that lists every constant of an enum as single-choice items. Subclasses supply
 * the entries, their ids and labels, the title and a result key. The caller must set
 * ARG_SELECTED_ID in the arguments to mark the current choice. Tapping an item posts the picked id
 * to the parent fragment manager under fragmentResultKey and closes the dialog. The listener then
 * reads the id with getPickedId.
 */
package com.renvinia.android.preferences

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

abstract class EnumSingleChoiceDialogFragment<T : Enum<T>>: DialogFragment() {

    abstract val entries: Array<T>
    abstract val fragmentResultKey: String
    abstract val title: String
    abstract fun getId(entry: T): Int
    abstract fun getDisplayValue(entry: T): String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Labels stay index-aligned with entries, so the tapped position `which` maps straight
        // back to its entry.
        val items = entries.map { getDisplayValue(it) }.toTypedArray()

        val args = arguments

        if (args != null) {
            // Returns 0 if arguments exist but lack the key.
            val selectedId = args.getInt(ARG_SELECTED_ID)
            // This is -1 when no entry has the id, so no item is preselected.
            val checkedItem = entries.indexOfFirst { getId(it) == selectedId }

            val builder = AlertDialog.Builder(requireContext())
            builder.setTitle(title)
                    .setSingleChoiceItems(items, checkedItem) { dialog: DialogInterface, which: Int ->
                        val pickedEntry = entries[which]
                        val fragmentResultKey = fragmentResultKey
                        val bundle = Bundle()
                        bundle.putInt(PICKED_ID, getId(pickedEntry))
                        // A listener must be registered on the same fragment manager with the same
                        // key to receive this.
                        parentFragmentManager.setFragmentResult(fragmentResultKey, bundle)
                        dismiss()
                    }
                    .setNegativeButton(android.R.string.cancel, null)

            //Create the AlertDialog object and return it
            return builder.create()
        } else {
            // Thrown when no arguments bundle was set at all.
            throw IllegalArgumentException("ARG_SELECTED_ID must be provided")
        }
    }

    companion object {
        const val ARG_SELECTED_ID = "ARG_SELECTED_ID"
        private const val PICKED_ID = "PICKED_ID"

        /**
         * Returns 0 if the bundle holds no picked id.
         */
        fun getPickedId(bundle: Bundle): Int {
            return bundle.getInt(PICKED_ID)
        }

        fun setInput(fragment: EnumSingleChoiceDialogFragment<*>) {
        }
    }
}
