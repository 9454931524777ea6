/*
 * Opens a date picker preset to the sold date shown and writes the confirmed year, month and day
 * back into the sold date field.
 */
package com.renvinia.android.edit

import com.renvinia.android.fragment.DatePickerFragment

class SoldDateListener constructor(private val owner: EditValueFragment) : EditDateView.EditDateViewListener {
    override fun pickDateButtonPushed() {
        val year = owner.soldDateEdit.dateYear
        val month = owner.soldDateEdit.dateMonth
        val day = owner.soldDateEdit.dateDay
        // The picker uses the same fragment tag as the purchase date picker.
        DatePickerFragment.newInstance(year, month, day) { _, yearInside, monthInside, dayInside ->
            owner.soldDateEdit.dateYear = yearInside
            owner.soldDateEdit.dateMonth = monthInside
            owner.soldDateEdit.dateDay = dayInside
        }.show(owner.childFragmentManager, "fragment_tag_edit_date")
    }

}
