/*
 * Shows the platform date picker and hands the picked date to a listener in the same year, month
 * (1-12) and day form it was opened with. The values travel in the fragment arguments, so
 * onCreateDialog can read them again when the dialog is built. onDateSet shifts the month back
 * before telling the listener.
 */
package com.renvinia.android.fragment

import android.app.DatePickerDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import java.util.Calendar

/**
 * Date picker dialog. Year, month (1-12) and day are passed in and handed back in the same form;
 * a part given as 0 opens on today's value for that part.
 */
class DatePickerFragment : DialogFragment(), DatePickerDialog.OnDateSetListener {

    fun interface OnDatePickListener {
        fun onDatePicked(datePickerFragment: DatePickerFragment, year: Int, month: Int, day: Int)
    }

    /**
     * Kept only in this field and not in the arguments, so a fragment the system recreates has no
     * listener until one is set again.
     */
    var listener: OnDatePickListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val today = Calendar.getInstance()
        val args = arguments
        // Bundle.getInt gives 0 for a missing key, so a missing part falls back to today just as a
        // 0 does. A month outside 1..12 also falls back: 13 opens on the current month.
        val year = args?.getInt(ARG_YEAR)?.takeIf { it > 0 } ?: today.get(Calendar.YEAR)
        val month = args?.getInt(ARG_MONTH)?.takeIf { it in 1..12 } ?: (today.get(Calendar.MONTH) + 1)
        val day = args?.getInt(ARG_DAY)?.takeIf { it > 0 } ?: today.get(Calendar.DAY_OF_MONTH)

        // DatePickerDialog counts months from 0
        return DatePickerDialog(requireContext(), this, year, month - 1, day)
    }

    override fun onDateSet(view: android.widget.DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        // The dialog reports months from 0, so March arrives as 2 and is passed on as 3.
        listener?.onDatePicked(this, year, month + 1, dayOfMonth)
    }

    companion object {
        private const val ARG_YEAR = "ARG_YEAR"
        private const val ARG_MONTH = "ARG_MONTH"
        private const val ARG_DAY = "ARG_DAY"

        @JvmStatic
        fun newInstance(year: Int, month: Int, day: Int, listener: OnDatePickListener?): DatePickerFragment {
            val fragment = DatePickerFragment()
            fragment.arguments = Bundle().apply {
                putInt(ARG_YEAR, year)
                putInt(ARG_MONTH, month)
                putInt(ARG_DAY, day)
            }
            fragment.listener = listener
            return fragment
        }
    }
}
