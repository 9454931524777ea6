/*
 * Builds a SyncItem from the XML position saved in a bookmark, reading each field by tag name
 * through VTDHelp and keeping the bookmark. The log description and custom-cover flags are fixed
 * from those values at construction.
 */
package com.renvinia.android.sync

import com.renvinia.android.util.VTDHelp
import com.ximpleware.BookMark

data class SyncItem(
    val bookMark: BookMark,
    val guid: String?,
    val isDeleted: Boolean,
    val usn: Int,
    val frontCoverSize: Int,
    val backCoverSize: Int,
    val customFrontCoverUrl: String?,
    val customBackCoverUrl: String?) {

    val description: String = "guid: $guid usn: $usn"
    /**
     * True only for a non-null, non-empty URL, so a null tag value yields false.
     */
    val hasCustomFrontCover: Boolean = customFrontCoverUrl?.isNotEmpty() ?: false
    val hasCustomBackCover: Boolean = customBackCoverUrl?.isNotEmpty() ?: false

    companion object {
        fun parseSyncItem(mark: BookMark): SyncItem {
            val vn = VTDHelp.getNavigatorAtBookMark(mark)

            // Arguments are positional, so the tag order must match the constructor's parameter
            // order.
            return SyncItem(mark, VTDHelp.textForTag(vn, "hash"), VTDHelp.boolForTag(vn, "deleted"),
                VTDHelp.intForTag(vn, "usn"), VTDHelp.intForTag(vn, "coverfrontfilesizelarge"),
                VTDHelp.intForTag(vn, "coverbackfilesizelarge"), VTDHelp.textForTag(vn, "coverfrontlarge"),
                VTDHelp.textForTag(vn, "coverbacklarge"))

        }
    }

}
