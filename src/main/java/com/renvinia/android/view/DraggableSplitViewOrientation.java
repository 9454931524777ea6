/*
 * Split axes for DraggableSplitView: HORIZONTAL stacks panes top and bottom, VERTICAL places them
 * side by side, with Kotlin-style entries access.
 */
package com.renvinia.android.view;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum DraggableSplitViewOrientation
{
	HORIZONTAL, VERTICAL;

	private static final EnumEntries<DraggableSplitViewOrientation> ENTRIES = EnumEntriesKt.enumEntries(values());

	public static EnumEntries<DraggableSplitViewOrientation> getEntries()
	{
		return ENTRIES;
	}
}
