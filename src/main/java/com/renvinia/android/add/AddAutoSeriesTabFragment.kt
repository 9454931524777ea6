/*
 * Runs the series tab of the add screen: a title search list, plus a list of the chosen series'
 * issues in which the user selects what to add. In onCreate, the screen size picks one
 * LayoutManager: side by side with a draggable splitter on extra-large screens, or an issue list
 * pushed over the search on phones. Searches, picked suggestions and insta searches all end in the
 * same steps on the issue fragment: set the parent result and issues, setDefaultState, then
 * reload. Loading, errors, adding and full-cover requests go out through addTabListener, which the
 * host activity sets.
 */
package com.renvinia.android.add

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.renvinia.R
import com.renvinia.android.AppConstantsComics
import com.renvinia.android.CLZApplicationComics
import com.renvinia.android.ComicPrefs
import com.renvinia.android.CoreSearchResult
import com.renvinia.android.CoreSearchResultComics
import com.renvinia.android.activity.AddAutoActivity
import com.renvinia.android.edit.EditPrefillValuesComics
import com.renvinia.android.enums.CollectionStatus
import com.renvinia.android.iap.IapHelperComic
import com.renvinia.android.iap.License
import com.renvinia.android.search.CoreSearchParameters
import com.renvinia.android.search.CoreSearchParametersBase
import com.renvinia.android.search.CoreSearchParametersSeriesDetails
import com.renvinia.android.search.InstantSearchResult
import com.renvinia.android.search.InstantSearchResultComic
import com.renvinia.android.util.CLZResponse
import com.renvinia.android.util.FilePathHelper
import com.renvinia.android.util.Prefs
import com.renvinia.android.view.DraggableSplitView
import com.renvinia.android.view.DraggableSplitViewListener
import com.renvinia.android.view.DraggableSplitViewOrientation
import kotlinx.coroutines.launch

class AddAutoSeriesTabFragment : AddTabFragment() {
	/**
	 * Hides phone and tablet differences from the rest of the fragment. The fragment forwards its
	 * own onViewCreated and onDestroyView to it, and the title-search listener calls it when a
	 * search runs or a result is picked.
	 */
	interface LayoutManager {
		fun onViewCreated(parentView: View)
		fun onDestroyView()
		fun didSearch()
		/**
		 * Is true when the issue list should be emptied before a series is fetched. Otherwise the
		 * old issues stay visible until the new ones arrive.
		 */
		val shouldClearIssuesOnReload: Boolean
		fun showIssueFragment()
	}
	private lateinit var layoutManager: LayoutManager
	private lateinit var appConstants: AppConstantsComics
	private lateinit var filePathHelper: FilePathHelper
	private lateinit var prefs: ComicPrefs
	private lateinit var iapHelper: IapHelperComic
	private lateinit var titleSearchFragment: TitleSearchFragment
	private lateinit var issueFragment: AddAutoIssueThumbsFragment
	private lateinit var addSeriesRootFrameLayout: FrameLayout
	private var instaSearchTitle: String? = null
	private var instaSearchId: String? = null
	/**
	 * Is cleared once the keyboard has been shown, and also when the tab starts with hide-owned or
	 * an insta search runs. This makes the keyboard pop up at most once.
	 */
	private var shouldShowKeyboardOnTabActiveAndTitleSearchVisible = true

	var shouldOpenInstaSearch = false
	/**
	 * Is only read in onCreate, so the caller must set it before the fragment is created. It is
	 * then reset, so it applies once.
	 */
	var shouldStartWithHideOwned = false

	private val sheetSharedViewModel: ComicDetailBottomSheet.SharedViewModel by activityViewModels()
	override fun getOnboardingText(): String =
		"Find your series, then\ncheckbox the issues you own.\n\nUse the tabs at the top\nfor other ways to add comics!"
	override fun getGetOnboardingLayoutId(): Int = R.layout.addauto_onboarding_layout_left_up
	override fun getOnboardingLeftMarginDp(): Int = 32

	override fun getOnboardingTopMarginDp(): Int = 4

	private var isInstaSearching = false
	private var isActive = false

