/*
 * Loads partial results for collectible ids by querying the main collectible table in batches of
 * 100 ids. Each batch's raw cursor becomes partial results, and the batches are joined in batch
 * order. The selected columns come from configureQueryBuilderForPartialResults for the sort
 * option. The elapsed time is logged at debug level.
 */
package com.renvinia.android.database

import android.util.Log
import com.renvinia.android.iap.License
import com.renvinia.android.sorting.SortOption
import com.renvinia.android.util.TIntListUtils
import com.j256.ormlite.android.AndroidDatabaseResults
import gnu.trove.list.TIntList
import java.sql.SQLException

suspend fun DatabaseHelper.getPartialResultsForCollectibleIds(collectibleIds: TIntList, sortOption: SortOption<*>, license: License): List<PartialResult> {
	val start = System.currentTimeMillis()
	
	val partialResults: MutableList<PartialResult> = ArrayList()
	val collectibleIdsList = TIntListUtils.splitList(collectibleIds, 100)
	
	try {
		val collectibleDao = getDaoForClass(getMainCollectibleClass())
		for (someIds in collectibleIdsList) {
			val qb = collectibleDao.queryBuilder()
			configureQueryBuilderForPartialResults(qb, sortOption, someIds)
			val rawResults = collectibleDao.queryRaw(qb.prepareStatementString())
			val iterator = rawResults.closeableIterator()
			val androidResults = iterator.rawResults as AndroidDatabaseResults
			val cursor = androidResults.rawCursor
			partialResults.addAll(getPartialResultsForCursor(cursor, sortOption, license))
			cursor.close()
			iterator.closeQuietly()
		}
	} catch (e: SQLException) {
		// An SQLException stops the remaining batches, but the results gathered before it are
		// still returned.
		e.printStackTrace()
	}
	
	val end = System.currentTimeMillis()
	
	Log.d(DatabaseHelper.LOG, "getPartialResultsForCollectibleIds: ${end - start}ms for ${collectibleIds.size()} items")
	
	return partialResults
}
