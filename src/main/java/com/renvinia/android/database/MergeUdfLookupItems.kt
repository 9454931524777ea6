package com.renvinia.android.database

import com.renvinia.android.entity.Collectible
import com.renvinia.android.entity.UdfDefinitionBase
import com.renvinia.android.entity.UdfLookupBase
import com.renvinia.android.lookupitempicker.ILookupItem
import com.renvinia.android.udf.UdfStorageType
import com.j256.ormlite.dao.BaseDaoImpl
import com.j256.ormlite.dao.Dao

suspend fun DatabaseHelper.mergeUdfLookupItems(itemsToMerge:List<UdfLookupBase>, mergeDestination: UdfLookupBase, affectedCollectibles: MutableSet<Collectible>, udfDefinition:UdfDefinitionBase, lookupItemDao: Dao<UdfLookupBase, Int>) {
	// Items equal to the destination by id are skipped, so passing the destination in the list
	// never deletes it.
	for (item in itemsToMerge) {
		if (item.id != mergeDestination.id) {
			// make sure to keep track of affected collectibles and updating both the lookup item and collectibleudf records
			affectedCollectibles.addAll(udfGetCollectiblesForLookupItem(udfDefinition, item)) // keep track of collectibles affected by merge
			when (udfDefinition.storageType) {
				UdfStorageType.SINGLEVALUE -> {
					getDaoForClass(udfLookupSingleClass).updateBuilder().apply {
						where().eq("udf_id", udfDefinition.id).and().eq("lookup_id", item.id)
						updateColumnValue("lookup_id", mergeDestination.id)
						update()
					}
				}
				UdfStorageType.MULTIVALUE -> {
					getDaoForClass(udfLookupMultiClass).updateBuilder().apply {
						where().eq("udf_id", udfDefinition.id).and().eq("lookup_id", item.id)
						updateColumnValue("lookup_id", mergeDestination.id)
						update()
					}
				}
				else -> { }
			}
			// Deleted only after its lookup rows point at the destination, so no row refers to a
			// removed item.
			lookupItemDao.delete(item) // delete item
		}
	}

	// clean up any other duplicates
	try {
		// Repointing can leave several rows for one collectible: single value keeps one row per
		// udf and collectible, multi value one per udf, collectible and lookup. The row with the
		// highest id survives. Failures are only logged, so the merge itself stands.
		when (udfDefinition.storageType) {
			UdfStorageType.SINGLEVALUE -> {
				val tableName = (getDaoForClass(udfLookupSingleClass) as BaseDaoImpl<*, *>).tableConfig.tableName
				val query = "DELETE FROM $tableName WHERE id NOT IN (SELECT max(id) FROM $tableName GROUP BY udf_id, collectible_id)"
				writableDatabase.execSQL(query)
			}
			UdfStorageType.MULTIVALUE -> {
				val tableName = (getDaoForClass(udfLookupMultiClass) as BaseDaoImpl<*, *>).tableConfig.tableName
				val query = "DELETE FROM $tableName WHERE id NOT IN (SELECT max(id) FROM $tableName GROUP BY udf_id, collectible_id, lookup_id)"
				writableDatabase.execSQL(query)
			}
			else -> { }
		}
	} catch(ex: Exception) {
		ex.printStackTrace()
	}
}

/**
 * Merges the picked lookup items of a custom field into one, then saves each comic whose value
 * moved, marked dirty, as merge does for the other pick lists.
 */
suspend fun DatabaseHelper.udfMerge(udfDefinition: UdfDefinitionBase, lookUpItemsToMerge: List<ILookupItem>, mergeDestination: UdfLookupBase) {
	@Suppress("UNCHECKED_CAST")
	val lookupItemDao = getDaoForClass(udfLookupClass) as Dao<UdfLookupBase, Int>
	val affectedCollectibles: MutableSet<Collectible> = mutableSetOf()

	mergeUdfLookupItems(lookUpItemsToMerge.map { it as UdfLookupBase }, mergeDestination, affectedCollectibles, udfDefinition, lookupItemDao)

	for (c in affectedCollectibles) {
		val fetchedCollectible = getCollectible(c.id)
		fetchedCollectible.setDirty(true)
		saveCollectibleChanges(fetchedCollectible, true, true)
	}
}
