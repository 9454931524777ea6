/*
 * Gathers cover candidates for one series within one collection hash, on the IO dispatcher, and
 * groups them for cover selection. It queries every collectible of the series across all
 * collection statuses. Each row goes into one of six lists: in collection or not, then dated, with
 * an issue number only, or neither. Each list is sorted by release date and then by full issue
 * number, and the lists are returned in a SeriesCoverInfo. Cancellation is checked on entry, for
 * each row and before sorting, and cancellation or an SQLException makes the result null.
 */
package com.renvinia.android.database

import android.text.TextUtils
import com.renvinia.AlphaNumComparator
import org.apache.commons.collections4.comparators.ComparatorChain
import com.renvinia.android.enums.CollectionStatus
import java.sql.SQLException
import java.util.ArrayList
import java.util.Collections
import java.util.Comparator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

suspend fun DatabaseHelperComics.getSeriesCoverInfo(seriesID: Int, collectionHash: String): SeriesCoverInfo? = withContext(Dispatchers.IO) {
    // Cancellation at entry is captured once; if the coroutine is already cancelled, no query runs
    // and the function falls through to null.
    val exitPossibly = !isActive
    try {
        if (!exitPossibly) {
            val collectibleDao = getDaoForClass(mainCollectibleClass)

            // All statuses are requested, so items outside the collection still reach the
            // notInCollection lists.
            val collectionStatusHIS = CollectionStatus.allStatuses()
            val filterQueryBuilder = getFilteredCollectibleQueryBuilder(DatabaseFilter(collectionStatusHIS, "", collectionHash, null))
            val collectibleQueryBuilder = filterQueryBuilder.queryBuilder
            // The filter's open where clause is reused when there is one; otherwise a new one is
            // started on the builder.
            var inputWhereClause = filterQueryBuilder.where ?: collectibleQueryBuilder.where()
            val prevNumClauses = filterQueryBuilder.numClauses
            inputWhereClause.eq("series_id", seriesID)
            // Passing the previous clause count plus one makes finishWhere include the series_id
            // condition with the clauses the filter already added.
            filterQueryBuilder.finishWhere(prevNumClauses + 1)

            // This column order fixes the resultSet indexes read below: 3 to 5 are the date parts,
            // 6 is collectionStatus and 7 is id.
            collectibleQueryBuilder.selectRaw(
                "issueNumber",
                "issueExtension",
                "frontCoverLargePath",
                "releaseDateYear",
                "releaseDateMonth",
                "releaseDateDay",
                "collectionStatus",
                "id"
            )

            val inCollectionDated = ArrayList<SeriesCoverThing>()
            val inCollectionWithIssues = ArrayList<SeriesCoverThing>()
            val inCollectionWithoutIssues = ArrayList<SeriesCoverThing>()
            val notInCollectionDated = ArrayList<SeriesCoverThing>()
            val notInCollectionWithIssues = ArrayList<SeriesCoverThing>()
            val notInCollectionWithoutIssues = ArrayList<SeriesCoverThing>()

            DatabaseHelper.loopCursorForQuery(collectibleDao, collectibleQueryBuilder) { _, resultSet ->
                if (isActive) {
                    val collStatus = CollectionStatus.getEnum(resultSet.getString(6))

                    val sct = SeriesCoverThing(
                        resultSet.getString(0),
                        resultSet.getString(1),
                        resultSet.getString(2),
                        resultSet.getInt(3),
                        resultSet.getInt(4),
                        resultSet.getInt(5),
                        resultSet.getInt(7)
                    )

                    // A positive release year takes priority over an issue number: year 1990 with
                    // issue "5" is dated, year 0 with issue "5" goes to the WithIssues list, and
                    // year 0 with an empty issue goes to WithoutIssues.
                    if (CollectionStatus.getCombinedInCollectionStatuses().contains(collStatus)) {
                        when {
                            sct.releaseDateYear > 0 -> inCollectionDated.add(sct)
                            !TextUtils.isEmpty(sct.issueNumber) -> inCollectionWithIssues.add(sct)
                            else -> inCollectionWithoutIssues.add(sct)
                        }
                    }
                    else {
                        when {
                            sct.releaseDateYear > 0 -> notInCollectionDated.add(sct)
                            !TextUtils.isEmpty(sct.issueNumber) -> notInCollectionWithIssues.add(sct)
                            else -> notInCollectionWithoutIssues.add(sct)
                        }
                    }
                }
            }

            if (isActive) {
                val issueComparator = AlphaNumComparator()

                val fullIssueNumberComparator = Comparator<SeriesCoverThing> { left, right ->
                    issueComparator.compare(left.fullIssueNumber, right.fullIssueNumber)
                }

                // Sort by release year, month, day, then by full issue number
                val seriesCoverComparator = ComparatorChain<SeriesCoverThing>()
                // Comparators are tried in order, and each later one is used only on a tie; for
                // example, years 1985 and 1990 give -5, so 1985 sorts first. Equal dates then fall
                // back to AlphaNumComparator on fullIssueNumber.
                seriesCoverComparator.addComparator(Comparator<SeriesCoverThing> { left, right -> left.releaseDateYear - right.releaseDateYear })
                seriesCoverComparator.addComparator(Comparator<SeriesCoverThing> { left, right -> left.releaseDateMonth - right.releaseDateMonth })
                seriesCoverComparator.addComparator(Comparator<SeriesCoverThing> { left, right -> left.releaseDateDay - right.releaseDateDay })
                seriesCoverComparator.addComparator(fullIssueNumberComparator)

                // Each list is sorted on its own in ascending order, so its first element is the
                // earliest by date and issue.
                Collections.sort(inCollectionDated, seriesCoverComparator)
                Collections.sort(inCollectionWithIssues, seriesCoverComparator)
                Collections.sort(inCollectionWithoutIssues, seriesCoverComparator)
                Collections.sort(notInCollectionDated, seriesCoverComparator)
                Collections.sort(notInCollectionWithIssues, seriesCoverComparator)
                Collections.sort(notInCollectionWithoutIssues, seriesCoverComparator)

                return@withContext SeriesCoverInfo(
                    seriesID,
                    inCollectionDated,
                    inCollectionWithIssues,
                    inCollectionWithoutIssues,
                    notInCollectionDated,
                    notInCollectionWithIssues,
                    notInCollectionWithoutIssues
                )
            }
        }
    }
    catch (ex: SQLException) {
        // The exception is only printed, and the function then returns null.
        ex.printStackTrace()
    }

    null
}
