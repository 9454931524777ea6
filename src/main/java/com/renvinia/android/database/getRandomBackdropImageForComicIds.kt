/*
 * Picks a random non-empty series backdrop path for a set of collectible ids, on the IO
 * dispatcher. The ids are copied, shuffled with a time-seeded Random and split into chunks of 100.
 * Each chunk is queried with a left join to series, ordered randomly and limited to one row. The
 * loop stops at the first chunk that yields a path, and null is returned if none does or an
 * SQLException occurs.
 */
package com.renvinia.android.database

import com.renvinia.android.entity.Series
import com.renvinia.android.util.TIntListUtils
import gnu.trove.list.TIntList
import gnu.trove.list.array.TIntArrayList
import java.sql.SQLException
import java.util.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun DatabaseHelperComics.getRandomBackdropImageForComicIds(collectibleIds: TIntList): String? = withContext(Dispatchers.IO) {
    val random = Random(System.currentTimeMillis())

    val shuffledCollectibleIds = TIntArrayList()
    // Shuffling a copy leaves the caller's list in its original order.
    shuffledCollectibleIds.addAll(collectibleIds)
    shuffledCollectibleIds.shuffle(random)

    // Chunks keep each IN list bounded; for example, 250 ids give chunks of 100, 100 and 50.
    val shuffledCollectibleIdsList = TIntListUtils.splitList(shuffledCollectibleIds, 100)
    var backdropPath: String? = null

    try {
        val fullColName = DatabaseHelper.compileColumns("series", "backdropPath")

        // Query partition by partition until one yields a backdrop
        for (partition in shuffledCollectibleIdsList)
        {
            val collectibleDao = getDaoForClass(mainCollectibleClass)
            val seriesDao = getDaoForClass(Series::class.java)

            val queryBuilder = collectibleDao.queryBuilder()
            queryBuilder.leftJoin(seriesDao.queryBuilder())
            // The ids are written straight into the raw SQL, and null or empty backdrop paths are
            // excluded, so any returned row is usable.
            queryBuilder.where()
                .raw(
                    DatabaseHelper.compileColumns(collectibleTableName, "id") +
                    " in (" + TIntListUtils.commaSeparatedString(partition) + ") AND " +
                    fullColName + " IS NOT NULL AND " +
                    fullColName + " != ''"
                )

            queryBuilder.selectRaw(fullColName)
            queryBuilder.limit(1)
            queryBuilder.orderByRaw("RANDOM()")

            DatabaseHelper.loopCursorForQuery(collectibleDao, queryBuilder) { _, resultSet ->
                backdropPath = resultSet.getString(0)
            }

            // Later chunks are queried only while no path has been found.
            if (backdropPath != null) {
                break
            }
        }
    }
    catch (ex: SQLException) {
        ex.printStackTrace()
    }

    backdropPath
}
