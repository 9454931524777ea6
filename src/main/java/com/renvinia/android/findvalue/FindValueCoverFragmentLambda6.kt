/*
 * A click listener whose classId picks the fragment action: id 1 opens the scaled picture pop-up,
 * and any id above 3 goes to onQuaternaryClick.
 */
package com.renvinia.android.findvalue

import android.view.View

class FindValueCoverFragmentLambda6(
    @JvmField public val fragment: FindValueCoverFragment,
    @JvmField public val `classId`: Int
) : View.OnClickListener {
  override fun onClick(v: View) {
    when (`classId`) {
      0 -> fragment.onPrimaryClick(v)
      1 -> showScaledPicturePopUp(fragment)
      2 -> fragment.onSecondaryClick(v)
      3 -> fragment.onTertiaryClick(v)
      else -> fragment.onQuaternaryClick(v)
    }
  }
}
