/*
 * Applies one synced item to its matching local collectible and saves it with the sync counters.
 * It then queues front-cover downloads and, if back covers are enabled, back-cover downloads too.
 * Finally it runs box-set cover processing and notifies listeners on the main thread.
 */
package com.renvinia.android.service

import android.text.TextUtils

import com.renvinia.android.entity.Collectible
import com.renvinia.android.sync.SyncItem
import com.renvinia.android.util.VTDHelp

import org.apache.commons.lang3.StringUtils

import java.io.File

suspend fun CloudSyncService.updateLocal(
	syncItem: SyncItem,
	parameters: CloudSyncService.SyncParameters,
	delegate: SyncServiceDataDelegateImpl,
	syncMeta: CloudSyncService.SyncMeta) {
	// Returns without doing anything when no local collectible matches the item's guid.
	val collectible = database.getCollectibleForConnectHash(syncItem.guid) ?: return

	// This runs before setHasCustomCover so that the comparison still sees the old flag.
	if (syncItem.hasCustomFrontCover != collectible.hasCustomCover()) {
		// hasCustomCover has changed, so we should clear the front cover
		collectible.clearFrontCovers()
	}

	collectible.updateWithSyncItem(syncItem, filePathHelper, prefs)
	collectible.setHasCustomCover(syncItem.hasCustomFrontCover)

	var frontCoverPath: String? = null
	var frontCoverAge: Long = 0
	var backcoverPath: String? = null
	// URLs parsed from core data are only a fallback, used when the item's own cover URL is not
	// chosen and there is no local large cover.
	val coreDataBookMark = getCoreDataBookMark(syncItem.bookMark, parameters)
	if (coreDataBookMark != null) {
		val imageUrls = getCoverDownloadDelegate().parseCoverUrls(coreDataBookMark)
		frontCoverPath = imageUrls.frontCoverUrl
		frontCoverAge = imageUrls.frontCoverTimestamp
		backcoverPath = imageUrls.backCoverUrl
	}

	delegate.saveCollectibleAndSyncVars(collectible, syncItem.usn, syncMeta.time, syncMeta.userID, syncMeta.clearCount)

	val usBookMark = syncItem.bookMark
	val navigator = VTDHelp.getNavigatorAtBookMark(usBookMark)

	val localCoverFileSize = VTDHelp.intForTag(navigator, "coverfrontfilesizelarge")
	val localFileSize = if (StringUtils.isNotEmpty(collectible.frontCoverLargePath)) {
		try {
			File(collectible.frontCoverLargePath).length()
		} catch (ex: Exception) {
			ex.printStackTrace()
			0L
		}

	} else {
		0L
	}

	// A download is chosen when the server size is positive or -1 and there is no local file, or
	// when both sizes differ by more than 2 bytes. For example, server 50000 against local 49997
	// downloads, but against 49999 it does not. A missing file reads as length 0.
	var url = if (localCoverFileSize > 0L && localFileSize == 0L || localCoverFileSize == -1 && localFileSize == 0L || localCoverFileSize > 0L && localFileSize > 0L && Math.abs(localFileSize - localCoverFileSize) > 2L) {
		VTDHelp.textForTag(navigator, "coverfrontlarge")
	} else {
		null
	}

	if (url != null && url.isNotEmpty()) {
		// Requests from the item's own URL use age 0. The core-data fallback passes its timestamp
		// instead.
		val cr = getNewCoverRequest(url, CoverType.FRONT, 0, collectible)
		database.helper.addRequestToQueue(cr, lazyCoverLoader)
	} else {
		if (TextUtils.isEmpty(collectible.frontCoverLargePath)) {
			usBookMark.setCursorPosition()

			if (frontCoverPath != null && frontCoverPath.isNotEmpty()) {
				val cr = getNewCoverRequest(frontCoverPath, CoverType.FRONT, frontCoverAge, collectible)
				database.helper.addRequestToQueue(cr, lazyCoverLoader)
			}
		}
	}

	// Back covers follow the same size rule and fallback as the front cover, but only when the
	// preference allows them.
	if (prefs.downloadBackCoversEnabled()) {
		if (syncItem.hasCustomBackCover != collectible.hasCustomBackCover()) {
			// hasCustomCover has changed, so we should clear the back cover
			collectible.clearBackCover()
		}

		collectible.setHasCustomBackCover(syncItem.hasCustomBackCover)


		val backCoverBookMark = syncItem.bookMark
		val backCoverNavigator = VTDHelp.getNavigatorAtBookMark(backCoverBookMark)

		val localBackCoverFileSize = VTDHelp.intForTag(backCoverNavigator, "coverbackfilesizelarge")
		val localBackCoverFileLength = if (StringUtils.isNotEmpty(collectible.backCoverPath)) {
			try {
				File(collectible.backCoverPath).length()
			} catch (ex: Exception) {
				ex.printStackTrace()
				0L
			}

		} else {
			0L
		}

		url = if (localBackCoverFileSize > 0L && localBackCoverFileLength == 0L || localBackCoverFileSize == -1 && localBackCoverFileLength == 0L || localBackCoverFileSize > 0L && localBackCoverFileLength > 0L && Math.abs(localBackCoverFileLength - localBackCoverFileSize) > 2L) {
			VTDHelp.textForTag(backCoverNavigator, "coverbacklarge")
		} else {
			null
		}

		if (url != null && url.isNotEmpty()) {
			val cr = getNewCoverRequest(url, CoverType.BACK, 0, collectible)
			database.helper.addRequestToQueue(cr, lazyCoverLoader)
		} else {
			if (TextUtils.isEmpty(collectible.backCoverPath)) {
				backCoverBookMark.setCursorPosition()

				if (backcoverPath != null && backcoverPath.isNotEmpty()) {
					val cr = getNewCoverRequest(backcoverPath, CoverType.BACK, 0, collectible)
					database.helper.addRequestToQueue(cr, lazyCoverLoader)
				}
			}
		}
	}

	processBoxSetCovers(collectible, syncItem)

	// The post moves listener callbacks onto the main thread, while this function may run
	// elsewhere.
	mMainThreadHandler.post { notifyLocalUpdate(collectible) }
}


private fun CloudSyncService.notifyLocalUpdate(collectible: Collectible) {
	// Every registered listener is told about the same updated collectible.
	mSyncServiceListeners.forEach { l ->
		l.didUpdateLocal(this, collectible);
	}
}
