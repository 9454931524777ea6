package com.renvinia.android.service

import android.app.Service
import android.os.Binder
import com.renvinia.android.entity.Collectible
import com.renvinia.android.util.CLZResponse
import com.renvinia.android.util.VTDHelp
import com.ximpleware.BookMark
import com.ximpleware.NavException
import com.ximpleware.VTDNav
import java.util.Date

abstract class CloudSyncService : Service() {
	enum class CoverUploadType(val displayString: String) {
		FRONT("Front"),
		BACK("Back"),
		BOXSET_FRONT("Box Set Front"),
		BOXSET_BACK("Box Set Back")
	}

	/**
	 * Holds the fast sync <meta> values; chunk sizes are read per response, so each new response
	 * needs a new instance.
	 */
	open class FastSyncStateData {

		val response: CLZResponse

		var time: Date? = null
		var fullSyncBefore: Date? = null

		var isCleared: Boolean = false
		var clearCount: Int = 0

		var updateCount: Int = 0

		var downChunkSize: Int = 0
		var upChangeChunkSize: Int = 0
		var upDeleteChunkSize: Int = 0

		var udfUpdateCount: Int = 0

		var userID: String? = null

		// Reads the <meta> block (and its <user> child) of a fast sync server response
		constructor(xmlString: String?, response: CLZResponse) {
			this.response = response

			// A null or unparsable xmlString gives no bookmark, leaving only response set.
			VTDHelp.rootBookmarkForXMLString(xmlString)?.also { bm ->
				val vn = VTDHelp.getNavigatorAtBookMark(bm)
				try {
					// Only the first <meta> child of the root is read; if it is missing, every
					// field keeps its default (null dates, zero counts, false).
					if (vn.toElement(VTDNav.FC, "meta")) {
						this.time = parseServerDate(VTDHelp.textForTag(vn, "time"))
						this.updateCount = VTDHelp.intForTag(vn, "updatecount")
						this.fullSyncBefore = parseServerDate(VTDHelp.textForTag(vn, "fullsyncbefore"))
						this.isCleared = VTDHelp.boolForTag(vn, "iscleared")
						this.clearCount = VTDHelp.intForTag(vn, "clearcount")
						this.downChunkSize = VTDHelp.intForTag(vn, "sizechunkdynamic")
						this.upChangeChunkSize = VTDHelp.intForTag(vn, "sizeupdatesdynamic")
						this.upDeleteChunkSize = VTDHelp.intForTag(vn, "sizedeletesdynamic")
						this.udfUpdateCount = VTDHelp.intForTag(vn, "udfupdatecount")

						// toElement moves the navigator into <user>, so any tag read after this
						// would be looked up under <user>, not <meta>; keep meta fields above.
						if (vn.toElement(VTDNav.FC, "user")) {
							this.userID = VTDHelp.textForTag(vn, "id")
						}
					}
				} catch (e: NavException) {
					e.printStackTrace()
				}

			}
		}
	}

	abstract class SyncCancelCallback {
		abstract fun callback()
	}

	/**
	 * Returned from binding so a bound client can reach this service instance directly; this only
	 * works within the same process.
	 */
	inner class ServiceBinder : Binder() {
		val service: CloudSyncService
			get() = this@CloudSyncService
	}

	/**
	 * Only the lifecycle and progress callbacks must be implemented; per-item events default to
	 * no-ops.
	 */
	abstract class SimpleSyncServiceListener : SyncServiceListener {
		abstract override fun syncServiceWillSync(service: CloudSyncService)
		abstract override fun syncServiceDidSync(service: CloudSyncService)
		abstract override fun syncServiceDidStopWithError(service: CloudSyncService, response: CLZResponse)
		abstract override fun syncServiceDidCancel(service: CloudSyncService)

		abstract override fun syncServiceDidUpdateProgress(service: CloudSyncService, progressInfo: String?, current: Int, total: Int)

		override fun didAddLocal(service: CloudSyncService, obj: Collectible) {}
		override fun didUpdateLocal(service: CloudSyncService, obj: Collectible) {}
		override fun didDeleteLocal(service: CloudSyncService, objId: String) {}
		override fun didUpdateLocalUdf(service: CloudSyncService) {}

