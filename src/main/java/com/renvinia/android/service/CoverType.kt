/*
 * Lists the cover kinds and maps a stored name back to its kind, falling back to FRONT for unknown
 * names.
 */
package com.renvinia.android.service

enum class CoverType {
	FRONT,
	BACK,
	BACKDROP,
	BOX_SET_FRONT,
	BOX_SET_BACK;

	companion object {
		private val nameMap: Map<String, CoverType> = CoverType.values().associateBy { it.name }
		fun fromName(name: String): CoverType = nameMap[name] ?: FRONT
	}
}
