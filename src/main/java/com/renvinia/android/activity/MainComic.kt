/*
 * Shows the collection's comics through a folder set of one or more levels, and handles the comic
 * actions of the selection menu. refreshRoot filters the comic ids by the saved statuses, search
 * and collection, then walks the saved navigation steps down the levels. Each level's data set
 * comes from the suspend bridge folderDataSetFor, and the walk stops at the first step whose item
 * is gone. It saves the shortened steps back and fills either the series list or a folder-item
 * fragment. The fields folders, navigationSteps and levelCollectibleIds are set by that walk and
 * read by the pick handlers. Picking an item, going up a level or choosing a folder set only
 * changes the saved navigation state and then calls refreshRoot again.
 */
package com.renvinia.android.activity

import androidx.lifecycle.lifecycleScope
import android.content.Intent
import com.renvinia.android.entity.Collectible
import com.renvinia.android.entity.Comic
import com.renvinia.android.entity.Series
import com.renvinia.android.coreupdatesettings.CoreUpdateSettingsActivity
import com.renvinia.android.coreupdatesettings.CoreUpdateSettingsActivityComic
import com.renvinia.android.fragment.ThreeButtonDialogFragment
import com.renvinia.android.fragment.UpdateFromCoreFragmentComics
import com.renvinia.android.link.ComicLinkActivity
import com.renvinia.android.main.SelectionMenuDialogFragment
import com.renvinia.android.main.SelectionMenuDialogFragmentComics
import com.renvinia.android.main.SubmitToCoreWorkFragment
import com.renvinia.android.main.SubmitToCoreWorkFragmentComics
import com.renvinia.android.main.UpdateFromCoreFragment
import com.renvinia.android.util.CLZResponse
import com.renvinia.android.util.QueryExecutor
import com.renvinia.android.AppConstantsComics
import com.renvinia.android.CLZApplicationComics
import com.renvinia.android.ComicPrefs
import com.renvinia.android.FolderProviderComics
import com.renvinia.android.database.ComicDatabase
import com.renvinia.android.database.DatabaseFilter
import com.renvinia.android.database.PartialResultComics
import com.renvinia.android.database.getPartialResultsForCollectibleIds
import com.renvinia.android.folder.CharacterFolder
import com.renvinia.android.folder.Folder
import com.renvinia.android.folder.FolderItem
import com.renvinia.android.folder.SeriesFolder
import com.renvinia.android.fragment.CollectibleListFragment
import com.renvinia.android.fragment.FolderItemFragment
import com.renvinia.android.fragment.FolderSet
import com.renvinia.android.main.FolderItemFragmentCharacters
import com.renvinia.android.main.MoveToAnotherCollectionFragment
import com.renvinia.android.main.MoveToAnotherCollectionFragmentComic
import com.google.inject.Inject
import com.google.inject.Injector
import com.renvinia.android.sorting.SortSettings
import com.renvinia.android.util.navigationState
import com.renvinia.android.util.setNavigationState
import gnu.trove.list.TIntList
import gnu.trove.list.array.TIntArrayList
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.launch
import com.renvinia.android.Result
import com.renvinia.android.main.KeyUpdateReportActivity
import com.renvinia.android.main.UpdateKeyComicSettingsDialogFragment
import com.renvinia.android.main.ValueUpdateReportActivityComics
import com.renvinia.android.util.ComicKeyInfoUpdater
import com.renvinia.android.util.ComicKeyInfoUpdaterListener
import com.renvinia.android.util.ComicKeyUpdateResultSet
import com.renvinia.android.util.ComicValueUpdateResult
import com.renvinia.android.util.ComicValuesUpdater
import com.renvinia.android.util.ComicValuesUpdaterListener
import java.io.File
import org.apache.commons.io.FileUtils

/**
 * The comics main screen: the series of the collection, and the comics of the series picked.
 */
class MainComic : MainLayoutActivity(), SelectionMenuDialogFragmentComics.ComicListener {

    @Inject
    lateinit var mAppConstants: AppConstantsComics

    // Listed for this class in the annotation database: RoboGuice injects none of this class's
    // fields unless every listed one is declared here.
    @Inject
    lateinit var mInjector: Injector

    @Inject
    lateinit var mFolderProviderComics: FolderProviderComics

