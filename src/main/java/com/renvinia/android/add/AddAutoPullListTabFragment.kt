/*
 * Runs a three-level pull list screen inside one container: week cells with release counts, then
 * the series with releases in a chosen range, then that range's issues for one series or for all.
 * Each level is a binding added to addAutoContent; the level beneath is hidden, not removed, and
 * popBackStack removes the top level. Counts and issues come from two catalogue queries launched
 * on lifecycleScope. Each query stores a key built from its range, filter and series ids, so a
 * repeated call skips the request and an outdated answer is dropped. Adds confirmed in the detail
 * sheet arrive through the activity-scoped view model and go to the add tab listener.
 */
package com.renvinia.android.add

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.renvinia.R
import com.renvinia.android.CLZApplicationComics
import com.renvinia.android.CoreSearch
import com.renvinia.android.CoreSearchResult
import com.renvinia.android.CoreSearchResultComics
import com.renvinia.android.activity.AddAutoActivity
import com.renvinia.android.edit.EditPrefillValuesComics
import com.renvinia.android.entity.Series
import com.renvinia.android.search.CoreParametersComicReleaseCountInTimePeriod
import com.renvinia.android.search.CoreParametersIssuesReleasedInTimePeriod
import com.renvinia.android.search.CoreSearchParametersBase
import com.renvinia.android.util.CLZSnackBar
import com.renvinia.android.util.QueryExecutor
import com.renvinia.android.util.VTDHelp
import com.renvinia.android.view.SegmentedControl
import com.google.android.material.tabs.TabLayout
import com.squareup.picasso.Picasso
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvinia.javamobile.android.comics.databinding.AddPullListBinding
import com.renvinia.javamobile.android.comics.databinding.AddPullListIssuesByWeekBinding
import com.renvinia.javamobile.android.comics.databinding.AddPullListByWeekCellBinding
import com.renvinia.javamobile.android.comics.databinding.AddPullListRootBinding
import com.renvinia.javamobile.android.comics.databinding.AddPullListSeriesBinding
import com.renvinia.javamobile.android.comics.databinding.AddPullListSeriesCellBinding
import com.renvinia.javamobile.android.comics.databinding.AddPullListSeriesShowAllCellBinding
import kotlinx.coroutines.launch
import java.util.Date

/**
 * The pull list ("NCBD") add tab. Its first screen lists the weeks (this week, the weeks around it,
 * earlier, later, all) with the number of releases of the chosen series (pull list, my series, all,
 * new); a week opens the series with releases that week, a series (or all of them) that week's
 * issues, and an issue the detail sheet, whose add button adds it.
 */
class AddAutoPullListTabFragment : AddTabFragment(), WeekDialogFragment.Listener {

    /**
     * Used only to open all issues of a series when its title is tapped on the issues screen.
     */
    var addAutoActivityComicListener: AddAutoActivityComicListener? = null

    /**
     * Taken from the application when the fragment object is constructed, not when it attaches.
     */
    private val prefs = CLZApplicationComics.instance.prefs
    private val iapHelper = CLZApplicationComics.instance.iapHelper
    private val appConstants = CLZApplicationComics.instance.appConstants
    private val database = CLZApplicationComics.instance.database
    /**
     * Scoped to the activity, so the detail sheet, shown as a child fragment, and this tab share
     * the same view model instance.
     */
    private val sheetSharedViewModel: ComicDetailBottomSheet.SharedViewModel by activityViewModels()

    private var addTabListener: AddAutoActivity.AddTabListener? = null
    /**
     * binding is the outer frame. rootBinding, seriesBinding and issuesBinding are the three
     * levels stacked in its addAutoContent, and a non-null seriesBinding or issuesBinding means
     * that level is open.
     */
    private var binding: AddPullListBinding? = null
    private var rootBinding: AddPullListRootBinding? = null
    private var seriesBinding: AddPullListSeriesBinding? = null
    private var issuesBinding: AddPullListIssuesByWeekBinding? = null

    /**
     * Computed once, from the date when the fragment object is created.
     */
    val rangeSet: PullListRangeSet = rangeSetFor(Date())
    /**
     * The range shown on the series screen; null until a range is picked.
     */
    var currentRange: PullListDateRange? = null
        private set

