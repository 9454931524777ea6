/*
 * Maps one row of the udfLookup table, a selectable value tied to a udf by udfId, and presents it
 * as an ILookupItem whose display name is value and whose raw and generated sort names are both
 * valueSort. Text enters through setValueAndSort, directly or through setDisplayNameAndSortName,
 * which stores the value and sort text and then derives the two normalized columns from them.
 */
package com.renvinia.android.entity

import android.text.TextUtils
import com.renvinia.CLZStringUtils
import com.renvinia.android.lookupitempicker.ILookupItem
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = UdfLookupBase.TABLE_NAME)
abstract class UdfLookupBase : ILookupItem {
    @DatabaseField(columnName = FIELD_ID, generatedId = true)
    override var id = 0
    @DatabaseField(columnName = FIELD_UDF_ID, index = true)
    var udfId = 0
    @DatabaseField(columnName = FIELD_SEQUENCE)
    var sequence = 0
    /**
     * Writable only from inside the class, so outside code changes it through setValueAndSort,
     * which also refreshes the normalized columns.
     */
    @DatabaseField(columnName = FIELD_VALUE, index = true)
    var value: String? = null
        private set
    @DatabaseField(columnName = FIELD_VALUE_NORMALIZED)
    var valueNormalized: String? = null
    @DatabaseField(columnName = FIELD_VALUE_SORT)
    var valueSort: String? = null
        private set
    @DatabaseField(columnName = FIELD_VALUE_SORT_NORMALIZED)
    var valueSortNormalized: String? = null

    override val displayName: String?
        get() = value

    override val rawSortName: String?
        get() = valueSort

    override val generatedSortName: String?
        get() = valueSort

    override val normalizedDisplayName: String?
        get() = valueNormalized

    /**
     * Both fields are set before normalizing because the normalization step reads value and
     * valueSort from the fields, not from these arguments.
     */
    fun setValueAndSort(value: String?, sortName: String?) {
        this.value = value
        valueSort = sortName

        generateNormalizedDisplayNameAndSortName()
    }

    override fun setDisplayNameAndSortName(name: String?, sortName: String?) {
        setValueAndSort(name, sortName)
    }

    fun generateNormalizedDisplayNameAndSortName() {
        valueNormalized = CLZStringUtils.normalizeForSearchingAndSortingNotNull(value)

        // A null or empty sort text falls back to the display text: setValueAndSort("Bee", null)
        // leaves valueSortNormalized equal to valueNormalized, while a sort text of "Bee, A" is
        // normalized on its own.
        if (!TextUtils.isEmpty(valueSort)) {
            valueSortNormalized = CLZStringUtils.normalizeForSearchingAndSortingNotNull(valueSort)
        } else {
            // normalizedDisplayName returns valueNormalized, computed just above.
            valueSortNormalized = normalizedDisplayName
        }
    }

    fun prepareForDelete() {}

    companion object {
        const val TABLE_NAME = "udfLookup"
        const val FIELD_ID = "id"
        const val FIELD_UDF_ID = "udf_id"
        const val FIELD_SEQUENCE = "sequence"
        const val FIELD_VALUE = "value"
        const val FIELD_VALUE_NORMALIZED = "valueNormalized"
        const val FIELD_VALUE_SORT = "valueSort"
        const val FIELD_VALUE_SORT_NORMALIZED = "valueSortNormalized"
    }
}
