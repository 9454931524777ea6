package com.renvinia.android.activity

import androidx.lifecycle.lifecycleScope
import com.renvinia.android.AppConstantsComics
import com.renvinia.android.CLZApplicationComics
import com.renvinia.android.ComicPrefs
import com.renvinia.android.FolderProviderComics
import com.renvinia.android.database.ComicDatabase
import com.renvinia.android.database.DatabaseFilter
import com.renvinia.android.database.PartialResultComics
import com.renvinia.android.database.getPartialResultsForCollectibleIds
import com.renvinia.android.folder.Folder
import com.renvinia.android.folder.FolderItemSeries
import com.renvinia.android.fragment.CollectibleListFragment
import com.renvinia.android.main.MoveToAnotherCollectionFragment
import com.renvinia.android.main.MoveToAnotherCollectionFragmentComic
import com.google.inject.Inject
import com.google.inject.Injector
import com.renvinia.android.sorting.SortSettings
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.launch

/**
 * The comics main screen: the series of the collection, and the comics of the series picked.
 */
class MainComic : MainLayoutActivity() {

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

    @Inject
    lateinit var mPrefs: ComicPrefs

    override fun refreshRoot() {
        lifecycleScope.launch {
            val seriesFolder = FolderProviderComics.seriesFolder
            // The saved collection-status filter and search string narrow what the folder shows.
            val filter = DatabaseFilter(mPrefs.getSavedCollectionStatuses(), mPrefs.getSavedSearchString(), "", null)
            val collectibleIds = mDatabase.helper.getCollectibleIdsForFilter(filter)
            // The folder's Java method takes the continuation as its last argument, as a suspend
            // function compiles to, and returns the data set or the suspension marker.
            val folderDataSet = suspendCoroutineUninterceptedOrReturn<Folder.FolderDataSet?> { continuation ->
                seriesFolder.getFolderItemDataSetForCollectibleIds(
                        mDatabase,
                        mPrefs.getSavedSeriesSortOrderIsAscending(),
                        collectibleIds,
                        emptyList<Folder>(),
                        emptyList<NavigationStep>(),
                        continuation)
            }

            seriesFolderList.topBarFilterActive = filter.collectionstatuses.isNotEmpty()
            seriesFolderList.setFolderItems(seriesFolder, folderDataSet)
            seriesFolderList.setFolderButtonText(seriesFolder.folderTitle)
        }
    }

    override fun onFolderItemPicked(collectibleList: CollectibleListFragment, folderItem: FolderItemSeries) {
        lifecycleScope.launch {
            val sortOption = mPrefs.getSavedSortOptionConfig(0)
            val license = CLZApplicationComics.instance.iapHelper.license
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
                    FolderProviderComics.seriesFolder,
                    NavigationStep(folderItem.stub, false))
        }
    }

    override fun onAllCollectiblesPicked(collectibleList: CollectibleListFragment) {
        lifecycleScope.launch {
            // The same saved filter and search as the folder list's count.
            val filter = DatabaseFilter(mPrefs.getSavedCollectionStatuses(), mPrefs.getSavedSearchString(), "", null)
            val collectibleIds = mDatabase.helper.getCollectibleIdsForFilter(filter)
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
                    FolderProviderComics.seriesFolder,
                    null)
        }
    }

    override fun newMoveToAnotherCollectionFragment(): MoveToAnotherCollectionFragment = MoveToAnotherCollectionFragmentComic()

    companion object {
        /**
         * The CovrPrice value of the comics that the main screen lists, in cents, for its totals
         * cell.
         */
        @JvmStatic
        fun getCovrPriceTotalsValueCentsForMainScreen(comics: List<PartialResultComics>): Int {
            var totalCents = 0
            for (comic in comics) {
                totalCents += comic.covrPriceValueCents
            }
            return totalCents
        }
    }
}