	/**
	 * Gives TABLET_LANDSCAPE or TABLET_PORTRAIT only for SCREENLAYOUT_SIZE_XLARGE screens; any
	 * smaller size gives PHONE. An extra-large screen with an orientation that is neither portrait
	 * nor landscape also stays PHONE.
	 */
	private fun determineLayout(): AddAutoTabFragment.Layout {
		var layout = AddAutoTabFragment.Layout.PHONE
		val screenSize = resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
		val orientation = resources.configuration.orientation
		if (screenSize >= Configuration.SCREENLAYOUT_SIZE_XLARGE && orientation == Configuration.ORIENTATION_LANDSCAPE) {
			layout = AddAutoTabFragment.Layout.TABLET_LANDSCAPE
		} else if (screenSize >= Configuration.SCREENLAYOUT_SIZE_XLARGE && orientation == Configuration.ORIENTATION_PORTRAIT) {
			layout = AddAutoTabFragment.Layout.TABLET_PORTRAIT
		}
		return layout
	}

	/**
	 * Shows search and issues together in a DraggableSplitView and stores the divider position per
	 * orientation in prefs.
	 */
	inner class TabletLayoutManagerSeries : LayoutManager, DraggableSplitViewListener {
		private lateinit var splitView: DraggableSplitView
		/**
		 * Is the key under which the splitter positions are saved and loaded in prefs.
		 */
		private val splitterId = "SPLITTER_ID_TITLE_TABLET_NEW"
		override val shouldClearIssuesOnReload = false

		override fun onViewCreated(parentView: View) {
			splitView = DraggableSplitView(parentView.context)
			splitView.setHorizontalDragView(
				LayoutInflater.from(splitView.context).inflate(R.layout.view_drag_horizontal, splitView, false)
			)
			splitView.setVerticalDragView(
				LayoutInflater.from(splitView.context).inflate(R.layout.view_drag_vertical, splitView, false)
			)
			// Adds each child only if it is not already there by tag, so restored fragments are
			// not added twice.
			if (childFragmentManager.findFragmentByTag(FRAGMENT_TAG_SEARCH) == null) {
				val transaction = childFragmentManager.beginTransaction()
				transaction.add(
					titleSearchFragment,
					FRAGMENT_TAG_SEARCH
				)
				transaction.commit()
			}
			if (childFragmentManager.findFragmentByTag(FRAGMENT_TAG_ISSUES) == null) {
				val transaction = childFragmentManager.beginTransaction()
				transaction.add(
					issueFragment,
					FRAGMENT_TAG_ISSUES
				)
				transaction.commit()
			}
			// Runs the adds at once, so both fragments are attached before their flags are set and
			// they are handed to the split view.
			childFragmentManager.executePendingTransactions()
			titleSearchFragment.searchResultsFragment.showHighlightedCells = true
			issueFragment.setHideBackButton(true)
			addSeriesRootFrameLayout.addView(splitView)
			splitView.orientation = DraggableSplitViewOrientation.VERTICAL
			splitView.setFirstController(titleSearchFragment)
			splitView.setSecondController(issueFragment)
			splitView.setListener(this)
			issueFragment.setShowHighlightedCells(true)
			// Hides the bars only while the issue pane has no series and no issues, which is the
			// state of a fresh screen.
			if (issueFragment.parentResult == null && issueFragment.issueResults.isEmpty()) {
				issueFragment.setHideTopBars(true)
			}
			val settings = prefs.getAddAutoSplitterSettingsForID(splitterId)
			if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
				// A value of -1f marks a position that was never saved, and then the split view
				// keeps its own default. For example, a saved spl1Portrait of 420f becomes
				// splitPosition 420 in portrait.
				if (settings != null && settings.spl1Portrait != -1f) {
					splitView.splitPosition = settings.spl1Portrait.toInt()
					splitView.requestLayout()
				}
			} else {
				if (settings != null && settings.spl1Landscape != -1f) {
					splitView.splitPosition = settings.spl1Landscape.toInt()
					splitView.requestLayout()
				}
			}
		}

