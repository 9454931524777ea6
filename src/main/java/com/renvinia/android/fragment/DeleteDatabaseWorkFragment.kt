/*
 * Wipes the local database and image files and returns preferences to a fresh-install state,
 * either inline from a coroutine or in the background with start and end callbacks. The reset also
 * creates a default sub-collection and drops any saved sort, folder or folder-set choice that
 * pointed at a UDF definition. The asynchronous path adds prefilling of default values.
 */
package com.renvinia.android.fragment

import com.renvinia.android.util.setUdfUsn

import com.renvinia.android.util.setShouldMigrateSyncToUdf

import com.renvinia.android.util.setNavigationState

import com.renvinia.android.util.setUdfIsDirty

import com.renvinia.android.util.setUdfPrefillValues

import androidx.lifecycle.lifecycleScope
import com.renvinia.android.CLZApplication
import com.renvinia.android.activity.NavigationState
import com.renvinia.android.database.Database
import com.renvinia.android.folder.Folder
import com.renvinia.android.prefill.PrefillOptionProvider
import com.renvinia.android.roboguice.FolderProvider
import com.renvinia.android.sorting.SortOptionProvider
import com.renvinia.android.util.FilePathHelper
import com.renvinia.android.util.Prefs
import com.renvinia.android.util.removeMultiLevelFolderSetContaining
import com.renvinia.android.util.navigationState
import com.renvinia.android.util.udfIsDirty
import com.renvinia.android.util.udfPrefillValues
import com.renvinia.android.util.udfUsn
import com.renvinia.android.util.shouldMigrateSyncToUdf
import com.renvinia.android.workfragment.WorkFragment
import com.squareup.picasso.Picasso
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.apache.commons.io.FileUtils

open class DeleteDatabaseWorkFragment : WorkFragment() {
    /**
     * Each collaborator is taken from the application singleton when the fragment is constructed,
     * so the `!!` throws if the application instance is not yet set.
     */
    internal val database: Database = CLZApplication.instance!!.database
    private val filePathHelper: FilePathHelper = CLZApplication.instance!!.filePathHelper
    private val prefs: Prefs = CLZApplication.instance!!.prefs
    private val sortOptionProvider: SortOptionProvider = CLZApplication.instance!!.sortOptionProvider
    private val folderProvider: FolderProvider = CLZApplication.instance!!.folderProvider
    private val prefillOptionProvider: PrefillOptionProvider = CLZApplication.instance!!.prefillOptionProvider

    open suspend fun deleteDatabaseSynchronized() {
        // Definitions are read before clearDatabase because their uuids are still needed further
        // down to purge folder sets once the tables are empty.
        val udfDefinitions = database.helper.getUdfDefinitions()

        database.helper!!.clearDatabase()
        try {
            FileUtils.deleteDirectory(File(filePathHelper.imagePath))
            if (context != null) {
                // The in-memory image cache is evicted too, so old covers are not served after
                // their files are gone.
                // Picasso keeps its memory cache in a field it does not publish, hence the reflection.
                (Picasso::class.java.getDeclaredField("cache").apply { isAccessible = true }.get(Picasso.get()) as com.squareup.picasso.Cache).clear()
            }
        } catch (ex: IOException) {
            // A failed image deletion is only logged, and the preference reset below still runs.
            ex.printStackTrace()
        }

        prefs.lastSyncDate = null
        prefs.lastUpdateCount = 0
        prefs.setUdfUsn(0)
        prefs.setUdfIsDirty(false)
        prefs.lastClearCount = 0
        prefs.lastSyncedUserID = null
        prefs.setAutoSyncEnabled(false)
        prefs.setDidSearchV2Conversion(true)
        prefs.setUdfPrefillValues(listOf())
        prefs.setShouldMigrateSyncToUdf(false)
        // The new default sub-collection is inserted into the emptied database and made current,
        // so the stored collection hash names a row that exists after the wipe.
        val defaultSubCollection = database.insertDefaultSubCollection()
        prefs.currentCollectionHash = defaultSubCollection.hash

        val savedSortOption = prefs.getSavedSortOptionConfig(0)
        // Only saved sort slot 0 is checked, and a sort on a UDF falls back to the default because
        // its definition is gone.
        if (sortOptionProvider.isSortOptionUdf(savedSortOption)) {
            prefs.setSavedSortOptionConfig(sortOptionProvider.defaultSortOption, 0)
        }

        // One UDF folder is enough to replace the whole selection with the default set and empty
        // the navigation state, so the loop stops at the first match.
        for (folder in prefs.getSelectedFolders(folderProvider)) {
            if (folderProvider.isFolderUdf(folder)) {
                prefs.setSelectedFolders(folderProvider.defaultFolderSet)
                prefs.setNavigationState(NavigationState.empty)
                break
            }
        }

        for (udfDefinition in udfDefinitions) {
            prefs.removeMultiLevelFolderSetContaining(udfDefinition.uuid)
        }

        // Providers are notified after every preference has been reset, so they rebuild from the
        // cleared state.
        folderProvider.notifyUdfDefinitionsChanged()
        sortOptionProvider.notifyUdfDefinitionsChanged()
        prefillOptionProvider.notifyUdfDefinitionsChanged()
    }

    fun deleteDatabaseAsynchronous(listener: OnDeleteDatabaseListener?) {
        listener?.onDeleteDatabaseStart(this)

        // onDeleteDatabaseStart has already fired on the caller's thread, while the wipe and
        // prefill run on the IO dispatcher. onDeleteDatabaseDidEnd fires back on the lifecycle
        // scope's main dispatcher once both finish. If the fragment's lifecycle is destroyed
        // first, the scope is cancelled and the end callback may not arrive.
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                deleteDatabaseSynchronized()
                database.prefillDatabaseValues()
            }
            listener?.onDeleteDatabaseDidEnd(this@DeleteDatabaseWorkFragment)
        }
    }

    interface OnDeleteDatabaseListener {
        fun onDeleteDatabaseStart(fragment: DeleteDatabaseWorkFragment)
        fun onDeleteDatabaseDidEnd(fragment: DeleteDatabaseWorkFragment)
    }
}
