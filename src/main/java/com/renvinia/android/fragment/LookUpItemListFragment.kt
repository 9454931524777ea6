/*
 * Shows look-up items in a RecyclerView, narrowed by a SearchView, and tracks which display names
 * are selected. Items arrive through onDidFetchLookupItems, which sorts them into allValues.
 * filter then cuts allValues down to filteredValues for the current query and refreshes the
 * adapter, whose rows read filteredValues and the selection by position. Selection is kept by
 * display name, seeded from existingValues in onCreate, so it survives re-filtering and
 * re-fetching. The binding exists only between onCreateView and onDestroyView.
 */
package com.renvinia.android.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvinia.CLZStringUtils
import com.renvinia.R
import com.renvinia.android.database.Database
import com.renvinia.android.entity.LookUpItem
import com.renvinia.android.lookupitemlist.LookupItemListCellConfig
import com.renvinia.android.pojo.ManagePickListInfo
import com.renvinia.databinding.FragmentLookupitemlistBinding

/**
 * Searchable list of the look-up items of one class. The owner hands it the items through
 * Database.OnLookupItemFetchListener; subclasses decide what a tap, a long press and the add
 * button do, and whether items are ticked with checkboxes.
 */
abstract class LookUpItemListFragment : RoboORMSherlockFragment(), Database.OnLookupItemFetchListener {

    /**
     * Null outside the view's lifetime; methods that can run without a view reach it through safe
     * calls.
     */
    private var _binding: FragmentLookupitemlistBinding? = null

    var lookUpItemClass: Class<out LookUpItem>? = null
    var managePickListInfo: ManagePickListInfo? = null
    var valueTitle: String? = null

    /**
     * Rows with these display names start out selected.
     */
    var existingValues: List<String> = emptyList()

    /**
     * Once the next items arrive, the list scrolls to the item with this display name.
     */
    var scrollToItem: String? = null

    /**
     * Once the next items arrive, the item with this display name is selected.
     */
    var selectItem: String? = null

    /**
     * Row layout and view holder; without one the plain look-up item row is used.
     */
    var cellConfig: LookupItemListCellConfig? = null

    /**
     * The search text typed so far.
     */
    var query: String = ""
        private set

    /**
     * Every fetched item, sorted; filter derives filteredValues from it.
     */
    private var allValues: List<LookUpItem> = emptyList()

    /**
     * The items whose display name matches the search text, in the order shown.
     */
    var filteredValues: List<LookUpItem> = emptyList()
        private set

    /**
     * Display names rather than positions, so the selection holds when filtering moves rows.
     * LinkedHashSet keeps first-selection order for getSelectedValues and drops duplicates, so two
     * items sharing a display name are selected together.
     */
    private val selectedValues = LinkedHashSet<String>()

    protected abstract fun onItemClick(position: Int, value: String)

    protected open fun onItemLongClick(position: Int, value: String) {
    }

    protected open fun onAddButtonClicked() {
    }

    /**
     * The menu this fragment adds to its activity's; 0 adds none.
     */
    open fun fragmentMenuResourceID(): Int {
        return 0
    }

    protected open fun shouldShowSelectionCheckboxes(): Boolean {
        return false
    }

    open fun shouldShowSelectionHighlight(): Boolean {
        return true
    }

    fun getFragmentTitle(): String? {
        return valueTitle
    }

    fun getSearchView(): SearchView? {
        return _binding?.fragmentMultipickerSearchbar
    }

    fun isSelected(position: Int): Boolean {
        // An out-of-range position gives a null name, which isn't in the set, so the result is
        // false.
        return filteredValues.getOrNull(position)?.displayName in selectedValues
    }

    fun toggleSelection(position: Int) {
        // Positions outside filteredValues and items without a display name change nothing. The
        // list isn't redrawn here; callers follow with notifyDatasetChanged.
        val value = filteredValues.getOrNull(position)?.displayName ?: return
        // remove returns false when the name wasn't selected, so it is added instead, flipping the
        // row.
        if (!selectedValues.remove(value)) {
            selectedValues.add(value)
        }
    }

    /**
     * The selected display names, in the order they were selected.
     */
    fun getSelectedValues(): List<String> {
        // A copy, so callers can't change the selection through it.
        return ArrayList(selectedValues)
    }

