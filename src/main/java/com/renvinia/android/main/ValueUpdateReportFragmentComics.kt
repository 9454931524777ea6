/*
 * Shows a value update report: a list of per-comic value changes taken from updateResultSet,
 * filtered by collection status and sorted by the saved sort mode, with totals for the listed
 * updates and for the whole collection, plus a horizontal strip of CovrPrice blog posts. The
 * caller fills updateResultSet (and optionally hideOldValues and listener) before the view is
 * created. onViewCreated then finds every view, writes the collection totals once and calls
 * updateAdapter. updateAdapter turns the result set into the filtered, sorted updateResults list
 * and one empty UpdateResultItem per entry, and each row binds by reading updateResults at its
 * adapter position and loading its Comic from the database. The sort control and the status filter
 * popup both change shared state (the sort pref or currentCollectionStatuses) and then rebuild the
 * list through updateAdapter.
 */
package com.renvinia.android.main

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.renvinia.CLZStringUtils
import com.renvinia.CLZUtils
import com.renvinia.R
import com.renvinia.android.CLZApplicationComics
import com.renvinia.android.ComicPrefs
import com.renvinia.android.covrpriceblogposts.CovrPriceBlogPost
import com.renvinia.android.covrpriceblogposts.CovrPriceBlogPostAdapter
import com.renvinia.android.covrpriceblogposts.CovrPriceBlogPostParser
import com.renvinia.android.database.ComicDatabase
import com.renvinia.android.entity.Comic
import com.renvinia.android.enums.CollectionStatus
import com.renvinia.android.enums.Grade
import com.renvinia.android.enums.Key
import com.renvinia.android.enums.SlabLabel
import com.renvinia.android.fragment.PopUpDialogFragment
import com.renvinia.android.main.ValueUpdateReportActivityComics.SortMode
import com.renvinia.android.roboguice.AppThemeProvider.ThemeTint
import com.renvinia.android.util.CLZCurrency
import com.renvinia.android.util.ComicValueUpdateResult
import com.renvinia.android.util.ComicValueUpdateResultSet
import com.renvinia.android.util.PreloadingHorizontalLinearLayoutManager
import com.renvinia.android.util.PriceStringUtils
import com.renvinia.android.util.doOnApplyWindowInsetsPadding
import com.renvinia.android.view.DividerItemDecoration
import com.renvinia.android.view.IssueNumberTextView
import com.renvinia.android.view.RFastScroller
import com.renvinia.android.view.SegmentedControl
import com.renvinia.android.view.TextViewExtKt
import com.renvinia.javamobile.android.comics.R as ComicsR
import com.squareup.picasso.Picasso

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder

import java.io.File
import java.math.BigDecimal
import java.util.Date

import kotlinx.coroutines.runBlocking

class ValueUpdateReportFragmentComics : ValueUpdateReportFragment() {
    /**
     * Read only when the view is set up and when each row holder is created, so it has to be set
     * before the view is created to take effect. When true, the old values and the difference
     * badges are hidden and only new values remain.
     */
    var hideOldValues = false

    /**
     * The hosting activity; a row tap calls its showDetails with the comic id. While it is null,
     * taps do nothing because of the safe call.
     */
    var listener: ValueUpdateReportActivityComics? = null
    /**
     * Taken from the application in onCreate; bindViewHolder uses it to load the Comic behind each
     * result.
     */
    lateinit var database: ComicDatabase
    private lateinit var prefs: ComicPrefs

    private lateinit var recyclerView: RecyclerView
    private lateinit var totalComicsUpdatedTextView: TextView
    private lateinit var sortSegmentedControl: SegmentedControl
    private lateinit var collectionStatusButton: ImageButton

    private lateinit var updateTotalsOldValueTextView: TextView
    private lateinit var updateTotalsDifferenceImageView: ImageView
    private lateinit var updateTotalsDifferenceTextView: TextView
    private lateinit var updateTotalsNewValueTextView: TextView
    private lateinit var updateTotalsDifferenceContainer: LinearLayout

    private lateinit var collectionTotalsOldValueTextView: TextView
    private lateinit var collectionTotalsDifferenceImageView: ImageView
    private lateinit var collectionTotalsDifferenceTextView: TextView
    private lateinit var collectionTotalsNewValueTextView: TextView
    private lateinit var collectionTotalsDifferenceContainer: LinearLayout
    private lateinit var covrPriceTitleLayout: LinearLayout

    /**
     * Holds one placeholder UpdateResultItem per visible result. The data for each row lives in
     * updateResults at the same index, not in the item itself.
     */
    private val flexibleAdapter = FlexibleAdapter<AbstractFlexibleItem<*>>(ArrayList()) 

    private lateinit var covrPriceLayout: LinearLayout
    private lateinit var covrPriceBlogPostRecyclerView: RecyclerView
    private lateinit var covrPriceBlogPostAdapter: CovrPriceBlogPostAdapter
    /**
     * onViewCreated sets its listener and starts parsing; the parsed posts are handed straight to
     * covrPriceBlogPostAdapter.
     */
    private val covrPriceBlogPostParser = CovrPriceBlogPostParser()

