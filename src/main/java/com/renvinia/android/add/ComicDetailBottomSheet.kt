/*
 * Shows one comic search result, or a result built from a variant, in a bottom sheet that hosts a
 * child search result fragment. Input is stored in SharedViewModel through setInput and is read in
 * onViewCreated, which passes it to the child fragment and to the child's own view model. Add
 * requests go out as Event-wrapped LiveData values, and results from the child fragment are passed
 * unchanged to the parent fragment manager.
 */
package com.renvinia.android.add

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.commitNow
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.renvinia.R
import com.renvinia.android.CoreSearchResult
import com.renvinia.android.CoreSearchResultComics
import com.renvinia.android.enums.CollectionStatus
import com.renvinia.android.util.Event

class ComicDetailBottomSheet : SearchResultBottomSheetFragment() {

	data class AddActionEvent(
		val results: List<CoreSearchResult>,
		val status: CollectionStatus
	)

	/**
	 * Scoped to the activity through activityViewModels, so whatever opens the sheet shares this
	 * instance. The setters are private, so setInput is the only way to change the input fields.
	 */
	class SharedViewModel : ViewModel() {
		private val _addEvent = MutableLiveData<Event<AddActionEvent>>()
		val addEvent: LiveData<Event<AddActionEvent>> = _addEvent

		var searchResult: CoreSearchResultComics? = null
			private set

		var variantResult: VariantResult? = null
			private set

		var shouldShowSeriesLink: Boolean = false
			private set

		fun requestAdd(results: List<CoreSearchResult>, status: CollectionStatus) {
			_addEvent.value = Event(AddActionEvent(results, status))
		}

		fun setInput(result: CoreSearchResultComics?, variant: VariantResult?, shouldShowSeriesLink: Boolean) {
			searchResult = result
			variantResult = variant
			this.shouldShowSeriesLink = shouldShowSeriesLink
		}
	}

	private lateinit var comicSearchResultFragment: ComicSearchResultFragment

	private val sharedViewModel: SharedViewModel by activityViewModels()
	private val searchResultFragmentSharedViewModel: ComicSearchResultFragment.SharedViewModel by activityViewModels()

	override val initialHeightDp: Int = 400

	/**
	 * Uses the stored search result first. Only when that is null and a variant exists does it
	 * build a new CoreSearchResultComics from the variant. The list holds at most one item and is
	 * empty when both inputs are null.
	 */
	override fun getSearchResults(): List<CoreSearchResult> {
		var result = sharedViewModel.searchResult
		if (result == null) {
			val variant = sharedViewModel.variantResult
			if (variant != null) {
				result = CoreSearchResultComics().apply {
					updateWithVariantResult(variant)
				}
			}
		}
		return if (result != null) listOf(result) else emptyList()
	}

	override fun requestAdd(results: List<CoreSearchResult>, status: CollectionStatus) {
		sharedViewModel.requestAdd(results, status)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		// The tag lookup reuses a child fragment the manager has already restored, so a second
		// copy is not added. commitNow adds a new one synchronously, before the listener is set.
		comicSearchResultFragment = childFragmentManager.findFragmentByTag(FRAGMENT_TAG_SEARCH_RESULT) as? ComicSearchResultFragment
			?: ComicSearchResultFragment().also { fragment ->
				childFragmentManager.commitNow {
					add(R.id.searchResultFrameLayout, fragment, FRAGMENT_TAG_SEARCH_RESULT)
				}
			}

		comicSearchResultFragment.setListener(searchResultFragmentListener)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// Runs on every view creation, so the child shows whatever input the view model holds at
		// that moment.
		comicSearchResultFragment.setSearchResult(sharedViewModel.searchResult)
		comicSearchResultFragment.setVariantResult(sharedViewModel.variantResult)

		setSheetTitle("Your comic:")
		searchResultFragmentSharedViewModel.setShouldShowSeriesLink(sharedViewModel.shouldShowSeriesLink)

		// Pass results of the child search result fragment on to the parent
		childFragmentManager.setFragmentResultListener(
			ComicSearchResultFragment.RESULT_KEY,
			viewLifecycleOwner
		) { requestKey, result ->
			parentFragmentManager.setFragmentResult(requestKey, result)
		}
	}

	companion object {
		private const val FRAGMENT_TAG_SEARCH_RESULT = "FRAGMENT_TAG_SEARCH_RESULT"
	}
}
