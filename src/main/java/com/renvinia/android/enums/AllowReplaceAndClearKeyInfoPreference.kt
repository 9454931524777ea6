/*
 * Lists the choices for replacing and clearing key info, each with a label and a stable integer
 * identifier for storage. The companion supplies NO as the default, the display order and the
 * mapping from identifier back to a choice.
 */
package com.renvinia.android.enums

enum class AllowReplaceAndClearKeyInfoPreference(val title: String, val identifier: Int) {
    NO("No", 0),
    REPLACE("Replace", 1),
    REPLACE_AND_CLEAR("Replace and Clear", 2);

    companion object {
        @JvmStatic
        val defaultAllowReplaceAndClearKeyInfoPreference = NO

        @JvmStatic
        val orderedPreferences = mutableListOf(NO, REPLACE, REPLACE_AND_CLEAR)

        @JvmStatic
        fun getAllowReplaceAndClearKeyInfoPreferenceForIdentifier(identifier: Int): AllowReplaceAndClearKeyInfoPreference {
            // Any identifier other than 0, 1 or 2, such as 5 or -1, maps to NO rather than
            // throwing.
            return when (identifier) {
                0 -> NO
                1 -> REPLACE
                2 -> REPLACE_AND_CLEAR
                else -> NO
            }
        }
    }
}
