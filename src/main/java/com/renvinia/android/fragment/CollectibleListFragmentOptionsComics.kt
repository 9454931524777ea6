package com.renvinia.android.fragment

import com.renvinia.android.sorting.SortOption

/**
 * The comics list options: besides the sort option, whether list rows and cards show the value
 * ribbon.
 */
class CollectibleListFragmentOptionsComics(
        sortOption: SortOption<*>,
        val showValueRibbonInListView: Boolean,
        val showValueRibbonInCardView: Boolean) : CollectibleListFragment.CollectibleListFragmentOptions(sortOption)
