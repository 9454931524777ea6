/*
 * Builds the comic statistics screen from one shared ComicStatisticsHelper. onCreate takes the
 * database, prefs, folder provider and purchase helper from the application instance and builds a
 * filter for in-collection comics. onViewCreated then creates the chart cards and hands them to
 * the layout view. It launches a coroutine that initializes the helper and fills every card, and
 * it wires taps that open full lists. The helper must finish initialize before any card reads its
 * lists. Two companion functions turn folder statistics into pie slices for the key and
 * raw/slabbed charts.
 */
package com.renvinia.android.statistics

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.renvinia.R
import com.renvinia.android.CLZApplicationComics
import com.renvinia.android.ComicPrefs
import com.renvinia.android.FolderProviderComics
import com.renvinia.android.database.ComicDatabase
import com.renvinia.android.database.DatabaseFilter
import com.renvinia.android.entity.Comic
import com.renvinia.android.enums.CollectionStatus
import com.renvinia.android.iap.IapHelperComic
import com.renvinia.android.util.CLZCurrency
import com.github.mikephil.charting.data.PieEntry
import kotlinx.coroutines.launch

class StatisticsFragmentComic : StatisticsFragment() {

    /**
     * Assigned in onCreate from the application instance; reading any of these before onCreate
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var database : ComicDatabase
    private lateinit var prefs : ComicPrefs
    private lateinit var folderProviderComics : FolderProviderComics
    private lateinit var iapHelper : IapHelperComic
    /**
     * Evaluated on first access, which happens in onViewCreated once view is non-null, and the
     * result is then cached. It is null if the layout has no view with this id.
     */
    private val statisticsLayoutView by lazy {
        view?.findViewById<StatisticsLayoutView>(R.id.statisticsLayoutView)
    }

    /**
     * Created in onViewCreated and read both by the loading coroutine and by the card click
     * listeners.
     */
    private lateinit var statisticsHelper: ComicStatisticsHelper
    /**
     * Built once in onCreate, so it keeps the collection hash that was current at that moment.
     */
    private lateinit var databaseFilter: DatabaseFilter
    /**
     * Every chart card below is constructed in onViewCreated with the view's context and lives as
     * long as that view.
     */
    private lateinit var comicBySeriesView: ComicBySeriesView
    private lateinit var recentPurchasesView: RecentPurchasesView
    private lateinit var totalsCell: TotalsCell
    private lateinit var valueTotalsCell: ValueTotalsCell
    private lateinit var valueBySeriesView: ValueBySeriesView
    private lateinit var mostValuableView: MostValuableView
    private lateinit var comicsByPublisherView: ComicsByPublisherView
    private lateinit var purchasePriceBySeriesView: PurchasePriceBySeriesView
    private lateinit var comicsByGradeView: ComicsByGradeView
    private lateinit var comicsByReleaseYearView: ComicsByReleaseYearView
    private lateinit var comicsByArtistRolesView: ComicsByArtistRolesView
    private lateinit var comicsByWriterRolesView: ComicsByWriterRolesView
    private lateinit var comicsByCharacterView: ComicsByCharacterView
    private lateinit var comicsByKeyView : ComicsByKeyView
    private lateinit var comicByKeyCategoryView : ComicsByKeyCategoryView
    private lateinit var comicsByRawlabbedView : ComicsByRawSlabbedView

