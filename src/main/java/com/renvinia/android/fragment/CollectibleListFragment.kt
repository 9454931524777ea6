/*
 * Shows one list of collectibles in three interchangeable views that all read the same
 * mCollectibles: a ListView with header and totals rows, a card RecyclerView fed by a subclass's
 * CardViewLayout, and a cover wall fed by a subclass's ThumbLayoutGrid. setCollectibles stores the
 * data and refreshViews redraws every view. Selection and highlight changes go through
 * refreshHighlightAndSelection, which redraws less. Taps from the list and the cards reach
 * onCellClicked or onCellLongClicked with an index into mCollectibles. Views exist only between
 * onCreateView and onDestroyView, so methods that may run outside that span check _binding first.
 */
package com.renvinia.android.fragment

import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvinia.R
import com.renvinia.android.activity.NavigationStep
import com.renvinia.android.database.PartialResult
import com.renvinia.android.folder.Folder
import com.renvinia.android.main.IListViewItem
import com.renvinia.android.main.ListTopBarListener
import com.renvinia.android.sorting.SortOption
import com.renvinia.android.util.FilePathHelper
import com.renvinia.android.util.Prefs
import com.renvinia.databinding.CollectibleListFragmentImageBinding
import com.renvinia.databinding.FragmentListBinding
import com.renvinia.databinding.ListHeaderviewBinding
import com.renvinia.databinding.ListHeaderviewCardsBinding
import com.renvinia.databinding.MailListHeaderTotalscellBinding
import com.google.android.material.slider.Slider
import com.google.inject.Inject
import java.util.BitSet

/**
 * The list of collectibles on the main screen, in one of three view modes: a list, cards, or a
 * wall of covers with a slider for the number of columns. Taps go to onCollectiblePickedListener;
 * the selection is kept in selectionBitSet, one bit per collectible, in list order.
 */
abstract class CollectibleListFragment : RoboORMSherlockFragment(), ListTopBarListener {

    /**
     * identifier is the string viewModeForIdentifier matches against.
     */
    enum class ViewMode(val identifier: String, val iconResourceId: Int, val displayName: String) {
        LIST("LIST", R.drawable.ic_view_list, "List"),
        CARDVIEW("CARDVIEW", R.drawable.ic_view_cards, "Cards"),
        COVERWALL("COVERWALL", R.drawable.ic_view_thumbs, "Images");

        companion object {
            /**
             * An unknown or null identifier falls back to the default view mode.
             */
            @JvmStatic
            fun viewModeForIdentifier(identifier: String?): ViewMode {
                // The match is exact and case sensitive. "CARDVIEW" gives CARDVIEW, but "cardview"
                // or null gives LIST.
                return values().firstOrNull { it.identifier == identifier } ?: getDefaultViewMode()
            }

            @JvmStatic
            fun getDefaultViewMode(): ViewMode = LIST
        }
    }

    enum class ThumbViewLayoutStyle(val id: Int) {
        GRID(0);

        companion object {
            fun getStyleForId(id: Int): ThumbViewLayoutStyle {
                // GRID has id 0 and is the only style, so any other id, such as 5, also gives
                // GRID.
                return values().firstOrNull { it.id == id } ?: GRID
            }
        }
    }

    enum class ThumbViewScaleType {
        ASPECT_FIT,
        ASPECT_FILL
    }

    /**
     * What the cells need to know about the list as a whole, such as the sort option whose field
     * the list cells show.
     */
    open class CollectibleListFragmentOptions(val sortOption: SortOption<*>)

    /**
     * Each callback gets the whole list and the tapped index into it. onSelectionPick and
     * onLongPick run after the cell's selection bit has been flipped, so the listener sees the new
     * state.
     */
    interface OnCollectiblePickedListener {
        fun onPick(fragment: CollectibleListFragment, collectibles: List<PartialResult>, position: Int)
        fun onLongPick(fragment: CollectibleListFragment, collectibles: List<PartialResult>, position: Int)
        fun onSelectionPick(fragment: CollectibleListFragment, collectibles: List<PartialResult>, position: Int)
    }

