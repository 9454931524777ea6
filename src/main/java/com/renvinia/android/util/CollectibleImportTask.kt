/*
 * Applies a list of sync XML files to the collectible database on an AsyncTask worker thread. For
 * each file in order, items under /sync/inserts are created, items under /sync/updates are deleted
 * by id and then rebuilt from their XML, and items under /sync/deletes are deleted by id.
 * doInBackground drives all three phases over one shared VTD navigator per file, using
 * collectibleForBookMark to turn an item element into a filled Collectible and intForBookMark to
 * read an item's id. A single Progress counter is pushed through publishProgress to the listener.
 * When a phase throws, the task cancels itself and reports false; onPostExecute reports true only
 * when the task was not cancelled.
 */
package com.renvinia.android.util

import android.os.AsyncTask
import android.util.Log
import com.renvinia.android.CLZApplication
import com.renvinia.android.CollectibleParserConfig
import com.renvinia.android.entity.Collectible
import com.renvinia.android.iap.License
import com.renvinia.android.roboguice.CollectibleParserConfigInterface
import com.j256.ormlite.dao.Dao
import com.ximpleware.AutoPilot
import com.ximpleware.BookMark
import com.ximpleware.NavException
import com.ximpleware.VTDGen
import com.ximpleware.VTDNav
import java.io.File
import java.sql.SQLException
import java.util.ArrayList
import java.util.concurrent.Callable
import kotlinx.coroutines.runBlocking
import org.apache.commons.collections4.ListUtils

/**
 * The files are processed in list order, the listener receives both progress and the final result,
 * and the config provider is asked for its parser config once, at the start of doInBackground.
 */
