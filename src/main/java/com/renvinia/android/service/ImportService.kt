/*
 * Runs a collection import from a zip archive as a chain of AsyncTasks, each started from the
 * previous one's completion: unzip into the temp folder, read the metadata and optionally wipe
 * existing data, move the cover images, import look-up items, then import collectibles and delete
 * the temporary files. A bound client reaches the service through ImportServiceBinder. It supplies
 * the parser configurations, the database-deletion fragment class, a Handler and an optional
 * progress listener, then calls startImportFromZip or startImportFromWIFI. Results pass between
 * steps through the service's fields, such as the extracted file lists and the parsed metadata, so
 * each task depends on the earlier ones having filled them. Progress and outcome reach the client
 * as IMPORT_* codes sent as empty messages to the Handler.
 */
package com.renvinia.android.service

import android.app.Service
import android.content.Intent
import android.os.AsyncTask
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import android.util.Log

import com.renvinia.android.CLZApplication
import com.renvinia.android.LookUpItemImportTask
import com.renvinia.android.database.Database
import com.renvinia.android.fragment.DeleteDatabaseWorkFragment
import com.renvinia.android.iap.IapHelper
import com.renvinia.android.roboguice.CollectibleParserConfigInterface
import com.renvinia.android.roboguice.LookUpItemParserConfigInterface
import com.renvinia.android.util.CollectibleImportTask
import com.renvinia.android.util.FilePathHelper
import com.renvinia.android.util.Prefs
import com.squareup.picasso.Picasso
import com.ximpleware.BookMark
import com.ximpleware.VTDGen
import com.ximpleware.VTDNav

import org.apache.commons.lang3.StringUtils

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.Locale
import java.util.zip.ZipInputStream

import kotlinx.coroutines.runBlocking

import org.apache.commons.io.FileUtils

class ImportService : Service() {

    /**
     * Message codes posted to callingAcitvityHandler as the what value of empty messages.
     * IMPORT_ERROR can come from the unzip, the sorting of the unzipped files, the cover move, the
     * look-up import or the collectible import.
     */
    companion object {
        private val LOG = ImportService::class.java.name

        const val IMPORT_STARTING = 1
        const val IMPORT_UNZIPPING = 2
        const val IMPORT_CLEANUP = 3
        const val IMPORT_MOVING_COVERS = 4
        const val IMPORT_LOOKUPITEMS = 5
        const val IMPORT_COLLECTIBLES = 6
        const val IMPORT_ERROR = 7
        const val IMPORT_DONE = 8
    }

    enum class ImportMethod {
        WIFI, ZIPFILE
    }

    /**
     * REPLACE makes CleanUpTask delete the database and the image folder before anything is
     * imported; UPDATE leaves them in place.
     */
    enum class SyncType {
        REPLACE, UPDATE
    }

    /**
     * Path of the archive being imported. startImportWithFilePath sets it, and UnzipTask, cleanUp
     * and postImportCleanUp read it.
     */
    private var mZipFilePath: String? = null
    /**
     * Receives the IMPORT_* codes; while it is null, sendMessage drops them.
     */
    var callingAcitvityHandler: Handler? = null
    /**
     * Filled from the archive metadata by CleanUpTask. mTotalCount is passed to the progress
     * listener as the total and stays 0 if the metadata has no totalcount.
     */
    private var mTotalCount: Int = 0
    private var mInsertsCount: Int = 0
    private var mUpdatesCount: Int = 0
    private var mDeletesCount: Int = 0
    private var mCollectionName: String? = null
    private var mXMLVersion: Int = 0
    /**
     * Set by UnzipTask.onPostExecute from the files found in the synch folder. CleanUpTask reads
     * the first collectible file for metadata, and the two import tasks consume both values.
     */
    private var mLookUpItemXMLPath: String? = null
    private var mCollectibleFiles: List<File>? = null
    private var mDesktopAppVersion: String? = null
    private var mDesktopAppVariant: String? = null
    private var mSyncType: SyncType? = null
    private var mImageResolution: String? = null
    private var mUnzipTask: UnzipTask? = null
    private var mMoveCoversTask: MoveCoversTask? = null
    private var mLookUpItemImportTask: LookUpItemImportTask? = null
    private var mCollectibleImportTask: CollectibleImportTask? = null
    private var mCleanUpTask: CleanUpTask? = null
    private var mLookUpItemParserConfigInterface: LookUpItemParserConfigInterface? = null
    private var mCollectibleConfigProvider: CollectibleParserConfigInterface? = null
    private var mImportMethod: ImportMethod? = null

