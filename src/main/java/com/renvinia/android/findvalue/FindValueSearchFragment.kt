/*
 * Runs a value search from a single search bar. While the user types, an instant-search dropdown
 * shows at most one row, the quoted autocomplete suggestion. Pressing search or Enter runs
 * FindValueActivityComic.doSearch in the lifecycle scope. The outcome then goes to the activity's
 * error handler, to the listener, or to a "no results" snackbar. The helper is created in
 * onCreate, attached in onViewCreated and detached in onDestroyView, and the adapter may only read
 * binding while the view exists.
 */
package com.renvinia.android.findvalue

import android.content.Context
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.UnderlineSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvinia.android.AppConstantsComics
import com.renvinia.android.CLZApplicationComics
import com.renvinia.android.CoreSearchResultComics
import com.renvinia.android.add.AddAutoIssueSearchFragmentComics
import com.renvinia.android.add.InstantSearchAdapter
import com.renvinia.android.add.InstantSearchHelper
import com.renvinia.android.add.InstantSearchResultViewHolderComics
import com.renvinia.android.fragment.RoboORMSherlockFragment
import com.renvinia.android.iap.IapHelperComic
import com.renvinia.android.search.CoreSearchParametersBase
import com.renvinia.android.search.InstantSearchManagerComics
import com.renvinia.android.search.InstantSearchResultComic
import com.renvinia.android.util.CLZSnackBar
import com.renvinia.android.util.Prefs
import com.renvinia.android.util.TextInputLayoutUtil
import com.renvinia.android.view.DividerItemDecoration
import com.renvinia.android.view.ResizableController
import com.renvinia.android.view.Size
import com.renvinia.javamobile.android.comics.R
import com.renvinia.javamobile.android.comics.databinding.FragmentFindValueSearchfragmentBinding
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import org.apache.commons.lang3.StringUtils
import java.util.Objects
import kotlinx.coroutines.launch

class FindValueSearchFragment : RoboORMSherlockFragment(), ResizableController {

    /**
     * Set in onCreate from the application instance, so they are ready before onViewCreated builds
     * search parameters.
     */
    lateinit var appConstants: AppConstantsComics
    lateinit var iapHelper: IapHelperComic
    lateinit var prefs: Prefs

    private var _binding: FragmentFindValueSearchfragmentBinding? = null
    /**
     * Throws if read before onCreateView has inflated the layout.
     */
    val binding get() = _binding!!

    /**
     * Receives the result list of a search that returned no error and a non-null list, even when
     * that list is empty.
     */
    var listener: Listener? = null

    interface Listener {
        fun searchFragmentDidFindResults(results: List<CoreSearchResultComics>)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        iapHelper = CLZApplicationComics.getInstance().iapHelper
        prefs = CLZApplicationComics.getInstance().prefs
        appConstants = CLZApplicationComics.getInstance().appConstants

        super.onCreate(savedInstanceState)
        // A new helper is made for each fragment instance; onViewCreated attaches it and
        // onDestroyView detaches it.
        instantSearchHelper = InstantSearchHelper(InstantSearchManagerComics())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        _binding = FragmentFindValueSearchfragmentBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the attach call at the end of onViewCreated.
        instantSearchHelper.detach()
    }

    lateinit var instantSearchHelper: InstantSearchHelper

