/*
 * Runs the comic-specific upgrade step before the main comic screen opens. needsMaintenance
 * compares the last-run version code against fixed thresholds and checks completion flags in the
 * shared prefs. performMaintenanceTasks then applies the upgrade for each threshold that matches.
 * The same thresholds appear in both methods, so any new migration must be added to each. A
 * version code of 0 or less never matches a threshold, so those runs only get the flag-driven
 * work.
 */
package com.renvinia.android.activity

import android.os.Bundle
import android.os.Handler
import com.renvinia.android.CLZApplication
import com.renvinia.android.CLZApplicationComics
import com.renvinia.android.ComicPrefs
import com.renvinia.android.FolderProviderComics
import com.renvinia.android.TemplateProvider
import com.renvinia.android.database.ComicDatabase
import com.renvinia.android.enums.AllowReplaceAndClearKeyInfoPreference
import com.renvinia.android.enums.DownloadKeyInfoPreference
import com.renvinia.android.util.BarcodeScanMode
import com.renvinia.android.util.addMultiLevelFoldersSet
import com.renvinia.android.util.setBarcodeScanMode
import com.renvinia.android.util.setShouldMigrateSyncToUdf
import kotlin.system.exitProcess

class PreMaintenanceActivityComics : PreMaintenanceActivity() {

    private lateinit var mComicDatabase: ComicDatabase
    private lateinit var mComicPrefs: ComicPrefs
    private lateinit var mFolderProviderComics: FolderProviderComics

    override fun onCreate(savedInstanceState: Bundle?) {
        // Not running inside the app's own application class: quit the process
        if (application !is CLZApplication) {
            // Posting the exit lets finish() and the return below complete first; the process is
            // killed on a later turn of this thread's message loop.
            Handler().post { exitProcess(0) }
            finish()
            return
        }
        // These fields are assigned before super.onCreate, so any override the base class reaches
        // from there finds them set rather than throwing on uninitialized lateinit access.
        mComicDatabase = CLZApplicationComics.instance.database
        mComicPrefs = CLZApplicationComics.instance.prefs
        mFolderProviderComics = CLZApplicationComics.instance.folderProvider
        super.onCreate(savedInstanceState)
    }

    /**
     * Registers ten default folder sets, each list being one set in the order given. The last set
     * has three levels, publisher, series group, then series; the others have two.
     */
    override fun applyDefaultMultiLevelFolderSets() {
        mComicPrefs.addMultiLevelFoldersSet(listOf(
            FolderProviderComics.seriesGroupFolder.folderIdentifier,
            FolderProviderComics.seriesFolder.folderIdentifier))
        mComicPrefs.addMultiLevelFoldersSet(listOf(
            FolderProviderComics.publisherFolder.folderIdentifier,
            FolderProviderComics.seriesFolder.folderIdentifier))
        mComicPrefs.addMultiLevelFoldersSet(listOf(
            FolderProviderComics.tagsFolder.folderIdentifier,
            FolderProviderComics.seriesFolder.folderIdentifier))
        mComicPrefs.addMultiLevelFoldersSet(listOf(
            FolderProviderComics.gradeFolder.folderIdentifier,
            FolderProviderComics.seriesFolder.folderIdentifier))
        mComicPrefs.addMultiLevelFoldersSet(listOf(
            FolderProviderComics.keyComicFolder.folderIdentifier,
            FolderProviderComics.keyCategory.folderIdentifier))
        mComicPrefs.addMultiLevelFoldersSet(listOf(
            FolderProviderComics.storageBoxFolder.folderIdentifier,
            FolderProviderComics.seriesFolder.folderIdentifier))
        mComicPrefs.addMultiLevelFoldersSet(listOf(
            FolderProviderComics.purchaseDateYearFolder.folderIdentifier,
            FolderProviderComics.storeFolder.folderIdentifier))
        mComicPrefs.addMultiLevelFoldersSet(listOf(
            FolderProviderComics.rawSlabbedFolder.folderIdentifier,
            FolderProviderComics.gradeFolder.folderIdentifier))
        mComicPrefs.addMultiLevelFoldersSet(listOf(
            FolderProviderComics.gradingCompanyFolder.folderIdentifier,
            FolderProviderComics.gradeFolder.folderIdentifier))
        mComicPrefs.addMultiLevelFoldersSet(listOf(
            FolderProviderComics.publisherFolder.folderIdentifier,
            FolderProviderComics.seriesGroupFolder.folderIdentifier,
            FolderProviderComics.seriesFolder.folderIdentifier))
    }

    override fun getMainLayoutActivityClass(): Class<out MainLayoutActivity> {
        return MainComic::class.java
    }

