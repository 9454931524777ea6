/*
 * Two scan modes, each with a numeric id; SINGLE is the default.
 */
package com.renvinia.android.util

enum class BarcodeScanMode(val id: Int) {
	QUEUE(0),
	SINGLE(1);

	companion object {
		val DEFAULT: BarcodeScanMode = SINGLE
	}
}