class CollectibleImportTask(
    mCollectibleFiles: List<File>,
    mOnCollectibleImportCompleteListener: CollectibleImportTask.OnCollectibleImportCompleteListener,
    mCollectibleConfigProvider: CollectibleParserConfigInterface
) : AsyncTask<Void,Int,Void>() {

    private val mCollectibleFiles = mCollectibleFiles
    private val mOnCollectibleImportCompleteListener = mOnCollectibleImportCompleteListener
    private val mCollectibleConfigProvider = mCollectibleConfigProvider
    /**
     * Null until doInBackground assigns it; both bookmark helpers and every DAO lookup dereference
     * it with !!, so they must not run before that.
     */
    var mConfig : CollectibleParserConfig<Collectible>? = null
    /**
     * Taken from the application singleton when the task is constructed, not when it runs.
     */
    val mDatabase = CLZApplication.instance.database
    private val mFilePathHelper = (CLZApplication.instance.filePathHelper)
    var mCurrentLicense : License? = null

    /**
     * One instance is created per doInBackground run and is never reset between files or phases,
     * so published values keep rising across the whole import. For example, 3 inserts publish 1, 2
     * and 3, then an updates phase with 2 items publishes 4 and 5, plus 6 after its loop.
     */
    class Progress {
        var progress = 0
    }

    /**
     * onCollectibleImportComplete(false) is called directly from the worker thread in the error
     * paths, as well as from onCancelled and onPostExecute on the main thread.
     */
    interface OnCollectibleImportCompleteListener {
        fun onCollectibleImportComplete(result: Boolean)
        fun onCollectibleImportProgess(progress: Int)
    }

    /**
     * Builds a new collectible of the configured class from the item element at the bookmark. Call
     * only after mConfig is set in doInBackground. If instantiation fails, the final non-null
     * assertion throws. On a NavException the task is cancelled and the exception is rethrown, so
     * no half-filled instance is returned.
     */
    private fun collectibleForBookMark(mark: BookMark): Collectible {
        var mCurrentCollectible: Collectible? = null
        try {
            mCurrentCollectible = mConfig!!.clazz.newInstance()
            // newInstance() injects nothing: loadFromXML reads the database (look-up items).
            mCurrentCollectible!!.setDatabase(mDatabase)
            // Defaults are applied before loadFromXML, so values present in the XML replace them.
            mCurrentCollectible!!.setDefaultValues()
            // The buffers filled while loading are flushed later by performDelayedInserts in
            // doInBackground, after dao.create has written the row.
            mCurrentCollectible!!.prepareDelayedInsertsBuffers()

            mCurrentCollectible!!.loadFromXML(mark)

            // The name is built from the loaded id, e.g. a largeCoverImagePath ending in "covers/"
            // and id 42 give "covers/42.jpg". If no such file exists, the field keeps whatever
            // setDefaultValues or loadFromXML put there.
            val largeFile = File(mFilePathHelper.largeCoverImagePath + mCurrentCollectible!!.id + ".jpg")
            if (largeFile.exists()) {
                mCurrentCollectible!!.frontCoverLargePath = largeFile.absolutePath
            }
        } catch (e: NavException) {
            e.printStackTrace()
            this.cancel(true)
            mOnCollectibleImportCompleteListener.onCollectibleImportComplete(false)
            // The rethrow unwinds the surrounding callBatchTasks and reaches the phase's catch
            // block in doInBackground, which cancels and notifies again before returning.
            throw e
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: InstantiationException) {
            e.printStackTrace()
        }
        return mCurrentCollectible!!
    }

    /**
     * Returns the integer text of the item's first child element named id, e.g.
     * <item><id>17</id>…</item> gives 17. It returns 0 when there is no id child, when that child
     * has no text, or after a NavException, which cancels the task without rethrowing. Non-numeric
     * text makes toInt throw NumberFormatException to the caller.
     */
    private fun intForBookMark(mark: BookMark): Int {
        var id = 0
        try {
            val vtdNav = VTDHelp.getNavigatorAtBookMark(mark)
            var index = -1
            // getText returns -1 when the element has no text token; the also block stores the
            // index so it can be turned into a string.
            if (vtdNav.toElement(VTDNav.FIRST_CHILD, "id") && vtdNav.getText().also { index = it } != -1) {
                id = vtdNav.toString(index).toInt()
            }
            // Puts the cursor back on the item element. Without this, the caller's NEXT_SIBLING
            // step would start from inside the id child.
            mark.setCursorPosition()
        } catch (e: NavException) {
            e.printStackTrace()
            cancel(true)
            mOnCollectibleImportCompleteListener.onCollectibleImportComplete(false)
        }
        return id
    }

    /**
     * The three phases for one file share a single VTDNav whose cursor each AutoPilot moves. A
     * cancel between steps ends the file loop through break, which still reaches the final
     * setAutoCommit(true).
     */
    override fun doInBackground(vararg params: Void?): Void? {
        mConfig = mCollectibleConfigProvider.getCollectibleParserConfig()
        val progress = Progress()

        val dao: Dao<Collectible,Int>
        try {
            // This dao performs every create, update, refresh and delete inside the batch
            // callables, while callBatchTasks itself is invoked on DAOs fetched again for the same
            // class.
            dao = mDatabase.getDaoForClass(mConfig!!.clazz)
            // Autocommit is switched on around the update and delete phases and back off after
            // each one. It is turned on again after the loop ends, and also when a phase fails.
            dao.setAutoCommit(false)
        } catch (e: SQLException) {
            e.printStackTrace()
            cancel(true)
            mOnCollectibleImportCompleteListener.onCollectibleImportComplete(false)
            return null
        }

        try {
            for (collectionFile in mCollectibleFiles) {
                // Cancellation is checked before each file and again inside each phase, so a
                // cancel stops work at the next check rather than at once.
                if (isCancelled) {
                    Log.d(LOG, "Cancelled!")
                    break
                }

                val parser = VTDGen()

                val paserStart = System.currentTimeMillis()
                // The second argument, false, turns namespace awareness off; the parse result is
                // not checked before parser.nav is read.
                parser.parseFile(collectionFile.absolutePath, false)
                val parseEnd = System.currentTimeMillis()
                Log.i(LOG, collectionFile.name + "parsed in :" + (parseEnd - paserStart) + "ms")

                val nav = parser.nav
                try {
                    val pilot = AutoPilot().apply {
                        selectXPath("/sync/inserts/itemlist/item")
                        bind(nav)
                    }
                    val collectibles: MutableList<Collectible> = ArrayList()

                    // evalXPath moves nav onto the first matching item and returns its index, or
                    // -1 when the file has no inserts. The loop then steps with an unnamed
                    // NEXT_SIBLING, so every following sibling element under itemlist is taken as
                    // an item.
                    if (pilot.evalXPath() != -1) {
                        var collectionDao: Dao<Collectible,Int> = mDatabase.getDaoForClass(mConfig!!.clazz)
                        // This first batch only builds Collectible objects from the XML and
                        // collects them; nothing is created until the second batch below.
                        collectionDao.callBatchTasks(Callable<Any?> {
                            do {
                                if (isCancelled) {
                                    Log.d(LOG, "Cancelled!")
                                    break
                                }

                                val insertStart = System.currentTimeMillis()
                                // The bookmark records the item position before
                                // collectibleForBookMark navigates into its children, and
                                // setCursorPosition restores it so the sibling step continues from
                                // that item.
                                val mark = BookMark(nav)
                                val collectible = collectibleForBookMark(mark)
                                collectibles += collectible
                                mark.setCursorPosition()
                                val insertEnd = System.currentTimeMillis()
                                Log.i(LOG, collectible.title + " parsed in " + (insertEnd - insertStart) + "ms")
                            } while (nav.toElement(VTDNav.NEXT_SIBLING))

                            if (isCancelled) {
                                Log.d(LOG, "Cancelled!")
                            }
                            null
                        })

                        collectionDao = mDatabase.getDaoForClass(mConfig!!.clazz)
                        collectionDao.callBatchTasks(Callable<Any?>{
                            val insertCollectiblesStart = System.currentTimeMillis()

                            // Per item: create the row, flush the delayed inserts, update, rebuild
                            // the search fields, then reload, sync duplicate fields and update
                            // again before publishing progress.
                            for (collectible in collectibles) {
                                val insertStart = System.currentTimeMillis()
                                Log.i(LOG,"Inserting: " + collectible.title)
                                dao.create(collectible)
                                collectible.performDelayedInserts()
                                dao.update(collectible)

                                // updateSearchFields is a suspend function; runBlocking makes the
                                // worker thread wait for it, one item at a time.
                                runBlocking {
                                    collectible.updateSearchFields(false)
                                }

                                val insertEnd = System.currentTimeMillis()
                                Log.i(LOG, collectible.title + " inserted in " + (insertEnd - insertStart) + "ms")

                                progress.progress++
                                dao.refresh(collectible)
                                collectible.syncDuplicateFields()
                                dao.update(collectible)
                                publishProgress(progress.progress)
                            }
                            val insertCollectiblesEnd = System.currentTimeMillis()
                            Log.i(LOG, "Collectibles inserted in " + (insertCollectiblesEnd - insertCollectiblesStart) + "ms")
                            null
                        })

                        if (isCancelled) {
                            Log.d(LOG, "Cancelled!")
                            break
                        }
                    }

                    pilot.resetXPath()
                } catch (e: Exception) {
                    e.printStackTrace()
                    cancel(true)
                    mOnCollectibleImportCompleteListener.onCollectibleImportComplete(false)
                    // Auto-commit is restored before the early return, because the loop's closing
                    // setAutoCommit(true) is skipped on this path.
                    dao.setAutoCommit(true)
                    return null
                }

                // Updated items are deleted first and then inserted again
                try {
                    dao.setAutoCommit(true)

                    val pilot = AutoPilot().apply {
                        selectXPath("/sync/updates/itemlist/item")
                        bind(nav)
                    }

                    if (pilot.evalXPath() != -1) {
                        // An item without a usable id contributes 0 to this list.
                        val ids: MutableList<Int> = ArrayList()
                        do {
                            if (isCancelled) {
                                Log.d(LOG, "Cancelled!")
                                break
                            }
                            val mark = BookMark(nav)
                            val collectible_id = intForBookMark(mark)
                            ids.add(collectible_id)
                            mark.setCursorPosition()
                        } while (nav.toElement(VTDNav.NEXT_SIBLING))

                        if (isCancelled) {
                            Log.d(LOG, "Cancelled!")
                            break
                        }

                        // Splits the ids into consecutive chunks of at most 25, e.g. 60 ids give
                        // chunks of 25, 25 and 10, and each chunk is passed to one deleteIds call.
                        val idList: MutableList<MutableList<Int>> = ListUtils.partition(ids, 25)

                        mDatabase.getDaoForClass(mConfig!!.clazz).callBatchTasks(Callable<Any?> {
                            val prepareDeleteStart = System.currentTimeMillis()

                            for (curIds in idList) {
                                for (curId in curIds) {
                                    // An id with no stored collectible is skipped here, but it is
                                    // still passed to deleteIds in the next batch.
                                    val curDeleteCollectible = mDatabase.helper.getCollectible(curId)
                                    if (curDeleteCollectible != null) {
                                        // This flag is raised only around prepareForDelete in the
                                        // updates phase; the deletes phase calls prepareForDelete
                                        // without setting it.
                                        curDeleteCollectible.setTransientLeaveTheCoversAloneExclamationMark(true)
                                        runBlocking {
                                            curDeleteCollectible.prepareForDelete()
                                        }
                                        curDeleteCollectible.setTransientLeaveTheCoversAloneExclamationMark(false)
                                    }

                                }
                            }
                            val prepareDeleteEnd = System.currentTimeMillis()
                            Log.i(LOG, ids.size.toString() + " prepare for delete in " + (prepareDeleteEnd - prepareDeleteStart) + "ms")
                            null
                        })

                        // Rows are deleted only after every chunk has been prepared, in a separate
                        // batch.
                        mDatabase.getDaoForClass(mConfig!!.clazz).callBatchTasks(Callable<Any?> {
                            val deleteStart = System.currentTimeMillis()

                            for (curIds in idList) {
                                dao.deleteIds(curIds)
                            }

                            val deleteEnd = System.currentTimeMillis()
                            Log.i(LOG, ids.size.toString() + " collectibles deleted in " + (deleteEnd - deleteStart) + "ms")
                            null
                        })

                        if (isCancelled) {
                            Log.d(LOG, "Cancelled!")
                            break
                        }
                    }

                    // Resetting the same pilot and evaluating again restarts the /sync/updates
                    // query, so the same items are walked a second time, now to build full
                    // collectibles that replace the rows just deleted.
                    pilot.resetXPath()

                    if (pilot.evalXPath() != -1) {
                        val collectibles: MutableList<Collectible> = ArrayList()
                        val collectionDao: Dao<Collectible,Int> = mDatabase.getDaoForClass(mConfig!!.clazz)
                        collectionDao.callBatchTasks(Callable<Any?>{
                            do {
                                if (isCancelled) {
                                    Log.d(LOG, "Cancelled!")
                                    break
                                }

                                val mark = BookMark(nav)
                                val collectible = collectibleForBookMark(mark)
                                collectibles.add(collectible)
                                mark.setCursorPosition()
                            } while (nav.toElement(VTDNav.NEXT_SIBLING))

                            if (isCancelled) {
                                Log.d(LOG, "Cancelled!")
                            }
                            null
                        })

                        mDatabase.getDaoForClass(mConfig!!.clazz).callBatchTasks(Callable<Any?> {
                            val insertCollectiblesStart = System.currentTimeMillis()

                            // Unlike the inserts phase, syncDuplicateFields runs before the single
                            // update and there is no refresh, so search fields are rebuilt after
                            // that update.
                            for (curCollectible in collectibles) {
                                Log.i(LOG, "Inserting: " + curCollectible.title)
                                dao.create(curCollectible)
                                curCollectible.performDelayedInserts()
                                curCollectible.syncDuplicateFields()
                                dao.update(curCollectible)
                                runBlocking {
                                    curCollectible.updateSearchFields(false)
                                }

                                progress.progress++
                                publishProgress(progress.progress)
                            }

                            val insertCollectiblesEnd = System.currentTimeMillis()
                            Log.i(LOG, "Collectibles inserted in " + (insertCollectiblesEnd - insertCollectiblesStart) + "ms")


                            // One extra step after the loop, so an updates phase with n items
                            // advances the counter by n + 1.
                            progress.progress++
                            publishProgress(progress.progress)
                            null
                        })

                        if (isCancelled) {
                            Log.d(LOG, "Cancelled!")
                            break
                        }
                    }

                    // Auto-commit goes back off between phases; the deletes phase switches it on
                    // again straight away.
                    dao.setAutoCommit(false)
                } catch (e: Exception) {
                    e.printStackTrace()
                    cancel(true)
                    mOnCollectibleImportCompleteListener.onCollectibleImportComplete(false)
                    dao.setAutoCommit(true)
                    return null
                }

                try {
                    dao.setAutoCommit(true)

                    val pilot = AutoPilot().apply {
                        selectXPath("/sync/deletes/itemlist/item")
                        bind(nav)
                    }
                    if (pilot.evalXPath() != -1) {
                        val ids: MutableList<Int> = ArrayList()
                        do {
                            if (isCancelled) {
                                Log.d(LOG, "Cancelled!")
                                break
                            }
                            val mark = BookMark(nav)
                            val collectible_id = intForBookMark(mark)
                            ids.add(collectible_id)
                            mark.setCursorPosition()
                        } while (nav.toElement(VTDNav.NEXT_SIBLING))

                        if (isCancelled) {
                            Log.d(LOG, "Cancelled!")
                            break
                        }

                        // Same chunking as the updates phase; for example, 26 ids give one chunk
                        // of 25 and one of 1.
                        val idList: MutableList<MutableList<Int>> = ListUtils.partition(ids, 25)

                        mDatabase.getDaoForClass(mConfig!!.clazz).callBatchTasks(Callable<Any?>{
                            val prepareDeleteStart = System.currentTimeMillis()
                            for (curIds in idList) {
                                for (curId in curIds) {
                                    val curDeleteCollectible = mDatabase.helper.getCollectible(curId)
                                    if (curDeleteCollectible != null) {
                                        runBlocking {
                                            curDeleteCollectible.prepareForDelete()
                                        }
                                    }
                                }
                            }
                            val prepareDeleteEnd = System.currentTimeMillis()
                            Log.i(LOG, ids.size.toString() + " prepare for delete in " + (prepareDeleteEnd - prepareDeleteStart) + "ms")
                            null
                        })

                        mDatabase.getDaoForClass(mConfig!!.clazz).callBatchTasks(Callable<Any?>{
                            val deleteStart = System.currentTimeMillis()
                            for (curIds in idList) {
                                dao.deleteIds(curIds)
                            }
                            val deleteEnd = System.currentTimeMillis()
                            Log.i(LOG, ids.size.toString() + " collectibles deleted in " + (deleteEnd - deleteStart) + "ms")
                            // The deletes phase advances progress once per file, not per item;
                            // deleting 60 ids moves the counter by 1.
                            progress.progress++
                            publishProgress(progress.progress)
                            null
                        })

                        if (isCancelled) {
                            Log.d(LOG, "Cancelled!")
                            break
                        }
                    }

                    pilot.resetXPath()
                    dao.setAutoCommit(false)
                } catch (e: Exception) {
                    e.printStackTrace()
                    cancel(true)
                    mOnCollectibleImportCompleteListener.onCollectibleImportComplete(false)
                    dao.setAutoCommit(true)
                    return null
                }
            }

            // Reached after the last file and after any break caused by a cancel.
            dao.setAutoCommit(true)
        } catch (e: SQLException) {
            e.printStackTrace()
            cancel(true)
            mOnCollectibleImportCompleteListener.onCollectibleImportComplete(false)
        }

        return null
    }

    /**
     * After cancel(true), AsyncTask calls onCancelled instead of onPostExecute, so a cancelled run
     * reports false from here as well.
     */
    override fun onCancelled() {
        super.onCancelled()
        mOnCollectibleImportCompleteListener.onCollectibleImportComplete(false)
    }

    override fun onPostExecute(result: Void?) {
        if (!isCancelled) {
            mOnCollectibleImportCompleteListener.onCollectibleImportComplete(true)
        }
    }

    override fun onProgressUpdate(vararg values: Int?) {
        super.onProgressUpdate(*values)
        // Only the first value is forwarded; every publishProgress call in this class passes
        // exactly one non-null count.
        mOnCollectibleImportCompleteListener.onCollectibleImportProgess(values.get(0)!!)
    }

    companion object {
        /**
         * The log tag is the fully qualified class name.
         */
        val LOG: String = CollectibleImportTask::class.java.getName()
    }
}

// The one-argument form of the older ORMLite: switches auto-commit on the DAO's read-write connection.
private fun Dao<*, *>.setAutoCommit(autoCommit: Boolean) {
    // The connection is released in finally, so it goes back to the connection source even when
    // setAutoCommit throws.
    val connection = connectionSource.getReadWriteConnection(tableName)
    try {
        setAutoCommit(connection, autoCommit)
    } finally {
        connectionSource.releaseConnection(connection)
    }
}
