/*
 * Fills the year, month and day sort fields of each PartialResult from one user defined field's
 * udfDate rows. Ids are sent in chunks of up to 100, and each returned row is matched back to its
 * result through an id map built once for the whole list.
 */
package com.renvinia.android.database

import com.renvinia.android.entity.UdfDefinitionBase
import com.renvinia.android.util.ListUtil

// Loads the date value of the given user defined field into the sort fields of the results, 100 ids per query
internal suspend fun udfFillDateValues(helper: DatabaseHelper, partialResults: List<PartialResult>, udfDefinition: UdfDefinitionBase) {
    val map = partialResults.associateBy { i -> i.id }
    for (list in ListUtil.splitList(partialResults, 100)) {
        val sql = buildString {
            append("SELECT ")
            append(helper.getCollectibleTableName())
            append(".id as collid, FILTERED.year, FILTERED.month, FILTERED.day FROM ")
            append(helper.getCollectibleTableName())
            // The LEFT JOIN keeps collectibles that lack a date for this field, so they are still
            // returned, with null date columns.
            append(" LEFT JOIN (SELECT * FROM udfDate WHERE udf_id = ")
            append(udfDefinition.id)
            append(") as FILTERED ON ")
            append(helper.getCollectibleTableName())
            append(".id = FILTERED.collectible_id WHERE ")
            append(DatabaseHelper.compileColumns(helper.getCollectibleTableName(), "id"))
            append(" in (")
            append(list.joinToString(separator = ",") { i -> i.id.toString() })
            append(")")
        }

        helper.rawQuery(sql) { index, cursor -> setSortDatesFromCursor(map, index, cursor) }
    }

}

private fun setSortDatesFromCursor(map: Map<Int, PartialResult>, index: Int, cursor: DatabaseHelper.WrappedCursor) {
    // A row whose collid is not in the map is skipped by the safe calls.
    val result = map[cursor.getInt(0)]
    result?.sortYear = cursor.getInt(1)
    result?.sortMonth = cursor.getInt(2)
    result?.sortDay = cursor.getInt(3)
}
