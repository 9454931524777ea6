/*
 * Three choices: no override, or always ascending, or always descending.
 */
package com.renvinia.android.enums;

public enum SortOrderOverride {

	NONE,
	ALWAYS_ASCENDING,
	ALWAYS_DESCENDING,
	
}
