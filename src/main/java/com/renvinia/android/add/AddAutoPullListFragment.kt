/*
 * Shows the user's pull-list series as a tab of the add screen, loading their details from the
 * server in one batch request. onCreate picks a phone or tablet layout manager, then reuses the
 * results and detail child fragments the child fragment manager already holds under their tags, or
 * gets new ones from the injector. Each time the tab becomes active, willBecomeActive compares the
 * series ids stored in prefs with the ids last loaded. It posts a query only when the two differ,
 * then hands the results, sorted by title, to the results fragment.
 */
package com.renvinia.android.add

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import com.renvinia.android.ComicPrefs
import com.renvinia.android.CoreSearch
import com.renvinia.android.CoreSearchComics
import com.renvinia.android.CoreSearchResult
import com.renvinia.android.CoreSearchResultComics
import com.renvinia.android.edit.EditPrefillValues
import com.renvinia.android.edit.EditPrefillValuesComics
import com.renvinia.android.fragment.AddAutoDetailFragment
import com.renvinia.android.fragment.ThreeButtonDialogFragment
import com.renvinia.android.iap.IapHelperComic
import com.renvinia.android.search.CoreParametersBatchSeriesDetails
import com.renvinia.android.search.CoreSearchParametersBase
import com.renvinia.android.util.CLZResponse
import com.renvinia.android.util.QueryExecutor
import com.renvinia.javamobile.android.comics.R
import com.google.inject.Inject
import com.google.inject.Injector

class AddAutoPullListFragment : AddAutoTabSingleSearchFragment<CoreSearchResultComics>() {

    @Inject
    private lateinit var prefs: ComicPrefs
    @Inject
    private lateinit var injector: Injector

    @Inject
    private lateinit var iapHelper: IapHelperComic

    private lateinit var mAddAutoDetailFragment: AddAutoDetailFragmentComic
    private lateinit var mCoreSearchFragmentComics: CoreSearchResultsPullListFragmentComics

    private lateinit var addSeriesToPullListTextView: TextView
    private lateinit var layoutManager: LayoutManager

    /**
     * Series ids whose details were last put into the results fragment; willBecomeActive compares
     * them with the ids in prefs to decide whether to reload.
     */
    private var currentlyLoadedSeriesPullListIds: List<String> = emptyList()
    /**
     * True from the moment a query is posted until its callback runs, so activating the tab again
     * in between does not post a second query.
     */
    private var isSearching = false

