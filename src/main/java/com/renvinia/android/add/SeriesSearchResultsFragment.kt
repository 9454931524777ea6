/*
 * Shows series search results in a RecyclerView, optionally followed by one "can't find" footer
 * row. Assigning searchResults scrolls back to the top when a view exists and rebinds every row.
 * Assigning highlightedSearchResult refreshes the activated state of only the rows on screen.
 * Other rows pick up that state when they are bound. A tap on a result row goes to
 * Listener.didSelectSearchResult, and a tap on the footer goes to didSelectAddManually. The
 * database and prefs are fetched from the application singleton in onCreate, and binding uses them
 * to colour each row's totals badge by whether the series already exists in the current
 * collection.
 */
package com.renvinia.android.add

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.RecyclerView
import com.renvinia.CLZUtils
import com.renvinia.android.CLZApplicationComics
import com.renvinia.android.ComicPrefs
import com.renvinia.android.CoreSearchResultComics
import com.renvinia.android.database.ComicDatabase
import com.renvinia.android.fragment.RoboORMSherlockFragment
import com.renvinia.android.util.ExtraSpaceVerticalLinearLayoutManager
import com.renvinia.android.util.doOnApplyWindowInsetsPadding
import com.renvinia.android.view.DividerItemDecoration
import com.renvinia.android.view.RFastScroller
import com.renvinia.android.view.ResizableController
import com.renvinia.android.view.Size
import com.renvinia.javamobile.android.comics.R
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

class SeriesSearchResultsFragment : RoboORMSherlockFragment(), OnboardingViewAddable, ResizableController {

    interface Listener {
        fun didSelectSearchResult(searchResult: CoreSearchResultComics)
        fun didSelectAddManually()
    }

    /**
     * Container into which addOnboardingView places onboarding views, on top of the list.
     */
    private lateinit var rootFrameLayout: FrameLayout
    private lateinit var recyclerView: RecyclerView
    /**
     * Queried during binding to find each result's exists status.
     */
    private lateinit var database: ComicDatabase
    private lateinit var layoutManager: ExtraSpaceVerticalLinearLayoutManager
    lateinit var prefs: ComicPrefs
    var listener: Listener? = null
    /**
     * Set this only after onViewCreated, because the setter reads the lateinit layoutManager and
     * recyclerView.
     */
    var highlightedSearchResult: CoreSearchResultComics? = null
        set(value) {
            field = value
            val startVisible = layoutManager.findFirstVisibleItemPosition()
            val endVisible = layoutManager.findLastVisibleItemPosition()
            // Rows off screen are not touched here, because onBindViewHolder calls
            // updateBackgroundForSelection when they scroll into view.
            for (i in startVisible..endVisible) {
                val holder = recyclerView.findViewHolderForAdapterPosition(i)
                (holder as? SeriesViewHolder)?.updateBackgroundForSelection()
            }
        }
    /**
     * The scroll is guarded because recyclerView is assigned only once the view is created. The
     * adapter is notified either way.
     */
    var searchResults: List<CoreSearchResultComics>? = null
        set(value) {
            field = value
            if (view != null) {
                recyclerView.scrollToPosition(0)
            }
            adapter.notifyDataSetChanged()
        }
    /**
     * When false, no row is activated, even the one matching highlightedSearchResult.
     */
    var showHighlightedCells: Boolean = false
    /**
     * Adds one footer row after the results.
     */
    var showCantFind: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        database = CLZApplicationComics.Companion.getInstance().database
        prefs = CLZApplicationComics.Companion.getInstance().prefs
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.add_series_search_results, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val context = view.context

        rootFrameLayout = view.findViewById(R.id.rootFrameLayout)

        recyclerView = view.findViewById(com.renvinia.R.id.recyclerView)
        recyclerView.adapter = adapter
        layoutManager = ExtraSpaceVerticalLinearLayoutManager(context)
        recyclerView.layoutManager = layoutManager
        recyclerView.addItemDecoration(DividerItemDecoration(context, 1, 2))

        RFastScroller(recyclerView, context.getColor(com.renvinia.R.color.textColorSecondary), context.getColor(com.renvinia.R.color.colorPrimary))

