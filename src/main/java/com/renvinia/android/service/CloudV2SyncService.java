/*
 * Runs a two-way sync between the local collectible database and a cloud service that exchanges
 * XML over HTTP POST, tracking progress through an update sequence number (USN) and a clear count
 * kept in Prefs. start hands off to backgroundAction, which runs four phases. It first pulls
 * remote changes in chunks through getChanges, then sends each locally dirty item, then sends
 * local deletions in chunks, and finally re-pulls from an earlier USN if the server counter moved
 * unexpectedly while sending. Every request is built with xmlMeta and closeXML, sent through
 * getResultXML, and its reply is parsed into a SyncResponse plus SyncMeta or state data. Database
 * and Prefs effects go through the mSyncServiceDataDelegate field, and outcomes reach
 * SyncServiceListener instances, mostly by posting to the main-thread handler.
 */
package com.renvinia.android.service;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.util.Log;

import com.renvinia.CLZStringUtils;
import com.renvinia.CloudResult;
import com.renvinia.XMLStringBuilder;
import com.renvinia.android.AppConstants;
import com.renvinia.android.AppPermissionsManager;
import com.renvinia.android.CLZApplication;
import com.renvinia.android.CoreSearch;
import com.renvinia.android.CoreSearchResult;
import com.renvinia.android.database.Database;
import com.renvinia.android.database.DatabaseHelper;
import com.renvinia.android.entity.Collectible;
import com.renvinia.android.entity.DeletedBase;
import com.renvinia.android.sync.BackdropDownloadDelegate;
import com.renvinia.android.sync.SyncItem;
import com.renvinia.android.sync.SyncableItem;
import com.renvinia.android.util.CLZStringMangler;
import com.renvinia.android.util.CoverDownloader;
import com.renvinia.android.util.CoverUploader;
import com.renvinia.android.util.FilePathHelper;
import com.renvinia.android.util.Prefs;
import com.renvinia.android.util.VTDHelp;
import com.google.inject.Inject;
import com.google.inject.Injector;
import com.ximpleware.BookMark;
import com.ximpleware.NavException;
import com.ximpleware.VTDNav;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Queue;
import java.util.Set;

import org.apache.commons.codec.jarjar.digest.DigestUtils;
import org.apache.commons.collections4.ListUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;

/**
 * Handles one sync run at a time: isRunning guards start, so a second start while a run is in
 * progress does nothing.
 */
public class CloudV2SyncService extends BackgroundRoboService {

    @Inject
	private AppConstants mAppConstants;
	@Inject
	private AppPermissionsManager mAppPermissionsManager;
    @Inject
	private Prefs mPrefs;
	@Inject
	private Database mDatabase;
	@Inject
	private Injector mInjector;
    @Inject
    private BackdropDownloadDelegate mBackdropDownloadDelegate;

    private static final String LOG = "CloudV2SyncService";
	
	/**
	 * Set by start and cleared at the very end of backgroundAction; while it is set, cancel queues
	 * its callback instead of running it at once.
	 */
	private boolean mIsRunning = false;
	/**
	 * When true, backgroundAction skips its final cancel, error or success notification. Internal
	 * aborts (failed Core lookup, database limit, bad USN or clear count) set it through
	 * cancel(true, null) after posting their own error.
	 */
	private boolean mCancelsSilently = false;
	
	/**
	 * Grows by the server's update and delete totals each time getChanges reads state, so a
	 * re-fetch adds to the total instead of replacing it.
	 */
	private int mMaxProgress = 0;
	/**
	 * Advances once per downloaded item and by the size of each delete chunk; it is read by
	 * sendProgressUpdate.
	 */
	private int mProgress = 0;
	
	/**
	 * Settings of the current run, set by start and read by every phase of backgroundAction.
	 */
	private SyncParameters mSyncParameters;
	/**
	 * Highest USN known to be applied during the run. It starts from the stored last update count
	 * and moves with chunk and upload replies, serving as the afterusn base for chunk requests and
	 * for the expected-count checks after uploads.
	 */
	private int mUpdateCount;
	/**
	 * State from the latest getsyncstate reply; the delete phase reads its up-delete chunk size,
	 * so getChanges must have run first.
	 */
	private SyncStateData mLastSycStateData;
	/**
	 * Outcome of the latest request; each phase checks isError on it to stop early, and the final
	 * notification reads it.
	 */
	private SyncResponse mLastSyncResponse;

    /**
     * USN to re-fetch from after sending, or -1 when no mismatch has been seen; only the first
     * mismatch of a run sets it.
     */
    private int mIncrementalSyncFromUSN = -1;

	/**
	 * A HashSet, so a listener added twice is notified once, and the order in which listeners are
	 * notified is not defined.
	 */
	private Set<SyncServiceListener> mSyncServiceListeners = new HashSet<SyncServiceListener>();
	/**
	 * FIFO queue of callbacks handed to cancel during a run; it is drained on the main thread at
	 * the end of backgroundAction.
	 */
	private Queue<SyncCancelCallback> mSyncCancelCallbacks = new LinkedList<SyncCancelCallback>();

    /**
     * Number of server items applied locally (add, update, delete, conflict) in the current run;
     * reset by start.
     */
    private int mLocalChangesProcessed;
    /**
     * Number of local changes the server confirmed (updates and deletes) in the current run; cover
     * uploads are not counted.
     */
    private int mRemoteChangesProcessed;
    
	/**
	 * Maps the numeric code element of a server reply to a named constant; UNDEFINED (-1) is also
	 * the fallback for any code not listed.
	 */
	public static enum SyncResponseCode {
		MAINTENANCE					(0),
		INVALID_XML					(101),
		INVALID_ACTION				(102),
		INVALID_LOGIN				(103),
		INVALID_SUBSCRIPTION		(104),
		EXPIRED_SUBSCRIPTION		(105),
		CLEANED_UP_SUBSCRIPTION		(106),
		MISSING_PARAMETER			(107),
		MISSING_DATA				(108),
		USN_TOO_HIGH				(109),
		LOGIN_SUCCESS				(201),
		RESET_SUCCESS				(202),
		STATE_SUCCESS				(203),
		CHUNK_SUCCESS				(204),
		INSERT_SUCCESS				(205),
		UPDATE_SUCCESS				(206),
		DELETE_SUCCESS				(207),
		UPLOAD_SUCCESS				(208),
		SYNC_ERROR					(300),
		UPLOAD_ERROR				(302),
		UNDEFINED					(-1);
		
		private int mCode;
		
		private SyncResponseCode(int code)
		{
			mCode = code;
		}
		
		/**
		 * Linear scan over values(): 204 gives CHUNK_SUCCESS and an unlisted 999 gives UNDEFINED,
		 * so callers never get null.
		 */
		public static SyncResponseCode responseForCode(int code) {
			for (SyncResponseCode responseCode : values()) {
				if (responseCode.mCode == code) {
					return responseCode;
				}
			}
			
			return UNDEFINED;
		}
	}
	
	/**
	 * Result of comparing the locally stored sync counters with the server's state; OK means none
	 * of the special cases applies.
	 */
	public static enum SyncState {
	    DIFFERENT_ACCOUNT,
        FIRST_TIME_SYNC,
        OLD_PROTOCOL,
        CLOUD_RESET,
        OK
	}
	
	/**
	 * Checks the cases in a fixed order and returns the first match. A different non-empty user ID
	 * counts only when the server holds data (update count or pending changes above zero). A
	 * stored update count of -1 means no USN was recorded: with no remote changes that is
	 * FIRST_TIME_SYNC, otherwise OLD_PROTOCOL. A reset is reported when a positive stored clear
	 * count is below the server's, for example stored 2 and server 3; a stored 0 never yields
	 * CLOUD_RESET.
	 */
	public static SyncState getSyncStateAnalysis(String currentCloudUserId, int syncedUpdateCount, int syncedClearCount, SyncStateData syncStateData) {        
	    if (StringUtils.isNotEmpty(currentCloudUserId) && !CLZStringUtils.equalsCaseInsensitive(currentCloudUserId, syncStateData.getUserID())) {
	        if (syncStateData.getUpdateCount() > 0 || syncStateData.getTotalRemoteChanges() > 0) {
	            return SyncState.DIFFERENT_ACCOUNT;
	        }
	    }
        if (syncedUpdateCount == -1 && syncStateData.getTotalRemoteChanges() == 0) {
            // First time sync
            return SyncState.FIRST_TIME_SYNC;
        }
        else if (syncedUpdateCount == -1 && syncStateData.getTotalRemoteChanges() > 0) {
            // Sync changed from old protocol to new protocol
            return SyncState.OLD_PROTOCOL;
        }
        else if (syncedClearCount > 0 && syncedClearCount < syncStateData.getClearCount()) {
            // Cloud was reset
            return SyncState.CLOUD_RESET;
        }
        
        return SyncState.OK;
	}
	
