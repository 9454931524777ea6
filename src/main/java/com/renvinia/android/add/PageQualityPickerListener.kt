/*
 * Stores the page quality chosen in the picker, null allowed, in the prefill fragment's page
 * quality editor and then dismisses the picker.
 */
package com.renvinia.android.add

import com.renvinia.android.edit.PageQualityPickerFragment
import com.renvinia.android.enums.PageQuality

internal class PageQualityPickerListener(private val comics: PrefillFragmentComics) : PageQualityPickerFragment.Listener {
   override fun didPickPageQuality(pickerFragment: PageQualityPickerFragment, pick: PageQuality?) {
      comics.pageQualityEdit.setPageQuality(pick)
      pickerFragment.dismiss()
   }
}
