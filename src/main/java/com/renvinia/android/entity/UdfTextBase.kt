/*
 * Maps the udfText table, holding free text for one collectible under one udf. Both foreign ids
 * are indexed but value is not.
 */
package com.renvinia.android.entity

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = UdfTextBase.TABLE_NAME)
abstract class UdfTextBase {
    @DatabaseField(columnName = FIELD_ID, generatedId = true)
    var id = 0
    @DatabaseField(columnName = FIELD_COLLECTIBLE_ID, index = true)
    var collectibleId = 0
    @DatabaseField(columnName = FIELD_UDF_ID, index = true)
    var udfId = 0
    /**
     * Nullable, unlike the numeric variant, so absent text is stored as null.
     */
    @DatabaseField(columnName = FIELD_VALUE)
    var value: String? = null

    companion object {
        const val TABLE_NAME = "udfText"
        const val FIELD_ID = "id"
        const val FIELD_COLLECTIBLE_ID = "collectible_id"
        const val FIELD_UDF_ID = "udf_id"
        const val FIELD_VALUE = "value"
    }
}
