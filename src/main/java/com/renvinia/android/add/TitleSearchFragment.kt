/*
 * Runs a series-title search screen: a search bar offering instant suggestions as the user types,
 * a child fragment listing full search results, and a Listener through which the host handles
 * loading, errors and selections. Typed text reaches InstantSearchHelper, which fills the
 * suggestion list through the adapter. Picking a suggestion goes straight to the host. Pressing
 * search or Enter, or choosing "show all", runs search(), which queries in lifecycleScope and
 * hands the comic results to searchResultsFragment. onCreate must build the helper and results
 * fragment before onViewCreated attaches them to the inflated views.
 */
package com.renvinia.android.add

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.renvinia.CLZUtils
import com.renvinia.android.AppConstantsComics
import com.renvinia.android.CLZApplicationComics
import com.renvinia.android.ComicPrefs
import com.renvinia.android.CoreSearch
import com.renvinia.android.CoreSearchResultComics
import com.renvinia.android.fragment.RoboORMSherlockFragment
import com.renvinia.android.iap.IapHelper
import com.renvinia.android.search.CoreSearchParametersBase
import com.renvinia.android.search.CoreSearchParametersSearchSeriesTitle
import com.renvinia.android.search.InstantSearchManagerComics
import com.renvinia.android.search.InstantSearchResultComic
import com.renvinia.android.util.CLZResponse
import com.renvinia.android.util.QueryExecutor
import com.renvinia.android.util.TextInputLayoutUtil
import com.renvinia.android.view.DividerItemDecoration
import com.renvinia.android.view.ResizableController
import com.renvinia.android.view.Size
import com.renvinia.javamobile.android.comics.R
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import org.apache.commons.lang3.StringUtils

import kotlinx.coroutines.launch

class TitleSearchFragment : RoboORMSherlockFragment(), ResizableController, OnboardingViewAddable {
    /**
     * Filled in onCreate from the application instance, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var comicPrefs: ComicPrefs

    lateinit var iapHelper: IapHelper
    lateinit var appConstants: AppConstantsComics

    /**
     * Callbacks to the hosting component; the fragment only reports events and leaves navigation
     * and error display to the host.
     */
    interface Listener {
        fun handleResponseError(response: CLZResponse)

        fun didSelectSearchResult(comics: CoreSearchResultComics)
        fun didSelectSaytResult(result: InstantSearchResultComic)
        fun didSelectAddManually()
        fun didSearch()

        fun showLoading()
        fun hideLoading()
    }

    /**
     * Every call goes through a safe call, so events are dropped while no listener is set.
     */
    var listener: Listener? = null

    private lateinit var instantSearchDimmingView: View
    private lateinit var addAutoContentFrameLayout: FrameLayout

    private lateinit var inputMethodManager: InputMethodManager
    private lateinit var searchBar: TextInputEditText
    private lateinit var searchBarInputLayout: TextInputLayout

    private lateinit var instantSearchRecyclerViewContainer: ViewGroup
    private lateinit var instantSearchRecyclerView: RecyclerView

    lateinit var searchResultsFragment: SeriesSearchResultsFragment

    /**
     * Handles a CoreSearch the same way search() handles its own query: stop loading, then report
     * the error or replace the result list. Null results leave the previous list in place.
     */
    private val searchListener = object : CoreSearch.CoreSearchListener {
        override fun coreSearchDidStart(search: CoreSearch) {
            listener?.showLoading()
        }

        override fun coreSearchDidEnd(search: CoreSearch, response: CLZResponse) {
            listener?.hideLoading()

            if (response.isError) {
                listener?.handleResponseError(response)
            } else {
                val searchResults = search.coreSearchResults
                if (searchResults != null) {
                    searchResultsFragment.searchResults = searchResults.filterIsInstance<CoreSearchResultComics>()
                }
            }
        }
    }

    /**
     * On the JVM the property setter would be named setSearchQuery and clash with the
     * setSearchQuery(String) function, so it is renamed. This setter leaves the instant search
     * helper attached, unlike setSearchQuery.
     */
    @set:JvmName("setSearchQueryText")
    var searchQuery : String
        get() {
            return searchBar.text.toString()
        }
        set(value) {
            searchBar.setText(value)
        }

    private lateinit var instantSearchHelper: InstantSearchHelper

