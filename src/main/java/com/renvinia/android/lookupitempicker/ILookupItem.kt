package com.renvinia.android.lookupitempicker

/**
 * Item shown in a lookup picker, with separate display and sort names.
 */
interface ILookupItem {
    val id: Int
    /**
     * Nullable, so callers must handle an item without a display name.
     */
    val displayName: String?
    val normalizedDisplayName: String?
    val rawSortName: String?
    fun setDisplayNameAndSortName(displayName: String?, sortName: String?)
    val generatedSortName: String?
}
