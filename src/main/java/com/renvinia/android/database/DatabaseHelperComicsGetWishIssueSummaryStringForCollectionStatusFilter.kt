/*
 * Builds a compact, comma-separated summary of the issue numbers in one series that match a set of
 * collection statuses, such as "1-3, 5, 6*". It queries the filtered collectibles joined to the
 * series by display name and collects one status per numeric issue number. It then sorts by issue
 * number and merges consecutive numbers with the same status into runs. A trailing "*" marks
 * on-order entries. The coroutine scope is checked before the query, on each cursor row and before
 * formatting, and the function returns an empty string once the scope is inactive.
 */
package com.renvinia.android.database

import android.database.Cursor
import android.text.TextUtils
import com.renvinia.android.entity.Series
import com.renvinia.android.enums.CollectionStatus
import com.j256.ormlite.stmt.SelectArg
import java.sql.SQLException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

internal fun DatabaseHelperComics.getWishIssueSummaryStringForCollectionStatusFilter(
    scope: CoroutineScope,
    seriesName: String,
    filter: Set<CollectionStatus>,
    collectionHash: String
): String {
    // Keyed by issue number, so each number appears at most once; apart from the on-order
    // override, the first status read for a number is kept.
    val osia = LinkedHashMap<Int, CollectionStatus>()

    if (!scope.isActive) {
        return ""
    }

    // With an empty series name no query runs, the map stays empty and the result is an empty
    // string.
    if (!TextUtils.isEmpty(seriesName)) {
        var cursor: Cursor? = null
        try {
            val daoFilter = DatabaseFilter(filter, "", collectionHash, null)

            val qb = getFilteredCollectibleQueryBuilder(daoFilter)

            qb.queryBuilder.selectRaw("issueNumber", "collectionStatus")

            val seriesDao = getDaoForClass(Series::class.java)
            val sqb = seriesDao.queryBuilder()
            // The display-name value is not set here; seriesName is passed as the bind argument to
            // rawQuery below.
            sqb.where().eq("displayname", SelectArg())

            qb.finishWhere()
            qb.queryBuilder.join(sqb)

            val query = qb.queryBuilder.prepare()

            cursor = writableDatabase
                .rawQuery(query.statement, arrayOf(seriesName))

            // Reading stops early if the scope is cancelled, and the check at the end then returns
            // an empty string.
            while (cursor!!.moveToNext() && scope.isActive) {
                val issueNumber = cursor.getString(0)
                val currentStatus = CollectionStatus.getEnum(cursor.getString(1))

                if (TextUtils.isEmpty(issueNumber) || currentStatus == null) {
                    continue
                }

                try {
                    // Issue numbers that are not plain integers throw NumberFormatException and
                    // are skipped, so they never appear in the summary.
                    val issueNumberValue = issueNumber.toInt()

                    // an on-order status overrides any status already recorded for this issue number
                    if (osia[issueNumberValue] == null || currentStatus == CollectionStatus.ON_ORDER) {
                        osia[issueNumberValue] = currentStatus
                    }
                } catch (e: NumberFormatException) {
                    continue
                }
            }
            cursor!!.close()
        } catch (e: SQLException) {
            e.printStackTrace()
        }
    }

    if (!scope.isActive) {
        return ""
    }

    val mutableList = ArrayList<IssueNumberCollectionStatus>()
    osia.keys.forEach { issueNumber ->
        val status = osia[issueNumber]
        if (status != null) {
            mutableList.add(IssueNumberCollectionStatus(issueNumber, status))
        }
    }

    // Runs only form over ascending numbers, so the sort is required before the loop below.
    val issueNumberCollectionStatuses = ArrayList(mutableList.sortedBy { it.issueNumber })

    val sb = StringBuilder()

    var runStart = -123
    var runEnd = -123
    var runStatus: CollectionStatus? = null
    var dataAdded = false

    for (issueNumberCollectionStatus in issueNumberCollectionStatuses) {
        val issueNumber = issueNumberCollectionStatus.issueNumber
        val currentStatus = issueNumberCollectionStatus.status

        // The first entry opens a run. Later entries with the same status either extend the run,
        // when they are exactly one more than its end, or close it at a gap and start a new one.
        if (runStatus == null || currentStatus == runStatus) {
            if (!dataAdded) {
                dataAdded = true
                runStatus = currentStatus
                runStart = issueNumber
                runEnd = runStart
            } else {
                if (runEnd == issueNumber) {
                    continue
                }

                if (runEnd + 1 == issueNumber) {
                    runEnd = issueNumber
                } else {
                    // Formats the closed run by length: three or more numbers become "start-end",
                    // one number is written alone, and two numbers are listed separately, as in
                    // "4, 5".
                    if (runEnd - 1 > runStart) {
                        // it was run of 3 or more
                        sb.append(runStart).append("-").append(runEnd)
                        if (runStatus == CollectionStatus.ON_ORDER) {
                            sb.append("*")
                        }
                        sb.append(", ")
                    } else if (runStart == runEnd) {
                        sb.append(runStart)
                        if (runStatus == CollectionStatus.ON_ORDER) {
                            sb.append("*")
                        }
                        sb.append(", ")
                    } else {
                        // run was of two results - add both
                        sb.append(runStart)
                        if (runStatus == CollectionStatus.ON_ORDER) {
                            sb.append("*")
                        }
                        sb.append(", ").append(runEnd)
                        if (runStatus == CollectionStatus.ON_ORDER) {
                            sb.append("*")
                        }
                        sb.append(", ")
                    }
                    runStatus = currentStatus
                    runStart = issueNumber
                    runEnd = runStart
                }
            }
        }

        // status changed: close the current run and start a new one
        if (runStatus != null && currentStatus != runStatus && runEnd != issueNumber) {
            if (runEnd - 1 > runStart) {
                // it was run of 3 or more
                sb.append(runStart).append("-").append(runEnd)
                if (runStatus == CollectionStatus.ON_ORDER) {
                    sb.append("*")
                }
                sb.append(", ")
            } else if (runStart == runEnd) {
                sb.append(runStart)
                if (runStatus == CollectionStatus.ON_ORDER) {
                    sb.append("*")
                }
                sb.append(", ")
            } else {
                // run was of two results - add both
                sb.append(runStart)
                if (runStatus == CollectionStatus.ON_ORDER) {
                    sb.append("*")
                }
                sb.append(", ").append(runEnd)
                if (runStatus == CollectionStatus.ON_ORDER) {
                    sb.append("*")
                }
                sb.append(", ")
            }
            runStatus = currentStatus
            runStart = issueNumber
            runEnd = runStart
        }
    }

    // The last open run is written without a trailing separator, so the output never ends in ", ".
    if (dataAdded && runEnd + 1 != -1234567) {
        if (runEnd - 1 > runStart) {
            // it was run of 3 or more
            sb.append(runStart).append("-").append(runEnd)
            if (runStatus == CollectionStatus.ON_ORDER) {
                sb.append("*")
            }
        } else if (runStart == runEnd) {
            sb.append(runStart)
            if (runStatus == CollectionStatus.ON_ORDER) {
                sb.append("*")
            }
        } else {
            // run was of two results - add both
            sb.append(runStart)
            if (runStatus == CollectionStatus.ON_ORDER) {
                sb.append("*")
            }
            sb.append(", ").append(runEnd)
            if (runStatus == CollectionStatus.ON_ORDER) {
                sb.append("*")
            }
        }
    }

    return sb.toString()
}
