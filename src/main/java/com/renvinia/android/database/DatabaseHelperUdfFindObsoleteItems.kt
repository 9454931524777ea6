/*
 * Finds the lookup entries of one UDF that no stored value refers to any longer. The storage table
 * is chosen by the definition's storage type, and its lookup_id values for this UDF form a
 * subquery. The function returns the udfLookup rows of the same UDF whose id is not in that
 * subquery.
 */
package com.renvinia.android.database

import com.renvinia.android.entity.UdfDefinitionBase
import com.renvinia.android.entity.UdfLookupBase
import com.renvinia.android.udf.UdfStorageType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun DatabaseHelper.udfFindObsoleteItems(udfDefinition: UdfDefinitionBase): List<UdfLookupBase> = withContext(Dispatchers.IO) {
    val storageItemClass = when(udfDefinition.storageType) {
        UdfStorageType.SINGLEVALUE -> udfLookupSingleClass
        UdfStorageType.MULTIVALUE -> udfLookupMultiClass
        else -> error("Invalid UdfStorageType")
    }

    // Both storage types share the same column names, but any other type is still rejected here
    // with IllegalStateException.
    val lookupIdColumnName = when(udfDefinition.storageType) {
        UdfStorageType.SINGLEVALUE -> "lookup_id"
        UdfStorageType.MULTIVALUE -> "lookup_id"
        else -> error("Invalid UdfStorageType")
    }

    val udfIdColumnName = when(udfDefinition.storageType) {
        UdfStorageType.SINGLEVALUE -> "udf_id"
        UdfStorageType.MULTIVALUE -> "udf_id"
        else -> error("Invalid UdfStorageType")
    }

    val storageDAO = getDaoForClass(storageItemClass)
    // This builder is not run on its own; it is embedded as the NOT IN subquery below.
    val subQuery = storageDAO.queryBuilder().selectColumns(lookupIdColumnName).where().eq(udfIdColumnName, udfDefinition.id)
    val udfLookupDAO = getDaoForClass(udfLookupClass)

    udfLookupDAO.queryBuilder().where().eq("udf_id", udfDefinition.id).and().notIn("id", subQuery).query()
}
