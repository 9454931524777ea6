/*
 * Mutable counts for each of the week dialog's six range cells.
 */
package com.renvinia.android.add

class WeekTotals(
	var earlierCount: Int = 0,
	var previousCount: Int = 0,
	var currentCount: Int = 0,
	var nextCount: Int = 0,
	var laterCount: Int = 0,
	var fullRangeCount: Int = 0
)
