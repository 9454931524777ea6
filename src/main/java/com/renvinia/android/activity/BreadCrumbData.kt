package com.renvinia.android.activity

import com.renvinia.android.folder.Folder

/**
 * What the bread crumb over the lists shows: step i was taken in folders[i], and its item is named
 * by its sort name when showSortNames[i] is true.
 */
data class BreadCrumbData(val navigationSteps: List<NavigationStep>, val folders: List<Folder>, val showSortNames: List<Boolean>) {

    /**
     * For the top level: no steps taken, so the bread crumb has nothing to show.
     */
    companion object {
        @JvmStatic
        val empty = BreadCrumbData(emptyList(), emptyList(), emptyList())
    }
}
