/*
 * Parses one UDF definition element from a VTD-XML navigator into an immutable SyncUdfDefinition.
 * The uuid, storage, control and name attributes are required and read first, and a missing or
 * unrecognised value ends the parse with a Failure naming it. The optional attributes come next.
 * Then each item under the lookup child is parsed by SyncUdfLookupItem.parseUdfLookupItem, and the
 * first item failure is returned in place of the whole definition. Bookmarks save and restore
 * navigator positions while the item siblings are walked.
 */
package com.renvinia.android.service

import com.renvinia.android.udf.UdfControlType
import com.renvinia.android.udf.UdfStorageType
import com.renvinia.android.util.VTDHelp
import com.renvinia.android.util.VTDHelpKt
import com.ximpleware.BookMark

class SyncUdfDefinition(
    val uuid: String,
    val storageType: UdfStorageType,
    val controlType: UdfControlType,
    val name: String,
    val namePlural: String?,
    val displayType: String?,
    val sequence: Int,
    val lookupItems: List<SyncUdfLookupItem>
) {
    companion object {
        /**
         * Only the bookmark's navigator is used, so the parse reads whatever element that
         * navigator is currently on.
         */
        fun parseUdfDefinition(vtdCursor: BookMark): UdfParseResult<SyncUdfDefinition> {
            val vn = vtdCursor.nav

            // Required: uuid
            val uuid = VTDHelp.getStringForAttribute(vn, "uuid")
                ?: return UdfParseResult.Failure("UdfDefinition missing uuid attribute")

            // Required: storage
            val storageStr = VTDHelp.getStringForAttribute(vn, "storage")
                ?: return UdfParseResult.Failure("UdfDefinition missing storage attribute")
            // An identifier that fromIdentifier does not recognise yields null, which becomes a
            // Failure quoting the raw text.
            val storageType = UdfStorageType.fromIdentifier(storageStr)
                ?: return UdfParseResult.Failure("UdfDefinition has unknown storage type: $storageStr")

            // Required: control
            val controlStr = VTDHelp.getStringForAttribute(vn, "control")
                ?: return UdfParseResult.Failure("UdfDefinition missing control attribute")
            val controlType = UdfControlType.fromIdentifier(controlStr)
                ?: return UdfParseResult.Failure("UdfDefinition has unknown control type: $controlStr")

            // Required: name
            val name = VTDHelp.getStringForAttribute(vn, "name")
                ?: return UdfParseResult.Failure("UdfDefinition missing name attribute")

            // Optional: nameplural
            val namePlural = VTDHelp.getStringForAttribute(vn, "nameplural")

            // Optional: display
            val display = VTDHelp.getStringForAttribute(vn, "display")

            // Optional: sequence
            val sequence = VTDHelp.getIntForAttribute(vn, "sequence")

            // Holds the first failing lookup item; later items are not parsed once this is set.
            var missingContentResult: UdfParseResult.Failure? = null

            // Parse lookup items
            val lookupItems = mutableListOf<SyncUdfLookupItem>()
            // With no lookup child, the list stays empty and the definition still succeeds.
            if (VTDHelp.toFC(vn, "lookup")) {
                val childCursor = BookMark(vn)
                if (VTDHelpKt.navigateToPath(vn, "item")) {
                    val itemCursor = BookMark(vn)
                    do {
                        val itemStartCursor = BookMark(vn)
                        // After a failure the loop still walks the remaining siblings but skips
                        // parsing them. With items A, B and C where B fails, only A is added and
                        // B's failure is returned.
                        if (missingContentResult == null) {
                            val parsedItem = SyncUdfLookupItem.parseUdfLookupItem(BookMark(vn))
                            when (parsedItem) {
                                is UdfParseResult.Success -> {
                                    lookupItems.add(parsedItem.value)
                                }
                                is UdfParseResult.Failure -> {
                                    missingContentResult = parsedItem
                                }
                            }
                        }
                        // Parsing may move the navigator. Restoring to the item's start makes
                        // toNextSibling step from this item to the next one.
                        itemStartCursor.setCursorPosition()
                    } while (VTDHelp.toNextSibling(vn))
                    itemCursor.setCursorPosition()
                }
                childCursor.setCursorPosition()
            }

            // Any item failure wins over the attributes that parsed successfully.
            if (missingContentResult != null) {
                return missingContentResult
            }

            return UdfParseResult.Success(
                SyncUdfDefinition(
                    uuid = uuid,
                    storageType = storageType,
                    controlType = controlType,
                    name = name,
                    namePlural = namePlural,
                    displayType = display,
                    sequence = sequence,
                    lookupItems = lookupItems
                )
            )
        }
    }
}
