/*
 * Opens a date picker when the date view's pick button is pressed and writes the chosen date back
 * into that view.
 */
package com.renvinia.android.edit

import com.renvinia.android.fragment.DatePickerFragment

internal class EditMultipleFragmentComicOnCreateView26(
	val dateView: EditMultipleFragmentComicOnCreateViewDateView3,
	val fragment: EditMultipleFragmentComic
) : EditDateView.EditDateViewListener {
	override fun pickDateButtonPushed() {
		val year = dateView.year
		val month = dateView.month
		val day = dateView.day
		// The dialog starts on the view's current year, month and day and is shown through the
		// fragment's child fragment manager.
		DatePickerFragment
			.newInstance(year, month, day) { _, pickedYear, pickedMonth, pickedDay ->
				dateView.year = pickedYear
				dateView.month = pickedMonth
				dateView.day = pickedDay
			}
			.show(fragment.childFragmentManager, "fragment_tag_edit_date")
	}
}
