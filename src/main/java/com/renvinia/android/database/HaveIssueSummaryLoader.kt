/*
 * Builds a compact text summary of the integer issue numbers held for a named series, such as
 * "1-3, 5, 6, 8". load reads the issue numbers through the collection filter joined to the series
 * table, then sorts them and collapses runs of consecutive numbers. The coroutine scope is checked
 * before the query, between cursor rows and before formatting, and an inactive scope yields "".
 */
package com.renvinia.android.database

import android.text.TextUtils
import com.renvinia.android.entity.Series
import com.renvinia.android.enums.CollectionStatus
import com.j256.ormlite.stmt.SelectArg
import gnu.trove.list.array.TIntArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import java.sql.SQLException

internal class HaveIssueSummaryLoader(private val seriesName: String, private val comics: DatabaseHelperComics, private val filter: Set<CollectionStatus>, private val collectionHash: String) {
	suspend fun load(scope: CoroutineScope): String? {
		val issueNumbers = TIntArrayList()
		if(scope.isActive) {
			if (!TextUtils.isEmpty(seriesName)) {
				try {
					val filteredQueryHelper = comics.getFilteredCollectibleQueryBuilder(DatabaseFilter(filter, "", collectionHash, null))

					val queryBob = filteredQueryHelper.queryBuilder
					queryBob.selectRaw("issueNumber")

					val seriesBob = comics.getDaoForClass(Series::class.java).queryBuilder()
					// The SelectArg leaves a placeholder in the prepared statement, which rawQuery
					// below binds to seriesName.
					seriesBob.where().eq("displayname", SelectArg())
					filteredQueryHelper.finishWhere()

					queryBob.join(seriesBob)

					// run the prepared statement directly so the series name can be bound as its argument
					val preparedQuery = queryBob.prepare()

					val cursor = comics.writableDatabase
							.rawQuery(preparedQuery.statement, arrayOf<String?>(seriesName))
					val issueNumberColIndex = cursor.getColumnIndex("issueNumber")
					while (cursor.moveToNext() && scope.isActive) {
						val issueNumberStr = cursor.getString(issueNumberColIndex)
						if (!TextUtils.isEmpty(issueNumberStr)) {
							try {
								// Issue numbers that are not plain integers are dropped and never
								// appear in the summary.
								issueNumbers.add(issueNumberStr.toInt())
							} catch (nfe: NumberFormatException) {
								// ignore
							}
						}
					}
					cursor.close()
				} catch (e: SQLException) {
					e.printStackTrace()
				}
			}
			if (scope.isActive) {
				issueNumbers.sort()

				// remove duplicates
				// keep track of the last new issue
				val returnString = StringBuilder()
				var oldVal = -123
				var startRange = -123
				var cont = false
				// Trace for 1,2,3,5,6,8: 2 and 3 extend the run that starts at 1; at 5 the run 1
				// to 3 spans more than two numbers and is written as "1-3, "; at 8 the two-number
				// run is written as "5, 6, "; the final 8 is written after the loop. Repeated
				// numbers are skipped.
				for (issueNumber in issueNumbers) {
					// cont is false only for the first number, which just opens a run.
					if(cont) {
						if (oldVal == issueNumber) {
							continue
						} else if (oldVal + 1 == issueNumber) {
							oldVal = issueNumber
							continue    // we're in a range
						} else {
							// we are not in a range
							if (oldVal - 1 > startRange) {
								returnString.append(startRange).append("-").append(oldVal).append(", ")
							} else if (startRange == oldVal) {
								returnString.append(startRange).append(", ")
							} else {
								returnString.append(startRange).append(", ").append(oldVal).append(", ")
							}
						}
					} else {
						cont = true
					}
					oldVal = issueNumber
					startRange = oldVal
				}

				if (cont && oldVal + 1 != -1234567) {
					// if we have no value, we don't have to add it
					// but otherwise...
					if (oldVal - 1 > startRange) {
						returnString.append(startRange).append("-").append(oldVal)
					} else if (startRange == oldVal) {
						returnString.append(startRange)
					} else {
						returnString.append(startRange).append(", ").append(oldVal)
					}
				}

				return returnString.toString()
			}
		}
		return ""
	}
}
