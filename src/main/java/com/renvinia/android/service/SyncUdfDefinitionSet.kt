/*
 * Parses a UDF definition-set element into a SyncUdfDefinitionSet. It uses the usn passed in by
 * the caller, an optional name attribute, and every udfdefinition child parsed by
 * SyncUdfDefinition.parseUdfDefinition. The first failing definition is returned instead of the
 * set, and later siblings are walked but not parsed. Bookmarks return the navigator to each
 * definition before moving to the next one, and back to the set element at the end.
 */
package com.renvinia.android.service

import com.renvinia.android.util.VTDHelp
import com.renvinia.android.util.VTDHelpKt
import com.ximpleware.BookMark

class SyncUdfDefinitionSet(
    val usn: Int,
    val customName: String?,
    val udfDefinitions: List<SyncUdfDefinition>
) {
    companion object {
        fun parseUdfDefinitionSet(vtdCursor: BookMark, usn: Int): UdfParseResult<SyncUdfDefinitionSet> {
            val vn = vtdCursor.nav
            // An empty name attribute counts as absent, so both "" and a missing attribute give
            // null.
            val customName = VTDHelp.getStringForAttribute(vn, "name").let {
                if (it.isNullOrEmpty()) null else it
            }

            var missingContentResult: UdfParseResult.Failure? = null

            val udfDefinitions = mutableListOf<SyncUdfDefinition>()
            // Taken before descending, and restored after the loop whether or not any
            // udfdefinition child was found.
            val definitionCursor = BookMark(vn)
            if (VTDHelpKt.navigateToPath(vn, "udfdefinition")) {
                val startCursor = BookMark(vn)
                do {
                    val udfStartCursor = BookMark(vn)
                    if (missingContentResult == null) {
                        val parsedUdf = SyncUdfDefinition.parseUdfDefinition(BookMark(vn))
                        when (parsedUdf) {
                            is UdfParseResult.Success -> {
                                udfDefinitions.add(parsedUdf.value)
                            }
                            is UdfParseResult.Failure -> {
                                missingContentResult = parsedUdf
                            }
                        }
                    }
                    // Undoes any movement made inside the definition parse so the sibling step
                    // starts from this definition.
                    udfStartCursor.setCursorPosition()
                } while (VTDHelp.toNextSibling(vn))
                startCursor.setCursorPosition()
            }
            definitionCursor.setCursorPosition()

            if (missingContentResult != null) {
                return missingContentResult
            }

            return UdfParseResult.Success(
                SyncUdfDefinitionSet(
                    usn = usn,
                    customName = customName,
                    udfDefinitions = udfDefinitions
                )
            )
        }
    }
}