    companion object {
        /**
         * Turns folder counts into at most six pie slices: the five largest folders plus an
         * "Other" slice for the rest. Folders with zero comics are dropped and "[None]" is removed
         * after sorting, so it never takes one of the five places. For example, counts 10, 8, 6,
         * 5, 4, 3, 2 give slices 10, 8, 6, 5, 4 and Other = 5. An empty input gives an empty list.
         */
        private fun getPieEntriesForFolderStats(folderStats: List<FolderStats>): List<PieEntry> {
            val folderStatsWithComics = folderStats
                .filter { it.numComics > 0 }
                .sortedByDescending { it.numComics }
                .filter { it.name != "[None]" }
            val pieEntriesList = folderStatsWithComics
                .take(5)
                .map {
                    PieEntry(it.numComics.toFloat(), it.name)
                }.toMutableList()
            // With exactly five folders no "Other" slice is added; only a sixth folder or more
            // triggers it.
            if (folderStatsWithComics.size > 5) {
                // Because the list is sorted in descending order, the items after the first five
                // are the smallest folders, and their counts are summed into one value.
                val count = folderStatsWithComics.takeLast(folderStatsWithComics.size - 5).sumOf { it.numComics }
                pieEntriesList.add(
                    PieEntry(count.toFloat(), "Other")
                )
            }

            return pieEntriesList.toList()
        }

        /**
         * Builds up to two slices, one for the "Raw" folder and one for "Slabbed". Each slice's
         * size is the summed totalValue in cents, and its label carries the comic count. A folder
         * that is missing becomes an empty list and adds no slice.
         */
        private fun getRawSlabbedValueForFolderStats(
            folderStats: List<FolderStats>,
            currency: CLZCurrency
        ): List<PieEntry> {
            val rawStats = folderStats.firstOrNull { it.name == "Raw" }?.comicStats.orEmpty()
            val slabbedStats = folderStats.firstOrNull { it.name == "Slabbed" }?.comicStats.orEmpty()
            // Only entries with a positive totalValue count, and quantity is summed rather than
            // entries. For example, valued entries with quantities 2 and 1 give numRaw 3 and the
            // label "Raw (3 comics)", while a single comic gives "Raw (1 comic)".
            val numRaw = rawStats.filter { it.totalValue > 0 }.sumOf { it.quantity }
            val rawValueCents = rawStats.filter { it.totalValue > 0 }.sumOf { it.totalValue }

            val numSlabbed = slabbedStats.filter { it.totalValue > 0 }.sumOf { it.quantity }
            val slabbedValueCents = slabbedStats.filter { it.totalValue > 0 }.sumOf { it.totalValue }
            val pieEntries = mutableListOf<PieEntry>()
            if (numRaw > 0) {
                pieEntries.add(
                    PieEntry(
                        rawValueCents.toFloat(), "Raw (${numRaw} comic${if(numRaw != 1) "s" else ""})")
                )
            }
            // A slice is added only when its count is above zero, so the result can hold zero, one
            // or two entries.
            if (numSlabbed > 0) {
                pieEntries.add(
                    PieEntry(
                        slabbedValueCents.toFloat(), "Slabbed (${numSlabbed} comic${if(numSlabbed != 1) "s" else ""})")
                )
            }
            return pieEntries
        }
    }

