/*
 * Reads the release date fields of the edit fragment into a date picker dialog and, once a date is
 * picked, writes the year, month and day back into those same fields.
 */
package com.renvinia.android.edit

import com.renvinia.android.fragment.DatePickerFragment

class ReleaseDateListener(private val fragment: EditMainFragment) : EditDateView.EditDateViewListener {
    override fun pickDateButtonPushed() {
        val year = fragment.releaseDateEdit.dateYear
        val month = fragment.releaseDateEdit.dateMonth
        val day = fragment.releaseDateEdit.dateDay
        // The callback's own fragment parameter shadows the property, so the writes go through
        // this.fragment.
        val datePickerFragment = DatePickerFragment.newInstance(
            year, month, day,
            DatePickerFragment.OnDatePickListener { fragment, year, month, day ->
                this.fragment.releaseDateEdit.dateYear = year
                this.fragment.releaseDateEdit.dateMonth = month
                this.fragment.releaseDateEdit.dateDay = day
            })
        datePickerFragment.show(fragment.childFragmentManager, "fragment_tag_edit_date");
    }
}
