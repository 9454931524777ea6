/*
 * Shows a pull list of comic series as expandable rows whose children are issues, fetched from a
 * series-details query the first time a series is expanded. getFlexibleItemsForCoreItems wraps
 * each series result in a SeriesItem, SeriesViewHolder renders it and handles expansion, pull-list
 * toggling, sorting and a select-all checkbox, and IssueItem with IssueViewHolder renders each
 * issue with its own selection checkbox. Selection state lives on the CoreSearchResultComics
 * objects, so checkboxes, each parent's cached selectionStatus and the bottom bar are refreshed
 * from that data. Removing a series goes through a confirmation dialog whose listener reads
 * seriesItemToRemove, which the click handler sets before showing the dialog.
 */
package com.renvinia.android.add

import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.renvinia.CLZUtils
import com.renvinia.android.ComicPrefs
import com.renvinia.android.CoreSearch
import com.renvinia.android.CoreSearchComics
import com.renvinia.android.CoreSearchResult
import com.renvinia.android.CoreSearchResultComics
import com.renvinia.android.database.ComicDatabase
import com.renvinia.android.fragment.ThreeButtonDialogFragment
import com.renvinia.android.iap.IapHelperComic
import com.renvinia.android.search.CoreParametersSeriesPullList
import com.renvinia.android.search.CoreSearchParametersBase
import com.renvinia.android.util.CLZResponse
import com.renvinia.android.util.QueryExecutor
import com.renvinia.android.view.AddAutoTreeBranchView
import com.renvinia.javamobile.android.comics.R
import com.google.inject.Inject
import com.google.inject.Injector
import com.squareup.picasso.Picasso

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractExpandableItem
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder

import org.apache.commons.collections4.ListUtils
import org.apache.commons.collections4.iterators.ReverseListIterator

class CoreSearchResultsPullListFragmentComics : CoreSearchResultsFragmentComics() {
    /**
     * Set by the pull-list click handler just before the confirmation dialog is shown, and read by
     * removePullListListener when the user confirms; it is not cleared afterwards.
     */
    private var seriesItemToRemove: SeriesItem? = null

    @Inject
    private lateinit var iapHelper: IapHelperComic

    @Inject
    lateinit var injector: Injector

    @Inject
    lateinit var prefs: ComicPrefs

    @Inject
    private lateinit var database: ComicDatabase

    /**
     * Told the series ID after a series has been removed from the pull list and from the adapter.
     */
    var coreSearchResultsPullListFragmentComicsListener: CoreSearchResultsPullListFragmentComicsListener? = null

    /**
     * On confirmation it removes the ID from prefs, drops the row, notifies the listener, shows a
     * toast, removes the result from the data source and refreshes the bottom bar; with no stored
     * item it does nothing.
     */
    val removePullListListener = object : ThreeButtonDialogFragment.OnPositiveButtonClickListener {
        override fun onPositiveButtonClicked(dialog: ThreeButtonDialogFragment) {
            val seriesItemToRemove = this@CoreSearchResultsPullListFragmentComics.seriesItemToRemove ?: return
            val coreSearchResult = seriesItemToRemove.coreSearchResult
            prefs.removePullListSeriesId(coreSearchResult.seriesID)
            // The position is looked up at confirmation time, so it matches the adapter's current
            // flat list, including any child rows expanded above this series.
            flexibleAdapter.removeItem(flexibleAdapter.getGlobalPositionOf(seriesItemToRemove))
            coreSearchResultsPullListFragmentComicsListener?.didRemoveSeriesId(coreSearchResult.seriesID)
            Toast.makeText(context, coreSearchResult.seriesTitle + " removed from Pull List", Toast.LENGTH_SHORT).show()
            removeCoreItemFromDataSource(coreSearchResult)
            updateBottomBarAndButtonVisibility()
        }
    }

    /**
     * A null list yields no items via emptyIfNull; there is one SeriesItem per result, in input
     * order, and each SeriesItem builds its own children in its init block.
     */
    override fun getFlexibleItemsForCoreItems(items: List<CoreSearchResultComics>): List<AbstractFlexibleItem<*>> {
        val flexibleItems = ArrayList<AbstractFlexibleItem<*>>()
        for (coreSearchResult in ListUtils.emptyIfNull(items)) {
            flexibleItems.add(SeriesItem(coreSearchResult))
        }
        return flexibleItems
    }

