/*
 * A Runnable that calls one of five FindValueCoverFragment methods, chosen by classId; any id
 * other than 0 to 3 runs resetScan.
 */
package com.renvinia.android.findvalue

class FindValueCoverFragmentLambda0(
    @JvmField public val fragment: FindValueCoverFragment,
    @JvmField public val `classId`: Int
) : Runnable {
  override fun run() {
    when (`classId`) {
      0 -> fragment.refreshLayout()
      1 -> fragment.showLoading()
      2 -> fragment.clearResults()
      3 -> fragment.showError()
      else -> fragment.resetScan()
    }
  }
}
