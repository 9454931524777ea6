package com.renvinia.android.folder

/**
 * The folder item that holds the collectibles without a value for the folder's field.
 */
open class NoneFolderItem : FolderItem(NONE_DISPLAY_NAME, NONE_DISPLAY_NAME) {
    companion object {
        /**
         * Passed as both display and sort name, and reused by NoneFolderItemSeries.
         */
        const val NONE_DISPLAY_NAME = "[None]"
    }
}
