/*
 * Supplies the comics-specific behaviour for the cloud sync service: the UDF definition XML path,
 * comic core-update settings, a series-based cover download delegate and cover requests for
 * comics. Chunk XML extras and box-set covers are deliberate no-ops. The lateinit comicDatabase is
 * set in onCreate and then read by initCoverDownloadDelegate, which in turn fills the lateinit
 * coverDownloadDelegate, so these steps must happen in that order.
 */
package com.renvinia.android.service

import com.renvinia.XMLStringBuilder
import com.renvinia.android.CLZApplicationComics
import com.renvinia.android.database.ComicDatabase
import com.renvinia.android.entity.Collectible
import com.renvinia.android.entity.Comic
import com.renvinia.android.search.CoreUpdateSettings
import com.renvinia.android.search.CoreUpdateSettingsComics
import com.renvinia.android.sync.CoverDownloadDelegate
import com.renvinia.android.sync.SeriesCoverDownloadDelegate
import com.renvinia.android.sync.SyncItem

class CloudSyncServiceComics : CloudSyncService() {
	private lateinit var coverDownloadDelegate: SeriesCoverDownloadDelegate
	private lateinit var comicDatabase: ComicDatabase

	override fun getUdfDefinitionXmlPath() = "data/comicinfo/udfdefinitions"

	override fun appendAdditionalGetChunkXml(builder: XMLStringBuilder?) {
		// not needed for comics
	}

	override fun getCoreUpdateSettings(updateType: Collectible.UpdateFromCoreType?, onlyUpdateEmpty: Boolean): CoreUpdateSettings {
		return CoreUpdateSettingsComics(updateType, onlyUpdateEmpty)
	}

	/**
	 * Reading this before initCoverDownloadDelegate has run throws
	 * UninitializedPropertyAccessException.
	 */
	override fun getCoverDownloadDelegate(): CoverDownloadDelegate = coverDownloadDelegate

	override fun processBoxSetCovers(collectible: Collectible, syncItem: SyncItem?) {
		// not needed for comics
	}

	override fun getNewCoverRequest(urlString: String, coverType: CoverType?, coverAge: Long, collectible: Collectible): LazyCoverLoader.CoverRequest {
		// The unchecked cast throws ClassCastException for any collectible that is not a Comic.
		val comic = collectible as Comic

		// Backdrops are keyed by the series database id, so comics in one series share a backdrop.
		// Other covers are keyed by the comic's own id, and a null type becomes FRONT.
		if (coverType == CoverType.BACKDROP) {
			return LazyCoverLoaderComics.CoverRequestComic(comic.seriesDatabaseId, urlString, coverType, coverAge)
		} else {
			return LazyCoverLoaderComics.CoverRequestComic(comic.id, urlString, coverType ?: CoverType.FRONT, coverAge)
		}
	}

	override fun initCoverDownloadDelegate() {
		coverDownloadDelegate = SeriesCoverDownloadDelegate(comicDatabase)
	}

	override fun onCreate() {
		// Assigned before super.onCreate() so the database is ready for any delegate setup that
		// runs during creation.
		comicDatabase = CLZApplicationComics.instance.database

		super.onCreate()
	}
}