    override fun needsMaintenance(): Boolean {
        val version = mPrefs.getLastRunVersionCode()
        // The infix `or` does not short-circuit, so every call here runs, including
        // mDatabase.needsUpgrade(). For example, version 80000 fails the first two thresholds but
        // passes `<= 80302`, so needs becomes true.
        var needs = super.needsMaintenance() or
                mDatabase.needsUpgrade() or
                !mPrefs.didSearchV2Conversion() or
                !mPrefs.didRemoveOldTemplates() or
                (version > 0 && version < 70100) or
                (version > 0 && version < 70201) or
                (version > 0 && version <= 80302) or
                (version > 0 && version <= 1000043) or
                (version > 0 && version <= 1000055)

        // This check only sets a flag for later use and does not affect the return value. Version
        // 80405 sets it; 80406 does not.
        if (version > 0 && version <= 80405) {
            mComicPrefs.shouldUpdateCreatorsAndCharacters = true
        }

        return needs
    }

    override fun performQuickMigrations() { }

    override fun doUpdateSearchFields() {
        super.doUpdateSearchFields()

        // The flag is cleared before the slow regeneration and set again only after it finishes.
        // If the run is interrupted, the flag stays false and needsMaintenance reports work again
        // on the next start.
        mPrefs.setDidSearchV2Conversion(false)

        setProgressMode(PreMaintenanceActivity.ProgressMode.INDETERMINATE)

        mComicDatabase.getHelper().regenerateSeriesSearchStrings()

        mPrefs.setDidSearchV2Conversion(true)
    }

    override fun performMaintenanceTasks() {
        super.performMaintenanceTasks()

        setProgressMode(PreMaintenanceActivity.ProgressMode.INDETERMINATE)

        // Runs if either conversion is still unmarked, so an interrupted earlier attempt is
        // retried.
        if (!mPrefs.didSearchV2Conversion() || !mPrefs.didMovePlotNoteToSearchFields()) {
            doUpdateSearchFields()
        }

        if (!mPrefs.didRemoveOldTemplates()) {
            // Only template ids 3 and 4 are replaced; any other id is left as is. The done flag is
            // set in every case, so this check runs once.
            when (mPrefs.getTemplateId()) {
                3 -> mPrefs.setTemplate(TemplateProvider.CLEAR_LIGHT)
                4 -> mPrefs.setTemplate(TemplateProvider.CLEAR_DARK)
            }
            mPrefs.setDidRemoveOldTemplates(true)
        }

        val version = mPrefs.getLastRunVersionCode()
        if (version > 0 && version < 70100) {
            val previousCoreDownloadKeyInfo = mComicPrefs.coreDownloadKeyInfo
            // Only the download preference depends on the old setting; replace-and-clear is NO on
            // both paths.
            if (previousCoreDownloadKeyInfo) {
                mComicPrefs.downloadKeyInfoPreference = DownloadKeyInfoPreference.MAJOR_AND_MINOR
                mComicPrefs.allowReplaceAndClearKeyInfoPreference = AllowReplaceAndClearKeyInfoPreference.NO
            } else {
                mComicPrefs.downloadKeyInfoPreference = DownloadKeyInfoPreference.NO
                mComicPrefs.allowReplaceAndClearKeyInfoPreference = AllowReplaceAndClearKeyInfoPreference.NO
            }

            // add key info folders to the folder favorites
            val favorites = mComicPrefs.getFolderFavorites(mFolderProviderComics.getMostPopularFolderIdentifiers())
            // The two key-info folders are appended to the favorites list loaded just above.
            favorites.add(FolderProviderComics.keyComicFolder.folderIdentifier)
            favorites.add(FolderProviderComics.keyCategory.folderIdentifier)
            mComicPrefs.setFolderFavorites(favorites)

            mComicDatabase.getHelper().clearComicValuesTable();
        }

        if (version > 0 && version < 70201) {
            mComicPrefs.setAlwaysShowPreFill(true)
        }

        // This bound is inclusive, unlike the strict `<` above, so version 80302 itself is
        // migrated.
        if (version > 0 && version <= 80302) {
            val oldFolder = mComicPrefs.getOldSavedFolder()

            if (oldFolder != null) {
                // Carries the single saved folder over as a one-item selection; with none saved,
                // the selection is cleared.
                mComicPrefs.setSelectedFolders(listOf(oldFolder))
            } else {
                mComicPrefs.setSelectedFolders(emptyList())
            }
        }

        if (version > 0 && version <= 1000043) {
            // Applies to every prior version up to and including 1000043.
            mComicPrefs.setBarcodeScanMode(BarcodeScanMode.QUEUE)
        }

        if (version > 0 && version <= 1000055) {
            // Only marks the sync migration as pending; nothing here performs it.
            mComicPrefs.setShouldMigrateSyncToUdf(true)
        }
    }
}
