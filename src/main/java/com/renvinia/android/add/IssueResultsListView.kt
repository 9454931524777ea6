/*
 * Shows a list of comic search results in one of two interchangeable forms, a card grid and a
 * vertical list, each with its own RecyclerView, adapter and layout manager, stacked in one
 * FrameLayout. Both adapters read the same issueResults list and the same cant-find flag, so one
 * reload() or view-mode switch updates both. A subclass supplies every view holder through the
 * abstract factory methods and does the actual binding. The grid's column count follows the view's
 * width on each layout, and the highlighted result is repainted directly on whichever holders are
 * on screen.
 */
package com.renvinia.android.add

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.renvinia.CLZUtils
import com.renvinia.R
import com.renvinia.android.ComicPrefs
import com.renvinia.android.CoreSearchResultComics
import com.renvinia.android.database.ComicDatabase
import com.renvinia.android.main.GridSpacingItemDecoration
import com.renvinia.android.view.DividerItemDecoration
import com.renvinia.android.view.RFastScroller

abstract class IssueResultsListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
	FrameLayout(context, attrs, defStyleAttr) {
	
	/**
	 * Callbacks for the host; nothing in this class calls them, so the concrete holders are
	 * expected to.
	 */
	interface Listener {
		fun didSelectSearchResult(searchResult: CoreSearchResultComics)
		fun didSelectAddManually()
		fun didChangeSelection()
		fun shouldShowCoverFullScreen(coverImageSrc: String, bitmap: View)
	}

	lateinit var database: ComicDatabase
	lateinit var prefs: ComicPrefs
	var listener : Listener? = null

	/**
	 * Assigning a list does not refresh the adapters, so call reload() afterwards. The cant-find
	 * flag is copied from cantFindCellEnabled only here, so changing that flag takes effect on the
	 * next assignment. Clearing the highlight goes through its setter and repaints the visible
	 * cells.
	 */
	var issueResults : List<CoreSearchResultComics> = emptyList()
		set(value) {
			field = value
			_shouldShowCantFindCell = cantFindCellEnabled
			highlightedSearchResult = null
		}

	var parentResult: CoreSearchResultComics? = null
		set(value) {
			if (field != value)
				_scrollToTop = true
			field = value
		}

	var showHighlightedCells = false
	/**
	 * Only holders currently attached in either RecyclerView are repainted. When no item is
	 * visible, findFirstVisibleItemPosition returns -1, so the loop asks for position -1, gets no
	 * holder and does nothing.
	 */
	var highlightedSearchResult : CoreSearchResultComics? = null
		set(value) {
			field = value

			run {
				val firstVisibleItem = cardLayoutManager.findFirstVisibleItemPosition()
				val lastVisibleItem = cardLayoutManager.findLastVisibleItemPosition()
				for (position in firstVisibleItem..lastVisibleItem) {
					(cardRecyclerView.findViewHolderForAdapterPosition(position) as? CardViewHolder)?.updateBackgroundForSelection()
				}
			}
			run {
				val firstVisibleItem = listLayoutManager.findFirstVisibleItemPosition()
				val lastVisibleItem = listLayoutManager.findLastVisibleItemPosition()
				for (position in firstVisibleItem..lastVisibleItem) {
					(listRecyclerView.findViewHolderForAdapterPosition(position) as? ListViewHolder)?.updateBackgroundForSelection()
				}
			}
		}

	var showSeriesTextViewInCells = true
	var cantFindCellEnabled = false

	private var _scrollToTop = false
	private var _shouldShowCantFindCell = false

	/**
	 * Needed after changing issueResults or the cant-find flag, because neither setter notifies
	 * the adapters.
	 */
	fun reload() {
		cardAdapter.notifyDataSetChanged()
		listAdapter.notifyDataSetChanged()

		cardRecyclerView.requestLayout()
		listRecyclerView.requestLayout()
	}

	// Grid
	private val cardRecyclerView = RecyclerView(context)
	/**
	 * Built for three columns at first; onLayout replaces it whenever the span count changes,
	 * since the decoration is tied to a column count.
	 */
	private var spacingItemDecoration = GridSpacingItemDecoration(3, CLZUtils.convertDpToPixel(6), true, 0)
	private var cardAdapter = CardAdapter()
	/**
	 * The also block attaches the layout manager while the properties are initialized, before init
	 * wires in the adapter.
	 */
	private val cardLayoutManager = MuhGridLayoutManager(getContext(), 3).also {
		cardRecyclerView.layoutManager = it
	}

	// List
	private val listRecyclerView = RecyclerView(context)
	private var listAdapter = ListAdapter()
	private val listLayoutManager = MyLinearLayoutManager(context, RecyclerView.VERTICAL, false).also {
		listRecyclerView.layoutManager = it
	}

	private var viewMode = AddAutoViewMode.CARDS

	/**
	 * Runs after the property initializers above, so both RecyclerViews and their layout managers
	 * already exist. Neither view is hidden here; setViewMode decides which one shows.
	 */
	init {
		cardRecyclerView.apply {
			adapter = cardAdapter
			addItemDecoration(spacingItemDecoration)
		}
		addView(cardRecyclerView)

		listRecyclerView.apply {
			adapter = listAdapter
			addItemDecoration(DividerItemDecoration(context, RecyclerView.VERTICAL, 2))
		}
		addView(listRecyclerView)

		RFastScroller(cardRecyclerView,
				from = ContextCompat.getColor(context, R.color.primary),
				to = ContextCompat.getColor(context, R.color.primary_layer_2))

		RFastScroller(listRecyclerView,
				from = ContextCompat.getColor(context, R.color.primary),
				to = ContextCompat.getColor(context, R.color.primary_layer_2))
	}

	/**
	 * One column per 120 dp of grid width, using integer division. For example, a 400 dp width
	 * gives 3 columns and a 719 dp width gives 5. Below 120 dp the result is 0, so the old span
	 * count is kept instead of setting zero columns.
	 */
	override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
		super.onLayout(changed, left, top, right, bottom)

		val columns = cardLayoutManager.spanCount
		val newColumns = CLZUtils.convertPixelsToDp(cardRecyclerView.width) / 120
		if (newColumns == 0)
			return
		if (columns != newColumns) {
			cardLayoutManager.spanCount = newColumns
			// The spacing decoration is built with a column count, so a new span count needs a new
			// decoration in place of the old one.
			cardRecyclerView.removeItemDecoration(spacingItemDecoration)
			spacingItemDecoration = GridSpacingItemDecoration(newColumns, CLZUtils.convertDpToPixel(6), true, 0)
			cardRecyclerView.addItemDecoration(spacingItemDecoration)
		}
	}

	/**
	 * With willScroll, the first visible position of the mode being left is reused in the new
	 * mode. For example, if item 12 is at the top of the list, the grid scrolls so that item 12 is
	 * at its top. Without willScroll the position stays -1 and no scroll happens.
	 */
	fun setViewMode(newViewMode: AddAutoViewMode, willScroll: Boolean) {
		var firstVisiblePosition: Int = -1
		if (willScroll) when (this.viewMode) {
			AddAutoViewMode.LIST -> firstVisiblePosition = listLayoutManager.findFirstVisibleItemPosition()
			AddAutoViewMode.CARDS -> firstVisiblePosition = cardLayoutManager.findFirstVisibleItemPosition()
		}

		if (newViewMode == AddAutoViewMode.LIST) {
			cardRecyclerView.visibility = View.GONE
			listRecyclerView.visibility = View.VISIBLE
		} else {
			cardRecyclerView.visibility = View.VISIBLE
			listRecyclerView.visibility = View.GONE
		}

		viewMode = newViewMode

		if (firstVisiblePosition >= 0) when (newViewMode) {
			AddAutoViewMode.LIST -> listLayoutManager.scrollToPositionWithOffset(firstVisiblePosition, 0)
			AddAutoViewMode.CARDS -> cardLayoutManager.scrollToPositionWithOffset(firstVisiblePosition, 0)
		}

		listAdapter.notifyDataSetChanged()
		cardAdapter.notifyDataSetChanged()
	}

	abstract fun getNewCardCantFindViewHolder(): CardCantFindViewHolder

	abstract fun getNewCardViewHolder(): CardViewHolder

	// Grid
	private inner class CardAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

		/**
		 * The cant-find cell, when shown, is one extra item after the last result. With 5 results
		 * the count is 6, and position 5 has type 1 while positions 0 to 4 have type 0.
		 */
		override fun getItemViewType(position: Int) =
				when {
					_shouldShowCantFindCell && position == issueResults.size -> 1
					else -> 0
				}

		override fun getItemCount() = when {
			_shouldShowCantFindCell -> issueResults.size + 1
			else -> issueResults.size
		}

		/**
		 * The parent argument is not passed on; the subclass factories create the holders
		 * themselves.
		 */
		override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
			return when (viewType) {
				0 -> getNewCardViewHolder()
				else -> getNewCardCantFindViewHolder()
			}
		}

		/**
		 * The casts return null on a holder of the wrong kind, so a mismatched holder is left
		 * unbound rather than raising an error.
		 */
		override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
			if (_shouldShowCantFindCell) {
				if (position == issueResults.size)
					(holder as? CardCantFindViewHolder)?.bind()
				else
					(holder as? CardViewHolder)?.bind(issueResults[position])
			} else {
				(holder as? CardViewHolder)?.bind(issueResults[position])
			}
		}
	}

	abstract inner class CardCantFindViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

		abstract fun bind()
	}

	abstract inner class CardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

		/**
		 * Remembered so that updateBackgroundForSelection can compare it with the highlighted
		 * result.
		 */
		var searchResult: CoreSearchResultComics? = null

		open fun bind(searchResult: CoreSearchResultComics) {
			this.searchResult = searchResult
		}

		abstract fun updateSelection(isSelected: Boolean)

		fun updateBackgroundForSelection() {
			// Uses the selected background only while highlighting is on and this holder's result
			// equals highlightedSearchResult.
			itemView.setBackgroundResource((showHighlightedCells && searchResult == highlightedSearchResult)
					.yes { R.drawable.issue_list_cell_background_selected }
					.otherwise { R.drawable.issue_list_cell_background })
		}
	}

	// List
	private inner class ListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

		/**
		 * Same layout of positions as the grid adapter, so a position means the same item in both
		 * modes and setViewMode can carry it across.
		 */
		override fun getItemViewType(position: Int) =
				when {
					_shouldShowCantFindCell && position == issueResults.size -> 1
					else -> 0
				}

		override fun getItemCount() = when {
			_shouldShowCantFindCell -> issueResults.size + 1
			else -> issueResults.size
		}

		override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
			return when (viewType) {
				0 -> getNewListViewHolder()
				else -> getNewListCantFindViewHolder()
			}
		}

		override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
			if (_shouldShowCantFindCell) {
				if (position == issueResults.size)
					(holder as? ListCantFindViewHolder)?.bind()
				else
					(holder as? ListViewHolder)?.bind(issueResults[position])
			} else {
				(holder as? ListViewHolder)?.bind(issueResults[position])
			}
		}
	}

	abstract fun getNewListCantFindViewHolder(): ListCantFindViewHolder

	abstract fun getNewListViewHolder(): ListViewHolder

	abstract inner class ListCantFindViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
		abstract fun bind()
	}

	abstract inner class ListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

		var searchResult: CoreSearchResultComics? = null

		open fun bind(searchResult: CoreSearchResultComics) {
			this.searchResult = searchResult
		}

		/**
		 * Same rule as the card holder: the selected background applies only when highlighting is
		 * on and this result is the highlighted one.
		 */
		fun updateBackgroundForSelection() {
			itemView.setBackgroundResource((showHighlightedCells && searchResult == highlightedSearchResult)
					.yes { R.drawable.issue_list_cell_background_selected }
					.otherwise { R.drawable.issue_list_cell_background })
		}
	}
}
