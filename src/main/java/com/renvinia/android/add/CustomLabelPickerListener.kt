/*
 * Receives the custom label picker's result, stores the pick, null included, in the prefill
 * fragment's custom label editor, then dismisses the picker.
 */
package com.renvinia.android.add

import com.renvinia.android.db.CustomLabel
import com.renvinia.android.edit.CustomLabelPickerFragment

internal class CustomLabelPickerListener(private val comics: PrefillFragmentComics) : CustomLabelPickerFragment.Listener {
   override fun didPickCustomLabel(pickerFragment: CustomLabelPickerFragment, pick: CustomLabel?) {
      comics.customLabelEdit.setCustomLabel(pick)
      pickerFragment.dismiss()
   }
}
