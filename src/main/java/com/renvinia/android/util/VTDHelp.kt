/*
 * Reads strings, ints, decimals and cents from a VTD-XML document and walks over sibling elements.
 * A slash-separated path is split into segments, and each segment is passed to VTDHelp.toFC in
 * turn. Every reader and both loops save a BookMark first and restore it before returning, so the
 * caller's cursor is unchanged afterwards. navigateToPath is different: when it succeeds, it
 * leaves the cursor on the matched element.
 */
package com.renvinia.android.util

import com.ximpleware.BookMark
import com.ximpleware.VTDNav
import java.math.BigDecimal
import java.util.regex.Pattern

class VTDHelpKt {
	companion object {
		@JvmStatic
		fun getBigDecimalForPath(nav: VTDNav, path: String, attributeName: String? = null): BigDecimal? {
			// A missing value becomes an empty string before parsing, so the result for it depends
			// on PriceStringUtils.toDecimalRemoveCommas.
			return PriceStringUtils.toDecimalRemoveCommas(getStringForPath(nav, path, attributeName).orEmpty())
		}

		fun getIntForPath(nav: VTDNav, paths: List<String>, attributeName: String? = null): Int? {
			val bookMark = BookMark(nav)

			var intStr = getStringForPath(nav, paths, attributeName)

			// The string is split on every dot, trailing empty pieces are dropped, and the first
			// piece is kept: "12.50" gives ["12","50"] and so 12, while ".5" gives "" and so null.
			if (intStr != null && intStr.contains(".")) { // a decimal: keep only the part before the dot
				val decimalStr: String = intStr
				val compiledPattern = Pattern.compile("\\.")
				val matcher = compiledPattern.matcher(decimalStr)

				val strings = if (!matcher.find()) listOf(decimalStr) else {
					buildList {
						var start = 0
						do {
							add(decimalStr.substring(start, matcher.start()))
							start = matcher.end()
						} while (matcher.find())
						add(decimalStr.substring(start))
					}
				}

				val lastFoundIndex = strings.indices.reversed().firstOrNull {
					strings[it].isNotEmpty()
				} ?: -1

				val parts = strings.take(lastFoundIndex + 1)
				if (parts.isNotEmpty()) {
					intStr = parts[0]
				}
			}

			val retVal = intStr?.toIntOrNull()

			bookMark.setCursorPosition()

			return retVal
		}

		@JvmStatic
		fun getIntForPathNotNull(nav: VTDNav, path: String, attributeName: String? = null): Int {
			// A missing or unparsable value yields 0, so absence cannot be told apart from a real
			// zero.
			return getIntForPath(nav, path.split("/"), attributeName) ?: 0
		}

		@JvmStatic
		fun getPriceCentsForPath(nav: VTDNav, path: String, attributeName: String? = null): Int {
			val bigDecimal = getBigDecimalForPath(nav, path, attributeName) ?: BigDecimal.ZERO

			return PriceStringUtils.getCentsForDecimal(bigDecimal)
		}

		fun getStringForPath(nav: VTDNav, paths: List<String>, attributeName: String? = null): String? {
			if (paths.isEmpty()) return null

			val bookMark = BookMark(nav)

			// Any segment that is not found restores the cursor and returns null, so a partial
			// match never reads from an intermediate element.
			for (path in paths) {
				if (!VTDHelp.toFC(nav, path)) {
					bookMark.setCursorPosition()
					return null
				}
			}

			// A null or empty attributeName reads the element's text instead of an attribute.
			val result = if (!attributeName.isNullOrEmpty()) {
				VTDHelp.getStringForAttribute(nav, attributeName)
			} else {
				VTDHelp.text(nav)
			}

			bookMark.setCursorPosition()

			return result
		}

		@JvmStatic
		fun loop(nav: VTDNav, block: () -> Unit) {
			val bookMark = BookMark(nav)
			do {
				// Each pass restores the cursor to the node it started on, so block may navigate
				// freely without breaking the sibling walk.
				val nodeBookMark = BookMark(nav)
				block()
				nodeBookMark.setCursorPosition()
			} while (VTDHelp.toNextSibling(nav))
			bookMark.setCursorPosition()
		}

		@JvmStatic
		fun loopPath(nav: VTDNav, path: String, block: () -> Unit) {
			val bookMark = BookMark(nav)
			// If the path is not found, block never runs.
			if (navigateToPath(nav, path)) {
				val pathBookMark = BookMark(nav)
				do {
					val nodeBookMark = BookMark(nav)
					block()
					nodeBookMark.setCursorPosition()
				} while (VTDHelp.toNextSibling(nav))
				pathBookMark.setCursorPosition()
			}
			bookMark.setCursorPosition()
		}

		@JvmStatic
		fun navigateToPath(nav: VTDNav, path: String): Boolean {
			val bookMark = BookMark(nav)

			val pathsList = path.split("/")

			if (pathsList.isEmpty()) return false

			for (pathSection in pathsList) {
				val found = VTDHelp.toFC(nav, pathSection)

				if (!found) {
					bookMark.setCursorPosition()
					return false
				}
			}

			// Success leaves the cursor on the last matched element. Callers that need their
			// position back must save their own BookMark, as loopPath does.
			return true
		}

		@JvmStatic
		fun getStringForPath(nav: VTDNav, path: String, attributeName: String? = null): String? {
			return getStringForPath(nav, path.split("/"), attributeName)
		}

		@JvmStatic
		fun getIntForPath(nav: VTDNav, path: String, attributeName: String? = null): Int? {
			return getIntForPath(nav, path.split("/"), attributeName)
		}
	}
}
