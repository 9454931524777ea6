/*
 * Sort option for a decimal user defined field: rows are compared by their whole stored number,
 * and postProcessResults fills the values and writes each as two-decimal text with the optional
 * currency symbol and unit.
 */
package com.renvinia.android.sorting

import com.renvinia.android.database.Database
import com.renvinia.android.database.udfFillIntValues
import com.renvinia.android.util.toBigDecimalWithNumDecimals
import com.renvinia.android.database.PartialResult
import com.renvinia.android.entity.UdfDefinitionBase
import org.apache.commons.collections4.comparators.ComparatorChain

/**
 * Sorts by a decimal user defined field, stored as a whole number with two implied decimals.
 */
abstract class UdfSortOptionDecimal(val udfDefinition: UdfDefinitionBase, val currencySymbol: String? = null, val unit: String? = null)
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
            // The whole number becomes a value with two decimals before formatting, so a stored
            // 1250 with currency symbol "€" and no unit shows as "€ 12.50".
            result.cellField = formatUdfSortValue(toBigDecimalWithNumDecimals(result.sortNumber, 2).toString(), currencySymbol, unit)
        }
    }
}
