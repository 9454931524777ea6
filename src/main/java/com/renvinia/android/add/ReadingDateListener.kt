/*
 * Opens a date picker preset to the reading date editor's current values and writes the chosen
 * date back into that editor.
 */
package com.renvinia.android.add

import com.renvinia.android.edit.EditDateView
import com.renvinia.android.fragment.DatePickerFragment

internal class ReadingDateListener(private val comics: PrefillFragmentComics) : EditDateView.EditDateViewListener {
   override fun pickDateButtonPushed() {
      val year = comics.readingDateEdit.dateYear
      val month = comics.readingDateEdit.dateMonth
      val day = comics.readingDateEdit.dateDay
      // classId 1 routes the picked date to readingDateEdit; the picker uses the same tag as the
      // other date listeners.
      val listener = PrefillFragmentComicsListener(comics, 1)
      DatePickerFragment.newInstance(year, month, day, listener)
         .show(comics.getChildFragmentManager(), "fragment_tag_edit_date")
   }
}
