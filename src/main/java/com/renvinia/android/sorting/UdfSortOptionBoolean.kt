/*
 * Sort option for a boolean user defined field: getComparatorChain compares rows with
 * COMPARATOR_SORT_NUMBER, and postProcessResults fills the rows with the field's values and then
 * sets each row's list cell text.
 */
package com.renvinia.android.sorting

import com.renvinia.android.database.Database
import com.renvinia.android.database.udfFillIntValues
import com.renvinia.android.database.PartialResult
import com.renvinia.android.entity.UdfDefinitionBase
import org.apache.commons.collections4.comparators.ComparatorChain

/**
 * Sorts by the yes/no value of a boolean user defined field, stored as 1 or 0.
 */
abstract class UdfSortOptionBoolean(val udfDefinition: UdfDefinitionBase)
    : SortOption<PartialResult>(udfDefinition.name, SORT_OPTION_IDENTIFIER_PREFIX + udfDefinition.uuid, false, false, SortClass.NUMBER) {

    override fun shouldShowInListView(): Boolean {
        return true
    }

    override fun getComparatorChain(ordered: Boolean, sortSettings: SortSettings): ComparatorChain<*> {
        return udfComparatorChain(sortSettings, PartialResult.COMPARATOR_SORT_NUMBER, ordered)
    }

    override suspend fun postProcessResults(resultList: List<PartialResult>, database: Database) {
        // This has to run before the loop, which reads the sortNumber left on each row.
        udfFillIntValues(database.helper, resultList, udfDefinition)
        for (result in resultList) {
            // Only a stored 1 shows the field's name; 0, or any other number, leaves the cell
            // empty.
            result.cellField = if (result.sortNumber == 1) udfDefinition.name else ""
        }
    }
}
