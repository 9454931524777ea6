package com.renvinia.android.folder

/**
 * The series folder item that holds the comics without a series.
 */
class NoneFolderItemSeries private constructor() : FolderItemSeries(
    NoneFolderItem.NONE_DISPLAY_NAME,
    NoneFolderItem.NONE_DISPLAY_NAME,
    null,
    null,
    0,
    "",
    null,
    false,
    true
) {
    /**
     * The constructor is private, so newInstance is the only way to get one.
     */
    companion object {
        /**
         * A new, empty item on each read.
         */
        val newInstance: NoneFolderItemSeries
            get() = NoneFolderItemSeries()
    }
}