    private var mImportServiceProgressListener: ImportServiceProgressListener? = null

    /**
     * Instantiated by reflection in each CleanUpTask. It must be set before an import reaches
     * cleanup, because a null class throws when the task is constructed.
     */
    private var mDeleteDatabaseWorkFragmentClass: Class<out DeleteDatabaseWorkFragment>? = null

    private val mBinder: IBinder = ImportServiceBinder()

    private var mDatabase: Database? = null
    private var mFilePathHelper: FilePathHelper? = null
    private var mPrefs: Prefs? = null
    private var mIapHelper: IapHelper? = null

    /**
     * Takes its collaborators from the application object, so they are in place before any client
     * binds.
     */
    override fun onCreate() {
        mDatabase = CLZApplication.instance.database
        mFilePathHelper = CLZApplication.instance.filePathHelper
        mPrefs = CLZApplication.instance.prefs
        mIapHelper = CLZApplication.instance.iapHelper
        super.onCreate()
    }

    /**
     * Returning false means onRebind is not called; a later bind goes through onBind again, which
     * hands out the same binder.
     */
    override fun onUnbind(intent: Intent?): Boolean {
        super.onUnbind(intent)
        return false
    }

    override fun onBind(intent: Intent?): IBinder? {
        return mBinder
    }

    /**
     * Lets a client in the same process reach the service instance directly and call its methods.
     */
    inner class ImportServiceBinder : Binder() {
        val service: ImportService
            get() = this@ImportService
    }

    private fun sendMessage(message: Int) {
        callingAcitvityHandler?.sendEmptyMessage(message)
    }

    /**
     * Common entry for both import methods: announces the start, records the archive path that
     * later steps read, and begins the chain with unzip.
     */
    private fun startImportWithFilePath(zipFilePath: String) {
        Log.i(LOG, "Starting import with path: " + zipFilePath)
        sendMessage(IMPORT_STARTING)
        mZipFilePath = zipFilePath
        unzip()
    }

    /**
     * Empties the temp folder first. UnzipTask later scans its synch subfolder, so files left over
     * from an earlier import would otherwise be imported too.
     */
    fun startImportFromZip(zipFile: File) {
        mImportMethod = ImportMethod.ZIPFILE
        sendMessage(IMPORT_STARTING)

        val tmpPath = mFilePathHelper!!.getTempPath()
        try {
            FileUtils.deleteDirectory(File(tmpPath))
        } catch (e: IOException) {
            e.printStackTrace()
        }
        startImportWithFilePath(zipFile.getAbsolutePath())
    }

