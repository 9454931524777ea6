/*
 * Finds lookup items that nothing references and deletes them, covering both picklist classes and
 * user-defined-field lookups, while a listener follows progress. Database reads and deletes run on
 * the IO dispatcher, and every listener callback is switched to the Main dispatcher. The work has
 * two passes: first every candidate item is loaded so that maxProgress is known, then each item's
 * usage is counted and only zero-usage items are deleted. A shared cancellation flag is checked
 * between items, and each run ends with one didEnd call carrying either an error or the final
 * count.
 */
package com.renvinia.android.database

import com.renvinia.android.entity.LookUpItem
import com.renvinia.android.entity.UdfDefinitionBase
import com.renvinia.android.entity.UdfLookupBase
import com.renvinia.android.pojo.ManagePickListInfo
import com.renvinia.android.udf.UdfControlType
import com.renvinia.android.udf.UdfStorageType
import com.renvinia.android.util.CLZResponse
import com.renvinia.android.util.FilePathHelper
import java.sql.SQLException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * removeUnusedExceptions lists picklists whose items are loaded and counted in maxProgress but are
 * never deleted.
 */
class UnusedLookupItemsDeleter(
    private val picklistInfoList: List<ManagePickListInfo>,
    private val udfDefinitions: List<UdfDefinitionBase>,
    private val removeUnusedExceptions: List<ManagePickListInfo>,
    private val database: Database,
    private val filePathHelper: FilePathHelper,
    private val listener: Listener
) {
    /**
     * All three callbacks arrive on the Main dispatcher: willStart once, then progress many times,
     * then didEnd once per run.
     */
    interface Listener {
        fun unusedLookupItemsDeleterWillStart(deleter: UnusedLookupItemsDeleter)
        fun unusedLookupItemsDeleterProgress(
            deleter: UnusedLookupItemsDeleter,
            progress: Int,
            title: String
        )

        fun unusedLookupItemsDeleterDidEnd(deleter: UnusedLookupItemsDeleter, response: Response)
    }

    /**
     * Read before each fetch and each item, so cancel takes effect at the next item. Cancelling
     * still leads to a didEnd call, with isCancelled set to true.
     */
    private var isCancelled: Boolean = false

    fun cancel() {
        isCancelled = true
    }

    /**
     * This is the total number of loaded items across both maps. For example, two picklists with 4
     * items each plus one field with 3 items gives 11. It is set before the "Removing unused
     * lookup items..." progress call, so listeners can size their progress display from it.
     */
    var maxProgress: Int = 0
        private set

    /**
     * The flag and the total are reset, so the same instance can be started again after a cancel.
     */
    suspend fun start() {
        isCancelled = false
        maxProgress = 0

        var numRemoved = 0

        withContext(Dispatchers.Main) {
                listener.unusedLookupItemsDeleterWillStart(this@UnusedLookupItemsDeleter)
                listener.unusedLookupItemsDeleterProgress(
                    this@UnusedLookupItemsDeleter,
                    0,
                    "Preparing..."
                )
            }

            withContext(Dispatchers.IO) {
                var progress = 0

                // Collect all lookup items first so the total progress is known before deleting
                val picklistInfoListAndUsage: MutableMap<ManagePickListInfo, List<LookUpItem>> =
                    LinkedHashMap()
                // Sorting by plural title fixes the order of the progress titles. Because the map
                // keeps insertion order, the deletion pass follows this same order. Cancelling
                // here leaves the map only partly filled.
                for (picklistInfo in picklistInfoList.sortedBy { it.titlePlural }) {
                    if (isCancelled) break

                    val lookupItems = database.helper.getLookUpItemsForClass(picklistInfo.lookupItemClass)

                    picklistInfoListAndUsage[picklistInfo] = lookupItems
                }

                val udfListAndUsage: MutableMap<UdfDefinitionBase, List<UdfLookupBase>> =
                    LinkedHashMap()
                // Only single- and multi-value fields are kept, minus those shown as SELECT or
                // BUTTONGROUP controls. This local name shadows the constructor property of the
                // same name.
                val udfDefinitions =
                    udfDefinitions.filter {
                        (it.storageType == UdfStorageType.SINGLEVALUE || it.storageType == UdfStorageType.MULTIVALUE)
                                && (it.controlType != UdfControlType.SELECT && it.controlType != UdfControlType.BUTTONGROUP)
                    }.sortedBy { it.title }

                for (udfDefinition in udfDefinitions) {
                    if (isCancelled) break

                    val lookupItems = database.helper.udfGetLookupItems(udfDefinition)

                    udfListAndUsage[udfDefinition] = lookupItems
                }

                // The total includes items from excepted picklists, even though the deletion pass
                // skips them.
                for (lookupItems in picklistInfoListAndUsage.values) {
                    maxProgress += lookupItems.size
                }

                for (lookupItems in udfListAndUsage.values) {
                    maxProgress += lookupItems.size
                }

                // If cancelled during collection, the removal message is skipped and the loops
                // below stop at their first item.
                if (!isCancelled) {
                    withContext(Dispatchers.Main) {
                            listener.unusedLookupItemsDeleterProgress(
                                this@UnusedLookupItemsDeleter,
                                0,
                                "Removing unused lookup items..."
                            )
                        }
                }

                for ((picklistInfo, lookupItems) in picklistInfoListAndUsage.entries) {
                    // Excepted picklists are skipped as a whole: nothing is deleted and progress
                    // does not advance for them.
                    if (removeUnusedExceptions.contains(picklistInfo)) continue

                    for (lookupItem in lookupItems) {
                        // This break leaves only the inner loop. The outer loop keeps going, but
                        // each later inner loop breaks at its first item.
                        if (isCancelled) break

                        val numUsed = database.helper.countUsage(lookupItem)
                        if (numUsed == 0) {
                            // prepareForDelete runs before the row delete, so it still happens
                            // when that delete then throws.
                            lookupItem.prepareForDelete(filePathHelper)
                            try {
                                val dao = database.getDaoForClass(lookupItem.javaClass)
                                dao.delete(lookupItem)
                                numRemoved++
                            } catch (e: SQLException) {
                                // A failed delete ends the whole run. didEnd reports an error with
                                // the count so far (for example 2 if the third candidate fails)
                                // and returns from the IO block, which skips the remaining items
                                // and the final callback.
                                e.printStackTrace()

                                withContext(Dispatchers.Main) {
                                    listener.unusedLookupItemsDeleterDidEnd(
                                        this@UnusedLookupItemsDeleter,
                                        Response(
                                            true,
                                            -1,
                                            "Error while removing " + lookupItem.displayName,
                                            null,
                                            isCancelled,
                                            numRemoved
                                        )
                                    )
                                }
                                return@withContext
                            }
                        }
                        // Progress advances for every visited item, whether it was deleted or
                        // still in use.
                        progress++
                        withContext(Dispatchers.Main) {
                                listener.unusedLookupItemsDeleterProgress(
                                    this@UnusedLookupItemsDeleter,
                                    progress,
                                    picklistInfo.titlePlural
                                )
                            }
                    }
                }

                // Field lookups have no exception list, so every loaded item is checked.
                for ((udfDefinition, lookupItems) in udfListAndUsage.entries) {
                    for (lookupItem in lookupItems) {
                        if (isCancelled) break

                        // Usage is counted against this particular field definition, not globally.
                        val numUsed = database.helper.udfCountUsage(udfDefinition, lookupItem)
                        if (numUsed == 0) {
                            // Unlike picklist items, this prepareForDelete call takes no file path
                            // helper.
                            lookupItem.prepareForDelete()
                            try {
                                val dao = database.getDaoForClass(lookupItem.javaClass)
                                dao.delete(lookupItem)
                                numRemoved++
                            } catch (e: SQLException) {
                                e.printStackTrace()

                                withContext(Dispatchers.Main) {
                                    listener.unusedLookupItemsDeleterDidEnd(
                                        this@UnusedLookupItemsDeleter,
                                        Response(
                                            true,
                                            -1,
                                            "Error while removing " + lookupItem.displayName,
                                            null,
                                            isCancelled,
                                            numRemoved
                                        )
                                    )
                                }
                                return@withContext
                            }
                        }
                        progress++
                        withContext(Dispatchers.Main) {
                                // A field with no plural name reports an empty title.
                                listener.unusedLookupItemsDeleterProgress(
                                    this@UnusedLookupItemsDeleter,
                                    progress,
                                    udfDefinition.namePlural ?: ""
                                )
                            }
                    }
                }

                // This is reached only when no delete failed. It reports success with no message,
                // and isCancelled is true if the run stopped early.
                withContext(Dispatchers.Main) {
                        listener.unusedLookupItemsDeleterDidEnd(
                            this@UnusedLookupItemsDeleter,
                            Response(false, -1, null, null, isCancelled, numRemoved)
                        )
                    }
            }
    }

    /**
     * Adds the cancel state and the removal count to the base response. Every response built in
     * start uses code -1.
     */
    class Response(
        isError: Boolean,
        code: Int,
        message: String?,
        detail: String?,
        val isCancelled: Boolean,
        val numRemoved: Int
    ) : CLZResponse(isError, code, message, detail)
}
