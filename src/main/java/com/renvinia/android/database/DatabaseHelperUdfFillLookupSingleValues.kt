/*
 * Copies each collectible's value for one single-value lookup UDF into the sortString of its
 * PartialResult. IDs are queried in chunks of 100. Each query left-joins the collectible table to
 * this UDF's udfLookupSingle rows and then to udfLookup for the value text. Each returned row is
 * routed back to its PartialResult through a map keyed by ID.
 */
package com.renvinia.android.database

import com.renvinia.android.entity.UdfDefinitionBase
import com.renvinia.android.util.ListUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun DatabaseHelper.udfFillLookupSingleValues(partialResults: List<PartialResult>, udfDefinition: UdfDefinitionBase) = withContext(Dispatchers.IO) {

    val partialResultMap = hashMapOf<Int, PartialResult>().apply {
        partialResults.forEach { put(it.id, it) }
    }

    ListUtil.splitList(partialResults, 100).forEach { subList ->
        val query = "SELECT ${collectibleTableName}.id as collid, udfLookup.value FROM ${collectibleTableName}" +
                " LEFT JOIN (SELECT * FROM udfLookupSingle WHERE udfLookupSingle.udf_id = ${udfDefinition.id})" +
                " as FILTERED ON ${collectibleTableName}.id = FILTERED.collectible_id LEFT JOIN udfLookup ON FILTERED.lookup_id = udfLookup.id" +
                " WHERE ${DatabaseHelper.compileColumns(collectibleTableName, "id")} in (${subList.map{ it.id }.joinToString(",")})"

        rawQuery(query) { _, c ->
            val collectibleId = c.getInt(0)
            val partialResult = partialResultMap[collectibleId]
            // The value is NULL when a collectible has no stored lookup, because both joins are
            // left joins.
            partialResult?.sortString = c.getString(1)
        }
    }

}
