/*
 * Sort option for a date user defined field: rows are compared with COMPARATOR_DATE, and
 * postProcessResults fills each row's date parts and then writes the date as localized text into
 * its list cell.
 */
package com.renvinia.android.sorting

import com.renvinia.android.database.Database
import com.renvinia.android.database.udfFillDateValues
import com.renvinia.CLZStringUtils
import com.renvinia.android.database.PartialResult
import com.renvinia.android.entity.UdfDefinitionBase
import org.apache.commons.collections4.comparators.ComparatorChain

/**
 * Sorts by the date of a date user defined field; unset dates sort before any set date.
 */
abstract class UdfSortOptionDate(val udfDefinition: UdfDefinitionBase)
    : SortOption<PartialResult>(udfDefinition.name, SORT_OPTION_IDENTIFIER_PREFIX + udfDefinition.uuid, false, false, SortClass.DATE) {

    override fun shouldShowInListView(): Boolean {
        return true
    }

    override fun getComparatorChain(ordered: Boolean, sortSettings: SortSettings): ComparatorChain<*> {
        return udfComparatorChain(sortSettings, PartialResult.COMPARATOR_DATE, ordered)
    }

    override suspend fun postProcessResults(resultList: List<PartialResult>, database: Database) {
        udfFillDateValues(database.helper, resultList, udfDefinition)
        for (result in resultList) {
            // The text is built from sortYear, sortMonth and sortDay after udfFillDateValues has
            // run; when localizedDate gives null, the cell gets an empty string rather than null.
            result.cellField = CLZStringUtils.localizedDate(result.sortYear, result.sortMonth, result.sortDay, true) ?: ""
        }
    }
}
