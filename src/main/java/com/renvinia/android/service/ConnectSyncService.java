/*
 * Runs a collectible sync in one of two directions, which must be set before the background action
 * starts, along with the item list. In download mode the list becomes a queue that is handled one
 * item at a time. Each item deletes, updates or inserts a local collectible, sometimes running
 * core searches and an asynchronous cover download. The next item starts only after both the data
 * step and the cover step have reported done. In upload mode the items are written to a UTF-8 XML
 * file, passed through the string mangler, posted over HTTP as form field "q", and the decoded
 * reply is logged. Progress and the outcome reach an optional listener, and every listener call is
 * posted to the main thread handler.
 */
package com.renvinia.android.service;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.renvinia.CLZStringUtils;
import com.renvinia.android.AppConstants;
import com.renvinia.android.ConnectSyncItem;
import com.renvinia.android.CoreSearch;
import com.renvinia.android.CoreSearchResult;
import com.renvinia.android.database.Database;
import com.renvinia.android.database.DatabaseHelper;
import com.renvinia.android.entity.Collectible;
import com.renvinia.android.util.CLZStringMangler;
import com.renvinia.android.util.Cancelable;
import com.renvinia.android.util.CoverDownloader;
import com.renvinia.android.util.FilePathHelper;
import com.renvinia.android.util.Prefs;
import com.google.inject.Inject;
import com.google.inject.Injector;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Callable;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

@Deprecated
public class ConnectSyncService extends BackgroundRoboService implements Cancelable, CoverDownloader.OnCoreResultDidDownloadCoverListener {

    /**
     * Every callback is posted through mMainThreadHandler, so implementations run on the main
     * thread.
     */
    public interface ConnectSyncListener {
        void onConnectSyncStart(ConnectSyncService sender);
        /**
         * numItemsLoaded counts the items handled before the current one, so the first item
         * reports 0.
         */
        void onConnectSyncProgress(ConnectSyncService sender, String collectibleName, int numItemsLoaded);
        /**
         * errorMessage is empty on normal completion, "Sync canceled" on cancel, or the last
         * response string when a download ends on an error response.
         */
        void onConnectSyncDone(ConnectSyncService sender, boolean success, String errorMessage);
    }

    private final static String LOG = "ConnectSyncService";

    @Inject private Database mDatabase;
    @Inject private FilePathHelper mFilePathHelper;
    @Inject private Prefs mPrefs;
    /**
     * Used to get a fresh CoverDownloader for each item that needs one.
     */
    @Inject private Injector mInjector;
    @Inject private AppConstants mAppConstants;

    /**
     * Input items. Download mode copies them into the queue and sets this to null, while upload
     * mode reads the list in place.
     */
    private List<ConnectSyncItem> mConnectSyncItemList;
    /**
     * Download work queue; each processNextItem call polls exactly one item from it.
     */
    private Queue<ConnectSyncItem> mConnectSyncItemQueue;
    /**
     * The collectible the current item acts on. processNextItem and both completion methods share
     * it, and whichever completion runs second saves it.
     */
    private Collectible mCurrentCollectible;
    private ConnectSyncListener mConnectSyncListener;
    /**
     * Together with mAreCoversProcessed this forms a join. Each item needs both its data step and
     * its cover step finished, and the completion that arrives second saves and schedules the next
     * item. Both flags are reset at the start of each item.
     */
    private boolean mIsDataProcessed = false;
    private boolean mAreCoversProcessed = false;
    private ConnectSyncItem.ConnectSyncDirection mConnectSyncDirection;
    /**
     * Overall result reported at the end. It is reset to true on each run and cleared by SQL
     * failures in the insert path or by any upload failure.
     */
    private boolean mSuccess = true;
    private int mNumItemsProcessed = 0;
    private int mTotalItems = 0;
    /**
     * Response of the last core search. The trial-limit case also sets an error response here, and
     * any error response ends the download at the next processNextItem call.
     */
    private CoreSearch.Response mLastResponse = null;
    /**
     * A single prebuilt exception thrown inside writeUpsyncXML to leave the writing loops on
     * cancel. The general catch there turns it into mSuccess = false.
     */
    private Exception mCancelException;
    /**
     * Start time of the current item, used only for the total-time log line.
     */
    private long mItemTime;