    @Inject
    lateinit var mDatabase: ComicDatabase

    /**
     * Source of the saved filter, folder set, navigation state and sort options used throughout.
     */
    @Inject
    lateinit var mPrefs: ComicPrefs

    /**
     * The folders of the folder set that shows, top level first; empty for "No Folders".
     */
    private var folders: List<Folder> = emptyList()

    /**
     * The items picked from the top level down to the level that shows.
     */
    private var navigationSteps: List<NavigationStep> = emptyList()

    /**
     * The comics of the level that shows: those of the item picked on the level above, or those
     * of the filter at the top level.
     */
    private var levelCollectibleIds: TIntList = TIntArrayList()

    /**
     * The saved folder set; the default one (series) when none is saved, and none for a saved
     * "No Folders".
     */
    private fun selectedFolders(): List<Folder> {
        val selected = mPrefs.getSelectedFolders(mFolderProviderComics)
        // With nothing saved the default set is used; a saved "No Folders" returns an empty list,
        // which refreshRoot shows as one list of every comic.
        return if (selected.isEmpty() && !mPrefs.isEmptyFolderSelectionSaved) mFolderProviderComics.defaultFolderSet else selected
    }

    /**
     * The folder's Java method takes the continuation as its last argument, as a suspend function
     * compiles to, and returns the data set or the suspension marker.
     */
    private suspend fun folderDataSetFor(folder: Folder, collectibleIds: TIntList, parentFolders: List<Folder>, steps: List<NavigationStep>): Folder.FolderDataSet? =
        suspendCoroutineUninterceptedOrReturn { continuation ->
            folder.getFolderItemDataSetForCollectibleIds(
                    mDatabase,
                    mPrefs.getSavedSeriesSortOrderIsAscending(),
                    collectibleIds,
                    parentFolders,
                    steps,
                    continuation)
        }

    override fun refreshRoot() {
        // Runs in lifecycleScope, so the work is cancelled with the activity and the state fields
        // are written on the main thread.
        lifecycleScope.launch {
            // The current collection, the saved status filter and search string narrow what the folder shows.
            val filter = DatabaseFilter(mPrefs.getSavedCollectionStatuses(), mPrefs.getSavedSearchString(), mPrefs.currentCollectionHash, null)
            // A var because each step of the walk below narrows it.
            var collectibleIds = mDatabase.helper.getCollectibleIdsForFilter(filter)
            val folders = selectedFolders()
            // Qualified because the local val of the same name shadows the field.
            this@MainComic.folders = folders
            if (folders.isEmpty()) {
                // No folders: the list of every comic.
                navigationSteps = emptyList()
                levelCollectibleIds = collectibleIds
                showSeriesFolderList()
                onAllComicsPicked(seriesFolderList)
                return@launch
            }

            // Down the levels of a multi-level folder set along the saved steps, as far as their
            // items are still there.
            val savedSteps = mPrefs.navigationState.navigationSteps
            val steps = mutableListOf<NavigationStep>()
            // The top level's data set takes all filtered ids and no steps.
            var folderDataSet = folderDataSetFor(folders[0], collectibleIds, emptyList(), steps)
            // Stops at the last level, which has no level below it, or when the saved steps run
            // out, e.g. 3 folders and 5 saved steps allow at most 2 steps.
            while (steps.size < folders.size - 1 && steps.size < savedSteps.size) {
                val step = savedSteps[steps.size]
                // An "all" step picks no item and takes the level's whole data set.
                val item = if (step.allSelected) null else folderDataSet?.getFolderItemWithName(step.folderItemStub?.getIdentifyingName())
                // An item that is no longer there ends the walk; the steps before it stay.
                if (!step.allSelected && item == null) {
                    break
                }
                // The item's ids for a picked item, the data set's ids for an "all" step, or the
                // unchanged ids when there is no data set.
                collectibleIds = item?.collectibleIds ?: folderDataSet?.collectibleIds ?: collectibleIds
                steps.add(step)
                // Passes a copy of the steps, so later adds to the list do not change what this
                // level was given.
                folderDataSet = folderDataSetFor(folders[steps.size], collectibleIds, folders.subList(0, steps.size), steps.toList())
            }
            // Saved back only when the walk stopped early, so the next refresh starts from steps
            // that still exist.
            if (steps != savedSteps) {
                mPrefs.setNavigationState(NavigationState(steps.toList()))
            }
            navigationSteps = steps.toList()
            levelCollectibleIds = collectibleIds

            // The level that shows is the one below the last step, e.g. 2 folders and 1 step show
            // folders[1].
            val folder = folders[steps.size]
            val breadCrumbData = BreadCrumbData(navigationSteps, folders.subList(0, steps.size), List(steps.size) { false })
            val folderButtonText = FolderSet(folders).title
            if (folder is SeriesFolder) {
                val list = showSeriesFolderList()
                list.topBarFilterActive = filter.collectionstatuses.isNotEmpty()
                // The count is that of the ids of the level that shows, not of the whole
                // collection.
                list.setShowAllTitle("All " + mAppConstants.collectibleNameForCount(collectibleIds.size()))
                list.setFolderItems(folder, folderDataSet)
                list.setFolderButtonText(folderButtonText)
                list.setBreadCrumbData(breadCrumbData)
                // The back button shows only below the top level.
                list.setTopBarBackButtonVisible(steps.isNotEmpty())
            } else {
                val list = showFolderItemFragment(folder)
                list.topBarFilterActive = filter.collectionstatuses.isNotEmpty()
                list.setShowAllTitle("All " + mAppConstants.collectibleNameForCount(collectibleIds.size()))
                list.setFolderItems(folder, folderDataSet)
                list.setFolderButtonText(folderButtonText)
                list.setBreadCrumbData(breadCrumbData)
                list.setTopBarBackButtonVisible(steps.isNotEmpty())
            }
            folderDataSetLoaded(folderDataSet)
        }
    }