    // The statuses shown on the value update report: either a single status or all statuses
    private var currentCollectionStatuses = CollectionStatus.allStatuses()

    /**
     * Starts as an empty set with zero old and new collection values and the current date. Only
     * onViewCreated reads the collection values, while updateAdapter reads the update list and the
     * date, so the collection totals show whatever this held when the view was created.
     */
    var updateResultSet: ComicValueUpdateResultSet = ComicValueUpdateResultSet(
        emptyList(),
        BigDecimal.ZERO,
        BigDecimal.ZERO,
        Date()
    )
    /**
     * Filtered and sorted copy of updateResultSet.updateResults. bindViewHolder indexes it by
     * adapter position, so its size and order must match the items in flexibleAdapter;
     * updateAdapter keeps them in step by building exactly one item per entry.
     */
    var updateResults: List<ComicValueUpdateResult> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Both are fetched from the application singleton before super.onCreate, so they are ready
        // by the time onViewCreated and the row bindings use them.
        database = CLZApplicationComics.getInstance().database
        prefs = CLZApplicationComics.getInstance().prefs
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The superclass result is not used; this fragment always returns its own inflated report
        // layout.
        super.onCreateView(inflater, container, savedInstanceState)

        return inflater.inflate(ComicsR.layout.fragment_value_update_report, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = view.context

        recyclerView = view.findViewById(ComicsR.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addItemDecoration(DividerItemDecoration(context, 1, 2, R.drawable.list_divider_dark))
        recyclerView.adapter = flexibleAdapter
        RFastScroller(recyclerView, view.context.getColor(R.color.textColorSecondary), view.context.getColor(R.color.colorPrimary))

        totalComicsUpdatedTextView = view.findViewById(ComicsR.id.totalComicsUpdatedTextView)


        // Tint colours for the sort control only: an accent colour for the selected text and a
        // border colour reused for the unselected text and the stroke.
        val textColorPrimary = resources.getColor(R.color.colorAccent, context.theme)
        val textColorSecondary = resources.getColor(R.color.secondaryButtonBorderDark, context.theme)
        val selectedBackgroundColor = resources.getColor(R.color.secondaryButtonContentColorDark, context.theme)
        val unselectedBackgroundColor = resources.getColor(R.color.textColorSecondaryInverse, context.theme)

        // Set up the sort buttons
        sortSegmentedControl = view.findViewById(ComicsR.id.sortSegmentedControl)
        // Segment index doubles as SortMode id: the listener maps the picked index through
        // sortModeForId, and setSelectedIndex below uses the saved mode's id. The label order here
        // must therefore follow the SortMode ids.
        sortSegmentedControl.setOptionStrings(listOf("Change", "Value"))
        sortSegmentedControl.setTintColors(unselectedBackgroundColor, textColorSecondary, selectedBackgroundColor, textColorPrimary, textColorSecondary)
        sortSegmentedControl.setStrokeWidthDp(2f)
        sortSegmentedControl.setOnSegmentSelectedListener(object : SegmentedControl.OnSegmentSelectedListener {
            override fun onSegmentSelected(value: Int) {
                // The pref is written first because updateAdapter reads the sort mode from prefs,
                // not from the selected index.
                prefs.valueReportSortMode = SortMode.sortModeForId(value)
                updateAdapter()
            }
        })
        // Restores the saved sort choice on the control.
        sortSegmentedControl.setSelectedIndex(prefs.valueReportSortMode.id)

        // Set up the collection status button
        collectionStatusButton = view.findViewById(ComicsR.id.collectionStatusButton)
        // Opens the status filter as a popup anchored at the bottom right of the button; the pick
        // comes back through collectionStatusPickerDialogFragmentListener, which also dismisses
        // it.
        collectionStatusButton.setOnClickListener {
            val dialogFragment = CollectionStatusFilterDialogFragment()
            dialogFragment.setSource(collectionStatusButton)
            dialogFragment.position = PopUpDialogFragment.Position.BOTTOM_RIGHT
            dialogFragment.listener = collectionStatusPickerDialogFragmentListener
            dialogFragment.show(childFragmentManager, "CollectionStatusFilterDialogFragment")
        }
        // Sets the button icon and tint for the current filter, which is all statuses on first
        // display.
        updateCollectionStatusButton()


        // Get the update totals views
        updateTotalsOldValueTextView = view.findViewById(ComicsR.id.updateTotalsOldValueTextView)
        updateTotalsDifferenceImageView = view.findViewById(ComicsR.id.updateTotalsDifferenceImageView)
        updateTotalsDifferenceTextView = view.findViewById(ComicsR.id.updateTotalsDifferenceTextView)
        updateTotalsNewValueTextView = view.findViewById(ComicsR.id.updateTotalsNewValueTextView)
        updateTotalsDifferenceContainer = view.findViewById(ComicsR.id.updateTotalsDifferenceContainer)
        // Old values are shown struck through; the OR keeps the paint flags the view already had.
        updateTotalsOldValueTextView.setPaintFlags(updateTotalsOldValueTextView.getPaintFlags() or Paint.STRIKE_THRU_TEXT_FLAG)


        collectionTotalsOldValueTextView = view.findViewById(ComicsR.id.collectionTotalsOldValueTextView)
        collectionTotalsDifferenceImageView = view.findViewById(ComicsR.id.collectionTotalsDifferenceImageView)
        collectionTotalsDifferenceTextView = view.findViewById(ComicsR.id.collectionTotalsDifferenceTextView)
        collectionTotalsNewValueTextView = view.findViewById(ComicsR.id.collectionTotalsNewValueTextView)
        collectionTotalsDifferenceContainer = view.findViewById(ComicsR.id.collectionTotalsDifferenceContainer)
        collectionTotalsOldValueTextView.setPaintFlags(collectionTotalsOldValueTextView.getPaintFlags() or Paint.STRIKE_THRU_TEXT_FLAG)

        // Collection totals come from the whole result set and ignore the status filter, unlike
        // the update totals computed in updateUpdateTotals.
        val oldValue = updateResultSet.collectionValueOld
        collectionTotalsOldValueTextView.text = PriceStringUtils.toComicPriceStringWithCurrency(oldValue, prefs.currentClzCurrency, true, true)

        // Worked case: old 100.00 and new 112.50 give a difference of 12.50, which gets the up
        // arrow and green background below.
        val difference = updateResultSet.collectionValueNew.subtract(updateResultSet.collectionValueOld)
        collectionTotalsDifferenceTextView.text = PriceStringUtils.toComicPriceStringWithCurrency(difference, prefs.currentClzCurrency, true, true)

        val newValue = updateResultSet.collectionValueNew
        collectionTotalsNewValueTextView.text = PriceStringUtils.toComicPriceStringWithCurrency(newValue, prefs.currentClzCurrency, true, true)

        // BigDecimal.compareTo returns -1, 0 or 1 and ignores scale, so a difference such as 0.00
        // counts as zero here.
        if (difference.compareTo(BigDecimal.ZERO) == 1) {
            collectionTotalsDifferenceImageView.setImageResource(R.drawable.ic_north_24px)
            collectionTotalsDifferenceContainer.setBackgroundResource(R.drawable.rounded_green_background)
        }
        else if (difference.compareTo(BigDecimal.ZERO) == -1) {
            collectionTotalsDifferenceImageView.setImageResource(R.drawable.ic_south_24px)
            collectionTotalsDifferenceContainer.setBackgroundResource(R.drawable.rounded_red_background)
        }
        else if (difference.compareTo(BigDecimal.ZERO) == 0) {
            // With no change the arrow and badge background are cleared and the formatted amount
            // is replaced by a plain dash.
            collectionTotalsDifferenceImageView.setImageResource(0)
            collectionTotalsDifferenceContainer.setBackgroundResource(0)
            collectionTotalsDifferenceTextView.text = "-"
        }

        // Only the old values and difference badges are hidden; the new values stay visible for
        // both the update totals and the collection totals.
        if (hideOldValues) {
            updateTotalsOldValueTextView.visibility = View.GONE
            updateTotalsDifferenceContainer.visibility = View.GONE
            collectionTotalsOldValueTextView.visibility = View.GONE
            collectionTotalsDifferenceContainer.visibility = View.GONE
        }


        // Set up CovrPrice-related objects
        covrPriceLayout = view.findViewById(ComicsR.id.covrPriceLayout)
        // The CovrPrice section always uses dark theme colours, matching the ThemeTint.DARK passed
        // to its adapter.
        covrPriceLayout.setBackgroundColor(view.context.resources.getColor(R.color.darkThemeBackground, view.context.theme))

        val themeTint = ThemeTint.DARK
        covrPriceBlogPostAdapter = CovrPriceBlogPostAdapter(themeTint, object : CovrPriceBlogPostAdapter.Listener {
            override fun didSelectCovrPriceBlogPost(covrPriceBlogPost: CovrPriceBlogPost) {
                // Each tapped post opens its url through a generic VIEW intent, so the system
                // chooses the app that handles the link.
                val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(covrPriceBlogPost.url))
                startActivity(browserIntent)
            }
        })
        covrPriceBlogPostRecyclerView = view.findViewById(ComicsR.id.covrPriceBlogPostRecyclerView)
        covrPriceBlogPostRecyclerView.setBackgroundColor(view.context.resources.getColor(R.color.darkThemeBackground, view.context.theme))
        // Posts scroll sideways in a single row.
        covrPriceBlogPostRecyclerView.layoutManager = PreloadingHorizontalLinearLayoutManager(view.context, RecyclerView.HORIZONTAL, false)
        covrPriceBlogPostRecyclerView.adapter = covrPriceBlogPostAdapter

        covrPriceTitleLayout = view.findViewById(ComicsR.id.covrPriceTitleLayout)
        covrPriceTitleLayout.setBackgroundColor(view.context.resources.getColor(R.color.issueCellBackgroundColorDark, view.context.theme))

        // The listener is set before parseBlogPosts is called so the parsed posts reach the
        // adapter.
        covrPriceBlogPostParser.listener = object : CovrPriceBlogPostParser.Listener { override fun didParseBlogPosts(blogPosts: List<CovrPriceBlogPost>) { covrPriceBlogPostAdapter.setCovrPriceBlogPosts(blogPosts) } }
        covrPriceBlogPostParser.parseBlogPosts()
        
        // Runs last because it writes to the totals views and totalComicsUpdatedTextView; calling
        // it before those lateinit fields are assigned would throw.
        updateAdapter()

        // Adds the bottom system bar inset to the container's original bottom padding so the strip
        // stays clear of the navigation bar; for example an initial 8px with a 48px inset gives
        // 56px.
        view.findViewById<View>(ComicsR.id.covrPriceContainer)?.doOnApplyWindowInsetsPadding { view, windowInsets, initialPadding ->
            val bottomInset = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
            view.updatePadding(bottom = initialPadding.bottom + bottomInset)
        }
    }