    /**
     * Only the single autocomplete row is ever produced, because the result-binding and selection
     * callbacks below are empty.
     */
    private val instantSearchAdapter = object :
        InstantSearchAdapter<InstantSearchResultComic, InstantSearchResultViewHolderComics>() {
        override fun getTypedQuery(): String {
            // Reads binding, so it only works while the fragment's view exists.
            return binding.searchBar.text.toString()
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int,
        ): RecyclerView.ViewHolder =
            AddAutoIssueSearchFragmentComics.SeriesSuggestViewHolder(
                Objects.requireNonNull(LayoutInflater.from(parent.context)
                    .inflate(R.layout.instant_search_issue_item, parent, false))
            )

        override fun getNewResultViewHolder(parent: ViewGroup): InstantSearchResultViewHolderComics =
            InstantSearchResultViewHolderComics.newInstantSearchViewHolder(parent)

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // A missing result set or suggestion becomes an empty string here, but getItemCount
            // already returns 0 in that case.
            val searchString = instantSearchResultSet?.autocomplete ?: ""

            val viewHolder = holder as AddAutoIssueSearchFragmentComics.SeriesSuggestViewHolder

            val texty = viewHolder.textView
            val ss = SpannableStringBuilder()
            // The builder is still empty, so startIndex is 0 and the underline covers the whole
            // quoted text: for the suggestion Batman, the text is "Batman" in quotes and the span
            // runs from 0 to 8.
            val startIndex = ss.length
            val spaner = UnderlineSpan()
            ss.append("\"$searchString\"")
            ss.setSpan(spaner, startIndex, ss.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            texty.text = ss

            // A tap closes the dropdown and puts the suggestion plus a trailing space into the
            // search bar without starting another instant search. The cursor is then moved to the
            // end.
            viewHolder.itemView.setOnClickListener {
                instantSearchHelper.forceHide()
                instantSearchHelper.setTextOnSearchBarWithoutChangeTrigger("$searchString ")
                binding.searchBar.setSelection(binding.searchBar.text?.length ?: 0)
            }
        }

        override fun didSelectResult(comic: InstantSearchResultComic) {
        }

        override fun didSelectShowAll(query: String?) {
        }

        override fun bindResult(
            holder: InstantSearchResultViewHolderComics,
            comic: InstantSearchResultComic,
            typedQuery: String,
        ) {
        }

        override fun getItemCount(): Int {
            val autocomplete = instantSearchResultSet?.autocomplete
            // Gives one row when a non-empty suggestion exists; a null or empty suggestion gives
            // zero rows.
            return if (autocomplete.isNullOrEmpty()) 0 else 1
        }

        override fun getItemViewType(position: Int): Int {
            // Every row uses the same view type, matching the one holder built in
            // onCreateViewHolder.
            return 0
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val textInputLayout = view.findViewById<TextInputLayout>(R.id.textInputLayout)
        TextInputLayoutUtil.addClearEndButton(textInputLayout)

        // Start a search on the keyboard's search action or an Enter key press
        binding.searchBar.setOnEditorActionListener(fun(_: TextView?, i: Int, event: KeyEvent?): Boolean {
            // Only the search action or an Enter key-down is handled; key-up and other actions
            // fall through and return false.
            if (i == EditorInfo.IME_ACTION_SEARCH || event != null && event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_ENTER) {
                // Null or empty text consumes the event without searching. Whitespace counts as
                // non-empty, so a single space is still searched.
                if (binding.searchBar.text == null || !StringUtils.isNotEmpty(binding.searchBar.text.toString())) {
                    return true
                }
                // The text is captured once, so the snackbar names the query that was actually
                // sent.
                val searchText = binding.searchBar.text.toString()
                instantSearchHelper.forceHide()
                hideKeyboard()
                binding.searchBar.clearFocus()

                // With no context the event is still consumed, but no search or loading indicator
                // is started.
                val context = context
                if (context != null) {
                    (activity as? FindValueActivityComic)?.showLoading()

                    // Running in lifecycleScope cancels the search if the fragment's lifecycle is
                    // destroyed.
                    lifecycleScope.launch {
                        FindValueActivityComic.doSearch(
                            context,
                            appConstants,
                            prefs,
                            CoreSearchParametersBase(context, iapHelper, prefs),
                            prefs.currentClzCurrency,
                            null,
                            null,
                            searchText
                        ) lambda@{ searchParameters, searchResultList, s ->
                            (activity as? FindValueActivityComic)?.hideLoading()
                            // Closes the dropdown again once the search has returned.
                            instantSearchHelper.forceHide()

                            // An error takes priority over any result list; only a null list with
                            // no error leads to the snackbar.
                            if (searchParameters.isError) {
                                (activity as? FindValueActivityComic)?.handleError(searchParameters)
                            } else if (searchResultList != null) {
                                listener?.searchFragmentDidFindResults(searchResultList)
                            } else {
                                // requireActivity throws if the fragment is no longer attached
                                // when the callback runs.
                                CLZSnackBar.showSnackBar(requireActivity(), "No results found for '$searchText'", BaseTransientBottomBar.LENGTH_SHORT)
                            }
                        }
                    }
                    return true
                }
                return true
            }
            return false
        })

        // The recycler view gets its adapter, layout manager and divider before the helper is
        // given its container.
        binding.instantSearch.instantSearchRecyclerView.adapter = instantSearchAdapter
        binding.instantSearch.instantSearchRecyclerView.layoutManager = LinearLayoutManager(context)
        binding.instantSearch.instantSearchRecyclerView.addItemDecoration(
            DividerItemDecoration(view.context, 1, 2)
        )

        // The cast assumes the layout's root is a FrameLayout and throws otherwise.
        val rootView = view as FrameLayout
        val searchBar = binding.searchBar
        val instantSearchRecyclerViewContainer = binding.instantSearch.instantSearchRecyclerViewContainer

        // Links the helper to the root, the search bar, the dropdown container, the adapter and
        // the dimming view.
        instantSearchHelper.attach(
            _rootView = rootView,
            _searchBar = searchBar,
            _instantSearchRecyclerViewContainer = instantSearchRecyclerViewContainer,
            _adapter = instantSearchAdapter as InstantSearchAdapter<*, *>,
            _dimmingView = binding.instantSearchDimmingView
        )
    }

    /**
     * Returns silently when not attached to an activity; otherwise it hides the keyboard using the
     * content view's window token.
     */
    private fun hideKeyboard() {
        val activity = activity ?: return

        val inputManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.hideSoftInputFromWindow(activity.findViewById<View>(android.R.id.content).windowToken, 0)
    }

    /**
     * Checks view first so the binding getter is not reached before the view exists.
     */
    fun getSearchBar(): TextInputEditText? {
        if (view == null) {
            return null
        }

        return binding.searchBar
    }

    /**
     * The fragment's root view is what gets resized; it is null while no view exists.
     */
    override fun getResizableView(): View? {
        return view
    }

    /**
     * Minimum size of 100 by 100 dp.
     */
    override fun getMinimumSizeDp(): Size {
        return Size(100, 100)
    }
}
