/*
 * Orders lookup items by comparing their generated sort names with AlphaNumComparator.
 */
package com.renvinia.android.fragment

import com.renvinia.AlphaNumComparator
import com.renvinia.android.lookupitempicker.ILookupItem

class LookUpItemSortNameComparator: Comparator<ILookupItem> {
    /**
     * One instance, reused by every compare call.
     */
    private val mAlphaNumComparator = AlphaNumComparator()

    override fun compare(lhs: ILookupItem, rhs: ILookupItem): Int {
        return mAlphaNumComparator.compare(lhs.generatedSortName, rhs.generatedSortName)
    }

}