    override fun onFolderLevelItemPicked(folderItem: FolderItem) {
        // With 2 folders and no steps, a pick saves a step and refreshes into level 2; with 1 step
        // the picked item's comics are listed.
        if (navigationSteps.size < folders.size - 1) {
            // The next level shows the picked item's comics in the next folder of the set.
            mPrefs.setNavigationState(NavigationState(navigationSteps + NavigationStep(folderItem.stub, false)))
            refreshRoot()
        } else {
            showCollectiblesOf(folderItem)
        }
    }

    override fun onFolderSetPicked(folderSet: FolderSet) {
        mPrefs.setSelectedFolders(folderSet.folders)
        // A new folder set starts again at its top level.
        mPrefs.setNavigationState(NavigationState.empty)
        refreshRoot()
    }

    override fun navigateUpFolderLevel(): Boolean {
        // False at the top level, so the caller can handle back in its own way.
        if (navigationSteps.isEmpty()) {
            return false
        }
        mPrefs.setNavigationState(NavigationState(navigationSteps.dropLast(1)))
        refreshRoot()
        return true
    }

    override fun folderItemFragmentClassFor(folder: Folder): Class<out FolderItemFragment> =
        if (folder is CharacterFolder) FolderItemFragmentCharacters::class.java else super.folderItemFragmentClassFor(folder)

    override fun onFolderItemPicked(collectibleList: CollectibleListFragment, folderItem: FolderItem) {
        lifecycleScope.launch {
            val sortOption = mPrefs.getSavedSortOptionConfig(0)
            val license = CLZApplicationComics.instance.iapHelper.license
            // Sort option 0 is also used for the fetch, and the results are then sorted in the
            // saved direction.
            val partialResults = mDatabase.helper.getPartialResultsForCollectibleIds(folderItem.collectibleIds, sortOption, license)
            // The comics show in the saved sort order and direction.
            sortOption.sort(partialResults, mPrefs.getSavedSortOrderIsAscending(0), SortSettings(false, false))

            collectibleList.setCollectibles(
                    partialResults,
                    null,
                    null,
                    folderItem.displayName,
                    false,
                    null,
                    folders.getOrNull(navigationSteps.size) ?: FolderProviderComics.seriesFolder,
                    NavigationStep(folderItem.stub, false))
        }
    }

