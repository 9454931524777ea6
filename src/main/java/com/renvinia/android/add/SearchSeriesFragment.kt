/*
 * Runs a dialog where the user finds a comic series by title, with an instant-search dropdown
 * while typing and a full remote search on demand. onCreate must run first because it fills the
 * lateinit services and the InstantSearchHelper that onViewCreated attaches to the search bar,
 * recycler and adapter. A full search can start from the button, the keyboard search action or the
 * dropdown's show-all row, and each of these goes through search(). search() posts a query, parses
 * the XML reply and hands the comic results to a child results fragment. Picking a series, picking
 * a comic result or choosing can't-find reports to listener and dismisses the dialog.
 */
package com.renvinia.android.add

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvinia.CLZUtils
import com.renvinia.android.AppConstantsComics
import com.renvinia.android.CLZApplicationComics
import com.renvinia.android.CoreSearchResult
import com.renvinia.android.CoreSearchResultComics
import com.renvinia.android.edit.getStringValue
import com.renvinia.android.fragment.RoboORMSherlockDialogFragment
import com.renvinia.android.iap.IapHelper
import com.renvinia.android.search.CoreSearchParametersBase
import com.renvinia.android.search.CoreSearchParametersSearchSeriesTitle
import com.renvinia.android.search.InstantSearchManagerComics
import com.renvinia.android.search.InstantSearchResultComic
import com.renvinia.android.util.CLZResponse
import com.renvinia.android.util.Prefs
import com.renvinia.android.util.QueryExecutor
import com.renvinia.javamobile.android.comics.R
import org.apache.commons.lang3.StringUtils
import kotlinx.coroutines.launch

class SearchSeriesFragment : RoboORMSherlockDialogFragment(), CoreSearchResultsFragment.CoreSearchResultsFragmentListener 
{
    companion object {
        /**
         * Tag under which the child results fragment is added, so a recreated view finds and
         * reuses it instead of adding a second one.
         */
        const val FRAGMENT_TAG_SEARCH_RESULTS = "FRAGMENT_TAG_SEARCH_RESULTS"
        const val REQUEST_CODE: Int = 2349
    }

    // Made visible when search() starts a query and hidden once its results are delivered.
    var loadingFrameLayout: FrameLayout? = null
    var searchResultsFragment: CoreSearchResultsSeriesFragmentComics? = null
    // Receives the user's choice; when null, selections still dismiss the dialog but report
    // nothing.
    var listener: MissingBarcodeFragmentComics? = null

    lateinit var instantSearchHelper: InstantSearchHelper
    lateinit var appConstants: AppConstantsComics
    lateinit var prefs: Prefs
    private lateinit var iapHelper: IapHelper
    private var fragmentContainer: FrameLayout? = null
    private var searchBar: EditText? = null
    private var searchButton: Button? = null
    private var toolbar: Toolbar? = null
    // Set once the keyboard has been shown, so later resumes do not grab focus again.
    private var didFocusSearchBar = false
    private var instantSearchRecyclerView: RecyclerView? = null

    private val instantSearchAdapter: InstantSearchAdapter<InstantSearchResultComic, InstantSearchResultViewHolderComics> =
        object : InstantSearchAdapter<InstantSearchResultComic, InstantSearchResultViewHolderComics>() {
            override fun getTypedQuery(): String = this@SearchSeriesFragment.searchBar?.getText().toString()

            override fun getNewResultViewHolder(
                parent: ViewGroup
            ): InstantSearchResultViewHolderComics = InstantSearchResultViewHolderComics.newInstantSearchViewHolder(parent)

            override fun bindResult(
                holder: InstantSearchResultViewHolderComics,
                result: InstantSearchResultComic,
                searchTerm: String
            ) {
                holder.bindInstantSearchResult(result, searchTerm)
            }

            override fun didSelectResult(result: InstantSearchResultComic) {
                // A result without an id is reported with the series id "0".
                val seriesId = result.id ?: "0"

                listener?.didPickSeries(seriesId, result.title)
                dismiss()
            }

            // A given term is written into the bar so the bar matches the results shown; otherwise
            // the bar's current text is searched, or "" without a bar.
            override fun didSelectShowAll(searchTerm: String?) {
                var searchText: String = ""
                if (searchTerm != null) {
                    searchBar?.setText(searchTerm)
                    searchText = searchTerm
                } else {
                    searchText = searchBar?.let { it.getStringValue() } ?: ""
                }

                instantSearchHelper.forceHide()
                search(searchText)
            }
        }

