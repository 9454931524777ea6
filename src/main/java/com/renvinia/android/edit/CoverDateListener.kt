/*
 * Reads the cover date fields of the edit fragment into a date picker dialog and, once a date is
 * picked, writes the year, month and day back into those same fields.
 */
package com.renvinia.android.edit

import com.renvinia.android.fragment.DatePickerFragment

class CoverDateListener(private val fragment: EditMainFragment) : EditDateView.EditDateViewListener {
    override fun pickDateButtonPushed() {
        val year = fragment.coverDateEdit.dateYear
        val month = fragment.coverDateEdit.dateMonth
        val day = fragment.coverDateEdit.dateDay
        // The callback's own fragment parameter shadows the property, so the writes go through
        // this.fragment.
        val datePickerFragment = DatePickerFragment.newInstance(
            year, month, day,
            DatePickerFragment.OnDatePickListener { fragment, year, month, day ->
                this.fragment.coverDateEdit.dateYear = year
                this.fragment.coverDateEdit.dateMonth = month
                this.fragment.coverDateEdit.dateDay = day
            })
        datePickerFragment.show(fragment.childFragmentManager, "fragment_tag_edit_date");
    }
}