    /**
     * Handles the select-all checkbox: sets every sub-result's flag, then rebinds each child row
     * so its checkbox shows the new value, and finally caches the recomputed state. For example,
     * checking "All (3)" selects all three issues and leaves selectionStatus true.
     */
    fun checkBoxCheck(isChecked: Boolean, item: SeriesItem) {
        for (boxResult in item.coreSearchResult.subResults) {
            boxResult.setIsSelected(isChecked)
        }
        for (i in item.subItems) {
            flexibleAdapter.updateItem(i)
        }
        updateBottomBarAndButtonVisibility()
        item.selectionStatus = item.coreSearchResult.areAllSubResultsSelected()
    }

    /**
     * Toggles the stored sort preference, copies its flipped flag into isFlipChildren, and
     * rebuilds all children so the new order shows at once.
     */
    override fun didPushSortButton() {
        prefs.toggleAddAutoSort()
        isFlipChildren = prefs.addAutoSortFlipped
        updateChildren()
    }

    /**
     * Rebuilds every series' children in the current isFlipChildren order. An expanded series is
     * collapsed and re-expanded at the same index so the adapter replaces its old child rows with
     * the rebuilt ones; a collapsed series just keeps its new subItems for the next expansion.
     */
    override fun updateChildren() {
        val nrOfResults = flexibleAdapter.itemCount
        if (nrOfResults > 0) {
            for (i in 0 until nrOfResults) {
                // Positions include visible child rows, so the type check skips issue rows and
                // only series rows are rebuilt.
                val flexibleItem = flexibleAdapter.getItem(i) as AbstractFlexibleItem<*>
                if (flexibleItem is SeriesItem) {
                    flexibleItem.loadSubItems()
                    if (flexibleItem.isExpanded) {
                        flexibleAdapter.collapse(i)
                        flexibleAdapter.expand(i)
                    }
                }
            }
        }
    }

    /**
     * Called after a single issue checkbox changes. The parent row is rebound only when its cached
     * selectionStatus disagrees with the data, for example it was true and one issue was just
     * unchecked; the fresh value is then cached for the next comparison.
     */
    private fun updateSelectAllCheckBoxForParentItem(item: SeriesItem) {
        if (item.selectionStatus == true && item.coreSearchResult.areAllSubResultsSelected() == false) {
            flexibleAdapter.updateItem(item)
        }
        else if (item.selectionStatus == false && item.coreSearchResult.areAllSubResultsSelected() == true) {
            flexibleAdapter.updateItem(item)
        }
        item.selectionStatus = item.coreSearchResult.areAllSubResultsSelected()
    }

    /**
     * Expandable row for one series. Children come from the subResults present at construction,
     * reversed when isFlipChildren is set; a series whose issues are not yet loaded starts with
     * none, and loadSubresults fills them in later.
     */
    inner class SeriesItem(val coreSearchResult: CoreSearchResultComics) : AbstractExpandableItem<SeriesViewHolder, ChildItem<*>>() {
        /**
         * Last known value of areAllSubResultsSelected, used to detect when the parent's
         * select-all box must be redrawn.
         */
        var selectionStatus : Boolean = false

        init {
            val iterator = if (isFlipChildren) ReverseListIterator(coreSearchResult.subResults) else coreSearchResult.subResults.iterator()
            while (iterator.hasNext()) {
                // Sub-results of any other type are skipped here.
                val subResult = iterator.next() as? CoreSearchResultComics ?: continue
                val childItem = IssueItem(subResult)
                // The final child in iteration order is marked so its tree branch draws no line
                // below it; with flipping, that is the first entry of subResults.
                childItem.setIsLast(!iterator.hasNext())
                addSubItem(childItem)
            }
        }

        override fun getLayoutRes(): Int {
            return R.layout.add_cell_pulllist_parent
        }

        override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<*>>): SeriesViewHolder {
            return SeriesViewHolder(view, adapter)
        }

