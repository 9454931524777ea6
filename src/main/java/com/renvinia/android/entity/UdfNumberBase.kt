/*
 * Maps the udfNumber table, storing an integer value for one collectible under one udf, with
 * collectibleId and udfId indexed so rows can be found by either.
 */
package com.renvinia.android.entity

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = UdfNumberBase.TABLE_NAME)
abstract class UdfNumberBase {
    @DatabaseField(columnName = FIELD_ID, generatedId = true)
    var id = 0
    @DatabaseField(columnName = FIELD_COLLECTIBLE_ID, index = true)
    var collectibleId = 0
    @DatabaseField(columnName = FIELD_UDF_ID, index = true)
    var udfId = 0
    /**
     * A primitive Int that defaults to 0, so an unset number cannot be told apart from a stored
     * zero.
     */
    @DatabaseField(columnName = FIELD_VALUE)
    var value = 0

    companion object {
        const val TABLE_NAME = "udfNumber"
        const val FIELD_ID = "id"
        const val FIELD_COLLECTIBLE_ID = "collectible_id"
        const val FIELD_UDF_ID = "udf_id"
        const val FIELD_VALUE = "value"
    }
}
