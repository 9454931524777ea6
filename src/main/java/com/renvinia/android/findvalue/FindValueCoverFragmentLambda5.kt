/*
 * Forwards finished back stack changes to FindValueCoverFragment.onBackStackChanged. The callbacks
 * for started, progressed, committed and cancelled changes have empty bodies, so those events do
 * nothing here.
 */
package com.renvinia.android.findvalue

import androidx.activity.BackEventCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

class FindValueCoverFragmentLambda5(
    @JvmField public val fragment: FindValueCoverFragment
) : FragmentManager.OnBackStackChangedListener {
  override fun onBackStackChanged() {
    fragment.onBackStackChanged()
  }

  override fun onBackStackChangeCancelled() {
  }

  override fun onBackStackChangeCommitted(fragment: Fragment, pop: Boolean) {
  }

  override fun onBackStackChangeProgressed(backEvent: BackEventCompat) {
  }

  override fun onBackStackChangeStarted(fragment: Fragment, pop: Boolean) {
  }
}
