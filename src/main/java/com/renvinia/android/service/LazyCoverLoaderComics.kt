/*
 * Moves a downloaded cover file onto the comic or series it was requested for and saves the
 * change. A front cover loads the comic by id, moves the file onto it, saves it, and returns a
 * result with the comic's large front-cover path and series id. Back covers and series backdrops
 * are stored the same way but return null. Box-set cover types store nothing. The method is
 * synchronized, and runBlocking makes each database call finish on the calling thread before the
 * method goes on.
 */
package com.renvinia.android.service

import android.content.Context
import com.renvinia.android.database.ComicDatabase
import com.renvinia.android.entity.Comic
import com.renvinia.android.entity.Series
import com.renvinia.android.enums.SetCoverMethod
import com.renvinia.android.util.FilePathHelperComics
import java.io.File
import kotlinx.coroutines.runBlocking

class LazyCoverLoaderComics(context: Context, private val database: ComicDatabase, private val filePathHelper: FilePathHelperComics) : LazyCoverLoader(context, database, filePathHelper) {
/**
 * The lock is on this loader instance, so two covers are never written through the same loader at
 * once.
 */
@Synchronized
    override fun saveCoverToItem(lazyCoverRequest: LazyCoverLoader.CoverRequest, coverFile: File): LazyCoverLoader.CoverDownloadResult? {
        var result: CoverDownloadResultComic? = null

        when (lazyCoverRequest.coverType) {

            CoverType.FRONT -> {
                var item = runBlocking { database.helper.getCollectible(lazyCoverRequest.id) }

                // A null lookup also fails this check, so an unknown id gives null instead of
                // throwing.
                if (item !is Comic) return null // Item is not a comic, so return null

                val comic = item as Comic?

                comic!!.setFrontCoverFile(coverFile, true, lazyCoverRequest.coverTimeStamp, filePathHelper, SetCoverMethod.MOVE)
                runBlocking { database.helper.saveCollectibleChanges(comic, false, false) }

                // A result is built only when the large front path is non-null; otherwise the
                // method returns null even though the cover was saved.
                comic.frontCoverLargePath?.run {
                    result = CoverDownloadResultComic(lazyCoverRequest.id, lazyCoverRequest.coverType, this, comic.seriesDatabaseId)
                }
            }

            CoverType.BACK -> {
                var item = runBlocking { database.helper.getCollectible(lazyCoverRequest.id) }

                if (item !is Comic) return null // Item is not a comic, so return null

                val comic = item as Comic?

                comic!!.setBackCoverFile(coverFile, true, filePathHelper, SetCoverMethod.MOVE)
                runBlocking { database.helper.saveCollectibleChanges(comic, false, false) }
            }

            CoverType.BACKDROP -> {
                val series = database.getLookUpItemWithId(lazyCoverRequest.id, Series::class.java)

                // A missing or non-Series lookup returns null, and nothing is stored.
                if (series !is Series) return null

                series.setBackdrop(coverFile, true, filePathHelper, database, SetCoverMethod.MOVE)
            }

            // These types are accepted but do nothing, so the method returns null.
            CoverType.BOX_SET_FRONT, CoverType.BOX_SET_BACK -> {
            }
        }
        return result
    }

    /**
     * Adds the comic's series id to the base download result; it may be null.
     */
    class CoverDownloadResultComic : LazyCoverLoader.CoverDownloadResult {
        val seriesId: Int?

        constructor(id: Int, coverType: CoverType, tempFilePath: String, seriesId: Int?) : super(id, coverType, tempFilePath) {
            this.seriesId = seriesId
        }
    }

    class CoverRequestComic : LazyCoverLoader.CoverRequest {
        constructor(id: Int, coverUrl: String, coverType: CoverType, timeStamp: Long) : super(id, coverUrl, coverType, timeStamp)
    }
}
