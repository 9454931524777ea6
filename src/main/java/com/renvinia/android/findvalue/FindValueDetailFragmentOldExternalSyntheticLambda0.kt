/*
 * Wraps a fragment and an integer id as a Runnable. When it runs, the id picks one of three static
 * handlers, and the fragment is cast to the class that handler expects.
 */
package com.renvinia.android.findvalue

import com.renvinia.android.fragment.RoboORMSherlockFragment

class FindValueDetailFragmentOldExternalSyntheticLambda0(
    @JvmField val `f$0`: RoboORMSherlockFragment,
    @JvmField val `$r8$classId`: Int
) : Runnable {

    // The class id selects which fragment's lambda body runs.
    override fun run() {
        // Any id other than 0 or 1 takes the last branch. A fragment of the wrong class for its id
        // fails the cast with a ClassCastException only when run() is called.
        when (`$r8$classId`) {
            0 -> FindValueDetailFragmentOld.`$r8$lambda$3jU13FnQLIvBuTwNk3J_GvARIYI`(`f$0` as FindValueDetailFragmentOld)
            1 -> FindValueIssueFragment.TwoPanelLayoutManager.`$r8$lambda$8zlRcwujuQkCgo3PVV6_Ymu6lFE`(`f$0` as FindValueIssueFragment)
            else -> MultipleSearchResultsFragment.`$r8$lambda$TSg1gR02wmRt_9H9fqDO_lqIUvI`(`f$0` as MultipleSearchResultsFragment)
        }
    }
}
