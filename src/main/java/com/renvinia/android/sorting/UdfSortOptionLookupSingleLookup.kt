/*
 * Sort option for a single choice user defined field: rows are compared with
 * COMPARATOR_SORT_STRING, and postProcessResults fills each row's chosen value and shows it in the
 * list cell.
 */
package com.renvinia.android.sorting

import com.renvinia.android.database.Database
import com.renvinia.android.database.udfFillLookupSingleValues
import com.renvinia.android.database.PartialResult
import com.renvinia.android.entity.UdfDefinitionBase
import org.apache.commons.collections4.comparators.ComparatorChain

/**
 * Sorts by the chosen value of a single choice user defined field.
 */
abstract class UdfSortOptionLookupSingleLookup(val udfDefinition: UdfDefinitionBase)
    : SortOption<PartialResult>(udfDefinition.name, SORT_OPTION_IDENTIFIER_PREFIX + udfDefinition.uuid, false, true, SortClass.TEXT) {

    override fun shouldShowInListView(): Boolean {
        return true
    }

    override fun getComparatorChain(ordered: Boolean, sortSettings: SortSettings): ComparatorChain<*> {
        return udfComparatorChain(sortSettings, PartialResult.COMPARATOR_SORT_STRING, ordered)
    }

    override suspend fun postProcessResults(resultList: List<PartialResult>, database: Database) {
        // This is called as an extension on the helper, and it has to run before the loop, which
        // reads sortString.
        database.helper.udfFillLookupSingleValues(resultList, udfDefinition)
        for (result in resultList) {
            // A null sortString becomes an empty cell.
            result.cellField = result.sortString ?: ""
        }
    }
}
