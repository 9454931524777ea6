/*
 * Opens a date picker preset to the purchase date currently shown. When the user confirms, it
 * copies the picked year, month and day back into the purchase date field.
 */
package com.renvinia.android.edit

import com.renvinia.android.fragment.DatePickerFragment

class PurchaseDateListener constructor(private val owner: EditValueFragment) : EditDateView.EditDateViewListener {

    override fun pickDateButtonPushed() {
        val year = owner.purchaseDateEdit.dateYear
        val month = owner.purchaseDateEdit.dateMonth
        val day = owner.purchaseDateEdit.dateDay
        // The picker's first callback argument is not needed; only the three date parts are
        // written back.
        DatePickerFragment.newInstance(year, month, day) { _, yearInside, monthInside, dayInside ->
            owner.purchaseDateEdit.dateYear = yearInside
            owner.purchaseDateEdit.dateMonth = monthInside
            owner.purchaseDateEdit.dateDay = dayInside
        }.show(owner.childFragmentManager, "fragment_tag_edit_date")
    }
}
