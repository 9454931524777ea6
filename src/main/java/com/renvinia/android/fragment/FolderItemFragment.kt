/*
 * Keeps the folder state that the controller pushes in through the FolderItemController setters.
 * That state is the folder, its data set, sort option, titles and top bar values. Each setter
 * stores its value and, when a view exists, refreshes the top bar and often rebuilds the rows. The
 * rows are FlexibleAdapter items made by overridable factory methods. Their view holders read the
 * fragment's fields at bind time and report taps to folderItemFragmentListener. The fragment's
 * FolderTopBarListener overrides pass top bar events on to folderTopBarListener. A sort change is
 * applied here first.
 */
package com.renvinia.android.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.inject.Inject
import com.renvinia.android.activity.BreadCrumbData
import com.renvinia.android.database.Database
import com.renvinia.android.activity.FolderItemController
import com.renvinia.android.folder.Folder
import com.renvinia.android.folder.FolderItem
import com.renvinia.android.folder.FolderItemSortOption
import com.renvinia.android.main.FolderTopBar
import com.renvinia.android.main.FolderTopBarListener
import com.renvinia.android.roboguice.FolderProvider
import com.renvinia.android.util.InitialPadding
import com.renvinia.android.util.doOnApplyWindowInsetsPadding
import com.renvinia.android.view.DividerItemDecoration
import com.renvinia.javamobile.android.comics.R
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.AbstractHeaderItem
import eu.davidea.flexibleadapter.items.AbstractSectionableItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.ExpandableViewHolder
import eu.davidea.viewholders.FlexibleViewHolder

/**
 * The main screen's list of the items of a folder other than series (publishers, creators,
 * grades, ...): a top bar with the folder button, an "All" row, the folder's items with their
 * collectible counts, and the "[None]" item when it holds collectibles. Picks go to
 * folderItemFragmentListener. Subclasses swap in their own rows (FolderItemFragmentCharacters).
 */
open class FolderItemFragment : RoboORMSherlockFragment(), FolderItemController {

    // Listed for this class in the annotation database: RoboGuice injects none of this class's
    // fields unless every listed one is declared here.
    @Inject
    lateinit var mFolderProvider: FolderProvider

    @Inject
    lateinit var mDatabase: Database

    interface FolderItemFragmentListener {
        fun onFolderItemPicked(fragment: FolderItemFragment, folderItem: FolderItem)
        fun onAllCollectiblesPicked(fragment: FolderItemFragment)
    }

    var folderItemFragmentListener: FolderItemFragmentListener? = null
    var folderTopBarListener: FolderTopBarListener? = null

    var folder: Folder? = null
        private set
    var folderDataSet: Folder.FolderDataSet? = null
        private set

    /**
     * Only read when rows are bound. setShowSortNames does not rebuild the list, so a change shows
     * the next time rows are bound.
     */
    var _showSortNames = false
        private set

    /**
     * Chooses the row order in updateList, and the top bar shows it too.
     */
    private var folderItemSortOption = FolderItemSortOption.DEFAULT
    private var folderButtonText = ""
    private var showAllTitle = ""
    private var breadCrumbData = BreadCrumbData.empty
    private var backButtonVisible = false
    /**
     * Setting it refreshes the top bar at once. With no view yet, the value waits for
     * onViewCreated.
     */
    var topBarFilterActive = false
        set(value) {
            field = value
            refreshTopBar()
        }

    private var bottomSystemBarMarginEnabled = false