	/**
	 * Same decision order as the overload above, but the fast state carries no change totals, so
	 * the server update count stands in for them: stored -1 with server 0 gives FIRST_TIME_SYNC,
	 * and stored -1 with server 12 gives OLD_PROTOCOL.
	 */
	public static SyncState getSyncStateAnalysis(String currentCloudUserId, int syncedUpdateCount, int syncedClearCount, FastSyncStateData fastSyncStateData) {        
        if (StringUtils.isNotEmpty(currentCloudUserId) && !CLZStringUtils.equalsCaseInsensitive(currentCloudUserId, fastSyncStateData.getUserID())) {
            if (fastSyncStateData.getUpdateCount() > 0) {
                return SyncState.DIFFERENT_ACCOUNT;
            }
        }
        if (syncedUpdateCount == -1 && fastSyncStateData.getUpdateCount() == 0) {
            // First time sync
            return SyncState.FIRST_TIME_SYNC;
        }
        else if (syncedUpdateCount == -1 && fastSyncStateData.getUpdateCount() > 0) {
            // Sync changed from old protocol to new protocol
            return SyncState.OLD_PROTOCOL;
        }
        else if (syncedClearCount > 0 && syncedClearCount < fastSyncStateData.getClearCount()) {
            // Cloud was reset
            return SyncState.CLOUD_RESET;
        }
        
        return SyncState.OK;
    }
	
	/**
	 * Outcome of one request (error flag, code, message); only code in this class creates it,
	 * mostly through parseSyncResponse.
	 */
	public static class SyncResponse 
	{
		private boolean mIsError;
		private SyncResponseCode mSyncResponseCode;
		private String mResponseMessage;
		
		private SyncResponse(boolean isError, SyncResponseCode syncResponseCode, String responseMessage) 
		{
			mIsError = isError;
			mSyncResponseCode = syncResponseCode;
			mResponseMessage = responseMessage;
		}

		public boolean isError() {
			return mIsError;
		}

		public SyncResponseCode getSyncResponseCode() {
			return mSyncResponseCode;
		}

		public String getResponseMessage() {
			return mResponseMessage;
		}
	}
	
	/**
	 * Full sync state: the shared meta fields from the parent plus the counts of pending remote
	 * changes after the requested USN.
	 */
	public static class SyncStateData extends FastSyncStateData {
		
		private int mTotal;
		private int mUpdates;
        private int mDeletes;
        
        /**
         * The same XML is parsed twice, first by the parent constructor for the shared fields and
         * then here for total, updates and deletes. If the XML cannot be read or has no meta
         * element, the counts stay 0; a navigation error is only printed.
         */
        private SyncStateData(String syncResponse) {
        	super(syncResponse);

			BookMark rootBookMark = VTDHelp.rootBookmarkForXMLString(syncResponse);
			if (rootBookMark != null) {
				VTDNav nav = rootBookMark.getNav();
				try {
					if (nav.toElement(VTDNav.FIRST_CHILD, "meta")) {
						mTotal = VTDHelp.intForTag(nav, "total");
						mUpdates = VTDHelp.intForTag(nav, "updates");
						mDeletes = VTDHelp.intForTag(nav, "deletes");
					}
				} catch (NavException e) {
					e.printStackTrace();
				}
			}
        }

		public int getTotal() {
			return mTotal;
		}

		public int getUpdates() {
			return mUpdates;
		}

		public int getDeletes() {
			return mDeletes;
		}

        /**
         * For example, 5 updates and 2 deletes give 7, which getSyncStateAnalysis compares with
         * zero.
         */
        public int getTotalRemoteChanges() {
            return mUpdates + mDeletes;
        }

        public String description() {
            List<String> lines = new ArrayList<String>();
            lines.add("Sync state Data:");
            lines.add("----------------");
            lines.add("Server time: " + (getTime() != null ? getTime().toString() : "empty"));
            lines.add("Update count: " + getUpdateCount());
            lines.add("Full sync before: " + getFullSyncBefore());
            lines.add("Total: " + mTotal);
            lines.add("Updates: " + mUpdates);
            lines.add("Deletes: " + mDeletes);
            lines.add("User ID: " + getUserID());
            lines.add("Clear count: " + getClearCount());
            lines.add("Down chunk size: " + getDownChunkSize());
            lines.add("Up change chunk size: " + getUpChangeChunkSize());
            lines.add("Up delete chunk size: " + getUpDeleteChunkSize());

            return StringUtils.join(lines, "\n");
        }

    }
	
	/**
	 * Fields read from the meta element of a state reply. The down chunk size sets how many items
	 * one download request asks for; the up-delete size sets how many GUIDs go in each delete
	 * request.
	 */
	public static class FastSyncStateData {
        private Date mTime;
        private int mUpdateCount;
        private Date mFullSyncBefore;
		private boolean mIsCleared;
		private int mClearCount;
		private int mDownChunkSize;
		private int mUpChangeChunkSize;
		private int mUpDeleteChunkSize;
		private String mUserID;
        
        /**
         * Fields keep their defaults (null dates and user ID, 0 counts, false) when the XML cannot
         * be parsed or has no meta element. The user element is looked up as a child of meta after
         * the other fields are read.
         */
        private FastSyncStateData(String syncResponse) {
			BookMark rootBookMark = VTDHelp.rootBookmarkForXMLString(syncResponse);
			if (rootBookMark != null) {
				VTDNav nav = rootBookMark.getNav();
				try {
					if (nav.toElement(VTDNav.FIRST_CHILD, "meta")) {
						// parseServerDate gives null for text it cannot parse, so the dates can be
						// null even when meta is present.
						mTime = parseServerDate(VTDHelp.textForTag(nav, "time"));
						mUpdateCount = VTDHelp.intForTag(nav, "updatecount");
						mFullSyncBefore = parseServerDate(VTDHelp.textForTag(nav, "fullsyncbefore"));
						mIsCleared = VTDHelp.boolForTag(nav, "iscleared");
						mClearCount = VTDHelp.intForTag(nav, "clearcount");
						mDownChunkSize = VTDHelp.intForTag(nav, "sizechunk");
						mUpChangeChunkSize = VTDHelp.intForTag(nav, "sizeupdates");
						mUpDeleteChunkSize = VTDHelp.intForTag(nav, "sizedeletes");
						if (nav.toElement(VTDNav.FIRST_CHILD, "user")) {
							mUserID = VTDHelp.textForTag(nav, "id");
						}
					}
				} catch (NavException e) {
					e.printStackTrace();
				}
			}
        }

		public Date getFullSyncBefore() {
			return mFullSyncBefore;
		}

		public boolean isCleared() {
			return mIsCleared;
		}

		public int getDownChunkSize() {
			return mDownChunkSize;
		}

		public int getUpChangeChunkSize() {
			return mUpChangeChunkSize;
		}

		public int getUpDeleteChunkSize() {
			return mUpDeleteChunkSize;
		}

		public String getUserID() {
			return mUserID;
		}

		public int getUpdateCount() {
			return mUpdateCount;
		}

		public int getClearCount() {
			return mClearCount;
		}

		public Date getTime() {
			return mTime;
		}
    }

	
	public static interface SyncStateCallback {
		public void callback(SyncStateData syncServiceData, SyncResponse syncResponse);
	}
	
	public static interface FastSyncStateCallback {
		public void callback(FastSyncStateData fastSyncStateData, SyncResponse syncResponse);
	}
	
	/**
	 * Receives the raw decoded reply text and its parsed SyncResponse; the text is null when every
	 * HTTP attempt failed.
	 */
	public static interface SyncQueryCallback {
		public void callback(String encodedResponse, SyncResponse syncResponse);
	}

	/**
	 * Runs once after the current run ends, or right away when cancel is called with nothing
	 * running.
	 */
	public static abstract class SyncCancelCallback {
		
		public abstract void callback();
	}
	
	/**
	 * Lifecycle, progress and per-item events. Each is posted to the main-thread handler except
	 * syncServiceWillSync, which start calls directly on its own thread.
	 */
	public static interface SyncServiceListener {
		public void syncServiceDidCancel(CloudV2SyncService service);
		public void syncServiceDidStopWithDBLimitError(CloudV2SyncService service);
		public void syncServiceDidStopWithError(CloudV2SyncService service, SyncResponse response);
		public void syncServiceDidSync(CloudV2SyncService service);
		public void syncServiceWillSync(CloudV2SyncService service);
		public void syncServiceDidUpdateProgress(CloudV2SyncService service, String item, int current, int maxCount);
		
		public void didAddLocal(CloudV2SyncService service, Collectible collectible);
		public void didAddRemote(CloudV2SyncService service, Collectible collectible);
		public void didUpdateLocal(CloudV2SyncService service, Collectible collectible);
		public void didDeleteLocal(CloudV2SyncService service, String itemTitle);
		public void didDeleteRemote(CloudV2SyncService service, String itemTitle);
		public void didEncounterConflict(CloudV2SyncService service, Collectible collectible);
		
