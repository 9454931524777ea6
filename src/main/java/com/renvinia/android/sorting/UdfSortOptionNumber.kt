/*
 * Sort option for a whole number user defined field: rows are compared with
 * COMPARATOR_SORT_NUMBER, and postProcessResults fills the numbers and writes each one with its
 * optional currency symbol and unit.
 */
package com.renvinia.android.sorting

import com.renvinia.android.database.Database
import com.renvinia.android.database.udfFillIntValues
import com.renvinia.android.database.PartialResult
import com.renvinia.android.entity.UdfDefinitionBase
import org.apache.commons.collections4.comparators.ComparatorChain

/**
 * Sorts by a whole number user defined field; the currency symbol goes before and the unit after the value in the list cell.
 */
abstract class UdfSortOptionNumber(val udfDefinition: UdfDefinitionBase, val currencySymbol: String? = null, val unit: String? = null)
    : SortOption<PartialResult>(udfDefinition.name, SORT_OPTION_IDENTIFIER_PREFIX + udfDefinition.uuid, false, false, SortClass.NUMBER) {

    override fun shouldShowInListView(): Boolean {
        return true
    }

    override fun getComparatorChain(ordered: Boolean, sortSettings: SortSettings): ComparatorChain<*> {
        return udfComparatorChain(sortSettings, PartialResult.COMPARATOR_SORT_NUMBER, ordered)
    }

    override suspend fun postProcessResults(resultList: List<PartialResult>, database: Database) {
        udfFillIntValues(database.helper, resultList, udfDefinition)
        for (result in resultList) {
            // Unlike the duration option, 0 is shown. A value of 30 with unit "cm" and no symbol
            // gives "30 cm", and a null or empty symbol or unit adds nothing.
            result.cellField = formatUdfSortValue(result.sortNumber.toString(), currencySymbol, unit)
        }
    }
}