    fun startImportFromWIFI(filePath: String) {
        mImportMethod = ImportMethod.WIFI
        // cleanup folders
        val tmpPath = mFilePathHelper!!.getTempPath()
        // The temp folder is only cleared when the received file does not lie inside it; otherwise
        // deleting the folder would remove the archive that is about to be unzipped.
        if (!filePath.contains(tmpPath)) {
            try {
                FileUtils.deleteDirectory(File(tmpPath))
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
        startImportWithFilePath(filePath)
    }

    /**
     * First step of the chain; UnzipTask.onPostExecute continues with cleanUp.
     */
    fun unzip() {
        Log.i(LOG, "Starting unzip")
        sendMessage(IMPORT_UNZIPPING)
        mUnzipTask = UnzipTask(mZipFilePath)
        mUnzipTask!!.execute()
    }

    /**
     * Cancels every task created so far, with interruption. A cancelled AsyncTask runs onCancelled
     * instead of onPostExecute, so the chain stops. The unzip and cover tasks report IMPORT_ERROR
     * from onCancelled only when they failed, so a cancel on its own sends no message.
     */
    fun cancel() {
        mCleanUpTask?.cancel(true)
        mUnzipTask?.cancel(true)
        mMoveCoversTask?.cancel(true)
        mLookUpItemImportTask?.cancel(true)
        mCollectibleImportTask?.cancel(true)
    }

    /**
     * Second step. The !! requires that an import was started, since only startImportWithFilePath
     * sets mZipFilePath.
     */
    fun cleanUp() {
        Log.i(LOG, "Starting cleanup")
        sendMessage(IMPORT_CLEANUP)
        mCleanUpTask = CleanUpTask(mZipFilePath!!)
        mCleanUpTask!!.execute()
    }

    /**
     * Third step, started from CleanUpTask.onPostExecute; it continues with importLookUpItems.
     */
    fun moveCovers() {
        Log.i(LOG, "Moving covers")
        sendMessage(IMPORT_MOVING_COVERS)
        mMoveCoversTask = MoveCoversTask()
        mMoveCoversTask!!.execute()
    }

    /**
     * Fourth step. The listener starts importCollectibles only on success, so collectibles are
     * imported after the look-up data is in place. The look-up parser config is passed through
     * even when null.
     */
    fun importLookUpItems() {
        Log.i(LOG, "Importing lookupItems")
        sendMessage(IMPORT_LOOKUPITEMS)
        mLookUpItemImportTask = LookUpItemImportTask(mLookUpItemXMLPath,
                object : LookUpItemImportTask.OnLookUpItemImportCompleteListener {
                    override fun onLookUpItemImportComplete(success: Boolean) {
                        if (success) {
                            importCollectibles()
                        } else {
                            sendMessage(IMPORT_ERROR)
                        }
                    }
                }, mDatabase, mLookUpItemParserConfigInterface)
        mLookUpItemImportTask!!.execute()
    }

    /**
     * Last step. It needs mCollectibleFiles from UnzipTask and a collectible config provider, both
     * asserted non-null. On success the temp files are deleted before IMPORT_DONE is sent.
     */
    fun importCollectibles() {
        Log.i(LOG, "Importing collectibles")
        sendMessage(IMPORT_COLLECTIBLES)

        mCollectibleImportTask = CollectibleImportTask(mCollectibleFiles!!,
                object : CollectibleImportTask.OnCollectibleImportCompleteListener {
                    override fun onCollectibleImportComplete(success: Boolean) {
                        if (success) {
                            postImportCleanUp()
                            sendMessage(IMPORT_DONE)
                        } else {
                            sendMessage(IMPORT_ERROR)
                        }
                    }

                    // Forwards per-item progress together with the totalcount read from the
                    // metadata, for example progress 30 of a total of 120.
                    override fun onCollectibleImportProgess(progress: Int) {
                        mImportServiceProgressListener?.onImportProgress(progress, mTotalCount)
                    }
                },
                mCollectibleConfigProvider!!
        )
        // The license is assigned before execute, so the task holds it when it starts running.
        mCollectibleImportTask!!.mCurrentLicense = mIapHelper!!.getLicense()
        mCollectibleImportTask!!.execute()
    }

    /**
     * True while any of the five stored tasks reports RUNNING. A task that was never created is
     * null and counts as not running.
     */
    fun isRunning(): Boolean {
        if (mCleanUpTask?.status == AsyncTask.Status.RUNNING) return true
        if (mUnzipTask?.status == AsyncTask.Status.RUNNING) return true
        if (mMoveCoversTask?.status == AsyncTask.Status.RUNNING) return true
        if (mLookUpItemImportTask?.status == AsyncTask.Status.RUNNING) return true
        return mCollectibleImportTask?.status == AsyncTask.Status.RUNNING
    }

    /**
     * Removes the whole temp folder and then the archive itself, for both import methods. If
     * deleting the folder throws, the archive delete in the same try is skipped.
     */
    fun postImportCleanUp() {
        // Delete tmp files
        val tmpPath = mFilePathHelper!!.getTempPath()
        try {
            FileUtils.deleteDirectory(File(tmpPath))
            if (StringUtils.isNotEmpty(mZipFilePath)) {
                File(mZipFilePath!!).delete()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    inner class ParseMetadataTask : AsyncTask<Void, Void, Void>() {

        override fun doInBackground(vararg params: Void): Void? {
            return null
        }

        override fun onPostExecute(param: Void?) {
        }
    }

    /**
     * Reads the archive metadata and, for a REPLACE sync, deletes the existing database and cover
     * images before new data arrives. It then moves the chain on to moveCovers.
     */
    inner class CleanUpTask(private val mFilePath: String) : AsyncTask<Void, Void, Void>() {

        private var mDeleteDatabaseWorkFragment: DeleteDatabaseWorkFragment? = null

        /**
         * Reflection errors are only logged and leave the fragment null.
         */
        init {
            try {
                mDeleteDatabaseWorkFragment = mDeleteDatabaseWorkFragmentClass!!.newInstance()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            } catch (e: InstantiationException) {
                e.printStackTrace()
            }

        }

        /**
         * Metadata is read from the first collectible file. Any exception, including an empty file
         * list or a non-numeric count, is logged, and the fields not yet reached keep their
         * previous values. Example: a meta element with synctype Update and totalcount 120 gives
         * mSyncType UPDATE and mTotalCount 120.
         */
        override fun doInBackground(vararg params: Void): Void? {
            try {
                val start = System.currentTimeMillis()
                val vg = VTDGen()
                val file = mCollectibleFiles!![0]
                vg.parseFile(file.absolutePath, false)
                val vn = vg.getNav()
                vn.toElement(VTDNav.FC, "meta")
                // Bookmark on the meta element. Each field lookup below moves the cursor to that
                // child, and setCursorPosition returns it to meta, so the next first-child search
                // starts from meta rather than inside the previous field.
                val bm = BookMark(vn)

                if (vn.toElement(VTDNav.FC, "synctype")) {
                    // getText returns -1 when the element has no text; the field is then left
                    // unchanged.
                    val index = vn.getText()
                    if (index != -1) {
                        val syncType = vn.toString(index)
                        // Both "replace" and "fullexport" mean REPLACE. Any other value throws an
                        // exception, which the catch below handles, skipping the remaining
                        // metadata.
                        if (syncType.lowercase(Locale.getDefault()) == "replace") mSyncType =
                            SyncType.REPLACE
                        else if (syncType.lowercase(Locale.getDefault()) == "fullexport") mSyncType =
                            SyncType.REPLACE
                        else if (syncType.lowercase(Locale.getDefault()) == "update") mSyncType =
                            SyncType.UPDATE
                        else throw IllegalStateException("Cannot parse the sync type")
                    }
                }
                bm.setCursorPosition()
                if (vn.toElement(VTDNav.FC, "xmlversion")) {
                    val index = vn.getText()
                    if (index != -1) mXMLVersion = vn.toString(index).toInt()
                }

                bm.setCursorPosition()
                if (vn.toElement(VTDNav.FC, "collectionname")) {
                    val index = vn.getText()
                    if (index != -1) mCollectionName = vn.toString(index)
                }
                bm.setCursorPosition()
                if (vn.toElement(VTDNav.FC, "appversion")) {
                    val index = vn.getText()
                    if (index != -1) mDesktopAppVersion = vn.toString(index)
                }
                bm.setCursorPosition()
                if (vn.toElement(VTDNav.FC, "application")) {
                    val index = vn.getText()
                    if (index != -1) mDesktopAppVariant = vn.toString(index)
                }
                bm.setCursorPosition()
                if (vn.toElement(VTDNav.FC, "resolution")) {
                    val index = vn.getText()
                    if (index != -1) mImageResolution = vn.toString(index)
                }
                bm.setCursorPosition()
                if (vn.toElement(VTDNav.FC, "totalcount")) {
                    val index = vn.getText()
                    if (index != -1) mTotalCount = vn.toString(index).toInt()
                }
                bm.setCursorPosition()
                if (vn.toElement(VTDNav.FC, "insertcount")) {
                    val index = vn.getText()
                    if (index != -1) mInsertsCount = vn.toString(index).toInt()
                }
                bm.setCursorPosition()
                if (vn.toElement(VTDNav.FC, "updatecount")) {
                    val index = vn.getText()
                    if (index != -1) mUpdatesCount = vn.toString(index).toInt()
                }
                bm.setCursorPosition()
                if (vn.toElement(VTDNav.FC, "deletecount")) {
                    val index = vn.getText()
                    if (index != -1) mDeletesCount = vn.toString(index).toInt()
                }

                Log.i(LOG, "Metadata parsed in :" + (System.currentTimeMillis() - start) + "ms")
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Database and covers are only wiped for REPLACE; an UPDATE or a missing synctype
            // keeps them.
            if (mSyncType == SyncType.REPLACE) {
                Log.d(LOG, "Replace -> deleta database")
                // runBlocking waits on this background thread until the deletion finishes, so the
                // cancel check and the image delete run only after the database is gone.
                runBlocking { mDeleteDatabaseWorkFragment!!.deleteDatabaseSynchronized() }

                // check cancelled
                if (isCancelled) return null

                // delete covers images
                try {
                    // Removes the current cover images; MoveCoversTask moves the covers from the
                    // archive in afterwards.
                    FileUtils.deleteDirectory(File(mFilePathHelper!!.getImagePath()))
                    // Clears Picasso's memory cache so images from deleted files are not still
                    // shown.
                    // Picasso keeps its memory cache in a field it does not publish, hence the reflection.
                    (Picasso::class.java.getDeclaredField("cache").apply { isAccessible = true }.get(Picasso.get()) as com.squareup.picasso.Cache).clear()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

                // check cancelled
                if (isCancelled) return null
            }

            // prefs
            val prefs = mPrefs
            // Reached for any sync type, unless a REPLACE run was cancelled above, in which case
            // the prefs are left untouched.
            prefs!!.setLastUpdateCount(-2)
            prefs.setShouldShowDirectExportNoSyncDialog(true)

            return null
        }

        override fun onPostExecute(param: Void?) {
            if (!isCancelled) {
                moveCovers()
            }
        }
    }

    /**
     * Extracts every entry of the archive into the temp folder, keeping the entry paths. It then
     * sorts the files of the synch subfolder into look-up data and collectibles.
     */
    inner class UnzipTask(private val mFilePath: String?) : AsyncTask<Void, Void, Void>() {

        /**
         * Copy buffer reused for every entry this task extracts.
         */
        var bytesIn = ByteArray(4096)
        private var mFailed = false

        override fun doInBackground(vararg params: Void): Void? {
            val tempPath = mFilePathHelper!!.getTempPath()

            // Create tmp folder if needed
            val tmpDirectory = File(tempPath)
            if (!tmpDirectory.exists()) {
                tmpDirectory.mkdir()
            }

            try {
                // Example: an entry named synch/lookupdata.xml is written to
                // tempPath/synch/lookupdata.xml, and directory entries only create folders. The
                // loop also stops early when the task is cancelled.
                val zis = ZipInputStream(FileInputStream(mFilePath))
                var ze = zis.nextEntry
                while (ze != null && !isCancelled) {
                    val filePath = tempPath + File.separator + ze.name
                    val f = File(filePath)
                    val canonicalPath = f.canonicalPath
                    // refuse entries that would be extracted outside the tmp folder
                    if (!canonicalPath.startsWith(tempPath)) {
                        throw SecurityException()
                    }
                    if (!ze.isDirectory) {
                        f.parentFile.mkdirs()
                        extractFile(zis, filePath)
                    } else {
                        f.mkdirs()
                    }

                    zis.closeEntry()
                    ze = zis.nextEntry
                }

                zis.close()
            } catch (e: IOException) {
                e.printStackTrace()
                // Cancelling itself makes AsyncTask call onCancelled instead of onPostExecute, and
                // onCancelled reports IMPORT_ERROR because mFailed is set.
                mFailed = true
                cancel(true)
            } catch (e: SecurityException) {
                e.printStackTrace()
                mFailed = true
                cancel(true)
            }

            return null
        }

        /**
         * ZipInputStream.read returns -1 at the end of the current entry, not of the whole
         * archive, so each call writes exactly one entry's bytes.
         */
        @Throws(IOException::class)
        fun extractFile(zis: ZipInputStream, path: String) {
            val bos = BufferedOutputStream(FileOutputStream(path))
            while (true) {
                val read = zis.read(bytesIn)
                if (read == -1) {
                    break
                } else {
                    bos.write(bytesIn, 0, read)
                }
            }
            bos.close()
        }

        override fun onPostExecute(param: Void?) {
            // setup xml
            val tempPath = mFilePathHelper!!.getTempPath()
            val path = tempPath + "synch" + File.separator
            val syncFolder = File(path)
            // listFiles returns null when the synch folder does not exist, which leads to the
            // missing look-up error below.
            val syncFolderFiles = syncFolder.listFiles()

            val collectiblesFiles: MutableList<File> = ArrayList()
            var lookUpItemXmlFile: File? = null
            if (syncFolderFiles != null) {
                for (file in syncFolderFiles) {
                    if (!file.isDirectory) {
                        // The full path is matched, not only the name, and if several files match,
                        // the last one listed wins. Example: a synch folder holding
                        // lookupdata.xml, a.xml and a large folder yields lookupdata.xml as the
                        // look-up file and [a.xml] as collectibles; folders are skipped.
                        val fName = file.toString()
                        if (fName.contains("lookupdata")) {
                            lookUpItemXmlFile = file
                        } else {
                            collectiblesFiles.add(file)
                        }
                    }
                }
            }

            // Reports an import error when no look-up data file was found in the synch folder.
            if (lookUpItemXmlFile == null) {
                sendMessage(IMPORT_ERROR)
                return
            }
            mLookUpItemXMLPath = lookUpItemXmlFile!!.absolutePath
            mCollectibleFiles = collectiblesFiles

            if (!isCancelled) {
                cleanUp()
            }
        }

        /**
         * Only a failure sends IMPORT_ERROR; a cancel from ImportService.cancel ends the chain
         * silently.
         */
        override fun onCancelled(result: Void?) {
            if (mFailed) {
                sendMessage(IMPORT_ERROR)
            }
        }
    }

    /**
     * Moves the extracted cover images from synch/large in the temp folder into the large cover
     * folder, then starts importLookUpItems.
     */
    inner class MoveCoversTask : AsyncTask<Void, Void, Void>() {

        private var mFailed = false

        override fun doInBackground(vararg params: Void): Void? {
            val filePathHelper = mFilePathHelper

            // add folder /synch/large to tmp folder
            val tmpFolderPath = filePathHelper!!.getTempPath() + "synch" + File.separator + "large" + File.separator
            val tmpFolder = File(tmpFolderPath)
            // Creating the folder makes listFiles below return an array even when the archive had
            // no covers, so the loop simply does nothing.
            tmpFolder.mkdirs()

            // add covers folder
            val coversFolderPath = filePathHelper.getLargeCoverImagePath()
            val coversFolder = File(coversFolderPath)
            coversFolder.mkdirs()

            // move covers form tmp to covers folder
            try {
                for (file in tmpFolder.listFiles()) {
                    val filePath = coversFolder.absolutePath + File.separator + file.name
                    val tmp = File(filePath)
                    // An existing cover with the same name is deleted first, because
                    // FileUtils.moveFileToDirectory fails with an IOException when the target file
                    // already exists.
                    if (tmp.exists()) {
                        tmp.delete()
                    }
                    // createDestDir is false because coversFolder was created above.
                    FileUtils.moveFileToDirectory(file, coversFolder, false)
                }
            } catch (e: IOException) {
                e.printStackTrace()
                mFailed = true
                cancel(true)
            }

            if (isCancelled) {
            }
            return null
        }

        override fun onPostExecute(param: Void?) {
            if (!isCancelled) {
                importLookUpItems()
            }
        }

        /**
         * Reports IMPORT_ERROR only after a failed move; a plain cancel sends nothing.
         */
        override fun onCancelled(result: Void?) {
            if (mFailed) {
                sendMessage(IMPORT_ERROR)
            }
        }
    }

    /**
     * The bound client calls these setters before starting an import. The collectible provider and
     * the fragment class are asserted non-null when their steps run.
     */
    fun setLookUpItemParserConfigInterface(parserConfigInterface: LookUpItemParserConfigInterface?) {
        mLookUpItemParserConfigInterface = parserConfigInterface
    }

    fun setCollectibleConfigProvider(parserConfigProvider: CollectibleParserConfigInterface) {
        mCollectibleConfigProvider = parserConfigProvider
    }

    fun setDeleteDatabaseWorkFragmentClass(fragmentClass: Class<out DeleteDatabaseWorkFragment>) {
        mDeleteDatabaseWorkFragmentClass = fragmentClass
    }

    /**
     * Receives collectible progress and the total count from the metadata; the collectible task's
     * progress callback calls it.
     */
    interface ImportServiceProgressListener {
        fun onImportProgress(currentProgress: Int, totalAmount: Int)
    }

    /**
     * Passing null stops progress reports.
     */
    fun setImportServiceProgressListener(listener: ImportServiceProgressListener?) {
        mImportServiceProgressListener = listener
    }

}
