/*
 * Base class for statistics screens that list comics. It takes the shared services from the
 * application object and builds a filter for the in-collection statuses of the current collection.
 * It then loads the list once into a view model, which survives activity recreation. Subclasses
 * supply the toolbar title, the adapter and the suspend query, and their adapters read
 * viewModel.partialResults.
 */
package com.renvinia.android.statistics

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.renvinia.android.CLZApplicationComics
import com.renvinia.android.ComicPrefs
import com.renvinia.android.database.ComicDatabase
import com.renvinia.android.database.DatabaseFilter
import com.renvinia.android.database.PartialResultComics
import com.renvinia.android.enums.CollectionStatus
import com.renvinia.android.iap.IapHelperComic
import com.renvinia.android.sorting.SortOptionProviderComics
import kotlinx.coroutines.launch

abstract class ComicListStatisticsActivity : CollectibleListStatisticsActivity()
{
	lateinit var database: ComicDatabase
	lateinit var prefs: ComicPrefs
	lateinit var sortOptionProvider: SortOptionProviderComics
	lateinit var iapHelper: IapHelperComic

	abstract fun getToolbarTitle(): String

	abstract fun getAdapter(): RecyclerView.Adapter<*>

	abstract suspend fun getPartialResults(): List<PartialResultComics?>

	override fun onCreate(savedInstanceState: Bundle?)
	{
		// Set before super.onCreate, so they are in place for any code that runs during it.
		this.database = CLZApplicationComics.getInstance().database
		this.prefs = CLZApplicationComics.getInstance().prefs
		this.sortOptionProvider = CLZApplicationComics.getInstance().sortOptionProvider
		this.iapHelper = CLZApplicationComics.getInstance().iapHelper

		super.onCreate(savedInstanceState)

		// Because ViewModelProvider keeps this instance across recreation, a rotated activity
		// reuses the list it has already loaded.
		viewModel = ViewModelProvider(this).get(MyViewModel::class.java)

		databaseFilter = DatabaseFilter(
				CollectionStatus.getCombinedInCollectionStatuses(),
				"",
				prefs.getCurrentCollectionHash(),
				null)

		if (supportActionBar != null)
		{
			supportActionBar!!.title = getToolbarTitle()
		}


		// The query runs only when nothing has been loaded yet. The coroutine belongs to
		// lifecycleScope and is cancelled if the activity is destroyed first. In that case
		// partialResults stays null and the next instance queries again.
		if (viewModel.partialResults == null)
		{
			lifecycleScope.launch {
				viewModel.partialResults = getPartialResults()
				// The adapter is attached below before the query finishes and has reported zero
				// items, so it must be told to refresh.
				getAdapter().notifyDataSetChanged()
			}
		}

		recyclerView.adapter = getAdapter()
	}


	/**
	 * A null list means nothing has been loaded yet. An empty list means the query found nothing.
	 */
	class MyViewModel : ViewModel()
	{
		var partialResults: List<PartialResultComics?>? = null
	}

	lateinit var databaseFilter: DatabaseFilter

	lateinit var viewModel: MyViewModel
}