    fun notifyDatasetChanged() {
        _binding?.fragmentMultipickerRecyclerview?.adapter?.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Asks for an options menu only when a subclass names one.
        setHasOptionsMenu(fragmentMenuResourceID() != 0)
        // existingValues must be set before onCreate to take effect; later changes to it aren't
        // read.
        selectedValues.addAll(existingValues)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        if (fragmentMenuResourceID() != 0) {
            inflater.inflate(fragmentMenuResourceID(), menu)
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentLookupitemlistBinding.inflate(inflater, container, false)
        return _binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = _binding!!

        binding.fragmentMultipickerRecyclerview.layoutManager = LinearLayoutManager(context)
        binding.fragmentMultipickerRecyclerview.adapter = adapter

        binding.addButton.setOnClickListener { onAddButtonClicked() }

        // Restores the typed text when the view is recreated. It is set before the listener is
        // attached, so restoring it doesn't run filter again.
        binding.fragmentMultipickerSearchbar.setQuery(query, false)
        binding.fragmentMultipickerSearchbar.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(text: String?): Boolean {
                // Returning false leaves submit to the SearchView's default handling; filtering
                // already happens on every change.
                return false
            }

            override fun onQueryTextChange(text: String?): Boolean {
                // A null text counts as an empty query, which shows every item.
                query = text ?: ""
                filter()
                return true
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    // ========================================================
    // Database.OnLookupItemFetchListener
    // ========================================================

    override fun onWillFetchLookupItems() {
    }

    override fun onDidFetchLookupItems(lookupItems: Set<out LookUpItem>) {
        // sorted() uses LookUpItem's natural order. A new fetch replaces all items, while the
        // selection is kept.
        allValues = lookupItems.sorted()
        // selectItem and scrollToItem apply to one fetch only and are cleared once used.
        // selectItem is added before filter so the refreshed rows already show it as selected.
        selectItem?.let { selectedValues.add(it) }
        selectItem = null
        filter()

        val scrollTo = scrollToItem ?: return
        scrollToItem = null
        // Looked up in filteredValues, so an item hidden by the current search isn't scrolled to,
        // and the request is still cleared.
        val position = filteredValues.indexOfFirst { it.displayName == scrollTo }
        if (position >= 0) {
            _binding?.fragmentMultipickerRecyclerview?.scrollToPosition(position)
        }
    }

    /**
     * Keeps the items whose display name contains the search text, compared the way search
     * normalizes text.
     */
    private fun filter() {
        val normalizedQuery = CLZStringUtils.normalizeForSearchingNotNull(query)
        // An empty normalized query skips per-item normalization and shows every item. Example:
        // the query "ab" keeps "Cab" but not "Ba", after both sides pass through the same
        // normalization.
        filteredValues = if (normalizedQuery.isEmpty()) allValues else allValues.filter {
            CLZStringUtils.normalizeForSearchingNotNull(it.displayName ?: "").contains(normalizedQuery)
        }
        // Without a view the safe calls in notifyDatasetChanged skip the refresh; the adapter
        // reads filteredValues again once it is attached.
        notifyDatasetChanged()
    }

    private val adapter = object : RecyclerView.Adapter<CellViewHolder>() {
        override fun getItemCount(): Int {
            return filteredValues.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CellViewHolder {
            val config = cellConfig
            // A config layout ID of 0 means none, which falls back to the default row.
            val layoutID = if (config != null && config.viewHolderLayoutID != 0) config.viewHolderLayoutID else R.layout.lookupitempicker_listitem
            val view = LayoutInflater.from(parent.context).inflate(layoutID, parent, false)
            val isSelectable = shouldShowSelectionHighlight()
            val isMultiSelect = shouldShowSelectionCheckboxes()
            // A config may build its own holder subclass; without a config the plain
            // CellViewHolder is used.
            return config?.newViewHolder(this@LookUpItemListFragment, view, isSelectable, isMultiSelect)
                ?: CellViewHolder(this@LookUpItemListFragment, view, isSelectable, isMultiSelect)
        }

        override fun onBindViewHolder(holder: CellViewHolder, position: Int) {
            holder.bind(position)
        }
    }

    /**
     * One row: the display name, a checkbox when several items can be ticked, and a highlight on
     * selected rows when the fragment shows one.
     */
    open class CellViewHolder @JvmOverloads constructor(
        val mSourceFragment: LookUpItemListFragment,
        view: View,
        private val isSelectionMode: Boolean = true,
        private val isMultiSelect: Boolean = false
    ) : RecyclerView.ViewHolder(view) {
        /**
         * Each view is looked up by ID, so custom layouts may leave any of them out; bind skips
         * the missing ones through safe calls.
         */
        private val textView: TextView? = view.findViewById(android.R.id.text1)
        private val checkBoxImageView: ImageView? = view.findViewById(R.id.checkBoxImageView)
        private val editButton: View? = view.findViewById(R.id.editButton)

        open fun bind(position: Int) {
            val value = mSourceFragment.filteredValues[position].displayName ?: ""
            val selected = mSourceFragment.isSelected(position)

            textView?.text = value
            editButton?.visibility = View.GONE
            if (isMultiSelect) {
                checkBoxImageView?.visibility = View.VISIBLE
                checkBoxImageView?.setImageResource(if (selected) R.drawable.ic_checkbox_checked24 else R.drawable.ic_checkbox_unchecked24)
            } else {
                checkBoxImageView?.visibility = View.GONE
            }
            // The activated state drives the selected look. With the highlight turned off, rows
            // are never activated even when selected.
            itemView.isActivated = isSelectionMode && selected

            itemView.setOnClickListener {
                // The position is read at click time rather than captured in bind, because rows
                // can move after binding. NO_POSITION, reported while the adapter is updating, is
                // ignored.
                val adapterPosition = bindingAdapterPosition
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    mSourceFragment.onItemClick(adapterPosition, mSourceFragment.filteredValues[adapterPosition].displayName ?: "")
                }
            }
            itemView.setOnLongClickListener {
                val adapterPosition = bindingAdapterPosition
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    mSourceFragment.onItemLongClick(adapterPosition, mSourceFragment.filteredValues[adapterPosition].displayName ?: "")
                }
                // Consumes the long press so it isn't also treated as a click.
                true
            }
        }
    }
}
