/*
 * Copies the grade chosen in the grade picker, which may be null, into the fragment's grade field,
 * then dismisses the picker.
 */
package com.renvinia.android.edit

import com.renvinia.android.enums.Grade
import com.renvinia.android.fragment.GradePickerFragment
import com.renvinia.android.fragment.GradePickerFragmentListener

class GradePickedListener constructor(private val owner: EditValueFragment) : GradePickerFragmentListener {

    override fun didPickGrade(frag: GradePickerFragment, grade: Grade?) {
        owner.gradeEdit.setGrade(grade)
        frag.dismiss()
    }
}