    /**
     * A null pick means all statuses, any other pick narrows the list to that single status, so
     * the filter only ever holds all statuses or exactly one.
     */
    private val collectionStatusPickerDialogFragmentListener: CollectionStatusFilterDialogFragment.Listener = object : CollectionStatusFilterDialogFragment.Listener {
        override fun addMenuDialogFragmentDidPickCollectionStatus(collectionStatusFilterDialogFragment: CollectionStatusFilterDialogFragment, collectionStatus: CollectionStatus?) {
            val oldStatuses = currentCollectionStatuses
            if (collectionStatus == null) {
                currentCollectionStatuses = CollectionStatus.allStatuses()
            }
            else {
                currentCollectionStatuses = setOf(collectionStatus)
            }

            // Set equality compares contents, so picking the filter that is already active skips
            // the rebuild; the button is still refreshed and the popup dismissed either way.
            if (oldStatuses != currentCollectionStatuses) updateAdapter()

            updateCollectionStatusButton()
            collectionStatusFilterDialogFragment.dismiss()
        }
    }

    /**
     * Rebuilds the list: filter by status, sort by the saved mode, store the result in
     * updateResults, replace the adapter items, refresh the update totals, jump to the top and
     * rewrite the header line.
     */
    private fun updateAdapter() {
        var updateResultsFiltered = updateResultSet.updateResults.filter { currentCollectionStatuses.contains(it.collectionStatus) }

        // Both sorts are descending, by change or by value; if the saved mode is neither, the
        // filtered order from the result set is kept.
        if (prefs.valueReportSortMode == SortMode.CHANGE) updateResultsFiltered = updateResultsFiltered.sortedWith(ComicValueUpdateResult.comparatorDifferenceDesc)
        else if (prefs.valueReportSortMode == SortMode.VALUE) updateResultsFiltered = updateResultsFiltered.sortedWith(ComicValueUpdateResult.comparatorValueDesc)

        updateResults = updateResultsFiltered

        val updateResultItems = mutableListOf<AbstractFlexibleItem<*>>()
        // The items carry no data of their own; each one only stands for the entry at the same
        // position in updateResults.
        updateResults.forEach { _ -> updateResultItems.add(UpdateResultItem()) }
        flexibleAdapter.updateDataSet(updateResultItems, false)

        updateUpdateTotals()
        // Returns to the first row after every rebuild, so a new sort or filter always starts at
        // the top.
        recyclerView.scrollToPosition(0)

        // Update total updated comics text
        val comicsUpdatedString = SpannableStringBuilder()
        // Builds the header, for example 1 result gives "1 update on <date>" and 3 give "3 updates
        // on <date>", with only the localized date in bold.
        comicsUpdatedString.append("" + updateResults.size)
        comicsUpdatedString.append( " update")
        comicsUpdatedString.append( if (updateResults.size == 1) "" else "s")
        comicsUpdatedString.append( " on ")
        val style = StyleSpan(Typeface.BOLD)
        val boldSpanStartPosition = comicsUpdatedString.length
        comicsUpdatedString.append( CLZStringUtils.localizedDate(updateResultSet.date, true))
        // The bold span starts where the date begins and runs to the end, so the count and wording
        // stay in the normal weight.
        comicsUpdatedString.setSpan(style, boldSpanStartPosition, comicsUpdatedString.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        totalComicsUpdatedTextView.text = comicsUpdatedString
    }

    /**
     * Returns without changing anything when the fragment has no context. Otherwise it checks all
     * statuses first, then single statuses in a fixed order, and the first status found sets the
     * icon and the status's list bar colour as the button tint.
     */
    private fun updateCollectionStatusButton() {
        val context = context ?: return

        // Compared by set contents against a fresh allStatuses set, which is also how the listener
        // stores "all".
        if (currentCollectionStatuses == CollectionStatus.allStatuses()) {
            collectionStatusButton.setImageResource(R.drawable.ic_baseline_filter_list_24)
            collectionStatusButton.backgroundTintList = ActivityCompat.getColorStateList(context, R.color.colorPrimary)
            return
        }

        if (currentCollectionStatuses.contains(CollectionStatus.IN_COLLECTION)) {
            collectionStatusButton.setImageResource(R.drawable.ic_status_incollection)
            collectionStatusButton.backgroundTintList = ActivityCompat.getColorStateList(context, CollectionStatus.IN_COLLECTION.listBarColorId)
            return
        }
        if (currentCollectionStatuses.contains(CollectionStatus.FOR_SALE)) {
            collectionStatusButton.setImageResource(R.drawable.ic_status_forsale)
            collectionStatusButton.backgroundTintList = ActivityCompat.getColorStateList(context, CollectionStatus.FOR_SALE.listBarColorId)
            return
        }
        if (currentCollectionStatuses.contains(CollectionStatus.ON_WISH_LIST)) {
            collectionStatusButton.setImageResource(R.drawable.ic_status_wishlist)
            collectionStatusButton.backgroundTintList = ActivityCompat.getColorStateList(context, CollectionStatus.ON_WISH_LIST.listBarColorId)
            return
        }
        if (currentCollectionStatuses.contains(CollectionStatus.ON_ORDER)) {
            collectionStatusButton.setImageResource(R.drawable.ic_status_onorder)
            collectionStatusButton.backgroundTintList = ActivityCompat.getColorStateList(context, CollectionStatus.ON_ORDER.listBarColorId)
            return
        }
        if (currentCollectionStatuses.contains(CollectionStatus.SOLD)) {
            collectionStatusButton.setImageResource(R.drawable.ic_status_sold)
            collectionStatusButton.backgroundTintList = ActivityCompat.getColorStateList(context, CollectionStatus.SOLD.listBarColorId)
            return
        }
        if (currentCollectionStatuses.contains(CollectionStatus.NOT_IN_COLLECTION)) {
            collectionStatusButton.setImageResource(R.drawable.ic_status_notincollection)
            collectionStatusButton.backgroundTintList = ActivityCompat.getColorStateList(context, CollectionStatus.NOT_IN_COLLECTION.listBarColorId)
            return
        }
    }

    /**
     * Totals over updateResults only, so they follow the status filter; the arrow, badge colour
     * and dash rules are the same as for the collection totals in onViewCreated.
     */
    private fun updateUpdateTotals() {
        val oldValue = ComicValueUpdateResult.getTotalOldValue(updateResults)
        updateTotalsOldValueTextView.text = PriceStringUtils.toComicPriceStringWithCurrency(oldValue, prefs.currentClzCurrency, true, true)

        val difference = ComicValueUpdateResult.getTotalDifference(updateResults)
        updateTotalsDifferenceTextView.text = PriceStringUtils.toComicPriceStringWithCurrency(difference, prefs.currentClzCurrency, true, true)

        val newValue = ComicValueUpdateResult.getTotalNewValue(updateResults)
        updateTotalsNewValueTextView.text = PriceStringUtils.toComicPriceStringWithCurrency(newValue, prefs.currentClzCurrency, true, true)

        if (difference.compareTo(BigDecimal.ZERO) == 1) {
            updateTotalsDifferenceImageView.setImageResource(R.drawable.ic_north_24px)
            updateTotalsDifferenceContainer.setBackgroundResource(R.drawable.rounded_green_background)
        } else if (difference.compareTo(BigDecimal.ZERO) == -1) {
            updateTotalsDifferenceImageView.setImageResource(R.drawable.ic_south_24px)
            updateTotalsDifferenceContainer.setBackgroundResource(R.drawable.rounded_red_background)
        } else if (difference.compareTo(BigDecimal.ZERO) == 0) {
            updateTotalsDifferenceImageView.setImageResource(0)
            updateTotalsDifferenceContainer.setBackgroundResource(0)
            updateTotalsDifferenceTextView.text = "-"
        }
    }

    /**
     * Looks up every row view once per holder. The init block applies the strike-through and reads
     * hideOldValues at creation time, so holders made before a change of that flag keep their old
     * visibility.
     */
    inner class UpdateResultViewHolder(view: View, adapter: FlexibleAdapter<*>) : FlexibleViewHolder(view, adapter, false) {
        val coverImageView: ImageView = view.findViewById(ComicsR.id.coverImageView)
        val issueNumberTextView: IssueNumberTextView = view.findViewById(ComicsR.id.issueNumberTextView)
        val titleTextView: TextView = view.findViewById(ComicsR.id.titleTextView)
        val isKeyImageView: ImageView = view.findViewById(ComicsR.id.isKeyImageView)
        val variantDescriptionTextView: TextView = view.findViewById(ComicsR.id.variantDescriptionTextView)
        val quantityTextView: TextView = view.findViewById(ComicsR.id.quantityTextView)
        val collectionStatusView: View = view.findViewById(ComicsR.id.collectionStatusView)

        val oldValueTextView: TextView = view.findViewById(ComicsR.id.oldValueTextView)
        val valueDifferenceImageView: ImageView = view.findViewById(ComicsR.id.valueDifferenceImageView)
        val valueDifferenceContainer: ViewGroup = view.findViewById(ComicsR.id.valueDifferenceContainer)
        val valueDifferenceTextView: TextView = view.findViewById(ComicsR.id.valueDifferenceTextView)

        val slabGradeContainer: ViewGroup = view.findViewById(ComicsR.id.slabGradeContainer)
        val slabbedImageView: ImageView = view.findViewById(ComicsR.id.slabbedImageView)
        val comicGradeTextView: TextView = view.findViewById(ComicsR.id.comicGradeTextView)
        val verticalSeparatorBar: View = view.findViewById(ComicsR.id.verticalSeparatorBar)
        val noGradeView: View = view.findViewById(ComicsR.id.noGradeView) // View that appears when no grade is available
        val covrPriceGradeAndValueTextView: TextView = view.findViewById(ComicsR.id.covrPriceGradeAndValueTextView)

        val bottomLayout: ViewGroup = view.findViewById(ComicsR.id.bottomLayout)

        init {

            oldValueTextView.setPaintFlags(oldValueTextView.getPaintFlags() or Paint.STRIKE_THRU_TEXT_FLAG)
            if (hideOldValues) oldValueTextView.visibility = View.GONE


            // The issue number is drawn in the inverse primary text colour on a transparent
            // background.
            val textColorPrimary = resources.getColor(R.color.textColorPrimaryInverse, view.context.theme)
            val unselectedBackgroundColor = Color.TRANSPARENT
            val textColorSecondary = 1
            issueNumberTextView.setColors(textColorPrimary, unselectedBackgroundColor, textColorPrimary, textColorSecondary)
        }


    }

    /**
     * Placeholder list item with no data: bindViewHolder reads updateResults at the bound
     * position. equals uses identity, so no two items ever compare equal.
     */
    inner class UpdateResultItem : AbstractFlexibleItem<UpdateResultViewHolder>() {

        override fun equals(other: Any?): Boolean {
            return this === other
        }

        override fun getLayoutRes(): Int {
            return ComicsR.layout.cell_value_update_result
        }

        override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<*>>): UpdateResultViewHolder {
            return UpdateResultViewHolder(view, adapter)
        }

        override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<*>>, holder: UpdateResultViewHolder, position: Int, payloads: MutableList<Any>) {
            val context = holder.itemView.context
            // Position must be a valid index of updateResults, which holds as long as the adapter
            // items were built from that same list in updateAdapter.
            val updateResult = updateResults[position]

            // Load the comic belonging to this result from the database
            val comic: Comic? = runBlocking {
                // runBlocking holds the bind until getCollectible returns. The result is cast to
                // Comic?, and when it is null the row falls back to the placeholder cover, leaves
                // out the status strip and gets no click handler.
                database.helper.getCollectible(updateResult.comicId)
            } as Comic?

            // Set the cover images.
            val imagePath = comic?.displayImagePath ?: ""
            // A missing comic or a blank path gives an empty string here, which loads the
            // placeholder thumbnail instead of a file.
            if (imagePath.isNotBlank()) {
                // The cover file is scaled to the cell's dimension size and then center-cropped so
                // it fills the thumbnail frame.
                val width = resources.getDimensionPixelSize(ComicsR.dimen.updateValueResultCoverSizeWidth)
                val height = resources.getDimensionPixelSize(ComicsR.dimen.updateValueResultCoverSizeHeight)

                val builder = Picasso.get()
                    .load(File(imagePath))
                    .resize(width, height)
                    .centerCrop()
                builder.into(holder.coverImageView)
            }
            else {
                Picasso.get()
                    .load(R.drawable.cover_placeholder_thumb)
                    .into(holder.coverImageView)
            }

            // Fill in the fields
            holder.issueNumberTextView.text = updateResult.issueNumber
            holder.titleTextView.text = updateResult.seriesTitle

            // Text is set only for quantities above one, for example a quantity of 3 gives "Qty:
            // 3"; a quantity of one clears it.
            if (updateResult.quantity > 1) {
                holder.quantityTextView.text = "Qty: ${updateResult.quantity}"
            }
            else {
                holder.quantityTextView.text = ""
            }
            holder.quantityTextView.visibility = View.GONE

            holder.oldValueTextView.text = PriceStringUtils.toComicPriceStringWithCurrency(updateResult.oldValue, prefs.currentClzCurrency, true, true)

            // setRibbonValues at the end of this bind sets the grade text and visibility again, so
            // its rules decide what is finally shown.
            if (updateResult.grade != null) holder.comicGradeTextView.text = updateResult.grade.number
            else holder.comicGradeTextView.text = ""

            // The per-row difference uses the same price formatter and currency as the totals.
            holder.valueDifferenceTextView.text = PriceStringUtils.toComicPriceStringWithCurrency(updateResult.getDifference(), prefs.currentClzCurrency, true, true)

            // setRibbonValues sets this visibility again from the same isSlabbed flag.
            if (updateResult.isSlabbed) holder.slabbedImageView.visibility = View.VISIBLE
            else holder.slabbedImageView.visibility = View.GONE

            // Fall back to the comic's variant description when the result has none
            var variantDescription = updateResult.variantDescription
            // Null or empty counts as missing; with no comic loaded the description stays null.
            if (variantDescription.isNullOrEmpty()) {
                variantDescription = comic?.variantDescriptionString
            }

            TextViewExtKt.setTextOrHideWhenEmpty(holder.variantDescriptionTextView, variantDescription)


            // Set the key type badge if a key type was selected.
            if (updateResult.key == Key.MINOR) {
                // Minor keys get a white icon on the minor-key badge and major keys a black icon
                // on the yellow badge, both with 2dp of side padding. Any other key value,
                // including none, hides the badge.
                holder.isKeyImageView.imageTintList = ColorStateList.valueOf(holder.isKeyImageView.context.getColor(R.color.white))
                holder.isKeyImageView.setBackgroundResource(R.drawable.rounded_badge_minor_key)
                holder.isKeyImageView.setPadding(CLZUtils.convertDpToPixel(2), 0, CLZUtils.convertDpToPixel(2), 0)
                holder.isKeyImageView.visibility = View.VISIBLE
            }
            else if (updateResult.key == Key.MAJOR) {
                holder.isKeyImageView.imageTintList = ColorStateList.valueOf(holder.isKeyImageView.context.getColor(R.color.black))
                holder.isKeyImageView.setBackgroundResource(R.drawable.rounded_badge_yellow)
                holder.isKeyImageView.setPadding(CLZUtils.convertDpToPixel(2), 0, CLZUtils.convertDpToPixel(2), 0)
                holder.isKeyImageView.visibility = View.VISIBLE
            }
            else {
                holder.isKeyImageView.visibility = View.GONE
            }

            if (updateResult.getDifference().compareTo(BigDecimal.ZERO) == 1) {
                holder.valueDifferenceImageView.setImageResource(R.drawable.ic_north_24px)
                holder.valueDifferenceContainer.setBackgroundResource(R.drawable.rounded_green_background)
            }
            else {
                holder.valueDifferenceImageView.setImageResource(R.drawable.ic_south_24px)
                holder.valueDifferenceContainer.setBackgroundResource(R.drawable.rounded_red_background)
            }

            // The status strip is coloured only for comics whose status is set and is not
            // IN_COLLECTION; in-collection comics and rows with no comic get no strip.
            if (comic?.collectionStatus != CollectionStatus.IN_COLLECTION && comic?.collectionStatus != null) {
                holder.collectionStatusView.setBackgroundResource(comic.collectionStatus.listBarColorId)
            }
            else {
                holder.collectionStatusView.setBackgroundResource(0)
            }

            // CovrPrice id of the result, falling back to the comic's
            val comicIdFromCovrPrice = if (!updateResult.covrPriceId.isNullOrEmpty()) updateResult.covrPriceId
            else comic?.idFromCovrPrice

            // Show the comic's details when the tile is selected.
            if (comic == null) {
                // Holders are reused, so the listener is cleared explicitly; otherwise a row with
                // no comic would keep the click handler of the row that used the holder before.
                holder.itemView.setOnClickListener(null)
            } else {
                holder.itemView.setOnClickListener {
                    // The comic captured here is the one loaded for this bind, so a tap always
                    // opens the row that is currently shown.
                    listener?.showDetails(comic.id)
                }
            }

            // The new value is converted to an Int by getCentsForDecimal, as setRibbonValues takes
            // it in valueInPennies. The row always uses the dark tint and list item mode, with no
            // abbreviation of grades.
            setRibbonValues(holder, updateResult.isSlabbed, updateResult.grade, updateResult.covrPriceGrade, PriceStringUtils.getCentsForDecimal(updateResult.newValue), prefs.currentClzCurrency, updateResult.covrPriceIsStale, ThemeTint.DARK, true, updateResult.slabLabel, false)
        }

