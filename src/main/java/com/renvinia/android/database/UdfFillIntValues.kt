/*
 * Fills the sortNumber of each PartialResult from the udfNumber value stored for one user defined
 * field. The list is split into chunks of up to 100, each chunk becomes one query, and the cursor
 * callback writes each row's value onto the result found by id in a map shared across chunks.
 */
package com.renvinia.android.database

import com.renvinia.android.entity.UdfDefinitionBase
import com.renvinia.android.util.ListUtil

// Loads the number value of the given user defined field into the sort number of the results, 100 ids per query
internal suspend fun udfFillIntValues(helper: DatabaseHelper, partialResults: List<PartialResult>, udfDefinition: UdfDefinitionBase) {
    val map = partialResults.associateBy { i -> i.id }
    for (list in ListUtil.splitList(partialResults, 100)) {
        val sql = buildString {
            append("SELECT ")
            append(helper.getCollectibleTableName())
            append(".id as collid, FILTERED.value FROM ")
            append(helper.getCollectibleTableName())
            append(" LEFT JOIN (SELECT * FROM udfNumber WHERE udf_id = ")
            append(udfDefinition.id)
            append(") as FILTERED ON ")
            append(helper.getCollectibleTableName())
            append(".id = FILTERED.collectible_id WHERE ")
            append(DatabaseHelper.compileColumns(helper.getCollectibleTableName(), "id"))
            append(" in (")
            // Ids are joined into a comma list, so results with ids 4 and 9 give "in (4,9)".
            append(list.joinToString(separator = ",") { i -> i.id.toString() })
            append(")")
        }

        helper.rawQuery(sql) { index, cursor -> setSortNumberFromCursor(map, index, cursor) }
    }
}

private fun setSortNumberFromCursor(map: Map<Int, PartialResult>, index: Int, cursor: DatabaseHelper.WrappedCursor) {
    // Column 0 is collid and column 1 is the joined value, which is null when the collectible has
    // no number for this field.
    map[cursor.getInt(0)]?.sortNumber = cursor.getInt(1)
}