    override fun onAllCollectiblesPicked(collectibleList: CollectibleListFragment) {
        lifecycleScope.launch {
            // The same saved filter and search as the folder list's count.
            val filter = DatabaseFilter(mPrefs.getSavedCollectionStatuses(), mPrefs.getSavedSearchString(), mPrefs.currentCollectionHash, null)
            // Below the top level of a multi-level folder: the comics of that level.
            val collectibleIds = if (navigationSteps.isNotEmpty()) {
                levelCollectibleIds
            } else {
                // At the top level the ids are queried again, so the list matches the current
                // filter.
                mDatabase.helper.getCollectibleIdsForFilter(filter)
            }
            val sortOption = mPrefs.getSavedSortOptionConfig(0)
            val license = CLZApplicationComics.instance.iapHelper.license
            val partialResults = mDatabase.helper.getPartialResultsForCollectibleIds(collectibleIds, sortOption, license)
            sortOption.sort(partialResults, mPrefs.getSavedSortOrderIsAscending(0), SortSettings(false, false))

            collectibleList.setCollectibles(
                    partialResults,
                    null,
                    null,
                    "All " + mAppConstants.collectibleNameForCount(partialResults.size),
                    false,
                    null,
                    folders.getOrNull(navigationSteps.size) ?: FolderProviderComics.seriesFolder,
                    null)
        }
    }

    override fun newMoveToAnotherCollectionFragment(): MoveToAnotherCollectionFragment = MoveToAnotherCollectionFragmentComic()

    private var updateFromCoreIds: TIntList? = null

    // The settings screen in update mode answers whether to update; the picked ids wait here.
    private val coreUpdateSettingsLauncher = registerForActivityResult(CoreUpdateSettingsActivity.Contract()) { output ->
        val ids = updateFromCoreIds
        // Cleared before use, so one set of picked ids serves one launch only.
        updateFromCoreIds = null
        if (output.shouldUpdate && ids != null) {
            startUpdateFromCore(ids)
        }
    }

    override fun updateFromCoreOptionClicked(fragment: SelectionMenuDialogFragment) {
        fragment.dismiss()
        // The ids are copied before the menu is dismissed and selection mode ends.
        val ids = TIntArrayList(fragment.selectedCollectibles)
        setInSelectionMode(false)
        if (mPrefs.showCoreUpdateSettings) {
            updateFromCoreIds = ids
            // The ids wait in updateFromCoreIds until coreUpdateSettingsLauncher gets the answer.
            coreUpdateSettingsLauncher.launch(CoreUpdateSettingsActivity.CoreUpdateSettingsActivityInput(CoreUpdateSettingsActivityComic::class.java, false))
        } else {
            startUpdateFromCore(ids)
        }
    }

    private fun startUpdateFromCore(ids: TIntList) {
        val work = UpdateFromCoreFragmentComics()
        // commitNow attaches the work fragment before start is called on it.
        supportFragmentManager.beginTransaction().add(work, FRAGMENT_TAG_UPDATE_FROM_CORE).commitNow()
        work.start(ids, object : UpdateFromCoreFragment.Listener {
            override fun didUpdateFromCore(fragment: UpdateFromCoreFragment, response: CLZResponse, result: UpdateFromCoreFragment.UpdateFromCoreResult) {
                // Removal allows state loss because the result can arrive after the state is
                // saved; the list refreshes whether or not the update failed.
                supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
                if (response.isError) {
                    QueryExecutor.getNewGenericErrorDialogForResponse(response)?.show(supportFragmentManager)
                } else {
                    ThreeButtonDialogFragment.newInstance("Update from Core", "${result.updated} updated, ${result.unchanged} unchanged").show(supportFragmentManager)
                }
                refreshRoot()
            }
        })
    }

    override fun relinkIssueVariantOptionClicked(dialogFragment: SelectionMenuDialogFragmentComics) {
        dialogFragment.dismiss()
        // Uses only the first selected comic.
        val id = dialogFragment.selectedCollectibles.get(0)
        setInSelectionMode(false)
        lifecycleScope.launch {
            // A missing item, or one that is not a comic, opens nothing.
            val comic = CLZApplicationComics.getInstance().database.helper.getCollectible(id) as? Comic ?: return@launch
            val intent = Intent(this@MainComic, ComicLinkActivity::class.java)
            intent.putExtra(ComicLinkActivity.INTENT_EXTRA_COMIC_CLZID, comic.clzID)
            intent.putExtra(ComicLinkActivity.INTENT_EXTRA_SERIES_CLZID, comic.seriesID)
            intent.putExtra(ComicLinkActivity.INTENT_EXTRA_ISSUE_NUMBER, comic.issueNumber)
            intent.putExtra(ComicLinkActivity.INTENT_EXTRA_SERIES_TITLE, comic.seriesString)
            intent.putExtra(ComicLinkActivity.INTENT_EXTRA_COMIC_ID, comic.id)
            startActivity(intent)
        }
    }

