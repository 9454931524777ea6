/*
 * Reads typed values from Connect or core XML through VTDHelp lookups on a VTDNav cursor.
 */
package com.renvinia.android

import com.renvinia.android.util.VTDHelp
import com.ximpleware.VTDNav
import java.math.BigDecimal

class XMLImport {
	companion object {
		@JvmStatic
		fun parseBooleanFromConnectXml(nav: VTDNav, tagName: String): Boolean {
			// True only when boolvalue equals "1"; a missing attribute reads as false.
			return "1" == VTDHelp.attributeForNameAtChild(nav, tagName, "boolvalue")
		}

		@JvmStatic
		fun parseDecimalFromConnectXml(nav: VTDNav, tagName: String): BigDecimal? {
			val text = VTDHelp.textForTag(nav, tagName)
			if (text != null) {
				// Unparseable text, e.g. "1,5", is logged and yields null.
				try {
					return BigDecimal(text)
				} catch (e: Exception) {
					e.printStackTrace()
				}
			}
			return null
		}

		// Core XML decimals are parsed the same way as Connect XML decimals
		@JvmStatic
		fun parseDecimalFromCoreXml(nav: VTDNav, tagName: String): BigDecimal? {
			return parseDecimalFromConnectXml(nav, tagName)
		}
	}
}