        /**
         * Fills the grade ribbon at the bottom of a row: the slab gradient, the slabbed icon, the
         * grade text or the no-grade marker, the CovrPrice grade and value text, and their
         * colours. Visibility and colours are set on every path, so a reused holder keeps nothing
         * from its previous row.
         */
        private fun setRibbonValues(holder: UpdateResultViewHolder, isSlabbed: Boolean, comicGrade: Grade?, covrPriceGrade: String?, valueInPennies: Int, currentCurrency: CLZCurrency, covrPriceIsStale: Boolean, themeTint: ThemeTint, forListItem: Boolean, slabLabel: SlabLabel?, abbreviateWhenSlabbed: Boolean) {
            var finalCovrPriceGradeAndValueTextView : CharSequence = covrPriceGrade ?: ""
            val context = holder.itemView.context


            // True when Grade.matchesGrade reports that the CovrPrice grade matches the comic's
            // own grade; this both removes the duplicate grade text and turns on the highlight
            // below.
            val covrPriceGradeMatchesGrade = Grade.matchesGrade(comicGrade, covrPriceGrade)

            // A grade flagged ignoreForCovrPrice makes the value count as zero and empties the
            // CovrPrice text, so no CovrPrice price is shown for it.
            val ignoreCovrPrice = comicGrade?.ignoreForCovrPrice ?: false
            val finalPriceValueInPennies = if (ignoreCovrPrice) 0 else valueInPennies

            val displaySlabbedColor = isSlabbed
            // An explicit slab label always wins. Without one, slabbed comics fall back to
            // UNIVERSAL_GRADE and unslabbed comics get no label, so no gradient.
            val finalSlabLabel = slabLabel ?: if (displaySlabbedColor) { SlabLabel.UNIVERSAL_GRADE } else { null }

            // Color the slab grade container with the slab label's gradient.
            holder.slabGradeContainer.background = if (finalSlabLabel != null) {
                // The label's two colours run left to right across the grade container; without a
                // label the background is removed.
                GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(finalSlabLabel.gradientLeft, finalSlabLabel.gradientRight))
            } else {
                null
            }

