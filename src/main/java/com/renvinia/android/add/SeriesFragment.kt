/*
 * Shows a list of comic series results, headed by a "show all" summary row, together with a
 * week-range button and a three-segment filter, and passes user choices to a host through
 * Listener. The host assigns seriesResults. Its setter refreshes the adapter and switches between
 * the list and the no-results text, so it should only be set after onViewCreated has looked up
 * those views. onViewCreated wires the views, selects the filter segment stored in prefs and fills
 * the week labels from the listener. It also registers a layout-change listener that reruns
 * updateButtonLayout, which fits the icon and the label lengths to the width. Adapter position 0
 * is the summary row, and each later position p maps to seriesResults[p - 1].
 */
package com.renvinia.android.add

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvinia.CLZUtils
import com.renvinia.android.ComicPrefs
import com.renvinia.android.CoreSearchResultComics
import com.renvinia.android.database.ComicDatabase
import com.renvinia.android.fragment.RoboORMSherlockFragment
import com.renvinia.android.util.CLZSnackBar
import com.renvinia.android.util.ResourceHelper
import com.renvinia.android.view.DividerItemDecoration
import com.renvinia.android.view.RFastScroller
import com.renvinia.android.view.ResizableController
import com.renvinia.android.view.SegmentedControl
import com.renvinia.android.view.Size
import com.renvinia.javamobile.android.comics.R
import com.google.inject.Inject
import com.squareup.picasso.Picasso

/**
 * Implements ResizableController by reporting a 200 by 200 dp minimum size and its root view as
 * the view to resize.
 */
class SeriesFragment : RoboORMSherlockFragment(), ResizableController {

    /**
     * The fragment calls these only while listener is non-null, so events are dropped while no
     * listener is set.
     */
    interface Listener {
        fun didSelectSeriesResult(seriesFragment: SeriesFragment, result: CoreSearchResultComics)
        fun didSelectShowAll(seriesFragment: SeriesFragment)
        fun didSelectShowAllWithNoIssues(seriesFragment: SeriesFragment)

        /**
         * Read when the week labels are refreshed and when a series with no sub-results is tapped;
         * null leaves the labels unchanged and shows no snackbar.
         */
        val currentRange: PullListDateRange?
        val rangeSet: PullListRangeSet
        fun shouldShowWeekPopUpDialogFragment(anchor: View)

        fun didChangeFilter(seriesFragment: SeriesFragment, filter: SeriesFilter)

        fun shouldTogglePullListForSeries(seriesId: String, seriesTitle: String)
    }

    var listener: Listener? = null

    @Inject
    private var prefs: ComicPrefs? = null

    @Inject
    private var database: ComicDatabase? = null

    private var topBar: LinearLayout? = null
    private var weekNameTextView: TextView? = null
    private var dateRangeTextView: TextView? = null
    private var noResultsTextView: TextView? = null
    private var recyclerView: RecyclerView? = null
    private var weekButton: LinearLayout? = null
    private var seriesFilterSegmentedControl: SegmentedControl? = null
    private var pullListSegmentedItem: SementedControlImageAndTextItem? = null
    private var mySeriesSegmentedItem: SementedControlImageAndTextItem? = null
    private var discoverSegmentedItem: SementedControlImageAndTextItem? = null
    private var calendarImageView: ImageView? = null
    /**
     * Setting this rewrites the segment labels at once through updateFilterUi, which does nothing
     * before the view exists.
     */
    var shortSegmentedControl = false
        set(shortSegmentedControl) {
            field = shortSegmentedControl
            updateFilterUi()
        }

    /**
     * Replacing the list notifies the adapter of a full change and then reruns the empty check;
     * that check dereferences the views, so it needs onViewCreated to have run.
     */
    var seriesResults: List<CoreSearchResultComics> = ArrayList()
        set(seriesResults) {
            field = seriesResults
            adapter.notifyDataSetChanged()
            updateNoResults()
        }

