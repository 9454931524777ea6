/*
 * Maps the udfLookupMulti table, which links a collectible to one udfLookup row by lookupId under
 * a given udfId, with sequence giving each link a position. Nothing here stops several rows from
 * sharing collectibleId and udfId, and only id is generated by the database.
 */
package com.renvinia.android.entity

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = UdfLookupMultiBase.TABLE_NAME)
abstract class UdfLookupMultiBase {
    @DatabaseField(columnName = FIELD_ID, generatedId = true)
    var id = 0
    @DatabaseField(columnName = FIELD_COLLECTIBLE_ID, index = true)
    var collectibleId = 0
    @DatabaseField(columnName = FIELD_UDF_LOOKUP_ID, index = true)
    var lookupId = 0
    @DatabaseField(columnName = FIELD_UDF_ID, index = true)
    var udfId = 0
    @DatabaseField(columnName = FIELD_SEQUENCE)
    var sequence = 0

    companion object {
        const val TABLE_NAME = "udfLookupMulti"
        const val FIELD_ID = "id"
        const val FIELD_COLLECTIBLE_ID = "collectible_id"
        const val FIELD_UDF_LOOKUP_ID = "lookup_id"
        const val FIELD_UDF_ID = "udf_id"
        const val FIELD_SEQUENCE = "sequence"
    }
}