            // Display the 'Slabbed' icon if the comic is in a slab.
            if (isSlabbed) {
                holder.slabbedImageView.visibility = View.VISIBLE
            }
            else {
                holder.slabbedImageView.visibility = View.GONE
            }

            // Show the grade number, or its abbreviation for unslabbed comics when abbreviation is requested.
            if (comicGrade != null) {
                // The abbreviation is used only for unslabbed comics when abbreviateWhenSlabbed is
                // true; bindViewHolder passes false, so list rows always show the grade number.
                if (!isSlabbed && abbreviateWhenSlabbed) holder.comicGradeTextView.text = comicGrade.titleAbbreviated
                else holder.comicGradeTextView.text = comicGrade.number
                holder.comicGradeTextView.visibility = View.VISIBLE
                holder.noGradeView.visibility =  View.GONE
            }
            else {
                // Without a grade both branches hide the grade text and show noGradeView; the
                // first one also sets the hidden text to a dash.
                if ((finalPriceValueInPennies > 0 && !isSlabbed)) {
                    holder.comicGradeTextView.text = "–"
                    holder.comicGradeTextView.visibility = View.GONE
                    holder.noGradeView.visibility = View.VISIBLE
                }
                else {
                    holder.comicGradeTextView.visibility = View.GONE
                    holder.noGradeView.visibility = View.VISIBLE
                }
            }