    override fun updateValuesOptionClicked(dialogFragment: SelectionMenuDialogFragmentComics) {
        dialogFragment.dismiss()
        val app = CLZApplicationComics.instance
        // The ids are copied before selection mode ends.
        val updater = ComicValuesUpdater(TIntArrayList(dialogFragment.selectedCollectibles), mDatabase, this, app.iapHelper, mPrefs, mAppConstants)
        setInSelectionMode(false)
        updater.listener = object : ComicValuesUpdaterListener {
            override fun comicValuesUpdaterWillStart(updater: ComicValuesUpdater) = showIndeterminateLoadingDialog()
            override fun comicValuesUpdaterProgress(updater: ComicValuesUpdater, inIssueNumber: Int, inMessage: String) {}
            override fun comicValuesUpdaterDidEnd(updater: ComicValuesUpdater, result: Result, inResults: List<ComicValueUpdateResult>) {
                // The list refreshes even on error, so it shows whatever the update saved.
                hideIndeterminateLoadingDialog()
                refreshRoot()
                if (result.isError) {
                    ThreeButtonDialogFragment.newInstance("Error", result.message).show(supportFragmentManager)
                    return
                }
                // The report screen reads the last update's report from this file.
                FileUtils.writeStringToFile(File(app.filePathHelper.lastUpdateValueReportXmlPath), ComicValueUpdateResult.exportToXml(inResults,
                        ComicValueUpdateResult.getTotalOldValue(inResults), ComicValueUpdateResult.getTotalNewValue(inResults)), Charsets.UTF_8)
                startActivity(Intent(this@MainComic, ValueUpdateReportActivityComics::class.java))
            }
        }
        // Started on the main thread: its database transaction and progress hops belong to it.
        lifecycleScope.launch { updater.start() }
    }

    override fun updateKeyInfoOptionClicked(dialogFragment: SelectionMenuDialogFragmentComics) {
        dialogFragment.dismiss()
        val ids = TIntArrayList(dialogFragment.selectedCollectibles)
        setInSelectionMode(false)
        // Nothing updates until the settings dialog's save-and-update button is pushed.
        val settings = UpdateKeyComicSettingsDialogFragment()
        settings.listener = object : UpdateKeyComicSettingsDialogFragment.Listener {
            override fun saveAndUpdateButtonPushed(updateKeyComicSettingsDialogFragment: UpdateKeyComicSettingsDialogFragment) {
                updateKeyComicSettingsDialogFragment.dismiss()
                val app = CLZApplicationComics.instance
                // On the main thread: the updater posts its steps to the thread it starts on.
                lifecycleScope.launch {
                    // The partial results carry the CLZ ids the updater asks the catalogue for.
                    val comics = mDatabase.helper.getPartialResultsForCollectibleIds(ids, mPrefs.getSavedSortOptionConfig(0), app.iapHelper.license).filterIsInstance<PartialResultComics>()
                    val updater = ComicKeyInfoUpdater(comics, mDatabase, this@MainComic, app.iapHelper, mPrefs, mAppConstants)
                    updater.listener = object : ComicKeyInfoUpdaterListener {
                        override fun keyInfoUpdaterDidStart(updater: ComicKeyInfoUpdater, numberOfKeysToInspect: Int) = showIndeterminateLoadingDialog()
                        override fun keyInfoUpdaterProgress(progressStep: Int, message: String?) {}
                        override fun keyInfoUpdaterDidEnd(updater: ComicKeyInfoUpdater, result: Result, comicKeyUpdateResultSet: ComicKeyUpdateResultSet) {
                            hideIndeterminateLoadingDialog()
                            refreshRoot()
                            if (result.isError) {
                                ThreeButtonDialogFragment.newInstance("Error", result.message).show(supportFragmentManager)
                                return
                            }
                            // The key report is written to its own path, which
                            // KeyUpdateReportActivity opens.
                            FileUtils.writeStringToFile(File(app.filePathHelper.lastUpdateKeyReportXmlPath), comicKeyUpdateResultSet.exportToXml(), Charsets.UTF_8)
                            startActivity(Intent(this@MainComic, KeyUpdateReportActivity::class.java))
                        }
                    }
                    updater.start()
                }
            }
        }
        settings.show(supportFragmentManager, "FRAGMENT_TAG_UPDATE_KEY_SETTINGS")
    }

