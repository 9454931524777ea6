package com.renvinia.android.fragment

import com.renvinia.android.folder.Folder

/**
 * The folders picked together: one folder, or several for a multi-level folder (the first is the
 * top level). Equal when they hold the same folders in the same order.
 */
data class FolderSet(val folders: List<Folder>) {

    /**
     * The folder titles, top level first.
     */
    val title: String
        get() = folders.joinToString(" / ") { it.title }

    /**
     * The folder identifiers, as the prefs store a multi-level folder set.
     */
    val identifiers: List<String>
        get() = folders.map { it.folderIdentifier }
}
