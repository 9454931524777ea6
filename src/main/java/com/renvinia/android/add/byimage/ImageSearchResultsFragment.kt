/*
 * Shows image-search results as a horizontal row of cover cards, with a details child fragment
 * below for the chosen result and add, queue and filter controls around them. Results arrive
 * through the activity-scoped SharedViewModel. Each change to its result list, or to the active
 * filter count, runs reload. reload orders barcode matches first, builds Cell lists with
 * compileCells, picks the filtered or full list and selects the first shown result. The adapter
 * reads only viewModel.currentCellsToDisplay, so that list is swapped before the adapter is
 * notified. User actions leave through Listener, and EventBus is registered only between onResume
 * and onPause.
 */
package com.renvinia.android.add.byimage

import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvinia.CLZUtils
import com.renvinia.android.CLZApplicationComics
import com.renvinia.android.CLZStringUtilsKt
import com.renvinia.android.ComicPrefs
import com.renvinia.android.CoreSearchResultComics
import com.renvinia.android.add.AddAutoAddButton
import com.renvinia.android.add.AddMenuDialogFragment
import com.renvinia.android.add.ComicSearchResultFragment
import com.renvinia.android.add.PicassoWebImagePopUpFragment
import com.renvinia.android.add.SearchResultFragment
import com.renvinia.android.database.ComicDatabase
import com.renvinia.android.enums.CollectionStatus
import com.renvinia.android.fragment.RoboORMSherlockFragment
import com.renvinia.android.util.ExtraSpaceHorizontalLinearLayoutManager
import com.renvinia.android.util.InitialPadding
import com.renvinia.android.util.ResourceHelper
import com.renvinia.android.util.doOnApplyWindowInsetsPadding
import com.renvinia.javamobile.android.comics.R
import com.renvinia.javamobile.android.comics.databinding.AddIssueThumbCellFindimageNewBinding
import com.renvinia.javamobile.android.comics.databinding.ImageSearchResultsFragmentBinding
import com.squareup.picasso.Picasso
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ImageSearchResultsFragment : RoboORMSherlockFragment() {

  companion object {
    private const val FRAGMENT_TAG_DETAILS = "FRAGMENT_TAG_DETAILS"

    private const val ITEM_VIEW_TYPE_RESULT = 0
    private const val ITEM_VIEW_TYPE_CANT_FIND = 1

    /**
     * Builds one result cell per search result, in input order, then always appends a single
     * can't-find cell, so the list is never empty. For example, 3 results give 4 cells, the last
     * of type ITEM_VIEW_TYPE_CANT_FIND with no result and matchesFilter false.
     */
    private fun compileCells(
      searchResults: List<CoreSearchResultComics>,
      filterSet: Set<ImageSearchFilter>,
    ): List<Cell> {
      val cells = mutableListOf<Cell>()
      for (searchResult in searchResults) {
        // With no filters nothing is marked, so filteredCells ends up equal to allCells. Otherwise
        // a cell is marked when any filter matches its edition; a null edition is tested as an
        // empty string.
        val matchesFilter =
          if (filterSet.isEmpty()) false
          else filterSet.any { it.matchesFilter(searchResult.issueEdition ?: "") }
        cells.add(Cell(ITEM_VIEW_TYPE_RESULT, searchResult, matchesFilter))
      }
      val cell = Cell(ITEM_VIEW_TYPE_CANT_FIND, null, false)
      cells.add(cell)
      return cells
    }

    /**
     * Adds the system bar bottom inset to the toolbar's initial bottom padding, not its current
     * one, so repeated inset dispatches do not stack. For example, 8px initial plus a 48px inset
     * gives 56px every time.
     */
    private fun applyBottomInsetsPadding(
      view: View,
      windowInsets: WindowInsetsCompat,
      initialPadding: InitialPadding,
    ) {
      val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
      view.updatePadding(bottom = initialPadding.bottom + insets.bottom)
    }
  }

  /**
   * Assigned in onCreate to the restored or newly added details fragment; every later use relies
   * on onCreate having run.
   */
  lateinit var comicResultFragment: ComicSearchResultFragment

  internal val database: ComicDatabase = CLZApplicationComics.instance.database
  internal val prefs: ComicPrefs = CLZApplicationComics.instance.prefs

  private val eventBus: EventBus = EventBus.getDefault()
  /**
   * Fixed at true, so updateBackgroundForSelection always styles the chosen card differently.
   */
  private val showHighlightedCells = true

  var listener: Listener? = null

  /**
   * Fragment-scoped, holding the cell lists and the current selection across configuration
   * changes.
   */
  internal val viewModel: MyViewModel by viewModels()
  private val sharedViewModel: SharedViewModel by activityViewModels()
  private val searchResultFragmentSharedViewModel: ComicSearchResultFragment.SharedViewModel
    by activityViewModels<ComicSearchResultFragment.SharedViewModel>()

  private var _binding: ImageSearchResultsFragmentBinding? = null
  /**
   * Valid only between onCreateView and onDestroyView; outside that window it throws, which is why
   * public methods check view == null first.
   */
  private val binding get() = _binding!!

  private lateinit var layoutManager: LinearLayoutManager

  /**
   * Created lazily with this fragment as owner and a custom factory; first touched when
   * onViewCreated starts observing it.
   */
  private val currentFiltersViewModel: CurrentFiltersViewHolder by lazy {
    ViewModelProvider(this, CurrentFiltersViewHolderProvider.factory).get(CurrentFiltersViewHolder::class.java)
  }

  // set when setShowTopBar is called before the view exists; applied in onViewCreated
  private var shouldShowTopBar: Boolean? = null

  /**
   * Reads every position straight from viewModel.currentCellsToDisplay instead of keeping its own
   * copy, so callers replace that list first and notify afterwards.
   */
  private val cardAdapter = object : androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
      return viewModel.currentCellsToDisplay.size
    }

    override fun getItemViewType(position: Int): Int {
      val cell = viewModel.currentCellsToDisplay[position]
      return cell.itemViewType
    }

    // Any view type other than a result gets the can't-find layout.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder {
      if (viewType == ITEM_VIEW_TYPE_RESULT) {
        val binding = AddIssueThumbCellFindimageNewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CardIssueViewHolder(binding)
      } else {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.add_issue_cantfind_cell_toppadding_new, parent, false)
        return CardCantFindViewHolder(view)
      }
    }

    override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
      val cell = viewModel.currentCellsToDisplay[position]
      if (cell.itemViewType == ITEM_VIEW_TYPE_RESULT) {
        bindIssueViewHolder(holder as CardIssueViewHolder, cell)
      } else if (cell.itemViewType == ITEM_VIEW_TYPE_CANT_FIND) {
        bindCantFindViewHolder(holder as CardCantFindViewHolder)
      }
    }

    // Cells without a search result are left unbound.
    private fun bindIssueViewHolder(holder: CardIssueViewHolder, cell: Cell) {
      val binding = holder.binding
      val searchResult = cell.searchResult
      if (searchResult == null) return
      holder.searchResult = searchResult
      binding.issueNumberTextView.text = searchResult.fullIssueNumber
      binding.dateTextView.text = CLZStringUtilsKt.getTwoLinePrettyDate(searchResult.issueDateYear, searchResult.issueDateMonth, searchResult.issueDateDay)
      binding.issueInfoTextView.text = searchResult.issueEdition

      // Tapping makes this result the selection in both the details fragment and the view model.
      // The visible cards are then restyled in place.
      binding.root.setOnClickListener {
        comicResultFragment.searchResult = searchResult
        viewModel.chosenSearchResult = searchResult

        // refresh the selection backgrounds of the visible cells without rebinding them
        updateCellSelectionBackgrounds()
        holder.updateBackgroundForSelection()
      }

      // Clears the image and cancels any pending Picasso load on this recycled ImageView, so an
      // earlier slower request cannot land on the card now showing a different result.
      binding.imageView.setImageResource(0)
      val imageUrlString = searchResult.coverMedium2x
      Picasso.get().cancelRequest(binding.imageView)
      if (imageUrlString != null && imageUrlString.isNotEmpty()) {
        Picasso.get().load(imageUrlString).into(binding.imageView, null)
      } else {
        Picasso.get().load(com.renvinia.R.drawable.cover_placeholder_large).into(binding.imageView, null)
      }

      binding.topTextView.visibility = View.VISIBLE
      binding.topTextView.text = searchResult.seriesTitle

      // The exists status of the result for the current collection hash sets the colour of the
      // issue number background.
      val existsStatus = searchResult.getExistsStatus(database, true, prefs.currentCollectionHash)
      binding.issueNumberTextView.setColorsCollectionStatusBackground(prefs.currentTheme.themeTint, existsStatus)

      // Counts only cells that carry a result, so the trailing can't-find cell does not count
      // toward the popularity bar threshold.
      val hasMultipleSearchResults = getCurrentNumberOfShownSearchResults() > 1
      if (hasMultipleSearchResults) {
        binding.popularityBarLayout.visibility = View.VISIBLE
      } else {
        binding.popularityBarLayout.visibility = View.GONE
      }
      binding.cloudCountProgressIndicator.max = 100
      // Progress is this result's integer percent share of the cloud counts of all displayed
      // cells, with a zero total giving 0. For example, counts 30 and 90 give a total of 120, so
      // the first card shows 3000 / 120 = 25.
      binding.cloudCountProgressIndicator.setProgressCompat(if (getTotalCloudCount() <= 0) 0 else searchResult.cloudCount.times(100) / this@ImageSearchResultsFragment.getTotalCloudCount(), false)

      // A recycled holder may still carry another card's selection styling, so it is recomputed
      // for this result on every bind.
      holder.updateBackgroundForSelection()
    }

    // The click listener is set on every bind and forwards to the listener's manual-add request.
    private fun bindCantFindViewHolder(holder: CardCantFindViewHolder) {
      val textView = holder.textView
      textView.setOnClickListener {
          listener?.shouldShowAddManually()
      }
    }

  }

  /**
   * Inner so it can compare its result with viewModel.chosenSearchResult.
   */
  inner class CardIssueViewHolder(val binding: AddIssueThumbCellFindimageNewBinding) : androidx.recyclerview.widget.RecyclerView.ViewHolder(binding.root) {
    var searchResult: CoreSearchResultComics? = null

    /**
     * Selected cards get the selected background, selection edges, bold title, full opacity and
     * 2dp/0dp margins. Others get 8dp/2dp margins and dimmed parts. Selection is tested with == on
     * CoreSearchResultComics, so it follows that class's equals. The layout params are reassigned
     * so the margin change is applied.
     */
    fun updateBackgroundForSelection() {
      val textColorId: Int

      if (showHighlightedCells && searchResult == viewModel.chosenSearchResult) {
        this.itemView.setBackgroundResource(com.renvinia.R.drawable.image_search_result_cell_background_selected)
        binding.topSelectionView.visibility = View.VISIBLE
        binding.leftSelectionView.visibility = View.VISIBLE
        binding.rightSelectionView.visibility = View.VISIBLE

        val layoutParams = itemView.layoutParams as RecyclerView.LayoutParams
        layoutParams.topMargin = CLZUtils.convertDpToPixel(2)
        layoutParams.bottomMargin = CLZUtils.convertDpToPixel(0)
        itemView.layoutParams = layoutParams

        binding.topTextView.typeface = Typeface.DEFAULT_BOLD
        textColorId = ResourceHelper.getColorForAttr(itemView.context, android.R.attr.textColorPrimary)
        binding.issueNumberTextView.alpha = 1f
        binding.cloudCountProgressIndicator.alpha = 1f
        binding.thumbsUpImageView.alpha = 1f
      } else {
        this.itemView.setBackgroundResource(com.renvinia.R.drawable.image_search_result_cell_background)
        binding.topSelectionView.visibility = View.GONE
        binding.leftSelectionView.visibility = View.GONE
        binding.rightSelectionView.visibility = View.GONE

        val layoutParams = itemView.layoutParams as RecyclerView.LayoutParams
        layoutParams.topMargin = CLZUtils.convertDpToPixel(8)
        layoutParams.bottomMargin = CLZUtils.convertDpToPixel(2)
        itemView.layoutParams = layoutParams

        binding.topTextView.typeface = Typeface.DEFAULT
        textColorId = ResourceHelper.getColorForAttr(itemView.context, com.renvinia.R.attr.themedInactiveCardViewCellTextColor)
        binding.issueNumberTextView.alpha = 0.7f
        binding.cloudCountProgressIndicator.alpha = 0.45f
        binding.thumbsUpImageView.alpha = 0.45f
      }

      binding.topTextView.setTextColor(textColorId)
      binding.dateTextView.setTextColor(textColorId)
      binding.issueInfoTextView.setTextColor(textColorId)
    }
  }

  /**
   * The link text is underlined once, when the holder is created, by adding the underline flag to
   * its paint flags.
   */
  class CardCantFindViewHolder(view: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(view) {
    val textView: TextView = view.findViewById(R.id.textView)

    init {
      textView.paintFlags = textView.paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }
  }

  private val addButtonListener = object :
    AddAutoAddButton.AddAutoAddButtonInterface {
    // Adds the chosen result with the button's current collection status, and does nothing while
    // no result is chosen.
    override fun addButtonPushed(addButton: AddAutoAddButton) {
      val searchResult = viewModel.chosenSearchResult
      if (searchResult != null) {
        listener?.shouldAddSearchResult(searchResult, addButton.collectionStatus)
      }
    }

    override fun addButtonOptionButtonPushed() {
      // Showing a dialog after the state is saved throws IllegalStateException, so the menu opens
      // only while attached, unsaved and with a view, which the binding access also needs.
      if (isAdded && !childFragmentManager.isStateSaved && view != null) {
        val dialog = AddMenuDialogFragment().apply {
          source = binding.addAutoAddButton
          listener = addMenuDialogFragmentListener
          currentCollectionStatus = prefs.addAutoCollectionStatus
        }
        dialog.show(childFragmentManager, "FRAGMENT_TAG_ADDMENU_DIALOGFRAGMENT")
      }
    }

  }

  private val addMenuDialogFragmentListener = object :
    AddMenuDialogFragment.Listener {
    // Saves the pick and posts ChangeAddModeEvent so subscribers update their add buttons, then
    // refreshes this one directly. Dismissal allows state loss, so it does not throw after the
    // state has been saved.
    override fun addMenuDialogFragmentDidPickCollectionStatus(fragment: AddMenuDialogFragment, collectionStatus: CollectionStatus) {
      prefs.addAutoCollectionStatus = collectionStatus
      EventBus.getDefault().post(AddAutoAddButton.ChangeAddModeEvent())
      fragment.dismissAllowingStateLoss()
      updateAddAutoButton()
    }

  }

  /**
   * Handed to the details fragment in onCreate; popups it asks for are shown on this fragment's
   * child fragment manager.
   */
  private val detailListener = object : SearchResultFragment.Listener {
    override fun shouldShowCoverPopUp(imageUrlString: String) {
      val dialog = PicassoWebImagePopUpFragment().apply {
        this.imageUrlString = imageUrlString
      }
      dialog.show(childFragmentManager, "PicassoWebImagePopUpFragment")
    }

    override fun shouldLoadBackdrop(backdropUrlString: String) {
      if (backdropUrlString != null) {
        Picasso.get().load(backdropUrlString).into(binding.backdropImageView, null)
      } else {
        binding.backdropImageView.setImageResource(0)
      }
    }

    override fun didUpdateLayout(view: View) {
    }
  }

  /**
   * Delegates to the details fragment, so it needs onCreate to have run.
   */
  val coverImageView: ImageView
    get() {
      return comicResultFragment.coverImageView
    }

  val showQueueButton: FrameLayout
    get() {
      return binding.showQueueButton
    }

  /**
   * Sums cloudCount over the displayed cells; the can't-find cell adds 0. With filtering on,
   * hidden results are left out of the total.
   */
  fun getTotalCloudCount(): Int {
    var total = 0
    for (cell in viewModel.currentCellsToDisplay) {
      total += cell.searchResult?.cloudCount ?: 0
    }
    return total
  }

  fun getCurrentNumberOfShownSearchResults(): Int {
    return viewModel.currentCellsToDisplay.filter { it.searchResult != null }.size
  }

  /**
   * The number of results hidden by the filter: results in all cells minus results displayed. For
   * example, 5 results with 2 filtered out gives 2.
   */
  fun getNumberOfFilteredSearchResult(): Int {
    return viewModel.allCells.filter { it.searchResult != null }.size - viewModel.currentCellsToDisplay.filter { it.searchResult != null }.size
  }

  /**
   * Reports true when there is no view, so a missing view counts as scrolled to the top.
   */
  fun isAtTop(): Boolean {
    if (view == null) {
      return true
    }
    val scrollY = binding.rootScrollView.scrollY
    return ( scrollY == 0 )
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // After recreation the child fragment manager restores the details fragment, so it is found by
    // tag and reused. Otherwise a new one is added with commitNow, so it exists before the
    // listener is attached below.
    val detailFragment = childFragmentManager.findFragmentByTag(FRAGMENT_TAG_DETAILS) as? ComicSearchResultFragment ?: run {
      val fragment = ComicSearchResultFragment()
      childFragmentManager.beginTransaction()
        .add(R.id.detailsFrameLayout, fragment, FRAGMENT_TAG_DETAILS)
        .commitNow()
      fragment
    }
    comicResultFragment = detailFragment
    // Set on every creation, including after a restore, since the listener is not kept with the
    // restored fragment.
    comicResultFragment.listener = detailListener
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    _binding = ImageSearchResultsFragmentBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Cleared so the fragment holds no views after its view is destroyed; binding throws from here
    // on.
    _binding = null
  }

  /**
   * Receives add-mode changes posted while this fragment is resumed, including the one it posts
   * itself.
   */
  @Suppress("UNUSED_PARAMETER")
  @Subscribe
  fun onEvent(event: AddAutoAddButton.ChangeAddModeEvent) {
    updateAddAutoButton()
  }

  override fun onPause() {
    super.onPause()
    eventBus.unregister(this)
  }

  override fun onResume() {
    super.onResume()
    // The queue may have changed while paused, so the badge is refreshed before the fragment
    // starts listening again.
    updateQueueCountIndicator(listener?.getNumberOfQueuedSearchResults() ?: 0)
    eventBus.register(this)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    val recyclerView = binding.searchResultsRecyclerView
    recyclerView.adapter = cardAdapter
    // reload scrolls through this field, so it must be set before any observer below can call
    // reload.
    layoutManager = ExtraSpaceHorizontalLinearLayoutManager(view.context)
    recyclerView.layoutManager = layoutManager

    binding.addAutoAddButton.addButtonListener = addButtonListener
    updateAddAutoButton()
    binding.addToQueueButton.setOnClickListener {
      val searchResult = viewModel.chosenSearchResult
      if (searchResult != null) {
        listener?.shouldAddToQueue(searchResult)
      }
    }

    binding.bottomToolbar.doOnApplyWindowInsetsPadding { v, windowInsets, initialPadding ->
      applyBottomInsetsPadding(v, windowInsets, initialPadding)
    }

    // Applies a top bar request that arrived before the view existed.
    shouldShowTopBar?.let {
      setShowTopBar(it)
    }

    binding.showQueueButton.setOnClickListener {
      listener?.shouldShowQueue()
    }

    updateQueueCountIndicator(listener?.getNumberOfQueuedSearchResults() ?: 0)

    // The details area stays hidden until search results have been supplied.
    if( sharedViewModel.searchResults.value != null ) {
      binding.detailsFrameLayout.visibility = View.VISIBLE
    } else {
      binding.detailsFrameLayout.visibility = View.GONE
    }

    searchResultFragmentSharedViewModel.setShouldShowSeriesLink(true)

    // Tied to viewLifecycleOwner, so forwarding stops when the view is destroyed. The request key
    // is kept, so the parent's listener for that key receives the same result.
    childFragmentManager.setFragmentResultListener(ComicSearchResultFragment.RESULT_KEY, viewLifecycleOwner, { requestKey, bundle ->
      // pass the details fragment's result on to the parent
      parentFragmentManager.setFragmentResult(requestKey, bundle)
    })

    binding.filterButton.setOnClickListener { listener?.filterButtonClicked() }
    binding.filteredTextView.setOnClickListener {  listener?.showAllResultsClicked() }

    sharedViewModel.topText.observe(viewLifecycleOwner) {
      binding.instructionsTextView.text = it
    }

    sharedViewModel.bottomText.observe(viewLifecycleOwner) {
      // An empty bottom text hides the filtered note entirely instead of leaving a blank line.
      if (it.isEmpty()) {
        binding.filteredTextView.text = null
        binding.filteredTextView.visibility = View.GONE
      } else {
        binding.filteredTextView.text = it
        binding.filteredTextView.visibility = View.VISIBLE
      }
    }

    binding.filterButton.visibility = View.VISIBLE
    // A null count is treated as 0; the badge shows only for a positive count.
    sharedViewModel.numFiltersActive.observe(viewLifecycleOwner) {
      val numFilters = it ?: 0
      binding.numFiltersTextView.text = numFilters.toString()
      if (numFilters > 0) {
        binding.numFiltersTextView.visibility = View.VISIBLE
      } else {
        binding.numFiltersTextView.visibility = View.GONE
      }
    }

    // LiveData also delivers its current value when observing starts, so reload runs once each
    // time the view is created, even with no new results.
    sharedViewModel.searchResults.observe(viewLifecycleOwner) {
      reload()
    }

    // Any change of the active filter count turns filtering back on and rebuilds the cells with
    // the current filter set.
    currentFiltersViewModel.numFiltersActive.observe(viewLifecycleOwner) {
      sharedViewModel.filterEnabled.value = true
      reload()
    }
  }

  /**
   * Rebuilds the cell lists from the shared results, refreshes the adapter and selects the first
   * shown result, replacing any earlier pick. Observers of the shared results and the filter count
   * call it.
   */
  fun reload() {
    // nothing to update while the view doesn't exist
    if (view == null) return

    val foundBarcode = sharedViewModel.foundBarcode.value
    var searchResults = sharedViewModel.searchResults.value

    // Each reload starts the row from its first card.
    layoutManager.scrollToPosition(0)

    // With no results yet, the previous cell lists are kept and only redisplayed.
    if (searchResults != null) {
      // Stable partition: results whose barcode starts with the found barcode come first, the rest
      // follow, each group keeping its order. For example, barcode "123" with results barcoded
      // 999, 12345 and 1230 gives 12345, 1230, 999.
      if (!foundBarcode.isNullOrEmpty()) {
        val searchResultsSorted = mutableListOf<CoreSearchResultComics>()
        val searchResultsOthers = mutableListOf<CoreSearchResultComics>()
        for (searchResult in searchResults) {
          if (searchResult.barcode?.startsWith(foundBarcode) == true) {
            searchResultsSorted.add(searchResult)
          } else {
            searchResultsOthers.add(searchResult)
          }
        }
        searchResults = searchResultsSorted + searchResultsOthers
      }
      // Filtered cells drop those that matched a filter; the can't-find cell is never marked, so
      // it ends both lists.
      viewModel.allCells = compileCells(searchResults, prefs.imageSearchFilterSet)
      viewModel.filteredCells = viewModel.allCells.filterNot { it.matchesFilter }
      val filterEnabled = sharedViewModel.filterEnabled.value ?: false
      viewModel.currentCellsToDisplay = if (filterEnabled) viewModel.filteredCells else viewModel.allCells
    }

    cardAdapter.notifyDataSetChanged()
    val currentSearchResults = viewModel.currentCellsToDisplay.mapNotNull { it.searchResult }
    // The toolbar becomes INVISIBLE rather than GONE when nothing is shown, so it keeps its space
    // in the layout.
    if (currentSearchResults.isNotEmpty()) {
      binding.bottomToolbar.visibility = View.VISIBLE
      binding.detailsFrameLayout.visibility = View.VISIBLE
      comicResultFragment.searchResult = currentSearchResults[0]
      viewModel.chosenSearchResult = currentSearchResults[0]
      comicResultFragment.showUi()
    } else {
      binding.bottomToolbar.visibility = View.INVISIBLE
      comicResultFragment.hideUi()
    }
    // Shown counts displayed results, hidden those removed by the filter. For example, 5 results
    // with 2 matching a filter and filtering on give 3 shown and 2 hidden.
    val shown = viewModel.currentCellsToDisplay.filter { it.searchResult != null }.size
    val hidden = viewModel.allCells.filter { it.searchResult != null }.size - shown
    listener?.didUpdateSearchResults(shown, hidden)
    val comicSearchResultFragmentView = comicResultFragment.view
    if (shown == 0) {
      comicSearchResultFragmentView?.visibility = View.GONE
    } else {
      comicSearchResultFragmentView?.visibility = View.VISIBLE
    }
  }

  /**
   * Does nothing without a view.
   */
  fun scrollToTop() {
    if (view == null) return
    binding.rootScrollView.smoothScrollTo(0, 0)
  }

  /**
   * Without a view the request is stored for onViewCreated. Otherwise the top bar is shown or
   * hidden, and the scroll view gets 48dp top padding with clipToPadding off, so content can
   * scroll under that padding.
   */
  fun setShowTopBar(shouldShowTopBar: Boolean) {
    if (view == null) {
      this.shouldShowTopBar = shouldShowTopBar
      return
    }

    if (shouldShowTopBar) {
      binding.topBarLayout.visibility = View.VISIBLE
      binding.rootScrollView.clipToPadding = false
      binding.rootScrollView.setPadding(binding.rootScrollView.paddingLeft, CLZUtils.convertDpToPixel(48), binding.rootScrollView.paddingRight, binding.rootScrollView.paddingBottom)
    } else {
      binding.topBarLayout.visibility = View.GONE
      binding.rootScrollView.clipToPadding = false
      binding.rootScrollView.setPadding(binding.rootScrollView.paddingLeft, CLZUtils.convertDpToPixel(48), binding.rootScrollView.paddingRight, binding.rootScrollView.paddingBottom)
    }
  }

  /**
   * Switches to all cells without rebuilding them or changing the selection. filteredCells holds
   * the same Cell instances as allCells, so the identity-based DiffUtil sees only the hidden cells
   * as insertions and animates them in.
   */
  fun showAllResults() {
    sharedViewModel.filterEnabled.value = false
    val oldList = viewModel.currentCellsToDisplay
    viewModel.currentCellsToDisplay = viewModel.allCells
    val diffUtilCallBack = DiffUtilCallBack(oldList, viewModel.allCells)
    DiffUtil.calculateDiff(diffUtilCallBack).dispatchUpdatesTo(cardAdapter)
    val shown = viewModel.currentCellsToDisplay.filter { it.searchResult != null }.size
    val hidden = viewModel.allCells.filter { it.searchResult != null }.size - shown
    listener?.didUpdateSearchResults(shown, hidden)
    val comicSearchResultFragmentView = comicResultFragment.view

    if (shown == 0) {
      comicSearchResultFragmentView?.visibility = View.GONE
    } else {
      comicSearchResultFragmentView?.visibility = View.VISIBLE
    }
    // Every card is rebound, because the shown count and cloud total used in binding have changed
    // for the old cards too.
    cardAdapter.notifyItemRangeChanged(0, viewModel.currentCellsToDisplay.size)
  }

  /**
   * Restyles only holders that are currently laid out; off-screen positions give no holder, and
   * the can't-find holder fails the as? cast, so both are skipped.
   */
  fun updateCellSelectionBackgrounds() {
    for (i in 0..viewModel.currentCellsToDisplay.size) {
      val holder = binding.searchResultsRecyclerView.findViewHolderForAdapterPosition(i) as? CardIssueViewHolder
      holder?.updateBackgroundForSelection()
    }
  }

  /**
   * Does nothing without a view; a count of zero or less hides the badge.
   */
  fun updateQueueCountIndicator(queueCount: Int) {
    if (view == null) return

    val queueBackCount = queueCount
    if (queueBackCount > 0) {
      binding.numQueueTextView.text = queueBackCount.toString()
      binding.numQueueTextView.visibility = View.VISIBLE
    } else {
      binding.numQueueTextView.text = ""
      binding.numQueueTextView.visibility = View.GONE
    }
  }

  /**
   * Reads binding, so it needs the view; the button text is built for a quantity of 1 and the
   * saved status.
   */
  private fun updateAddAutoButton() {
    binding.addAutoAddButton.collectionStatus = prefs.addAutoCollectionStatus
    binding.addAutoAddButton.setButtonText(AddAutoAddButton.getDefaultAddAutoButtonStringFor(1, prefs.addAutoCollectionStatus))
  }

  /**
   * After reload or showAllResults, currentCellsToDisplay is either allCells or filteredCells
   * itself, and chosenSearchResult is the result of one of those cells.
   */
  class MyViewModel : ViewModel() {
    var chosenSearchResult: CoreSearchResultComics? = null
    var allCells: List<Cell> = listOf()
    var filteredCells: List<Cell> = listOf()
    var currentCellsToDisplay: List<Cell> = listOf()
  }

  /**
   * Activity-scoped inputs. A null searchResults means no search has run yet, so the details area
   * stays hidden. filterEnabled starts true, and foundBarcode, when non-empty, moves results with
   * matching barcodes to the front.
   */
  class SharedViewModel : ViewModel() {
    val topText = MutableLiveData<String>()
    val bottomText = MutableLiveData<CharSequence>()
    val numFiltersActive = MutableLiveData<Int>(0)
    val searchResults = MutableLiveData<List<CoreSearchResultComics>?>(null)
    val filterEnabled = MutableLiveData<Boolean>(true)
    val foundBarcode = MutableLiveData<String?>(null)
  }

  /**
   * Implemented by the host; every call here is made through a nullable reference, so nothing
   * happens while it is unset.
   */
  interface Listener {
    fun shouldShowAddManually()
    fun shouldShowQueue()
    fun shouldAddSearchResult(searchResult: CoreSearchResultComics, collectionStatus: CollectionStatus)
    fun shouldAddToQueue(searchResult: CoreSearchResultComics)
    fun didUpdateSearchResults(results: Int, filteredResults: Int)
    fun didSelectSearchResult(selectedSearchResult: CoreSearchResultComics)
    fun didSelectAddManually()
    fun getNumberOfQueuedSearchResults(): Int
    fun filterButtonClicked()
    fun showAllResultsClicked()
  }

  /**
   * Compares cells by identity for both checks, so one Cell instance held in both lists counts as
   * the same, unchanged item.
   */
  class DiffUtilCallBack(
    private val oldList: List<Cell>,
    private val newList: List<Cell>,
  ) : DiffUtil.Callback() {
    override fun getOldListSize(): Int = oldList.size
    override fun getNewListSize(): Int = newList.size
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
      return oldList[oldItemPosition] === newList[newItemPosition]
    }
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
      return oldList[oldItemPosition] === newList[newItemPosition]
    }
  }

  /**
   * searchResult is null only for the can't-find cell. DiffUtilCallBack uses identity, so equal
   * but separate Cell instances count as different items.
   */
  data class Cell(
    val itemViewType: Int,
    val searchResult: CoreSearchResultComics?,
    val matchesFilter: Boolean,
  )
}