    private var folderTopBar: FolderTopBar? = null
    private var listRecyclerView: RecyclerView? = null
    /**
     * Created once with the fragment and kept when the view is destroyed. onViewCreated attaches
     * it to each new RecyclerView.
     */
    private val flexibleAdapter = FlexibleAdapter<AbstractFlexibleItem<*>>(mutableListOf())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(com.renvinia.R.layout.folderitemfragment_content, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        folderTopBar = view.findViewById<FolderTopBar>(R.id.topBarFragment).apply {
            folderTopBarListener = this@FolderItemFragment
            setFolderButtonVisible(true)
            setFilterButtonVisible(true)
        }
        val recyclerView: RecyclerView = view.findViewById(R.id.listRecyclerView)
        recyclerView.layoutManager = LinearLayoutManager(view.context)
        recyclerView.addItemDecoration(DividerItemDecoration(context, RecyclerView.VERTICAL, 0))
        // The rows' view holders only listen for clicks when the adapter has an item click
        // listener; the view holders report the pick (FolderItemViewHolder.onClick).
        flexibleAdapter.mItemClickListener = FlexibleAdapter.OnItemClickListener { _, _ -> false }
        recyclerView.adapter = flexibleAdapter
        recyclerView.clipToPadding = false
        // The callback gets the padding the view started with, so the bottom padding is worked out
        // again from that start each time rather than added on top.
        recyclerView.doOnApplyWindowInsetsPadding { v, insets, initialPadding ->
            onInsetsApplied(this, v, insets, initialPadding)
        }
        listRecyclerView = recyclerView

        // Applies whatever the setters stored before the view existed, so setFolderItems may be
        // called before onCreateView.
        refreshTopBar()
        updateList()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // With these cleared, refreshTopBar does nothing until a new view exists, while the
        // setters keep storing their values.
        folderTopBar = null
        listRecyclerView = null
    }

    private fun refreshTopBar() {
        // Returns at once when there is no view; the stored values are applied later by
        // onViewCreated.
        val topBar = folderTopBar ?: return
        topBar.setBackButtonVisible(backButtonVisible)
        topBar.setBreadCrumbData(breadCrumbData)
        topBar.setFolderText(folderButtonText)
        // Shows the number of folder items, such as "12", and shows nothing when there is no data
        // set.
        topBar.setFolderCountText(folderDataSet?.folderItems?.size?.toString() ?: "")
        topBar.setFolderItemSortOption(folderItemSortOption)
        topBar.setFilterActive(topBarFilterActive)
    }

    /**
     * Rebuilds the rows: "All", the folder's items (by count, largest first, in quantity mode;
     * else in the folder's order, under its section titles once there are 25 items or more), then
     * "[None]".
     */
    private fun updateList() {
        val dataSet = folderDataSet
        val items = mutableListOf<AbstractFlexibleItem<*>>()
        // Without a data set the list is emptied, and not even the "All" row is shown.
        if (dataSet != null) {
            items.add(getAllCollectiblesItem(null))
            val sections = dataSet.folderItemSectionSet.sectionedFolderItems
            if (folderItemSortOption == FolderItemSortOption.QUANTITY) {
                // sortedByDescending is stable. Counts 3, 7, 3 give the 7 first, then the two 3s
                // in their folder order.
                for (folderItem in dataSet.folderItems.sortedByDescending { it.numberOfCollectibles() }) {
                    items.add(getFolderItemListItemFor(folderItem, null))
                }
            } else if (sections != null && dataSet.folderItems.size >= 25) {
                for (section in sections) {
                    val headerItem = SectionHeaderItem(section.sectionTitle)
                    items.add(headerItem)
                    for (folderItem in section.folderItems) {
                        items.add(getFolderItemListItemFor(folderItem, headerItem))
                    }
                }
            } else {
                for (folderItem in dataSet.folderItems) {
                    items.add(getFolderItemListItemFor(folderItem, null))
                }
            }
            val noneFolderItem = dataSet.noneFolderItem
            // The "[None]" row needs both the item and hasNoneFolder() to be true.
            if (noneFolderItem != null && dataSet.hasNoneFolder()) {
                items.add(getNoneListItem(noneFolderItem, null))
            }
        }
        flexibleAdapter.updateDataSet(items, false)
    }

    /**
     * Subclasses override these three factories to supply their own row types; updateList builds
     * every row through them.
     */
    open fun getAllCollectiblesItem(headerItem: SectionHeaderItem?): AllCollectiblesListItem = AllCollectiblesListItem(headerItem)

    open fun getNoneListItem(folderItem: FolderItem, headerItem: SectionHeaderItem?): NoneListItem = NoneListItem(folderItem, headerItem)

    open fun getFolderItemListItemFor(folderItem: FolderItem, headerItem: SectionHeaderItem?): FolderItemListItemBase<*> = FolderItemListItem(folderItem, headerItem)

    // ========================================================
    // Rows
    // ========================================================

