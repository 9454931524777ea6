/*
 * Drives the issue tab as a stack of child fragment cards in one container: a search card at the
 * bottom, a results card above it and a detail card on top. Search results go into a view model
 * shared with the results card. Picking a match launches a coroutine that fetches that issue's
 * values and hands the returned XML to the detail card. onViewCreated looks the cards up again by
 * tag, so restored cards are reused and get their listeners back. The push methods and the back
 * handler skip their transactions once the state is saved.
 */
package com.renvinia.android.findvalue

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.renvinia.android.AppConstantsComics
import com.renvinia.android.CLZApplicationComics
import com.renvinia.android.ComicPrefs
import com.renvinia.android.CoreSearchResultComics
import com.renvinia.android.covrpriceblogposts.CovrPriceBlogPost
import com.renvinia.android.fragment.ThreeButtonDialogFragment
import com.renvinia.android.iap.IapHelperComic
import com.renvinia.android.search.CoreSearchParametersBase
import com.renvinia.android.showSafely
import com.renvinia.android.util.CLZResponse
import com.renvinia.javamobile.android.comics.R
import com.renvinia.javamobile.android.comics.databinding.FragmentFindValueIssueBinding
import kotlinx.coroutines.launch

/**
 * The "Issue" tab: a search bar for series title and issue number. The matches are shown as a
 * card over the search bar; picking one looks up its values and shows them on a detail card.
 * Back pops the cards (FindValueActivity pops this fragment's child back stack).
 */
open class FindValueIssueFragment : FindValueTabFragment() {

    lateinit var appConstants: AppConstantsComics
    lateinit var iapHelper: IapHelperComic
    lateinit var prefs: ComicPrefs

    private var _binding: FragmentFindValueIssueBinding? = null

    private var twoPanelMode = false
    private var covrPriceBlogPosts: List<CovrPriceBlogPost>? = null

    /**
     * Scoped to this fragment; MultipleSearchResultsFragment asks for the same class with this
     * fragment as owner, so both use one instance.
     */
    private val multipleSearchResultsViewModel: MultipleSearchResultsFragment.SharedViewModel by viewModels()

    var searchFragment: FindValueSearchFragment? = null
    var multipleSearchResultsFragment: MultipleSearchResultsFragment? = null
    var detailFragment: FindValueDetailFragmentOld? = null

    fun setTwoPanelMode(twoPanelMode: Boolean) {
        this.twoPanelMode = twoPanelMode
    }

    /**
     * Updates the stored list and any card that already exists; a card pushed later gets the
     * stored list in its push method, so this call may come before or after the pushes.
     */
    fun setCovrPriceBlogPosts(covrPriceBlogPosts: List<CovrPriceBlogPost>) {
        this.covrPriceBlogPosts = covrPriceBlogPosts
        multipleSearchResultsFragment?.covrPriceBlogPosts = covrPriceBlogPosts
        detailFragment?.covrPriceBlogPosts = covrPriceBlogPosts
    }

