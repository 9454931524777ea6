/*
 * Three key levels, each with a stored identifier and a display name. Both companion lookups fall
 * back to NO for anything they do not recognize.
 */
package com.renvinia.android.enums

import com.renvinia.XMLStringBuilder

enum class Key constructor(val identifier: Int, val displayName: String) {
    NO(0, "No"),
    MINOR(1, "Minor"),
    MAJOR(2, "Major");

    fun toTemplateXml(builder: XMLStringBuilder, setNumber: String) {
        // Nothing is written for the key.
    }

    companion object {

        fun getDefaultKey(): Key {
            return NO
        }

        @JvmStatic
        fun getKeyForIdentifier(identifier: Int): Key {
            return when (identifier) {
                0 -> NO
                1 -> MINOR
                2 -> MAJOR
                else -> NO
            }
        }

        @JvmStatic
        fun getKeyForName(name: String?): Key {
            // Only the exact uppercase constant names match, so "Minor" or null give NO.
            return when (name) {
                "NO" -> NO
                "MINOR" -> MINOR
                "MAJOR" -> MAJOR
                else -> NO
            }
        }

        fun getOrderedKeys(): List<Key> {
            // The order follows the identifiers, 0 to 2.
            return listOf(NO, MINOR, MAJOR)
        }
    }

}
