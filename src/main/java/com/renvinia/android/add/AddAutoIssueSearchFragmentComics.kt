/*
 * Runs an issue search from the search bar and lists the results. Pressing search or Enter
 * launches FindValueActivityComic.doSearch in the view's lifecycle scope, and its callback
 * replaces issueResults and refreshes the adapter. Tapping a row hands that result to the shared
 * sheet view model and opens ComicDetailBottomSheet. The sheet's add events come back through the
 * same model and go to addTabListener. binding exists only between onCreateView and onDestroyView,
 * so any code outside that window reaches views through a null check.
 */
package com.renvinia.android.add

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvinia.R
import com.renvinia.android.CLZApplicationComics
import com.renvinia.android.CoreSearchResult
import com.renvinia.android.CoreSearchResultComics
import com.renvinia.android.activity.AddAutoActivity
import com.renvinia.android.findvalue.FindValueActivityComic
import com.renvinia.android.search.CoreSearchParametersBase
import com.renvinia.javamobile.android.comics.databinding.AddIssueSearchBinding
import kotlinx.coroutines.launch

/**
 * The "Issue" add tab: the typed text is searched among the catalogue's issues (as find value's
 * issue search does); a chosen issue is shown in the detail sheet, whose add button adds it.
 */
class AddAutoIssueSearchFragmentComics : AddTabFragment() {

