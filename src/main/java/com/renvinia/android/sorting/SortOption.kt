/*
 * The base class for one way of sorting the collection. A subclass names the extra columns, joins
 * and raw where clause its query needs, then creates and fills a typed partial result for each
 * row. It also supplies the comparator chain that orders the loaded results, and the section
 * titles for a sectioned list. T ties the results a subclass creates to the ones its update,
 * section and post-processing hooks receive.
 */
package com.renvinia.android.sorting

import com.renvinia.android.database.Database
import com.renvinia.android.database.DatabaseHelper
import com.renvinia.android.database.PartialResult
import com.renvinia.android.entity.Collectible
import com.renvinia.android.util.Prefs
import com.j256.ormlite.stmt.QueryBuilder
import org.apache.commons.collections4.comparators.ComparatorChain
import java.util.Collections
import java.util.Locale

abstract class SortOption<T : PartialResult>(
    val displayName: String,
    val sortOptionIdentifier: String,
    val mHasSections: Boolean,
    val defaultSortAsc: Boolean,
    val sortClass: SortClass
) {

    abstract fun shouldShowInListView(): Boolean

    fun hasSections(): Boolean {
        return mHasSections
    }

    open fun performJoinsForQueryBuilder(dbHelper: DatabaseHelper, queryBuilder: QueryBuilder<out Collectible, Int>) {
        // no joins by default
    }

    abstract fun getNewPartialResult(index: Int): T

    open fun getPartialResultsColumns(): List<String> {
        return emptyList()
    }

    open fun updatePartialResult(result: T, cursor: DatabaseHelper.WrappedCursor, firstColumn: Int, prefs: Prefs) {
        // nothing to do by default
    }

    open fun getAdditionalWhereStatementRaw(): String? {
        return null
    }

    public abstract fun getComparatorChain(ordered: Boolean, sortSettings: SortSettings): ComparatorChain<*>

    /**
     * Sorts in place through unchecked casts, so the list passed in must really be mutable, or
     * Collections.sort throws. It must also hold the result subclass the chain's comparators
     * expect. The sort is stable, so elements the chain treats as equal keep their incoming order.
     */
    fun sort(collectionList: List<PartialResult>, ascending: Boolean, sortSettings: SortSettings) {
        Collections.sort(collectionList as MutableList<PartialResult>, this.getComparatorChain(ascending, sortSettings) as Comparator<PartialResult>)
    }

    fun getDefaultAZSectionTitles(): List<String> {
        return DEFAULT_AZ_SECTION_TITLES
    }

    open fun getSectionTitlesForDirection(sortedAscending: Boolean): List<String> {
        return getDefaultAZSectionTitles()
    }

    open fun getSectionTitleForResult(result: T, partialResultSortSettings: SortSettings): String {
        return ""
    }

    open suspend fun postProcessResults(resultList: List<T>, database: Database) {
        // do nothing
    }

    companion object {
        /**
         * Holds 27 titles: "#" then A to Z. Each letter is uppercased with the default locale when
         * the companion first initialises; for example, i = 0 gives 'a' and then "A".
         */
        val DEFAULT_AZ_SECTION_TITLES: List<String> = buildList {
            add("#")
            for (i in 0 until 26) {
                val c = 'a' + i
                val display = c.toString().uppercase(Locale.getDefault())
                add(display)
            }
        }
    }
}