    /** The issues of the range and filter last loaded; the series list is built from them. */
    private var issueResults: List<IssueResult> = emptyList()
    /**
     * Built from issueResults by updateSeriesResults, with one synthetic comic result per series.
     */
    private var seriesResults: List<CoreSearchResultComics> = emptyList()
    /**
     * Keys of the last issues and totals queries started. A new key that equals the stored one
     * skips the request, a key that no longer matches when its answer arrives drops that answer,
     * and null forces the next load.
     */
    private var loadedQuery: String? = null
    private var loadedTotalsQuery: String? = null
    private var weekTotals: WeekTotals? = null
    /**
     * True only while an issues query runs; totals queries leave it alone. isLoading reports it.
     */
    private var isSearching = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = AddPullListBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        // Built hidden; loadWeekTotals shows the hint when the pull list filter has no series.
        binding.addSeriesToPullListTextView.text = "Add series to your pull list to see them here"
        binding.addSeriesToPullListTextView.visibility = View.GONE
        val rootBinding = AddPullListRootBinding.inflate(layoutInflater, binding.addAutoContent, false)
        this.rootBinding = rootBinding
        binding.addAutoContent.addView(rootBinding.root)
        // Segment positions map to SeriesFilter.ordered in both directions, with the stored filter
        // preselected.
        rootBinding.seriesFilterSegmentedControl.setOptionStrings(SeriesFilter.ordered.map { it.displayName })
        rootBinding.seriesFilterSegmentedControl.setSelectedIndex(SeriesFilter.ordered.indexOf(prefs.addAutoPullListSeriesFilter))
        rootBinding.seriesFilterSegmentedControl.setOnSegmentSelectedListener(object : SegmentedControl.OnSegmentSelectedListener {
            override fun onSegmentSelected(position: Int) {
                didChangeFilter(SeriesFilter.ordered[position])
            }
        })
        // Each cell is paired with its fixed range once, and a tap opens that range's series
        // screen.
        for ((cellBinding, range) in weekCells(rootBinding)) {
            cellBinding.root.updateUiWithRange(range)
            cellBinding.root.setOnClickListener { showSeries(range) }
        }
        updateWeekCells()
        sheetSharedViewModel.addEvent.observe(viewLifecycleOwner) {
            // Only a non-null content from getContentIfNotHandled is passed on, with default
            // service options.
            val addActionEvent = it.getContentIfNotHandled()
            if (addActionEvent != null) {
                addTabListener?.shouldAddSearchResults(addActionEvent.results, addActionEvent.status, AddSearchResultsServiceOptions())
            }
        }
    }

    override fun onDestroyView() {
        // All four bindings are dropped, so the next view starts on the week screen even if a
        // range was open; currentRange and the query keys are kept.
        super.onDestroyView()
        rootBinding = null
        seriesBinding = null
        issuesBinding = null
        binding = null
    }

    override fun willBecomeActive() {
        // Each activation reports the selection and asks for totals; the key check makes the
        // totals call return early unless the filter, its ids, an error or a pull list change
        // cleared or altered the key.
        addTabListener?.didChangeSelection(this)
        loadWeekTotals(false)
    }

    override fun willBecomeInactive() {}

    /**
     * This order is the order of the counts in updateWeekCells, so the two lists must stay
     * aligned.
     */
    private fun weekCells(rootBinding: AddPullListRootBinding): List<Pair<AddPullListByWeekCellBinding, PullListDateRange>> = listOf(
        rootBinding.earlierWeekView to rangeSet.earlierRange,
        rootBinding.previousWeekView to rangeSet.previousWeekRange,
        rootBinding.currentWeekView to rangeSet.currentWeekRange,
        rootBinding.nextWeekView to rangeSet.nextWeekRange,
        rootBinding.laterWeekView to rangeSet.laterRange,
        rootBinding.fullRangeView to rangeSet.fullDateRange
    )

    /**
     * The catalogue series ids the filter asks for; an empty list asks for all series.
     */
    private fun seriesIdsFor(filter: SeriesFilter): List<String> {
        // Pull list ids come from prefs. My series takes every series row in the database and
        // keeps its non-empty catalogue ids, each once; this whole-table read runs on every totals
        // and issues load.
        return when (filter) {
            SeriesFilter.PULL_LIST -> prefs.pullListSeriesIds
            SeriesFilter.MY_SERIES -> database.helper.getDaoForClass(Series::class.java).queryForAll()
                .mapNotNull { it.bpSeriesID }.filter { it.isNotEmpty() }.distinct()
            SeriesFilter.ALL, SeriesFilter.NEW -> emptyList()
        }
    }

    /** The pull list and my series filters with no series have nothing to ask the catalogue. */
    private fun hasNothingToAsk(filter: SeriesFilter, seriesIds: List<String>): Boolean =
        seriesIds.isEmpty() && (filter == SeriesFilter.PULL_LIST || filter == SeriesFilter.MY_SERIES)

    private fun didChangeFilter(filter: SeriesFilter) {
        // The root segmented control and the series screen tabs both call this; the issues reload
        // only while the series screen exists.
        prefs.addAutoPullListSeriesFilter = filter
        loadWeekTotals(false)
        if (seriesBinding != null) {
            loadIssues(false)
        }
    }

    // The weeks

    /**
     * Asks the catalogue how many issues of the filter's series come out in each range; the week
     * cells (and an open week pop-up) show progress bars until the counts arrive.
     */
    private fun loadWeekTotals(force: Boolean) {
        val context = context ?: return
        val filter = prefs.addAutoPullListSeriesFilter
        val seriesIds = seriesIdsFor(filter)
        // Example: filter id 2 with ids a and b gives the key "2/[a, b]". The ids keep their list
        // order, so the same ids in another order count as a new query.
        val query = filter.id.toString() + "/" + seriesIds
        if (!force && query == loadedTotalsQuery) {
            return
        }
        loadedTotalsQuery = query
        weekTotals = null
        // The hint shows only for an empty pull list, not for an empty my series.
        binding?.addSeriesToPullListTextView?.visibility = if (filter == SeriesFilter.PULL_LIST && seriesIds.isEmpty()) View.VISIBLE else View.GONE
        // For an empty filter, no request is sent; the cells show a fresh WeekTotals instead of
        // progress bars.
        if (hasNothingToAsk(filter, seriesIds)) {
            weekTotals = WeekTotals()
            updateWeekCells()
            return
        }
        // The totals were just set to null, so this puts every cell into progress mode until the
        // answer arrives.
        updateWeekCells()
        val parameters = CoreParametersComicReleaseCountInTimePeriod(CoreSearchParametersBase(context, iapHelper, prefs),
            seriesIds, rangeSet.ordered, prefs.pullListShowManga)
        // The coroutine follows the fragment's lifecycle, not the view's, so it can finish after
        // onDestroyView; updateWeekCells returns early when rootBinding is null.
        lifecycleScope.launch {
            val response = QueryExecutor.mangledQuery(context, appConstants.connectUtilAppName, prefs,
                parameters.searchUrlString, parameters.xmlQueryString, CoreSearch.CoreSearchResponseParser())
            if (response.isError) {
                // Asked again on the next activation.
                loadedTotalsQuery = null
                addTabListener?.handleResponseError(response)
                return@launch
            }
            // An answer for an older filter or id list is dropped; the newer request updates the
            // cells.
            if (query != loadedTotalsQuery) {
                return@launch
            }
            val weekTotals = WeekTotals()
            // Walks each range element under ranges and maps its id back to a slot through the
            // range set, storing that slot's count. Ids that match no range are skipped, and an
            // answer that yields no navigator leaves a fresh WeekTotals.
            val nav = VTDHelp.navigatorInRootForXMLString(response.result ?: "")
            if (nav != null && VTDHelp.toFC(nav, "ranges") && VTDHelp.toFC(nav, "range")) {
                do {
                    val count = VTDHelp.intForTag(nav, "count")
                    when (rangeSet.getRangeForId(VTDHelp.intForTag(nav, "id"))?.pullListWeek) {
                        PullListWeek.EARLIER_WEEK -> weekTotals.earlierCount = count
                        PullListWeek.PREVIOUS_WEEK -> weekTotals.previousCount = count
                        PullListWeek.THIS_WEEK -> weekTotals.currentCount = count
                        PullListWeek.NEXT_WEEK -> weekTotals.nextCount = count
                        PullListWeek.LATER_WEEK -> weekTotals.laterCount = count
                        PullListWeek.FULL_DATE_RANGE -> weekTotals.fullRangeCount = count
                        else -> {}
                    }
                } while (VTDHelp.toNextSibling(nav))
            }
            this@AddAutoPullListTabFragment.weekTotals = weekTotals
            updateWeekCells()
        }
    }

    private fun updateWeekCells() {
        val weekTotals = weekTotals
        (childFragmentManager.findFragmentByTag(FRAGMENT_TAG_WEEKS) as? WeekDialogFragment)?.weekTotals = weekTotals
        val rootBinding = rootBinding ?: return
        val counts = if (weekTotals == null) null else listOf(weekTotals.earlierCount, weekTotals.previousCount,
            weekTotals.currentCount, weekTotals.nextCount, weekTotals.laterCount, weekTotals.fullRangeCount)
        // Example: counts 4, 9, 12, 7, 30 and 62 put 12 in the current week cell, the third pair
        // in weekCells.
        weekCells(rootBinding).forEachIndexed { index, (cellBinding, _) ->
            if (counts == null) {
                cellBinding.progressBar.visibility = View.VISIBLE
                cellBinding.totalsTextView.visibility = View.GONE
            } else {
                cellBinding.totalsTextView.text = counts[index].toString()
                cellBinding.progressBar.visibility = View.GONE
                cellBinding.totalsTextView.visibility = View.VISIBLE
            }
        }
    }

    private fun showWeekPopUp(anchor: View) {
        // The pop-up gets the totals known now; later answers reach it through updateWeekCells.
        val weekDialogFragment = WeekDialogFragment()
        weekDialogFragment.rangeSet = rangeSet
        weekDialogFragment.currentRange = currentRange
        weekDialogFragment.listener = this
        weekDialogFragment.weekTotals = weekTotals
        weekDialogFragment.setSource(anchor)
        weekDialogFragment.show(childFragmentManager, FRAGMENT_TAG_WEEKS)
    }

    override fun didPickRange(fragment: WeekDialogFragment, range: PullListDateRange) {
        // Any open issues screen is closed first, so the series list for the new range is what
        // shows.
        fragment.dismissAllowingStateLoss()
        closeIssues()
        showSeries(range)
    }

    // The series with releases in a week

    private fun showSeries(range: PullListDateRange) {
        val binding = binding ?: return
        // The series screen is inflated once and reused; later calls only retitle it and load the
        // new range.
        currentRange = range
        var seriesBinding = seriesBinding
        if (seriesBinding == null) {
            seriesBinding = AddPullListSeriesBinding.inflate(layoutInflater, binding.addAutoContent, false)
            this.seriesBinding = seriesBinding
            configureSeriesScreen(seriesBinding)
            rootBinding?.root?.visibility = View.GONE
            binding.addAutoContent.addView(seriesBinding.root)
        }
        seriesBinding.weekNameTextView.text = range.pullListWeek.title
        seriesBinding.dateRangeTextView.text = range.monthDayDisplayString
        // Sends a request only if the range, filter or ids differ from the last issues query.
        loadIssues(false)
    }

    private fun configureSeriesScreen(seriesBinding: AddPullListSeriesBinding) {
        seriesBinding.weekButton.setOnClickListener { showWeekPopUp(it) }
        // The arrows move by seven days; shifted keeps a slot's title when the moved range is one
        // of the fixed ranges.
        seriesBinding.previousWeekButton.setOnClickListener { currentRange?.let { showSeries(shifted(it, -7)) } }
        seriesBinding.nextWeekButton.setOnClickListener { currentRange?.let { showSeries(shifted(it, 7)) } }

        val filterTabs = seriesBinding.seriesFilterTabLayout
        for (filter in SeriesFilter.ordered) {
            // As on the root control, tab positions follow SeriesFilter.ordered.
            filterTabs.addTab(filterTabs.newTab().setText(filter.displayName), filter == prefs.addAutoPullListSeriesFilter)
        }
        filterTabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                didChangeFilter(SeriesFilter.ordered[tab.position])
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })

        val sortingTabs = seriesBinding.sortingTabLayout
        sortingTabs.addTab(sortingTabs.newTab().setText("Series"), prefs.pullListSortMode == PullListSeriesSorting.SERIES)
        sortingTabs.addTab(sortingTabs.newTab().setText("Popularity"), prefs.pullListSortMode == PullListSeriesSorting.POPULARITY)
        sortingTabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Position 0 means series order and any other position means popularity; the
                // groups are re-sorted from the loaded issues without a new query.
                prefs.pullListSortMode = if (tab.position == 0) PullListSeriesSorting.SERIES else PullListSeriesSorting.POPULARITY
                updateSeriesResults()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })

        seriesBinding.recyclerView.layoutManager = LinearLayoutManager(seriesBinding.root.context)
        // The adapter is a fragment field that outlives this screen and reads seriesResults
        // directly.
        seriesBinding.recyclerView.adapter = seriesAdapter
        seriesBinding.noResultsTextView.text = "No releases found"
    }

    /**
     * The same slot of the range set when there is one at that distance, otherwise a custom range
     * of the same length that many days away.
     */
    private fun shifted(range: PullListDateRange, days: Int): PullListDateRange {
        // Example: shifting this week by -7 days matches the previous week slot and keeps its
        // title. Shifting the earlier range by 7 days gives beginDate-28 to beginDate-1, which
        // matches no slot, so an unidentified 28-day range is returned.
        val begin = range.beginDate.plusDays(days)
        return rangeSet.ordered.firstOrNull { it.beginDate == begin && it.endDate == range.endDate.plusDays(days) }
            ?: PullListDateRange(PullListWeek.UNIDENTIFIED, begin, range.endDate.plusDays(days))
    }

    private fun loadIssues(force: Boolean) {
        val range = currentRange ?: return
        val context = context ?: return
        val filter = prefs.addAutoPullListSeriesFilter
        val seriesIds = seriesIdsFor(filter)
        // The key includes both dates, so moving to another range always sends a new query.
        val query = range.beginDate.dateStringForCore + "/" + range.endDate.dateStringForCore + "/" + filter.id + "/" + seriesIds
        if (!force && query == loadedQuery) {
            return
        }
        loadedQuery = query
        // For an empty filter, the issues are cleared and the no-results text shows without a
        // request.
        if (hasNothingToAsk(filter, seriesIds)) {
            issueResults = emptyList()
            updateSeriesResults()
            return
        }
        val parameters = CoreParametersIssuesReleasedInTimePeriod(CoreSearchParametersBase(context, iapHelper, prefs), seriesIds, range, prefs.pullListShowManga)
        isSearching = true
        // The host listener shows the loading state, and this method hides it again when the
        // answer arrives.
        addTabListener?.shouldShowLoading()
        lifecycleScope.launch {
            val response = QueryExecutor.mangledQuery(context, appConstants.connectUtilAppName, prefs,
                parameters.searchUrlString, parameters.xmlQueryString, CoreSearch.CoreSearchResponseParser())
            // Cleared before the error and age checks, so a dropped answer still ends the loading
            // state.
            isSearching = false
            addTabListener?.shouldHideLoading()
            if (response.isError) {
                // Asked again the next time the week is shown.
                loadedQuery = null
                addTabListener?.handleResponseError(response)
                return@launch
            }
            // A later week or filter asked meanwhile: its answer counts, not this one.
            if (query != loadedQuery) {
                return@launch
            }
            var results = IssueResult.parseIssueResultXml(response.result ?: "")
            // The ids sent for NEW are empty, the same as for all, so the narrowing to new series
            // happens here; the stored only-new-series pref applies it to every filter.
            if (filter == SeriesFilter.NEW || prefs.pullListOnlyShowNewSeries) {
                results = results.filter { it.isPartOfNewSeries }
            }
            issueResults = results
            updateSeriesResults()
        }
    }

    /**
     * One series result a series, in the stored sort order, with the week's issues of that series
     * as its sub-results.
     */
    private fun updateSeriesResults() {
        // Grouping keeps the order in which series first appear among the issues. Groups are then
        // sorted by their first issue's sort title, or by popularity descending; equal keys keep
        // that order. Example: issues of X, Y and X give groups X (2) and Y (1).
        val bySeries = LinkedHashMap<String, MutableList<IssueResult>>()
        for (issueResult in issueResults) {
            bySeries.getOrPut(issueResult.seriesId) { mutableListOf() }.add(issueResult)
        }
        val groups = when (prefs.pullListSortMode) {
            PullListSeriesSorting.SERIES -> bySeries.values.sortedBy { it.first().seriesSortTitle }
            PullListSeriesSorting.POPULARITY -> bySeries.values.sortedByDescending { it.first().popularity }
        }
        // Each synthetic series result takes its series fields and cover from the group's first
        // issue. Its sub-results are one comic result for every variant of every issue in the
        // group.
        seriesResults = groups.map { issues ->
            val first = issues.first()
            CoreSearchResultComics().apply {
                seriesID = first.seriesId
                seriesTitle = first.seriesTitle
                publisher = first.publisher
                coverMedium2x = first.coverMedium2x
                val subResults = ArrayList<CoreSearchResult>()
                for (variant in issues.flatMap { it.variantResults }) {
                    subResults.add(CoreSearchResultComics().apply { updateWithVariantResult(variant) })
                }
                setSubResults(subResults)
            }
        }
        // The series list is rebuilt even without the series screen, so getSeriesResults stays
        // current.
        val seriesBinding = seriesBinding ?: return
        seriesAdapter.notifyDataSetChanged()
        seriesBinding.noResultsTextView.visibility = if (seriesResults.isEmpty()) View.VISIBLE else View.GONE
        seriesBinding.recyclerView.visibility = if (seriesResults.isEmpty()) View.GONE else View.VISIBLE
    }

    fun getSeriesResults(): List<CoreSearchResultComics> = seriesResults

    private class ShowAllViewHolder(val cellBinding: AddPullListSeriesShowAllCellBinding) : RecyclerView.ViewHolder(cellBinding.root)

    private class SeriesViewHolder(val cellBinding: AddPullListSeriesCellBinding) : RecyclerView.ViewHolder(cellBinding.root)

    /** A first row for all series, then a row a series. */
    private val seriesAdapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * The all-series row exists only when there is at least one series. Example: 4 series give
         * 5 rows, and row 0 is all series.
         */
        override fun getItemCount(): Int = if (seriesResults.isEmpty()) 0 else seriesResults.size + 1

        override fun getItemViewType(position: Int): Int = if (position == 0) 0 else 1

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return if (viewType == 0) {
                ShowAllViewHolder(AddPullListSeriesShowAllCellBinding.inflate(inflater, parent, false))
            } else {
                SeriesViewHolder(AddPullListSeriesCellBinding.inflate(inflater, parent, false))
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is ShowAllViewHolder) {
                holder.cellBinding.topTextView.text = "All series"
                holder.cellBinding.bottomTextView.text = currentRange?.monthDayDisplayString ?: ""
                holder.cellBinding.totalsTextView.text = seriesResults.sumOf { it.numberOfSubResults }.toString()
                holder.itemView.setOnClickListener {
                    // A null series id takes the variants of every loaded issue.
                    showIssues(null, "All series", "", variantsForSeries(null))
                }
                return
            }
            val cellBinding = (holder as SeriesViewHolder).cellBinding
            val result = seriesResults[position - 1]
            // The sub-results are the variant results built in updateSeriesResults, so the numbers
            // and count shown here are per variant: one issue with three variants shows as three.
            val issues = result.subResults.filterIsInstance<CoreSearchResultComics>()
            cellBinding.seriesTextView.text = result.seriesTitle
            cellBinding.publisherTextView.text = result.publisher
            cellBinding.issueNumberTextView.text = issues.joinToString(", ") { it.fullIssueNumber }
            cellBinding.variantsTextView.text = if (issues.size == 1) "1 issue" else "${issues.size} issues"
            // Several issues that week show as a stack of covers.
            cellBinding.imageStackView2.visibility = if (issues.size > 1) View.VISIBLE else View.GONE
            cellBinding.imageStackView3.visibility = if (issues.size > 2) View.VISIBLE else View.GONE
            // The pending load is cancelled before the new cover or placeholder is set, so a
            // recycled row does not receive its old cover later.
            Picasso.get().cancelRequest(cellBinding.imageView)
            val cover = result.coverMedium2x
            if (cover.isNullOrEmpty()) {
                cellBinding.imageView.setImageResource(com.renvinia.R.drawable.cover_placeholder_thumb)
            } else {
                Picasso.get().load(cover).into(cellBinding.imageView)
            }
            holder.itemView.setOnClickListener {
                showIssues(result.seriesID, result.seriesTitle ?: "", result.publisher ?: "", variantsForSeries(result.seriesID))
            }
        }
    }

    private fun variantsForSeries(seriesId: String?): List<VariantResult> {
        // A null id takes every issue's variants, in load order.
        return issueResults.filter { seriesId == null || it.seriesId == seriesId }.flatMap { it.variantResults }
    }

    private fun togglePullListForSeries(seriesId: String, seriesTitle: String) {
        if (prefs.pullListSeriesIds.contains(seriesId)) {
            prefs.removePullListSeriesId(seriesId)
            CLZSnackBar.showSnackBar(activity, "$seriesTitle removed from your pull list", 0)
        } else {
            prefs.addPullListSeriesId(seriesId)
            CLZSnackBar.showSnackBar(activity, "$seriesTitle added to your pull list", 0)
        }
        // Redraws the issues screen's button and clears the totals key, so the next activation
        // recounts; the open series list is not reloaded.
        updatePullListButton(seriesId)
        loadedTotalsQuery = null
    }

    // The week's issues, of one series or of all

    private val issuesListener = object : VariantResultsListView.Listener {
        override fun didSelectVariantResult(variantResult: VariantResult) {
            // Opens the detail sheet for the tapped variant, whose add button sends its event back
            // through the shared view model.
            showBottomDetailSheetFor(variantResult)
        }

        override fun didSelectAddManually() {
            addTabListener?.showAddManually(EditPrefillValuesComics(null, null))
        }

        override fun shouldShowCoverFullScreen(url: String, view: View) {
            addTabListener?.shouldShowFullCover(this@AddAutoPullListTabFragment, url, view)
        }

        override fun didChangeSelection() {
            addTabListener?.didChangeSelection(this@AddAutoPullListTabFragment)
        }
    }

    private fun showIssues(seriesId: String?, title: String, publisher: String, variants: List<VariantResult>) {
        val binding = binding ?: return
        // Any open issues screen is removed first, so at most one exists.
        closeIssues()
        val issuesBinding = AddPullListIssuesByWeekBinding.inflate(layoutInflater, binding.addAutoContent, false)
        this.issuesBinding = issuesBinding
        val issuesView = issuesBinding.issueResultsListView
        issuesView.prefs = prefs
        issuesView.database = database
        issuesView.listener = issuesListener
        // All series at once show each issue's series in its cell.
        issuesView.showSeriesTextViewInCells = seriesId == null
        issuesView.setViewMode(prefs.pullListViewMode, false)
        issuesView.variantResults = variants
        issuesView.reload()

        issuesBinding.seriesTextView.text = title
        issuesBinding.publisherTextView.text = publisher
        issuesBinding.weekNameTextView.text = currentRange?.pullListWeek?.title ?: ""
        issuesBinding.weekDateRangeTextView.text = currentRange?.monthDayDisplayString ?: ""
        issuesBinding.backButton.setOnClickListener { closeIssues() }
        if (seriesId != null) {
            issuesBinding.pullListButton.visibility = View.VISIBLE
            issuesBinding.pullListButton.setOnClickListener { togglePullListForSeries(seriesId, title) }
            updatePullListButton(seriesId)
            // The series' title opens all its issues, not just the week's, in the series tab.
            issuesBinding.seriesTextView.setOnClickListener { addAutoActivityComicListener?.showAllIssuesForSeries(seriesId, title) }
        } else {
            issuesBinding.pullListButton.visibility = View.GONE
        }
        // Positions map through AddAutoViewMode.ordered; the stored mode's index preselects a
        // segment.
        issuesBinding.changeViewSegmentedControl.setOptionStrings(AddAutoViewMode.ordered.map { if (it == AddAutoViewMode.CARDS) "Cards" else "List" })
        issuesBinding.changeViewSegmentedControl.setSelectedIndex(prefs.pullListViewMode.index)
        issuesBinding.changeViewSegmentedControl.setOnSegmentSelectedListener(object : SegmentedControl.OnSegmentSelectedListener {
            override fun onSegmentSelected(position: Int) {
                val viewMode = AddAutoViewMode.ordered[position]
                // This view mode has its own pref, separate from the one that
                // AddAutoIssueThumbsFragment stores.
                prefs.pullListViewMode = viewMode
                issuesView.setViewMode(viewMode, true)
            }
        })
        // The series screen is hidden, not removed, so closeIssues can show it again with its
        // state intact.
        seriesBinding?.root?.visibility = View.GONE
        binding.addAutoContent.addView(issuesBinding.root)
    }

    private fun updatePullListButton(seriesId: String) {
        val pullListButton = issuesBinding?.pullListButton ?: return
        // Chooses between two drawables by pull list membership; does nothing once the issues
        // screen is closed.
        pullListButton.setImageResource(if (prefs.pullListSeriesIds.contains(seriesId)) 2131165547 else 2131165548)
    }

    /**
     * Returns whether a level was closed, so popBackStack steps back one level per call.
     */
    private fun closeIssues(): Boolean {
        val issuesBinding = issuesBinding ?: return false
        binding?.addAutoContent?.removeView(issuesBinding.root)
        this.issuesBinding = null
        seriesBinding?.root?.visibility = View.VISIBLE
        return true
    }

    private fun closeSeries(): Boolean {
        val seriesBinding = seriesBinding ?: return false
        binding?.addAutoContent?.removeView(seriesBinding.root)
        this.seriesBinding = null
        // Clears the key, so reopening the same range queries again.
        loadedQuery = null
        rootBinding?.root?.visibility = View.VISIBLE
        return true
    }

    private fun showBottomDetailSheetFor(variantResult: VariantResult) {
        // At most one sheet is shown at a time. Its input is set on the shared view model before
        // showing, and pending transactions run at once so that a quick second tap finds the sheet
        // by its tag.
        if (childFragmentManager.findFragmentByTag(FRAGMENT_TAG_SHEET) !is ComicDetailBottomSheet) {
            sheetSharedViewModel.setInput(null, variantResult, true)
            ComicDetailBottomSheet().show(childFragmentManager, FRAGMENT_TAG_SHEET)
            childFragmentManager.executePendingTransactions()
        }
    }

    override fun getAddTabTitle(): String = "NCBD"

    override fun getAddActionForAnalytics(): String = "add_by_pull_list"

    override fun getFragment(): AddAutoPullListTabFragment = this

    override fun setAddTabListener(listener: AddAutoActivity.AddTabListener?) {
        addTabListener = listener
    }

    override fun popBackStack(): Boolean {
        // Back closes the issues screen first, then the series screen, then pops a child fragment;
        // false leaves the back press to the host.
        if (closeIssues() || closeSeries()) {
            return true
        }
        // Returns false when there is nothing to pop, or when the state is saved, since popping
        // then would throw.
        if (!isAdded || childFragmentManager.isStateSaved || childFragmentManager.backStackEntryCount == 0) {
            return false
        }
        childFragmentManager.popBackStack()
        return true
    }

    /**
     * This tab has no scanning, action mode or instant search, so these members report nothing and
     * do nothing.
     */
    override fun getNumberOfUnsavedBarcodeResults(): Int = 0

    override fun isInActionMode(): Boolean = false

    override fun setBlockScanning(block: Boolean) {}

    override fun setInstaSearchParameters(title: String?, barcode: String?) {}

    override fun clearSearchAndFocusKeyboard() {}

    override fun isLoading(): Boolean = isSearching

    override fun activityAddedSearchResults(coreSearchResultList: List<CoreSearchResult>) {
        // What was added shows as owned in the issue cells.
        issuesBinding?.issueResultsListView?.clearSelectionsAndExists()
        issuesBinding?.issueResultsListView?.reload()
    }

    override fun getOnboardingLeftMarginDp(): Int = 32

    override fun getOnboardingTopMarginDp(): Int = 4

    override fun getFragmentForOnboarding(): OnboardingViewAddable = OnboardingViewAddable { container, _, _ ->
        binding?.addAutoRoot?.addView(container)
    }

    override fun getGetOnboardingLayoutId(): Int = R.layout.addauto_onboarding_layout_left_up

    override fun getOnboardingText(): String = ""

    override fun shouldShowOnboardingView(): Boolean = false

    override fun userDidDismissOnboardingView() {}

    companion object {
        private const val FRAGMENT_TAG_WEEKS = "FRAGMENT_TAG_WEEKS"
        /**
         * Tags used to find the open week pop-up and the detail sheet among the child fragments.
         */
        private const val FRAGMENT_TAG_SHEET = "SearchResultBottomSheetFragment"

        /**
         * The week that holds the given day, the weeks before and after it, four weeks earlier and
         * four weeks later than those, and the whole span.
         */
        fun rangeSetFor(day: Date): PullListRangeSet {
            // Example with week start B: earlier is B-35 to B-8 (four weeks), previous B-7 to B-1,
            // this week B to B+6, next B+7 to B+13, later B+14 to B+41 (four weeks), and full B-35
            // to B+41, 77 days.
            val begin = PullListDate.weekBeginFor(day)
            val earlier = PullListDateRange(PullListWeek.EARLIER_WEEK, begin.plusDays(-35), begin.plusDays(-8))
            val previous = PullListDateRange(PullListWeek.PREVIOUS_WEEK, begin.plusDays(-7), begin.plusDays(-1))
            val current = PullListDateRange(PullListWeek.THIS_WEEK, begin, begin.plusDays(6))
            val next = PullListDateRange(PullListWeek.NEXT_WEEK, begin.plusDays(7), begin.plusDays(13))
            val later = PullListDateRange(PullListWeek.LATER_WEEK, begin.plusDays(14), begin.plusDays(41))
            val full = PullListDateRange(PullListWeek.FULL_DATE_RANGE, earlier.beginDate, later.endDate)
            return PullListRangeSet(earlier, previous, current, next, later, full)
        }
    }
}
