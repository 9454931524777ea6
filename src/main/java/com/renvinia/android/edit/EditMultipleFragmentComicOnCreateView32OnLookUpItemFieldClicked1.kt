/*
 * Receives the grade chosen in the grade picker, stores it on the grade edit field, then closes
 * the picker.
 */
package com.renvinia.android.edit

import com.renvinia.android.enums.Grade
import com.renvinia.android.fragment.GradePickerFragment
import com.renvinia.android.fragment.GradePickerFragmentListener

internal class EditMultipleFragmentComicOnCreateView32OnLookUpItemFieldClicked1(
	val gradeEdit: EditMultipleFragmentComicOnCreateViewGradeEdit1
) : GradePickerFragmentListener {
	override fun didPickGrade(fragment: GradePickerFragment, grade: Grade?) {
		// The grade may be null; it is passed on unchanged.
		gradeEdit.setGrade(grade)
		fragment.dismiss()
	}
}
