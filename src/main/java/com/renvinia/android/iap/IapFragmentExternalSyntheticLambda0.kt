/*
 * Holds a fragment and a numeric id, and on each click forwards the view to one of IapFragment's
 * static click handlers chosen by that id.
 */
package com.renvinia.android.iap

import android.view.View

// Routes a click to the IapFragment handler selected by classId.
class IapFragmentExternalSyntheticLambda0(
    val fragment: IapFragment,
    val classId: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Any classId outside 0 to 7, negatives included, goes to clickLambda8, so an unexpected
        // id still runs a handler instead of failing.
        when (classId) {
            0 -> IapFragment.clickLambda0(fragment, v)
            1 -> IapFragment.clickLambda1(fragment, v)
            2 -> IapFragment.clickLambda2(fragment, v)
            3 -> IapFragment.clickLambda3(fragment, v)
            4 -> IapFragment.clickLambda4(fragment, v)
            5 -> IapFragment.clickLambda5(fragment, v)
            6 -> IapFragment.clickLambda6(fragment, v)
            7 -> IapFragment.clickLambda7(fragment, v)
            else -> IapFragment.clickLambda8(fragment, v)
        }
    }
}