    override fun onCreate(savedInstanceState: Bundle?) {

        // Set before super.onCreate so getLayoutManager() already has a value if it is read during
        // that call; reading an unassigned lateinit property throws.
        layoutManager = if (determineLayout() === Layout.PHONE) {
            PhoneLayoutManagerPullList()
        } else {
            TabletLayoutManagerPullList()
        }
        super.onCreate(savedInstanceState)

        // A fragment found under this tag is reused and a new one is made only when none exists,
        // and the listener is attached in both cases.
        childFragmentManager.findFragmentByTag("FRAGMENT_TAG_RESULTS")
            .let { fragment -> fragment as? CoreSearchResultsPullListFragmentComics }
            .let {
                it ?: injector.getInstance(CoreSearchResultsPullListFragmentComics::class.java)
            }
            .apply {
                setCoreSearchResultsPullListFragmentComicsListener(
                    object : CoreSearchResultsPullListFragmentComicsListener {

                        // Removes the id from the loaded list so the next set comparison reflects
                        // what the results fragment actually shows.
                        override fun didRemoveSeriesId(seriesId: String) {
                            currentlyLoadedSeriesPullListIds =
                                currentlyLoadedSeriesPullListIds.filterNot { it == seriesId }
                        }
                    }
                )
                mCoreSearchFragmentComics = this
            }

        // Same find-or-create pattern as the results fragment, with no listener to attach.
        childFragmentManager.findFragmentByTag("FRAGMENT_TAG_DETAIL")
            .let { fragment -> fragment as? AddAutoDetailFragmentComic }
            .let {
                it ?: injector.getInstance(AddAutoDetailFragmentComic::class.java)
            }
            .apply {
                mAddAutoDetailFragment = this
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        addSeriesToPullListTextView = view.findViewById(R.id.addSeriesToPullListTextView)
    }

    override fun willBecomeActive() {

        super.willBecomeActive()

        // hide soft keyboard if possible
        (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.let { imm ->
                view?.windowToken?.let {
                    // A flags value of 0 hides the keyboard without any extra hide conditions.
                    imm.hideSoftInputFromWindow(it, 0)
                }
            }

        val seriesPullListIds = prefs.pullListSeriesIds

        if (!isSearching && seriesPullListIds.size > 0) {
            // Checking containsAll both ways compares the two lists as sets, ignoring order and
            // duplicates: [a, b] against [b, a] skips the reload, while [a, b] against [a]
            // reloads.
            if (seriesPullListIds.containsAll(currentlyLoadedSeriesPullListIds) &&
                currentlyLoadedSeriesPullListIds.containsAll(seriesPullListIds)
            ) {
                // don't reload list
            } else {
                context?.let { context ->

                    addSeriesToPullListTextView.visibility = View.GONE

                    if (seriesPullListIds.size > 0) {

                        // Set before the request is posted and cleared first thing in the
                        // callback, on both success and error.
                        isSearching = true

                        val parameters = CoreSearchParametersBase(context, iapHelper, prefs)
                            .let {
                                CoreParametersBatchSeriesDetails(it, seriesPullListIds)
                            }

                        // The loading screen stays up until the callback hides it, whatever the
                        // response was.
                        shouldShowLoadingScreen(null)

                        QueryExecutor.executeQuery(
                            context,
                            QueryExecutor.QueryType.POST,
                            parameters,
                            true,
                            CoreSearch.CoreSearchResponseParser(),
                            object : QueryExecutor.QueryExecutorCallback {

                                override fun didExecuteQuery(resultXml: String, response: CLZResponse) {

                                    isSearching = false
                                    if (response.isError) {
                                        // Response code 105 opens the license message; every other
                                        // error shows the server's message in a dialog.
                                        if (response.responseCode == 105) {
                                            popUpLicenseMessage(coreSearchResultsFragment)
                                        } else {
                                            ThreeButtonDialogFragment
                                                .newInstance("Error", response.responseMessage)
                                                .show(childFragmentManager)
                                        }
                                    } else {
                                        (CoreSearchResultComics.parseSearchResults(
                                            resultXml,
                                            CoreSearchComics.QueryType.SERIES_SEARCH,
                                            injector
                                        ) as? List<CoreSearchResultComics>)
                                            ?.sortedBy { it.seriesTitle }
                                            ?.also {
                                                // The results are sorted by seriesTitle before the
                                                // fragment gets them; if the parsed value is not
                                                // such a list, the fragment keeps its old items.
                                                mCoreSearchFragmentComics.setCoreItems(it)
                                            }

                                        // The ids are recorded only when there is no error, so a
                                        // failed request is retried the next time the tab becomes
                                        // active.
                                        currentlyLoadedSeriesPullListIds = seriesPullListIds
                                    }

                                    shouldHideLoadingScreen(null)
                                }
                            }
                        )
                    } else {

                        addSeriesToPullListTextView.visibility = View.VISIBLE
                    }
                }
            }
        } else if (seriesPullListIds.size == 0) {

            // This branch also runs while a search is in flight, so an empty pull list always
            // shows the hint text.
            addSeriesToPullListTextView.visibility = View.VISIBLE
        }
    }

    override fun getLayoutManager(): LayoutManager = layoutManager

    /**
     * Returns default options whatever results are passed in.
     */
    override fun getAddSearchResultsOptions(results: List<CoreSearchResult>): AddSearchResultsServiceOptions =
        AddSearchResultsServiceOptions()

    override fun getCoreSearchResultsFragment(): CoreSearchResultsFragment<CoreSearchResultComics> =
        mCoreSearchFragmentComics

    /**
     * The tab has no search box, which is why didEnterActionOnEditText below does nothing.
     */
    override fun getPrimarySearchBox(): EditText? = null

    override fun getAddAutoDetailFragment(): AddAutoDetailFragment<*> =
        mAddAutoDetailFragment

    /**
     * No values are prefilled for the edit screen.
     */
    override fun getEditPrefillValues(): EditPrefillValues =
        EditPrefillValuesComics("", "")

    override fun didEnterActionOnEditText(searchText: EditText) {}

    /**
     * The phone and tablet managers share one layout resource and differ only in the splitter
     * settings id, so each device type keeps its own splitter state.
     */
    private inner class PhoneLayoutManagerPullList : PhoneLayoutManagerTitle() {

        override fun getAddAutoSplitterSettingsId(): String =
            "SPLITTER_ID_PULL_LIST_PHONE"

        override fun getLayoutResourceId(): Int =
            R.layout.add_pull_list
    }

    private inner class TabletLayoutManagerPullList : TabletLayoutManagerTitle() {

        override fun getAddAutoSplitterSettingsId(): String =
            "SPLITTER_ID_PULL_LIST_TABLET"

        override fun getLayoutResourceId(): Int =
            R.layout.add_pull_list
    }
}