    /** One row that offers the service's completion of the typed text. */
    class SeriesSuggestViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val textView: TextView = view.findViewById(R.id.textView)
    }

    /**
     * Taken from the application instance when the fragment is constructed.
     */
    private val prefs = CLZApplicationComics.instance.prefs
    private val iapHelper = CLZApplicationComics.instance.iapHelper
    private val appConstants = CLZApplicationComics.instance.appConstants

    private var addTabListener: AddAutoActivity.AddTabListener? = null
    private var binding: AddIssueSearchBinding? = null
    /**
     * The rows shown. Each successful search replaces the whole list; before the first search the
     * list is empty.
     */
    private var issueResults: List<CoreSearchResultComics> = emptyList()
    /**
     * The number of searches in flight. Each search adds one before it starts and removes one in
     * its callback, and isLoading reports whether any remain.
     */
    private var loadingCount = 0

    /**
     * Scoped to the activity, so this fragment and the detail sheet share one instance. The sheet
     * reads its input from it and posts add events to it.
     */
    private val sheetSharedViewModel: ComicDetailBottomSheet.SharedViewModel by activityViewModels()

    private val adapter = object : RecyclerView.Adapter<InstantSearchResultViewHolderComics>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InstantSearchResultViewHolderComics =
            InstantSearchResultViewHolderComics.newInstantSearchViewHolder(parent)

        override fun onBindViewHolder(holder: InstantSearchResultViewHolderComics, position: Int) {
            val result = issueResults[position]
            holder.bindIssueResult(result)
            // Set again on every bind, so the listener captures the result at the row's current
            // position.
            holder.itemView.setOnClickListener { showBottomDetailSheetFor(result) }
        }

        override fun getItemCount(): Int = issueResults.size
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = AddIssueSearchBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return

        binding.recyclerView.layoutManager = LinearLayoutManager(view.context)
        binding.recyclerView.adapter = adapter
        // Searches on the keyboard's search action or on an Enter key-down. An empty query is
        // still consumed but starts no search. Any other action or key event returns false and is
        // left to the system.
        binding.searchBar.setOnEditorActionListener { textView, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                || event != null && event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_ENTER) {
                val query = textView.text.toString()
                if (query.isNotEmpty()) {
                    search(query)
                }
                true
            } else {
                false
            }
        }

        // Observed with the view's lifecycle, so delivery stops when the view is destroyed. Each
        // add event with content goes to the listener with default service options.
        sheetSharedViewModel.addEvent.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let {
                addTabListener?.shouldAddSearchResults(it.results, it.status, AddSearchResultsServiceOptions())
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun search(query: String) {
        // If the fragment is detached, nothing happens and the loading count stays unchanged.
        val context = context ?: return
        showLoading()
        viewLifecycleOwner.lifecycleScope.launch {
            FindValueActivityComic.doSearch(context, appConstants, prefs, CoreSearchParametersBase(context, iapHelper, prefs),
                prefs.currentClzCurrency, null, null, query) { response, results, _ ->
                hideLoading()
                // On an error the previous results stay on screen.
                if (response.isError) {
                    addTabListener?.handleResponseError(response)
                } else {
                    // A null result set becomes an empty list, which clears the rows.
                    issueResults = results ?: emptyList()
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    private fun showBottomDetailSheetFor(searchResult: CoreSearchResultComics) {
        // No sheet is opened while the fragment is detached or its child state is saved.
        if (!isAdded || childFragmentManager.isStateSaved) {
            return
        }
        // If a sheet is already open under this tag, a second tap opens no second one.
        if (childFragmentManager.findFragmentByTag("SearchResultBottomSheetFragment") !is ComicDetailBottomSheet) {
            // The input is set before the sheet is shown, so the sheet can read it when it starts.
            sheetSharedViewModel.setInput(searchResult, null, true)
            ComicDetailBottomSheet().show(childFragmentManager, "SearchResultBottomSheetFragment")
            // Runs the show at once, so a quick second tap already finds the sheet by its tag.
            childFragmentManager.executePendingTransactions()
        }
    }

    private fun showLoading() {
        loadingCount++
        addTabListener?.shouldShowLoading()
    }

    private fun hideLoading() {
        // Clamped at zero, so an extra hide at count 0 leaves 0 instead of going to -1.
        loadingCount = maxOf(0, loadingCount - 1)
        addTabListener?.shouldHideLoading()
    }

    override fun getAddTabTitle(): String = "Issue"

    override fun getAddActionForAnalytics(): String = "add_by_issue"

    override fun getFragment(): AddAutoIssueSearchFragmentComics = this

    override fun setAddTabListener(listener: AddAutoActivity.AddTabListener?) {
        addTabListener = listener
    }

    override fun popBackStack(): Boolean {
        // Returns false when the child back stack is empty or its state is saved. Otherwise it
        // pops one entry and returns true.
        if (!isAdded || childFragmentManager.isStateSaved || childFragmentManager.backStackEntryCount == 0) {
            return false
        }
        childFragmentManager.popBackStack()
        return true
    }

    override fun willBecomeActive() {
        addTabListener?.didChangeSelection(this)
    }

    override fun willBecomeInactive() {}

    override fun getNumberOfUnsavedBarcodeResults(): Int = 0

    override fun isInActionMode(): Boolean = false

    override fun setBlockScanning(block: Boolean) {}

    override fun setInstaSearchParameters(title: String?, barcode: String?) {
        val binding = binding ?: return
        // Only a non-empty title is used. For example, "Saga 12" is put into the search bar and
        // searched at once, while a null or empty title changes nothing.
        if (!title.isNullOrEmpty()) {
            binding.searchBar.setText(title)
            search(title)
        }
    }

    override fun clearSearchAndFocusKeyboard() {
        binding?.searchBar?.setText("")
        binding?.searchBar?.requestFocus()
    }

    override fun isLoading(): Boolean = loadingCount > 0

    /**
     * Once the activity has added results, the open detail sheet is dismissed.
     */
    override fun activityAddedSearchResults(coreSearchResultList: List<CoreSearchResult>) {
        dismissDetailsSheet()
    }

    override fun getOnboardingLeftMarginDp(): Int = 32

    override fun getOnboardingTopMarginDp(): Int = 4

    /**
     * Places the onboarding container in the tab's frame layout. If the view has been destroyed,
     * the container is not added anywhere.
     */
    override fun getFragmentForOnboarding(): OnboardingViewAddable = OnboardingViewAddable { container, _, _ ->
        binding?.onboardingFrameLayout?.addView(container)
    }

    override fun getGetOnboardingLayoutId(): Int = R.layout.addauto_onboarding_layout_left_up

    override fun getOnboardingText(): String = "Type a series title and issue number\nto find one comic."

    /**
     * Turned off for good by userDidDismissOnboardingView below.
     */
    override fun shouldShowOnboardingView(): Boolean = prefs.shouldShowAddAutoOnboardingIssueTab

    override fun userDidDismissOnboardingView() {
        prefs.shouldShowAddAutoOnboardingIssueTab = false
    }
}
