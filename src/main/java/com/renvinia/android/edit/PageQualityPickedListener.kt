/*
 * Copies the chosen page quality, which may be null, into the fragment's page quality field, then
 * dismisses the picker.
 */
package com.renvinia.android.edit

import com.renvinia.android.enums.PageQuality

class PageQualityPickedListener constructor(private val owner: EditValueFragment) : PageQualityPickerFragment.Listener {
    override fun didPickPageQuality(frag: PageQualityPickerFragment, pageQuality: PageQuality?) {
        owner.pageQualityEdit.setPageQuality(pageQuality)
        frag.dismiss()
    }

}