    /**
     * An empty list hides the RecyclerView completely, summary row included, which matches
     * getItemCount returning 0 in that case.
     */
    private fun updateNoResults() {
        if (seriesResults.isEmpty()) {
            noResultsTextView!!.visibility = View.VISIBLE
            recyclerView!!.visibility = View.GONE
        } else {
            noResultsTextView!!.visibility = View.GONE
            recyclerView!!.visibility = View.VISIBLE
        }
    }

    /**
     * Flattens every series' sub-results into one list in series order; for example, two series
     * with 3 and 2 sub-results give 5 entries.
     */
    val allIssues: List<CoreSearchResultComics>
        get() = (seriesResults.flatMap { it.subResults } as? List<CoreSearchResultComics>) ?: emptyList()

    // Narrow widths hide the calendar icon; the narrowest also shorten the segment labels.
    fun updateButtonLayout() {
        // Returns early before the view exists; onResume and the layout listener call this again
        // once the view has a measured width.
        val currentView = view ?: return
        val widthDp = CLZUtils.convertPixelsToDp(currentView.measuredWidth)
        // Picks one of three width bands. Above 340 dp the calendar icon shows with full labels,
        // from 312 to 340 dp only the icon is hidden, and below 312 dp the labels are also
        // shortened. For example, 330 dp falls in the middle band.
        if (widthDp > 340) {
            shortSegmentedControl = false
            calendarImageView!!.visibility = View.VISIBLE
        } else if (widthDp <= 340 && widthDp >= 312) {
            calendarImageView!!.visibility = View.GONE
            shortSegmentedControl = false
        } else {
            calendarImageView!!.visibility = View.GONE
            shortSegmentedControl = true
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.add_pull_list_series, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Created before the RecyclerView is looked up so it can be attached straight away.
        layoutManager = MyLinearLayoutManager(view.context, RecyclerView.VERTICAL, false)
        topBar = view.findViewById(R.id.topBar) as LinearLayout
        calendarImageView = view.findViewById(R.id.calendarImageView) as ImageView

        recyclerView = view.findViewById(R.id.recyclerView) as RecyclerView
        recyclerView!!.setLayoutManager(layoutManager)
        recyclerView!!.setAdapter(adapter)
        recyclerView!!.addItemDecoration(
            DividerItemDecoration(
                context,
                1,
                2
            )
        )

        val trackColor = ContextCompat.getColor(view.context, 2131034515)
        val thumbColor = ContextCompat.getColor(view.context, 2131034222)
        // Adds a fast scroller to the list, using the two colors resolved just above.
        RFastScroller(recyclerView!!, trackColor, thumbColor)

        seriesFilterSegmentedControl = view.findViewById(R.id.seriesFilterSegmentedControl) as SegmentedControl

        pullListSegmentedItem = SementedControlImageAndTextItem(view.context)
        pullListSegmentedItem!!.setImageResourceId(com.renvinia.R.drawable.ic_star_16)
        pullListSegmentedItem!!.setText("Pull List")

        mySeriesSegmentedItem = SementedControlImageAndTextItem(view.context)
        mySeriesSegmentedItem!!.setText("Mine")

        discoverSegmentedItem = SementedControlImageAndTextItem(view.context)
        discoverSegmentedItem!!.setText("Discover")

        // The items are passed in the same order as SeriesFilter.ordered. The callback turns a
        // segment index into a filter by indexing that list, and updateFilter turns a filter back
        // into an index the same way.
        AddAutoPullListTabUtils.configureMinePullListAllSegmentedControl(
            seriesFilterSegmentedControl!!,
            listOf(
                pullListSegmentedItem!!,
                mySeriesSegmentedItem!!,
                discoverSegmentedItem!!
            ),
            object : SegmentedControl.OnSegmentSelectedListener {
                override fun onSegmentSelected(index: Int) {
                    val l = listener
                    if (l != null) {
                        val filter = SeriesFilter.ordered[index]
                        l.didChangeFilter(this@SeriesFragment, filter)
                    }
                }
            })

        weekButton = view.findViewById(R.id.weekButton) as LinearLayout
        // Passes the week button as the anchor so the host can place its popup against it.
        weekButton!!.setOnClickListener { v ->
            val l = listener
            l?.shouldShowWeekPopUpDialogFragment(weekButton!!)
        }
        weekNameTextView = view.findViewById(R.id.weekNameTextView) as TextView
        dateRangeTextView = view.findViewById(R.id.dateRangeTextView) as TextView
        noResultsTextView = view.findViewById(R.id.noResultsTextView) as TextView

        // Must run after the segmented control and the week text views are assigned, because both
        // updates dereference them.
        updateFilter()
        updatePickWeekButton()

        // Added here and removed in onDestroyView, so the listener is never left attached to a
        // discarded view.
        topBar!!.addOnLayoutChangeListener(onLayoutChangeListener)
        // Applies the labels for the current shortSegmentedControl value before the width check
        // below may change it.
        updateFilterUi()
        updateButtonLayout()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        topBar!!.removeOnLayoutChangeListener(onLayoutChangeListener)
    }

    /**
     * With no listener or no current range, the labels keep their earlier text.
     */
    fun updatePickWeekButton() {
        val listener = listener
        if (listener != null) {
            val range = listener.currentRange
            if (range != null) {
                weekNameTextView!!.setText(range.pullListWeek.title)
                dateRangeTextView!!.setText(range.monthDayDisplayString)
            }
        }
    }

    /**
     * Builds a new list and assigns it, so the seriesResults setter runs and refreshes both the
     * adapter and the empty state; removing the last series shows the no-results text.
     */
    fun removeSearchResultWithSeriesId(seriesId: String) {
        val seriesResults = seriesResults
        val newResults: MutableList<CoreSearchResultComics> = ArrayList()
        for (result in seriesResults) {
            if (result.seriesID != seriesId) {
                newResults.add(result)
            }
        }
        this.seriesResults = newResults
    }

    /**
     * Rebinds every row without replacing the data, so pull-list icons and totals are read again.
     */
    fun reload() {
        adapter.notifyDataSetChanged()
    }

    override val minimumSizeDp: Size
        get() = Size(200, 200)

    override val resizableView: View?
        get() = view

    override fun getDefaultViewModelCreationExtras(): CreationExtras {
        return super.getDefaultViewModelCreationExtras()
    }

    /**
     * Holds the summary row at adapter position 0.
     */
    private inner class ShowAllViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val totalsTextView = view.findViewById(R.id.totalsTextView) as TextView
        val topTextView = view.findViewById(R.id.topTextView) as TextView
        val bottomTextView = view.findViewById(R.id.bottomTextView) as TextView
        val rightImageView = view.findViewById(R.id.rightImageView) as ImageView
    }

