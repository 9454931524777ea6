/*
 * Fills the sortString of each PartialResult with lookup text from a user defined field that can
 * hold several values per collectible. For each chunk of up to 100 ids, a correlated subquery
 * picks one udfLookupMulti row per collectible, and that row is joined to udfLookup to get its
 * text.
 */
package com.renvinia.android.database

import com.renvinia.android.entity.UdfDefinitionBase
import com.renvinia.android.util.ListUtil

// Loads the first lookup value (by sequence) of the given user defined field into the sort string of the results
internal suspend fun udfFillLookupMultipleValues(helper: DatabaseHelper, partialResults: List<PartialResult>, udfDefinition: UdfDefinitionBase) {
    val map = partialResults.associateBy { i -> i.id }
    for (list in ListUtil.splitList(partialResults, 100)) {
        val sql = buildString {
            append("SELECT c.id as collid, l.value FROM ")
            append(helper.getCollectibleTableName())
            append(" c")
            // Picking a single id keeps each collectible to one row, even when it holds several
            // values.
            append(" LEFT JOIN udfLookupMulti m ON m.id = (SELECT id FROM udfLookupMulti WHERE collectible_id = c.id AND udf_id = ")
            append(udfDefinition.id)
            append(" ORDER BY sequence ASC LIMIT 1)")
            // Both LEFT JOINs keep collectibles that have no value, and these come back with a
            // null text column.
            append(" LEFT JOIN udfLookup l ON m.lookup_id = l.id WHERE ")
            append(DatabaseHelper.compileColumns("c", "id"))
            append(" in (")
            append(list.joinToString(separator = ",") { i -> i.id.toString() })
            append(")")
        }

        helper.rawQuery(sql) { index, cursor -> setSortStringFromCursor(map, index, cursor) }
    }
}

private fun setSortStringFromCursor(map: Map<Int, PartialResult>, index: Int, cursor: DatabaseHelper.WrappedCursor) {
    map[cursor.getInt(0)]?.sortString = cursor.getString(1)
}
