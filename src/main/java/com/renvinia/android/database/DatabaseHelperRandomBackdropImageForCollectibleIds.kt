/*
 * Picks a random backdrop value from the given collectibles. The ids are shuffled and split into
 * batches of 100. Each batch is queried for one random row whose backdrop column is neither null
 * nor empty, stopping at the first batch that returns one. The result is null if no batch does or
 * if a query throws SQLException.
 */
package com.renvinia.android.database

import com.renvinia.android.util.TIntListUtils
import gnu.trove.list.TIntList
import gnu.trove.list.array.TIntArrayList
import java.sql.SQLException
import java.util.Random

suspend fun DatabaseHelper.getRandomBackdropImageForCollectibleIds(collectibleIds: TIntList, collectibleBackdropColumn: String): String? {
	var returnUrl: String? = null
	
	val random = Random(System.currentTimeMillis())
	
	val shuffledIds = TIntArrayList()
	shuffledIds.addAll(collectibleIds)
	
	var i = shuffledIds.size()
	// Swaps each position, from the end down, with a random earlier position, so the order the
	// batches are tried in is random. With 0 or 1 ids nothing moves.
	while (i > 1) {
		i -= 1
		val j = random.nextInt(i)
		val tmp = shuffledIds[i]
		shuffledIds[i] = shuffledIds[j]
		shuffledIds[j] = tmp
	}
	
	val collectibleIdsList = TIntListUtils.splitList(shuffledIds, 100)
	
	try {
		for (someIds in collectibleIdsList) {
			val collectibleDao = getDaoForClass(getMainCollectibleClass())
			val qb = collectibleDao.queryBuilder()
			qb.where().raw(DatabaseHelper.compileColumns(getCollectibleTableName(), "id") + " in (" + TIntListUtils.commaSeparatedString(someIds) + ")" + " AND " + collectibleBackdropColumn + " IS NOT NULL AND " + collectibleBackdropColumn + " != ''")
			qb.selectRaw(collectibleBackdropColumn)
			qb.limit(1L)
			qb.orderByRaw("RANDOM()")
			
			DatabaseHelper.loopCursorForQuery(collectibleDao, qb, object : DatabaseHelper.CursorLooper {
				override fun iterate(i: Int, cursor: DatabaseHelper.WrappedCursor) {
					returnUrl = cursor.getString(0)
				}
			})
			
			if (returnUrl != null) {
				break
			}
		}
	} catch (e: SQLException) {
		e.printStackTrace()
	}
	
	return returnUrl
}