    /**
     * The helpers are assigned before super.onCreate, so they are set before any view or listener
     * of this fragment reaches loadSelectedIssue.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        iapHelper = CLZApplicationComics.getInstance().iapHelper
        prefs = CLZApplicationComics.getInstance().prefs
        appConstants = CLZApplicationComics.getInstance().appConstants
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = FragmentFindValueIssueBinding.inflate(inflater, container, false)
        _binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * The container the cards are stacked in; the search card is the bottom one.
     */
    open val cardsHostId: Int
        get() = R.id.findValueIssueCardsFragmentHost

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Reuses the cards the fragment manager restored after recreation.
        searchFragment = childFragmentManager.findFragmentByTag(FRAGMENT_TAG_SEARCH) as? FindValueSearchFragment
            ?: FindValueSearchFragment().also {
                // The search card is added without addToBackStack, so back never removes it and it
                // stays the bottom card.
                childFragmentManager.beginTransaction()
                    .add(cardsHostId, it, FRAGMENT_TAG_SEARCH)
                    .commit()
            }
        // listener is a plain property that is not restored with the fragment, so it is set again
        // here for new and restored cards alike.
        searchFragment?.listener = searchFragmentListener
        multipleSearchResultsFragment = childFragmentManager.findFragmentByTag(FRAGMENT_TAG_MULTIPLE_SEARCH_RESULTS) as? MultipleSearchResultsFragment
        multipleSearchResultsFragment?.listener = multipleResultsFragmentListener
        detailFragment = childFragmentManager.findFragmentByTag(FRAGMENT_TAG_SINGLE_RESULT) as? FindValueDetailFragmentOld
        detailFragment?.listener = detailFragmentListener
    }

    fun pushInMultipleSearchResultsFragment(searchResults: List<CoreSearchResultComics>) {
        // A transaction committed after the state is saved would throw, so results arriving then
        // are dropped.
        if (childFragmentManager.isStateSaved) { return }

        // A text search has no most likely match and no image filter: all results are shown.
        multipleSearchResultsViewModel.filterEnabled.value = false
        multipleSearchResultsViewModel.mostLikelySearchResult.value = null
        multipleSearchResultsViewModel.otherSearchResults.value = searchResults

        // A second search reuses the card already shown instead of stacking another; only a new
        // card goes on the back stack, so one back press removes it.
        multipleSearchResultsFragment = childFragmentManager
            .findFragmentByTag(FRAGMENT_TAG_MULTIPLE_SEARCH_RESULTS) as? MultipleSearchResultsFragment
            ?: MultipleSearchResultsFragment().also {
                childFragmentManager.beginTransaction()
                    .add(cardsHostId, it, FRAGMENT_TAG_MULTIPLE_SEARCH_RESULTS)
                    .addToBackStack(null)
                    .commit()
            }
        multipleSearchResultsFragment?.covrPriceBlogPosts = covrPriceBlogPosts
        multipleSearchResultsFragment?.listener = multipleResultsFragmentListener
        // For a newly created card the commit has not run yet, so reload returns early on isAdded
        // and the card fills itself from the view model through its observers in onViewCreated.
        multipleSearchResultsFragment?.reload()
    }

    fun pushInDetailFragment() {
        if (childFragmentManager.isStateSaved) { return }

        detailFragment = (childFragmentManager.findFragmentByTag(FRAGMENT_TAG_SINGLE_RESULT) as? FindValueDetailFragmentOld)
            ?: FindValueDetailFragmentOld().also {
                childFragmentManager.beginTransaction()
                    .setCustomAnimations(
                        com.renvinia.R.anim.push_left_in,
                        com.renvinia.R.anim.push_left_out,
                        com.renvinia.R.anim.push_right_in,
                        com.renvinia.R.anim.push_right_out
                    )
                    .add(cardsHostId, it, FRAGMENT_TAG_SINGLE_RESULT)
                    .addToBackStack(null)
                    .commit()
            }
        detailFragment?.covrPriceBlogPosts = covrPriceBlogPosts
        detailFragment?.listener = detailFragmentListener
    }

    /**
     * Looks up the values of the picked match by its catalogue id and shows them on a detail card.
     */
    private suspend fun loadSelectedIssue(context: Context, clzID: String) {
        // hideLoading runs first in the callback, whatever the outcome, to end the loading state
        // started when the match was picked.
        FindValueActivityComic.doSearch(
            context,
            appConstants,
            prefs,
            CoreSearchParametersBase(context, iapHelper, prefs),
            prefs.currentClzCurrency,
            clzID,
            null,
            null
        ) { response, _, resultXml ->
            (activity as? FindValueActivityComic)?.hideLoading()

            // An error response goes to the activity; a response without an error but with null or
            // empty XML shows a dialog instead of an empty detail card.
            if (response.isError) {
                (activity as? FindValueActivityComic)?.handleError(response)
            } else if (!resultXml.isNullOrEmpty()) {
                // The card is pushed or found first so that detailFragment refers to it before the
                // XML is handed over.
                pushInDetailFragment()
                detailFragment?.setDetailXml(resultXml)
            } else {
                ThreeButtonDialogFragment.newInstance("Error", "No XML received").showSafely(childFragmentManager)
            }
        }
    }

    private val searchFragmentListener = object : FindValueSearchFragment.Listener {
        override fun searchFragmentDidFindResults(results: List<CoreSearchResultComics>) {
            pushInMultipleSearchResultsFragment(results)
        }
    }

    private val multipleResultsFragmentListener = object : MultipleSearchResultsFragment.Listener {
        override fun didSelectSearchResult(searchResult: CoreSearchResultComics) {
            // A result without an issue id, or a fragment no longer attached to a context, is
            // ignored before showLoading, so no loading state is left on.
            val issueID = searchResult.issueID ?: return
            val context = context ?: return

            (activity as? FindValueActivityComic)?.showLoading()
            // lifecycleScope ties the lookup to this fragment, so it is cancelled when the
            // fragment is destroyed.
            lifecycleScope.launch {
                loadSelectedIssue(context, issueID)
            }
        }
    }

    private val detailFragmentListener = object : FindValueDetailFragmentOld.Listener {
        override fun backButtonPushed(fragment: FindValueDetailFragmentOld) {
            // Pops the top card of the child back stack, which is the detail card when it was
            // pushed last; skipped when detached or after the state is saved.
            if (isAdded && !childFragmentManager.isStateSaved) {
                childFragmentManager.popBackStack()
            }
        }
    }

    companion object {
        private const val FRAGMENT_TAG_SEARCH = "FRAGMENT_TAG_SEARCH"
        private const val FRAGMENT_TAG_MULTIPLE_SEARCH_RESULTS = "FRAGMENT_TAG_MULTIPLE_SEARCH_RESULTS"
        private const val FRAGMENT_TAG_SINGLE_RESULT = "FRAGMENT_TAG_SINGLE_RESULT"
    }
}
