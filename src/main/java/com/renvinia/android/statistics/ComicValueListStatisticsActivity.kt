/*
 * Lists the collection's comics ranked by current value on a statistics screen. getPartialResults
 * asks the database helper for the IDs that match databaseFilter, sorts them by CURRENT_VALUE and
 * keeps only the comic results. The adapter reads viewModel.partialResults on every count and
 * bind. It turns each entry into a numbered ComicValueViewHolder row showing the comic's own and
 * CovrPrice values in the currency taken from prefs.
 */
package com.renvinia.android.statistics

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.renvinia.android.database.PartialResult
import com.renvinia.android.database.PartialResultComics
import com.renvinia.android.database.getSortedPartialResultsForCollectibleIds
import com.renvinia.android.sorting.SortOptionProviderComics
import com.renvinia.android.sorting.SortSettings

class ComicValueListStatisticsActivity : ComicListStatisticsActivity() {
	override fun getToolbarTitle(): String = "Most valuable comics"

	/**
	 * A null partialResults from the helper gives an empty list, and filterIsInstance drops nulls
	 * as well as non-comic results, so the returned list never holds a null entry even though its
	 * type allows one.
	 */
	override suspend fun getPartialResults(): List<PartialResultComics?> {
		return database.helper.getSortedPartialResultsForCollectibleIds(
			database.helper.getCollectibleIdsForFilter(databaseFilter),
			SortOptionProviderComics.CURRENT_VALUE,
			false,
			SortSettings(false, false),
			iapHelper.license
		).partialResults?.filterIsInstance<PartialResultComics>() ?: emptyList()
	}

	override fun getAdapter(): RecyclerView.Adapter<*> = adapter

	/**
	 * Created once with the activity, so every call to getAdapter returns this same instance.
	 */
	private val adapter: RecyclerView.Adapter<ComicValueViewHolder> = object : RecyclerView.Adapter<ComicValueViewHolder>() {
		override fun getItemCount(): Int {
			// Read fresh on each call and not cached; a null list gives zero rows.
			val partialResults = viewModel.partialResults
			return partialResults?.size ?: 0
		}

		override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ComicValueViewHolder {
			return ComicValueViewHolder.getNewViewHolder(this@ComicValueListStatisticsActivity, parent)
		}

		override fun onBindViewHolder(holder: ComicValueViewHolder, position: Int) {
			val partialResults = viewModel.partialResults
			if (partialResults != null) {
				// A null entry leaves the holder bound to whatever row it showed before.
				val comic = partialResults[position]
				if (comic != null) {
					val series = comic.series
					val issueNumber = comic.getFullIssueNumber()
					val coverPath = comic.displayCoverPath
					val slabbed = comic.isSlabbed
					val grade = comic.grade
					val value = comic.valueCents
					val covrPriceIsSlabbed = comic.isCovrPriceIsSlabbed
					val covrPriceGrade = comic.covrPriceGrade
					val covrPriceValue = comic.covrPriceValueCents
					val currentCurrency = prefs.currentClzCurrency
					val isCovrPriceStale = comic.isCovrPriceIsStale
					val hasConnectedToCovrPrices = comic.hasCovrPriceId()
					val variantDescription = comic.variantDescription

					// Ranks start at 1: position 0 is passed as 1, which the holder shows as "1.".
					holder.bind(
						position + 1,
						series,
						issueNumber,
						coverPath,
						slabbed,
						grade,
						value,
						covrPriceIsSlabbed,
						covrPriceGrade,
						covrPriceValue,
						currentCurrency,
						isCovrPriceStale,
						hasConnectedToCovrPrices,
						comic.slabLabel,
						prefs,
						variantDescription
					)
				}
			}
		}
	}
}
