/*
 * Lists the comics that match the current filter, sorted by date added, and gives each row a
 * position number and a date. The base activity runs getPartialResults in a coroutine and stores
 * the list in its view model. The adapter reads that list for both its item count and its rows.
 */
package com.renvinia.android.statistics

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.renvinia.CLZStringUtils
import com.renvinia.android.database.PartialResultComics
import com.renvinia.android.database.PartialResultComicsNumber
import com.renvinia.android.database.getSortedPartialResultsForCollectibleIds
import com.renvinia.android.sorting.SortOptionProviderComics
import com.renvinia.android.sorting.SortSettings
import java.util.Date

class ComicDateListStatisticsActivity : ComicListStatisticsActivity()
{
	private val adapter = object : RecyclerView.Adapter<ComicDateViewHolder>()
	{
		override fun getItemCount(): Int
		{
			// Reports zero until the base activity has stored results, so the list starts empty
			// and fills in after notifyDataSetChanged.
			return viewModel.partialResults?.size ?: 0
		}

		override fun onBindViewHolder(holder: ComicDateViewHolder, position: Int)
		{
			// If a row is null or not a PartialResultComicsNumber, the holder is returned without
			// being bound. Otherwise the result's number is read as seconds and multiplied by 1000
			// for the milliseconds that Date expects. For example, 1,500,000,000 becomes
			// 1,500,000,000,000.
			val results = viewModel.partialResults?.get(position) as? PartialResultComicsNumber
			if (results == null)
			{
				return
			}

			// Adding 1 as position is 0-Based and a number is 1-Based
			holder.bind(
				number = position + 1,
				title = results.series,
				issueNumber = results.getFullIssueNumber(),
				imagePath = results.displayCoverPath,
				date = CLZStringUtils.localizedDate(Date(results.number * 1000L), true),
				variantDescription = results.variantDescription)
		}

		override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ComicDateViewHolder
		{
			return ComicDateViewHolder.getNewViewHolder(this@ComicDateListStatisticsActivity, parent)
		}
	}

	override fun getAdapter(): RecyclerView.Adapter<*>
	{
		return adapter
	}

	override fun getToolbarTitle(): String
	{
		return "Most recent additions"
	}

	/**
	 * Fetches the ids that match the filter, then sorts them by date added using the current
	 * license. filterIsInstance drops both null entries and other result types, and a null result
	 * list becomes an empty one.
	 */
	override suspend fun getPartialResults(): List<PartialResultComics?>
	{
		val database = this.database

		val collectibleIds = database.helper.getCollectibleIdsForFilter(this.databaseFilter)
		return database.helper.getSortedPartialResultsForCollectibleIds(collectibleIds,
				SortOptionProviderComics.DATE_ADDED, false, SortSettings(false, false), this.iapHelper.getLicense())
				.partialResults?.filterIsInstance<PartialResultComics>() ?: emptyList()
	}
}
