/*
 * Bundles the folder item sections with the list of sorted folder items.
 */
package com.renvinia.android.folder

data class FolderItemSectionResult(
    val folderItemSections: List<Folder.FolderItemSection>,
    val sortedFolderItems: List<FolderItem>
)