    /**
     * A row with an icon, a name (android.R.id.text1) and a collectible count (android.R.id.text2).
     * A tap reports its folder item, or "All" when it has none.
     */
    open inner class FolderItemViewHolder(view: View, adapter: FlexibleAdapter<*>) : ExpandableViewHolder(view, adapter, false) {
        val nameTextView: TextView = view.findViewById(android.R.id.text1)
        val collectibleCountTextView: TextView = view.findViewById(android.R.id.text2)
        var folderItem: FolderItem? = null

        // The "All" row binds a null folderItem, so a null here means "All". The "[None]" row
        // binds its folder item and reports as an ordinary pick.
        override fun onClick(view: View?) {
            super.onClick(view)
            // With no listener set, taps are ignored after the base handling.
            val listener = folderItemFragmentListener ?: return
            val item = folderItem
            if (item != null) {
                listener.onFolderItemPicked(this@FolderItemFragment, item)
            } else {
                listener.onAllCollectiblesPicked(this@FolderItemFragment)
            }
        }
    }

    inner class SectionHeaderViewHolder(view: View, adapter: FlexibleAdapter<*>) : FlexibleViewHolder(view, adapter, true) {
        val titleTextView: TextView = view.findViewById(android.R.id.text1)
    }

    inner class SectionHeaderItem(val sectionTitle: String) : AbstractHeaderItem<SectionHeaderViewHolder>() {
        override fun getLayoutRes(): Int = com.renvinia.R.layout.folder_fragment_section_cell

        override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>): SectionHeaderViewHolder =
            SectionHeaderViewHolder(view, adapter)

