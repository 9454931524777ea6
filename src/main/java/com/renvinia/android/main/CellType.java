/*
 * Kinds of list cell, each mapped to a fixed integer view type from 0 to 5 in declaration order.
 */
package com.renvinia.android.main;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum CellType {
  SEARCH(0), TOTALS(1), ALL(2), NONE(3), HEADER(4), SERIES(5);

  /**
   * Built once from values() to back the Kotlin entries API.
   */
  private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

  private final int itemViewType;

  CellType(int itemViewType) {
    this.itemViewType = itemViewType;
  }

  public static EnumEntries getEntries() {
    return $ENTRIES;
  }

	public final int getItemViewType() {
		return itemViewType;
	}
}