    /**
     * The dependencies are assigned before super.onCreate, so they are already set while the base
     * class's onCreate runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        database = CLZApplicationComics.getInstance().database
        prefs = CLZApplicationComics.getInstance().prefs
        folderProviderComics = CLZApplicationComics.getInstance().folderProvider
        iapHelper = CLZApplicationComics.getInstance().iapHelper
        super.onCreate(savedInstanceState)
        // Limits statistics to the combined in-collection statuses of the collection selected in
        // prefs at creation time.
        databaseFilter = DatabaseFilter(
            CollectionStatus.getCombinedInCollectionStatuses(),
            "",
            prefs.currentCollectionHash,
            null
        )
    }

    /**
     * Calls super for its side effects but ignores its return value; the root statistics layout is
     * always what gets returned.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_statistics_root, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // ValueTotalsCell and ComicsByRawSlabbedView take a second constructor argument, passed as
        // null here.
        totalsCell = TotalsCell(view.context)
        valueTotalsCell = ValueTotalsCell(view.context, null)
        comicBySeriesView = ComicBySeriesView(view.context)
        recentPurchasesView = RecentPurchasesView(view.context)
        valueBySeriesView = ValueBySeriesView(view.context)
        mostValuableView = MostValuableView(view.context)
        comicsByPublisherView = ComicsByPublisherView(view.context)
        purchasePriceBySeriesView = PurchasePriceBySeriesView(view.context)
        comicsByGradeView = ComicsByGradeView(view.context)
        comicsByReleaseYearView = ComicsByReleaseYearView(view.context)
        comicsByArtistRolesView = ComicsByArtistRolesView(view.context)
        comicsByWriterRolesView = ComicsByWriterRolesView(view.context)
        comicsByCharacterView = ComicsByCharacterView(view.context)
        comicsByKeyView = ComicsByKeyView(view.context)
        comicByKeyCategoryView = ComicsByKeyCategoryView(view.context)
        comicsByRawlabbedView = ComicsByRawSlabbedView(view.context, null)
        // If the layout view is absent, no cards are attached, but the helper is still built and
        // loaded below.
        statisticsLayoutView?.apply {
            // contentViews and doubleColumnViews hold the same sixteen cards in different orders.
            // In the second list, valueTotalsCell follows totalsCell and mostValuableView comes
            // before recentPurchasesView.
            contentViews = (
                listOf(
                    totalsCell,
                    comicBySeriesView,
                    recentPurchasesView,
                    valueTotalsCell,
                    mostValuableView,
                    valueBySeriesView,
                    comicsByRawlabbedView,
                    comicsByKeyView,
                    comicByKeyCategoryView,
                    comicsByPublisherView,
                    purchasePriceBySeriesView,
                    comicsByGradeView,
                    comicsByReleaseYearView,
                    comicsByArtistRolesView,
                    comicsByWriterRolesView,
                    comicsByCharacterView
                )
            )
            doubleColumnViews = (
                listOf(
                    totalsCell,
                    valueTotalsCell,
                    comicBySeriesView,
                    mostValuableView,
                    recentPurchasesView,
                    valueBySeriesView,
                    comicsByRawlabbedView,
                    comicsByKeyView,
                    comicByKeyCategoryView,
                    comicsByPublisherView,
                    purchasePriceBySeriesView,
                    comicsByGradeView,
                    comicsByReleaseYearView,
                    comicsByArtistRolesView,
                    comicsByWriterRolesView,
                    comicsByCharacterView
                )
            )
        }
        // Uses the fields set in onCreate, so onCreate must have run first, which the fragment
        // lifecycle guarantees.
        statisticsHelper = ComicStatisticsHelper(database, folderProviderComics, databaseFilter, prefs, iapHelperComic = iapHelper)
        (activity as? StatisticsActivity)?.showLoading()
        // The coroutine runs in the fragment's lifecycleScope and is cancelled when the fragment
        // is destroyed. The loading indicator is shown only when the host is a StatisticsActivity,
        // and it is hidden as soon as initialize returns.
        lifecycleScope.launch {
            // initialize suspends until the helper's lists are computed, and every card filled
            // below reads those lists.
            statisticsHelper.initialize()
            (activity as? StatisticsActivity)?.hideLoading()

            // The totals cells receive the helper itself and read their figures from it, rather
            // than being given a list.
            totalsCell.setStatisticsHelper(statisticsHelper, prefs)
            valueTotalsCell.setStatisticsHelper(statisticsHelper, prefs)

            // comics by series
            comicBySeriesView.setGraphValues(statisticsHelper.seriesMostIssues.take( 5))

            // value by series
            valueBySeriesView.setGraphValues(statisticsHelper.valueBySeries.take(5))

            // comics by publisher
            comicsByPublisherView.setGraphValues(statisticsHelper.comicsByPublisher.take(5))

            // purchase price by series
            purchasePriceBySeriesView.setGraphValues(statisticsHelper.purchasePriceBySeries.take( 5))

            // comics by grade
            comicsByGradeView.setGraphValues(statisticsHelper.comicsByGrade.take( 5))

            // comics by release year
            comicsByReleaseYearView.setGraphValues(statisticsHelper.comicsByReleaseYear.take( 5))

            // top artists
            comicsByArtistRolesView.setGraphValues(statisticsHelper.comicsByArtistRoles.take( 5))

            // top writers
            comicsByWriterRolesView.setGraphValues(statisticsHelper.comicsByWriterRoles.take( 5))

            // top characters
            comicsByCharacterView.setGraphValues(statisticsHelper.comicsByCharacter.take( 5))

            // key comics stats
            comicsByKeyView.setGraphValues(getPieEntriesForFolderStats(statisticsHelper.comicByKeyStats))

            // key comics category
            comicByKeyCategoryView.setGraphValues(statisticsHelper.comicsByKeyCategory.take(5))

            // raw/slabbed
            val cur = prefs.currentClzCurrency
            // The pie values are in cents, and the formatter passed with them uses the currency
            // currently selected in prefs.
            val rawSlabbedValues = getRawSlabbedValueForFolderStats(statisticsHelper.comicByRawSlabbedStats, cur)
            comicsByRawlabbedView.setGraphValues(rawSlabbedValues, PriceCurrencyValueFormatter(prefs.currentClzCurrency, true, true))

            // recent purchases
            recentPurchasesView.setComics(
                statisticsHelper.recentPurchases as? List<Comic> ?: ArrayList(),
                prefs.currentClzCurrency,
                prefs
            )
            // most valuable
            mostValuableView.setComics(statisticsHelper.mostValueable as? List<Comic> ?: ArrayList(), prefs)

            // When the collection has no total value, the three value-based cards are hidden. The
            // purchase price card stays visible.
            if (statisticsHelper.totalValue.totalValue == 0) {
                mostValuableView.isVisible = false
                valueBySeriesView.isVisible = false
                comicsByRawlabbedView.isVisible = false
            }
        }

        // Each card stores the helper's full list in the static
        // HorizontalBarStatisticsActivity.VALUES before launching, because the launch input
        // carries only the title. The card itself charts just the first five entries, while the
        // opened screen gets the whole list.
        comicBySeriesView.setOnClickListener {
            HorizontalBarStatisticsActivity.VALUES = statisticsHelper.seriesMostIssues
            horizontalBarStatisticsActivityLauncher.launch(HorizontalBarStatisticsActivityInput("Comics by series"))
        }
        valueBySeriesView.setOnClickListener {
            HorizontalBarStatisticsActivity.VALUES = statisticsHelper.valueBySeries
            horizontalBarStatisticsActivityLauncher.launch(HorizontalBarStatisticsActivityInput("Value by series"))
        }
        comicsByPublisherView.setOnClickListener {
            HorizontalBarStatisticsActivity.VALUES = statisticsHelper.comicsByPublisher
            horizontalBarStatisticsActivityLauncher.launch(HorizontalBarStatisticsActivityInput("Comics by publisher"))
        }
        purchasePriceBySeriesView.setOnClickListener {
            HorizontalBarStatisticsActivity.VALUES = statisticsHelper.purchasePriceBySeries
            horizontalBarStatisticsActivityLauncher.launch(HorizontalBarStatisticsActivityInput("Purchase Price by series"))
        }
        comicsByGradeView.setOnClickListener {
            HorizontalBarStatisticsActivity.VALUES = statisticsHelper.comicsByGrade
            horizontalBarStatisticsActivityLauncher.launch(HorizontalBarStatisticsActivityInput("Comics by grade"))
        }
        comicsByReleaseYearView.setOnClickListener {
            HorizontalBarStatisticsActivity.VALUES = statisticsHelper.comicsByReleaseYear
            horizontalBarStatisticsActivityLauncher.launch(HorizontalBarStatisticsActivityInput("Comics by release year"))
        }
        comicsByCharacterView.setOnClickListener {
            HorizontalBarStatisticsActivity.VALUES = statisticsHelper.comicsByCharacter
            horizontalBarStatisticsActivityLauncher.launch(HorizontalBarStatisticsActivityInput("Top Characters"))
        }
        comicsByArtistRolesView.setOnClickListener {
            HorizontalBarStatisticsActivity.VALUES = statisticsHelper.comicsByArtistRoles
            horizontalBarStatisticsActivityLauncher.launch(HorizontalBarStatisticsActivityInput("Top Artists"))
        }
        comicsByWriterRolesView.setOnClickListener {
            HorizontalBarStatisticsActivity.VALUES = statisticsHelper.comicsByWriterRoles
            horizontalBarStatisticsActivityLauncher.launch(HorizontalBarStatisticsActivityInput("Top Writers"))
        }
        comicByKeyCategoryView.setOnClickListener {
            HorizontalBarStatisticsActivity.VALUES = statisticsHelper.comicsByKeyCategory
            horizontalBarStatisticsActivityLauncher.launch(HorizontalBarStatisticsActivityInput("Comics by key category"))
        }
        // These two cards open their list activities with a plain intent that carries no extras.
        recentPurchasesView.setOnClickListener {
            startActivity(Intent(requireContext(), ComicDateListStatisticsActivity::class.java))
        }
        mostValuableView.setOnClickListener {
            startActivity(Intent(requireContext(), ComicValueListStatisticsActivity::class.java))
        }

    }

}