    /**
     * Holders are reused for different series, so bind reassigns every listener, color and icon
     * each time.
     */
    private inner class SeriesViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var thumbImageView = view.findViewById(R.id.thumb) as ImageView
        var seriesTextView = view.findViewById(R.id.seriesTextView) as TextView
        var totalsTextView = view.findViewById(R.id.totalsTextView) as TextView
        var publisherTextView = view.findViewById(R.id.publisherTextView) as TextView
        var datePeriodTextView = view.findViewById(R.id.datePeriodTextView) as TextView
        val pullListButton = view.findViewById(R.id.pullListButton) as ImageButton

        var mSearchResult: CoreSearchResultComics? = null

        fun bind(searchResult: CoreSearchResultComics) {
            // Cancels any pending load for this reused image view, so an earlier series' cover
            // cannot arrive after the new one.
            Picasso.get().cancelRequest(thumbImageView)

            mSearchResult = searchResult

            // Clears the previous image while the new one loads; a series without a medium cover
            // URL loads the placeholder drawable instead.
            thumbImageView.setImageResource(0)
            val coverMedium2x = searchResult.getCoverMedium2x()
            val creator = if (!coverMedium2x.isNullOrEmpty()) {
                Picasso.get().load(coverMedium2x)
            } else {
                Picasso.get().load(R.drawable.cover_placeholder_thumb)
            }
            creator.into(thumbImageView)

            seriesTextView.setText(searchResult.getSeriesTitle())

            // The totals badge shows only when the series has at least one sub-result.
            if (searchResult.getNumberOfSubResults() > 0) {
                totalsTextView.setText(searchResult.getNumberOfSubResults().toString())
                totalsTextView.visibility = View.VISIBLE
            } else {
                totalsTextView.visibility = View.GONE
            }

            // An empty publisher is replaced with a single space before it is set on the text
            // view.
            val pubName = if (TextUtils.isEmpty(searchResult.getPublisher())) " " else searchResult.getPublisher()
            publisherTextView.setText(pubName)

            datePeriodTextView.setText(searchResult.getDatePeriod())

            // A series with sub-results is tappable and drawn in the theme's primary text color.
            // One without sub-results is greyed, and tapping it shows a snackbar naming the
            // current date range instead of opening it.
            val textColor: Int
            if (searchResult.getNumberOfSubResults() > 0) {
                itemView.setOnClickListener { v ->
                    val l = listener
                    l?.didSelectSeriesResult(
                        this@SeriesFragment,
                        searchResult
                    )
                }

                textColor = ResourceHelper.getColorForAttr(itemView.context, android.R.attr.textColorPrimary)
            } else {
                itemView.setOnClickListener { v ->
                    val activity = activity ?: return@setOnClickListener
                    val range = listener?.currentRange
                    if (range != null) {
                        val msg = "No releases found for " + searchResult.getSeriesTitle() +
                                " between " + range.monthDayDisplayString
                        CLZSnackBar.showSnackBar(activity, msg, 0)
                    }
                }

                textColor = Color.parseColor("#8A8A8E")
            }

            seriesTextView.setTextColor(textColor)
            publisherTextView.setTextColor(textColor)
            datePeriodTextView.setTextColor(textColor)

            // A missing id or title is passed on as an empty string; the host decides whether to
            // add or remove the series.
            pullListButton.setOnClickListener { v ->
                val l = listener
                l?.shouldTogglePullListForSeries(searchResult.getSeriesID() ?: "", searchResult.getSeriesTitle() ?: "")
            }
            updatePullListIcon(searchResult.getSeriesID())
        }

