/*
 * Lists the choices for downloading key info, from none, to major keys only, to major and minor
 * keys, each with a label and an integer identifier. The default is MAJOR_AND_MINOR, but an
 * unrecognized identifier maps to NO.
 */
package com.renvinia.android.enums

enum class DownloadKeyInfoPreference(val title: String, val identifier: Int) {
    NO("No", 0),
    MAJOR("Major Keys only", 1),
    MAJOR_AND_MINOR("Minor & Major Keys", 2);

    companion object {
        @JvmStatic
        val defaultDownloadKeyInfoPreference: DownloadKeyInfoPreference = MAJOR_AND_MINOR

        @JvmStatic
        val orderedPreferences: List<DownloadKeyInfoPreference>
            get() = mutableListOf(NO, MAJOR, MAJOR_AND_MINOR)

        @JvmStatic
        fun getDownloadKeyInfoPreferenceForIdentifier(identifier: Int): DownloadKeyInfoPreference {
            return when (identifier) {
                0 -> NO
                1 -> MAJOR
                2 -> MAJOR_AND_MINOR
                else -> NO
            }
        }
    }
}
