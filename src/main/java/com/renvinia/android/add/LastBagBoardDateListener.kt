/*
 * Opens a date picker seeded with the last bag/board editor's current year, month and day, and
 * routes the chosen date back into that same editor.
 */
package com.renvinia.android.add

import com.renvinia.android.edit.EditDateView
import com.renvinia.android.fragment.DatePickerFragment

internal class LastBagBoardDateListener(private val comics: PrefillFragmentComics) : EditDateView.EditDateViewListener {
   override fun pickDateButtonPushed() {
      val year = comics.lastBagBoardEdit.dateYear
      val month = comics.lastBagBoardEdit.dateMonth
      val day = comics.lastBagBoardEdit.dateDay
      // classId 2 makes onDatePicked write year, month and day into lastBagBoardEdit.
      val listener = PrefillFragmentComicsListener(comics, 2)
      DatePickerFragment.newInstance(year, month, day, listener)
         .show(comics.getChildFragmentManager(), "fragment_tag_edit_date")
   }
}