    /**
     * Bridges suggestion rows to this fragment: binding and view holders come from the comics
     * classes, and the typed query is read live from the search bar.
     */
    private val mInstantSearchAdapter: InstantSearchAdapter<InstantSearchResultComic, InstantSearchResultViewHolderComics> = object : InstantSearchAdapter<InstantSearchResultComic, InstantSearchResultViewHolderComics>() {
        override fun didSelectResult(result: InstantSearchResultComic) {
            // The keyboard and suggestion list are closed before the host is told, so the host
            // acts on a settled screen.
            hideKeyboard()
            searchBar.clearFocus()
            instantSearchHelper.forceHide()
            listener?.didSelectSaytResult(result)
        }

        // A null text means "show all" for what is already typed; a non-null text first replaces
        // the bar's contents. An empty query does nothing and leaves the suggestions open.
        override fun didSelectShowAll(text: String?) {
            var query: String
            if (text == null) {
                query = searchBar.text.toString()
            } else {
                searchBar.setText(text)
                query = text
            }
            if (query.isNotEmpty()) {
                instantSearchHelper.forceHide()
                search(query)
                hideKeyboard()
                searchBar.clearFocus()
            }
        }

        override fun getTypedQuery(): String {
            return searchBar.text.toString()
        }

        override fun bindResult(holder: InstantSearchResultViewHolderComics, result: InstantSearchResultComic, query: String) {
            holder.bindInstantSearchResult(result, query)
        }

        override fun getNewResultViewHolder(parent: ViewGroup): InstantSearchResultViewHolderComics {
            return InstantSearchResultViewHolderComics.newInstantSearchViewHolder(parent)
        }
    }

    /**
     * Forwards a result tap to the host and marks that row as highlighted in the list.
     */
    private val searchResultsFragmentListener = object : SeriesSearchResultsFragment.Listener {
        override fun didSelectSearchResult(result: CoreSearchResultComics) {
            listener?.didSelectSearchResult(result)
            searchResultsFragment.highlightedSearchResult = result
        }

        override fun didSelectAddManually() {
            listener?.didSelectAddManually()
        }
    }

    override fun addOnboardingView(clzView: ViewGroup, topMargin: Int, bottomMargin: Int) {
        // The onboarding view is centered horizontally with an 8dp top margin inside the results
        // container.
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.CENTER_HORIZONTAL
        params.topMargin = CLZUtils.convertDpToPixel(8)

        clzView.layoutParams = params
        addAutoContentFrameLayout.addView(clzView)
    }

    override fun getMinimumSizeDp(): Size {
        // Minimum size in dp that the resizable view may shrink to.
        return Size(100, 100)
    }

    override fun getResizableView(): View? {
        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Non-null cast, so this throws if the fragment has no context at this point.
        inputMethodManager = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        comicPrefs = CLZApplicationComics.getInstance().prefs
        iapHelper = CLZApplicationComics.getInstance().iapHelper
        appConstants = CLZApplicationComics.getInstance().appConstants

        // After a configuration change the child fragment manager restores the old results
        // fragment under this tag; it is reused so results and state survive.
        searchResultsFragment = childFragmentManager.findFragmentByTag(FRAGMENT_TAG_SEARCHRESULTS) as? SeriesSearchResultsFragment ?: SeriesSearchResultsFragment()
        searchResultsFragment.listener = searchResultsFragmentListener

        // One helper per fragment instance; it is attached to views in onViewCreated and detached
        // in onDestroyView.
        instantSearchHelper = InstantSearchHelper(InstantSearchManagerComics())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.add_series_search, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching stops the helper from keeping references to views of the destroyed hierarchy.
        instantSearchHelper.detach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        addAutoContentFrameLayout = view.findViewById<View>(R.id.addAutoContent) as FrameLayout

        // Adds the results fragment only when it was not restored. executePendingTransactions
        // makes the add happen now rather than later in the frame.
        if (childFragmentManager.findFragmentByTag(FRAGMENT_TAG_SEARCHRESULTS) == null) {
            val searchResultsTransaction = childFragmentManager.beginTransaction()
            searchResultsTransaction.add(R.id.addAutoContent, searchResultsFragment, FRAGMENT_TAG_SEARCHRESULTS)
            searchResultsTransaction.commit()

            childFragmentManager.executePendingTransactions()
        }

        instantSearchDimmingView = view.findViewById(R.id.instantSearchDimmingView)

        searchBarInputLayout = view.findViewById(R.id.textInputLayout)
        searchBar = view.findViewById(R.id.searchBar)

        instantSearchRecyclerViewContainer = view.findViewById(com.renvinia.R.id.instantSearchRecyclerViewContainer)
        instantSearchRecyclerView = view.findViewById(com.renvinia.R.id.instantSearchRecyclerView)

        attachEnterActionToTextView(searchBar)

        instantSearchRecyclerView.adapter = mInstantSearchAdapter
        instantSearchRecyclerView.layoutManager = LinearLayoutManager(context)
        instantSearchRecyclerView.addItemDecoration(DividerItemDecoration(view.context, 1, 2))
        // The layout root must be a FrameLayout or this cast throws ClassCastException.
        instantSearchHelper.attach(view as FrameLayout, searchBar, instantSearchRecyclerViewContainer, mInstantSearchAdapter, instantSearchDimmingView)

        TextInputLayoutUtil.addClearEndButton(searchBarInputLayout)
    }

