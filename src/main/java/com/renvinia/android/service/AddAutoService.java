/*
 * Bound service that adds a list of search results to the database one item at a time on a
 * background HandlerThread, posting start, progress and finish callbacks to the main thread.
 * Callers set the listener, optionally the media check and add mode, then the search results, and
 * finally call start. setAllCoreSearchResults turns each result into an AddItem carrying the IDs
 * of matching collection and wish-list entries. Each step posts processNextAddItem to the
 * background handler. An item that already exists makes the listener ask a question, and the run
 * pauses until continueAddAnywayWithAnswer or continueMoveToCollectionWithAnswer posts the next
 * step. A run ends when the queue is empty, on cancel, or when the database limit is hit; it
 * reports the added results and the last collectible ID, then reset clears the run state.
 */
package com.renvinia.android.service;

import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Process;
import android.util.Log;

import com.renvinia.CLZUtils;
import com.renvinia.android.CoreSearchResult;
import com.renvinia.android.database.Database;
import com.renvinia.android.database.DatabaseHelper;
import com.renvinia.android.entity.Collectible;
import com.renvinia.android.enums.CollectionStatus;
import com.renvinia.android.util.CLZResponse;
import com.renvinia.android.util.CoverDownloader;
import com.renvinia.android.util.Prefs;
import com.google.inject.Inject;
import com.google.inject.Injector;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;

import org.apache.commons.collections4.ListUtils;

import roboguice.service.RoboService;

@Deprecated
public class AddAutoService extends RoboService {

    /**
     * Error code placed in the finish response when inserting a collectible throws
     * DatabaseLimitException.
     */
    public static final int ERROR_CODE_DBLIMIT = 344;
    private static final String LOG = AddAutoService.class.getSimpleName();
    private static final String BACKGROUND_THREAD_NAME = "AddAutoServiceBackgroundThread";
    /**
     * YES and NO apply only to the current item; YES_TO_ALL and NO_TO_ALL are also kept
     * service-wide so later items in the same run skip the question.
     */
    public enum Answer { YES, YES_TO_ALL, NO, NO_TO_ALL }
    private final AddAutoServiceBinder mBinder = new AddAutoServiceBinder();
    /**
     * Set by cancel and checked at the start of the next background step; reset clears it.
     */
    private boolean mIsCancelled;
    private AddAutoServiceListener mAddAutoServiceListener;
    /**
     * Collection status given to newly inserted collectibles; when null, addAddItem sets no status
     * at all.
     */
    private AddMode mInsertCollectionStatus;
    /**
     * Blocks a second start while a run is active; cleared when the queue runs dry and by reset.
     */
    private boolean mIsRunning;
    /**
     * Pending items, built by setAllCoreSearchResults and replaced with an empty queue by reset;
     * processNextAddItem polls from the head.
     */
    private Queue<AddItem> mAddItems;
    private List<CoreSearchResult> mAllCoreSearchResults;
    /**
     * Results that were inserted or moved during this run; since it is a set, the same result
     * object is counted once, and it is copied into a new list for the finish callback.
     */
    private Set<CoreSearchResult> mAddedCoreSearchResults = new HashSet<>();
    /**
     * ID of the most recently saved collectible; reset sets it to -1.
     */
    private int mLastAddedCollectibleID;

    /**
     * Service-wide answers: each holds only YES_TO_ALL, NO_TO_ALL or null, and only the continue
     * methods set them.
     */
    private Answer mAddAnywayAnswer = null;
    private Answer mMoveToCollectionAnswer = null;
    private Handler mMainThreadHandler;
    private Handler mBackgroundThreadHandler;
    /**
     * Passed to both existing-ID lookups in setAllCoreSearchResults, so it must be set before that
     * call to have any effect; reset leaves it unchanged.
     */
    private boolean mShouldCheckMedia = true;
    private HandlerThread mBackgroundHandlerThread;

    @Inject private Injector mInjector;
    @Inject private Database mDatabase;
    @Inject private Prefs mPrefs;

    public void setShouldCheckMedia(boolean shouldCheckMedia) { mShouldCheckMedia = shouldCheckMedia; }

    public AddMode getInsertCollectionStatus() { return mInsertCollectionStatus; }
    public void setInsertCollectionStatus(AddMode insertCollectionStatus) { mInsertCollectionStatus = insertCollectionStatus; }