    /**
     * Called by the list adapter each time it draws a row whose fullCoverPath is empty. One result
     * can therefore be reported many times while scrolling.
     */
    fun interface PartialResultLoadNoCoverListener {
        fun partialResultHasNoCover(partialResult: PartialResult)
    }

    /**
     * Fired when the header's link text is tapped, in the list view or in the card view.
     */
    fun interface HeaderCellLinkListener {
        fun onHeaderCellLinkPushed(fragment: CollectibleListFragment)
    }

    /**
     * The list adapter passes this to each row. It also stores the saved view mode and the cover
     * wall's column count.
     */
    @Inject
    lateinit var mPrefs: Prefs

    @Inject
    lateinit var mFilePathHelper: FilePathHelper

    // The annotation database lists these for this class too: RoboGuice injects none of its
    // fields unless every listed one is declared here.
    @Inject
    lateinit var mAppConstants: com.renvinia.android.AppConstants

    @Inject
    lateinit var mFolderProvider: com.renvinia.android.roboguice.FolderProvider

    @Inject
    lateinit var mInjector: com.google.inject.Injector

    @Inject
    lateinit var mDatabase: com.renvinia.android.database.Database

    @Inject
    lateinit var mSortOptionProvider: com.renvinia.android.sorting.SortOptionProvider

    private var _binding: FragmentListBinding? = null
    /**
     * Throws between onDestroyView and the next onCreateView. Code that may run then reads
     * _binding instead.
     */
    protected val binding: FragmentListBinding
        get() = _binding!!

    var onCollectiblePickedListener: OnCollectiblePickedListener? = null
    var partialResultLoadNoCoverListener: PartialResultLoadNoCoverListener? = null
    var mHeaderCellLinkListener: HeaderCellLinkListener? = null
    var listTopBarListener: ListTopBarListener? = null

    /**
     * Null until setCollectibles runs. That call stores an empty list in place of null.
     */
    var mCollectibles: List<PartialResult>? = null
    /**
     * Passed with the flat list to the cover wall; the list and card adapters read only
     * mCollectibles.
     */
    protected var mSections: List<List<PartialResult>> = emptyList()
    protected var mSectionTitles: List<String> = emptyList()
    var mHeaderText: String? = null
    protected var mShowHeaderLink = false
    protected var mInfoCharSequence: CharSequence? = null
    /**
     * Both are set only by setCollectibles.
     */
    var currentFolder: Folder? = null
        private set
    var currentNavigationStep: NavigationStep? = null
        private set

    /**
     * Selection shows only while this is true, because isSelected checks it before reading the
     * bit.
     */
    var mInSelectionMode = false
    /**
     * Null means nothing is selected. It is created with the list's size on the first toggle, and
     * setCollectibles or leaving selection mode sets it back to null.
     */
    var selectionBitSet: BitSet? = null

    /**
     * Setting it redraws highlight and selection at once. It is drawn only while
     * showHighlightedCells is true.
     */
    var highlightedResult: PartialResult? = null
        set(value) {
            field = value
            refreshHighlightAndSelection()
        }
    /**
     * The cover wall draws it whether or not showHighlightedCells is set. Setting it redraws
     * nothing by itself.
     */
    var brieflyHighlightedResult: PartialResult? = null
    /**
     * Off by default, which hides the highlightedResult highlight in the list and the cover wall.
     */
    var showHighlightedCells = false

    /**
     * setViewMode stores a mode even before the view exists. onViewCreated then applies the mode
     * kept in the prefs.
     */
    var viewMode: ViewMode = ViewMode.getDefaultViewMode()
        private set

    /**
     * Assigned in onViewCreated; reading it before then throws.
     */
    lateinit var mThumbRecyclerView: RecyclerView
    var gridLayoutManager: GridLayoutManager? = null
    /**
     * slider and toggleThumbLayoutImageButton are cleared in onDestroyView. configureSlider does
     * nothing while slider is null.
     */
    var slider: Slider? = null
    var toggleThumbLayoutImageButton: ImageButton? = null

    /**
     * Height of a cover as a fraction of its width.
     */
    open val coverAspectRatio: Float = 1.5f