		public void didUploadCover(CloudV2SyncService service, Collectible collectible);
		public void didFailOnUploadingCover(CloudV2SyncService service, String errorMessage, Collectible collectible);
	}
	
	/**
	 * Empty defaults for the per-item events, so a subclass only has to implement the lifecycle
	 * and progress methods.
	 */
	public static abstract class SimpleSyncServiceListener implements SyncServiceListener {

		public void didAddLocal(CloudV2SyncService service, Collectible collectible) {}
		public void didAddRemote(CloudV2SyncService service, Collectible collectible) {}
		public void didUpdateLocal(CloudV2SyncService service, Collectible collectible) {}
		public void didDeleteLocal(CloudV2SyncService service, String itemTitle) {}
		public void didDeleteRemote(CloudV2SyncService service, String itemTitle) {}
		public void didEncounterConflict(CloudV2SyncService service, Collectible collectible) {}

		public void didUploadCover(CloudV2SyncService service, Collectible collectible) {}
		public void didFailOnUploadingCover(CloudV2SyncService service, String errorMessage, Collectible collectible) {}
	}

	/**
	 * Keeps the protocol code apart from storage: the protocol asks for dirty and deleted GUIDs
	 * and hands each server item or server confirmation to one of these methods.
	 */
	public static interface SyncServiceDataDelegate {
		public List<String> getDirtyGUIDs();
		public List<String> getDeletedGUIDs();
		public SyncableItem getSyncableItemForGUID(String guid);
		
		public void addLocal(SyncItem item, SyncMeta syncMeta);
		public void updateLocal(SyncItem item, SyncMeta syncMeta);
		public void deleteLocal(SyncItem item, SyncMeta syncMeta);
		public void conflictLocal(SyncItem item, SyncMeta syncMeta);
		
		public void serverDidUpdate(SyncableItem syncableItem, SyncMeta meta);
		public void serverDidDelete(String guid, SyncMeta meta);

		public void serverDidReceiveCover(SyncableItem syncableItem, SyncMeta meta);
		public void didReceiveErrorWhileUploadingCover(SyncableItem syncableItem, SyncMeta meta, String errorMessage);