		override fun didAddRemote(service: CloudSyncService, obj: Collectible) {}
		override fun didUpdateRemoteUdf(service: CloudSyncService) {}
		override fun didDeleteRemote(service: CloudSyncService, restId: String) {}
		override fun didResolveConflictUdf(service: CloudSyncService) {}

		override fun didEncounterConflict(service: CloudSyncService, obj: Collectible) {}
		override fun didUploadCover(service: CloudSyncService, obj: Collectible, coverUploadType: CoverUploadType) {}
		override fun didFailOnUploadingCover(service: CloudSyncService, coverPath: String?, obj: Collectible) {}
		override fun additionalLog(service: CloudSyncService, message: String) {}
	}

	/**
	 * Setters are private so values only come from parseSyncMeta; a missing tag leaves its
	 * default.
	 */
	class SyncMeta {
		var updateCount: Int = 0
			private set
		var clearCount: Int = 0
			private set
		var time: Date? = null
			private set
		var action: String? = null
			private set
		var chunkHighUSN: Int = 0
			private set
		var userID: String? = null
			private set
		var userName: String? = null
			private set
		var udfHighUsn: Int = 0
			private set

		/**
		 * No separator between action and "updatecount", so action "full" with counts 3 and 1
		 * prints "action: fullupdatecount: 3 clearcount: 1".
		 */
		val description: String
			get() = "action: ${this.action}updatecount: $updateCount clearcount: $clearCount"

		companion object {

			/**
			 * Never returns null: empty or unparsable input yields a SyncMeta with all defaults.
			 */
			fun parseSyncMeta(xmlString: String?): SyncMeta {
				val result = SyncMeta()

				VTDHelp.rootBookmarkForXMLString(xmlString)?.also { bm ->
					val vn = VTDHelp.getNavigatorAtBookMark(bm)
					try {
						if (vn.toElement(VTDNav.FC, "meta")) {
							result.action = VTDHelp.textForTag(vn, "action")
							result.clearCount = VTDHelp.intForTag(vn, "clearcount")
							result.updateCount = VTDHelp.intForTag(vn, "updatecount")
                            result.time = parseServerDate(VTDHelp.textForTag(vn, "time"))
                            result.chunkHighUSN = VTDHelp.intForTag(vn, "chunkhighusn")
                            result.udfHighUsn = VTDHelp.intForTag(vn, "udfhighusn")

							// Entering <user> changes the navigator context, so id and name
							// resolve inside <user>; meta tags must be read before this.
							if (vn.toElement(VTDNav.FC, "user")) {
								result.userID = VTDHelp.textForTag(vn, "id")
								result.userName = VTDHelp.textForTag(vn, "name")
							}
						}
					} catch (e: NavException) {
						e.printStackTrace()
					}
				}

				return result
			}

			/**
			 * Same parsing as the string overload, starting from an existing bookmark instead of
			 * parsing XML; keep both in step when tags change.
			 */
			fun parseSyncMeta(bm: BookMark): SyncMeta {
				val result = SyncMeta()

				val vn = VTDHelp.getNavigatorAtBookMark(bm)
				try {
					if (vn.toElement(VTDNav.FC, "meta")) {
						result.action = VTDHelp.textForTag(vn, "action")
						result.clearCount = VTDHelp.intForTag(vn, "clearcount")
						result.updateCount = VTDHelp.intForTag(vn, "updatecount")
                        result.time = parseServerDate(VTDHelp.textForTag(vn, "time"))
                        result.chunkHighUSN = VTDHelp.intForTag(vn, "chunkhighusn")
                        result.udfHighUsn = VTDHelp.intForTag(vn, "udfhighusn")

						if (vn.toElement(VTDNav.FC, "user")) {
							result.userID = VTDHelp.textForTag(vn, "id")
							result.userName = VTDHelp.textForTag(vn, "name")
						}
					}
				} catch (e: NavException) {
					e.printStackTrace()
				}

				return result
			}
		}
	}
}
