/*
 * Reads one lookup item element. Its text content is the required name, and a missing name gives a
 * Failure. The sort and sequence values come from optional attributes.
 */
package com.renvinia.android.service

import com.renvinia.android.util.VTDHelp
import com.ximpleware.BookMark

class SyncUdfLookupItem(
    val name: String,
    val sort: String?,
    val sequence: Int
) {
    companion object {
        fun parseUdfLookupItem(vtdCursor: BookMark): UdfParseResult<SyncUdfLookupItem> {
            val vn = vtdCursor.nav
            val name = VTDHelp.text(vn)
                ?: return UdfParseResult.Failure("UdfLookupItem missing name")

            val sort = VTDHelp.getStringForAttribute(vn, "sort")
            val sequence = VTDHelp.getIntForAttribute(vn, "sequence")

            return UdfParseResult.Success(
                SyncUdfLookupItem(
                    name = name,
                    sort = sort,
                    sequence = sequence
                )
            )
        }
    }
}