    private fun showSearchKeyboard() {
        val imm = activity?.getSystemService(Activity.INPUT_METHOD_SERVICE) as? InputMethodManager
        // SHOW_IMPLICIT requests the keyboard without forcing it; this is called only after the
        // bar has taken focus.
        imm?.showSoftInput(searchBar, InputMethodManager.SHOW_IMPLICIT)
        didFocusSearchBar = true
    }

    // Unlike the keyboard action, this does not reject empty text, so an empty search string is
    // still sent.
    private fun onSearchButtonClicked(view: View?) {
        val search = searchBar?.let { it.getStringValue() }
        if (search != null) {
            search(search)
        }
    }

    private fun search(search: String) {
        val context: Context? = getContext()
        // A detached fragment has no context, so no search is started.
        if (context == null) {
            return
        }

        // The dropdown is hidden, focus cleared and the keyboard closed so the results list is not
        // covered.
        instantSearchHelper.forceHide()
        searchBar?.clearFocus()

        val imm = activity?.getSystemService(Activity.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(searchBar?.getWindowToken(), 0)

        val baseParameters = CoreSearchParametersBase(context, iapHelper,  prefs)

        val params = CoreSearchParametersSearchSeriesTitle(baseParameters, search)

        loadingFrameLayout?.setVisibility(View.VISIBLE)
        // Runs in the fragment's lifecycleScope, so the query is cancelled with the fragment. A
        // null response body is parsed as "", and only CoreSearchResultComics entries are passed
        // to the results fragment.
        lifecycleScope.launch {
            val queryResponse = QueryExecutor.mangledQuery(context, appConstants.connectUtilAppName, prefs, params.searchUrlString, params.xmlQueryString, CLZResponse.DefaultParser() )


            val searchResults = params.parseSearchResultsFromXml(queryResponse.result ?: "")

            searchResultsFragment?.setCoreItems(searchResults.filterIsInstance<CoreSearchResultComics>(), true)
            instantSearchHelper.forceHide()

            loadingFrameLayout?.setVisibility(View.GONE)
        } 
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        // The lateinit services are filled before any view callback uses them.
        iapHelper = CLZApplicationComics.getInstance().iapHelper
        prefs = CLZApplicationComics.getInstance().prefs
        appConstants = CLZApplicationComics.getInstance().appConstants

        instantSearchHelper = InstantSearchHelper(InstantSearchManagerComics())

        super.onCreate(savedInstanceState)
    }

    public override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_missing_barcode_search_series, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
        // The helper is detached from the destroyed views; onViewCreated attaches it again to the
        // new ones.
        instantSearchHelper.detach()
    }

    public override fun onResume() {
        super.onResume()

        // Prefers a 480x640 dp dialog, capped to 90% of the display on each axis. Example: if 480
        // dp converts to 1440 px on a 1080 px wide display, the cap is 972, so the width becomes
        // 972.
        var widthInPx = CLZUtils.convertDpToPixel(480).toDouble()
        var heightInPx = CLZUtils.convertDpToPixel(640).toDouble()

        val display = activity?.getWindowManager()?.getDefaultDisplay()

        val size = Point()
        display?.getSize(size)

        val maxWidth: Double = (0.9 * size.x)
        val maxHeight: Double = (0.9 * size.y)

        if (widthInPx > maxWidth) {
            widthInPx = maxWidth
        }

        if (heightInPx > maxHeight) {
            heightInPx = maxHeight
        }

        val params = dialog?.getWindow()?.getAttributes()
        params?.width = widthInPx.toInt()
        params?.height = heightInPx.toInt()
        dialog?.getWindow()?.setAttributes(params)

		// The dropdown is sized to 90% of the dialog width; a 972 px dialog gives 874 px after
		// truncation.
		instantSearchHelper.setCustomWidthPx((widthInPx * 0.9).toInt())

        // The keyboard is shown only on the first resume and only if the bar accepted focus, and
        // the request is posted 100 ms later instead of immediately.
        if (!didFocusSearchBar) {
            if (searchBar?.requestFocus() == true) {
                Handler().postDelayed(
                    { this.showSearchKeyboard() },
                    100
                )
            }
        }
    }

