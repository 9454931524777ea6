/*
 * Copies the chosen slab label, which may be null, into the fragment's slab label field, then
 * closes the picker.
 */
package com.renvinia.android.edit

import com.renvinia.android.enums.SlabLabel

class SlabLabelPickedListener constructor(private val owner: EditValueFragment) : SlabLabelPickerFragment.Listener {
    override fun didPickSlabLabel(frag: SlabLabelPickerFragment, slabLabel: SlabLabel?) {
        owner.slabLabelEdit.setSlabLabel(slabLabel)
        frag.dismiss()
    }
}
