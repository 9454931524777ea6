package com.renvinia.android.sorting

import com.renvinia.android.database.PartialResult
import org.apache.commons.collections4.comparators.ComparatorChain

/**
 * Sort options of user defined fields are told apart from the built-in ones by this prefix and the
 * field's uuid, so a stored choice survives a rename of the field.
 */
const val SORT_OPTION_IDENTIFIER_PREFIX = "udf_"

/**
 * The list cell text of a numeric user defined field, such as "$ 12.50" or "30 cm".
 */
fun formatUdfSortValue(value: String, currencySymbol: String?, unit: String?): String {
    val builder = StringBuilder()
    if (!currencySymbol.isNullOrEmpty()) {
        // A part is joined by one space only when present: value 5 with no symbol and unit g gives
        // "5 g".
        builder.append(currencySymbol).append(" ")
    }
    builder.append(value)
    if (!unit.isNullOrEmpty()) {
        builder.append(" ").append(unit)
    }
    return builder.toString()
}

/**
 * The comparator chain of a user defined field's sort option: its one comparator, reversed when
 * the list is not ordered (ascending).
 */
fun udfComparatorChain(sortSettings: SortSettings, comparator: Comparator<PartialResult>, ordered: Boolean): ComparatorChain<*> {
    val comparatorChain = sortSettings.createComparatorChain<PartialResult>()
    // The chain's flag reverses the comparator, so ordered false sorts descending.
    comparatorChain.addComparator(comparator, !ordered)
    return comparatorChain
}