    /**
     * Sets text without triggering suggestions: the editor action listener and the helper are
     * removed around setText, then reattached. It needs a created view, because the cast of a null
     * view throws.
     */
    fun setSearchQuery(query: String) {
        searchBar.setOnEditorActionListener(null)
        instantSearchHelper.detach()

        searchBar.setText(query)

        instantSearchHelper.attach(view as FrameLayout, searchBar, instantSearchRecyclerViewContainer, mInstantSearchAdapter, instantSearchDimmingView)
        attachEnterActionToTextView(searchBar)
    }

    fun showSoftInputOnSearchBar() {
        if (view != null) {
            searchBar.requestFocus()
            // showSoftInput returns false when the keyboard cannot open yet, for example before
            // the bar is laid out.
            val status = inputMethodManager.showSoftInput(searchBar, 0)
            if (!status) {
                // Retries once after 300 ms through the companion function; the second attempt's
                // result is not checked.
                Handler().postDelayed({ showSoftInputOnSearchBarDelayed(this) }, 300L)
            }
        }
    }

    /**
     * Returns true to consume the IME search action or an Enter key press, even for an empty
     * query, which runs no search. An Enter ACTION_UP event returns false and passes through.
     */
    private fun attachEnterActionToTextView(textView: EditText) {
        textView.setOnEditorActionListener { v: TextView, actionId: Int, event: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || event != null && event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_ENTER) {
                val query = textView.text.toString()
                if (StringUtils.isNotEmpty(query)) {
                    instantSearchHelper.forceHide()
                    search(query)
                    hideKeyboard()
                }
                true
            } else {
                false
            }
        }
    }

    private fun hideKeyboard() {
        // Returns early when the fragment is detached from its activity; the window token comes
        // from the activity's content view.
        val activity = activity ?: return
        searchBar.clearFocus()
        inputMethodManager.hideSoftInputFromWindow(activity.findViewById<View>(android.R.id.content).windowToken, 0)
    }

    private fun search(query: String) {
        // Without a context, for example when detached, no search is started and no callbacks
        // fire.
        val context = context ?: return

        val searchParameters = CoreSearchParametersSearchSeriesTitle(CoreSearchParametersBase(context, iapHelper, comicPrefs), query)

        // didSearch and showLoading are sent before the network call begins.
        listener?.didSearch()
        listener?.showLoading()

        // Runs in lifecycleScope, so the query is cancelled when the fragment is destroyed.
        lifecycleScope.launch {
            val response = QueryExecutor.mangledQuery(context, appConstants.connectUtilAppName, comicPrefs, searchParameters.searchUrlString, searchParameters.xmlQueryString, CoreSearch.CoreSearchResponseParser())

            listener?.hideLoading()

            if (response.isError) {
                listener?.handleResponseError(response)
            } else {
                // A null response body is parsed as an empty string. Null parsed results keep the
                // old list, and only CoreSearchResultComics entries are shown.
                val parsedSearchResults = searchParameters.parseSearchResultsFromXml(response.result ?: "")

                if (parsedSearchResults != null) {
                    searchResultsFragment.searchResults = parsedSearchResults.filterIsInstance<CoreSearchResultComics>()
                }
            }
        }
    }

    companion object {
        /**
         * Tag used to find or restore the results fragment in the child fragment manager.
         */
        private const val FRAGMENT_TAG_SEARCHRESULTS = "FRAGMENT_TAG_SEARCHRESULTS"

        /**
         * Takes the fragment explicitly because companion code has no instance; it reads the
         * fragment's lateinit fields, so onCreate and onViewCreated must have run.
         */
        private fun showSoftInputOnSearchBarDelayed(fragment: TitleSearchFragment) {
            val searchBar = fragment.searchBar
            val inputMethodManager = fragment.inputMethodManager
            inputMethodManager.showSoftInput(searchBar, 0)
        }
    }
}
