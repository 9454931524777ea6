package com.renvinia.android.database

import com.renvinia.android.iap.License
import com.renvinia.android.sorting.SortOption
import com.renvinia.android.sorting.SortSettings
import gnu.trove.list.TIntList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun DatabaseHelper.getSortedPartialResults(inUnsortedPartialResults: List<PartialResult>, sortOption: SortOption<PartialResult>, sortAsc: Boolean, sortSettings: SortSettings): DatabaseHelper.SortedPartialResults {
	var sectionedCollectibles: MutableList<List<PartialResult>>? = null
	var sectionTitles: List<String>? = null
	
	var sortedPartialResults = inUnsortedPartialResults
	// Sorts the passed list itself, so the caller's list is reordered too.
	sortOption.sort(sortedPartialResults, sortAsc, sortSettings)
	
	if (sortOption.hasSections()) {
		// Sections are built from the input list, which by now is already sorted in place.
		val sectionsInfo = makeSections(inUnsortedPartialResults, sortOption, sortAsc, sortSettings)
		sortedPartialResults = sectionsInfo.mSortedCollectibles
		sectionedCollectibles = sectionsInfo.mSectionedCollectibles
		sectionTitles = sectionsInfo.mSectionTitles
	}
	
	val summary = getSummaryForDBResults(sortedPartialResults)
	return DatabaseHelper.SortedPartialResults(sortedPartialResults, sectionedCollectibles, sectionTitles, summary)
}

/**
 * The partial results of the ids, sorted by the sort option and in its sections when it has them.
 */
@Suppress("UNCHECKED_CAST")
suspend fun DatabaseHelper.getSortedPartialResultsForCollectibleIds(collectibleIds: TIntList, sortOption: SortOption<*>, sortAsc: Boolean, sortSettings: SortSettings, license: License): DatabaseHelper.SortedPartialResults {
	val partialResults = getPartialResultsForCollectibleIds(collectibleIds, sortOption, license)
	return getSortedPartialResults(partialResults, sortOption as SortOption<PartialResult>, sortAsc, sortSettings)
}

/**
 * Sorts the ids off the main thread and hands the sorted ids, their sections and the summary to
 * the listener on the main thread. Without sections, as before, the sections and titles are null.
 */
fun Database.sortCollectibleIds(collectibleIds: TIntList, sortOption: SortOption<*>, sortAsc: Boolean, sortSettings: SortSettings, license: License, sortListener: Database.OnCollectibleSortListener) {
	sortListener.willSortCollectibles()
	CoroutineScope(Dispatchers.Main).launch {
		val sortedPartialResults = withContext(Dispatchers.IO) {
			helper.getSortedPartialResultsForCollectibleIds(collectibleIds, sortOption, sortAsc, sortSettings, license)
		}
		val sectionedCollectibles: List<TIntList>? = sortedPartialResults.sectionedPartialResults?.map { PartialResult.getIdListFromPartialResults(it) }
		sortListener.didSortCollectibles(
			PartialResult.getIdListFromPartialResults(sortedPartialResults.partialResults),
			sectionedCollectibles,
			sortedPartialResults.sectionTitles,
			sortedPartialResults.summary
		)
	}
}
