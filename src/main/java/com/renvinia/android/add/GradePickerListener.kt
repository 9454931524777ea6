/*
 * Receives a grade chosen in the grade picker and passes it, possibly null, to the prefill
 * fragment's grade editor.
 */
package com.renvinia.android.add

import com.renvinia.android.enums.Grade
import com.renvinia.android.fragment.GradePickerFragment
import com.renvinia.android.fragment.GradePickerFragmentListener

internal class GradePickerListener(private val comics: PrefillFragmentComics) : GradePickerFragmentListener {
   override fun didPickGrade(pickerFragment: GradePickerFragment, pickedGrade: Grade?) {
      comics.gradeEdit.setGrade(pickedGrade)
      // The picker is closed only after the grade has been written to the editor.
      pickerFragment.dismiss()
   }
}
