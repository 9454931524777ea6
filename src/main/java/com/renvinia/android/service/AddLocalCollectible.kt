/*
 * Creates a local collectible for an item received during sync and fills it first from optional
 * core detail XML and then from the sync item. It then queues front, back and backdrop cover
 * downloads and processes box-set covers. Next it saves the collectible together with the sync
 * variables. Only after that save does it post an add notification to the main thread.
 */
package com.renvinia.android.service

import com.renvinia.android.entity.Collectible
import com.renvinia.android.search.CoreSearchParametersBase
import com.renvinia.android.sync.SyncItem
import com.ximpleware.BookMark
import kotlin.jvm.internal.Ref

internal suspend fun addLocalCollectible(
	service: CloudSyncService,
	detailBookMark: BookMark?,
	syncItem: SyncItem,
	isDownloadingPreviewArt: Ref.BooleanRef,
	frontCoverToDownload: String?,
	timestampToSave: Long,
	backCoverToDownload: String?,
	coreBackdropMediumUrl: Ref.ObjectRef<String?>,
	delegate: SyncServiceDataDelegateImpl,
	syncMeta: CloudSyncService.SyncMeta
) {
    val newCollectible = service.database.insertNewCollectible()

    // A null insert aborts the whole add with an exception, so no covers are queued and no sync
    // variables are saved.
    if (newCollectible == null) {
        throw IllegalStateException("Newly inserted collectible is null")
    }

	val searchParams = CoreSearchParametersBase(service, service.iapHelper, service.prefs)

    // Core XML is applied only when a detail bookmark exists; the sync item update follows it, so
    // where both set a field the sync item value remains.
    if (detailBookMark != null) {
        newCollectible.updateWithCoreXml(
			service,
			detailBookMark,
			service.getCoreUpdateSettings(Collectible.UpdateFromCoreType.ADD_FROM_SYNC, false)!!,
			searchParams,
			service.prefs,
			service.filePathHelper
		)
    }

    newCollectible.updateWithSyncItem(syncItem, service.filePathHelper, service.prefs)

    if (isDownloadingPreviewArt.element) {
        newCollectible.setHasPreviewCover(true)
    }

    if (syncItem.hasCustomFrontCover) {
        newCollectible.setHasCustomCover(syncItem.hasCustomFrontCover)
    }

    if (syncItem.hasCustomBackCover) {
        newCollectible.setHasCustomBackCover(syncItem.hasCustomBackCover)
    }

    // Only the front cover request carries timestampToSave; the back cover and backdrop requests
    // pass 0.
    if (!frontCoverToDownload.isNullOrEmpty()) {
        val coverRequest = service.getNewCoverRequest(frontCoverToDownload, CoverType.FRONT, timestampToSave, newCollectible)

        service.database.helper.addRequestToQueue(coverRequest, service.lazyCoverLoader)
    }

    // A back cover needs a non-empty URL and the back-cover download preference.
    if (!backCoverToDownload.isNullOrEmpty() && service.prefs.downloadBackCoversEnabled()) {
        val coverRequest = service.getNewCoverRequest(backCoverToDownload, CoverType.BACK, 0, newCollectible)

        service.database.helper.addRequestToQueue(coverRequest, service.lazyCoverLoader)
    }
    val backdropCoverUrl = coreBackdropMediumUrl.element
    // A backdrop is queued only when all three hold: non-empty URL, backdrop preference on, and
    // the download delegate approving this sync item's bookmark.
    if (!backdropCoverUrl.isNullOrEmpty() && service.prefs.backdropDownloadEnabled && service.getCoverDownloadDelegate().shouldDownloadBackdropForSyncXML(syncItem.bookMark)) {
        val coverRequest = service.getNewCoverRequest(backdropCoverUrl, CoverType.BACKDROP, 0, newCollectible)

        service.database.helper.addRequestToQueue(coverRequest, service.lazyCoverLoader)
    }

    service.processBoxSetCovers(newCollectible, syncItem)

    val usn = syncItem.usn
    val time = syncMeta.time
    val userID = syncMeta.userID
    val clearCount = syncMeta.clearCount

    delegate.saveCollectibleAndSyncVars(newCollectible, usn, time, userID, clearCount)

    // Posted after the save; value 1 makes the runnable call didAddLocal on each listener.
    service.mMainThreadHandler.post(CloudSyncServiceCollectibleRunnable(service, newCollectible, 1))
}