		public void willSendAddEditToServer(SyncableItem collectible);
	}
	
	
	/**
	 * Database-backed delegate used by every run; its methods are called on the background thread
	 * and post listener events to the main thread.
	 */
	private SyncServiceDataDelegate mSyncServiceDataDelegate = new  SyncServiceDataDelegate() {

		public List<String> getDirtyGUIDs() {
			return mDatabase.getDirtyGUIDs();
		}

		public List<String> getDeletedGUIDs() {
			return mDatabase.getDeletedGUIDs();
		}

		public SyncableItem getSyncableItemForGUID(String guid) {
			return mDatabase.getCollectibleForConnectHash(guid);
		}
		
		public void addLocal(SyncItem syncItem, final SyncMeta syncMeta) {
            Log.d(LOG, "add local: " + syncItem.getDescription() + " meta { " + syncMeta.getDescription() + "}");

		    // A fresh CoreSearch per item, set up from the item's sync XML, supplies extra details
		    // and cover URLs.
		    CoreSearch coreSearch = mInjector.getInstance(CoreSearch.class);
			coreSearch.configureSearchWithCloudSyncXml(syncItem.getXML());
			CoreSearchResult coreSearchResult = null;
			// If details can be fetched and the lookup fails, the run is cancelled silently, an
			// explicit error is posted instead, and the item is neither added nor counted.
			if (coreSearch.canSearchDetails()) {
				CoreSearchResult mainSearchResult = coreSearch.startSearchingSynchronously();
				if (mainSearchResult.isError()) {
					cancel(true, null);
					mMainThreadHandler.post(new Runnable() {
						public void run() {
							for (SyncServiceListener listener : mSyncServiceListeners) {
								listener.syncServiceDidStopWithError(CloudV2SyncService.this, new SyncResponse(true, SyncResponseCode.UNDEFINED, "Couldn't retrieve CLZ Core data."));
							}
						}
					});
					return;
				}
			}
			
			CoverDownloader coverDownloader = mInjector.getInstance(CoverDownloader.class);
			String coverFrontUrl = syncItem.getFrontCoverUrl();
			// The first Core result supplies the backdrop, poster and preview URLs; its front
			// cover URL is used only when the sync item has none.
			if (coreSearch.getCoreSearchResults().size() > 0) {
				coreSearchResult = coreSearch.getCoreSearchResults().get(0);
				coreSearchResult.parseCoverURLS();
				if (StringUtils.isEmpty(coverFrontUrl)) {
					coverFrontUrl = coreSearchResult.getCoverFrontUrlString();
				}
				coverDownloader.setPosterUrlString(coreSearchResult.getPosterUrlString());
				coverDownloader.setBackDropUrlString(coreSearchResult.getBackDropUrlString());
				coverDownloader.setBackDropMediumString(coreSearchResult.getBackDropMediumString());
				coverDownloader.setBackDropLargeString(coreSearchResult.getBackDropLargeString());
				coverDownloader.setPreviewArtString(coreSearchResult.getPreviewArtString());
			}
			coverDownloader.setCoverFrontUrlString(coverFrontUrl);
			coverDownloader.setShouldDownloadFrontCover(true);
            // Backdrops are fetched only when the user preference is on and the delegate accepts
            // this item's XML.
            boolean shouldDownloadBackdrop = mPrefs.getBackdropDownloadEnabled() && mBackdropDownloadDelegate.shouldDownloadBackdropForSyncXML(syncItem.getXML());
            coverDownloader.setShouldDownloadBackdrop(shouldDownloadBackdrop);
			// Covers are downloaded before the transaction starts, so network time is not spent
			// inside it.
			final CoverDownloader.CoverFiles coverFiles = coverDownloader.downloadCovers();
			final CoreSearchResult finalCoreSearchResult = coreSearchResult;

			mDatabase.performInTransaction(new Database.TransactionBlock() {

				@Override
				public void transaction() throws Exception {
					final Collectible collectible;
					try {
						collectible = mDatabase.insertNewCollectible();
					}
					catch (DatabaseHelper.DatabaseLimitException e) {
						cancel(true, null);
						mMainThreadHandler.post(new Runnable() {
							public void run() {
								for (SyncServiceListener listener : mSyncServiceListeners) {
									listener.syncServiceDidStopWithDBLimitError(CloudV2SyncService.this);
								}
							}
						});
						
						throw new Exception();
					}

					// Core data goes in first, then covers, then the sync item's own values, so
					// the cloud values are applied after the Core ones.
					if (finalCoreSearchResult != null) {
						collectible.updateWithSearchResult(finalCoreSearchResult, false);	
					}
					collectible.updateWithCovers(coverFiles, true);
					collectible.updateWithSyncItem(syncItem);
					collectible.updateFromCoreAdditionally();
					
					// The item's own USN, not the chunk's high USN, is stored as the last update
					// count, so saved progress moves item by item.
					int updateCount = syncItem.getUSN();
					Date time = syncMeta.getTime();
					String userId = syncMeta.getUserID();
					int clearCount = syncMeta.getClearCount();
					
					saveCollectibleAndSyncVars(collectible, updateCount, time, userId, clearCount);

					mMainThreadHandler.post(new Runnable() { public void run() {
						for (SyncServiceListener listener : mSyncServiceListeners) {
							listener.didAddLocal(CloudV2SyncService.this, collectible);
						}
					}});

				}
			});
            mLocalChangesProcessed += 1;
		}

		public void updateLocal(SyncItem syncItem, final SyncMeta syncMeta) {
            Log.d(LOG, "update local: " + syncItem.getDescription() + " meta { " + syncMeta.getDescription() + "}");

            // Expects the item to exist; getChanges only takes this path when
            // getSyncableItemForGUID returned a clean item.
            final Collectible collectible = mDatabase.getCollectibleForConnectHash(syncItem.getGUID());
            collectible.updateWithSyncItem(syncItem);
            
            // set new cover files
            
            BookMark rootBookMark = VTDHelp.rootBookmarkForXMLString(syncItem.getXML());
            VTDNav nav = rootBookMark.getNav();
            
            // The cloud's large front-cover size is compared with the local file size. A download
            // happens when the cloud has a cover and there is no local file, when the cloud
            // reports -1 and there is no local file, or when both are positive and differ by more
            // than 2 bytes. For example, 10240 against 10243 differs by 3 and triggers a download,
            // while 10240 against 10242 does not.
            long onlineCoverFrontFileSizeLarge = VTDHelp.intForTag(nav, "coverfrontfilesizelarge");
            long offlineCoverFrontFileSizeLarge = 0;
            if (StringUtils.isNotEmpty(collectible.getFrontCoverLargePath())) {
            	try {
                    // File.length returns 0 for a missing file, which is handled the same as
                    // having no cover.
                    offlineCoverFrontFileSizeLarge = new File(collectible.getFrontCoverLargePath()).length();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if ((onlineCoverFrontFileSizeLarge > 0 && offlineCoverFrontFileSizeLarge == 0) ||
                    (onlineCoverFrontFileSizeLarge == -1 && offlineCoverFrontFileSizeLarge == 0) ||
                        (onlineCoverFrontFileSizeLarge > 0 && offlineCoverFrontFileSizeLarge > 0 && Math.abs(offlineCoverFrontFileSizeLarge - onlineCoverFrontFileSizeLarge) > 2)) {
                String coverUrl = VTDHelp.textForTag(nav, "coverfrontlarge");

                // Falls back to the default front cover URL; with neither URL, the existing cover
                // is kept.
                if (StringUtils.isEmpty(coverUrl)) {
                    coverUrl = VTDHelp.textForTag(nav, "coverfrontdefault");
                }

                if (StringUtils.isNotEmpty(coverUrl)) {
                    final CoverDownloader coverDownloader = mInjector.getInstance(CoverDownloader.class);
                    coverDownloader.setCoverFrontUrlString(coverUrl);
                    coverDownloader.setShouldDownloadFrontCover(true);
                    final CoverDownloader.CoverFiles coverFiles = coverDownloader.downloadCovers();

                    // A failed download leaves the current cover in place.
                    if (coverFiles.getFrontCoverFile() != null) {
                        collectible.setFrontCoverFile(coverFiles.getFrontCoverFile(), true);
                    }
                }
            }
			
			saveCollectibleAndSyncVars(collectible, syncItem.getUSN(), syncMeta.getTime(), syncMeta.getUserID(), syncMeta.getClearCount());
			mMainThreadHandler.post(new Runnable() { public void run() {
				for (SyncServiceListener listener : mSyncServiceListeners) {
					listener.didUpdateLocal(CloudV2SyncService.this, collectible);
				}
			}});

            mLocalChangesProcessed += 1;
		}

		public void deleteLocal(SyncItem syncItem, SyncMeta syncMeta) {
            Log.d(LOG, "delete local: " + syncItem.getDescription() + " meta { " + syncMeta.getDescription() + "}");

			// The title is read before the delete so the listener still has something to show; it
			// stays null when the item is not stored locally.
			final String syncLogTitle;
			
			Collectible collectible = mDatabase.getCollectibleForConnectHash(syncItem.getGUID());
			if (collectible != null) {
				syncLogTitle = collectible.getSyncLogTitle();
			}
			else {
				syncLogTitle = null;
			}
			
			if (collectible != null) {
				mDatabase.deleteCollectible(collectible);
			}
			
			// The USN is saved even when nothing was deleted locally, so the stored counter still
			// moves past this item.
			saveCollectibleAndSyncVars(null, syncItem.getUSN(), syncMeta.getTime(), syncMeta.getUserID(), syncMeta.getClearCount());
			mMainThreadHandler.post(new Runnable() { public void run() {
				for (SyncServiceListener listener : mSyncServiceListeners) {
					listener.didDeleteLocal(CloudV2SyncService.this, syncLogTitle);
				}
			}});

            mLocalChangesProcessed += 1;
		}

		// Used when the local copy is dirty: the server's values are merged through
		// updateConflictWithWithSyncItem, and the record is saved with the server's USN.
		public void conflictLocal(SyncItem syncItem, SyncMeta syncMeta) {
            Log.d(LOG, "conflict local: " + syncItem.getDescription() + " meta { " + syncMeta.getDescription() + "}");

			final Collectible collectible = mDatabase.getCollectibleForConnectHash(syncItem.getGUID());
			collectible.updateConflictWithWithSyncItem(syncItem);
			saveCollectibleAndSyncVars(collectible, syncItem.getUSN(), syncMeta.getTime(), syncMeta.getUserID(), syncMeta.getClearCount());
			mMainThreadHandler.post(new Runnable() { public void run() {
				for (SyncServiceListener listener : mSyncServiceListeners) {
					listener.didEncounterConflict(CloudV2SyncService.this, collectible);
				}
			}});

            mLocalChangesProcessed += 1;
		}

		// Called after the server accepts an upload: the item takes the USN the server assigned
		// and is marked clean so it is not sent again.
		public void serverDidUpdate(SyncableItem syncableItem, SyncMeta meta) {
            Log.d(LOG, "serverDidUpdate: " + syncableItem.getDisplayString() + " meta { " + meta.getDescription() + "}");

			final Collectible collectible = (Collectible)syncableItem;
			collectible.setUSN(meta.getUpdateCount());
			collectible.setDirty(false);
			
			saveCollectibleAndSyncVars(collectible, meta);
			mMainThreadHandler.post(new Runnable() { public void run() {
				for (SyncServiceListener listener : mSyncServiceListeners) {
					listener.didAddRemote(CloudV2SyncService.this, collectible);
				}
			}});

            mRemoteChangesProcessed += 1;
		}

		public void serverDidDelete(String guid, SyncMeta meta) {
            Log.d(LOG, "serverDidDelete: " + guid + " meta { " + meta.getDescription() + "}");

			// The title is read from the deletion record before that record is removed.
			final DeletedBase deletedBase = mDatabase.getDeletedItemForGUID(guid);
			mDatabase.deleteDeleteForGUID(guid);
			
			saveCollectibleAndSyncVars(null, meta);
			mMainThreadHandler.post(new Runnable() { public void run() {
				for (SyncServiceListener listener : mSyncServiceListeners) {
					listener.didDeleteRemote(CloudV2SyncService.this, deletedBase.getTitle());
				}
			}});

            mRemoteChangesProcessed += 1;
		}

		// Same bookkeeping as serverDidUpdate, since a cover upload also moves the server's USN
		// forward.
		public void serverDidReceiveCover(SyncableItem syncableItem, SyncMeta meta) {
            Log.d(LOG, "serverDidReceiveCover: " + syncableItem.getDisplayString() + " meta { " + meta.getDescription() + "}");

			final Collectible collectible = (Collectible)syncableItem;
			collectible.setUSN(meta.getUpdateCount());
			collectible.setDirty(false);
			saveCollectibleAndSyncVars(collectible, meta);
			
			mMainThreadHandler.post(new Runnable() { public void run() {
				for (SyncServiceListener listener : mSyncServiceListeners) {
					listener.didUploadCover(CloudV2SyncService.this, collectible);
				}
			}});
		}
		
		// Marks the item dirty after a failed cover upload, while still saving the sync counters
		// from the reply.
		public void didReceiveErrorWhileUploadingCover(SyncableItem syncableItem, SyncMeta meta, final String errorMessage) {
            Log.d(LOG, "serverDidReceiveCover: " + syncableItem.getDisplayString() + " meta { " + meta.getDescription() + "}");

			final Collectible collectible = (Collectible)syncableItem;
			collectible.setDirty(true);
			saveCollectibleAndSyncVars(collectible, meta);
			
			mMainThreadHandler.post(new Runnable() { public void run() {
				for (SyncServiceListener listener : mSyncServiceListeners) {
					listener.didFailOnUploadingCover(CloudV2SyncService.this, errorMessage, collectible);
				}
			}});
		}

		public void willSendAddEditToServer(SyncableItem collectible) {
            // nothing to do
		}
		
		private boolean saveCollectibleAndSyncVars(Collectible collectible, SyncMeta meta) {
			return saveCollectibleAndSyncVars(collectible, meta.getUpdateCount(), meta.getTime(), meta.getUserID(), meta.getClearCount());
		}
		
		// Checks, then saves, then records the counters. An update count of 0 is rejected, and so
		// is a clear count above the stored one once a USN has been recorded (for example stored
		// update count 50 and clear count 1, server clear count 2). Both cases post an error,
		// cancel silently and return false before anything is written. On success the item is
		// saved and the four prefs are overwritten.
		private boolean saveCollectibleAndSyncVars(Collectible collectible, int updateCount, Date syncDate, String syncedUserId, int syncedClearCount) {
			final int oldUpdateCount = mPrefs.getLastUpdateCount();
			int oldClearCount = mPrefs.getLastClearCount();
			
			// For example, a stored 37 and a server 0 produce the message "local: 37 server: 0".
			if (updateCount == 0) {
				mMainThreadHandler.post(new Runnable() { public void run() {
					for (SyncServiceListener listener : mSyncServiceListeners) {
						listener.syncServiceDidStopWithError(CloudV2SyncService.this, new SyncResponse(true, SyncResponseCode.UNDEFINED, 
								"Invalid USN returned from server, local: " + oldUpdateCount + " server: " + updateCount));
					}
				}});
				cancel(true, null);
				return false;
			}
			if (oldUpdateCount > 0 && syncedClearCount > oldClearCount) {
				mMainThreadHandler.post(new Runnable() { public void run() {
					for (SyncServiceListener listener : mSyncServiceListeners) {
						listener.syncServiceDidStopWithError(CloudV2SyncService.this, new SyncResponse(true, SyncResponseCode.UNDEFINED, 
								"Server clear count increased during sync"));
					}
				}});
				cancel(true, null);
				return false;
			}
			
			
			// A null collectible means a delete or a server-confirmed delete; only the counters
			// are recorded then.
			if (collectible != null) {
				// collectible is null when a delete is being synced
				collectible.syncDuplicateFields();
				mDatabase.saveCollectibleChanges(collectible);
			}
			
			// Written after the item is saved, so the stored USN does not move ahead of the data.
			mPrefs.setLastUpdateCount(updateCount);
			mPrefs.setLastSyncDate(syncDate);
			mPrefs.setLastSyncedUserID(syncedUserId);
			mPrefs.setLastClearCount(syncedClearCount);
			
			return true;
		}
	};
	
	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	public boolean isRunning() {
		return mIsRunning;
	}
	
	public int getLocalChangesProcessed() {
	    return mLocalChangesProcessed;
	}
	
    public int getRemoteChangesProcessed() {
        return mRemoteChangesProcessed;
    }
	
	public void addSyncServiceListener(SyncServiceListener listener) {
		mSyncServiceListeners.add(listener);
	}
	
	public void removeSyncServiceListener(SyncServiceListener listener) {
		mSyncServiceListeners.remove(listener);
	}
	
	/**
	 * Per-run settings: endpoint, credentials, stored counters, and three tag names for item XML,
	 * where the info tag wraps the list tag and the list tag wraps each item tag.
	 */
	public static class SyncParameters {
		private String mSyncURL;
		private String mUsername;
		private String mPassword;
		private Date mLastSyncDate;
		private int mLastUpdateCount;
		private String mXMLTagName;
		private String mXMLListTagName;
		private String mXMLInfoTagName;
		private String mAppVersion;
		private int mLastClearCount;
		private int mDatasetVersion;

		public SyncParameters(String syncURL, String username, String password, Date lastSyncDate, int lastUpdateCount, String XMLTagName, String XMLListTagName, String XMLInfoTagName, String appVersion, int lastClearCount, int datasetVersion) {
			mSyncURL = syncURL;
			mUsername = username;
			mPassword = password;
			mLastSyncDate = lastSyncDate;
			mLastUpdateCount = lastUpdateCount;
			mXMLTagName = XMLTagName;
			mXMLListTagName = XMLListTagName;
			mXMLInfoTagName = XMLInfoTagName;
			mAppVersion = appVersion;
			mLastClearCount = lastClearCount;
			mDatasetVersion = datasetVersion;
		}

		/**
		 * Lists the settings for debugging; the password is left out.
		 */
		public String getDebugInfo() {
            List<String> debugInfo = new ArrayList<String>();

            debugInfo.add("Sync Parameters:");
            debugInfo.add("----------------");
            debugInfo.add("URL: " + (mSyncURL != null ? mSyncURL.toString() : "no url"));
            debugInfo.add("User name: " + mUsername);
            debugInfo.add("Last sync date: " + (mLastSyncDate != null ? mLastSyncDate.toString() : "no date"));
            debugInfo.add("Last update count: " + mLastUpdateCount);
            debugInfo.add("Last clear count: " + mLastClearCount);
            debugInfo.add("Dataset version: " + mDatasetVersion);

            return StringUtils.join(debugInfo, "\n");
		}
	}

	private void writeToLog(String logMessage) {
	}

	/**
	 * Starts every request with an XML declaration, a renvinia root, a meta block (action, app and
	 * dataset versions, os, user name and the MD5 hex of the password) and an open data element.
	 * Callers append their payload and must finish with closeXML.
	 */
	public static XMLStringBuilder xmlMeta(String action, SyncParameters syncParameters) {
		XMLStringBuilder stringBuilder = new XMLStringBuilder();
		stringBuilder.appendDeclaration();
		stringBuilder.append("<renvinia>");
			stringBuilder.append("<meta>");
				stringBuilder.appendWithTagName(action, "action");
				stringBuilder.appendWithTagName(syncParameters.mAppVersion, "appversion");
				stringBuilder.appendWithTagName(syncParameters.mDatasetVersion, "datasetversion");
				stringBuilder.appendWithTagName("android", "os");
				stringBuilder.append("<user>");
					stringBuilder.appendWithTagName(syncParameters.mUsername, "name");
					stringBuilder.appendWithTagName(DigestUtils.md5Hex(syncParameters.mPassword), "password");
				stringBuilder.append("</user>");
			stringBuilder.append("</meta>");
		stringBuilder.append("<data>");
		
		return stringBuilder;
	}
	
	/**
	 * Closes the data and root elements opened by xmlMeta, so it must be called exactly once per
	 * builder, after all payload is appended.
	 */
	public static String closeXML(XMLStringBuilder builder) {
		builder.append("</data>");
		builder.append("</renvinia>");
		return builder.toString();
	}
	
	/**
	 * Starts from an error default (UNDEFINED, "Invalid XML Received") and overwrites it only when
	 * a response element is found. When the text cannot be parsed, the message carries the raw
	 * text, or a timeout notice when the text is null or empty, which is what getResultXML passes
	 * after three failed attempts.
	 */
	private static SyncResponse parseSyncResponse(String syncResponse) {
		boolean isError = true;
		SyncResponseCode syncResponseCode = SyncResponseCode.UNDEFINED;
		String responseMessage = "Invalid XML Received";
		BookMark rootBookMark = VTDHelp.rootBookmarkForXMLString(syncResponse);
		if (rootBookMark != null) {
			VTDNav navigator = rootBookMark.getNav();
			try {
				if (navigator.toElement(VTDNav.FIRST_CHILD, "response")) {
					isError = VTDHelp.boolForTag(navigator, "iserror");
					syncResponseCode = SyncResponseCode.responseForCode(VTDHelp.intForTag(navigator, "code"));
					responseMessage = VTDHelp.textForTag(navigator, "message");
				}
			} catch (NavException e) {
				e.printStackTrace();
			}
		}
		else {
            if (StringUtils.isNotEmpty(syncResponse)) {
                responseMessage = "Invalid XML Received: " + syncResponse;
            }
            else {
                responseMessage = "Server timeout: No data received from server";
            }
		}
		
		return new SyncResponse(isError, syncResponseCode, responseMessage);
	}

	/**
	 * Counters and user info from the meta element of a reply; chunkhighusn is the highest USN
	 * covered by a downloaded chunk.
	 */
	public static class SyncMeta {
	
		private int mUpdateCount;
		private int mClearCount;
		private Date mTime;
		private String mAction;
		private String mUserName;
		private String mUserID;
		private int mChunkHighUSN;
	
		/**
		 * Never returns null: unreadable XML yields an object with zero counts and null strings
		 * and date.
		 */
		public static SyncMeta parseSyncMeta(String xmlContent) {
			SyncMeta syncMeta = new SyncMeta();
			BookMark rootBookMark = VTDHelp.rootBookmarkForXMLString(xmlContent);
			if (rootBookMark != null) {
				VTDNav navigator = rootBookMark.getNav();
				try {
					if (navigator.toElement(VTDNav.FIRST_CHILD, "meta")) {
						syncMeta.mAction = VTDHelp.textForTag(navigator, "action");
						syncMeta.mClearCount = VTDHelp.intForTag(navigator, "clearcount");
						syncMeta.mUpdateCount = VTDHelp.intForTag(navigator, "updatecount");
						syncMeta.mTime = parseServerDate(VTDHelp.textForTag(navigator, "time"));
						syncMeta.mChunkHighUSN = VTDHelp.intForTag(navigator, "chunkhighusn");
						if (navigator.toElement(VTDNav.FIRST_CHILD, "user")) {
							syncMeta.mUserID = VTDHelp.textForTag(navigator, "id");
							syncMeta.mUserName = VTDHelp.textForTag(navigator, "name");
						}
					}
				} catch (NavException e) {
					e.printStackTrace();
				}
			}
	
			return syncMeta;
		}
		
		public int getChunkHighUSN() {
			return mChunkHighUSN;
		}

		public Date getTime() {
			return mTime;
		}

		public int getUpdateCount() {
			return mUpdateCount;
		}

		public int getClearCount() {
			return mClearCount;
		}

		public String getAction() {
			return mAction;
		}

		public String getUserName() {
			return mUserName;
		}

		public String getUserID() {
			return mUserID;
		}

        public String getDescription() {
            return "action: " + mAction + "updatecount: " + Integer.toString(mUpdateCount) + " clearcount: " + Integer.toString(mClearCount);
        }
	}
	
	/**
	 * Reads server timestamps as yyyy-MM-dd HH:mm:ss in the device's default time zone; text that
	 * does not fit gives null.
	 */
	private static Date parseServerDate(String dateStr) {
		DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
		Date date = null;
		try {
			date = formatter.parse(dateStr);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		
		return date;
	}
	
	@SuppressWarnings("unused")
	private static String timeToString(Date date) {
		if (date != null) {
			return date.toString();
		}
		else {
			return "";
		}
	}
	
	/**
	 * Does nothing on null parameters or while a run is active. Otherwise it resets the per-run
	 * counters and cancel state, notifies listeners on the caller's thread, prepares the database
	 * caches and starts the background action.
	 */
	public void start(SyncParameters syncParameters) {
		if (syncParameters == null || mSyncServiceDataDelegate == null) {
			return;
		}
		
		if (!isRunning()) {
			mLocalChangesProcessed = 0;
			mRemoteChangesProcessed = 0;

			mIsCancelled = false;
			mCancelsSilently = false;
			mIsRunning = true;
			mSyncParameters = syncParameters;
			
			for (SyncServiceListener listener : mSyncServiceListeners) {
				listener.syncServiceWillSync(this);
			}

			// The lookup cache stays on for the whole run and is turned off again at the end of
			// backgroundAction.
			mDatabase.clearCaches();
			mDatabase.enableLookupItemGetOrInsertCache();

			startBackgroundAction();
		}
	}
	
	/**
	 * While a run is active, this queues the callback and sets the silent flag before requesting
	 * cancellation, and the callback runs on the main thread once backgroundAction ends. Otherwise
	 * the callback runs at once on the caller's thread. A later call overwrites the silent flag
	 * set by an earlier one.
	 */
	public void cancel(boolean cancelsSilently, SyncCancelCallback syncCancelCallback) {
        if (isRunning()) {
			mSyncCancelCallbacks.add(syncCancelCallback);
			mCancelsSilently = cancelsSilently;
			cancel();
		}
		else {
			if (syncCancelCallback != null) {
				syncCancelCallback.callback();
			}
		}
	}

	/**
	 * Runs one sync in order: download, upload of dirty items, upload of deletions, an optional
	 * re-download, a final notification, then cleanup. Each upload phase is skipped once an error
	 * or a cancellation has been recorded.
	 */
	@Override
	protected void backgroundAction() {
        // Seeds the working USN from the stored value; getChanges resets it, and the upload phase
        // then builds on whatever the download left.
        mUpdateCount = mSyncParameters.mLastUpdateCount;

        writeToLog("Start sync");
        writeToLog(mSyncParameters.getDebugInfo());

        // Every request in this method uses isSync true, so each callback finishes before the next
        // line runs and the shared fields it sets are visible right away.
        getChanges(mSyncParameters);

        if (!mLastSyncResponse.isError() && !isCancelled()) {
			List<String> dirtyGuids = mSyncServiceDataDelegate.getDirtyGUIDs();
			// Dirty items are sent one per request, in the order the delegate returns them.
			for (final String guid : dirtyGuids) {
				if (mLastSyncResponse.isError() || isCancelled()) {
					break;
				}

				sendProgressUpdate();
				
				SyncableItem syncableItem = mSyncServiceDataDelegate.getSyncableItemForGUID(guid);

				// A GUID with no stored item is skipped without a request.
				if (syncableItem == null) {
					continue;
				}

				// The update payload wraps the item's own XML in updates, then the info tag, then
				// the list tag.
				XMLStringBuilder builder = CloudV2SyncService.xmlMeta("update", mSyncParameters);
				builder.appendOpenTag("updates");
				builder.appendOpenTag(mSyncParameters.mXMLInfoTagName);
				builder.appendOpenTag(mSyncParameters.mXMLListTagName);
				builder.append(syncableItem.getCloudV2XML());
				builder.appendCloseTag(mSyncParameters.mXMLListTagName);
				builder.appendCloseTag(mSyncParameters.mXMLInfoTagName);
				builder.appendCloseTag("updates");
				
				// The server should answer one above the last known USN: with mUpdateCount 40, the
				// reply should carry 41.
				final int expectedUpdateCount = mUpdateCount + 1;

                mSyncServiceDataDelegate.willSendAddEditToServer(syncableItem);
				
				final String sendString = CloudV2SyncService.closeXML(builder);
				getResultXML(sendString, true, mSyncParameters, new SyncQueryCallback() 
				{
					public void callback(String encodedResponse, SyncResponse syncResponse) 
					{
						// Each reply replaces the shared last response, so an error here ends the
						// loop at its next check.
						mLastSyncResponse = syncResponse;
						
						if (!mLastSyncResponse.isError()) {
                            writeToLog("Update sent for: " + guid);

							SyncMeta syncMeta = SyncMeta.parseSyncMeta(encodedResponse);
							mUpdateCount = syncMeta.getUpdateCount();
							
							// The item is saved with the reply's USN before the mismatch check, so
							// a mismatch does not prevent saving.
							mSyncServiceDataDelegate.serverDidUpdate(syncableItem, syncMeta);


							// A different count means other changes reached the server in between.
							// For example, expecting 41 and getting 43 sets the re-fetch point to
							// 39, two below the expected value; later mismatches in the run do not
							// move it.
							if (syncMeta.getUpdateCount() != expectedUpdateCount) {
                                if (mIncrementalSyncFromUSN == -1) {
                                    mIncrementalSyncFromUSN = expectedUpdateCount - 2;
                                    writeToLog("Expected update count mismatch, getting items from USN: " + mIncrementalSyncFromUSN);
                                }
							}

							BookMark rootBookMark = VTDHelp.rootBookmarkForXMLString(encodedResponse);
							VTDNav navigator = rootBookMark.getNav();
							// Steps through the data, info, list and item elements of the reply;
							// if any one is absent, no cover decision is made.
							if (VTDHelp.toFC(navigator, "data") && VTDHelp.toFC(navigator, mSyncParameters.mXMLInfoTagName) && VTDHelp.toFC(navigator, mSyncParameters.mXMLListTagName) && VTDHelp.toFC(navigator, mSyncParameters.mXMLTagName)) {
								// Uses the size of the item's own cover, falling back to the
								// default cover's size when that is 0.
								long cloudCoverFileSize = VTDHelp.intForTag(navigator, "coverfrontfilesize");
								if (cloudCoverFileSize == 0) {
									cloudCoverFileSize = VTDHelp.intForTag(navigator, "coverfrontfilesizedefault");
								}

                                boolean hasDefaultCover = VTDHelp.intForTag(navigator, "coverfrontfilesizedefault") > 0;

                                long localCoverSize = FilePathHelper.fileSize(syncableItem.getCloudV2CoverPath());
								// Uploads only when the cloud has neither its own nor a default
								// cover and the local cover file has a positive size.
								if (!hasDefaultCover && cloudCoverFileSize == 0 && localCoverSize > 0) {
									CoverUploader coverUploader = mInjector.getInstance(CoverUploader.class);
									XMLStringBuilder uploadCoverBuilder = xmlMeta("uploadcover", mSyncParameters);
									uploadCoverBuilder.appendOpenTag(mSyncParameters.mXMLInfoTagName);
									uploadCoverBuilder.appendOpenTag(mSyncParameters.mXMLListTagName);
									uploadCoverBuilder.appendOpenTag(mSyncParameters.mXMLTagName);
									
									uploadCoverBuilder.appendWithTagName(guid, "hash");
									
									uploadCoverBuilder.appendCloseTag(mSyncParameters.mXMLTagName);
									uploadCoverBuilder.appendCloseTag(mSyncParameters.mXMLListTagName);
									uploadCoverBuilder.appendCloseTag(mSyncParameters.mXMLInfoTagName);
									
									// A cover upload also moves the USN forward, so the same
									// one-higher expectation and re-fetch rule applies.
									int updateCountAfterCoverUpload = mUpdateCount + 1;
									// The upload runs synchronously on this background thread
									// against the same sync URL.
									CloudResult result = coverUploader.uploadCoverSynchronously(CloudV2SyncService.this, (Collectible)syncableItem, closeXML(uploadCoverBuilder), mSyncParameters.mSyncURL);
									SyncResponse uploadResponse = CloudV2SyncService.parseSyncResponse(result.resultXML);
									SyncMeta uploadSyncMeta = SyncMeta.parseSyncMeta(result.resultXML);
									if (!uploadResponse.isError()) {
                                        writeToLog("Cover sent for: " + guid);

										mUpdateCount = uploadSyncMeta.getUpdateCount();
										if (updateCountAfterCoverUpload != uploadSyncMeta.getUpdateCount()) {
                                            if (mIncrementalSyncFromUSN == -1) {
                                                mIncrementalSyncFromUSN = updateCountAfterCoverUpload - 2;
                                                writeToLog("Expected update count mismatch, getting items from USN: " + mIncrementalSyncFromUSN);
                                            }
										}
										
										mSyncServiceDataDelegate.serverDidReceiveCover(syncableItem, uploadSyncMeta);
									}
									else {
										mSyncServiceDataDelegate.didReceiveErrorWhileUploadingCover(syncableItem, uploadSyncMeta, uploadResponse.getResponseMessage());		
									}
								}
							}
						}
						else
						{
							// the request holds the user's credentials, so it is not logged
							Log.d(LOG, "Error for request");
						}
					}
				});
			}
		}

		if (!mLastSyncResponse.isError() && !isCancelled()) {
			List<String> deletedGuids = mSyncServiceDataDelegate.getDeletedGUIDs();
			if (deletedGuids.size() > 0) {
				// For example, 7 GUIDs with a chunk size of 3 give chunks of 3, 3 and 1;
				// ListUtils.partition needs a positive size.
				List<List<String>> chunks = ListUtils.partition(deletedGuids, mLastSycStateData.getUpDeleteChunkSize());
				for (final List<String> subList : chunks) {
					if (isCancelled() || mLastSyncResponse.isError()) {
						break;
					}

					sendProgressUpdate();

					XMLStringBuilder builder = CloudV2SyncService.xmlMeta("delete", mSyncParameters);
					builder.appendOpenTag("deletes");
					builder.appendOpenTag(mSyncParameters.mXMLInfoTagName);
					builder.appendOpenTag(mSyncParameters.mXMLListTagName);
					
					for (String hash : subList) {
						builder.appendOpenTag(mSyncParameters.mXMLTagName);
						builder.appendOpenTag("hash");
						builder.append(hash);
						builder.appendCloseTag("hash");
						builder.appendCloseTag(mSyncParameters.mXMLTagName);
					}
					
					builder.appendCloseTag(mSyncParameters.mXMLListTagName);
					builder.appendCloseTag(mSyncParameters.mXMLInfoTagName);
					builder.appendCloseTag("deletes");

					final String sendString = CloudV2SyncService.closeXML(builder);
					getResultXML(sendString, true, mSyncParameters, new SyncQueryCallback() {
						public void callback(String encodedResponse, SyncResponse syncResponse) {
							// Every delete reply also replaces the shared last response, so a
							// failed chunk stops the loop before the next chunk.
							mLastSyncResponse = syncResponse;

                            writeToLog("Deletes sent for: " + StringUtils.join(subList, ", "));

							if (!mLastSyncResponse.isError()) {
	    						SyncMeta syncMeta = SyncMeta.parseSyncMeta(encodedResponse);
	    						
	    						for (final String guid : subList) 
	    						{
	    							// Every GUID in the chunk is confirmed with the same reply
	    							// meta, so they all record that reply's single update count.
	    							mSyncServiceDataDelegate.serverDidDelete(guid, syncMeta);
	    						}
							}
							else {
								// the request holds the user's credentials, so it is not logged
								Log.d(LOG, "Error for request");
							}
						}
					});
					
					// Progress moves by the chunk size whether or not the request succeeded.
					mProgress = mProgress + subList.size();
				}
			}
		}

        // Re-fetches from the recorded USN so changes that reached the server from elsewhere
        // during uploads are not skipped; the parameters are copied with only the last update
        // count replaced.
        if (mIncrementalSyncFromUSN >= 0) {
            writeToLog("Cloud collection changed during sending of changes. Incremental sync starting from: " + mIncrementalSyncFromUSN);

            SyncParameters incSyncParameters = new SyncParameters(mSyncParameters.mSyncURL, mSyncParameters.mUsername, mSyncParameters.mPassword,
                    mSyncParameters.mLastSyncDate, mIncrementalSyncFromUSN, mSyncParameters.mXMLTagName, mSyncParameters.mXMLListTagName, mSyncParameters.mXMLInfoTagName,
                        mSyncParameters.mAppVersion, mSyncParameters.mLastClearCount, mSyncParameters.mDatasetVersion);
            getChanges(incSyncParameters);
        }


		// Silent cancels, including internal aborts that post their own error, suppress these
		// events. Otherwise cancellation is reported first, then an error, and only then success.
		if (!mCancelsSilently) {
			if (isCancelled()) {
				mMainThreadHandler.post(new Runnable() { public void run() {
					for (SyncServiceListener listener : mSyncServiceListeners) {
						listener.syncServiceDidCancel(CloudV2SyncService.this);
					}
				}});
			}
			else if (mLastSyncResponse.isError()) {
				final SyncResponse finalResponse = mLastSyncResponse;
				mMainThreadHandler.post(new Runnable() { public void run() {
					for (SyncServiceListener listener : mSyncServiceListeners) {
						listener.syncServiceDidStopWithError(CloudV2SyncService.this, finalResponse);
					}
				}});
			}
			else {
				mMainThreadHandler.post(new Runnable() { public void run() {
					for (SyncServiceListener listener : mSyncServiceListeners) {
						listener.syncServiceDidSync(CloudV2SyncService.this);
					}
				}});
			}
		}
		
		// Posted after the notification above on the same handler, so queued cancel callbacks run
		// once listeners have heard the outcome.
		mMainThreadHandler.post(new Runnable() { public void run() {
			while (true) {
				SyncCancelCallback callback = mSyncCancelCallbacks.poll();
				if (callback == null) {
					break;
				}
				
				callback.callback();
			}
		}});

		mDatabase.clearCaches();
		mDatabase.disableLookupItemGetOrInsertCache();

		// Clearing the per-run fields lets the next start begin fresh, and setting the USN back to
		// -1 lets the next run record a mismatch again.
		mIsRunning = false;
		mLastSyncResponse = null;
		mLastSycStateData = null;
        mIncrementalSyncFromUSN = -1;
	}

	/**
	 * Asks for the server state after the given USN, then downloads chunks until the working USN
	 * reaches the server's update count, applying each item through the delegate. No chunk is
	 * requested when the server's count equals the one passed in. The loop stops on cancellation
	 * or an error reply.
	 */
	private void getChanges(final SyncParameters syncParameters) {
		getSyncState(syncParameters, true, new SyncStateCallback() {
            public void callback(SyncStateData syncServiceData, SyncResponse syncResponse) {
                mLastSyncResponse = syncResponse;
                mLastSycStateData = syncServiceData;

                if (!mLastSyncResponse.isError()) {
                    if (!isCancelled()) {
                        mMaxProgress = mMaxProgress + syncServiceData.getUpdates();
                        mMaxProgress = mMaxProgress + syncServiceData.getDeletes();

                        if (syncServiceData.getUpdateCount() != syncParameters.mLastUpdateCount) {
                            mUpdateCount = syncParameters.mLastUpdateCount;
                            // Read once before downloading, so items deleted locally are neither
                            // re-added nor updated from the server.
                            final List<String> deletedGuids = mSyncServiceDataDelegate.getDeletedGUIDs();
                            // For example, with a stored USN of 100, a server count of 250 and a
                            // chunk size of 100, the loop asks after 100, then after each chunk's
                            // high USN, until 250 is reached.
                            while (mUpdateCount < syncServiceData.getUpdateCount()) {
                                if (isCancelled()) {
                                    writeToLog("Break chunk loop, sync canceled");
                                    return;
                                }

                                if (mLastSyncResponse.isError()) {
                                    writeToLog("Breal chunk loop, error encountered");
                                    return;
                                }

                                XMLStringBuilder builder = CloudV2SyncService.xmlMeta("getsyncchunk", syncParameters);
                                builder.appendWithTagName(mUpdateCount, "afterusn");
                                builder.appendWithTagName(syncServiceData.getDownChunkSize(), "max");

                                writeToLog("GetChunk - afterUSN: " + mUpdateCount + " - max: " + syncServiceData.getDownChunkSize());

                                String sendString = CloudV2SyncService.closeXML(builder);
                                getResultXML(sendString, true, syncParameters, new SyncQueryCallback() {
                                    public void callback(String encodedResponse, SyncResponse syncResponse) {
                                        mLastSyncResponse = syncResponse;

                                        if (!mLastSyncResponse.isError()) {
                                            if (isCancelled()) {
                                                return;
                                            }

                                            SyncMeta syncMeta = SyncMeta.parseSyncMeta(encodedResponse);
                                            // The next request continues after the highest USN in
                                            // this chunk, which is what moves the while loop
                                            // forward.
                                            mUpdateCount = syncMeta.getChunkHighUSN();

                                            // Items are cut out of the raw text by plain string
                                            // search on the item tag, not by XML navigation; each
                                            // span from an open tag to the next close tag becomes
                                            // one SyncItem.
                                            String openTag = "<" + syncParameters.mXMLTagName + ">";
                                            String closeTag = "</" + syncParameters.mXMLTagName + ">";

                                            int currentIndex = 0;
                                            List<SyncItem> syncItems = new ArrayList<SyncItem>();
                                            while (true) {
                                                int openIndex = encodedResponse.indexOf(openTag, currentIndex);
                                                if (openIndex == -1) {
                                                    break;
                                                }

                                                int closeIndex = encodedResponse.indexOf(closeTag, currentIndex);
                                                if (closeIndex != -1) {
                                                    currentIndex = closeIndex + closeTag.length();
                                                    syncItems.add(SyncItem.parseSyncItem(encodedResponse.substring(openIndex, currentIndex)));
                                                }
                                            }

                                            for (final SyncItem syncItem : syncItems) {
                                                // Counted before the skip checks, so skipped items
                                                // still move progress forward.
                                                mProgress++;

                                                if (isCancelled()) {
                                                    return;
                                                }

                                                if (deletedGuids.contains(syncItem.getGUID())) {
                                                    writeToLog("Skipping: " + syncItem.getGUID() + " has been deleted locally");
                                                    continue;
                                                }

                                                sendProgressUpdate();

                                                SyncableItem syncableItem = mSyncServiceDataDelegate.getSyncableItemForGUID(syncItem.getGUID());

                                                // If the item is unknown locally, a server delete is
                                                // only recorded and anything else is added; if it is
                                                // known and clean, it is deleted or updated; if it
                                                // is known and dirty, it is always a conflict,
                                                // whatever the server state.
                                                if (syncableItem == null)
                                                {
                                                    if (syncItem.isDeleted()) {
                                                        writeToLog("Delete locally: " + syncItem.getGUID());
                                                        mSyncServiceDataDelegate.deleteLocal(syncItem, syncMeta);
                                                    }
                                                    else {
                                                        writeToLog("Add locally: " + syncItem.getGUID());
                                                        mSyncServiceDataDelegate.addLocal(syncItem, syncMeta);
                                                    }
                                                }
                                                else if (!syncableItem.isDirty()) {
                                                    if (syncItem.isDeleted()) {
                                                        writeToLog("Delete locally: " + syncItem.getGUID());
                                                        mSyncServiceDataDelegate.deleteLocal(syncItem, syncMeta);
                                                    }
                                                    else {
                                                        writeToLog("Update locally: " + syncItem.getGUID());
                                                        mSyncServiceDataDelegate.updateLocal(syncItem, syncMeta);
                                                    }
                                                }
                                                else {
                                                    writeToLog("Conflict: " + syncItem.getGUID());
                                                    mSyncServiceDataDelegate.conflictLocal(syncItem, syncMeta);
                                                }
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    }
                }
            }
        });
    }
	
	/**
	 * Static, so it can be called outside a run; with isSync false, the callback arrives later on
	 * the main thread.
	 */
	public static void getSyncState(SyncParameters syncParameters, boolean isSync, final SyncStateCallback syncStateCallback) {
		XMLStringBuilder stringBuilder = xmlMeta("getsyncstate", syncParameters);
		stringBuilder.appendWithTagName(syncParameters.mLastUpdateCount, "afterusn");
		
		getResultXML(CloudV2SyncService.closeXML(stringBuilder), isSync, syncParameters, new SyncQueryCallback() {

			public void callback(String encodedResponse, SyncResponse syncResponse) {
				syncStateCallback.callback(new SyncStateData(encodedResponse), syncResponse);
			}
		});
	}
	
	/**
	 * Sends the lighter getfastsyncstate action and parses only the shared meta fields.
	 */
	public static void getFastSyncState(SyncParameters syncParameters, boolean isSync, final FastSyncStateCallback syncStateCallback) {
		XMLStringBuilder stringBuilder = xmlMeta("getfastsyncstate", syncParameters);
		stringBuilder.appendWithTagName(syncParameters.mLastUpdateCount, "afterusn");
		
		getResultXML(CloudV2SyncService.closeXML(stringBuilder), isSync, syncParameters, new SyncQueryCallback() {

			public void callback(String encodedResponse, SyncResponse syncResponse) {
				syncStateCallback.callback(new FastSyncStateData(encodedResponse), syncResponse);
			}
		});
	}
	
	/**
	 * With isSync false, the request runs on a new background HandlerThread and the callback is
	 * posted to the main looper. With isSync true, the request and the callback both run on the
	 * calling thread before this returns.
	 */
	private static void getResultXML(final String sendString, boolean isSync, final SyncParameters syncParameters, final SyncQueryCallback syncQueryCallback) {
		if (!isSync) {
			final Handler mainThreadHandler = new Handler(Looper.getMainLooper());
			HandlerThread thread = new HandlerThread("ServiceStartArguments", Process.THREAD_PRIORITY_BACKGROUND);
			thread.start();
			Handler dbThreadHandler = new Handler(thread.getLooper());
			dbThreadHandler.post(new Runnable() { 
				public void run() {
					getResultXML(sendString, syncParameters, new SyncQueryCallback() {
						public void callback(final String encodedResponse, final SyncResponse syncResponse) {
							mainThreadHandler.post(new Runnable() { public void run() {
								syncQueryCallback.callback(encodedResponse, syncResponse);
							}});
						}
					});
				}
			});
		}
		else {
			getResultXML(sendString, syncParameters, syncQueryCallback);
		}
	}

	private static void getResultXML(String sendString, SyncParameters syncParameters, SyncQueryCallback syncQueryCallback) {
        // Removes characters that XML 1.0 forbids before the text is encoded and sent.
        sendString = CLZStringUtils.stripIllegalCharactersForXml10(sendString);

		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(syncParameters.mSyncURL);
		// 15-second socket read timeout; a timeout surfaces as an IOException and uses up one
		// attempt.
		httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, new Integer(15 * 1000));
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// The request goes out as a single form field named q holding the mangled XML.
		String mangledString = CLZStringMangler.mangledString(sendString);
		nameValuePairs.add(new BasicNameValuePair("q", mangledString));
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		BufferedInputStream bufferedInputStream = null;
		ByteArrayOutputStream byteArrayOutputStream = null;
		
		// Up to three attempts. completed turns true as the third attempt begins, so after
		// IOExceptions on tries 1 and 2 a third is made, and if that fails too the loop ends with
		// resultString null.
		int maxTries = 3;
		int completedTries = 0;
		String resultString = null;
		boolean completed = false;
		
		while (!completed) {
			completed = (++completedTries) == maxTries;
			try {
				byte[] buffer = new byte[8 * 1024];
				int bytesRead;
				
		        long requestStartTime = System.currentTimeMillis();

				HttpResponse response = httpClient.execute(httpPost);
				
				if (CLZApplication.DEBUG) {
                    long requestEndTime = System.currentTimeMillis();
                    long requestDuration = requestEndTime - requestStartTime;
                    Log.v(LOG, "Sync XML retrieved in: " + requestDuration + "ms");
				}
				
				bufferedInputStream = new BufferedInputStream(response.getEntity().getContent());
				byteArrayOutputStream = new ByteArrayOutputStream();
				while ((bytesRead = bufferedInputStream.read(buffer, 0, buffer.length)) != -1) {
					byteArrayOutputStream.write(buffer, 0, bytesRead);
				}

				byte[] resultBytes = byteArrayOutputStream.toByteArray();
				// When unmangling gives null, the raw bytes are read as UTF-8 text instead.
				resultString = CLZStringMangler.unmangledString(resultBytes);
				
				if (resultString == null) {
					completed = true;
					try {
						resultString = new String(resultBytes, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				
				// Any attempt that reads a body ends the loop; only an IOException leads to
				// another try.
				break;
			} catch (IOException e) {
				e.printStackTrace();
			}
			finally {
				// Streams are closed and set to null after each attempt so the next attempt starts
				// without them.
				if (bufferedInputStream != null) {
					try {
						bufferedInputStream.close();
						bufferedInputStream = null;
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (byteArrayOutputStream != null) {
					try {
						byteArrayOutputStream.close();
						byteArrayOutputStream = null;
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		
		// After a total failure the text passed on is null, which parseSyncResponse turns into a
		// timeout error.
		syncQueryCallback.callback(resultString, parseSyncResponse(resultString));
	}
	
	/**
	 * The runnable reads mProgress and mMaxProgress when it runs on the main thread, not when it
	 * was posted, so listeners may see later values than those current at the call.
	 */
	private void sendProgressUpdate() {
		mMainThreadHandler.post(new Runnable() { public void run() {
			for (SyncServiceListener listener : mSyncServiceListeners) {
				listener.syncServiceDidUpdateProgress(CloudV2SyncService.this, "", mProgress, mMaxProgress);
			}
		}});
	}
}
