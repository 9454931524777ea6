/*
 * Maps a stored sort identifier to a sort option; an unknown identifier, such as "title", resolves
 * to DEFAULT instead of failing.
 */
package com.renvinia.android.folder

enum class FolderItemSortOption(val identifier: String) {
    DEFAULT("default"),
    QUANTITY("quantity");

    companion object {
        @JvmStatic
        fun getFolderSortOptionForIdentifier(identifier: String): FolderItemSortOption {
            val folderSortOption = entries.firstOrNull { it.identifier == identifier }

            return folderSortOption ?: DEFAULT
        }
    }
}
