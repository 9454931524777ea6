/*
 * Shows a modal dialog with a title, subtitle, message and determinate progress bar whose values
 * are pushed in while work runs. Each setter writes its value into the fragment arguments and
 * touches the views only after onCreateDialog has inflated them, so a dialog rebuilt later starts
 * from the latest values. Message updates to the screen are throttled. A cancelable dialog offers
 * a cancel button and a two-press back gesture, and both only call OnCancelListener rather than
 * dismissing the dialog.
 */
package com.renvinia.android.fragment

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.renvinia.R

class DeterminateProgressDialogFragment : RoboORMSherlockDialogFragment() {
    var onCancelListener: OnCancelListener? = null
    /**
     * Guards the lateinit views, so setters called before onCreateDialog only update the
     * arguments.
     */
    var dialogCreated: Boolean = false
    private var lastMessage: String? = null
    /**
     * Starts at construction time, so a message set within the first 50 ms is stored but not
     * pushed to the view.
     */
    private var lastMessageTimeStamp = System.currentTimeMillis()

    private lateinit var toolbar: Toolbar
    private lateinit var secondaryTitleTextView: TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var progressMessageTextView: TextView
    private lateinit var cancelButton: Button
    private lateinit var backCancelMessage: TextView

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val title = requireArguments().getString(ARG_TOP_TITLE)
        val secondaryTitle = requireArguments().getString(ARG_SECONDARY_TITLE)
        val message = requireArguments().getString(ARG_PROGRESS_MESSAGE)
        val cancelable = requireArguments().getBoolean(ARG_CANCELABLE)
        val progress = requireArguments().getInt(ARG_PROGRESS)
        val maxProgress = requireArguments().getInt(ARG_MAXPROGRESS)

        val rootView = requireActivity().layoutInflater.inflate(R.layout.dialog_progress_determinate, null) as LinearLayout

        toolbar = rootView.findViewById<Toolbar>(R.id.toolbar)
        secondaryTitleTextView = rootView.findViewById<TextView>(R.id.secondaryTitleTextView)
        progressBar = rootView.findViewById<ProgressBar>(R.id.progressBar)
        progressMessageTextView = rootView.findViewById<TextView>(R.id.progressMessageTextView)
        cancelButton = rootView.findViewById<Button>(R.id.cancelButton)
        backCancelMessage = rootView.findViewById<TextView>(R.id.backCancelMessageTextView)

        // The back-press hint stays hidden until the first back-key release.
        backCancelMessage.visibility = View.GONE
        setProgress(0)
        progressBar.max = maxProgress
        progressBar.progress = progress

        val builder = AlertDialog.Builder(activity)
        builder.setView(rootView)
        toolbar.title = title
        secondaryTitleTextView.text = secondaryTitle
        progressMessageTextView.text = message

        if (cancelable) {
            builder.setOnKeyListener(object : DialogInterface.OnKeyListener {
                // This flag lives in the listener instance. The first back release shows the hint
                // and consumes the key, and any later release calls onProgressFragmentCancel and
                // returns false. Other keys and key-down events are not consumed.
                private var backPressed = false

                override fun onKey(di: DialogInterface, i: Int, event: KeyEvent): Boolean {
                    if (i == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                        if (!this.backPressed) {
                            this.backPressed = true
                            backCancelMessage.visibility = View.VISIBLE
                            return true
                        } else {
                            onCancelListener?.onProgressFragmentCancel(this@DeterminateProgressDialogFragment)
                        }
                    }
                    return false
                }
            })

            cancelButton.setOnClickListener { onCancelListener?.onProgressFragmentCancel(this) }
            cancelButton.visibility = View.VISIBLE
        } else {
            cancelButton.visibility = View.GONE
        }

        // Both the fragment and the dialog are non-cancelable, so back presses and outside touches
        // do not dismiss it, and closing it is left to whoever handles onCancelListener.
        this.setCancelable(false)
        builder.setCancelable(false)

        dialogCreated = true

        return builder.create()
    }

    fun setMaxProgress(value: Int) {
        // The value always goes into the arguments for a later onCreateDialog, but the bar itself
        // changes only once dialogCreated is set.
        requireArguments().putInt(ARG_MAXPROGRESS, value)

        if (dialogCreated) {
            progressBar.max = value
            return
        }
    }

    fun setMessage(message: String?) {
        this.lastMessage = message
        val timeStamp = System.currentTimeMillis()
        // For example, if the last message was shown at t=1000 ms, a call at t=1030 only stores
        // the text, while a call at t=1060 shows it and moves the mark to 1060. A skipped text is
        // still saved in the arguments, so a rebuilt dialog shows it.
        if (timeStamp - lastMessageTimeStamp > MINIMUM_MILLISECONDS_BETWEEN_MESSAGES) {
            lastMessageTimeStamp = timeStamp
            if (dialogCreated) {
                progressMessageTextView.text = message
            }
        }

        requireArguments().putString(ARG_PROGRESS_MESSAGE, message)
    }


    fun setProgress(value: Int) {
        requireArguments().putInt(ARG_PROGRESS, value)

        if (dialogCreated) {
            progressBar.progress = value
            return
        }
    }

    interface OnCancelListener {
        fun onProgressFragmentCancel(dialog: DeterminateProgressDialogFragment)
    }

    companion object {
        private val LOG = "DeterminateProgressDialogFragment"
        private const val ARG_TOP_TITLE = "ARG_TITLE"
        private const val ARG_SECONDARY_TITLE = "ARG_SECONDARY_TITLE"
        private const val ARG_PROGRESS_MESSAGE = "ARG_MESSAGE"
        private const val ARG_MAXPROGRESS = "ARG_MAXPROGRESS"
        private const val ARG_PROGRESS = "ARG_PROGRESS"
        private const val ARG_CANCELABLE = "ARG_CANCELABLE"
        private const val MINIMUM_MILLISECONDS_BETWEEN_MESSAGES = 50

        @JvmOverloads
        fun newInstance(
            title: String?,
            secondaryTitle: String?,
            message: String?,
            maxProgress: Int = 0,
            cancelable: Boolean = false,
            listener: OnCancelListener? = null
        ): DeterminateProgressDialogFragment {
            val dialog = DeterminateProgressDialogFragment()
            dialog.onCancelListener = listener

            val args = Bundle()
            args.putString(ARG_TOP_TITLE, title)
            args.putString(ARG_SECONDARY_TITLE, secondaryTitle)
            args.putString(ARG_PROGRESS_MESSAGE, message)
            args.putInt(ARG_MAXPROGRESS, maxProgress)
            args.putBoolean(ARG_CANCELABLE, cancelable)

            dialog.arguments = args

            return dialog
        }
    }
}
