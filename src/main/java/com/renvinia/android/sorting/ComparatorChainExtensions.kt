package com.renvinia.android.sorting

import org.apache.commons.collections4.comparators.ComparatorChain

/**
 * Adds a comparator typed to a subclass of the chain's results; the sort options only sort lists
 * whose results are of that subclass.
 */
@Suppress("UNCHECKED_CAST")
fun <T> ComparatorChain<T>.addComparator(comparator: Comparator<out T>, reverse: Boolean = false) {
    // The cast is unchecked; a result of another subclass reaching this comparator fails with
    // ClassCastException while sorting.
    addComparator(comparator as Comparator<T>, reverse)
}
