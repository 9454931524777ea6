/*
 * Opens a date picker preset to the purchase date editor's current values and sends the chosen
 * date back into that editor.
 */
package com.renvinia.android.add

import com.renvinia.android.edit.EditDateView
import com.renvinia.android.fragment.DatePickerFragment

internal class PurchaseDateListener(private val comics: PrefillFragmentComics) : EditDateView.EditDateViewListener {
   override fun pickDateButtonPushed() {
      val year = comics.purchaseDateEdit.dateYear
      val month = comics.purchaseDateEdit.dateMonth
      val day = comics.purchaseDateEdit.dateDay
      // classId 3 reaches the else branch of onDatePicked, which writes the purchase date.
      val listener = PrefillFragmentComicsListener(comics, 3)
      DatePickerFragment.newInstance(year, month, day, listener)
         .show(comics.getChildFragmentManager(), "fragment_tag_edit_date")
   }
}
