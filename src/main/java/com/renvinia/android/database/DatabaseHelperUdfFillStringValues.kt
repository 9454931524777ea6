/*
 * Copies each collectible's text value for one UDF into the sortString of its PartialResult,
 * querying udfText in chunks of 100 collectible IDs and routing each row back through a map keyed
 * by ID.
 */
package com.renvinia.android.database

import com.renvinia.android.entity.UdfDefinitionBase
import com.renvinia.android.util.ListUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun DatabaseHelper.udfFillStringValues(partialResults: List<PartialResult>, udfDefinition: UdfDefinitionBase) = withContext(Dispatchers.IO) {

    // Keyed by PartialResult id, so if two results share an id, the later one wins and only it
    // receives a value.
    val partialResultMap = hashMapOf<Int, PartialResult>().apply {
        partialResults.forEach { put(it.id, it) }
    }

    ListUtil.splitList(partialResults, 100).forEach { subList ->
        val query = "SELECT ${collectibleTableName}.id as collid, FILTERED.value FROM ${collectibleTableName}" +
                " LEFT JOIN (SELECT * FROM udfText WHERE udf_id = ${udfDefinition.id})" +
                " as FILTERED ON ${collectibleTableName}.id = FILTERED.collectible_id" +
                " WHERE ${DatabaseHelper.compileColumns(collectibleTableName, "id")} in (${subList.map{ it.id }.joinToString(",")})"

        rawQuery(query) { _, c ->
            val collectibleId = c.getInt(0)
            val partialResult = partialResultMap[collectibleId]
            // A collectible with no udfText row for this UDF still comes back from the left join,
            // with a NULL value.
            partialResult?.sortString = c.getString(1)
        }
    }

}