    public override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        fragmentContainer = view.findViewById(R.id.fragmentContainer)

        // After recreation the child results fragment already exists under its tag and is reused.
        searchResultsFragment = (getChildFragmentManager().findFragmentByTag(FRAGMENT_TAG_SEARCH_RESULTS) as? CoreSearchResultsSeriesFragmentComics)

        searchBar = view.findViewById(R.id.searchEditText)
        searchButton = view.findViewById(R.id.searchButton)
        toolbar = view.findViewById(R.id.toolbar)
        instantSearchRecyclerView = view.findViewById(R.id.recyclerView)
        toolbar?.setTitle("Find Series")
        
        
        // These match EditorInfo.IME_ACTION_SEARCH and IME_FLAG_NO_EXTRACT_UI: the keyboard shows
        // a search key and does not switch to the fullscreen edit mode.
        val IME_ACTION_SEARCH = 3
        val IME_FLAG_NO_EXTRACT_UI = 268435456

        searchBar?.setImeOptions(IME_FLAG_NO_EXTRACT_UI or IME_ACTION_SEARCH)
        searchBar?.setOnEditorActionListener(
            TextView.OnEditorActionListener { tv: TextView, actionId: Int, event: KeyEvent? ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (tv.getText() != null && StringUtils.isNotEmpty(tv.getText().toString())) {
                        val search = searchBar?.let { it.getStringValue() }
                        return@OnEditorActionListener if (search != null) {
                            search(search)
                            true
                        } else {
                            false
                        }
                    } else {
                        return@OnEditorActionListener true
                    }
                }

                false
            })
        

        // The child is created and committed with its tag only when none was found.
        if (searchResultsFragment == null) {
            searchResultsFragment = CoreSearchResultsSeriesFragmentComics()
            childFragmentManager.beginTransaction()
				.add(R.id.fragmentContainer, searchResultsFragment !!, FRAGMENT_TAG_SEARCH_RESULTS)
				.commit()
        }
        
        // Set on new and reused children alike, so result callbacks reach this dialog.
        searchResultsFragment?.setListener(this)
        
        searchButton?.setOnClickListener(View.OnClickListener { v: View? ->
            this.onSearchButtonClicked(
                v
            )
        })
        
        val frameLayout = view.findViewById<FrameLayout>(R.id.frameLayout)
        // The helper gets the dropdown container, the bar it watches, the list and the adapter;
        // the adapter's callbacks then drive picks and show-all searches.
        instantSearchHelper.attach(frameLayout, searchBar, instantSearchRecyclerView, instantSearchAdapter, null)
        instantSearchRecyclerView?.setAdapter(instantSearchAdapter)
        instantSearchRecyclerView?.setLayoutManager(LinearLayoutManager(getContext()))
		
        loadingFrameLayout = view.findViewById(R.id.loadingFrameLayout)
    }

    // The loading overlay is handled by search() itself, so the child's loading callbacks do
    // nothing.
    public override fun shouldShowLoadingScreen(
        searchResultsFragment: CoreSearchResultsFragment<*>
    ) {
    }

    public override fun shouldHideLoadingScreen(
        searchResultsFragment: CoreSearchResultsFragment<*>
    ) {
    }

    public override fun didSelectSearchResult(
        searchResultsFragment: CoreSearchResultsFragment<*>,
        result: CoreSearchResult?
    ) {
        // A result that is not a comic is ignored and the dialog stays open.
        val comic = result as? CoreSearchResultComics
		
		if(comic != null) {
			listener?.didPickSearchResult(this, comic)
			dismiss()
		}
    }

    public override fun didSelectCantFind(
        searchResultsFragment: CoreSearchResultsFragment<*>
    ) {
        dismiss()

        // The text is read from the retained view reference after dismiss and falls back to ""
        // when there is no bar.
        val searchString = searchBar?.let { it.getStringValue() } ?: ""
        listener?.didSelectCantFindWithQuery(searchString)
    }

    public override fun shouldShowFullCover(
        searchResultsFragment: CoreSearchResultsFragment<*>,
        url: String,
        view: View
    ) {
    }

    public override fun didChangeSelection(
        searchResultsFragment: CoreSearchResultsFragment<*>
    ) {
    }
}
