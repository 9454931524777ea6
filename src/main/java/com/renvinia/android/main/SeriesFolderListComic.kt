/*
 * Shows one folder's series as a RecyclerView list made of a search row, a totals row, an "all"
 * row, an optional "none" row, and then series rows that are either grouped under letter headers
 * or ordered by quantity. setFolderItems turns the folder's series items into a SeriesDataSet that
 * is sorted and split into letter buckets. updateLists then filters that set by the search text
 * and the completed filter and rebuilds cellsToDisplay before notifying the adapter. Highlight and
 * selection live in fields and are pushed to the bound view holders. Highlight or scroll requests
 * made before the view has a size are stored and replayed from a layout-change listener.
 */
package com.renvinia.android.main

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.renvinia.CLZStringUtils
import com.renvinia.CLZUtils
import com.renvinia.android.CLZApplicationComics
import com.renvinia.android.ComicPrefs
import com.renvinia.android.activity.BreadCrumbData
import com.renvinia.android.activity.FolderItemController
import com.renvinia.android.activity.MainLayoutActivity
import com.renvinia.android.add.PreloadingLinearLayoutManager
import com.renvinia.android.database.ComicDatabase
import com.renvinia.android.folder.Folder
import com.renvinia.android.folder.FolderItem
import com.renvinia.android.folder.FolderItemSeries
import com.renvinia.android.folder.FolderItemSortOption
import com.renvinia.android.folder.NoneFolderItemSeries
import com.renvinia.android.fragment.CollectibleListFragment
import com.renvinia.android.fragment.RoboORMSherlockFragment
import com.renvinia.android.service.LazyCoverLoaderComics
import com.renvinia.android.util.dismissKeyboardAndReleaseFocus
import com.renvinia.android.util.doOnApplyWindowInsetsPadding
import com.renvinia.android.util.onRightDrawableClicked
import com.renvinia.android.view.DividerItemDecoration
import com.renvinia.android.view.RFastScroller
import com.renvinia.android.view.ResizableController
import com.renvinia.android.view.Size
import com.renvinia.databinding.FolderitemListHeaderSearchBinding
import com.renvinia.databinding.FolderitemListHeaderTotalscellBinding
import com.renvinia.databinding.ListheaderviewDingesBinding
import com.renvinia.javamobile.android.comics.R
import com.renvinia.javamobile.android.comics.databinding.SeriesAllComicsBinding
import com.renvinia.javamobile.android.comics.databinding.SerieslistviewitemBinding
import com.renvinia.javamobile.android.comics.databinding.SerieslistviewitemNoneBinding
import gnu.trove.list.TIntList
import gnu.trove.list.array.TIntArrayList
import java.util.Collections
import java.util.Locale
import kotlin.math.abs
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SeriesFolderListComic :
    RoboORMSherlockFragment(),
    MainLayoutActivity.SelectionModeFragment,
    FolderTopBarListener,
    ResizableController,
    FolderItemController {
    /**
     * At most three coroutines dispatched here run at the same time, sharing the IO pool.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    internal val backgroundDispatcher: CoroutineDispatcher = Dispatchers.IO.limitedParallelism(3)

    /**
     * Read once, when the fragment object is constructed.
     */
    internal val prefs: ComicPrefs = CLZApplicationComics.getInstance().prefs
    internal val database: ComicDatabase = CLZApplicationComics.getInstance().database

    /**
     * When true and not in selection mode, the highlighted series row is activated, or the "all"
     * row if highlightedFolderItem is null.
     */
    private var _showHighlight = false
    /**
     * Null means the "all" row is the highlight target rather than any series.
     */
    private var highlightedFolderItem: FolderItemSeries? = null
    /**
     * Pending highlight target, stored while the view has no size and consumed by the
     * layout-change listener set in onViewCreated.
     */
    private var folderItemToScrollTo: FolderItem? = null
    var mSeriesFolderListListener: SeriesFolderListListener? = null
    var folderTopBarListener: FolderTopBarListener? = null
    var noCoverListener: NoCoverListener? = null

    internal var inSelectionMode = false
    /**
     * Membership is checked by equality, so a series can be selected only once; it is cleared when
     * selection mode ends.
     */
    internal val selectedFolderItems: MutableSet<FolderItemSeries> = mutableSetOf()
    var selectionModeListener: SelectionModeListener? = null
    var layout: MainLayoutActivity.Layout? = null
    private lateinit var mSelectionBottomBar: LinearLayout
    private lateinit var mSelectAllButton: Button
    private lateinit var mSelectMenuButton: Button
    private lateinit var mNumSelectedTextView: TextView
    private lateinit var folderTopBar: FolderTopBar
    private lateinit var layoutManager: LinearLayoutManager
    private var listRecyclerView: RecyclerView? = null
    private var highlight = false
    /**
     * Pending scroll flag that goes with folderItemToScrollTo or mSelectShowAll and is reset after
     * either request is served.
     */
    private var selectScrollTo = false
    internal var folderDataSet: Folder.FolderDataSet? = null
    private var seriesDataSet: SeriesDataSet? = null
    /**
     * Replaced as a whole by updateLists, followed by notifyDataSetChanged; highlightFolderItem
     * searches it to find the row index to scroll to.
     */
    internal var cellsToDisplay = emptyList<Cell>()
    /**
     * Pending request to highlight the "all" row, set while the view has no size.
     */
    private var mSelectShowAll = false

    private var mBreadCrumbData: BreadCrumbData = BreadCrumbData.empty

    /**
     * Minimum size, 200 by 200, reported to the resizing host.
     */
    override fun getMinimumSizeDp(): Size = Size(200, 200)

    /**
     * Set by updateLists to the count of series rows after filtering, for example "12 series".
     */
    internal var totalsString: String? = null
    /**
     * Kept so highlight changes can also reach the "all" row, which is not in
     * boundSeriesViewHolders.
     */
    internal var showAllViewHolder: AllComicsViewHolder? = null
    private var _topBarText = ""
    var _topBarBottomText = ""
        set(value) {
            field = value
            refreshTopBar()
        }

    private fun set_topBarText(text: String) {
        _topBarText = text
        refreshTopBar()
    }

    /**
     * Before the view exists only the flag is stored; the holders read it later whenever their
     * background is refreshed.
     */
    private fun set_showHighlight(showHighlight: Boolean) {
        _showHighlight = showHighlight
        if (view == null) {
            return
        }
        updateHighlightAndSelectionForAllVisibleCells()
    }

    var totalsManagePickListsButtonVisible = false

    internal var totalsManagePickListsButton: ImageButton? = null

    /**
     * The button reference can be null until the totals row has been created; in that case only
     * the flag is kept.
     */
    internal fun refreshTotalsManagePickListsButtonVisible() {
        val totalsEditPickListsButton = totalsManagePickListsButton
        if (totalsManagePickListsButtonVisible) {
            totalsEditPickListsButton?.visibility = View.VISIBLE
        } else {
            totalsEditPickListsButton?.visibility = View.GONE
        }
    }

    override fun getFragment(): Fragment = this

    private var bottomSystemBarMarginEnabled = false

    /**
     * Read inside the inset callbacks installed in onViewCreated, so a change shows up the next
     * time those callbacks run.
     */
    override fun getBottomSystemBarMarginEnabled(): Boolean = bottomSystemBarMarginEnabled

    override fun setBottomSystemBarMarginEnabled(enabled: Boolean) {
        bottomSystemBarMarginEnabled = enabled
    }

    /**
     * folderTopBar is lateinit and assigned in onViewCreated, so touching it earlier would throw;
     * values set before that are pushed by the refreshTopBar call in onViewCreated.
     */
    private fun refreshTopBar() {
        if (view == null) {
            return
        }
        folderTopBar.setBreadCrumbData(mBreadCrumbData)
        folderTopBar.setFolderText(topBarFolderText)
        folderTopBar.setFolderCountText(topBarFolderCountText)
        folderTopBar.setFolderItemSortOption(_folderItemSortOption)
        folderTopBar.setFilterButtonVisible(topBarFilterButtonVisible)
        folderTopBar.setFilterActive(topBarFilterActive)
        folderTopBar.setBottomText(_topBarBottomText)
    }

    private fun scrollPositionToMiddleOfTheScreen(position: Int) {
        // The offset is half the list height minus convertDpToPixel(40). For example, with a list
        // height of 1000 and that call returning 80, the row's top is placed 420 below the list's
        // top.
        val height = (listRecyclerView?.height ?: 0) / 2 - CLZUtils.convertDpToPixel(40)
        layoutManager.scrollToPositionWithOffset(position, height)
    }

    /**
     * Passing null moves the highlight to the "all" row.
     */
    private fun setHighlightedFolderItem(highlightedFolderItem: FolderItemSeries?) {
        this.highlightedFolderItem = highlightedFolderItem
        if (view == null) {
            return
        }
        updateHighlightAndSelectionForAllVisibleCells()
    }

    // ========================================================
    // TopBar
    // ========================================================
    var topBarFolderText = ""
        set(value) {
            field = value
            refreshTopBar()
        }

    fun setTopBarBackButtonVisible(visible: Boolean) {
        this.backButtonVisible = visible
        updateTopBar()
    }

    fun setTopBarFolderButtonVisible(visible: Boolean) {
        this.folderButtonVisible = visible
        updateTopBar()
    }

    fun setTopBarFolderItemSortSegmentedControlVisible(visible: Boolean) {
    }

    var topBarFolderCountText = ""
        set(value) {
            field = value
            refreshTopBar()
        }
    private var _folderItemSortOption = FolderItemSortOption.DEFAULT
    var topBarFilterActive = false
        set(value) {
            field = value
            refreshTopBar()
        }
    var topBarFilterButtonVisible = true
        set(value) {
            field = value
            refreshTopBar()
        }

    private fun set_folderItemSortOption(folderItemSortOption: FolderItemSortOption) {
        _folderItemSortOption = folderItemSortOption
        refreshTopBar()
    }

    /**
     * Any change rebuilds the rows; updateLists does nothing until a folder data set has been set.
     */
    var seriesFolderFilter = SeriesFolderFilter.ALL
        set(value) {
            field = value
            updateLists()
        }
    /**
     * Written by the search field's text watcher, so every edit rebuilds the rows.
     */
    var folderFilterString: String = ""
        set(value) {
            field = value
            updateLists()
        }

    var _showAllTitle = ""

    /**
     * Hides the keyboard when the user drags the list (nonzero dy) while the search field has
     * focus. updateLists detaches this listener while it rebinds rows.
     */
    private val scrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            if (recyclerView.scrollState == RecyclerView.SCROLL_STATE_DRAGGING && (abs(dy) > 0)) {
                if (folderItemSearchEditText?.hasFocus() == true) {
                    folderItemSearchEditText?.let { it.dismissKeyboardAndReleaseFocus() }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_series_folder_list, container, false)
    }

    /**
     * The lateinit views are assigned here first, because refreshTopBar, hideSelectionBottomBar
     * and updateTopBar below all touch them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Selection view stuff
        mSelectionBottomBar = view.findViewById(com.renvinia.R.id.selectionBottomBar)
        mSelectAllButton = view.findViewById(com.renvinia.R.id.selectAllButton)
        mNumSelectedTextView = view.findViewById(com.renvinia.R.id.numSelectedTextView)
        mSelectMenuButton = view.findViewById(com.renvinia.R.id.selectionMenuButton)
        mSelectAllButton.setOnClickListener {
            selectionModeListener?.selectAllButtonPushed(this)
        }
        mSelectMenuButton.setOnClickListener {
            selectionModeListener?.menuButtonPushed(this, mSelectMenuButton)
        }

        folderTopBar = view.findViewById<FolderTopBar>(R.id.topBarFragment).apply {
            folderTopBarListener = this@SeriesFolderListComic
        }
        listRecyclerView = view.findViewById(R.id.listRecyclerView)
        listRecyclerView?.adapter = adapter
        // Kept in a field because scrollPositionToMiddleOfTheScreen, highlightShowAllItem and
        // didUpdateCover use it directly.
        layoutManager = PreloadingLinearLayoutManager(view.context)
        listRecyclerView?.layoutManager = layoutManager
        listRecyclerView?.addItemDecoration(DividerItemDecoration(context, RecyclerView.VERTICAL, 0))
        // listRecyclerView was assigned just above, so the non-null assertion holds.
        RFastScroller(
            listRecyclerView!!,
            view.context.getColor(com.renvinia.R.color.textColorSecondary),
            view.context.getColor(com.renvinia.R.color.colorPrimary)
        )

        // Pushes any top bar state that was set before the view existed.
        refreshTopBar()
        hideSelectionBottomBar()
        updateTopBar()

        // Runs only when the bounds actually changed and both sizes are positive. The requests are
        // posted so they run after this layout pass.
        view.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            val newDimensions = (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom)
            if (newDimensions && v.width > 0 && v.height > 0) {
                val folderItemToScrollTo = folderItemToScrollTo
                if (folderItemToScrollTo != null) {
                    // A pending series highlight takes precedence, so the pending "all" request is
                    // dropped.
                    v.post { highlightFolderItem(folderItemToScrollTo, selectScrollTo, highlight) }
                    mSelectShowAll = false
                }
                // Reached with mSelectShowAll still true only when there was no pending series
                // item.
                if (mSelectShowAll) {
                    v.post { highlightShowAllItem(selectScrollTo, highlight) }
                    this.folderItemToScrollTo = null
                }
            }
        }
        // Lets rows scroll under the bottom padding added for the system bar.
        listRecyclerView?.clipToPadding = false
        // Bottom padding is the initial padding plus the system bar inset when the margin is
        // enabled. For example, 16 plus 48 gives 64; with the margin disabled it stays 16.
        listRecyclerView?.doOnApplyWindowInsetsPadding { v, insets, initialPadding ->
            val bottomMargin = initialPadding.bottom +
                if (bottomSystemBarMarginEnabled) insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom else 0
            v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, bottomMargin)
        }
        mSelectionBottomBar.doOnApplyWindowInsetsPadding { v, insets, initialPadding ->
            val bottomMargin = initialPadding.bottom +
                if (bottomSystemBarMarginEnabled) insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom else 0
            v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, bottomMargin)
        }
    }

    override fun onFolderTopBarBackButtonPushed() {
        folderTopBarListener?.onFolderTopBarBackButtonPushed()
    }

    override fun onFolderTopBarFolderButtonPushed() {
        folderTopBarListener?.onFolderTopBarFolderButtonPushed()
    }

    override fun onFolderTopBarFolderFilterButtonPushed(filterButton: ImageButton) {
        folderTopBarListener?.onFolderTopBarFolderFilterButtonPushed(filterButton)
    }

    override fun onFolderTopBarFolderViewModeChanged(clvViewMode: CollectibleListFragment.ViewMode) {
        folderTopBarListener?.onFolderTopBarFolderViewModeChanged(clvViewMode)
    }

    /**
     * Only the stored option and the top bar change here; the rows are re-sorted by
     * setFolderItemSortOption, which calls updateLists.
     */
    override fun onFolderTopBarFolderSortDidChange(folderItemSortOption: FolderItemSortOption) {
        set_folderItemSortOption(folderItemSortOption)
        folderTopBarListener?.onFolderTopBarFolderSortDidChange(folderItemSortOption)
    }

    inner class SearchViewHolder(val binding: FolderitemListHeaderSearchBinding) : ViewHolder(binding.root) {
        init {
            // Each newly created search holder replaces the fragment's reference, which
            // clearSearch, updateLists and the scroll listener use.
            folderItemSearchEditText = binding.searchEditText.also {
                it.hint = "Search series..."
            }
            binding.searchEditText.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI or EditorInfo.IME_ACTION_SEARCH
            binding.searchEditText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    val searchString = s?.toString() ?: ""
                    // Skips the rebuild when the text already matches the filter, because each
                    // assignment to folderFilterString triggers updateLists.
                    if (searchString != folderFilterString) {
                        folderFilterString = searchString
                    }
                    updateSearchBarDrawables()
                }
            })
            binding.searchEditText.setOnEditorActionListener { v, actionId, event ->
                if ((actionId == EditorInfo.IME_ACTION_SEARCH)
                    || (event != null && event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_ENTER)
                ) {
                    // the user is done typing.
                    binding.searchEditText.dismissKeyboardAndReleaseFocus()
                    // Returning true consumes the search action or Enter key, so no further
                    // handling runs.
                    return@setOnEditorActionListener true
                }
                false
            }
            binding.searchEditText.onRightDrawableClicked {
                // Clearing the text fires afterTextChanged, which resets the filter and removes
                // the clear icon.
                binding.searchEditText.setText("")
            }
        }

        fun updateSearchBarDrawables() {
            // Returns without changes when the fragment has no context.
            val context = context ?: return
            val searchDrawable = context.getDrawable(com.renvinia.R.drawable.ic_folder_search)
            val searchStringLength = binding.searchEditText.text?.toString()?.length ?: 0
            // The clear icon appears only while the field holds text; an empty field shows just
            // the search icon on the left.
            val rightDrawable = when {
                (searchStringLength > 0) -> context.getDrawable(com.renvinia.R.drawable.ic_folder_search_clear)
                else -> null
            }
            binding.searchEditText.setCompoundDrawablesWithIntrinsicBounds(searchDrawable, null, rightDrawable, null)
        }
    }

    internal var folderItemSearchEditText: EditText? = null

    class NoneViewHolder(val binding: SerieslistviewitemNoneBinding) : ViewHolder(binding.root) {
        var noneFolderItem: NoneFolderItemSeries? = null
    }

    class TotalsHeaderViewHolder(val binding: FolderitemListHeaderTotalscellBinding) : ViewHolder(binding.root)

    internal inner class AllComicsViewHolder(val binding: SeriesAllComicsBinding) : ViewHolder(binding.root) {

        /**
         * In selection mode this row is never activated; otherwise it is activated only when
         * highlighting is on and no series is the target.
         */
        fun updateBackgroundForHighlightAndSelection() {

            if (inSelectionMode) {
                itemView.isActivated = false
            } else {
                if (_showHighlight && highlightedFolderItem == null) {
                    itemView.isActivated = true
                } else {
                    itemView.isActivated = false
                }
            }
        }

    }

    internal inner class SeriesViewHolder(val binding: SerieslistviewitemBinding) : ViewHolder(binding.root) {
        var seriesData: FolderItemSeries? = null
        var fetchJob: Job? = null

        fun updateBackgroundForHighlightAndSelection() {
            val seriesData = seriesData

            if (inSelectionMode) {
                // Equality scan over the selection; the same test drives toggleSelection and
                // getSelectedSeries.
                val seriesIsSelected = selectedFolderItems.any { it == seriesData }
                when {
                    seriesIsSelected -> itemView.isActivated = true
                    else -> itemView.isActivated = false
                }
            } else {
                // Outside selection mode, only the row whose series equals highlightedFolderItem
                // is activated, and only while _showHighlight is true.
                if (_showHighlight && seriesData == highlightedFolderItem) {
                    itemView.isActivated = true
                } else {
                    itemView.isActivated = false
                }
            }
        }
    }

    class HeaderViewHolder(val binding: ListheaderviewDingesBinding) : ViewHolder(binding.root)

    private val adapter = SeriesFolderListComicAdapter(this)

    /**
     * Only the "all" holder and the series holders in boundSeriesViewHolders are updated here; no
     * other rows are touched.
     */
    private fun updateHighlightAndSelectionForAllVisibleCells() {
        showAllViewHolder?.updateBackgroundForHighlightAndSelection()
        for (seriesViewHolder in boundSeriesViewHolders) {
            seriesViewHolder.updateBackgroundForHighlightAndSelection()
        }
    }

    internal val boundSeriesViewHolders = mutableSetOf<SeriesViewHolder>()

    /**
     * Finds holders showing the series named by the download result, stores the new cover path on
     * that series, and asks the adapter to rebind those rows.
     */
    fun didUpdateCover(downloadedCoverResult: LazyCoverLoaderComics.CoverDownloadResultComic) {
        for (h in boundSeriesViewHolders) {
            // A holder without series data ends the loop; holders after it are not checked.
            val sd = h.seriesData ?: break
            if (h.seriesData?.seriesDatabaseId != downloadedCoverResult.seriesId) {
                continue
            }
            sd.setCoverPathForComicId(downloadedCoverResult.id, downloadedCoverResult.coverPath)

            val position = layoutManager.getPosition(h.itemView)
            // getPosition gives a negative value when the layout manager does not track the view;
            // no rebind is requested then.
            if (position < 0) {
                continue
            }
            adapter.notifyItemChanged(position)
        }
    }

    override fun clearSearch() {
        folderItemSearchEditText?.setText("")
    }

    /**
     * Row order is search, totals, all, the optional none row, and then the series rows. Before
     * rebuilding, it records whether the search field had focus so that focus can be restored
     * after the full rebind.
     */
    private fun updateLists() {
        val folderDataSet = folderDataSet ?: return
        val sortOption = _folderItemSortOption
        val hasFocus = folderItemSearchEditText?.hasFocus() ?: false

        val newCells = ArrayList<Cell>()

        newCells.add(Cell(CellType.SEARCH, null, null, null))

        newCells.add(Cell(CellType.TOTALS, null, null, null))
        newCells.add(Cell(CellType.ALL, null, null, null))

        val seriesDataSet = seriesDataSet
        val noneFolderItem = folderDataSet.noneFolderItem
        // The none row appears only when the folder's none item holds at least one collectible.
        if (noneFolderItem != null && noneFolderItem.numberOfCollectibles() > 0) {
            val noneData = NoneFolderItemSeries.newInstance
            for (comicId in noneFolderItem.collectibleIds) {
                noneData.addCollectible(comicId)
            }
            newCells.add(Cell(CellType.NONE, null, null, noneData))
        }

        var seriesCount = 0

        seriesDataSet?.let { unfilteredSeriesData ->
            val seriesData = unfilteredSeriesData.getDataSetFilteredWith(folderFilterString, prefs.sortingIgnoreLookUpItemSortNames, seriesFolderFilter)

            // Quantity order is a flat list with no letter headers. sortedByDescending is stable,
            // so series with equal counts keep the alphabetical order that makeSeriesDataSet
            // produced.
            if ((sortOption == FolderItemSortOption.QUANTITY)) {
                for (seriesData in seriesData.series.sortedByDescending { it.numberOfCollectibles() }) {
                    newCells.add(Cell(CellType.SERIES, sectionLetter = null, seriesData = seriesData, noneFolderItemSeries = null))
                    seriesCount++
                }
            } else {
                // Headers depend on the folder's total item count before filtering, non-series
                // items included. For example, a folder of 24 items never shows letters, even with
                // no search text.
                val showLetters = folderDataSet.folderItems.size >= 25
                for ((index, seriesList) in seriesData.sectionedSeries.withIndex()) {
                    if (seriesList.isNotEmpty()) {
                        if (showLetters) {
                            newCells.add(Cell(CellType.HEADER, sectionLetter = seriesData.sectionTitles[index], seriesData = null, noneFolderItemSeries = null))
                        }
                        for (seriesData in seriesList) {
                            newCells.add(Cell(CellType.SERIES, sectionLetter = null, seriesData = seriesData, noneFolderItemSeries = null))
                            seriesCount++
                        }
                    }
                }
            }
        }

        // Counts series rows only; the none row is not included.
        totalsString = "$seriesCount series"

        // The scroll listener is detached while the rows are rebound and reattached only after
        // focus is requested again, so the keyboard is not dismissed during the rebuild.
        listRecyclerView?.removeOnScrollListener(scrollListener)

        cellsToDisplay = newCells

        adapter.notifyDataSetChanged()

        if (hasFocus) {
            // Posted so focus is requested after the rebind has taken effect.
            folderItemSearchEditText?.post {
                folderItemSearchEditText?.requestFocus()
                listRecyclerView?.addOnScrollListener(scrollListener)
            }
        } else {
            listRecyclerView?.addOnScrollListener(scrollListener)
        }
    }

    /**
     * Returns a new list, so callers cannot change the selection through it.
     */
    fun getSelectedSeries(): List<FolderItemSeries> {
        return mutableListOf<FolderItemSeries>().also {
            it.addAll(selectedFolderItems)
        }
    }

    override fun setFolderButtonText(text: String) {
        topBarFolderText = text
        updateTopBar()
    }

    /**
     * Keeps only the items that are series and sorts them without ignoring leading articles. The
     * filter path passes the preference value instead. The count text shows all folder items, not
     * just series.
     */
    override fun setFolderItems(folder: Folder?, folderDataSet: Folder.FolderDataSet?) {
        this.folderDataSet = folderDataSet

        if (folderDataSet != null) {
            val rawSeries = mutableListOf<FolderItemSeries?>()
            for (folderItem in folderDataSet.folderItems) {
                val series = folderItem as? FolderItemSeries
                if (series != null) {
                    rawSeries.add(series)
                }
            }

            // The initial data set is built with ignoreThe set to false.
            seriesDataSet = makeSeriesDataSet(rawSeries, false)
        } else {
            seriesDataSet = null
        }
        updateLists()
        topBarFolderCountText = if (folderDataSet != null) {
            folderDataSet.folderItems.size.toString()
        } else {
            ""
        }
    }

    /**
     * Unlike the sort callback from the top bar, this path also rebuilds the rows.
     */
    override fun setFolderItemSortOption(folderItemSortOption: FolderItemSortOption) {
        set_folderItemSortOption(folderItemSortOption)
        updateLists()
    }

    override fun setEditLookUpItemButtonVisible(visible: Boolean) {
        totalsManagePickListsButtonVisible = visible
        refreshTotalsManagePickListsButtonVisible()
    }

    override fun setBreadCrumbData(breadCrumbData: BreadCrumbData) {
        mBreadCrumbData = breadCrumbData
        updateTopBar()
    }

    /**
     * If the view is missing or has zero width and height, the target and the scroll flag are
     * stored for the layout-change listener. Items that are not series are ignored. When the
     * series is absent from the displayed cells, for example because it is filtered out, the
     * highlight is set but no scroll happens.
     */
    override fun highlightFolderItem(folderItem: FolderItem, scrollTo: Boolean, animated: Boolean) {
        val view = view
        if (view == null || (view.width == 0 && view.height == 0)) {
            folderItemToScrollTo = folderItem
            selectScrollTo = scrollTo
            return
        }

        if (folderItem !is FolderItemSeries) {
            return
        }
        setHighlightedFolderItem(folderItem)
        updateHighlightAndSelectionForAllVisibleCells()

        if (scrollTo) {
            // Matches by equality against the series in each cell; cells of other types have null
            // series data and cannot match.
            val indexOfFolderItem = cellsToDisplay.indexOfFirst {
                it.seriesData == highlightedFolderItem
            }
            when (indexOfFolderItem) {
                -1 -> {}
                else -> {
                    scrollPositionToMiddleOfTheScreen(indexOfFolderItem)
                }
            }
        }

        // Clears the pending request so the layout listener will not replay it.
        folderItemToScrollTo = null
        selectScrollTo = false
        highlight = false
    }

    /**
     * Uses the same deferral as highlightFolderItem but stores the request in mSelectShowAll.
     */
    override fun highlightShowAllItem(scrollTo: Boolean, animated: Boolean) {
        val view = view

        if (view == null || (view.width == 0 && view.height == 0)) {
            mSelectShowAll = true
            selectScrollTo = scrollTo
            return
        }

        if (scrollTo) {
            // Position 0 is the search row, so the top of the list, including the "all" row, comes
            // into view.
            layoutManager.scrollToPosition(0)
        }

        setHighlightedFolderItem(null)
        updateHighlightAndSelectionForAllVisibleCells()

        mSelectShowAll = false
        selectScrollTo = false
        highlight = false
    }

    override fun setShowHighlight(showHighlight: Boolean) {
        set_showHighlight(showHighlight)
    }

    override fun setShowSortNames(showSortName: Boolean) {
        // nofin'
    }

    /**
     * Leaving selection mode empties the selection; every row is rebound so its activated state
     * matches the new mode.
     */
    override fun setInSelectionMode(selectionMode: Boolean) {
        if (!selectionMode) {
            selectedFolderItems.clear()
        }
        inSelectionMode = selectionMode
        adapter.notifyDataSetChanged()
    }

    override fun showSelectionBottomBar() {
        mSelectionBottomBar.visibility = View.VISIBLE
    }

    override fun hideSelectionBottomBar() {
        mSelectionBottomBar.visibility = View.GONE
    }

    /**
     * Guarded because the text view and button are lateinit. For example, 0 gives "Tap to select"
     * with the menu button disabled, and 3 gives "3 selected" with it enabled.
     */
    override fun setNumSelected(numSelected: Int) {
        if (view == null) {
            return
        }
        val numberTitle = when {
            (numSelected == 0) -> "Tap to select"
            else -> "$numSelected selected"
        }
        mNumSelectedTextView.text = numberTitle

        val enabled = numSelected > 0
        mSelectMenuButton.isEnabled = enabled
    }

    /**
     * For example, 2 gives "2 series selected". numTotal does not affect the result.
     */
    fun setNumSelected(numSelected: Int, numTotal: Int) {
        val numberTitle = when {
            (numSelected == 0) -> "Tap to select"
            else -> "$numSelected series selected"
        }
        mNumSelectedTextView.text = numberTitle

        val enabled = numSelected > 0
        mSelectMenuButton.isEnabled = enabled
    }

    override fun getAllCollectibles(): TIntList {
        // Returns an empty list when no folder data set has been set.
        return folderDataSet?.getCollectibleIds() ?: TIntArrayList()
    }

    /**
     * Compares only sizes: the number of collectible ids across the selected series against the
     * folder's id count. For example, with an empty folder and nothing selected, 0 equals 0 and
     * the result is true.
     */
    override fun areAllCollectiblesSelected(): Boolean {
        val selects = getSelectedCollectibles()
        val all = getAllCollectibles()
        return selects.size() == all.size()
    }

    override fun setSelectButtonToSelectNone() {
        mSelectAllButton.text = "None"
    }

    override fun setSelectButtonToSelectAll() {
        mSelectAllButton.text = "All"
    }

    override fun setShowAllTitle(showAllTitle: String) {
        _showAllTitle = showAllTitle
    }

    override fun setTopBarBottomText(bottomText: String) {
        _topBarBottomText = bottomText
    }

    override fun getNumSelected(): Int {
        return getSelectedCollectibles().size()
    }

    fun interface NoCoverListener {
        fun seriesFolderListMissesCover(seriesId: Int)
    }

    /**
     * The "select all" branch adds only the folder items that are series.
     * Item counts are compared through collectible id totals.
     */
    override fun toggleSelection() {
        //Add or remove all from set
        if (areAllCollectiblesSelected()) {
            // Because the check counts collectible ids, this branch is taken only when those
            // totals match.
            selectedFolderItems.clear()
        } else {
            folderDataSet?.folderItems?.filterIsInstance<FolderItemSeries>()?.let {
                // Adding to a set leaves series that are already selected unchanged.
                selectedFolderItems.addAll(it)
            }
        }

        adapter.notifyDataSetChanged()
    }

    /**
     * Concatenates the ids of every selected series; an id shared by two selected series appears
     * twice.
     */
    override fun getSelectedCollectibles(): TIntList {
        return TIntArrayList().also {
            for (folderItem in selectedFolderItems) {
                val comicIds = folderItem.collectibleIds
                it.addAll(comicIds)
            }
        }
    }

    override fun getResizableView(): View? {
        return view
    }

    private var backButtonVisible = false
    private var folderButtonVisible = false

    /**
     * Guarded like refreshTopBar because folderTopBar is only available after onViewCreated.
     */
    private fun updateTopBar() {
        if (view == null) {
            return
        }
        folderTopBar.setFolderButtonVisible(folderButtonVisible)
        folderTopBar.setBackButtonVisible(backButtonVisible)
        folderTopBar.setBreadCrumbData(mBreadCrumbData)
    }

    fun scrollToTop() {
        val listRecyclerView = listRecyclerView ?: return
        // Posted so the scroll runs after any pending layout.
        listRecyclerView.post {
            listRecyclerView.scrollToPosition(0)
        }
    }

    /**
     * Drops null entries and sorts the rest case-insensitively by _generatedSortName. It then
     * files each series into one of 27 buckets: "#" at index 0, followed by A to Z. Empty buckets
     * are removed together with their titles, so sectionTitles[index] stays aligned with
     * sectionedSeries[index]. The flat series list is the buckets concatenated, which puts it in
     * bucket order and then in sort-name order within each bucket.
     */
    fun makeSeriesDataSet(
        seriesList: List<FolderItemSeries?>,
        ignoreThe: Boolean,
    ): SeriesDataSet {
        val bucketTitles = mutableListOf<String>()
        val allSeriesBuckets = mutableListOf<MutableList<FolderItemSeries>>()
        val allSeries = mutableListOf<FolderItemSeries>()

        for (folderItem in seriesList) {
            if (folderItem != null) {
                allSeries.add(folderItem)
            }
        }

        Collections.sort(allSeries) { o1, o2 -> o1._generatedSortName.compareTo(o2._generatedSortName, ignoreCase = true) }

        bucketTitles.add("#")
        val abc = "abcdefghijklmnopqrstuvwxyz"
        for (n in 0 until abc.length) {
            bucketTitles.add(abc.substring(n, n + 1).uppercase(Locale.getDefault()))
        }

        for (i in 0 until abc.length + 1) {
            val seriesList = mutableListOf<FolderItemSeries>()
            allSeriesBuckets.add(seriesList)
        }

        for (i in allSeries) {
            val firstLetterChar = i.getSectionCharacter(ignoreThe)
            // A lowercase letter maps to its alphabet position; for example, 'c' is 99 - 96 = 3,
            // the "C" bucket. Any other character, such as '7', goes to bucket 0, "#".
            val bucketPos = if (firstLetterChar.code >= 'a'.code && firstLetterChar.code <= 'z'.code) {
                firstLetterChar.code - ('a'.code - 1)
            } else {
                0
            }

            allSeriesBuckets[bucketPos].add(i)
        }

        val finalDataSet = mutableListOf<List<FolderItemSeries>>()
        val finalSectionLetters = mutableListOf<String>()
        for (i in allSeriesBuckets.indices) {
            val section = allSeriesBuckets[i]
            if (section.size > 0) {
                finalDataSet.add(section)
                finalSectionLetters.add(bucketTitles[i])
            }
        }

        val finalSeries = buildList<FolderItemSeries> {
            addAll( finalDataSet.flatten())
        }

        return SeriesDataSet(
            finalSeries,

            finalDataSet,
            finalSectionLetters,
        )
    }

    /**
     * First applies the completed or incomplete filter. It then keeps each series whose normalized
     * display name contains the normalized search text. Finally it rebuilds the buckets through
     * makeSeriesDataSet, so the section titles match the series that remain.
     */
    fun SeriesDataSet.getDataSetFilteredWith(
        searchString: String,
        ignoreThe: Boolean,
        filterType: SeriesFolderFilter,
    ): SeriesDataSet {
        val normalizedFilter = CLZStringUtils.normalizeForSearchingNotNull(searchString)
        val allSeries: List<FolderItemSeries> = when (filterType) {
            SeriesFolderFilter.ALL -> this.series
            SeriesFolderFilter.COMPLETED -> this.series.filter { it.isCompleted }
            SeriesFolderFilter.INCOMPLETE -> this.series.filter { !it.isCompleted }
        }

        val filteredSeries = buildList {
            for (i in allSeries) {
                val normalizedOther = CLZStringUtils.normalizeForSearchingNotNull(i.displayName)

                if (normalizedOther.contains(normalizedFilter)) {
                    add(i)
                }
            }
        }

        return makeSeriesDataSet(filteredSeries, ignoreThe)
    }
}
