/*
 * Lets one object serve as both the grade-picker listener and the raw/slabbed pill listener for a
 * FindValueDetailFragmentOld. Each callback is forwarded, with its arguments unchanged, to a
 * static handler on the fragment class.
 */
package com.renvinia.android.findvalue

import com.renvinia.android.enums.Grade
import com.renvinia.android.view.RawSlabbedPillView

class FindValueDetailFragmentOldExternalSyntheticLambda5(
    @JvmField val `f$0`: FindValueDetailFragmentOld
) : CovrPriceGradePickerFragment.Listener, RawSlabbedPillView.Listener {

    override fun didChange(rawSlabbedPillView: RawSlabbedPillView, isSlabbed: Boolean) {
        FindValueDetailFragmentOld.`$r8$lambda$ZjJdF7m9ZHyIvDR_alybOSp0foQ`(`f$0`, rawSlabbedPillView, isSlabbed)
    }

    override fun didPickGrade(covrPriceGradePickerFragment: CovrPriceGradePickerFragment, grade: Grade) {
        FindValueDetailFragmentOld.`$r8$lambda$oeNFiLvKexh_DlmMb_b8qoU9e68`(`f$0`, covrPriceGradePickerFragment, grade)
    }
}
