/*
 * Finds the collectibles whose stored value for one definition points at one lookup item. It picks
 * the single- or multi-value link table by the definition's storage type. It selects
 * collectible_id from rows matching that definition's udf_id and the item's lookup_id, and uses
 * that subquery as an IN filter on the collectible table, all on the IO dispatcher.
 */
package com.renvinia.android.database

import com.renvinia.android.entity.Collectible
import com.renvinia.android.entity.UdfDefinitionBase
import com.renvinia.android.entity.UdfLookupBase
import com.renvinia.android.udf.UdfStorageType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun DatabaseHelper.udfGetCollectiblesForLookupItem(udfDefinition: UdfDefinitionBase, lookupItem: UdfLookupBase): List<Collectible> = withContext(Dispatchers.IO) {
    // Any other storage type throws IllegalArgumentException before any query runs.
    val lookupClass = when (udfDefinition.storageType) {
        UdfStorageType.SINGLEVALUE -> udfLookupSingleClass
        UdfStorageType.MULTIVALUE -> udfLookupMultiClass
        else -> throw IllegalArgumentException("Invalid UdfStorageType")
    }

    // single- and multi-value lookup tables share the same column names
    val collectibleColumn = when (udfDefinition.storageType) {
        UdfStorageType.SINGLEVALUE, UdfStorageType.MULTIVALUE -> "collectible_id"
        else -> throw IllegalArgumentException("Invalid UdfStorageType")
    }
    val udfColumn = when (udfDefinition.storageType) {
        UdfStorageType.SINGLEVALUE, UdfStorageType.MULTIVALUE -> "udf_id"
        else -> throw IllegalArgumentException("Invalid UdfStorageType")
    }
    val lookupColumn = when (udfDefinition.storageType) {
        UdfStorageType.SINGLEVALUE, UdfStorageType.MULTIVALUE -> "lookup_id"
        else -> throw IllegalArgumentException("Invalid UdfStorageType")
    }

    val builder = getDaoForClass(lookupClass).queryBuilder()
    builder.selectColumns(collectibleColumn).where().eq(udfColumn, udfDefinition.id).and().eq(lookupColumn, lookupItem.id)

    // With DISTINCT and IN, a collectible linked by several rows is returned once.
    getDaoForClass(collectibleClass).queryBuilder()
        .distinct().where().`in`("id", builder)
        .query()
}
