/*
 * Listener for a date view's pick button that opens a date picker seeded with the view's current
 * year, month and day, then writes the chosen date back into the view.
 */
package com.renvinia.android.edit

import com.renvinia.android.fragment.DatePickerFragment

class EditMultipleFragmentGetUdfFields19(private val editDateView: EditMultipleFragmentGetUdfFieldsDateView1<*>,
                                         private val fragment: EditMultipleFragment<*>)
	: EditDateView.EditDateViewListener {
	override fun pickDateButtonPushed() {
		val newDatePickerFragment = DatePickerFragment.newInstance(editDateView.year,
			editDateView.month,
			editDateView.day
		) { _, year, month, day ->
			editDateView.year = year
			editDateView.month = month
			editDateView.day = day
		}
		// The child fragment manager ties the picker to the hosting fragment rather than the
		// activity.
		newDatePickerFragment.show(fragment.childFragmentManager, "fragment_tag_edit_date")
	}
}
