/*
 * Holds one character read from an XML document through VTD-XML navigation, plus a label for
 * display. The companion walks each character element under mainsection/characters of a comic
 * bookmark and reads its child fields. Afterwards it restores the bookmark's cursor, so callers
 * can keep navigating from the comic node.
 */
package com.renvinia.android.add

import com.renvinia.android.util.VTDHelp
import com.renvinia.android.util.getIntForPath
import com.renvinia.android.util.getStringForPath
import com.renvinia.android.util.navigateToPath
import com.ximpleware.BookMark

internal data class ParsedCharacter(
        val coreId: Int,
        val name: String?,
        val sortName: String?,
        val realName: String?
) {

    val displayString: String
        get() {
            // A name A with a real name B gives "A (B)". An empty real name gives just the name,
            // or an empty string when the name is null.
            if (!realName.isNullOrEmpty())
                return name + " (" + realName + ")"
            return name ?: ""
        }

    companion object {

        fun getParsedCharactersFor(comicBookMark: BookMark): List<ParsedCharacter> {
            val result = ArrayList<ParsedCharacter>()

            val vn = comicBookMark.nav

            if (navigateToPath(vn, "mainsection/characters/character")) {
                do {
                    val characterMark = BookMark(vn)

                    // Missing fields become 0 or empty strings, so parsed entries never carry null
                    // names.
                    val coreId = getIntForPath(vn, "coreid") ?: 0
                    val characterName = getStringForPath(vn, "name") ?: ""
                    val sortName = getStringForPath(vn, "sortname") ?: ""
                    val realName = getStringForPath(vn, "realname") ?: ""

                    result.add(ParsedCharacter(coreId, characterName, sortName, realName))

                    // The path lookups move the cursor, so it is reset to the character element
                    // before stepping to its next sibling.
                    characterMark.setCursorPosition()
                } while (VTDHelp.toNextSibling(vn))
            }

            comicBookMark.setCursorPosition()
            return result
        }
    }

}