    public ConnectSyncService(){
        mCancelException = new Exception("CANCEL");
    }


    public int getTotalItems() {
        return mTotalItems;
    }

    /**
     * Must be called before the sync starts. The total is taken from the list size here and is not
     * changed by the run.
     */
    public void setConnectSyncItemList(List<ConnectSyncItem> connectSyncItemList) {
        mConnectSyncItemList = connectSyncItemList;
        mTotalItems = mConnectSyncItemList.size();
    }

    public void setConnectSyncListener(ConnectSyncListener connectSyncListener) {
        mConnectSyncListener = connectSyncListener;
    }

    /**
     * Clears the cancel flag, reports the start, resets the per-run state and branches on
     * direction. If no direction is set, nothing else happens and no done callback is posted.
     */
    @Override
    protected void backgroundAction() {
        resetCancelled();
        // notifiy sync started
        if (mConnectSyncListener != null) {
            mMainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    mConnectSyncListener.onConnectSyncStart(ConnectSyncService.this);
                }
            });
        }
        mSuccess = true;
        mNumItemsProcessed = 0;
        mLastResponse = null;
        if (mConnectSyncDirection == ConnectSyncItem.ConnectSyncDirection.DOWNSYNC) {
            // The queue's capacity equals the list size and it is filled in list iteration order,
            // so items are handled in list order. The list must hold at least one item, because a
            // zero capacity makes the ArrayBlockingQueue constructor throw
            // IllegalArgumentException.
            mConnectSyncItemQueue = new ArrayBlockingQueue<ConnectSyncItem>(mConnectSyncItemList.size(), false, mConnectSyncItemList);
            mConnectSyncItemList = null;
            // Only the first item is started here. Later items are started when a completion
            // method posts processNextItem to the background handler.
            processNextItem();
        }
        else if (mConnectSyncDirection == ConnectSyncItem.ConnectSyncDirection.UPSYNC) {
            writeUpsyncXML();
        }
    }

    /**
     * Handles one queue item per call. It checks for a previous error response, then for cancel,
     * then polls the next item, and an empty queue ends the run. Each item branch must lead to
     * both dataUpdateCompleted and coverUpdateCompleted, or the chain never continues.
     */
    private void processNextItem(){
        mIsDataProcessed = false;
        mAreCoversProcessed = false;
        // The error check runs before the cancel check, so an error from the previous item, such
        // as the trial limit, ends the run with its message. Dropping the queue stops any further
        // items.
        if (mLastResponse != null && mLastResponse.isError()) {
            mConnectSyncItemQueue = null;
            if (mConnectSyncListener != null) {
                mMainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mConnectSyncListener.onConnectSyncDone(ConnectSyncService.this,
                                false, mLastResponse.getResponseString());
                    }
                });
            }
            return;
        }

        if (isCancelled()) {
            if (mConnectSyncListener!=null) {
                mMainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mConnectSyncListener.onConnectSyncDone(ConnectSyncService.this, false, "Sync canceled");
                    }
                });
            }
            return;
        }
        // Restarted per item so the total-time log covers this item's searches, saves and cover
        // download.
        mItemTime = System.currentTimeMillis();
        final ConnectSyncItem finalItem = mConnectSyncItemQueue.poll();
        if (finalItem != null) {
            ConnectSyncItem.ConnectSyncType connectSyncType = finalItem.getConnectSyncType();
            // A local record found by connect hash is preferred; otherwise the item's own
            // associated collectible is used.
            mCurrentCollectible = mDatabase.getCollectibleForConnectHash(finalItem.getConnectHash());
            if (mCurrentCollectible == null) {
                mCurrentCollectible = finalItem.getAssociatedCollectible();
            }

            if (mConnectSyncListener != null) {
                // Copied into a final local so the posted runnable reports the count at posting
                // time, not a later value.
                final int finalNumItemsProcessed = mNumItemsProcessed;
                mMainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // An item type other than the three listed leaves the prefix empty, so
                        // only the display name is shown.
                        String type = "";
                        if (finalItem.getConnectSyncType() == ConnectSyncItem.ConnectSyncType.INSERT)
                            type = "Inserting: ";
                        else if (finalItem.getConnectSyncType() == ConnectSyncItem.ConnectSyncType.UPDATE)
                            type = "Updating: ";
                        else if (finalItem.getConnectSyncType() == ConnectSyncItem.ConnectSyncType.DELETE)
                            type = "Deleting: ";
                        mConnectSyncListener.onConnectSyncProgress(ConnectSyncService.this, type + finalItem.getDisplayName(), finalNumItemsProcessed);
                    }
                });
            }

            // Delete has no cover work, so both completions are called directly. The first only
            // sets its flag, and the second saves and posts the next item.
            if (connectSyncType == ConnectSyncItem.ConnectSyncType.DELETE) {
                if (mCurrentCollectible != null) {
                    mDatabase.deleteCollectible(mCurrentCollectible);
                }
                else {
                    Log.e(LOG, "Could not find collectible to delete");
                }
                dataUpdateCompleted();
                coverUpdateCompleted();
            }
            else
            if (connectSyncType == ConnectSyncItem.ConnectSyncType.UPDATE) {
                try {
                    // A SQL failure here is only printed; unlike the insert path, it does not
                    // clear mSuccess.
                    mCurrentCollectible.updateWithConnectSyncItem(finalItem);
                } catch (SQLException e1) {
                    e1.printStackTrace();
                }
                CoverDownloader coverDownloader;
                // Covers are downloaded only when the item asks for a custom cover. The backdrop
                // is fetched only if the collectible lacks one and the backdrop preference is on,
                // and the downloader reports back through onCoreResultDidDownloadCover.
                if (finalItem.shouldDownloadCustomCover()) {
                    coverDownloader = mInjector.getInstance(CoverDownloader.class);

                    coverDownloader.setCoverFrontUrlString(finalItem.getCustomFrontCoverURLLarge());
                    coverDownloader.setShouldDownloadFrontCover(true);
                    coverDownloader.setShouldDownloadBackdrop(!mCurrentCollectible.hasBackdrop() && mPrefs.getBackdropDownloadEnabled());
                    coverDownloader.asyncDownloadCoversForCollectible(mCurrentCollectible, this);
                }
                else {
                    coverUpdateCompleted();
                }
                // These run while the download may still be in progress. The save happens in
                // whichever completion method is reached second.
                mCurrentCollectible.syncDuplicateFields();
                mCurrentCollectible.updateSearchFields(false);
                dataUpdateCompleted();
            }
            else
            if (connectSyncType == ConnectSyncItem.ConnectSyncType.INSERT) {
                long time = System.currentTimeMillis();
                Log.d(LOG,"------ INSERT -----");
                long collectibleCreateStartTime = System.currentTimeMillis();
                try{
                    // Insert first creates an empty record. On the trial-limit exception, an error
                    // response with code 3 is stored, and both completions are called so the chain
                    // reaches the next processNextItem call, which ends the run with that message.
                    mCurrentCollectible = mDatabase.insertNewCollectible();
                } catch (DatabaseHelper.DatabaseLimitException e) {
                    mLastResponse = new CoreSearch.Response(3, "Database trial limit reached", true);
                    dataUpdateCompleted();
                    coverUpdateCompleted();
                    return;
                }
                Log.d(LOG, "New collectible created in " + (System.currentTimeMillis() - collectibleCreateStartTime) + "ms");
                Log.d(LOG, finalItem.getDisplayName());
                try {
                    // Fills the fields the core searches are built from.
                    mCurrentCollectible.updateForSearchWithConnectSyncItem(finalItem);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                List<CoreSearch> coreSearches = new ArrayList<CoreSearch>();
                // Only linked collectibles produce core searches; otherwise the list stays empty
                // and only personal fields are applied.
                if (mCurrentCollectible.isLinked()) {
                    coreSearches = mCurrentCollectible.generateCoreSearches();
                }
                if (coreSearches.size() > 0) {
                    boolean coverDownloadStarted = false;
                    for (CoreSearch coreSearch : coreSearches) {
                        // Once any search returns an error, the remaining searches are skipped, so
                        // a failure stops further network calls for this item.
                        if (mLastResponse == null || !mLastResponse.isError()) {
                            long searchStartTime = System.currentTimeMillis();
                            // Runs synchronously, blocking the background thread until the search
                            // returns.
                            mLastResponse = coreSearch.startSearchingSynchronously();
                            if (mLastResponse != null && !mLastResponse.isError()) {
                                CoreSearchResult result = coreSearch.getSearchResult();
                                result.parseCoverURLS();
                                // A custom cover URL from the item replaces the front cover URL
                                // found by the search.
                                if (finalItem.shouldDownloadCustomCover()) {
                                    result.setCoverFrontUrlString(finalItem.getCustomFrontCoverURLLarge());
                                }
                                Log.d(LOG, "Details searched in " + (System.currentTimeMillis() - searchStartTime) + "ms");

                                long updateCentralStartTime = System.currentTimeMillis();

                                // Central data from the search is applied first and personal
                                // fields from the item second, so the item's values are written
                                // last.
                                mCurrentCollectible.updateWithSearchResult(coreSearch.getSearchResult(), true);
                                Log.d(LOG, "Central data updated in " + (System.currentTimeMillis() - updateCentralStartTime) + "ms");

                                try {
                                    long updatePersonalStartTime = System.currentTimeMillis();
                                    mCurrentCollectible.updateWithConnectSyncItem(finalItem);
                                    Log.d(LOG, "Personal fields updated in " + (System.currentTimeMillis() - updatePersonalStartTime) + "ms");
                                } catch (SQLException e1) {
                                    e1.printStackTrace();
                                    mSuccess = false;
                                }

                                // Only the first successful search starts a cover download, so at
                                // most one cover callback arrives per item and the join completes
                                // once.
                                if (!coverDownloadStarted) {
                                    coverDownloadStarted = true;
                                    CoverDownloader coverDownloader = mInjector.getInstance(CoverDownloader.class);
                                    coverDownloader.setCovers(result);
                                    coverDownloader.setShouldDownloadFrontCover(true);
                                    coverDownloader.setShouldDownloadBackdrop(!mCurrentCollectible.hasBackdrop() && mPrefs.getBackdropDownloadEnabled());
                                    coverDownloader.asyncDownloadCoversForCollectible(mCurrentCollectible, this);
                                }
                            }
                            else {
                                Log.e(LOG, "Search error: " + mLastResponse.getResponseString() + " - Code:" + mLastResponse.getResponseCode());
                                // If the first search fails, no download will ever start, because
                                // later searches are skipped, so the cover step is marked done
                                // here. If a download already started, its callback completes the
                                // cover step instead.
                                if (!coverDownloadStarted) {
                                    coverUpdateCompleted();
                                }
                            }
                        }
                    }
                }
                else {
                    try {
                        long updatePersonalStartTime = System.currentTimeMillis();
                        mCurrentCollectible.updateWithConnectSyncItem(finalItem);
                        Log.d(LOG, "Personal fields updated in " + (System.currentTimeMillis() - updatePersonalStartTime) + "ms");
                    } catch (SQLException e) {
                        e.printStackTrace();
                        mSuccess = false;
                    }

                    // With no searches there is no search result to take covers from, so only a
                    // custom cover can be downloaded; otherwise the cover step finishes at once.
                    if (finalItem.shouldDownloadCustomCover()) {
                        CoverDownloader coverDownloader = mInjector.getInstance(CoverDownloader.class);
                        coverDownloader.setCoverFrontUrlString(finalItem.getCustomFrontCoverURLLarge());
                        coverDownloader.setShouldDownloadFrontCover(true);
                        coverDownloader.asyncDownloadCoversForCollectible(mCurrentCollectible, this);
                    }
                    else {
                        coverUpdateCompleted();
                    }
                }
                // Any error response undoes the insert by deleting the new collectible inside a
                // DAO batch task. dataUpdateCompleted still runs afterwards so the chain moves on
                // to the error check.
                if (mLastResponse != null && mLastResponse.isError()) {
                    // undo collectible insert if response was error
                    final Collectible collectibleFinal = mCurrentCollectible;
                    try {
                        mDatabase.getDaoForClass(Collectible.class).callBatchTasks(new Callable<Object>() {
                            public Object call() throws Exception {
                                mDatabase.deleteCollectible(collectibleFinal);
                                return null;
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else {
                    mCurrentCollectible.syncDuplicateFields();
                    mCurrentCollectible.updateSearchFields(false);
                }
                dataUpdateCompleted();
            }
            // Counted once the item's work has started, not finished; a cover download may still
            // be running.
            mNumItemsProcessed++;
        }
        else  {
            // An empty queue ends the run, reporting the accumulated mSuccess and an empty
            // message.
            if (mConnectSyncListener != null) {

                final boolean success = mSuccess;
                mMainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mConnectSyncListener.onConnectSyncDone(ConnectSyncService.this, success, "");
                    }
                });
            }
        }
    }

    /**
     * Data half of the join. Example for a delete: this call sets the data flag and finds covers
     * not yet done, so nothing else happens. The following coverUpdateCompleted call then saves
     * and posts. Posting processNextItem to the background handler, instead of calling it, lets
     * the current call stack unwind, so a long queue does not deepen the stack.
     */
    private void dataUpdateCompleted() {
        mIsDataProcessed = true;
        if (mAreCoversProcessed) {
            long saveStartTime = System.currentTimeMillis();
            mCurrentCollectible.syncDuplicateFields();
            mDatabase.saveCollectibleChanges(mCurrentCollectible);
            mCurrentCollectible.updateSearchFields(false);
            Log.d(LOG, "Collectible saved in " + (System.currentTimeMillis() - saveStartTime) + "ms");
            Log.d(LOG, "TOTAL TIME: " + (System.currentTimeMillis() - mItemTime) + "ms");
            mBackgroundHandler.post(new Runnable() {
                @Override
                public void run() {
                    processNextItem();
                }
            });
        }
    }


    /**
     * Cover half of the join. When it arrives second, it saves without first syncing duplicate
     * fields or refreshing search fields, unlike dataUpdateCompleted.
     */
    private void coverUpdateCompleted() {
        mAreCoversProcessed = true;
        if (mIsDataProcessed) {
            long saveStartTime = System.currentTimeMillis();
            mDatabase.saveCollectibleChanges(mCurrentCollectible);
            Log.d(LOG, "Collectible saved in " + (System.currentTimeMillis() - saveStartTime) + "ms");
            Log.d(LOG, "TOTAL TIME: " + (System.currentTimeMillis() - mItemTime) + "ms");
            mBackgroundHandler.post(new Runnable() {
                @Override
                public void run() {
                    processNextItem();
                }
            });
        }
    }

    @Override
    public void onCoreResultDidDownloadCover() {
        coverUpdateCompleted();
    }

    public void setConnectSyncDirection(ConnectSyncItem.ConnectSyncDirection connectSyncDirection) {
        this.mConnectSyncDirection = connectSyncDirection;
    }

    /**
     * Upload path. It sorts items by type and writes updates, inserts and deletes, in that order,
     * into one XML file. It then mangles the file, posts it and reports done. A cancel during
     * writing ends with success false; a cancel after writing skips the remaining steps but
     * reports the current mSuccess.
     */
    private void writeUpsyncXML() {
        List<ConnectSyncItem> updates = new ArrayList<ConnectSyncItem>();
        List<ConnectSyncItem> inserts = new ArrayList<ConnectSyncItem>();
        List<ConnectSyncItem> deletes = new ArrayList<ConnectSyncItem>();
        for (ConnectSyncItem connectSyncItem : mConnectSyncItemList) {
            // Items of any other type are not written.
            switch (connectSyncItem.getConnectSyncType()) {
                case INSERT: inserts.add(connectSyncItem); break;
                case UPDATE: updates.add(connectSyncItem); break;
                case DELETE: deletes.add(connectSyncItem); break;
            }
        }

        // The version name goes into the meta header and stays null if the package lookup fails.
        PackageManager pm = getPackageManager();
        String pkgName = this.getPackageName();
        String versionName = null;
        try {
            PackageInfo packageInfo = pm.getPackageInfo(pkgName, 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        Writer out = null;
        try {
            // The file is written as UTF-8 to match the encoding declared on the next line.
            out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(mFilePathHelper.getCloudUpSyncXMLFilePath()), "utf-8"));
            out.write("<?xml version=\"1.0\" encoding=\"utf-8\" ?>\n");
            out.write("<renvinia>");
            // The header carries the app name, version, the stored user name and password, and the
            // action "update".
            out.write(CLZStringUtils.getCLZCloudMetaHeader(mAppConstants.getConnectSyncAppName(), versionName, mPrefs.getClzUserName(), mPrefs.getClzPassword(), "update"));
            out.write("<data>");
            out.write("<updates>");
            // Each section nests its items in elements named from the app's tag string plus "info"
            // and "list"; with a tag "x" that gives <xinfo><xlist>.
            out.write("<"+ mAppConstants.getConnectXMLCollectibleTagString() +"info>");
            out.write("<"+ mAppConstants.getConnectXMLCollectibleTagString() +"list>");
            for (ConnectSyncItem connectSyncItem : updates) {
                // Cancel is checked before each item. Throwing jumps to the catch, which sets
                // mSuccess to false and leaves the file incomplete.
                if (isCancelled()) {
                    throw mCancelException;
                }
                // Updates and inserts both serialize the full associated collectible.
                out.write(connectSyncItem.getAssociatedCollectible().generateConnectXML());
            }
            out.write("</"+ mAppConstants.getConnectXMLCollectibleTagString() +"list>");
            out.write("</"+ mAppConstants.getConnectXMLCollectibleTagString() +"info>");
            out.write("</updates>");
            out.write("<inserts>");
            out.write("<"+ mAppConstants.getConnectXMLCollectibleTagString() +"info>");
            out.write("<"+ mAppConstants.getConnectXMLCollectibleTagString() +"list>");
            for (ConnectSyncItem connectSyncItem : inserts) {
                if (isCancelled()) {
                    throw mCancelException;
                }
                out.write(connectSyncItem.getAssociatedCollectible().generateConnectXML());
            }
            out.write("</"+ mAppConstants.getConnectXMLCollectibleTagString() +"list>");
            out.write("</"+ mAppConstants.getConnectXMLCollectibleTagString() +"info>");
            out.write("</inserts>");
            out.write("<deletes>");
            out.write("<"+ mAppConstants.getConnectXMLCollectibleTagString() +"info>");
            out.write("<"+ mAppConstants.getConnectXMLCollectibleTagString() +"list>");
            for (ConnectSyncItem connectSyncItem : deletes) {
                if (isCancelled()) {
                    throw mCancelException;
                }
                // Deletes send only the connect hash, inside a single element named by the tag
                // string.
                out.write("<"+ mAppConstants.getConnectXMLCollectibleTagString() + ">");
                out.write("<hash>");
                out.write(connectSyncItem.getConnectHash());
                out.write("</hash>");
                out.write("</" + mAppConstants.getConnectXMLCollectibleTagString() + ">");
            }
            out.write("</"+ mAppConstants.getConnectXMLCollectibleTagString() +"list>");
            out.write("</"+ mAppConstants.getConnectXMLCollectibleTagString() +"info>");
            out.write("</deletes>");
            out.write("</data>");
            out.write("</renvinia>");
        }
        catch (Exception e) {
            e.printStackTrace();
            mSuccess = false;
        }
        finally {
            try {
                out.close();
            } catch (Exception e) {}
        }
        // Mangling runs only when the file was written completely and no cancel is pending. It
        // reads the plain file path and writes the mangled path.
        if(!isCancelled() && mSuccess) {
            CLZStringMangler.mangleStreaming(mFilePathHelper.getCloudUpSyncXMLFilePath(), mFilePathHelper.getCloudUpSyncMangledXMLFilePath(), mFilePathHelper, this);
        }
        // Checked again because a cancel can arrive while the file is being mangled.
        if(!isCancelled() && mSuccess) {

            // send file
            String unmangledString = "";
            try {
                // If the mangled file cannot be read, the string stays empty and the empty value
                // is still sent.
                unmangledString = IOUtils.toString(new FileInputStream(new File(mFilePathHelper.getCloudUpSyncMangledXMLFilePath())));
            } catch(Exception e) {
                e.printStackTrace();
            }

            String urlString = mAppConstants.getConnectSyncURLString();
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpMethod = new HttpPost(urlString);

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // The whole mangled file content is sent as one URL-encoded form field named "q".
            params.add(new BasicNameValuePair("q",unmangledString));

            try {
                httpMethod.setEntity(new UrlEncodedFormEntity(params));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            BufferedInputStream bis = null;
            ByteArrayOutputStream baos = null;

            try {
                HttpParams httpParams = new BasicHttpParams();
                // Both the connect and read timeouts are 8000 ms, so a stalled server fails the
                // upload after about 8 seconds.
                int timeoutConnection = 8000;
                HttpConnectionParams.setConnectionTimeout(httpParams, timeoutConnection);
                int timeoutSocket = 8000;
                HttpConnectionParams.setSoTimeout(httpParams, timeoutSocket);
                httpMethod.setParams(httpParams);
                HttpResponse response = httpClient.execute(httpMethod);

                bis = new BufferedInputStream(response.getEntity().getContent());
                baos = new ByteArrayOutputStream();

                int inByte;
                byte[] d = new byte[8192];
                // Copies the response body in chunks of up to 8192 bytes until read returns -1 at
                // end of stream.
                while((inByte = bis.read(d, 0, d.length)) != -1){
                    baos.write(d, 0, inByte);
                }

                byte[] data = baos.toByteArray();
                new String(data,"utf-8");

                // The decoded reply is only logged; its content does not change mSuccess.
                String s = CLZStringMangler.unmangledString(data);

                Log.d(LOG, s);

            } catch (ClientProtocolException e) {
                e.printStackTrace();
                mSuccess = false;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                mSuccess = false;
            } catch (IOException e) {
                e.printStackTrace();
                mSuccess = false;
            } catch (Exception e) {
                // Any other exception also marks the upload as failed, but without printing a
                // stack trace.
                mSuccess = false;
            } finally {
                if (bis != null) {
                    try {
                        bis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (baos != null) {
                    try {
                        baos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Done is posted whatever the outcome, with an empty message, so the listener cannot tell
        // a cancel from another failure by the message.
        if (mConnectSyncListener != null) {
            final boolean success = mSuccess;
            mMainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    mConnectSyncListener.onConnectSyncDone(ConnectSyncService.this, success, "");
                }
            });
        }
    }

}
