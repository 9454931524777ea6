/*
 * Comic variant of the add-search-results service, which supplies comic update and image settings
 * and runs a post-processing step after adding. When the license allows the price feature, the ids
 * of every added collectible go to a values updater, and its end callback reports completion.
 * Otherwise completion is reported at once. Both paths post a non-error AddResult with code NONE
 * and no collectible to the listener on the main thread, then call clearForReuse.
 */
package com.renvinia.android.add

import com.renvinia.android.CLZApplicationComics
import com.renvinia.android.ComicPrefs
import com.renvinia.android.Result
import com.renvinia.android.database.ComicDatabase
import com.renvinia.android.entity.Collectible
import com.renvinia.android.entity.Comic
import com.renvinia.android.iap.IapHelperComic
import com.renvinia.android.search.CoreUpdateSettings
import com.renvinia.android.search.CoreUpdateSettingsComics
import com.renvinia.android.util.ComicValueUpdateResult
import com.renvinia.android.util.ComicValuesUpdater
import com.renvinia.android.util.ComicValuesUpdaterListener

import gnu.trove.list.array.TIntArrayList

import kotlinx.coroutines.runBlocking

class AddSearchResultsServiceComic : AddSearchResultsService(), ComicValuesUpdaterListener {

	private lateinit var comicDatabase: ComicDatabase
	private lateinit var iapHelperComic: IapHelperComic
	private lateinit var comicPrefs: ComicPrefs

	/**
	 * The lateinit fields are filled here from the application singleton, so they must be set
	 * before doPostProcessing reads them.
	 */
	override fun onCreate() {
		super.onCreate()

		comicDatabase = CLZApplicationComics.getInstance().database
		iapHelperComic = CLZApplicationComics.getInstance().iapHelper
		comicPrefs = CLZApplicationComics.getInstance().prefs
		// A comic counts as stored when one with its catalogue id is, as in the add screen's lists;
		// the series-wide check would call every issue of an owned series already stored.
		forceMedia = true
	}

	override val hasAddingPostProcessing: Boolean
		get() = true

	override fun getCoreUpdateSettings(type: Collectible.UpdateFromCoreType, option: Boolean): CoreUpdateSettings {
		return CoreUpdateSettingsComics(type, option)
	}

	/**
	 * Built anew on each read, so changes to the back-cover or backdrop preferences apply to the
	 * next read.
	 */
	override val updateImageSettings: Collectible.UpdateImageSettings
		get() = Comic.UpdateImageSettingsComics(comicPrefs.downloadBackCoversEnabled(), comicPrefs.backdropDownloadEnabled)

	override fun doPostProcessing() {
		if (iapHelperComic.license.canAccessCovrPriceFunctionality()) {
			val addedComics = ArrayList<Comic>()
			for (collectible in addedCollectibles) {
				// Each added collectible must be a Comic, or this cast throws.
				addedComics.add(collectible as Comic)
			}
			val comicsToAddIDArray = TIntArrayList()
			for (collectible in addedCollectibles) {
				comicsToAddIDArray.add(collectible.id)
			}
			// The service passes itself to the updater, both here and as its listener on the next
			// line.
			val comicValueUpdater = ComicValuesUpdater(comicsToAddIDArray, comicDatabase, this, iapHelperComic, comicPrefs, appConstants)
			comicValueUpdater.listener = this
			// runBlocking holds the calling thread until start() returns.
			runBlocking {
				comicValueUpdater.start()
			}
		} else {
			// The listener call is posted to the main thread while clearForReuse runs right away,
			// so the reset can happen before the listener hears of the finish.
			mMainThreadHandler.post { listener?.addSearchResultsServiceDidFinish(this, AddResult(false, AddResultCode.NONE, "", null, emptyList())) }
			clearForReuse()
		}
	}

	// =======================================
	// = ComicValuesUpdaterListener overrides
	// =======================================

	override fun comicValuesUpdaterWillStart(updater: ComicValuesUpdater) {
		// Do nothing
	}

	/**
	 * Progress isn't forwarded, so the listener only hears when the update ends.
	 */
	override fun comicValuesUpdaterProgress(updater: ComicValuesUpdater, count: Int, message: String) {
		// Do nothing
	}

	/**
	 * The updater's result and per-comic outcomes are dropped; the listener gets the same
	 * non-error NONE result as the unlicensed path.
	 */
	override fun comicValuesUpdaterDidEnd(updater: ComicValuesUpdater, result: Result, comicValueUpdateResults: List<ComicValueUpdateResult>) {
		mMainThreadHandler.post { listener?.addSearchResultsServiceDidFinish(this@AddSearchResultsServiceComic, AddResult(false, AddResultCode.NONE, "", null, emptyList())) }
		clearForReuse()
	}
}
