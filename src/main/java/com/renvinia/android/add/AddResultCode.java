package com.renvinia.android.add;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Outcome of adding one search result; NONE means it was added.
 */
public enum AddResultCode {

	NONE,					/// Search result was added successfully
	INVALID_XML,			/// The XML to analyze wasn't valid
	WAIT_FOR_USER_INPUT,	/// More input needed from the user
	INTERNAL_ERROR,			/// There was an internal app error that caused the function to not add the result
    DB_LIMIT;               /// When the collection had exceeded its max capacity

    /**
     * Entry list built once from values() for Kotlin's entries API.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
