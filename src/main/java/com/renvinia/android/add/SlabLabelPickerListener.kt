/*
 * Hands the slab label chosen in the picker, possibly null, to the prefill fragment's slab label
 * editor and then dismisses the picker.
 */
package com.renvinia.android.add

import com.renvinia.android.edit.SlabLabelPickerFragment
import com.renvinia.android.enums.SlabLabel

internal class SlabLabelPickerListener(private val comics: PrefillFragmentComics) : SlabLabelPickerFragment.Listener {
   override fun didPickSlabLabel(pickerFragment: SlabLabelPickerFragment, pickedSlabLabel: SlabLabel?) {
      comics.slabLabelEdit.setSlabLabel(pickedSlabLabel)
      pickerFragment.dismiss()
   }
}
