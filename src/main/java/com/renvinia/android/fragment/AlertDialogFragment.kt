/*
 * Builds an alert dialog inside a dialog fragment and reports which button was pressed through the
 * parent fragment manager's fragment-result mechanism. The companion factory overloads pack the
 * title, message, button labels, request key and cancelable flag into the arguments bundle.
 * onCreateDialog reads them back under the same string keys. A caller listens on its request key
 * and decodes the press with getChoiceForBundle. Arguments must be set through newInstance before
 * the dialog is created, because requireArguments throws when none are set.
 */
package com.renvinia.android.fragment

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle

public open class AlertDialogFragment : RoboORMSherlockDialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // When requestKey is null, the buttons still close the dialog but no result is posted.
        val requestKey: String? = requireArguments().getString("ARG_REQUEST_KEY")
        val title: String? = requireArguments().getString("ARG_TITLE")
        val message: String? = requireArguments().getString("ARG_MESSAGE")
        val positiveButtonName: String? = requireArguments().getString("ARG_POSITIVE")
        val neutralButtonName: String? = requireArguments().getString("ARG_NEUTRAL")
        val negativeButtonName: String? = requireArguments().getString("ARG_NEGATIVE")
        // getBoolean returns false if the key is absent, but newInstance always stores it, and the
        // shorter overloads pass true.
        val isCancelable: Boolean = requireArguments().getBoolean("ARG_CANCELABLE")
        this.isCancelable = isCancelable

        val builder: AlertDialog.Builder = AlertDialog.Builder(getActivity())

        // A null or empty string leaves that part out, so a title of "" produces a dialog with no
        // title.
        if ((title != null) && title.length != 0)
            builder.setTitle(title)

        if ((message != null) && message.length != 0)
            builder.setMessage(message)

        // A button is added only when its label is non-empty, so passing null for all three labels
        // yields a dialog with no buttons.
        if ((positiveButtonName != null) && positiveButtonName.length != 0) {
            builder.setPositiveButton(
                positiveButtonName,
                DialogInterface.OnClickListener { _, _ ->
                    if (requestKey != null) {
                        // The result bundle holds one int under KEY_CHOICE, and that value tells
                        // the listener which of the three buttons was pressed.
                        val result = Bundle().apply { putInt(KEY_CHOICE, BUTTON_POSITIVE) }
                        // The result goes to whatever listener the parent fragment manager has
                        // registered for the same requestKey.
                        getParentFragmentManager().setFragmentResult(requestKey, result)
                    }
                }
            )
        }

        if ((neutralButtonName != null) && neutralButtonName.length != 0) {
            builder.setNeutralButton(
                neutralButtonName,
                DialogInterface.OnClickListener { _, _ ->
                    if (requestKey != null) {
                        val result = Bundle().apply { putInt(KEY_CHOICE, BUTTON_NEUTRAL) }
                        getParentFragmentManager().setFragmentResult(requestKey, result)
                    }
                }
            )
        }

        if ((negativeButtonName != null) && negativeButtonName.length != 0) {
            builder.setNegativeButton(
                negativeButtonName,
                DialogInterface.OnClickListener { _, _ ->
                    if (requestKey != null) {
                        val result = Bundle().apply { putInt(KEY_CHOICE, BUTTON_NEGATIVE) }
                        getParentFragmentManager().setFragmentResult(requestKey, result)
                    }
                }
            )
        }

        return builder.create()
    }

    public companion object {
        /**
         * With no request key, pressing the single OK button only dismisses the dialog and reports
         * nothing.
         */
        public fun newInstance(title: String?, message: String?): AlertDialogFragment {
            return newInstance(null, title, message, "OK", null, null)
        }

        /**
         * Shows a single OK button whose press is posted under requestKey as BUTTON_POSITIVE.
         */
        public fun newInstance(
            requestKey: String,
            title: String?,
            message: String?
        ): AlertDialogFragment {
            return newInstance(requestKey, title, message, "OK", null, null)
        }

        public fun newInstance(
            requestKey: String?,
            title: String?,
            message: String?,
            positiveButtonName: String?,
            neutralButtonName: String?,
            negativeButtonName: String?
        ): AlertDialogFragment {
            // Fixes the dialog as cancelable.
            return newInstance(
                requestKey,
                title,
                message,
                positiveButtonName,
                neutralButtonName,
                negativeButtonName,
                true
            )
        }

        public fun newInstance(
            requestKey: String?,
            title: String?,
            message: String?,
            positiveButtonName: String?,
            neutralButtonName: String?,
            negativeButtonName: String?,
            isCancelable: Boolean
        ): AlertDialogFragment {
            val af: AlertDialogFragment = AlertDialogFragment()

            val args: Bundle = Bundle()
            // These literal keys must match the ones read in onCreateDialog and the ARG_ constants
            // below, or the dialog will see null values.
            args.putString("ARG_REQUEST_KEY", requestKey)
            args.putString("ARG_TITLE", title)
            args.putString("ARG_MESSAGE", message)
            args.putString("ARG_POSITIVE", positiveButtonName)
            args.putString("ARG_NEUTRAL", neutralButtonName)
            args.putString("ARG_NEGATIVE", negativeButtonName)
            args.putBoolean("ARG_CANCELABLE", isCancelable)

            af.setArguments(args)

            return af
        }

        /**
         * Returns 0 when the bundle has no KEY_CHOICE entry, and 0 equals none of the three button
         * constants.
         */
        public fun getChoiceForBundle(resultBundle: Bundle): Int {
            return resultBundle.getInt(KEY_CHOICE)
        }

        public const val ARG_REQUEST_KEY: String = "ARG_REQUEST_KEY"
        public const val ARG_TITLE: String = "ARG_TITLE"
        public const val ARG_MESSAGE: String = "ARG_MESSAGE"
        public const val ARG_POSITIVE: String = "ARG_POSITIVE"
        public const val ARG_NEUTRAL: String = "ARG_NEUTRAL"
        public const val ARG_NEGATIVE: String = "ARG_NEGATIVE"
        public const val ARG_CANCELABLE: String = "ARG_CANCELABLE"

        public const val KEY_CHOICE: String = "KEY_CHOICE"

        /**
         * These values equal the platform's DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE and
         * BUTTON_NEUTRAL.
         */
        public const val BUTTON_POSITIVE: Int = -1
        public const val BUTTON_NEGATIVE: Int = -2
        public const val BUTTON_NEUTRAL: Int = -3
    }
}