        /**
         * Picks one of two icons. The first is used only when the id is non-empty and appears in
         * the pull-list ids from prefs; an empty id always gets the second.
         */
        private fun updatePullListIcon(seriesId: String) {
            val iconResource = if (seriesId.isNotEmpty() && prefs!!.pullListSeriesIds.contains(seriesId)) {
                2131165547
            } else {
                2131165548
            }
            pullListButton.setImageResource(iconResource)
        }
    }

    /**
     * Assigned in onViewCreated.
     */
    private var layoutManager: MyLinearLayoutManager? = null

    /**
     * Built together with the fragment, before any view exists. It reads seriesResults on each
     * call, so changes appear only after a notify call.
     */
    private val adapter: RecyclerView.Adapter<RecyclerView.ViewHolder> =
        object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            var ITEM_TYPE_SHOW_ALL: Int = 0
            val ITEM_TYPE_SERIES: Int = 1

            // Adds one row for the summary; for example, 4 series give 5 rows, and an empty list
            // gives 0 rather than a lone summary row.
            override fun getItemCount(): Int {
                val seriesResults = seriesResults
                return if (!seriesResults.isEmpty()) {
                    seriesResults.size + 1
                } else {
                    0
                }
            }

            override fun getItemViewType(position: Int): Int {
                return if (position == 0) ITEM_TYPE_SHOW_ALL
                else ITEM_TYPE_SERIES
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                if (viewType == ITEM_TYPE_SHOW_ALL) {
                    val inflater = LayoutInflater.from(parent.context)
                    val view = inflater.inflate(R.layout.add_pull_list_series_show_all_cell, parent, false)
                    return ShowAllViewHolder(view)
                } else {
                    val inflater = LayoutInflater.from(parent.context)
                    val view = inflater.inflate(R.layout.add_pull_list_series_cell, parent, false)
                    return SeriesViewHolder(view)
                }
            }

            // Position 0 adds up the sub-result counts of all series; for example, counts of 3, 0
            // and 2 give a total of 5.
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                if (position == 0) {
                    val showAllViewHolder = (holder as? ShowAllViewHolder) ?: return

                    var totalIssues = 0
                    for (r in seriesResults) {
                        totalIssues += r.getNumberOfSubResults()
                    }
                    showAllViewHolder.totalsTextView.text = totalIssues.toString()

                    val itemView = showAllViewHolder.itemView

                    val textColor: Int
                    // A zero total disables and greys the row, but it still gets a click listener
                    // that reports the no-issues case to the host.
                    if (totalIssues > 0) {
                        itemView.setEnabled(true)
                        itemView.setOnClickListener { v ->
                            val l = listener
                            l?.didSelectShowAll(this@SeriesFragment)
                        }

                        textColor = ResourceHelper.getColorForAttr(
                            showAllViewHolder.itemView.context,
                            android.R.attr.textColorPrimary
                        )
                    } else {
                        itemView.setEnabled(false)
                        itemView.setOnClickListener { v ->
                            val l = listener
                            l?.didSelectShowAllWithNoIssues(this@SeriesFragment)
                        }
                        textColor = Color.parseColor("#8A8A8E")
                    }

                    showAllViewHolder.topTextView.setTextColor(textColor)
                    showAllViewHolder.bottomTextView.setTextColor(textColor)
                    // Tints the right-hand image with the same color as the text.
                    ImageViewCompat.setImageTintList(showAllViewHolder.rightImageView, ColorStateList.valueOf(textColor))
                } else {
                    val seriesViewHolder = (holder as? SeriesViewHolder) ?: return
                    // Subtracts one because position 0 is the summary row.
                    seriesViewHolder.bind(seriesResults.get(position - 1))
                }
            }
        }

    private val onLayoutChangeListener: View.OnLayoutChangeListener =
        object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View?,
                left: Int, top: Int, right: Int, bottom: Int,
                oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
            ) {
                // Skips the width check when a layout pass leaves the top bar's bounds unchanged.
                if (left == oldLeft && top == oldTop && right == oldRight && bottom == oldBottom) {
                    return
                }

                updateButtonLayout()
            }
        }

    /**
     * A LinearLayoutManager that prepares rows beyond the visible area.
     */
    private class MyLinearLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean) : LinearLayoutManager(context, orientation, reverseLayout) {
        // Lays out an extra half of the visible height before and after the viewport.
        override fun calculateExtraLayoutSpace(state: RecyclerView.State, extraLayoutSpace: IntArray) {
            super.calculateExtraLayoutSpace(state, extraLayoutSpace)

            // This replaces whatever the superclass set; for example, a 1200 px tall list gets 600
            // px of extra space on each side.
            extraLayoutSpace[0] = height / 2
            extraLayoutSpace[1] = height / 2
        }
    }

    override fun onResume() {
        super.onResume()

        // Posting defers the width check until after the pending layout pass, so the view has been
        // measured when it runs.
        Handler().post { updateButtonLayout() }
    }

    fun scrollToTop() {
        recyclerView!!.scrollToPosition(0)
    }

    /**
     * Maps the stored filter to its segment index; a stored filter that is not in ordered gives
     * -1.
     */
    fun updateFilter() {
        val index = SeriesFilter.ordered.indexOf(prefs!!.addAutoPullListSeriesFilter)
        seriesFilterSegmentedControl!!.setSelectedIndex(index)
    }

    /**
     * Changes only the first two segments; Discover always keeps its text.
     */
    fun updateFilterUi() {
        if (view == null) {
            return
        }

        if (shortSegmentedControl == true) {
            pullListSegmentedItem!!.setText("Pull")
            mySeriesSegmentedItem!!.setText("Mine")
        } else {
            pullListSegmentedItem!!.setText("Pull List")
            mySeriesSegmentedItem!!.setText("My Series")
        }
    }
}
