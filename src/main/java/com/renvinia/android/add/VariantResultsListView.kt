/*
 * Shows a list of VariantResult items in two RecyclerViews over the same data: a grid of cards and
 * a one-column list, with setViewMode making just one of them visible. Each view has its own
 * adapter that reads the shared variantResults and may add one trailing "can't find" row. The
 * concrete holders come from four abstract factory methods that a subclass provides. Setting
 * variantResults clears highlightedSearchResult, whose setter repaints the visible holders in both
 * views. onLayout fits the card column count to the width, and reload() tells both adapters to
 * rebind.
 */
package com.renvinia.android.add

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.renvinia.CLZUtils
import com.renvinia.R
import com.renvinia.android.ComicPrefs
import com.renvinia.android.database.ComicDatabase
import com.renvinia.android.main.GridSpacingItemDecoration
import com.renvinia.android.util.ExtraSpaceVerticalLinearLayoutManager
import com.renvinia.android.util.InitialPadding
import com.renvinia.android.util.doOnApplyWindowInsetsPadding
import com.renvinia.android.view.DividerItemDecoration
import com.renvinia.android.view.RFastScroller

abstract class VariantResultsListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    lateinit var prefs: ComicPrefs
    lateinit var database: ComicDatabase

    var showSeriesTextViewInCells = true

    /**
     * When true, both adapters append one extra row after the results, at index
     * variantResults.size, with view type 1.
     */
    var cantFindCellEnabled = false
    /**
     * The highlight is cleared first, which repaints the visible holders, and then the subclass
     * hook runs. Nothing here notifies the adapters; reload() is the method in this class that
     * does.
     */
    var variantResults: List<VariantResult>? = null
        set(value) {
            field = value
            highlightedSearchResult = null
            didSetNewIssueResult()
        }
    open fun didSetNewIssueResult() {}

    var listener: Listener? = null
    private val shouldShowCantFindCell: Boolean
        get() = cantFindCellEnabled

    private val listRecyclerView: RecyclerView = RecyclerView(context)
    private val cardRecyclerView: RecyclerView = RecyclerView(context)
    /**
     * This decoration is built for the starting three columns. onLayout replaces it whenever the
     * span count changes, so the spacing always matches the current column count.
     */
    private var spacingItemDecoration: GridSpacingItemDecoration = GridSpacingItemDecoration(3, CLZUtils.convertDpToPixel(6), true, 0)
    private var cardAdapter: CardAdapter = CardAdapter()
    private val cardLayoutManager: MuhGridLayoutManager = MuhGridLayoutManager(context, 3)
    private var listAdapter: ListAdapter = ListAdapter()
    private val listLayoutManager: LinearLayoutManager = ExtraSpaceVerticalLinearLayoutManager(context)
    /**
     * This starts as CARDS, but init adds both recycler views visible; only setViewMode hides one
     * of them.
     */
    private var viewMode = AddAutoViewMode.CARDS
    var showHighlightedCells = false

    /**
     * Only holders within each layout manager's visible range are repainted here, in both recycler
     * views whether shown or not. Holders outside that range keep their background until
     * updateBackgroundForSelection is called on them again.
     */
    var highlightedSearchResult: VariantResult? = null
        set(value) {
            field = value
            run {
                var vh: ViewHolder?
                for (pos in cardLayoutManager.findFirstVisibleItemPosition()..cardLayoutManager.findLastVisibleItemPosition()) {
                    vh = cardRecyclerView.findViewHolderForAdapterPosition(pos)
                    val cvh = vh as? CardViewHolder
                    cvh?.updateBackgroundForSelection()
                }
            }
            run {
                var vh: ViewHolder?
                for (pos in listLayoutManager.findFirstVisibleItemPosition()..listLayoutManager.findLastVisibleItemPosition()) {
                    vh = listRecyclerView.findViewHolderForAdapterPosition(pos)
                    val cvh = vh as? ListViewHolder
                    cvh?.updateBackgroundForSelection()
                }
            }
        }

    init {
        cardRecyclerView.layoutManager = cardLayoutManager
        cardRecyclerView.adapter = cardAdapter
        cardRecyclerView.addItemDecoration(spacingItemDecoration)
        addView(cardRecyclerView)

        listRecyclerView.layoutManager = listLayoutManager
        listRecyclerView.adapter = listAdapter
        listRecyclerView.addItemDecoration(DividerItemDecoration(context, LinearLayoutManager.VERTICAL, 2))
        addView(listRecyclerView)

        val grayTextColor = context.getColor(R.color.textColorSecondary)
        val greenIconColor = context.getColor(R.color.colorPrimary)
        RFastScroller(cardRecyclerView, grayTextColor, greenIconColor)
        RFastScroller(listRecyclerView, grayTextColor, greenIconColor)

        // With clipToPadding off, items draw into the bottom padding and scroll behind it instead
        // of stopping above an empty strip.
        cardRecyclerView.clipToPadding = false
        cardRecyclerView.doOnApplyWindowInsetsPadding { v, insets, initialPadding ->

            val insets1: Insets = insets.getInsets(519)

            // This adds to the starting bottom padding rather than the current one, so repeated
            // inset passes don't stack. For example, an initial 0 plus a 48 px bottom inset gives
            // 48, and a later pass with a 0 inset returns to 0. Left, top and right padding keep
            // their current values.
            val height = initialPadding.bottom + insets1.bottom
            v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, height)
        }
        listRecyclerView.clipToPadding = false
        listRecyclerView.doOnApplyWindowInsetsPadding { v, insets, initialPadding ->

            val insets1: Insets = insets.getInsets(519)

            val height = initialPadding.bottom + insets1.bottom
            v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, height)
        }
    }

    /**
     * The adapters' onCreateViewHolder calls these four factories without passing the parent
     * ViewGroup, so each implementation must supply its own item view.
     */
    abstract fun getNewCardCantFindViewHolder(): CardCantFindViewHolder

    abstract fun getNewCardViewHolder(): CardViewHolder

    abstract fun getNewListCantFindViewHolder(): ListCantFindViewHolder

    abstract fun getNewListViewHolder(): ListViewHolder

    abstract inner class CardCantFindViewHolder(view: View) : ViewHolder(view) {

        abstract fun bind()
    }

    abstract inner class ListCantFindViewHolder(view: View) : ViewHolder(view) {

        abstract fun bind()
    }

    abstract inner class CardViewHolder(view: View) : ViewHolder(view) {

        var variantResult: VariantResult? = null

        abstract fun updateSelection(selected: Boolean)

        open fun bind(variantResult: VariantResult) {
            this.variantResult = variantResult
        }

        fun updateBackgroundForSelection() {
            // The match uses equals against the outer view's highlightedSearchResult. With
            // showHighlightedCells false, every card gets the normal background.
            if (showHighlightedCells && variantResult == this@VariantResultsListView.highlightedSearchResult) {
                itemView.setBackgroundResource(R.drawable.issue_cell_background_selected)
            } else {
                itemView.setBackgroundResource(R.drawable.issue_cell_background)
            }
        }
    }

    abstract inner class ListViewHolder(view: View) : ViewHolder(view) {

        var variantResult: VariantResult? = null

        open fun bind(variantResult: VariantResult) {
            this.variantResult = variantResult
        }

        fun updateBackgroundForSelection() {
            if (showHighlightedCells && variantResult == this@VariantResultsListView.highlightedSearchResult) {
                itemView.setBackgroundResource(R.drawable.issue_list_cell_background_selected)
            } else {
                itemView.setBackgroundResource(R.drawable.issue_list_cell_background)
            }
        }
    }

    public override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        val numberOfColumns = cardLayoutManager.spanCount
        val minCellWidth = 120
        // Integer division gives how many 120 dp columns fit: a width converting to 400 dp gives
        // 3, and 480 dp gives 4. A width under 120 dp gives 0, which keeps the current count. An
        // unchanged count returns early, so repeated layout passes don't rebuild the decoration.
        val cantFitColumns = CLZUtils.convertPixelsToDp(cardRecyclerView.width) / minCellWidth
        if (cantFitColumns == 0 || numberOfColumns == cantFitColumns) { // already set span count correctly
            return
        }

        cardLayoutManager.spanCount = cantFitColumns
        // The old decoration is removed before one built for the new count is added; with both
        // attached, their item offsets would add up.
        cardRecyclerView.removeItemDecoration(spacingItemDecoration)
        spacingItemDecoration = GridSpacingItemDecoration(cantFitColumns, CLZUtils.convertDpToPixel(6), true, 0)
        cardRecyclerView.addItemDecoration(spacingItemDecoration)
    }

    /**
     * Both adapters are rebound even though only one is visible, so the hidden one is current when
     * setViewMode switches to it.
     */
    fun reload() {
        cardAdapter.notifyDataSetChanged()
        listAdapter.notifyDataSetChanged()

        cardRecyclerView.requestLayout()
        listRecyclerView.requestLayout()
    }

    /**
     * With restorePosition, the first visible item index is read from the mode being left and
     * scrolled to in the mode being entered. For example, cards whose top row starts at item 9
     * become a list scrolled to item 9. A position of -1, for no visible item, or restorePosition
     * false skips the scroll.
     */
    fun setViewMode(viewMode: AddAutoViewMode, restorePosition: Boolean) {
        var restorePositionRow = -1
        if (restorePosition) {
            when (this.viewMode) {
                AddAutoViewMode.CARDS -> {
                    val firstItemVisiblePosition: Int = cardLayoutManager.findFirstVisibleItemPosition()
                    restorePositionRow = firstItemVisiblePosition
                }
                AddAutoViewMode.LIST -> {
                    val firstItemVisiblePosition: Int = listLayoutManager.findFirstVisibleItemPosition()
                    restorePositionRow = firstItemVisiblePosition
                }
                else -> {
                }
            }
        }

        // Any mode other than LIST shows the cards, but the scroll restore below acts only for
        // LIST and CARDS.
        if (viewMode == AddAutoViewMode.LIST) {
            cardRecyclerView.visibility = View.GONE
            listRecyclerView.visibility = View.VISIBLE
        } else {
            cardRecyclerView.visibility = View.VISIBLE
            listRecyclerView.visibility = View.GONE

        }

        // The old mode must be read above before it is overwritten here. Otherwise the position
        // would come from the wrong layout manager.
        this.viewMode = viewMode

        if (restorePositionRow >= 0) {
            if (viewMode == AddAutoViewMode.LIST) {
                listLayoutManager.scrollToPositionWithOffset(restorePositionRow, 0)
            } else if (viewMode == AddAutoViewMode.CARDS) {
                cardLayoutManager.scrollToPositionWithOffset(restorePositionRow, 0)
            }
        }

        listAdapter.notifyDataSetChanged()
        cardAdapter.notifyDataSetChanged()
    }

    inner class CardAdapter : RecyclerView.Adapter<ViewHolder>() {

        /**
         * The row at index variantResults.size is the trailing can't-find row (type 1); all others
         * are results (type 0). For example, 5 results with the row enabled give 6 items, and
         * position 5 is type 1.
         */
        override fun getItemViewType(position: Int): Int {
            val variantResults = variantResults
            variantResults ?: return 0
            if (shouldShowCantFindCell && position == variantResults.size) {
                return 1
            }

            return 0
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            if (viewType == 0) {
                return getNewCardViewHolder()
            } else {
                return getNewCardCantFindViewHolder()
            }
        }

        /**
         * The as? casts leave a holder unbound, instead of throwing, when its type doesn't match
         * the row.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val variantResults = variantResults ?: return

            if (shouldShowCantFindCell) {
                if (position == variantResults.size) {
                    (holder as? CardCantFindViewHolder)?.bind();
                } else {
                    (holder as? CardViewHolder)?.bind(variantResults[position]);
                }
            } else {
                (holder as? CardViewHolder)?.bind(variantResults[position]);
            }
        }

        /**
         * A null list yields no rows at all, not even the can't-find row.
         */
        override fun getItemCount(): Int {
            val variantResults = variantResults ?: return 0

            if (shouldShowCantFindCell) {
                return variantResults.size + 1
            } else {
                return variantResults.size
            }
        }
    }

    inner class ListAdapter : RecyclerView.Adapter<ViewHolder>() {

        /**
         * This adapter mirrors CardAdapter's row layout, so a position means the same item in both
         * views. setViewMode relies on that when it carries the scroll position across.
         */
        override fun getItemViewType(position: Int): Int {
            val variantResults = variantResults
            variantResults ?: return 0
            if (shouldShowCantFindCell && position == variantResults.size) {
                return 1
            }

            return 0
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            if (viewType == 0) {
                return getNewListViewHolder()
            } else {
                return getNewListCantFindViewHolder()
            }
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val variantResults = variantResults ?: return
            if (shouldShowCantFindCell) {
                if (position == variantResults.size) {
                    (holder as? ListCantFindViewHolder)?.bind();
                } else {
                    (holder as? ListViewHolder)?.bind(variantResults[position]);
                }
            } else {
                (holder as? ListViewHolder)?.bind(variantResults[position]);
            }
        }

        override fun getItemCount(): Int {
            val variantResults = variantResults ?: return 0
            if (shouldShowCantFindCell) {
                return variantResults.size + 1
            } else {
                return variantResults.size
            }
        }
    }

    /**
     * This class only declares these callbacks and holds the listener; it never invokes them
     * itself.
     */
    interface Listener {
        fun didSelectVariantResult(variantResult: VariantResult)
        fun didSelectAddManually()

        fun shouldShowCoverFullScreen(url: String, view: View)
        fun didChangeSelection()
    }
}