    /**
     * Recreated in each onViewCreated and cleared in onDestroyView.
     */
    private var cardViewLayout: CardViewLayout? = null
    /**
     * One adapter lives as long as the fragment. It reads mCollectibles on every call, so
     * notifyDataSetChanged is enough after the list changes.
     */
    private val listAdapter = CollectibleListAdapter()
    /**
     * Kept so refreshViews can update the header and totals rows in place.
     */
    private var listHeaderBinding: ListHeaderviewBinding? = null
    private var listTotalsCell: View? = null

    abstract val thumbLayoutGrid: ThumbLayoutGrid

    abstract val collectibleListFragmentOptions: CollectibleListFragmentOptions

    open val thumbnailViewScaleType: ThumbViewScaleType = ThumbViewScaleType.ASPECT_FIT

    /**
     * The list adapter calls this only when there is no recycled row to reuse.
     */
    abstract fun getNewListViewItemForContext(context: Context, parent: ViewGroup): IListViewItem

    /**
     * Called once per onViewCreated; the returned layout's adapter feeds the card RecyclerView.
     */
    abstract fun getNewCardViewLayout(context: Context): CardViewLayout

    /**
     * Whether the cover wall offers the button that switches its layout style.
     */
    open fun showThumbViewStyleToggle(): Boolean = true

    /**
     * The most columns the cover wall may have at the current width: one per 60 dp.
     */
    val maxThumbsForCurrentWidth: Int
        get() {
            // Uses the wall's own width once it is laid out, else the screen width. For example,
            // 1080 px at density 3 gives 1080 / 180 = 6 columns, and anything narrower than 120 dp
            // still gives the floor of 2.
            val metrics = resources.displayMetrics
            val widthPixels = if (view != null && mThumbRecyclerView.width > 0) mThumbRecyclerView.width else metrics.widthPixels
            return Math.max(2, (widthPixels / (60 * metrics.density)).toInt())
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The fragment takes the top bar's events itself and forwards them to listTopBarListener.
        binding.topBarFragment.listTopBarListener = this

        // list
        val listHeader = ListHeaderviewBinding.inflate(layoutInflater, binding.collectiblelistfragmentListview, false)
        listHeaderBinding = listHeader
        // Header rows come before the adapter's rows: first the header text, then the totals cell.
        // Passing null data and isSelectable false makes both rows unselectable.
        binding.collectiblelistfragmentListview.addHeaderView(listHeader.root, null, false)
        val totalsCell = getTotalsCell(binding.collectiblelistfragmentListview)
        listTotalsCell = totalsCell
        binding.collectiblelistfragmentListview.addHeaderView(totalsCell, null, false)
        binding.collectiblelistfragmentListview.adapter = listAdapter
        // ListView positions count the two header rows, so position 2 is collectible 0.
        // onCellClicked drops negative indexes.
        binding.collectiblelistfragmentListview.setOnItemClickListener { _, _, position, _ ->
            val index = position - binding.collectiblelistfragmentListview.headerViewsCount
            onCellClicked(index)
            // Redraws the whole list so the tapped row's new selection or highlight shows.
            listAdapter.notifyDataSetChanged()
        }
        binding.collectiblelistfragmentListview.setOnItemLongClickListener { _, _, position, _ ->
            val index = position - binding.collectiblelistfragmentListview.headerViewsCount
            onCellLongClicked(index)
            listAdapter.notifyDataSetChanged()
            // Returning true consumes the long press, so no plain click follows it.
            true
        }

        // cards
        val newCardViewLayout = getNewCardViewLayout(requireContext())
        // The card layout owns its adapter and knows which RecyclerView shows it until
        // onDestroyView clears it.
        cardViewLayout = newCardViewLayout
        binding.cardViewRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.cardViewRecyclerView.adapter = newCardViewLayout.adapter
        newCardViewLayout.attachedRecyclerView = binding.cardViewRecyclerView

        // cover wall
        mThumbRecyclerView = binding.collectiblelistfragmentGridview
        // Starts from the stored column count, and uses 1 if the prefs hold 0 or less.
        val layoutManager = GridLayoutManager(requireContext(), Math.max(1, mPrefs.numberOfThumbsInThumbnailViewPortrait))
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Reads spanCount on every call, so after updateSpanCount the slider row still spans
            // every column.
            override fun getSpanSize(position: Int): Int {
                // The slider heads the wall across its full width.
                return if (position == 0) layoutManager.spanCount else 1
            }
        }
        gridLayoutManager = layoutManager
        mThumbRecyclerView.layoutManager = layoutManager
        mThumbRecyclerView.adapter = thumbLayoutGrid.recyclerViewAdapter

