/*
 * Turns the lookup items of a button-group or select user-defined field into sync items that carry
 * the display name, raw sort name and sequence. Any other control type gives an empty list.
 */
package com.renvinia.android.database

import com.renvinia.android.entity.UdfDefinitionBase
import com.renvinia.android.service.SyncUdfLookupItem
import com.renvinia.android.udf.UdfControlType
import java.util.Objects

suspend fun DatabaseHelper.getSyncUdfLookupItems(udfDefinition: UdfDefinitionBase): List<SyncUdfLookupItem> {
	if (udfDefinition.controlType == UdfControlType.BUTTONGROUP || udfDefinition.controlType == UdfControlType.SELECT) {
		val lookupItemList = udfGetLookupItems(udfDefinition)
		
		val syncLookupItems: MutableList<SyncUdfLookupItem> = ArrayList()
		
		for (lookupItem in lookupItemList) {
			// A null display name throws NullPointerException here, so the whole call fails rather
			// than skipping that item.
			syncLookupItems.add(SyncUdfLookupItem(
				Objects.requireNonNull<String>(lookupItem.displayName),
				lookupItem.rawSortName,
				lookupItem.sequence)
			)
		}
		
		return syncLookupItems
	}
	return emptyList()
}
