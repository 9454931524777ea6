package com.renvinia.android.add

import com.renvinia.android.edit.EditLookUpItem
import com.renvinia.android.edit.OnValueChangedListener
import com.renvinia.android.fragment.DatePickerFragment

/**
 * One shared listener for look-up value changes and date picks; classId is fixed at construction
 * and picks which date edit receives the result.
 */
internal class PrefillFragmentComicsListener(
   private val comics: PrefillFragmentComics,
   private val classId: Int
) : OnValueChangedListener<EditLookUpItem>, DatePickerFragment.OnDatePickListener {
   /**
    * A look-up value change (the slab label field) refreshes the slab label background.
    */
   override fun onValueChanged(newValue: EditLookUpItem) {
      comics.updateSlabLabelBackground()
   }

   /**
    * Any classId other than 1 or 2 falls through to the purchase date, so a new date field needs
    * its own branch here.
    */
   override fun onDatePicked(pickerFragment: DatePickerFragment, year: Int, month: Int, day: Int) {
      // classId selects the target field: 1 reading date, 2 last bag/board date, otherwise purchase date
      when (classId) {
         1 -> {
            comics.readingDateEdit.dateYear = year
            comics.readingDateEdit.dateMonth = month
            comics.readingDateEdit.dateDay = day
         }
         2 -> {
            comics.lastBagBoardEdit.dateYear = year
            comics.lastBagBoardEdit.dateMonth = month
            comics.lastBagBoardEdit.dateDay = day
         }
         else -> {
            comics.purchaseDateEdit.dateYear = year
            comics.purchaseDateEdit.dateMonth = month
            comics.purchaseDateEdit.dateDay = day
         }
      }
   }
}