    /**
     * Both menu options share one method that differs only in the flag.
     */
    override fun markSeriesCompletedOptionClicked(dialogFragment: SelectionMenuDialogFragmentComics) = markSelectedSeriesCompleted(dialogFragment, true)
    override fun markSeriesNotCompletedOptionClicked(dialogFragment: SelectionMenuDialogFragmentComics) = markSelectedSeriesCompleted(dialogFragment, false)

    private fun markSelectedSeriesCompleted(dialogFragment: SelectionMenuDialogFragmentComics, completed: Boolean) {
        dialogFragment.dismiss()
        // Goes by the series picked in the series list, not by selectedCollectibles; a lookup that
        // is missing or not a Series is skipped.
        for (item in seriesFolderList.getSelectedSeries()) {
            val series = mDatabase.helper.getLookupItemById(Series::class.java, item.seriesDatabaseId) as? Series ?: continue
            series.isCompleted = completed
            // Each series is saved on its own, in the calling thread, before selection mode ends
            // and the list refreshes.
            mDatabase.helper.saveLookupItemChanges(series)
        }
        setInSelectionMode(false)
        refreshRoot()
    }


    override fun submitToCoreOptionClicked(fragment: SelectionMenuDialogFragment) {
        fragment.dismiss()
        // Only the first selected comic is submitted.
        val id = fragment.selectedCollectibles.get(0)
        setInSelectionMode(false)
        val app = CLZApplicationComics.getInstance()
        val work = SubmitToCoreWorkFragmentComics(app.database, object : SubmitToCoreWorkFragment.Listener {
            override fun willSubmitToCore(source: SubmitToCoreWorkFragment, collectible: Collectible) {}
            override fun didSubmitToCore(source: SubmitToCoreWorkFragment, vtdString: String) {
                supportFragmentManager.beginTransaction().remove(source).commitAllowingStateLoss()
                ThreeButtonDialogFragment.newInstance("Submit to Core", "Submitted").show(supportFragmentManager)
            }
            override fun didEncounterErrorWhileSubmitting(source: SubmitToCoreWorkFragment, clzResponse: CLZResponse) {
                supportFragmentManager.beginTransaction().remove(source).commitAllowingStateLoss()
                QueryExecutor.getNewGenericErrorDialogForResponse(clzResponse)?.show(supportFragmentManager)
            }
        }, app.appConstants, app.iapHelper, app.prefs)
        // commitNow attaches the work fragment before the submit begins; both outcomes remove it
        // again, allowing state loss.
        supportFragmentManager.beginTransaction().add(work, FRAGMENT_TAG_SUBMIT_TO_CORE).commitNow()
        work.submitCollectibleToCore(id)
    }


    companion object {
        /**
         * Tags under which the update and submit work fragments are added to the fragment manager.
         */
        private const val FRAGMENT_TAG_UPDATE_FROM_CORE = "FRAGMENT_TAG_UPDATE_FROM_CORE"
        private const val FRAGMENT_TAG_SUBMIT_TO_CORE = "FRAGMENT_TAG_SUBMIT_TO_CORE"

        /**
         * The CovrPrice value of the comics that the main screen lists, in cents, for its totals
         * cell.
         */
        @JvmStatic
        fun getCovrPriceTotalsValueCentsForMainScreen(comics: List<PartialResultComics>): Int {
            // A plain Int sum that wraps on overflow, as Kotlin Int addition does, e.g. 1250, 0
            // and 399 cents give 1649.
            var totalCents = 0
            for (comic in comics) {
                totalCents += comic.covrPriceValueCents
            }
            return totalCents
        }
    }
}
