package com.renvinia.android.folder

/**
 * The names of a folder item, kept in a navigation step so that the step can be saved and the item
 * found again after a reload.
 */
data class FolderItemStub(val displayName: String, val sortName: String)
