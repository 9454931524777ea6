/*
 * ORMLite mapping for the udfDate table, where each row holds a year, month and day as separate
 * integers for one user-defined field on one collectible. The column names are constants so that
 * queries can refer to them.
 */
package com.renvinia.android.entity

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = UdfDateBase.TABLE_NAME)
abstract class UdfDateBase {
    @DatabaseField(columnName = FIELD_ID, generatedId = true)
    var id = 0

    /**
     * Indexed so that all dates for one field definition can be looked up without a full scan.
     */
    @DatabaseField(columnName = FIELD_UDF_ID, index = true)
    var udfId = 0

    @DatabaseField(columnName = FIELD_YEAR)
    var year = 0

    @DatabaseField(columnName = FIELD_MONTH)
    var month = 0

    @DatabaseField(columnName = FIELD_DAY)
    var day = 0

    /**
     * Indexed so that all dates stored for one collectible can be found quickly.
     */
    @DatabaseField(columnName = FIELD_COLLECTIBLE_ID, index = true)
    var collectibleId = 0

    companion object {
        const val TABLE_NAME = "udfDate"

        const val FIELD_ID = "id"
        const val FIELD_UDF_ID = "udf_id"
        const val FIELD_YEAR = "year"
        const val FIELD_MONTH = "month"
        const val FIELD_DAY = "day"
        const val FIELD_COLLECTIBLE_ID = "collectible_id"
    }
}