        override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>, holder: SectionHeaderViewHolder, position: Int, payloads: MutableList<Any?>?) {
            holder.titleTextView.text = sectionTitle
        }

        /**
         * Rows compare by identity, so a header or row is equal only to itself. Each rebuild in
         * updateList makes new objects, even for the same folder item.
         */
        override fun equals(other: Any?): Boolean = this === other

        override fun hashCode(): Int = System.identityHashCode(this)
    }

    /**
     * The row of one folder item, under its section header (none when the list has no sections).
     */
    abstract inner class FolderItemListItemBase<VH : RecyclerView.ViewHolder>(val folderItem: FolderItem, headerItem: SectionHeaderItem?) :
        AbstractSectionableItem<VH, SectionHeaderItem>(headerItem) {

        override fun equals(other: Any?): Boolean = this === other

        override fun hashCode(): Int = System.identityHashCode(this)
    }

    open inner class FolderItemListItem(folderItem: FolderItem, headerItem: SectionHeaderItem?) : FolderItemListItemBase<FolderItemViewHolder>(folderItem, headerItem) {

        override fun getLayoutRes(): Int = com.renvinia.R.layout.folderitemgroupview

        override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>): FolderItemViewHolder =
            FolderItemViewHolder(view, adapter)

        override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>, holder: FolderItemViewHolder, position: Int, payloads: MutableList<Any?>?) {
            holder.folderItem = folderItem
            // The sort name is shown only when all three hold: the flag is on, the folder has sort
            // names, and this item has a non-empty one. If any of them fails, the display name is
            // used.
            val showSortName = _showSortNames && folder?.folderItemsHaveSortNames() == true && !folderItem.sortTitle.isNullOrEmpty()
            holder.nameTextView.text = if (showSortName) folderItem.sortTitle else folderItem.displayName
            holder.collectibleCountTextView.text = folderItem.numberOfCollectibles().toString()
        }
    }

    /**
     * The "[None]" row: the collectibles that have no value in this folder's field.
     */
    open inner class NoneListItem(folderItem: FolderItem, headerItem: SectionHeaderItem?) : FolderItemListItem(folderItem, headerItem)

    /**
     * The "All" row: every collectible that this level of the folder holds.
     */
    open inner class AllCollectiblesListItem(headerItem: SectionHeaderItem?) : AbstractSectionableItem<FolderItemViewHolder, SectionHeaderItem>(headerItem) {

        override fun getLayoutRes(): Int = com.renvinia.R.layout.folderitemgroupview

        override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>): FolderItemViewHolder =
            FolderItemViewHolder(view, adapter)

        override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>, holder: FolderItemViewHolder, position: Int, payloads: MutableList<Any?>?) {
            // A null folderItem is what makes a tap on this row report onAllCollectiblesPicked.
            holder.folderItem = null
            holder.nameTextView.text = showAllTitle
            // Counts the collectible ids of the whole data set, and shows 0 when there is none.
            holder.collectibleCountTextView.text = (folderDataSet?.collectibleIds?.size() ?: 0).toString()
        }

        override fun equals(other: Any?): Boolean = this === other

        override fun hashCode(): Int = System.identityHashCode(this)
    }

    // ========================================================
    // FolderItemController
    // ========================================================

    override fun getFragment(): Fragment = this

    /**
     * Only read when onInsetsApplied runs; setting it does not itself change the padding.
     */
    override fun getBottomSystemBarMarginEnabled(): Boolean = bottomSystemBarMarginEnabled

    override fun setBottomSystemBarMarginEnabled(enabled: Boolean) {
        bottomSystemBarMarginEnabled = enabled
    }

    override fun clearSearch() {
    }

    override fun highlightFolderItem(folderItem: FolderItem, scrollTo: Boolean, animated: Boolean) {
    }

    override fun highlightShowAllItem(scrollTo: Boolean, animated: Boolean) {
    }

    override fun setBreadCrumbData(breadCrumbData: BreadCrumbData) {
        this.breadCrumbData = breadCrumbData
        refreshTopBar()
    }

    override fun setEditLookUpItemButtonVisible(visible: Boolean) {
    }

    override fun setFolderButtonText(text: String) {
        folderButtonText = text
        refreshTopBar()
    }

    override fun setFolderItemSortOption(folderItemSortOption: FolderItemSortOption) {
        // A new sort option refreshes the top bar and rebuilds the rows, since the order and the
        // section layout depend on it.
        this.folderItemSortOption = folderItemSortOption
        refreshTopBar()
        updateList()
    }

    override fun setFolderItems(folder: Folder?, folderDataSet: Folder.FolderDataSet?) {
        // Both are replaced together, and the list is rebuilt from the new data set.
        this.folder = folder
        this.folderDataSet = folderDataSet
        refreshTopBar()
        updateList()
    }

    override fun setShowAllTitle(showAllTitle: String) {
        // Read when the "All" row is bound; it is not refreshed here.
        this.showAllTitle = showAllTitle
    }

    override fun setShowHighlight(showHighlight: Boolean) {
    }

    override fun setShowSortNames(showSortName: Boolean) {
        _showSortNames = showSortName
    }

    override fun setTopBarBottomText(bottomText: String) {
    }

    fun setTopBarBackButtonVisible(visible: Boolean) {
        backButtonVisible = visible
        refreshTopBar()
    }

    // ========================================================
    // FolderTopBarListener
    // ========================================================

    override fun onFolderTopBarBackButtonPushed() {
        folderTopBarListener?.onFolderTopBarBackButtonPushed()
    }

    override fun onFolderTopBarFolderButtonPushed() {
        folderTopBarListener?.onFolderTopBarFolderButtonPushed()
    }

    override fun onFolderTopBarFolderFilterButtonPushed(filterButton: ImageButton) {
        folderTopBarListener?.onFolderTopBarFolderFilterButtonPushed(filterButton)
    }

    override fun onFolderTopBarFolderSortDidChange(folderItemSortOption: FolderItemSortOption) {
        // Applied here first, so the list is already reordered when the outer listener hears of
        // the change.
        setFolderItemSortOption(folderItemSortOption)
        folderTopBarListener?.onFolderTopBarFolderSortDidChange(folderItemSortOption)
    }

    override fun onFolderTopBarFolderViewModeChanged(viewMode: CollectibleListFragment.ViewMode) {
        folderTopBarListener?.onFolderTopBarFolderViewModeChanged(viewMode)
    }

    companion object {
        /**
         * The list scrolls under the bottom system bar when the margin is enabled: its bottom
         * padding grows by that bar's height.
         */
        @JvmStatic
        fun onInsetsApplied(fragment: FolderItemFragment, view: View?, insets: WindowInsetsCompat?, initialPadding: InitialPadding?): Any? {
            // Returns null without touching the view when any argument is missing; otherwise it
            // returns Unit.
            if (view == null || insets == null || initialPadding == null) {
                return null
            }
            // A starting bottom of 16 and a bar of 48 give 64 when the margin is enabled, and stay
            // 16 when it is not.
            val bottom = initialPadding.bottom +
                if (fragment.bottomSystemBarMarginEnabled) insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom else 0
            view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, bottom)
            return Unit
        }
    }
}
