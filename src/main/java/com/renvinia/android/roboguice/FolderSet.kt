/*
 * Groups folder sections, and allFolders flattens them in section order.
 */
package com.renvinia.android.roboguice

import com.renvinia.android.folder.Folder

class FolderSet(val folderSections: List<FolderSection>) {

    /**
     * Builds a new list on every read, so changing the returned list leaves the sections
     * untouched.
     */
    val allFolders: List<Folder>
        get() {
            val resultList = ArrayList<Folder>()

            for (section in folderSections) {
                resultList.addAll(section.folders)
            }

            return resultList
        }
}
