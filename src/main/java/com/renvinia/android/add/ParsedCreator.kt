/*
 * Parses credit entries from comic XML into ParsedCreator values using VTD navigation. The string
 * entry point builds a navigator, moves to a comiclist/comic element and passes a bookmark to the
 * bookmark overload. That overload walks each mainsection/credits/credit sibling and reads the
 * person fields and role for each one.
 */
package com.renvinia.android.add

import com.renvinia.android.util.VTDHelp
import com.renvinia.android.util.getIntForPath
import com.renvinia.android.util.getStringForPath
import com.renvinia.android.util.navigateToPath
import com.ximpleware.BookMark
import com.ximpleware.VTDNav

internal data class ParsedCreator(val coreId: Int, val displayName : String, val sortName : String, val roleId : String) {
    companion object {
        fun getParsedCreatorsFor(xml: String): List<ParsedCreator> {
            val nav = VTDHelp.navigatorInRootForXMLString(xml) ?: return emptyList()
            // Only the comic element this navigation lands on is parsed; later comics in the list
            // are ignored.
            if (nav.navigateToPath("comiclist/comic")) {
                return getParsedCreatorsFor(BookMark(nav))
            }

            return emptyList()
        }

        fun getParsedCreatorsFor(comicBookMark : BookMark) : List<ParsedCreator> {
            val creators = ArrayList<ParsedCreator>()

            val nav: VTDNav = comicBookMark.nav!!

            if (nav.navigateToPath("mainsection/credits/credit")) {
                do {
                    val bookmark = BookMark(nav)

                    // Missing fields become 0 or an empty string, so the credit is still added.
                    val parsedCreator = ParsedCreator(nav.getIntForPath("person/coreid") ?: 0,
                            nav.getStringForPath("person/displayname") ?: "",
                            nav.getStringForPath("person/sortname") ?: "",
                            nav.getStringForPath("roleid") ?: ""
                    )

                    creators.add(parsedCreator)

                    // Return to the credit element before moving to the next one
                    bookmark.setCursorPosition()

                } while (VTDHelp.toNextSibling(nav))
            }

            // Puts the shared navigator back on the comic element, so callers that use the same
            // cursor can keep reading from it.
            comicBookMark.setCursorPosition()

            return creators
        }
    }
}
