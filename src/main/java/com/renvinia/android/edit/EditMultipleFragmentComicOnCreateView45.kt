/*
 * Links a date view's pick button to a date picker dialog and copies the picked year, month and
 * day back into the view.
 */
package com.renvinia.android.edit

import com.renvinia.android.fragment.DatePickerFragment

internal class EditMultipleFragmentComicOnCreateView45(
	val dateView: EditMultipleFragmentComicOnCreateViewDateView4,
	val fragment: EditMultipleFragmentComic
) : EditDateView.EditDateViewListener {
	override fun pickDateButtonPushed() {
		val year = dateView.year
		val month = dateView.month
		val day = dateView.day
		// The picker opens on the date the view currently holds and is attached to the fragment's
		// child fragment manager.
		DatePickerFragment
			.newInstance(year, month, day) { _, pickedYear, pickedMonth, pickedDay ->
				dateView.year = pickedYear
				dateView.month = pickedMonth
				dateView.day = pickedDay
			}
			.show(fragment.childFragmentManager, "fragment_tag_edit_date")
	}
}