            // The CovrPrice grade is dropped when the price is ignored, when no CovrPrice grade is
            // given, or when it matches the comic's grade, so only differing grades are spelled
            // out.
            if (ignoreCovrPrice || finalCovrPriceGradeAndValueTextView.isEmpty() || covrPriceGradeMatchesGrade) {
                finalCovrPriceGradeAndValueTextView = ""
            }

            var priceValueString = ""
            // A positive value is formatted with currency, a zero value in a list row becomes a
            // dash, and a negative or ignored value leaves the string empty.
            if (!ignoreCovrPrice && finalPriceValueInPennies > 0) {
                priceValueString = PriceStringUtils.toComicPriceStringWithCurrency(finalPriceValueInPennies, currentCurrency,true, true, false) ?: ""
            }
            else if (!ignoreCovrPrice && finalPriceValueInPennies == 0 && forListItem) {
                priceValueString = "–"
            }

            // Joins any remaining CovrPrice grade and the price string with a single space, so for
            // a matching grade only the price remains.
            finalCovrPriceGradeAndValueTextView = CLZStringUtils.concatCharSequenceWithSeparatorNotNull(finalCovrPriceGradeAndValueTextView, priceValueString, " ")

            // Show the grade and price text when there is any.
            holder.covrPriceGradeAndValueTextView.text = finalCovrPriceGradeAndValueTextView