        // Applies the saved mode, not the viewMode field, without saving it again. refreshViews
        // then draws any data set before the view existed.
        setViewMode(mPrefs.savedViewMode, false)
        refreshViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The card layout is a separate object, so its reference to the old RecyclerView is
        // cleared here.
        cardViewLayout?.attachedRecyclerView = null
        cardViewLayout = null
        gridLayoutManager = null
        slider = null
        toggleThumbLayoutImageButton = null
        listHeaderBinding = null
        listTotalsCell = null
        // With _binding null, setViewMode, refreshViews and refreshHighlightAndSelection do
        // nothing until the next view exists.
        _binding = null
    }

    /**
     * Shows the view mode's list and hides the others; saveViewMode also keeps it in the prefs for
     * the next start.
     */
    fun setViewMode(viewMode: ViewMode, saveViewMode: Boolean) {
        // The mode is stored and saved before the early return below, so saving also works while
        // the fragment has no view.
        this.viewMode = viewMode
        if (saveViewMode) {
            mPrefs.savedViewMode = viewMode
        }

        val currentBinding = _binding ?: return
        currentBinding.collectiblelistfragmentListview.visibility = if (viewMode == ViewMode.LIST) View.VISIBLE else View.GONE
        // The sectioned list stays hidden in every mode.
        currentBinding.collectiblelistfragmentSectionedlistview.visibility = View.GONE
        currentBinding.cardViewRecyclerView.visibility = if (viewMode == ViewMode.CARDVIEW) View.VISIBLE else View.GONE
        currentBinding.collectiblelistfragmentGridview.visibility = if (viewMode == ViewMode.COVERWALL) View.VISIBLE else View.GONE
        // Keeps the top bar's view mode control in step with the view shown.
        currentBinding.topBarFragment.setViewMode(viewMode)
    }

    open fun setCollectibles(
            items: List<PartialResult>?,
            genericItemSections: List<List<PartialResult>>?,
            itemSectionHeaderTitles: List<String>?,
            headerText: String?,
            showLinkToFindMissingCollectibles: Boolean,
            infoCharSequence: CharSequence?,
            folder: Folder?,
            navigationStep: NavigationStep?) {
        // Null inputs become empty lists, so the adapters never see a null list after this call.
        mCollectibles = items ?: emptyList()
        mSections = genericItemSections ?: emptyList()
        mSectionTitles = itemSectionHeaderTitles ?: emptyList()
        mHeaderText = headerText
        mShowHeaderLink = showLinkToFindMissingCollectibles
        mInfoCharSequence = infoCharSequence
        currentFolder = folder
        currentNavigationStep = navigationStep
        // A new list starts with nothing selected.
        selectionBitSet = null

        // With no view yet this returns at once, and onViewCreated draws the stored data later.
        refreshViews()
    }

    fun setInSelectionMode(inSelectionMode: Boolean) {
        mInSelectionMode = inSelectionMode
        // Leaving selection mode forgets the selection. Entering it keeps any bits already set by
        // long presses, which isSelected then starts to show.
        if (!inSelectionMode) {
            selectionBitSet = null
        }
        refreshHighlightAndSelection()
    }

    /**
     * The ids of the selected collectibles, in list order.
     */
    fun getSelectedCollectibles(): List<PartialResult> {
        val collectibles = mCollectibles ?: return emptyList()
        val bitSet = selectionBitSet ?: return emptyList()
        // Only indexes inside the list are read. For example, bits 0 and 2 over [a, b, c] give [a,
        // c].
        return collectibles.filterIndexed { index, _ -> bitSet[index] }
    }

    /**
     * Counts the set bits. A null set, as after setCollectibles, counts 0.
     */
    fun getNumSelected(): Int = selectionBitSet?.cardinality() ?: 0

    fun selectAll() {
        val size = mCollectibles?.size ?: 0
        val bitSet = BitSet(size)
        // set(0, size) sets bits 0 to size - 1: for 3 collectibles, bits 0, 1 and 2. For an empty
        // list it sets nothing.
        bitSet.set(0, size)
        selectionBitSet = bitSet
        refreshHighlightAndSelection()
    }

    fun selectNone() {
        // Stores an empty, non-null set, whereas leaving selection mode stores null.
        selectionBitSet = BitSet(mCollectibles?.size ?: 0)
        refreshHighlightAndSelection()
    }

    private fun refreshViews() {
        val currentBinding = _binding ?: return
        val items = mCollectibles ?: emptyList()

        // ListView keeps the header views added in onViewCreated, so they are updated here rather
        // than re-added.
        listHeaderBinding?.let { configureListHeader(it.listHeaderviewText, it.listHeaderviewLink) }
        // The totals text was set when the cell was inflated; this updates it to the new count.
        listTotalsCell?.findViewById<TextView>(R.id.totalsTextView)?.text = getTotalsString()
        listAdapter.notifyDataSetChanged()
        cardViewLayout?.adapter?.notifyDataSetChanged()
        // The cover wall gets the data directly, while the list and card adapters read
        // mCollectibles themselves.
        thumbLayoutGrid.updateWithCollectibles(mSections, items)
        currentBinding.topBarFragment.setViewMode(viewMode)
    }

    private fun refreshHighlightAndSelection() {
        if (_binding == null) {
            return
        }
        // The list and cards rebind every row. The cover wall only restyles the holders bound now
        // and does not rebind its data.
        listAdapter.notifyDataSetChanged()
        cardViewLayout?.adapter?.notifyDataSetChanged()
        for (holder in thumbLayoutGrid.getBoundViewHolders()) {
            holder.updateBackgroundForSelection()
            holder.updateBackgroundForHighlight()
        }
    }

    private fun configureListHeader(titleTextView: TextView, linkTextView: TextView) {
        titleTextView.text = mHeaderText
        // The title is hidden when the text is null or empty.
        titleTextView.visibility = if (TextUtils.isEmpty(mHeaderText)) View.GONE else View.VISIBLE

        // The span covers the whole text, so a tap anywhere on it calls mHeaderCellLinkListener.
        // Without LinkMovementMethod the TextView would not pass taps to the span.
        val linkText = SpannableString("Find missing comics")
        linkText.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                mHeaderCellLinkListener?.onHeaderCellLinkPushed(this@CollectibleListFragment)
            }
        }, 0, linkText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        linkTextView.text = linkText
        linkTextView.movementMethod = LinkMovementMethod.getInstance()
        linkTextView.visibility = if (mShowHeaderLink) View.VISIBLE else View.GONE
    }

    /**
     * A tap toggles the cell in selection mode, and otherwise picks the collectible.
     */
    protected fun onCellClicked(index: Int) {
        val collectibles = mCollectibles ?: return
        // Indexes outside the list are ignored, and so is every tap while the list is null.
        if (index < 0 || index >= collectibles.size) {
            return
        }
        if (mInSelectionMode) {
            // The set is created only on the first toggle.
            if (selectionBitSet == null) {
                selectionBitSet = BitSet(collectibles.size)
            }
            // flip toggles the bit, so a second tap on the same cell deselects it.
            selectionBitSet?.flip(index)
            onCollectiblePickedListener?.onSelectionPick(this, collectibles, index)
        } else {
            // The listener runs before highlightedResult changes, so it still sees the earlier
            // highlight. The setter then redraws the cells.
            onCollectiblePickedListener?.onPick(this, collectibles, index)
            highlightedResult = collectibles[index]
        }
    }

    /**
     * A long press always toggles the cell; the listener decides on selection mode.
     */
    protected fun onCellLongClicked(index: Int) {
        val collectibles = mCollectibles ?: return
        if (index < 0 || index >= collectibles.size) {
            return
        }
        // Also flips outside selection mode, but such a bit shows only once selection mode is on.
        if (selectionBitSet == null) {
            selectionBitSet = BitSet(collectibles.size)
        }
        selectionBitSet?.flip(index)
        onCollectiblePickedListener?.onLongPick(this, collectibles, index)
    }

    protected fun isSelected(index: Int): Boolean {
        // Both conditions must hold, so a set bit outside selection mode reads as not selected.
        return mInSelectionMode && selectionBitSet?.get(index) == true
    }

    // ========================================================
    // Totals
    // ========================================================

    /**
     * The line that counts the collectibles in the list, e.g. "12 comics".
     */
    open fun getTotalsString(): String {
        val count = mCollectibles?.size ?: 0
        // Only a count of exactly 1 takes the singular; 0 gives "0 comics".
        return if (count == 1) "1 comic" else "$count comics"
    }

    open fun getTotalsCell(parent: ViewGroup): View {
        // Inflated against parent without attaching. The text set here is refreshed later by
        // refreshViews.
        val totalsBinding = MailListHeaderTotalscellBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        totalsBinding.totalsTextView.text = getTotalsString()
        return totalsBinding.root
    }

    open fun getNewSliderViewHolder(parent: ViewGroup): SliderViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.thumbview_scroller, parent, false)
        return SliderViewHolder(view)
    }

    open fun configureTotalsInSlider(holder: SliderViewHolder) {
        // Does nothing if the slider layout has no totalsTextView.
        holder.totalsTextView?.text = getTotalsString()
    }

    /**
     * Puts the slider at the current column count; the slider runs opposite to it, so sliding
     * right gives fewer, larger covers.
     */
    fun configureSlider() {
        val currentSlider = slider ?: return
        val max = maxThumbsForCurrentWidth
        // The column count is capped at max, and the slider value is max - spanCount. With max 6
        // and 4 columns the slider runs 0 to 5 and sits at 2; value 0 means 6 columns and value 5
        // means 1.
        val spanCount = Math.min(gridLayoutManager?.spanCount ?: 1, max)
        currentSlider.valueFrom = 0f
        currentSlider.valueTo = (max - 1).toFloat()
        currentSlider.stepSize = 1f
        currentSlider.value = (max - spanCount).toFloat()

        // The toggle button's visibility is set along with the slider, following
        // showThumbViewStyleToggle.
        toggleThumbLayoutImageButton?.visibility = if (showThumbViewStyleToggle()) View.VISIBLE else View.GONE
    }

    /**
     * Sets the number of columns of the cover wall and keeps it in the prefs.
     */
    fun updateSpanCount(spanCount: Int) {
        // A count below 1 becomes 1. The prefs are written even with no grid, so the next
        // onViewCreated starts with this count.
        val newSpanCount = Math.max(1, spanCount)
        gridLayoutManager?.spanCount = newSpanCount
        mPrefs.numberOfThumbsInThumbnailViewPortrait = newSpanCount
    }

    // ========================================================
    // ListTopBarListener
    // ========================================================

    override fun onListTopBarBackButtonPushed() {
        // Each top bar event is forwarded; with no listTopBarListener it is dropped.
        listTopBarListener?.onListTopBarBackButtonPushed()
    }

    override fun onListTopBarChangeViewButtonPushed(changeViewButton: View) {
        listTopBarListener?.onListTopBarChangeViewButtonPushed(changeViewButton)
    }

    override fun onListTopBarViewModeChanged(viewMode: ViewMode) {
        listTopBarListener?.onListTopBarViewModeChanged(viewMode)
    }

    override fun onListTopBarJumpToButtonPushed() {
        listTopBarListener?.onListTopBarJumpToButtonPushed()
    }

    override fun onListTopBarSortButtonPushed() {
        listTopBarListener?.onListTopBarSortButtonPushed()
    }

    override fun onListTopBarFolderButtonPushed() {
        listTopBarListener?.onListTopBarFolderButtonPushed()
    }

    // ========================================================
    // List
    // ========================================================

    private inner class CollectibleListAdapter : BaseAdapter() {
        /**
         * Counts only collectibles; ListView adds the header rows around the adapter's rows.
         */
        override fun getCount(): Int = mCollectibles?.size ?: 0

        override fun getItem(position: Int): Any? = mCollectibles?.get(position)

        /**
         * Gives -1 only when there is no list, otherwise the result's own id.
         */
        override fun getItemId(position: Int): Long = (mCollectibles?.get(position)?.id ?: -1).toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // Reuses a recycled view only if it is an IListViewItem, otherwise asks the subclass
            // for a new row. prepareForReuse then clears the row before it is filled.
            val listViewItem = convertView as? IListViewItem ?: getNewListViewItemForContext(parent.context, parent)
            listViewItem.prepareForReuse()
            val partialResult = mCollectibles?.get(position)
            listViewItem.setCollectible(partialResult, collectibleListFragmentOptions, mPrefs, mFilePathHelper)
            listViewItem.setSelected(isSelected(position))
            // A row is highlighted only while showHighlightedCells is on and its result equals
            // highlightedResult.
            listViewItem.setBackgroundForHighlighted(showHighlightedCells && partialResult != null && partialResult == highlightedResult)
            // Both can draw the same state: a selected row shows as selected whether highlighted or not.
            if (isSelected(position)) listViewItem.setBackgroundForSelected(true)

            // Runs on every bind of a row with no cover path, not once per result.
            if (partialResult != null && partialResult.fullCoverPath.isEmpty()) {
                partialResultLoadNoCoverListener?.partialResultHasNoCover(partialResult)
            }
            return listViewItem.view
        }
    }

    // ========================================================
    // Cover wall
    // ========================================================

    class ThumbCell(val viewType: Int, val partialResult: PartialResult?)

    /**
     * The cover wall: cell 0 is the slider, the covers follow in list order.
     */
    abstract inner class ThumbLayoutGrid {
        /**
         * View type codes for the wall's two kinds of cell, the slider and a cover.
         */
        val VIEWTYPE_SLIDER = 1
        val VIEWTYPE_IMAGE = 2

        /**
         * refreshHighlightAndSelection restyles only these holders instead of rebinding the wall.
         */
        abstract fun getBoundViewHolders(): Set<ThumbViewHolderBase>

        abstract val recyclerViewAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>

        /**
         * refreshViews calls this with both the sections and the flat list.
         */
        abstract fun updateWithCollectibles(genericItemSections: List<List<PartialResult>>, items: List<PartialResult>)

        abstract fun notiftItemChanged(position: Int)
    }

    open inner class SliderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val totalsTextView: TextView? = view.findViewById(R.id.totalsTextView)
    }

    inner class NewThumbViewHolder(val binding: CollectibleListFragmentImageBinding) : ThumbViewHolderBase(binding.root) {
        /**
         * Holds -1 until the holder is bound to a cell.
         */
        var boundPosition = -1

        override fun updateBackgroundForHighlight() {
            // The highlight is visible when the bound result is highlightedResult while
            // showHighlightedCells is on, or is brieflyHighlightedResult in any case. INVISIBLE
            // keeps the view's space in the layout.
            if ((showHighlightedCells && boundPartialResult == highlightedResult)
                    || boundPartialResult == brieflyHighlightedResult) {
                binding.highlightView.visibility = View.VISIBLE
            } else {
                binding.highlightView.visibility = View.INVISIBLE
            }
        }

        override fun updateBackgroundForSelection() {
            // Uses the holder's list index, so it reads the same bit a tap on that collectible
            // flips.
            if (isSelected(boundPosition)) {
                binding.selectionView.visibility = View.VISIBLE
            } else {
                binding.selectionView.visibility = View.INVISIBLE
            }
        }
    }

    // ========================================================
    // Cards
    // ========================================================

    open inner class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleTextView: TextView = view.findViewById(R.id.list_headerview_text)
        val linkTextView: TextView = view.findViewById(R.id.list_headerview_link)
    }

    open inner class TotalsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val totalsTextView: TextView? = view.findViewById(R.id.totalsTextView)
    }

    open inner class CardViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imageView: ImageView = view.findViewById(R.id.imageView)
        private val selectionView: View? = view.findViewById(R.id.selectionView)
        /**
         * Holds -1 until bind runs.
         */
        var boundPosition = -1

        open fun bind(result: PartialResult, position: Int, collectionFragmentOptions: CollectibleListFragmentOptions) {
            // position is the index into mCollectibles, not the adapter position, because
            // onBindViewHolder subtracts the header cells.
            boundPosition = position
            selectionView?.visibility = if (isSelected(position)) View.VISIBLE else View.INVISIBLE

            // The listeners read boundPosition at tap time, so a recycled holder acts on the
            // collectible bound last. The selection view is updated directly because the adapter
            // is not notified.
            itemView.setOnClickListener {
                onCellClicked(boundPosition)
                selectionView?.visibility = if (isSelected(boundPosition)) View.VISIBLE else View.INVISIBLE
            }
            itemView.setOnLongClickListener {
                onCellLongClicked(boundPosition)
                selectionView?.visibility = if (isSelected(boundPosition)) View.VISIBLE else View.INVISIBLE
                true
            }
        }
    }

    /**
     * The card view: a header cell when there is header text, the totals cell, then one card per
     * collectible.
     */
    abstract inner class CardViewLayout {
        var attachedRecyclerView: RecyclerView? = null

        private val VIEWTYPE_HEADER = 0
        private val VIEWTYPE_TOTALS = 1
        private val VIEWTYPE_CARD = 2

        abstract fun getNewViewHolder(): CardViewHolder

        open fun getTotalsViewHolder(parent: ViewGroup): TotalsViewHolder {
            val totalsBinding = MailListHeaderTotalscellBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return TotalsViewHolder(totalsBinding.root)
        }

        open fun bindTotalsViewHolder(holder: TotalsViewHolder) {
            holder.totalsTextView?.text = getTotalsString()
        }

        open fun configureHeaderViewHolder(holder: HeaderViewHolder) {
            configureListHeader(holder.titleTextView, holder.linkTextView)
        }

        /**
         * Gives 1 for the totals cell alone, or 2 when header text adds a header cell; empty text
         * counts as none.
         */
        private val numberOfHeaderCells: Int
            get() = if (TextUtils.isEmpty(mHeaderText)) 1 else 2

        val adapter: RecyclerView.Adapter<RecyclerView.ViewHolder> = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            // For example, header text and 3 collectibles give 5 cells: position 0 is the header,
            // 1 the totals, and 2 to 4 the cards for indexes 0 to 2.
            override fun getItemCount(): Int = numberOfHeaderCells + (mCollectibles?.size ?: 0)

            override fun getItemViewType(position: Int): Int {
                val headerCells = numberOfHeaderCells
                return when {
                    headerCells == 2 && position == 0 -> VIEWTYPE_HEADER
                    // With one header cell, position 0 is the totals cell; with two, it is
                    // position 1.
                    position == headerCells - 1 -> VIEWTYPE_TOTALS
                    else -> VIEWTYPE_CARD
                }
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                return when (viewType) {
                    // The cards header layout gives HeaderViewHolder the two text views that
                    // configureListHeader fills, as in the list.
                    VIEWTYPE_HEADER -> HeaderViewHolder(ListHeaderviewCardsBinding.inflate(LayoutInflater.from(parent.context), parent, false).root)
                    VIEWTYPE_TOTALS -> getTotalsViewHolder(parent)
                    else -> getNewViewHolder()
                }
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                when (holder) {
                    is HeaderViewHolder -> configureHeaderViewHolder(holder)
                    is TotalsViewHolder -> bindTotalsViewHolder(holder)
                    is CardViewHolder -> {
                        // Maps the adapter position back to the list index. With no list, the
                        // holder is left unbound.
                        val index = position - numberOfHeaderCells
                        val result = mCollectibles?.get(index) ?: return
                        holder.bind(result, index, collectibleListFragmentOptions)
                    }
                }
            }
        }
    }
}
