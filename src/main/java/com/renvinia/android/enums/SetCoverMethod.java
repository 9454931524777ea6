/*
 * Two ways of setting a cover, MOVE and COPY, with a Kotlin EnumEntries list built once from
 * values() and returned by getEntries.
 */
package com.renvinia.android.enums;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SetCoverMethod {
	MOVE, COPY;

	private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

	public static EnumEntries getEntries() {
		return $ENTRIES;
	}
}