    /**
     * The flag alone does nothing until a step runs, so a step is posted; this also ends a run
     * that is paused waiting for an answer.
     */
    public void cancel() {
        mIsCancelled = true;

        processNextAddItemInBackground();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The no-argument Handler binds to the looper of the thread running onCreate, which for a
        // service is the main thread, so every listener post made through it runs there.
        mMainThreadHandler = new Handler();

        // A single background looper runs steps one after another, so items are processed strictly
        // in sequence and off the main thread.
        mBackgroundHandlerThread = new HandlerThread(BACKGROUND_THREAD_NAME, Process.THREAD_PRIORITY_BACKGROUND);
        mBackgroundHandlerThread.start();
        mBackgroundThreadHandler = new Handler(mBackgroundHandlerThread.getLooper());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Quitting the looper drops any steps still queued on the background thread.
        mBackgroundHandlerThread.quit();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Hands local clients the service instance itself, so they call its public methods directly.
     */
    public class AddAutoServiceBinder extends Binder {
        public AddAutoService getService() {
            return AddAutoService.this;
        }
    }

    /**
     * start does nothing while a run is active. The start callback is posted without a null check,
     * so the listener must be set first.
     */
    public void start() {
        if (mIsRunning) {
            return;
        }

        mIsRunning = true;
        mMainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                mAddAutoServiceListener.onAddAutoServiceDidStart(AddAutoService.this);
            }
        });

        processNextAddItemInBackground();
    }

    /**
     * Every step, including those triggered by answers and cancel, goes through this post, so step
     * logic only ever runs on the background thread.
     */
    private void processNextAddItemInBackground() {
        mBackgroundThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                processNextAddItem();
            }
        });
    }

    /**
     * Runs on the main thread right after the finish callback, which has already been given its
     * own copy of the added results. It clears the queue, answers, add mode and current item, but
     * keeps the listener and the media-check flag.
     */
    private void reset() {
        mIsCancelled = false;
        mIsRunning = false;
        mAddItems = new LinkedList<>();
        mAllCoreSearchResults = new ArrayList<>();
        mAddedCoreSearchResults = new HashSet<>();
        mInsertCollectionStatus = null;
        mAddAnywayAnswer = null;
        mMoveToCollectionAnswer = null;
        mLastAddedCollectibleID = -1;
        mCurrentAddItem = null;
    }

    /**
     * The item being handled. It stays set while the run waits for an answer, so the next step
     * resumes this item instead of polling a new one; every finished path sets it back to null.
     */
    private AddItem mCurrentAddItem = null;

    /**
     * Handles exactly one item per call: it finishes the run, adds the item, moves it, skips it,
     * or asks the listener and returns without posting a step. Example: for an item found only on
     * the wish list with no answers yet, it calls onShouldMoveToCollection and stops. After
     * continueMoveToCollectionWithAnswer(YES), the same item comes back here and moveToCollection
     * runs.
     */
    private void processNextAddItem() {
        if (mIsCancelled) {
            // Drops any steps still queued so that none runs after the cancelled finish report.
            mBackgroundThreadHandler.removeCallbacksAndMessages(null);
            mMainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    new Exception("Cancelled");
                    CLZResponse response = new CLZResponse(false, -1, "Cancelled");
                    mAddAutoServiceListener.onAddAutoServiceDidFinish(AddAutoService.this, response, new ArrayList<>(mAddedCoreSearchResults), mLastAddedCollectibleID);
                    reset();
                }
            });
            return;
        }

        // Polls only when no item is pending; a paused item is resumed instead.
        if (mCurrentAddItem == null) {
            mCurrentAddItem = mAddItems.poll();
        }

        // A null poll means the queue is empty, so the run ends normally with a non-error response
        // and code -1.
        if (mCurrentAddItem == null) {
            mIsRunning = false;

            mMainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    CLZResponse response = new CLZResponse(false, -1, null);
                    mAddAutoServiceListener.onAddAutoServiceDidFinish(AddAutoService.this, response, new ArrayList<>(mAddedCoreSearchResults), mLastAddedCollectibleID);
                    reset();
                }
            });

            return;
        } else {
            // Progress is always sent as 0 of 0; only the message identifies the item.
            postProgress(0, 0, "Adding: " + mCurrentAddItem.getResult().getAddAutoProgressString());
        }

        if (!mCurrentAddItem.hasExisting()) {
            addAddItem(mCurrentAddItem);
        } else {
            // The wish-list check comes first, so an item that exists both on the wish list and in
            // the collection is only asked the move question.
            if (mCurrentAddItem.hasExistingOnWishList()) {
                // A service-wide answer wins over the item's own answer; for example, after
                // YES_TO_ALL, every later wish-list item is moved without asking.
                if (mMoveToCollectionAnswer == Answer.YES_TO_ALL || mCurrentAddItem.mMoveToCollectionAnswer == Answer.YES) {
                    moveToCollection(mCurrentAddItem);
                } else if (mMoveToCollectionAnswer == Answer.NO_TO_ALL || mCurrentAddItem.mMoveToCollectionAnswer == Answer.NO) {
                    addAddItem(mCurrentAddItem);
                } else if (mCurrentAddItem.mMoveToCollectionAnswer == null) {
                    mAddAutoServiceListener.onShouldMoveToCollection(this, mCurrentAddItem, addQueueHasFurtherItemsToMoveToCollection());
                }
            } else if (!mCurrentAddItem.hasExistingInCollection()) {
                addAddItem(mCurrentAddItem);
            } else {
                // Same rule for items already in the collection: YES_TO_ALL or the item's own YES
                // inserts a further copy.
                if (mAddAnywayAnswer == Answer.YES_TO_ALL || mCurrentAddItem.mAddAnywayAnswer == Answer.YES) {
                    addAddItem(mCurrentAddItem);
                } else if (mAddAnywayAnswer == Answer.NO_TO_ALL || mCurrentAddItem.mAddAnywayAnswer == Answer.NO) {
                    // The skipped item is dropped without filtering other queued items that share
                    // its result object.
                    mCurrentAddItem = null;
                    processNextAddItemInBackground();
                } else if (mCurrentAddItem.mAddAnywayAnswer == null) {
                    // Nothing is posted after this question, so the run stays paused until
                    // continueAddAnywayWithAnswer is called.
                    mAddAutoServiceListener.onShouldAddAnyway(this, mCurrentAddItem, addQueueHasFurtherItemsToAddAnyway());
                }
            }
        }
    }

    /**
     * Tells the listener whether a "to all" answer would matter. Only the queue is scanned, and
     * the current item has already been polled from it, so it never counts itself.
     */
    private boolean addQueueHasFurtherItemsToMoveToCollection() {
        for (AddItem addItem : mAddItems) {
            if (addItem.hasExistingOnWishList()) {
                return true;
            }
        }
        return false;
    }

    private boolean addQueueHasFurtherItemsToAddAnyway() {
        for (AddItem addItem : mAddItems) {
            if (addItem.hasExistingInCollection()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Must only be called while an item is waiting for this answer, because mCurrentAddItem is
     * dereferenced. YES is stored on the item, so the next step inserts it. NO removes every
     * queued item with the same result and clears the current item, so the next step polls a fresh
     * one.
     */
    public void continueAddAnywayWithAnswer(Answer answer) {
        if (answer == Answer.YES) {
            mCurrentAddItem.mAddAnywayAnswer = Answer.YES;
        } else if (answer == Answer.YES_TO_ALL) {
            mCurrentAddItem.mAddAnywayAnswer = Answer.YES;
            mAddAnywayAnswer = Answer.YES_TO_ALL;
        } else if (answer == Answer.NO) {
            filterOutSearchResult(mCurrentAddItem.getResult());
            mCurrentAddItem = null;
        } else if (answer == Answer.NO_TO_ALL) {
            filterOutSearchResult(mCurrentAddItem.getResult());
            mCurrentAddItem = null;
            mAddAnywayAnswer = Answer.NO_TO_ALL;
        }

        processNextAddItemInBackground();
    }

    /**
     * Unlike the add-anyway case, NO is stored on the item rather than dropping it. The next step
     * then takes the NO branch and inserts the result as a new collectible instead of moving the
     * wish-list entry.
     */
    public void continueMoveToCollectionWithAnswer(Answer answer) {
        if (answer == Answer.YES) {
            mCurrentAddItem.mMoveToCollectionAnswer = Answer.YES;
        } else if (answer == Answer.YES_TO_ALL) {
            mCurrentAddItem.mMoveToCollectionAnswer = Answer.YES;
            mMoveToCollectionAnswer = Answer.YES_TO_ALL;
        } else if (answer == Answer.NO) {
            mCurrentAddItem.mMoveToCollectionAnswer = Answer.NO;
        } else if (answer == Answer.NO_TO_ALL) {
            mCurrentAddItem.mMoveToCollectionAnswer = Answer.NO;
            mMoveToCollectionAnswer = Answer.NO_TO_ALL;
        }

        processNextAddItemInBackground();
    }

    /**
     * Loads the result's details if needed, then overwrites each matching wish-list collectible
     * with the result's data, marks it in-collection and saves it. With several IDs,
     * mLastAddedCollectibleID ends as the last one in the list.
     */
    private void moveToCollection(AddItem addItem) {
        CoreSearchResult result = addItem.mResult;

        if (!result.isLoaded()) {
            result.fetchResultSearch(null);
        }

        for (Integer ID : addItem.mExistingOnWishList) {
            Collectible collectible = mDatabase.getCollectible(ID);
            collectible.updateWithSearchResult(result, false);
            collectible.setCollectionStatus(CollectionStatus.IN_COLLECTION);
            collectible.setDirty(true);

            mDatabase.saveCollectibleChanges(collectible);
            mLastAddedCollectibleID = collectible.getId();
        }

        addItem.mResult.clearExistStatus();
        mAddedCoreSearchResults.add(addItem.mResult);
        mCurrentAddItem = null;
        processNextAddItemInBackground();
    }

    /**
     * Inserts one new collectible, fills it from the result, downloads covers, sets its status and
     * index, then saves. Only DatabaseLimitException from the insert is caught; when it occurs,
     * the remaining steps are skipped, the finish callback reports the error, and no further step
     * is posted, which ends the run.
     */
    private void addAddItem(AddItem addItem) {
        CoreSearchResult result = addItem.mResult;

        long startTicks = System.currentTimeMillis();
        Log.d(LOG, "------ INSERT -----");

        startTicks = System.currentTimeMillis();

        Exception exception = null;
        Collectible collectible = null;
        try {
            // Insert and default setup come before fetching the result, so a full database stops
            // the work before any network or parse cost.
            collectible = mDatabase.insertNewCollectible();
            collectible.setDefaultValues();
            collectible.applyFieldDefaults();
        } catch (DatabaseHelper.DatabaseLimitException e) {
            exception = e;
        }

        if (exception == null && !result.isLoaded()) {
            result.fetchResultSearch(null);
        }

        if (exception == null) {
            collectible.updateWithSearchResult(result, true);
        }

        if (exception == null) {
            collectible.setDirty(true);
            result.parseCoverURLS();
            CoverDownloader coverDownloader = mInjector.getInstance(CoverDownloader.class);
            coverDownloader.setShouldDownloadFrontCover(true);
            // The front cover is always downloaded; the backdrop only when the collectible has
            // none and the preference enables it.
            boolean downloadBackGround = !collectible.hasBackdrop() && mPrefs.getBackdropDownloadEnabled();
            coverDownloader.setShouldDownloadBackdrop(downloadBackGround);
            coverDownloader.setCovers(result);
            coverDownloader.downloadCoversForCollectible(collectible);
            collectible.syncDuplicateFields();

            if (mInsertCollectionStatus == AddMode.COLLECTION) {
                collectible.setCollectionStatus(CollectionStatus.IN_COLLECTION);
            } else if (mInsertCollectionStatus == AddMode.WISH_LIST) {
                collectible.setCollectionStatus(CollectionStatus.ON_WISH_LIST);
            }

            // Places the new collectible after all existing ones; for example, a highest index of
            // 41 gives 42.
            collectible.setIndex(mDatabase.getHighestIndexNumberInDatabase() + 1);
            result.postProcessCollectible(collectible);
            // postProcessCollectible runs before the save so its changes are stored, and cleanUp
            // runs only after the save.
            mDatabase.saveCollectibleChanges(collectible);
            result.cleanUp();
            mLastAddedCollectibleID = collectible.getId();
            mAddedCoreSearchResults.add(result);
            result.clearExistStatus();
        }

        // Runs on both the success and error paths, removing queued items that hold this same
        // result object so it is not inserted twice.
        filterOutSearchResult(result);
        mCurrentAddItem = null;

        if (exception != null) {
            final Exception f_exception = exception;

            mMainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    CLZResponse response;

                    if (f_exception instanceof DatabaseHelper.DatabaseLimitException) {
                        response = new CLZResponse(true, ERROR_CODE_DBLIMIT, "Database limit reached");
                    } else {
                        response = new CLZResponse(true, -1, f_exception.getLocalizedMessage());
                    }

                    mAddAutoServiceListener.onAddAutoServiceDidFinish(AddAutoService.this, response, new ArrayList<>(mAddedCoreSearchResults), mLastAddedCollectibleID);
                    reset();
                }
            });

            // Returning without posting a step stops processing; the posted finish callback then
            // resets the service.
            return;
        }

        processNextAddItemInBackground();
    }

    /**
     * Matches by object identity, not equality. Matches are collected first and removed
     * afterwards, because removing from the LinkedList while iterating it would throw
     * ConcurrentModificationException.
     */
    private void filterOutSearchResult(CoreSearchResult result) {
        List<AddItem> removeAddItems = new ArrayList<>();
        for (AddItem addItem : mAddItems) {
            if (addItem.mResult == result) {
                removeAddItems.add(addItem);
            }
        }

        mAddItems.removeAll(removeAddItems);
    }

    /**
     * Returns the list passed to setAllCoreSearchResults itself; after reset it is a new empty
     * list.
     */
    public List<CoreSearchResult> getAllCoreSearchResults() {
        return mAllCoreSearchResults;
    }

    /**
     * Replaces any pending queue and queries the database twice per result on the calling thread.
     * A null list yields an empty queue, but the stored list stays null.
     */
    public void setAllCoreSearchResults(List<CoreSearchResult> allCoreSearchResults) {
        mAllCoreSearchResults = allCoreSearchResults;
        mAddItems = new LinkedList<AddItem>();

        for (CoreSearchResult result : ListUtils.emptyIfNull(allCoreSearchResults)) {
            AddItem addItem = new AddItem(result);
            addItem.mExistingCollectibles = mDatabase.getExistingCollectibleIdsInCollection(result, mShouldCheckMedia);
            addItem.mExistingOnWishList = mDatabase.getExistingCollectibleIdsOnWishList(result, mShouldCheckMedia);

            mAddItems.add(addItem);
        }
    }

    /**
     * Per-result state: IDs of matching collectibles already in the collection or on the wish
     * list, and this item's own answers, which are only ever YES, NO or null.
     */
    public class AddItem {
        CoreSearchResult mResult;
        private List<Integer> mExistingCollectibles = new ArrayList<>();
        private List<Integer> mExistingOnWishList = new ArrayList<>();
        private Answer mAddAnywayAnswer;
        private Answer mMoveToCollectionAnswer;

        public AddItem(CoreSearchResult result) {
            mResult = result;
        }

        public CoreSearchResult getResult() { return mResult; }
        /**
         * True if either ID list is non-empty; when this is false, the item is inserted without
         * asking.
         */
        public boolean hasExisting() { return !CLZUtils.isEmpty(mExistingCollectibles) || !CLZUtils.isEmpty(mExistingOnWishList); }
        boolean hasExistingInCollection() { return !CLZUtils.isEmpty(mExistingCollectibles); }
        boolean hasExistingOnWishList() { return !CLZUtils.isEmpty(mExistingOnWishList); }
    }

    public AddAutoServiceListener getAddAutoServiceListener() {
        return mAddAutoServiceListener;
    }

    /**
     * Set this before start: the start, finish and question callbacks are invoked without a null
     * check; only postProgress checks.
     */
    public void setAddAutoServiceListener(AddAutoServiceListener addAutoServiceListener) {
        mAddAutoServiceListener = addAutoServiceListener;
    }

    /**
     * The start, progress and finish callbacks arrive on the main thread; the two question
     * callbacks are called on the background thread, and the run waits for the matching continue
     * method.
     */
    public interface AddAutoServiceListener {
        void onAddAutoServiceDidStart(AddAutoService addAutoService);
        void onAddAutoServiceProgress(AddAutoService addAutoService, String message, int progress);
        void onAddAutoServiceDidFinish(AddAutoService addAutoService, CLZResponse response, List<CoreSearchResult> coreSearchResults, int lastAddedCollectibleID);
        void onShouldAddAnyway(AddAutoService addAutoService, AddItem addItem, boolean hasFurtherItems);
        void onShouldMoveToCollection(AddAutoService addAutoService, AddItem addItem, boolean hasFurtherItems);
    }

    /**
     * Skips posting entirely when no listener is set, and delivers the message and progress on the
     * main thread.
     */
    private void postProgress(final int progress, final int total, final String message) {
        if (mAddAutoServiceListener != null) {
            mMainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    mAddAutoServiceListener.onAddAutoServiceProgress(AddAutoService.this, message, progress);
                }
            });
        }
    }

    /**
     * Chooses the collection status for newly inserted collectibles; null means none is set.
     */
    public enum AddMode {
        COLLECTION,
        WISH_LIST;

        /**
         * Exact, case-sensitive match on the constant name, with COLLECTION as the fallback:
         * "WISH_LIST" gives WISH_LIST, while "wish_list" or null gives COLLECTION.
         */
        public static AddMode getAddModeForString(String s) {
            for (AddMode addMode : values()) {
                if (addMode.name().equals(s)) {
                    return addMode;
                }
            }

            return COLLECTION;
        }
    }
}
