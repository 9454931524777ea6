/*
 * Builds an indeterminate progress dialog from values that newInstance stores in the fragment's
 * argument Bundle. onCreateDialog reads the title, message and cancelable flag back, then lays a
 * spinning ProgressBar beside the message in a padded horizontal row. The cancel callback is kept
 * in a plain field set by newInstance, not in the arguments, and onCancel passes cancellation on
 * to it after the framework's own handling.
 */
package com.renvinia.android.fragment

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.renvinia.CLZUtils

/**
 * A progress dialog without a known end: a title, a message and a spinning bar. When cancelable,
 * cancelling it calls onCancel.
 */
class IndeterminateProgressFragment : RoboORMSherlockDialogFragment() {
    var onCancel: (() -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val title = requireArguments().getString(ARG_TITLE)
        val message = requireArguments().getString(ARG_MESSAGE)
        val cancelable = requireArguments().getBoolean(ARG_CANCELABLE)

        // 16 dp converted to pixels pads the whole row and also separates the message from the
        // spinner.
        val padding = CLZUtils.convertDpToPixel(16)
        val rootView = LinearLayout(requireContext()).apply {
            orientation = LinearLayout.HORIZONTAL
            setPadding(padding, padding, padding, padding)
            addView(ProgressBar(context).apply { isIndeterminate = true })
            addView(TextView(context).apply {
                text = message
                setPadding(padding, 0, 0, 0)
            })
        }

        // Cancelability is set on the DialogFragment rather than on the AlertDialog, and the
        // fragment applies it to the dialog it shows. With false, back presses and outside taps
        // don't cancel, so onCancel is not called.
        isCancelable = cancelable
        return AlertDialog.Builder(activity)
            .setTitle(title)
            .setView(rootView)
            .create()
    }

    override fun onCancel(dialog: android.content.DialogInterface) {
        super.onCancel(dialog)
        onCancel?.invoke()
    }

    companion object {
        private const val ARG_TITLE = "ARG_TITLE"
        private const val ARG_MESSAGE = "ARG_MESSAGE"
        private const val ARG_CANCELABLE = "ARG_CANCELABLE"

        @JvmStatic
        fun newInstance(title: String, message: String, cancelable: Boolean, onCancel: () -> Unit): IndeterminateProgressFragment {
            val fragment = IndeterminateProgressFragment()
            fragment.arguments = Bundle().apply {
                putString(ARG_TITLE, title)
                putString(ARG_MESSAGE, message)
                putBoolean(ARG_CANCELABLE, cancelable)
            }
            fragment.onCancel = onCancel
            return fragment
        }
    }
}
