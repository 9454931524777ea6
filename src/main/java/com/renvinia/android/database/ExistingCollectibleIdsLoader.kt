/*
 * Collects the ids and collection statuses of comics within one collection hash, across all
 * collection statuses, that match a given comic's series or, with forceMedia, its clz-id. The
 * result is a Database.ExistIds.
 */
package com.renvinia.android.database

import com.renvinia.android.ClzId
import com.renvinia.android.ClzIdComic
import com.renvinia.android.entity.Series
import com.renvinia.android.enums.CollectionStatus
import java.sql.SQLException

internal class ExistingCollectibleIdsLoader(private val clzId: ClzId, private val comics: DatabaseHelperComics, private val collectionHash: String, private val forceMedia: Boolean) {
	suspend fun load(): Database.ExistIds {
		// The cast throws unless the ClzId is a ClzIdComic.
		val clzIdComic = clzId as ClzIdComic

		val filteredIds = Database.ExistIds()
		val seriesId = clzIdComic.seriesId
		val clzId = clzIdComic.clzId

		try {
			val filteredQueryHelper = comics.getFilteredCollectibleQueryBuilder(DatabaseFilter(CollectionStatus.allStatuses(), null, collectionHash, null))

			var filterClauses = filteredQueryHelper.numClauses

			val parentQuery = filteredQueryHelper.queryBuilder

			// Normally matches by joining the series table on bpseriesid; with forceMedia, the
			// extra clzID condition is counted so that finishWhere combines it with the filter's
			// own clauses.
			if (!forceMedia) {
				val seriesQuery = comics.getDaoForClass(Series::class.java).queryBuilder()
				seriesQuery.where().eq("bpseriesid", seriesId)
				parentQuery.join(seriesQuery)
			} else {
				// Look for all the comics which have the same clz-id and assume they all are the same comic.
				filteredQueryHelper.where?.eq("clzID", clzId)
				filterClauses++
			}
			filteredQueryHelper.finishWhere(filterClauses)

			// Column 0 is id and column 1 is collectionStatus, the positions the looper reads.
			parentQuery.selectRaw(DatabaseHelper.compileColumns("comic", "id"),
					DatabaseHelper.compileColumns("comic", "collectionStatus"))

			DatabaseHelper.loopCursorForQuery(comics.getDaoForClass(comics.mainCollectibleClass), parentQuery, ExistingCollectibleIdsFilteredLooper(filteredIds))
		} catch (e: SQLException) {
			// When a query fails, the ids gathered so far are returned, possibly none.
			e.printStackTrace()
		}

		return filteredIds
	}
}