		override fun onDestroyView() {
		}

		/**
		 * Empties the issue pane for each new title search, because the old series no longer
		 * matches the results.
		 */
		override fun didSearch() {
			issueFragment.setHideTopBars(true)
			issueFragment.setCantFindCellEnabled(false)
			issueFragment.setParentResult(null)
			issueFragment.setIssueResults(emptyList())
			issueFragment.setDefaultState()
			issueFragment.reload()
		}

		override fun showIssueFragment() {}
		override fun onDraggableSplitViewDidStartDragging(view: DraggableSplitView) {}
		override fun onDraggableSplitViewDidDrag(view: DraggableSplitView) {}
		/**
		 * Stores only the current orientation's value and keeps the other one. Dragging to 600 in
		 * landscape sets spl1Landscape to 600f and leaves spl1Portrait as it was.
		 */
		override fun onDraggableSplitViewDidEndDragging(view: DraggableSplitView) {
			val settings = prefs.getAddAutoSplitterSettingsForID(splitterId)
				?: Prefs.AddAutoSplitterSettings()
			if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
				settings.spl1Portrait = splitView.splitPosition.toFloat()
			} else {
				settings.spl1Landscape = splitView.splitPosition.toFloat()
			}
			prefs.setAddAutoSplitterSettingsForID(settings, splitterId)
		}
	}

	/**
	 * Shows one pane at a time: the title search fills the root frame, and the issue list is
	 * pushed over it on demand.
	 */
	inner class PhoneLayoutManagerSeries : LayoutManager {
		override fun onViewCreated(parentView: View) {
			if (childFragmentManager.findFragmentByTag(FRAGMENT_TAG_SEARCH) == null) {
				val transaction = childFragmentManager.beginTransaction()
				transaction.add(
					com.renvinia.javamobile.android.comics.R.id.addSeriesRootFrameLayout,
					titleSearchFragment,
					FRAGMENT_TAG_SEARCH
				)
				transaction.commit()
			}
			childFragmentManager.executePendingTransactions()
		}

		override fun onDestroyView() {}
		override fun didSearch() {}
		override val shouldClearIssuesOnReload: Boolean
			get() = true

		override fun showIssueFragment() {
			// Skips the push when the activity is gone or finishing. It also skips when state is
			// saved, because commit() after that throws IllegalStateException.
			if (activity == null || requireActivity().isFinishing) {
				return
			}
			if (childFragmentManager.isStateSaved) {
				return
			}
			val issuesFragment =
				childFragmentManager.findFragmentByTag(FRAGMENT_TAG_ISSUES)
			if (issuesFragment != null) {
				return  // Fragment is already added
			}
			val transaction = childFragmentManager.beginTransaction()
			// Puts the push on the back stack, so popBackStack returns to the search list. The
			// four animations are enter, exit, pop-enter and pop-exit.
			transaction.addToBackStack(null)
			transaction.setCustomAnimations(
				R.anim.push_left_in,
				R.anim.push_left_out,
				R.anim.push_right_in,
				R.anim.push_right_out
			)
			transaction.add(
				com.renvinia.javamobile.android.comics.R.id.addSeriesRootFrameLayout,
				issueFragment,
				FRAGMENT_TAG_ISSUES
			)
			transaction.commit()
			childFragmentManager.executePendingTransactions()
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		// Assigns the lateinit layoutManager before anything else, so it is set by the time
		// onViewCreated forwards to it.
		layoutManager = if (determineLayout() == AddAutoTabFragment.Layout.PHONE) {
			PhoneLayoutManagerSeries()
		} else {
			TabletLayoutManagerSeries()
		}
		super.onCreate(savedInstanceState)
		filePathHelper = (CLZApplicationComics.instance).filePathHelper
		prefs = (CLZApplicationComics.instance).prefs
		iapHelper = (CLZApplicationComics.instance).iapHelper
		appConstants = (CLZApplicationComics.instance).appConstants
		// Reuses a child fragment restored under the same tag, or makes a new one. In both cases
		// the listeners are attached again here, because listener fields are not restored with the
		// fragment.
		titleSearchFragment = childFragmentManager.findFragmentByTag(
			FRAGMENT_TAG_SEARCH
		) as? TitleSearchFragment ?: TitleSearchFragment()
		titleSearchFragment.listener = titleSearchFragmentListener
		issueFragment = childFragmentManager.findFragmentByTag(FRAGMENT_TAG_ISSUES)
			as? AddAutoIssueThumbsFragment ?: AddAutoIssueThumbsFragment()
		issueFragment.setCantFindCellEnabled(false)
		issueFragment.setListener(issuesFragmentListener)
		// Hands the one-shot hide-owned request to the issue fragment, then clears it. It also
		// turns off the first keyboard popup for this start.
		if (shouldStartWithHideOwned) {
			issueFragment.shouldStartWithHideOwned = true
			shouldStartWithHideOwned = false
			shouldShowKeyboardOnTabActiveAndTitleSearchVisible = false
		}
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		return inflater.inflate(com.renvinia.javamobile.android.comics.R.layout.add_series_root, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		addSeriesRootFrameLayout = view.findViewById(com.renvinia.javamobile.android.comics.R.id.addSeriesRootFrameLayout)
		layoutManager.onViewCreated(view)
		// Observes with viewLifecycleOwner, so the observer goes away with the view. Events that
		// are already handled yield null and are skipped, so one add from the detail sheet is
		// forwarded once.
		sheetSharedViewModel.addEvent.observe(viewLifecycleOwner) {
			val addActionEvent =
				it.getContentIfNotHandled()
			if (addActionEvent != null) {
				addTabListener?.shouldAddSearchResults(
					addActionEvent.results,
					addActionEvent.status,
					AddSearchResultsServiceOptions()
				)
			}
		}
	}

	override fun onDestroyView() {
		super.onDestroyView()
		layoutManager.onDestroyView()
	}

	/**
	 * Forwards issue-list actions to addTabListener. Calls made while no listener is set are
	 * dropped.
	 */
	private val issuesFragmentListener: AddAutoIssueThumbsFragment.Listener =
		object : AddAutoIssueThumbsFragment.Listener {
			override fun shouldShowCoverFullScreen(imageUrl: String, fromView: View) {
				addTabListener?.shouldShowFullCover(this@AddAutoSeriesTabFragment, imageUrl, fromView)
			}

			override fun didChangeSelection() {
			}

			override fun shouldAddSearchResults(
				searchResults: List<CoreSearchResult>,
				defaultStatus: CollectionStatus
			) {
				addTabListener?.shouldAddSearchResults(
					searchResults,
					defaultStatus,
					AddSearchResultsServiceOptions()
				)
			}

			override fun shouldShowAddAutoCollectionStatusDialogFragment(clickView: View) {
				addTabListener?.shouldShowAddAutoCollectionStatusDialogFragment(clickView)
			}

			override fun popUpLicenseDialog(license: License) {
				addTabListener?.shouldShowLicensePopUp(license)
			}

			override fun didSelectSearchResult(searchResult: CoreSearchResultComics) {
				showBottomDetailSheetFor(searchResult)
			}

			override fun didSelectAddManually() {
				val prefillValues = getEditPrefillValues()
				addTabListener?.showAddManually(prefillValues)
			}
		}

	private fun getEditPrefillValues(): EditPrefillValuesComics {
		// Prefills the manual add form with the current search query and an empty second value.
		return EditPrefillValuesComics(titleSearchFragment.searchQuery, "")
	}

	private var addTabListener: AddAutoActivity.AddTabListener? = null
	override fun getFragment(): AddAutoSeriesTabFragment {
		return this
	}

	override fun getNumberOfUnsavedBarcodeResults(): Int {
		return 0
	}

	/**
	 * Opens the detail sheet only if no sheet with this tag is shown, so repeated taps open only
	 * one. The input goes into the shared view model before show(), where the sheet can read it.
	 */
	private fun showBottomDetailSheetFor(searchResult: CoreSearchResultComics) {
		val sheetFragment =
			childFragmentManager.findFragmentByTag("SearchResultBottomSheetFragment")
		if (sheetFragment !is ComicDetailBottomSheet) {
			sheetSharedViewModel.setInput(searchResult, null, false)
			val fragment: ComicDetailBottomSheet = ComicDetailBottomSheet()
			fragment.show(childFragmentManager, "SearchResultBottomSheetFragment")
			childFragmentManager.executePendingTransactions()
		}
	}

	/**
	 * Needs a view and a pending id; the title is optional. A call from setInstaSearchParameters
	 * before the view exists keeps the values, and willBecomeActive tries again.
	 */
	private fun tryInstaSearch() {
		if (view == null) {
			return
		}
		if (instaSearchId == null) {
			return
		}
		val searchTitle = instaSearchTitle
		val instaSearchId = instaSearchId
		val context = context ?: return
		if (searchTitle != null) {
			titleSearchFragment.searchQuery = searchTitle
		}
		isInstaSearching = true
		titleSearchFragment.searchResultsFragment.showCantFind = false
		val initialParams = CoreSearchParametersBase(
			context,
			iapHelper,
			prefs
		)
		val parameters = CoreSearchParametersSeriesDetails(
			initialParams,
			instaSearchId!!,
			prefs.currentClzCurrency
		)
		// Clears the pending values before loading, so the same insta search does not run again
		// the next time the tab becomes active.
		this.instaSearchId = null
		instaSearchTitle = null
		shouldShowKeyboardOnTabActiveAndTitleSearchVisible = false
		// As for a picked suggestion: on phones the issue list is pushed for the series' issues.
		layoutManager.showIssueFragment()
		addTabListener?.shouldShowLoading()
		lifecycleScope.launch {
			this@AddAutoSeriesTabFragment.runInstaSearch(context, parameters)
		}
	}

	// Loads the series for the insta search and shows it with its issues
	private suspend fun runInstaSearch(context: Context, parameters: CoreSearchParameters) {
		InstantSearchResult.loadResults(context, parameters, resultLoadListener)
	}

	// Loads the series picked from the search-as-you-type list and shows it with its issues
	private suspend fun runSaytSearch(context: Context, parameters: CoreSearchParameters) {
		InstantSearchResult.loadResults(context, parameters, resultLoadListener)
	}

	// Loads the issues of the selected series into the issue list
	private suspend fun runSeriesDetailsSearch(
		context: Context,
		parameters: CoreSearchParameters,
		searchResult: CoreSearchResultComics
	) {
		// Uses its own listener instead of resultLoadListener, because the user already picked the
		// series: only the issue pane is filled, and the search list is left alone.
		InstantSearchResult.loadResults(context, parameters, object : InstantSearchResult.ResultLoadListener {
			override fun onLoading() {
			}

			override fun onStopLoading() {
				addTabListener?.shouldHideLoading()
			}

			override fun onComplete(searchResults: List<CoreSearchResult>, response: CLZResponse) {
				// Reports an error but still goes on. If there is no first result, or it is not a
				// comics result, the issue pane is left unchanged.
				if (response.isError) {
					addTabListener?.handleResponseError(response)
				}
				val details = searchResults.firstOrNull() as? CoreSearchResultComics ?: return
				issueFragment.setCantFindCellEnabled(true)
				issueFragment.setParentResult(searchResult)
				issueFragment.setIssueResults(details.subResults ?: emptyList())
				issueFragment.setDefaultState()
				issueFragment.reload()
			}
		})
	}

	/**
	 * Shows the keyboard on the first activation only, and not when an insta search is pending. It
	 * then tells the host the selection may have changed and runs any pending insta search.
	 */
	override fun willBecomeActive() {
		isActive = true
		if (shouldShowKeyboardOnTabActiveAndTitleSearchVisible) {
			shouldShowKeyboardOnTabActiveAndTitleSearchVisible = false
			if (instaSearchId == null) {
				tryShowSoftInputOnMainSearch()
			}
		}
		addTabListener?.didChangeSelection(this)
		tryInstaSearch()
	}

	override fun willBecomeInactive() {
		isActive = false
	}

	override fun getAddTabTitle(): String {
		return "Series"
	}

	override fun getAddActionForAnalytics(): String {
		return "add_by_title"
	}

	/**
	 * Links the search list to the issue pane: each search, suggestion or result choice here sets
	 * what the issue fragment shows.
	 */
	private val titleSearchFragmentListener: TitleSearchFragment.Listener =
		object : TitleSearchFragment.Listener {
			override fun didSearch() {
				// Allows the cannot-find cell again after a real search; picked suggestions and
				// insta searches turn it off.
				titleSearchFragment.searchResultsFragment.showCantFind = true
				layoutManager.didSearch()
				hideOnboardingView()
			}

			override fun didSelectSaytResult(saytResult: InstantSearchResultComic) {
				// Without a context, nothing is done: no issue push and no clearing.
				val context = context ?: return
				layoutManager.showIssueFragment()
				titleSearchFragment.searchResultsFragment.showCantFind = false
				// Empties the issue pane before the load starts, so issues of an earlier series do
				// not show while the suggestion's series loads.
				issueFragment.setCantFindCellEnabled(false)
				issueFragment.setParentResult(null)
				issueFragment.setIssueResults(emptyList())
				issueFragment.setDefaultState()
				issueFragment.reload()
				val initialParams = CoreSearchParametersBase(
					context,
					iapHelper,
					prefs
				)
				val parameters = saytResult.generateSearchParameters(initialParams, prefs)
				addTabListener?.shouldShowLoading()
				lifecycleScope.launch {
					this@AddAutoSeriesTabFragment.runSaytSearch(context, parameters)
				}
			}

			override fun didSelectSearchResult(searchResult: CoreSearchResultComics) {
				layoutManager.showIssueFragment()
				issueFragment.setParentResult(searchResult)
				issueFragment.setHideTopBars(false)
				val subResults = searchResult.subResults
				// Uses issues already attached to the result without a network call. For example,
				// a result with 3 issues shows them at once, while null or an empty list starts a
				// series-details fetch.
				if (subResults != null && subResults.isNotEmpty()) {
					issueFragment.setCantFindCellEnabled(true)
					issueFragment.setParentResult(searchResult)
					issueFragment.setIssueResults(subResults)
					issueFragment.setDefaultState()
					issueFragment.reload()
				} else {
					// Is false on tablets, so the old issues stay in the split pane until the
					// fetch finishes.
					if (layoutManager.shouldClearIssuesOnReload) {
						issueFragment.setCantFindCellEnabled(false)
						issueFragment.setIssueResults(emptyList())
						issueFragment.setDefaultState()
						issueFragment.reload()
					}
					val context = context ?: return
					val parameters = searchResult.getSearchParametersForSeriesDetails(
						context,
						iapHelper,
						prefs
					)
					addTabListener?.shouldShowLoading()
					lifecycleScope.launch {
						this@AddAutoSeriesTabFragment.runSeriesDetailsSearch(
							context,
							parameters,
							searchResult
						)
					}
				}
			}

			override fun showLoading() {
				addTabListener?.shouldShowLoading()
			}

			override fun hideLoading() {
				addTabListener?.shouldHideLoading()
			}

			override fun handleResponseError(response: CLZResponse) {
				addTabListener?.handleResponseError(response)
			}

			override fun didSelectAddManually() {
				val prefillValues = getEditPrefillValues()
				addTabListener?.showAddManually(prefillValues)
			}
		}

	/**
	 * Is shared by the insta search and the suggestion load. Errors are reported, and an empty
	 * result list leaves both panes as they were.
	 */
	private val resultLoadListener: InstantSearchResult.ResultLoadListener =
		object : InstantSearchResult.ResultLoadListener {
			override fun onComplete(searchResults: List<CoreSearchResult>, response: CLZResponse) {
				hideOnboardingView()
				val results = searchResults.toList()
				if (response.isError) {
					addTabListener?.handleResponseError(response)
				}
				if (results.isNotEmpty()) {
					// The first result is highlighted in the search list, and its issues fill the
					// issue pane. The search list is replaced with every comics result in the
					// response.
					titleSearchFragment.searchResultsFragment
						.highlightedSearchResult = results[0] as CoreSearchResultComics
					titleSearchFragment.searchResultsFragment.searchResults = results.filterIsInstance<CoreSearchResultComics>()
					val firstResult = results[0] as CoreSearchResultComics
					val subResults = firstResult.subResults ?: emptyList()
					issueFragment.setCantFindCellEnabled(true)
					issueFragment.setHideTopBars(false)
					issueFragment.setParentResult(firstResult)
					issueFragment.setIssueResults(subResults)
					issueFragment.setDefaultState()
					issueFragment.reload()
				}
			}

			override fun onLoading() {
				addTabListener?.shouldShowLoading()
			}

			override fun onStopLoading() {
				addTabListener?.shouldHideLoading()
			}
		}

	/**
	 * Manual adds need nothing from this tab, so nothing is done.
	 */
	override fun didAddManually() {
	}

	override fun setAddTabListener(listener: AddAutoActivity.AddTabListener?) {
		addTabListener = listener
	}

	override fun getFragmentForOnboarding(): TitleSearchFragment {
		return titleSearchFragment
	}

	override fun shouldShowOnboardingView(): Boolean {
		// Is cleared by userDidDismissOnboardingView, so the onboarding view stays away after it
		// is dismissed once.
		return prefs.shouldShowAddAutoOnboardingSeriesTab
	}

	override fun userDidDismissOnboardingView() {
		prefs.shouldShowAddAutoOnboardingSeriesTab = false
	}

	override fun clearSearchAndFocusKeyboard() {
	}

	override fun navigateToSearchable() {
	}

	/**
	 * This tab has no action mode and no scanning. These overrides return fixed values or do
	 * nothing.
	 */
	override fun isInActionMode(): Boolean {
		return false
	}

	/**
	 * Reports false here, whatever loads; loading is shown through addTabListener instead.
	 */
	override fun isLoading(): Boolean {
		return false
	}

	override fun setBlockScanning(shouldBlock: Boolean) {
	}

	/**
	 * Clears the selection on the added results, then refreshes the issue list's cells and bars so
	 * the cleared checkboxes and counts show. It also tells the host and closes any open detail
	 * sheet.
	 */
	override fun activityAddedSearchResults(searchResults: List<CoreSearchResult>) {
		for (searchResult in searchResults) {
			searchResult.deSelectAll()
		}
		issueFragment.refreshAllCells()
		issueFragment.updateTopBarsContent()
		issueFragment.updateSelectAllLinearLayout()
		issueFragment.updateBottomBarAndButtonVisibility()
		addTabListener?.didChangeSelection(this)
		dismissDetailsSheet()
	}

	/**
	 * Stores the values first, so a call made before the view exists or before the tab is active
	 * is kept for later.
	 */
	override fun setInstaSearchParameters(title: String?, id: String?) {
		instaSearchTitle = title
		instaSearchId = id
		tryInstaSearch()
	}

	/**
	 * Returns true only when a child back-stack entry was popped, such as the phone issue list. It
	 * returns false when the fragment is detached, its state is saved, or the stack is empty, so
	 * the caller can handle back itself.
	 */
	override fun popBackStack(): Boolean {
		if (!isAdded) {
			return false
		}
		if (childFragmentManager.isStateSaved) {
			return false
		}
		if (childFragmentManager.backStackEntryCount > 0) {
			childFragmentManager.popBackStack()
			return true
		}
		return false
	}

	private fun tryShowSoftInputOnMainSearch() {
		// Guards against calls made before onCreate has set the title fragment.
		if (this::titleSearchFragment.isInitialized) {
			titleSearchFragment.showSoftInputOnSearchBar()
		}
	}

	companion object {
		/**
		 * Both layout managers and onCreate find the child fragments by these tags, so they must
		 * stay the same everywhere.
		 */
		private const val FRAGMENT_TAG_SEARCH = "FRAGMENT_TAG_SEARCH"
		private const val FRAGMENT_TAG_ISSUES = "FRAGMENT_TAG_ISSUES"
	}
}
