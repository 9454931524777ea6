/*
 * Puts the label chosen in the custom label picker, null included, into the fragment's label
 * field, then closes the picker.
 */
package com.renvinia.android.edit

import com.renvinia.android.db.CustomLabel

class CustomLabelPickedListener constructor(private val owner: EditValueFragment) : CustomLabelPickerFragment.Listener {

    override fun didPickCustomLabel(frag: CustomLabelPickerFragment, customLabel: CustomLabel?) {
        owner.customLabelEdit.customLabel = customLabel
        frag.dismiss()
    }
}
