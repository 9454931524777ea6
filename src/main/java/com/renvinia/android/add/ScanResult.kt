/*
 * Holds scanned text plus an optional extension value.
 */
package com.renvinia.android.add

data class ScanResult(
	/**
	 * Scanned Text
	 */
	val text: String,
	val extension: String?,
)
