/*
 * Follows the same flow as the last-bagged listener, but for readDateView. The picker opens at
 * that view's year, month and day, and its callback stores the chosen date back into the view.
 */
package com.renvinia.android.edit

import com.renvinia.android.fragment.DatePickerFragment

class EditPersonalFragmentReadDateListener(
    private val fragment: EditPersonalFragment
) : EditDateView.EditDateViewListener {
    override fun pickDateButtonPushed() {
        DatePickerFragment.newInstance(
            fragment.readDateView.dateYear,
            fragment.readDateView.dateMonth,
            fragment.readDateView.dateDay
        ) { _,year,month,day ->
            fragment.readDateView.dateYear = year
            fragment.readDateView.dateMonth = month
            fragment.readDateView.dateDay = day
        }.show(fragment.childFragmentManager, "fragment_tag_edit_date")
    }

}
