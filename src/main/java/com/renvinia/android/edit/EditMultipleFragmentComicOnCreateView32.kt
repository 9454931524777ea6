/*
 * Handles a click on the grade lookup field by opening a grade picker dialog whose listener sends
 * the chosen grade back to gradeEdit.
 */
package com.renvinia.android.edit

import com.renvinia.android.fragment.GradePickerFragment

internal class EditMultipleFragmentComicOnCreateView32(
	val editFragment: EditMultipleFragmentComic,
	val gradeEdit: EditMultipleFragmentComicOnCreateViewGradeEdit1
) : EditLookUpItem.LookUpItemFieldListener {
	override fun onLookUpItemFieldClicked(item: EditLookUpItem) {
		val gradePicker = GradePickerFragment()
		gradePicker.listener = EditMultipleFragmentComicOnCreateView32OnLookUpItemFieldClicked1(gradeEdit)
		gradePicker.show(editFragment.childFragmentManager, "FRAGMENT_TAG_GRADE_PICKER")
	}
}