            // Shown only when CovrPrice is not ignored and there is text left to display.
            if (!ignoreCovrPrice && finalCovrPriceGradeAndValueTextView.isNotEmpty()) {
                holder.covrPriceGradeAndValueTextView.visibility = View.VISIBLE
            }
            else {
                holder.covrPriceGradeAndValueTextView.visibility = View.GONE
            }

            // Highlight the text when the CovrPrice grade matches the grade and the value is not stale.
            val highlightedColor = if (themeTint == ThemeTint.LIGHT) { context.getColor(R.color.white)  } else { context.getColor(R.color.white) }
            // The colour for the non-highlighted case depends on the theme; with the DARK tint
            // passed from bindViewHolder it is the inverse secondary text colour.
            val labelTextColor = if (themeTint == ThemeTint.LIGHT) { context.getColor(R.color.textColorSecondary)  } else { context.getColor(R.color.textColorSecondaryInverse) }
            // Highlighted only when the grades match and the CovrPrice value is not stale; a stale
            // value or a different grade uses the label colour.
            if ((covrPriceGradeMatchesGrade) && !covrPriceIsStale) {
                holder.covrPriceGradeAndValueTextView.setTextColor(highlightedColor)
            }
            else {
                holder.covrPriceGradeAndValueTextView.setTextColor(labelTextColor)
            }

            // The grade text always starts in the highlight colour; a slab label switches it to
            // black below.
            holder.comicGradeTextView.setTextColor(highlightedColor)

            // On top of a slab label gradient, the icon and grade are black and the separator is hidden.
            holder.slabbedImageView.setImageTintList(ColorStateList.valueOf(highlightedColor))
            if (finalSlabLabel != null) {
                holder.slabbedImageView.setImageTintList(ColorStateList.valueOf(Color.BLACK))
                holder.comicGradeTextView.setTextColor(Color.BLACK)
                holder.verticalSeparatorBar.visibility = View.GONE
            }
            else {
                holder.verticalSeparatorBar.visibility = View.VISIBLE
            }
        }
    }
}
