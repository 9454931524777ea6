/*
 * Maps the udfLookupSingle table, linking a collectible to one udfLookup value by lookupId under a
 * udfId. Unlike the multi variant it has no sequence column, so its links carry no order, and id
 * is generated by the database.
 */
package com.renvinia.android.entity

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = UdfLookupSingleBase.TABLE_NAME)
abstract class UdfLookupSingleBase {
    @DatabaseField(columnName = FIELD_ID, generatedId = true)
    var id = 0
    @DatabaseField(columnName = FIELD_COLLECTIBLE_ID, index = true)
    var collectibleId = 0
    @DatabaseField(columnName = FIELD_UDF_LOOKUP_ID, index = true)
    var lookupId = 0
    @DatabaseField(columnName = FIELD_UDF_ID, index = true)
    var udfId = 0

    companion object {
        const val TABLE_NAME = "udfLookupSingle"
        const val FIELD_ID = "id"
        const val FIELD_COLLECTIBLE_ID = "collectible_id"
        const val FIELD_UDF_LOOKUP_ID = "lookup_id"
        const val FIELD_UDF_ID = "udf_id"
    }
}
