/*
 * Works as a LookupItemFolder whose items report sort names. Both constructors pass their
 * arguments unchanged to the superclass, one with a QuerySubstituteHack and one without.
 */
package com.renvinia.android.folder

import com.renvinia.android.entity.LookUpItem

class LookUpItemSortNameFolder<T : LookUpItem> : LookupItemFolder<T> {

	constructor(name: String, folderName: String, itemClass: Class<T>, parentClass: Class<*>, fieldName: String, sortClass: Class<*>) : super(name, folderName, itemClass, parentClass, fieldName, sortClass)

	constructor(name: String, folderName: String, itemClass: Class<T>, parentClass: Class<*>, fieldName: String, sortClass: Class<*>, querySubstituteHack: LookupItemFolder.QuerySubstituteHack) : super(name, folderName, itemClass, parentClass, fieldName, sortClass, querySubstituteHack)

	/**
	 * Always true for this folder type.
	 */
	override fun folderItemsHaveSortNames(): Boolean {
		return true
	}
}
