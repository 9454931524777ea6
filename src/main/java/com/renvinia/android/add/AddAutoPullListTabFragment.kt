package com.renvinia.android.add

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.renvinia.R
import com.renvinia.android.CLZApplicationComics
import com.renvinia.android.CoreSearch
import com.renvinia.android.CoreSearchResult
import com.renvinia.android.CoreSearchResultComics
import com.renvinia.android.activity.AddAutoActivity
import com.renvinia.android.edit.EditPrefillValuesComics
import com.renvinia.android.search.CoreParametersBatchSeriesDetails
import com.renvinia.android.search.CoreSearchParametersBase
import com.renvinia.android.util.QueryExecutor
import com.renvinia.javamobile.android.comics.databinding.AddPullListBinding
import kotlinx.coroutines.launch

/**
 * The pull list ("NCBD") add tab: lists the series on the user's pull list with their details from
 * the catalogue; choosing one opens all its issues in the series tab, where they are added.
 */
class AddAutoPullListTabFragment : AddTabFragment() {

    var addAutoActivityComicListener: AddAutoActivityComicListener? = null

    private val prefs = CLZApplicationComics.instance.prefs
    private val iapHelper = CLZApplicationComics.instance.iapHelper
    private val appConstants = CLZApplicationComics.instance.appConstants

    private var addTabListener: AddAutoActivity.AddTabListener? = null
    private var binding: AddPullListBinding? = null
    private lateinit var seriesResultsFragment: SeriesSearchResultsFragment
    private var currentlyLoadedSeriesPullListIds: List<String> = emptyList()
    private var isSearching = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        seriesResultsFragment = childFragmentManager.findFragmentByTag(FRAGMENT_TAG_RESULTS) as? SeriesSearchResultsFragment
            ?: SeriesSearchResultsFragment()
        seriesResultsFragment.listener = object : SeriesSearchResultsFragment.Listener {
            override fun didSelectSearchResult(searchResult: CoreSearchResultComics) {
                addAutoActivityComicListener?.showAllIssuesForSeries(searchResult.seriesID ?: "", searchResult.seriesTitle ?: "")
            }

            override fun didSelectAddManually() {
                addTabListener?.showAddManually(EditPrefillValuesComics(null, null))
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = AddPullListBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (childFragmentManager.findFragmentByTag(FRAGMENT_TAG_RESULTS) == null) {
            childFragmentManager.beginTransaction()
                .add(com.renvinia.javamobile.android.comics.R.id.addAutoContent, seriesResultsFragment, FRAGMENT_TAG_RESULTS)
                .commitNow()
        }
        binding?.addSeriesToPullListTextView?.text = "Add series to your pull list to see them here"
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun willBecomeActive() {
        addTabListener?.didChangeSelection(this)
        val seriesPullListIds = prefs.pullListSeriesIds
        if (seriesPullListIds.isEmpty()) {
            binding?.addSeriesToPullListTextView?.visibility = View.VISIBLE
            return
        }
        binding?.addSeriesToPullListTextView?.visibility = View.GONE
        // The same ids in any order count as loaded already.
        if (isSearching || (seriesPullListIds.containsAll(currentlyLoadedSeriesPullListIds)
                    && currentlyLoadedSeriesPullListIds.containsAll(seriesPullListIds))) {
            return
        }
        val context = context ?: return
        val parameters = CoreParametersBatchSeriesDetails(CoreSearchParametersBase(context, iapHelper, prefs), seriesPullListIds)
        isSearching = true
        addTabListener?.shouldShowLoading()
        lifecycleScope.launch {
            val response = QueryExecutor.mangledQuery(context, appConstants.connectUtilAppName, prefs,
                parameters.searchUrlString, parameters.xmlQueryString, CoreSearch.CoreSearchResponseParser())
            isSearching = false
            addTabListener?.shouldHideLoading()
            if (response.isError) {
                addTabListener?.handleResponseError(response)
            } else {
                seriesResultsFragment.searchResults = parameters.parseSearchResultsFromXml(response.result ?: "")
                    .filterIsInstance<CoreSearchResultComics>().sortedBy { it.seriesTitle }
                // Recorded only on success, so the next activation after an error tries again.
                currentlyLoadedSeriesPullListIds = seriesPullListIds
            }
        }
    }

    override fun willBecomeInactive() {}

    override fun getAddTabTitle(): String = "NCBD"

    override fun getAddActionForAnalytics(): String = "add_by_pull_list"

    override fun getFragment(): AddAutoPullListTabFragment = this

    override fun setAddTabListener(listener: AddAutoActivity.AddTabListener?) {
        addTabListener = listener
    }

    override fun popBackStack(): Boolean {
        if (!isAdded || childFragmentManager.isStateSaved || childFragmentManager.backStackEntryCount == 0) {
            return false
        }
        childFragmentManager.popBackStack()
        return true
    }

    override fun getNumberOfUnsavedBarcodeResults(): Int = 0

    override fun isInActionMode(): Boolean = false

    override fun setBlockScanning(block: Boolean) {}

    override fun setInstaSearchParameters(title: String?, barcode: String?) {}

    override fun clearSearchAndFocusKeyboard() {}

    override fun isLoading(): Boolean = isSearching

    override fun activityAddedSearchResults(coreSearchResultList: List<CoreSearchResult>) {}

    override fun getOnboardingLeftMarginDp(): Int = 32

    override fun getOnboardingTopMarginDp(): Int = 4

    override fun getFragmentForOnboarding(): OnboardingViewAddable = seriesResultsFragment

    override fun getGetOnboardingLayoutId(): Int = R.layout.addauto_onboarding_layout_left_up

    override fun getOnboardingText(): String = ""

    override fun shouldShowOnboardingView(): Boolean = false

    override fun userDidDismissOnboardingView() {}

    companion object {
        private const val FRAGMENT_TAG_RESULTS = "FRAGMENT_TAG_RESULTS"
    }
}
