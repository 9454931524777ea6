package com.renvinia.android.add.byimage

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Holds how many cover-search filters are on. Each screen gets its own holder from
 * CurrentFiltersViewHolderProvider.factory; all holders share one count, so the filter screen's
 * change reaches the results screen.
 */
class CurrentFiltersViewHolder(val numFiltersActive: MutableLiveData<Int>) : ViewModel()

object CurrentFiltersViewHolderProvider {
    /**
     * One count for the whole process. Nothing here resets it, so it outlives the screens.
     */
    private val numFiltersActive = MutableLiveData(0)

    val factory: ViewModelProvider.Factory = object : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Only CurrentFiltersViewHolder can be made; asking for any other class throws
            // ClassCastException.
            return modelClass.cast(CurrentFiltersViewHolder(numFiltersActive))!!
        }
    }
}