        // With clipToPadding off, rows scroll beneath the bottom padding. That padding is the
        // starting padding plus the system bar inset, for example 8 + 48 = 56 px.
        recyclerView.clipToPadding = false
        recyclerView.doOnApplyWindowInsetsPadding { v, insets, initialPadding ->
            v.updatePadding(bottom = initialPadding.bottom + insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom)
        }
    }

    override fun addOnboardingView(onboardingView: ViewGroup, index: Int, numberViews: Int) {
        // Centres the onboarding view horizontally, 4 dp below the top of the frame.
        val fllp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL)
        fllp.topMargin = CLZUtils.convertDpToPixel(4)
        onboardingView.layoutParams = fllp

        rootFrameLayout.addView(onboardingView)
    }

    /**
     * Minimum size for resizing, in dp.
     */
    override fun getMinimumSizeDp(): Size = Size(100, 100)

    override fun getResizableView(): View? = view

    inner class CantFindViewHolder(v: View) : RecyclerView.ViewHolder(v)

    inner class SeriesViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var mThumbImageView: ImageView = v.findViewById(R.id.thumb)
        var mTitleTextView: TextView = v.findViewById(R.id.topTextView)
        var mTotalsTextView: TextView = v.findViewById(R.id.totals)
        var mPublisherTextView: TextView = v.findViewById(R.id.bottomTextView)
        var mDatePeriodTextView: TextView = v.findViewById(R.id.datePeriod)

        var searchResult: CoreSearchResultComics? = null

        fun updateBackgroundForSelection() {
            // The match uses ==, so it depends on CoreSearchResultComics equality and not on row
            // position.
            if (showHighlightedCells && searchResult == highlightedSearchResult) {
                itemView.isActivated = true
            } else {
                itemView.isActivated = false
            }
        }
    }

    /**
     * Positions 0 to size - 1 map to results, and position size is the footer. For example, with 3
     * results and showCantFind on, the count is 4 and position 3 is the footer.
     */
    private val adapter: RecyclerView.Adapter<RecyclerView.ViewHolder> = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemViewType(position: Int): Int {
            // With no results the count is 0, so the returned type is never used.
            val searchResults = searchResults ?: return VIEWTYPE_MOVIE
            // When showCantFind is off, the count equals size, so this branch is never reached.
            return if (position == searchResults.size) {
                VIEWTYPE_CANT_FIND
            } else {
                VIEWTYPE_MOVIE
            }
        }

        override fun getItemCount(): Int {
            val searchResults = searchResults ?: return 0
            return if (showCantFind) {
                searchResults.size + 1 // to show footer at bottom
            } else {
                searchResults.size
            }
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(viewGroup.context)
            if (viewType == VIEWTYPE_MOVIE) {
                val v = inflater.inflate(R.layout.searchresult_parent_new, viewGroup, false)
                return SeriesViewHolder(v)
            } else {
                val v = inflater.inflate(R.layout.searchresult_cantfind_new, viewGroup, false)
                return CantFindViewHolder(v)
            }

        }

        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
            // Binds nothing until results exist.
            val searchResults = searchResults ?: return
            val context = viewHolder.itemView.context

            if (viewHolder.itemViewType == VIEWTYPE_MOVIE) {
                val v = viewHolder as SeriesViewHolder

                val seriesSearchResult = searchResults[position]
                v.searchResult = seriesSearchResult

                // Clears the previous image first, because holders are reused for other results.
                v.mThumbImageView.setImageResource(0)
                val thumbUrl = seriesSearchResult.coverMedium2x
                if (!TextUtils.isEmpty(thumbUrl)) {
                    Picasso.get().load(thumbUrl).into(v.mThumbImageView, null)
                } else {
                    // A result with no cover URL gets the placeholder thumbnail.
                    Picasso.get().load(com.renvinia.R.drawable.cover_placeholder_thumb).into(v.mThumbImageView, null as Callback?)
                }

                v.mTitleTextView.text = seriesSearchResult.seriesTitle
                v.mTotalsTextView.text = "" + seriesSearchResult.numberOfSubResults
                if (TextUtils.isEmpty(seriesSearchResult.publisher)) {
                    v.mPublisherTextView.text = " "
                } else {
                    v.mPublisherTextView.text = seriesSearchResult.publisher
                }
                v.mDatePeriodTextView.text = seriesSearchResult.datePeriod

                // Reapplied on every bind, because a recycled holder may still be activated for a
                // different result.
                v.updateBackgroundForSelection()

                // The listener is read when the tap happens, not when the row is bound.
                v.itemView.setOnClickListener {
                    listener?.didSelectSearchResult(seriesSearchResult)
                }

                // The theme's badge colour is resolved here and used when the series has no exists
                // status.
                val defaultBackgroundColorValue = TypedValue()
                val theme = context.theme
                theme.resolveAttribute(com.renvinia.R.attr.themedRoundedBadgeBackgroundColor, defaultBackgroundColorValue, true)
                var backgroundColor = defaultBackgroundColorValue.data

                // A non-null status supplies the badge colour through its listBarColorId.
                val existsStatus = seriesSearchResult.getExistsStatus(database, false, prefs.currentCollectionHash)
                val backgroundShape = GradientDrawable()
                if (existsStatus != null) {
                    val listBarColor = resources.getColor(existsStatus.listBarColorId, theme)
                    backgroundShape.setColor(listBarColor)
                } else {
                    backgroundShape.setColor(backgroundColor)
                }
                // Each bind creates a new drawable with 12 dp corners, so badges never share
                // colour state.
                backgroundShape.cornerRadius = CLZUtils.convertDpToPixel(12).toFloat()
                v.mTotalsTextView.setBackgroundDrawable(backgroundShape)
            } else {
                // The footer row holds no data and only reports the add-manually tap.
                viewHolder.itemView.setOnClickListener {
                    listener?.didSelectAddManually()
                }
            }
        }
    }

    companion object {
        /**
         * Result rows use VIEWTYPE_MOVIE, and the footer row uses VIEWTYPE_CANT_FIND.
         */
        private const val VIEWTYPE_MOVIE = 0
        private const val VIEWTYPE_CANT_FIND = 1
    }
}