        override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<*>>, holder: SeriesViewHolder, position: Int, payloads: MutableList<Any?>?) {
            holder.mParentItem = this
            holder.bind(coreSearchResult)
        }

        override fun isSelectable(): Boolean {
            return true
        }

        /**
         * Equality is identity of the wrapped result, so lookups that compare items with equals,
         * such as getGlobalPositionOf, find the row for that exact result object.
         */
        override fun equals(other: Any?): Boolean {
            return other is SeriesItem && coreSearchResult === other.coreSearchResult
        }

        /**
         * Fetches this series' issues with a POST series-details query and shows the loading
         * screen until the response arrives. Returns at once when the fragment has no context. On
         * error it shows a dialog, leaves the series unloaded and does not call back, so the next
         * expansion queries again.
         */
        fun loadSubresults(results : LoadSubResults?){
            val context = context ?: return

            val params = CoreParametersSeriesPullList(CoreSearchParametersBase(context ,iapHelper, prefs), coreSearchResult.seriesID)

            if (listener != null) {
                listener!!.shouldShowLoadingScreen(this@CoreSearchResultsPullListFragmentComics)
            }

            QueryExecutor.executeQuery(context, QueryExecutor.QueryType.POST, params, true, CoreSearch.CoreSearchResponseParser(), object : QueryExecutor.QueryExecutorCallback {
                override fun didExecuteQuery(resultXML: String, response: CLZResponse) {
                    if (this@CoreSearchResultsPullListFragmentComics.listener != null) {
                        val listener = this@CoreSearchResultsPullListFragmentComics.listener
                        listener!!.shouldHideLoadingScreen(this@CoreSearchResultsPullListFragmentComics)
                    }

                    // Parsing runs before the error check, so it also runs for error responses.
                    val searchResults = CoreSearchResultComics.parseSearchResults(resultXML, CoreSearchComics.QueryType.SERIES_DETAILS, injector)

                    if (response.isError) {
                        ThreeButtonDialogFragment.newInstance("Error", response.responseMessage).show(childFragmentManager)
                    }
                    else if (searchResults.size > 0) {
                        // Marking the series loaded and rebuilding children lets
                        // myToggleExpansion, re-entered through the callback, take its expand
                        // branch instead of querying again.
                        coreSearchResult.setAreChildrenLoaded(true)
                        coreSearchResult.setSubResults(searchResults)
                        loadSubItems()
                        // The callback re-enters SeriesViewHolder.myToggleExpansion, which now
                        // expands the row; the series row is then rebound to refresh its counts
                        // and select-all text.
                        results?.didLoadSubResults()

                        flexibleAdapter.updateItem(this@SeriesItem)
                    }
                    else {
                        // An empty result is still marked loaded, and the NoComicsItem placeholder
                        // makes hasSubItems true, so expanding shows the placeholder rather than
                        // querying again.
                        coreSearchResult.setAreChildrenLoaded(true)
                        val noComicsItem = NoComicsItem()
                        addSubItem(noComicsItem)
                        Toast.makeText(context, "No issues found", Toast.LENGTH_SHORT).show()
                        results?.didLoadSubResults()
                    }
                }
            })
        }

        /**
         * Replaces the child list with one IssueItem per sub-result in the current order; a
         * NoComicsItem placeholder added earlier is dropped. A null subResults list gives no
         * children.
         */
        fun loadSubItems() {
            subItems  = ArrayList()
            val subResults = ListUtils.emptyIfNull(coreSearchResult.subResults)
            val iterator = if (isFlipChildren) ReverseListIterator(subResults) else subResults.iterator()
            while (iterator.hasNext()) {
                val childItem = IssueItem(iterator.next() as CoreSearchResultComics)
                childItem.setIsLast(!iterator.hasNext())
                addSubItem(childItem)
            }
        }

        /**
         * Each child gets a back-reference to this series so an issue checkbox can refresh its
         * parent's select-all state.
         */
        override fun addSubItem(subItem: ChildItem<*>): AbstractExpandableItem<*, *> {
            subItem.parentItem = this@SeriesItem
            return super.addSubItem(subItem)
        }
    }

    /**
     * Holder for a series row: binds title, cover, totals badge and dates, drives expansion
     * through myToggleExpansion, and owns the pull-list icon, sort button and select-all checkbox.
     */
    inner class SeriesViewHolder(view: View, adapter: FlexibleAdapter<*>) : MyExpandableViewHolder(view, adapter) {
        private var mCoreSearchResult: CoreSearchResultComics? = null
        var mThumbImageView: ImageView = view.findViewById<View>(R.id.thumb) as ImageView
        var mTitleTextView: TextView = view.findViewById<View>(R.id.topTextView) as TextView
        var mTotalsTextView: TextView = view.findViewById<View>(R.id.totals) as TextView
        var mPublisherTextView: TextView = view.findViewById<View>(R.id.bottomTextView) as TextView
        var mDatePeriodTextView: TextView = view.findViewById<View>(R.id.datePeriod) as TextView
        var mExpandButton: ImageButton = view.findViewById<View>(R.id.expandButton) as ImageButton
        var mSelectAllLinearLayout: LinearLayout = view.findViewById<View>(R.id.selectAllLinearLayout) as LinearLayout
        var mSelectAllCheckBox: CheckBox = view.findViewById<View>(R.id.selectAllCheckBox) as CheckBox
        /**
         * Set in SeriesItem.bindViewHolder before bind runs, so click handlers and expansion logic
         * can reach the item; null until the first bind.
         */
        var mParentItem: SeriesItem? = null
        var mSearchResult: CoreSearchResultComics? = null
        var pullListBlock: ViewGroup = view.findViewById<View>(R.id.pullListBlock) as ViewGroup
        var pullListIcon : ImageView = view.findViewById<View>(R.id.pullListIcon) as ImageView
        var sortBlock: ViewGroup = view.findViewById<View>(R.id.sortBlock) as ViewGroup

        init {
            setExpandButtonClickListener(mExpandButton)
            updateExpandButtonImage(mExpandButton, false)
        }

        fun setExpandButtonClickListener(expandButton: ImageButton) {
            expandButton.setOnClickListener {
                this@SeriesViewHolder.myToggleExpansion()
                updateExpandButtonImage(expandButton, true)
            }
        }

        /**
         * With children present or already fetched it toggles normally; otherwise it starts the
         * fetch with a callback that calls this method again once results arrive. Both paths
         * update the button image and notify the expansion listener, so a first expansion notifies
         * once at the click and again after the fetch.
         */
        override fun myToggleExpansion() {
            // Throws if the holder has not yet been bound to a series item.
            val item = this.mParentItem ?: throw NullPointerException("null cannot be cast to non-null type com.renvinia.android.add.CoreSearchResultsPullListFragmentComics.SeriesItem")

            if (item.hasSubItems() || item.coreSearchResult.areChildrenLoaded()) {
                super.myToggleExpansion()
            }
            else {
                item.loadSubresults(LoadSubResults { this@SeriesViewHolder.myToggleExpansion() })
            }

            updateExpandButtonImage(mExpandButton, true)
            expansionListener?.fragmentDidChangeExpansionStatus()
        }

        /**
         * Keeps the expansion listener informed when expansion is toggled through the base class
         * path as well.
         */
        override fun toggleExpansion() {
            super.toggleExpansion()

            expansionListener?.fragmentDidChangeExpansionStatus()
        }

        /**
         * Collapsing hides the select-all bar; expanding shows it and refreshes its count and
         * checked state.
         */
        override fun collapseView(position: Int) {
            super.collapseView(position)

            showShowAll(false)
        }

        override fun expandView(position: Int) {
            super.expandView(position)

            showShowAll(true)
        }

        /**
         * The image is chosen 50 ms later from the adapter's expansion state at that moment,
         * rather than at the moment of the click; the down arrow means expanded and the left arrow
         * collapsed.
         */
        fun updateExpandButtonImage(expandButton: ImageButton, animate: Boolean) {
            itemView.postDelayed({
                if (mAdapter.isExpanded(flexibleAdapterPosition)) {
                    expandButton.setImageResource(R.drawable.ic_disclose_down_24dp)
                } else {
                    expandButton.setImageResource(R.drawable.ic_disclose_left_24dp)
                }
            }, 50)
        }

        /**
         * Returning false keeps the base class from toggling on a row tap; onClick drives
         * expansion through myToggleExpansion instead.
         */
        override fun isViewExpandableOnClick(): Boolean {
            return false
        }

        fun isSelectable(): Boolean {
            return false
        }

        /**
         * Holders are reused across rows, so every view and listener is reset here from the given
         * result.
         */
        fun bind(searchResult: CoreSearchResultComics) {
            mCoreSearchResult = searchResult
            mSearchResult = searchResult
            val thumbURL = searchResult.thumbURLString
            Picasso.get().load(thumbURL).placeholder(R.drawable.cover_placeholder_thumb).into(mThumbImageView)

            val seriesTitle = searchResult.seriesTitle
            mTitleTextView.text = seriesTitle

            val numberComics = searchResult.pullListIssueCount
            // Concatenation turns the count into its text form before display.
            mTotalsTextView.text = "" + numberComics

            val publisher = searchResult.publisher
            if (TextUtils.isEmpty(publisher)) {
                mPublisherTextView.text = " "
            } else {
                mPublisherTextView.text = publisher
            }

            val datePeriod = searchResult.datePeriod
            mDatePeriodTextView.text = datePeriod

            pullListBlock.setOnClickListener(null)

            val seriesID = searchResult.seriesID
            updatePullListIcon(seriesID)

            // A series already in the pull list is stored for the dialog and only removed if the
            // user confirms; otherwise it is added at once.
            pullListBlock.setOnClickListener {
                if (prefs.pullListSeriesIds.contains(searchResult.seriesID)) {
                    seriesItemToRemove = mParentItem
                    ThreeButtonDialogFragment.newInstance("Remove from Pull List", "Are you sure you want to remove " + searchResult.seriesTitle + " from your Pull List?", "Yes", null, "No", removePullListListener).show(childFragmentManager)
                }
                else {
                    prefs.addPullListSeriesId(searchResult.seriesID)
                    Toast.makeText(context, searchResult.seriesTitle + " added to Pull List", Toast.LENGTH_SHORT).show()
                }
                // After a removal request the icon stays filled, because removal happens only when
                // the dialog is confirmed.
                updatePullListIcon(seriesID = searchResult.seriesID)
            }

            sortBlock.setOnClickListener {
                this@CoreSearchResultsPullListFragmentComics.didPushSortButton()
            }

            updateExpandButtonImage(mExpandButton, false)
            updateShowAllCheckBoxText()

            updateExists(searchResult)

            // Select-all bar visibility follows the adapter's expansion state for this row's
            // position, so a reused holder does not keep another row's bar.
            showShowAll(flexibleAdapter.isExpanded(flexibleAdapter.getGlobalPositionOf(mParentItem)))
        }

        /**
         * Filled icon when the ID is stored in prefs, outlined otherwise.
         */
        fun updatePullListIcon(seriesID : String) {
            if (prefs.pullListSeriesIds.contains(seriesID)) {
                pullListIcon.setImageResource(R.drawable.ic_favorite_24px)
            }
            else {
                pullListIcon.setImageResource(R.drawable.ic_favorite_border_24px)
            }
        }

        /**
         * Highlights title, publisher and date by exists status, and gives the totals badge a 12
         * dp rounded background coloured by the series' status in the current collection, with the
         * theme's secondary text colour passed as the fallback colour.
         */
        fun updateExists(coreSearchResult: CoreSearchResultComics) {
            setHighLightedIfExists(true, coreSearchResult, false, mTitleTextView)
            setHighLightedIfExistsSecondary(true, coreSearchResult, false, mPublisherTextView, mDatePeriodTextView)

            val valueSecondary = TypedValue()
            context!!.theme.resolveAttribute(android.R.attr.textColorSecondary, valueSecondary, true)
            val secondaryTextColor = valueSecondary.data

            val colorHex = parentColorForExistStatus(coreSearchResult.getExistsStatus(database, false, prefs.currentCollectionHash), secondaryTextColor)
            val shape = GradientDrawable()
            shape.setColor(colorHex)
            shape.cornerRadius = CLZUtils.convertDpToPixel(12)
            mTotalsTextView.setBackgroundDrawable(shape)
        }

        /**
         * Label is "All (n)" where n is the number of sub-results, for example "All (4)". The box
         * is checked only when there is at least one sub-result and all are selected, so an
         * unloaded or empty series shows it unchecked.
         */
        fun updateShowAllCheckBoxText() {
            if (mSearchResult != null) {
                mSelectAllCheckBox.text = "All (" + mSearchResult!!.subResults.size + ")"
                setSelectAllCheckBoxChecked(mSearchResult!!.subResults.size > 0 && (mSearchResult as CoreSearchResult).areAllSubResultsSelected())
            }
        }

        /**
         * Forwards user toggles of select-all to checkBoxCheck; ignored before the holder is
         * bound.
         */
        private val mOnCheckedChangeListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
            if (mParentItem == null) return@OnCheckedChangeListener
            checkBoxCheck(isChecked, mParentItem!!)
        }

        /**
         * The listener is detached while the state is set in code, so a refresh does not fire
         * checkBoxCheck and re-select or clear every issue.
         */
        fun setSelectAllCheckBoxChecked(isChecked: Boolean) {
            mSelectAllCheckBox.setOnCheckedChangeListener(null)
            mSelectAllCheckBox.isChecked = isChecked
            mSelectAllCheckBox.setOnCheckedChangeListener(mOnCheckedChangeListener)
        }

        fun showShowAll(isShown: Boolean) {
            if (isShown) {
                mSelectAllLinearLayout.visibility = View.VISIBLE
                updateShowAllCheckBoxText()
            } else {
                mSelectAllLinearLayout.visibility = View.GONE
            }
        }

        /**
         * A tap anywhere on the row toggles expansion and may start the issue fetch.
         */
        override fun onClick(view: View) {
            super.onClick(view)

            myToggleExpansion()
        }

    }

    /**
     * Base for rows under a series; parentItem is assigned by SeriesItem.addSubItem.
     */
    inner abstract class ChildItem<VH : RecyclerView.ViewHolder> : AbstractFlexibleItem<VH>() {
        var parentItem: SeriesItem? = null
    }

    /**
     * One issue row; mIsLast is set by the series while building its children and controls the
     * tree branch line.
     */
    private inner class IssueItem(private val mCoreSearchResult: CoreSearchResultComics) : ChildItem<IssueViewHolder>() {
        private var mIsLast = false

        fun setIsLast(isLast: Boolean) {
            mIsLast = isLast
        }

        override fun getLayoutRes(): Int {
            return R.layout.searchresult_child
        }

        override fun createViewHolder(view: View, flexibleAdapter: FlexibleAdapter<IFlexible<*>>): IssueViewHolder {
            return IssueViewHolder(view, flexibleAdapter)
        }

        override fun bindViewHolder(flexibleAdapter: FlexibleAdapter<IFlexible<*>>, holder: IssueViewHolder, position: Int, payloads: MutableList<Any?>?) {
            holder.bind(mCoreSearchResult, mIsLast)
            holder.mChildItemComics = this
        }

        /**
         * Identity of the wrapped result decides equality, as in SeriesItem.
         */
        override fun equals(other: Any?): Boolean {
            return other is IssueItem && mCoreSearchResult === other.mCoreSearchResult
        }
    }

    /**
     * Holder for an issue row: binds cover, number, date and variant, keeps the selection checkbox
     * in sync with the result, and opens the result on tap.
     */
    private inner class IssueViewHolder(view: View, adapter: FlexibleAdapter<*>) : FlexibleViewHolder(view, adapter) {
        var mAddAutoTreeBranchView: AddAutoTreeBranchView
        var mThumbImageView: ImageView
        var mIssueNumberTextView: TextView
        var mIssueDateTextView: TextView
        var mVariantTextView: TextView
        var mCheckBox: CheckBox
        var mChildItemComics: IssueItem? = null
        private lateinit var mCoreSearchResult: CoreSearchResultComics

        init {
            this.mAddAutoTreeBranchView = view.findViewById<View>(R.id.AddAutoTreeBranchView) as AddAutoTreeBranchView
            this.mThumbImageView = view.findViewById<View>(R.id.thumb) as ImageView
            this.mIssueNumberTextView = view.findViewById<View>(R.id.text1) as TextView
            this.mIssueDateTextView = view.findViewById<View>(com.renvinia.CLZXingAndroid.R.id.text2) as TextView
            this.mVariantTextView = view.findViewById<View>(R.id.text3) as TextView
            this.mCheckBox = view.findViewById<View>(R.id.checkBox) as CheckBox
        }

        /**
         * Date and variant rows are hidden when they have no value, and a release date of "0" is
         * treated as no date.
         */
        fun bind(coreSearchResult: CoreSearchResultComics, isLastBranch: Boolean) {
            mCoreSearchResult = coreSearchResult
            this.updateExists(coreSearchResult)
            val thumbURL = coreSearchResult.thumbURLString
            Picasso.get().load(thumbURL).placeholder(R.drawable.cover_placeholder_thumb).into(mThumbImageView)

            val issueNumber = coreSearchResult.fullIssueNumber
            mIssueNumberTextView.text = issueNumber

            val releaseDate = coreSearchResult.getSanitizedReleaseDate()

            if (TextUtils.isEmpty(releaseDate) || "0" == releaseDate) {
                mIssueDateTextView.text = null
                mIssueDateTextView.visibility = View.GONE
            } else {
                mIssueDateTextView.text = releaseDate
                mIssueDateTextView.visibility = View.VISIBLE
            }

            val variantDescription = coreSearchResult.issueEdition

            if (TextUtils.isEmpty(variantDescription)) {
                mVariantTextView.visibility = View.GONE
            } else {
                mVariantTextView.text = variantDescription
                mVariantTextView.visibility = View.VISIBLE
            }

            // The previous listener, which may belong to another result bound to this reused
            // holder, is removed before the checked state is set, so setting it does not change
            // that result's selection.
            mCheckBox.setOnCheckedChangeListener(null)
            mCheckBox.isChecked = coreSearchResult.isSelected
            // A user toggle updates the result, notifies the fragment listener, refreshes the
            // bottom bar and then lets the parent series redraw its select-all box if needed.
            mCheckBox.setOnCheckedChangeListener { _, isChecked ->
                coreSearchResult.setIsSelected(isChecked)
                listener?.didChangeSelection(this@CoreSearchResultsPullListFragmentComics)
                updateBottomBarAndButtonVisibility()

                mChildItemComics?.parentItem?.let {
                    updateSelectAllCheckBoxForParentItem(it)
                }
            }

            // A branch line is drawn below every issue except the last.
            mAddAutoTreeBranchView.setDrawBottomBranch(!isLastBranch)
        }

        /**
         * Highlights date and variant by exists status, and colours the issue number background by
         * the issue's status in the current collection; status NONE uses the default secondary
         * text colour.
         */
        fun updateExists(coreSearchResult: CoreSearchResultComics) {
            setHighLightedIfExistsSecondary(false, coreSearchResult, true, mIssueDateTextView, mVariantTextView)

            val defaultSecondaryTextColor = defaultSecondaryTextColor
            val dbStatus = coreSearchResult.getExistsStatus(database, true, prefs.currentCollectionHash)
            val colorHex = if (dbStatus !== CoreSearchResult.DBStatus.NONE) childColorForExistStatus(dbStatus, defaultSecondaryTextColor) else defaultSecondaryTextColor
            mIssueNumberTextView.setBackgroundColor(colorHex)
        }

        /**
         * Tapping an issue passes its result to didSelectSearchResult.
         */
        override fun onClick(view: View) {
            super.onClick(view)
            didSelectSearchResult(mCoreSearchResult)
        }
    }

    inner class NoComicsViewHolder(view: View, adapter: FlexibleAdapter<*>) : FlexibleViewHolder(view, adapter)

    /**
     * Placeholder child added when the series query returns no issues; binding does nothing, and
     * identity equality keeps each placeholder distinct.
     */
    inner class NoComicsItem : ChildItem<NoComicsViewHolder>() {
        override fun equals(other: Any?): Boolean {
            return this === other
        }

        override fun getLayoutRes(): Int {
            return R.layout.add_cell_pulllist_no_comics
        }

        override fun createViewHolder(view: View, flexibleAdapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>): NoComicsViewHolder {
            return NoComicsViewHolder(view, flexibleAdapter)
        }

        override fun bindViewHolder(flexibleAdapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>, holder: NoComicsViewHolder, position: Int, payloads: MutableList<Any?>?) {
        }
    }

    /**
     * Implemented by whatever must learn that a series left the pull list through this fragment.
     */
    interface CoreSearchResultsPullListFragmentComicsListener {
        fun didRemoveSeriesId(seriesID : String)
    }
}
