package com.renvinia.android.database

import com.renvinia.android.sorting.SortOption
import com.renvinia.android.sorting.SortSettings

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
