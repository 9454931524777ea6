/*
 * Handles the pick-date button of the fragment's lastBaggedDateEdit field. It opens a
 * DatePickerFragment in the child fragment manager, preset to the field's current year, month and
 * day. The picked values are written back into that same field.
 */
package com.renvinia.android.edit

import com.renvinia.android.fragment.DatePickerFragment

class EditPersonalFragmentLastBaggedDateListener(
    private val fragment: EditPersonalFragment
) : EditDateView.EditDateViewListener {
    override fun pickDateButtonPushed() {
        DatePickerFragment.newInstance(
            fragment.lastBaggedDateEdit.dateYear,
            fragment.lastBaggedDateEdit.dateMonth,
            fragment.lastBaggedDateEdit.dateDay
        ) { _,year,month,day ->
            fragment.lastBaggedDateEdit.dateYear = year
            fragment.lastBaggedDateEdit.dateMonth = month
            fragment.lastBaggedDateEdit.dateDay = day
        }.show(fragment.childFragmentManager, "fragment_tag_edit_date")
    }
}
