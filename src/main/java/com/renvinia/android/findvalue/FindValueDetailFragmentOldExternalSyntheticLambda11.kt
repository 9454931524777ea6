/*
 * Turns an integer id and two captured values into a View.OnClickListener shared by several search
 * and grade-picker fragments. On each click the id decides which static handler runs and what
 * classes the two captures are cast to.
 */
package com.renvinia.android.findvalue

import android.view.View

import com.renvinia.android.CoreSearchResultComics
import com.renvinia.android.enums.Grade

/**
 * Both captures are typed Any?, so their meaning depends entirely on the id. For example, id 4
 * expects a FindValueSearchResultsFragment and then a CoreSearchResultComics.
 */
class FindValueDetailFragmentOldExternalSyntheticLambda11(
    @JvmField val `$r8$classId`: Int,
    @JvmField val `f$0`: Any?,
    @JvmField val `f$1`: Any?
) : View.OnClickListener {

    /**
     * Fixes the id at 3 and stores the text in f$0 and the fragment in f$1, the reverse of the
     * parameter order. Branch 3 reads them back in that swapped order.
     */
    constructor(fragment: FindValueSearchFragment, text: String) : this(3, text, fragment)

    // The class id selects which click handler runs and how the captured values are typed.
    override fun onClick(view: View) {
        // A capture whose class doesn't match its id, or a null capture, fails the non-null cast
        // with a ClassCastException or NullPointerException at click time, not at construction.
        when (`$r8$classId`) {
            0 -> FindValueDetailFragmentOld.`$r8$lambda$1kf24Szisezvyy3xt11mh3dwkXM`(`f$0` as String, `f$1` as FindValueDetailFragmentOld, view)
            1 -> CovrPriceGradePickerFragment.MyAdapter.`$r8$lambda$3nQcrBtDi1MVO1M2FlgpUjLMWLQ`(`f$0` as CovrPriceGradePickerFragment, `f$1` as Grade, view)
            2 -> `MultipleSearchResultsFragment$cardAdapter$1`.`$r8$lambda$McEJ2HGivRGlcngiE2iNKbEZ98s`(`f$0` as CoreSearchResultComics, `f$1` as MultipleSearchResultsFragment.CardIssueViewHolder, view)
            3 -> `FindValueSearchFragment$instantSearchAdapter$1`.`$r8$lambda$9nlJwMVWFQBVorfMrXer5_38lkA`(`f$1` as FindValueSearchFragment, `f$0` as String, view)
            4 -> `FindValueSearchResultsFragment$cardAdapter$1`.`$r8$lambda$yT1T1BhGCikMJ3T332soM0BfrFE`(`f$0` as FindValueSearchResultsFragment, `f$1` as CoreSearchResultComics, view)
            else -> `MultipleSearchResultsFragment$cardAdapter$1`.`$r8$lambda$l7hHXZ3yivDcgm44s7iVxbyXA5M`(`f$0` as MultipleSearchResultsFragment, `f$1` as CoreSearchResultComics, view)
        }
    }
}
