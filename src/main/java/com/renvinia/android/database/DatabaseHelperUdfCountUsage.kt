/*
 * Counts the rows of a single- or multi-value user-defined field that reference one lookup item,
 * matching both udf_id and lookup_id in that storage type's table.
 */
package com.renvinia.android.database

import com.renvinia.android.entity.UdfDefinitionBase
import com.renvinia.android.entity.UdfLookupBase
import com.renvinia.android.udf.UdfStorageType
import java.sql.SQLException

@Throws(SQLException::class)
suspend fun DatabaseHelper.udfCountUsage(udfDefinition: UdfDefinitionBase, lookupItem: UdfLookupBase): Int {
    val results = when (udfDefinition.storageType) {
        UdfStorageType.SINGLEVALUE -> {
            getDaoForClass(udfLookupSingleClass)
                .queryBuilder()
                .where().eq("udf_id", udfDefinition.id)
                .and().eq("lookup_id", lookupItem.id)
                .countOf()
        }
        UdfStorageType.MULTIVALUE -> {
            getDaoForClass(udfLookupMultiClass)
                .queryBuilder()
                .where().eq("udf_id", udfDefinition.id)
                .and().eq("lookup_id", lookupItem.id)
                .countOf()
        }
        else -> error("Invalid UdfStorageType")
    }

    // countOf returns a Long, which is narrowed to Int.
    return results.toInt()
}
