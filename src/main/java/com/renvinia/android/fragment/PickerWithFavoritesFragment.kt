/*
 * Shows a searchable list of pickable items in two sections, favorites and the rest, lets the user
 * mark items as favorites, and tracks which items and fixed favorite names are selected.
 * Subclasses supply the items, the favorites, how favorites are saved and the selection hooks.
 * onCreate copies the preselected values and favorites into mutable collections. onViewCreated
 * then wires the RecyclerView to one long-lived FlexibleAdapter and builds the list once. While
 * the fragment is resumed, each search-text change rebuilds every row through getFilteredItems,
 * which uses favoritesSet to split the matches into the two sections, while the heart button on a
 * pick row moves only that row instead of rebuilding.
 */
package com.renvinia.android.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.renvinia.CLZStringUtils
import com.renvinia.R
import com.renvinia.android.util.ChangedTextWatcher
import com.renvinia.android.view.ClearableEditText
import com.renvinia.android.view.DividerItemDecoration

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.ExpandableViewHolder

abstract class PickerWithFavoritesFragment<PickItem : IPickItem> : RoboORMSherlockFragment() {

    private lateinit var searchBar: ClearableEditText
    lateinit var recyclerView: RecyclerView
    /**
     * Working copy of the favorites, filled in onCreate. It decides which section a pick item
     * lands in and which heart icon it shows, and it is passed whole to saveFavorites after every
     * toggle.
     */
    private val favoritesSet: MutableSet<PickItem> = mutableSetOf()
    /**
     * Created with the fragment rather than the view, so the adapter and its rows outlive a
     * recreated view.
     */
    private val flexibleAdapter: FlexibleAdapter<AbstractFlexibleItem<*>> = FlexibleAdapter(mutableListOf())
    /**
     * Guards the one-time initial build. On later view creations the adapter keeps the rows it
     * already had, and only a search-text change rebuilds them.
     */
    private var didLoadInitially: Boolean = false

    /**
     * Toggled by didSelectItem and read by every pick-row bind to set the activated state and the
     * check icon.
     */
    private val selectedFieldItems = mutableListOf<PickItem>()
    val selectedFields: List<PickItem>
        get() = selectedFieldItems

    private val selectedStaticFavoriteItems = mutableListOf<String>()
    val selectedStaticFavorites: List<String>
        get() = selectedStaticFavoriteItems

    abstract val favorites: List<PickItem>
    /**
     * Receives the whole current favorite set after each toggle, not just the item that changed.
     */
    abstract fun saveFavorites(favorites: Set<PickItem>)
    abstract val allPickItems: List<PickItem>
    abstract val preSelectedFields: List<PickItem>
    abstract val preSelectedStaticFavorites: List<String>
    abstract val staticFavorites: List<String>

    /**
     * remove returns false when the item was not selected, and the item is then added, so each
     * call flips membership. A null item leaves the selection unchanged.
     */
    open fun didSelectItem(pickItem: PickItem?) {
        if (pickItem != null) {
            if (!selectedFieldItems.remove(pickItem)) {
                selectedFieldItems.add(pickItem)
            }
        }
    }
    open fun didSelectStaticFavorite(favorite: String?) {}
    /**
     * Drawable resource used as the left icon of both pick rows and static rows; null hides that
     * icon.
     */
    abstract val overrideLeftIconImageResource: Int?
    abstract val isMultiSelect: Boolean

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Copied here rather than in onViewCreated, so preselection happens once per fragment
        // instance, not once per view.
        selectedFieldItems.addAll(preSelectedFields)
        selectedStaticFavoriteItems.addAll(preSelectedStaticFavorites)

        setHasOptionsMenu(true)

        favoritesSet.addAll(favorites)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_edit_multiple_pick_fields, container, false)
    }

    override fun onPause() {
        super.onPause()

        // Paired with onResume, so search edits rebuild the list only while the fragment is
        // resumed. searchBar is assigned in onViewCreated, which runs before both.
        searchBar.removeTextChangedListener(changedTextWatcher)
    }

    override fun onResume() {
        super.onResume()

        searchBar.addTextChangedListener(changedTextWatcher)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        searchBar = view.findViewById(R.id.searchBar)
        searchBar.setSingleLine()

        recyclerView = view.findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addItemDecoration(DividerItemDecoration(context, 1, 2))
        recyclerView.adapter = flexibleAdapter

        // Row clicks reach onItemClick with the adapter position, and its Boolean result goes back
        // to the adapter.
        flexibleAdapter.mItemClickListener = FlexibleAdapter.OnItemClickListener { _, itemPosition ->
            onItemClick(itemPosition)
        }

        if (didLoadInitially.not()) {
            didLoadInitially = true
            filterFieldsAndReloadList()
        }
    }

    private val changedTextWatcher: ChangedTextWatcher = object : ChangedTextWatcher()
    {
        override fun textDidChange(text: String) {
            filterFieldsAndReloadList()
        }
    }

    /**
     * Builds the rows in this order: the Favorites header at position 0, the static favorites, the
     * favorite pick items, the Other Fields header, then the rest. The move arithmetic in
     * PickItemViewHolder depends on this order. Example: with 2 static favorites and 3 matching
     * favorites, the second header is at position 6 and the first other item at 7.
     */
    private fun filterFieldsAndReloadList() {
        val filteredItems = getFilteredItems()

        val newAdapterItems: MutableList<AbstractFlexibleItem<*>> = mutableListOf()

        newAdapterItems += HeaderItem("Favorites")

        // Static favorites are added without filtering, so they stay visible whatever is typed.
        for (el in staticFavorites) {
            newAdapterItems += StaticFavoriteItem(el)
        }

        for (el in filteredItems.favorites) {
            newAdapterItems += PickItemFlexibleItem(el)
        }

        newAdapterItems += HeaderItem("Other Fields")

        for (el in filteredItems.items) {
            newAdapterItems += PickItemFlexibleItem(el)
        }

        // Replaces every row. Because items compare by identity, each rebuilt row counts as a new
        // item to the adapter.
        flexibleAdapter.updateDataSet(newAdapterItems, true)
    }

    inner class FilteredItems(val filter: String, val favorites: List<PickItem>, val items: List<PickItem>)

    private fun getFilteredItems(): FilteredItems {
        /**
         * The search text and the titles go through the same normalization, so the substring test
         * compares like with like. An empty filter matches every title, since every string
         * contains the empty string.
         */
        val filter = CLZStringUtils.normalizeForSearchingAndSortingNotNull(searchBar.text.toString())

        val unsorted = mutableListOf<PickItem>()
        for (el in allPickItems) {
            val normalizedTitle = CLZStringUtils.normalizeForSearchingAndSortingNotNull(el.title)
            if (normalizedTitle.contains(filter)) {
                unsorted.add(el)
            }
        }

        /**
         * Sorted by normalized title. Both section lists below are built by walking this list in
         * order, so they keep the sort.
         */
        val sorted = unsorted.sortedBy { CLZStringUtils.normalizeForSearchingAndSortingNotNull(it.title) }

        val favorites = mutableListOf<PickItem>()

        for (el in sorted) {
            if (favoritesSet.contains(el)) {
                favorites.add(el)
            }
        }

        val items = mutableListOf<PickItem>()

        for (el in sorted) {
            // Takes every sorted item that is not a favorite, so each item ends up in exactly one
            // of the two lists.
            if (favorites.contains(el).not()) {
                items.add(el)
            }
        }

        return FilteredItems(filter, favorites, items)
    }

    /**
     * Toggles the adapter's own selection only when its mode is non-zero. It then asks the adapter
     * to rebind the clicked row, so the activated state and icons are redrawn from selectedFields.
     */
    private fun onItemClick(viewAdapterPosition: Int): Boolean
    {
        val adapter = flexibleAdapter
        val currentMode = adapter.mode
        if (currentMode != 0)
        {
            adapter.toggleSelection(viewAdapterPosition)
        }
        adapter.getItem(viewAdapterPosition)?.let { adapter.updateItem(it) }

        return true
    }

    /**
     * Flips favorite state the same way didSelectItem flips selection, then saves the whole set.
     */
    private fun toggleFavorite(pickItem: PickItem) {
        if (favoritesSet.remove(pickItem).not()) {
            favoritesSet.add(pickItem)
        }

        saveFavorites(favoritesSet)
    }

    inner class PickItemFlexibleItem(val pickItem: PickItem) : AbstractFlexibleItem<PickItemViewHolder>() {

        /**
         * Identity equality, so the adapter and getGlobalPositionOf match only this exact
         * instance, never a row for the same pick item from another rebuild.
         */
        override fun equals(other: Any?): Boolean = this === other

        override fun getLayoutRes(): Int = R.layout.select_edit_field_cell

        override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>): PickItemViewHolder {
            return PickItemViewHolder(view, adapter)
        }

        override fun bindViewHolder(
            adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>,
            holder: PickItemViewHolder,
            position: Int,
            payloads: MutableList<Any?>?
        ) {
            // Setting the holder's item also sets the title, installs the heart listener and
            // refreshes the heart icon.
            holder.pickItemFlexibleItem = this
            // Activation follows selectedFields, not the adapter's own selection state.
            val isActivated = selectedFields.contains(pickItem)
            holder.itemView.isActivated = isActivated

            // In multi-select mode the selection icon shows a check or an empty circle; otherwise
            // it is hidden.
            if (isMultiSelect) {
                if (isActivated) {
                    holder.selectionIcon.setImageResource(R.drawable.ic_check_circle_24px)
                } else {
                    holder.selectionIcon.setImageResource(R.drawable.ic_radio_button_unchecked_24px)
                }
                holder.selectionIcon.visibility = View.VISIBLE
            } else {
                holder.selectionIcon.visibility = View.GONE
            }

            // Copied into a local because an abstract property cannot be smart-cast after the null
            // check.
            val overrideLeftIconImageResource = overrideLeftIconImageResource
            if (overrideLeftIconImageResource != null) {
                holder.cellIcon.setImageResource(overrideLeftIconImageResource)
                holder.cellIcon.visibility = View.VISIBLE
            } else {
                holder.cellIcon.visibility = View.GONE
            }

        }

        /**
         * Differs from StaticFavoriteItem's 4, so the two row kinds, which inflate the same
         * layout, never share recycled holders of the other class.
         */
        override fun getItemViewType(): Int {
            return 7
        }
    }

    inner class PickItemViewHolder(view: View, adapter: FlexibleAdapter<*>) :
        ExpandableViewHolder(view, adapter, false) {
        /**
         * All four views are looked up by framework ids, so select_edit_field_cell is expected to
         * define each of them.
         */
        val selectionIcon = view.findViewById<ImageView>(android.R.id.icon)
        val cellIcon = view.findViewById<ImageView>(android.R.id.icon1)
        val titleEditText = view.findViewById<TextView>(android.R.id.text1)
        val favIcon = view.findViewById<ImageButton>(android.R.id.button1)

        /**
         * Reassigned on every bind. The setter refreshes the title, the heart listener and the
         * heart icon.
         */
        var pickItemFlexibleItem: PickItemFlexibleItem? = null
            set(pickItemFlexibleItem) {
                field = pickItemFlexibleItem
                if (pickItemFlexibleItem != null) {
                    titleEditText.text = pickItemFlexibleItem.pickItem.title
                    // Toggle the favorite and move the cell into its new section
                    favIcon.setOnClickListener { view ->
                        toggleFavorite(pickItemFlexibleItem.pickItem)
                        updateFavoriteIcon()
                        // Recomputed after the toggle, so the item already appears in the section
                        // it is moving to, and its index there is its target within that section.
                        val filteredItems = getFilteredItems()
                        if (favoritesSet.contains(pickItemFlexibleItem.pickItem)) {
                            val oldIndex = filteredItems.favorites.indexOf(pickItemFlexibleItem.pickItem)
                            // An index of -1 means the item is not in that filtered section, and
                            // no move is made.
                            if (oldIndex >= 0) {
                                val oldViewAdapterPosition = flexibleAdapter.getGlobalPositionOf(this.pickItemFlexibleItem)
                                // Target is the static favorites count, plus 1 for the Favorites
                                // header, plus the index. Example: 2 static favorites and index 0
                                // give position 3, the first favorite slot.
                                val newViewAdapterPosition = staticFavorites.size + 1 + oldIndex
                                flexibleAdapter.moveItem(oldViewAdapterPosition, newViewAdapterPosition)
                            }
                        } else {
                            val oldIndex = filteredItems.items.indexOf(pickItemFlexibleItem.pickItem)
                            if (oldIndex >= 0) {
                                val oldViewAdapterPosition = flexibleAdapter.getGlobalPositionOf(this.pickItemFlexibleItem)
                                // Also adds the remaining favorites and 1 for the Other Fields
                                // header. Example: 2 static favorites, 3 favorites left and index
                                // 1 give 2+1+3+1+1 = 8. The row is still at its old position, and
                                // the target is computed for the list as it will be after the
                                // move.
                                val newViewAdapterPosition = staticFavorites.size + 1 + filteredItems.favorites.size + 1 + oldIndex
                                flexibleAdapter.moveItem(oldViewAdapterPosition, newViewAdapterPosition)
                            }
                        }
                    }
                }
                updateFavoriteIcon()
            }

        override fun onClick(view: View?) {
            super.onClick(view)

            // Runs after the base click handling; selection is toggled through didSelectItem,
            // which subclasses may override.
            didSelectItem(pickItemFlexibleItem?.pickItem)
        }

        fun updateFavoriteIcon() {
            // Shows a filled heart when the bound pick item is in favoritesSet, and an outlined
            // heart otherwise or when nothing is bound.
            val isFavorite = (pickItemFlexibleItem != null) && favoritesSet.contains(pickItemFlexibleItem?.pickItem)

            if (isFavorite) {
                favIcon.setImageResource(R.drawable.ic_favorite_24px)
            } else {
                favIcon.setImageResource(R.drawable.ic_favorite_border_24px)
            }
        }
    }

    inner class HeaderItem(val title: String) : AbstractFlexibleItem<HeaderViewHolder>() {

        override fun equals(other: Any?): Boolean = this === other

        override fun getLayoutRes(): Int = R.layout.view_edit_multiple_field_picker_header

        override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>): HeaderViewHolder {
            return HeaderViewHolder(view, adapter)
        }

        override fun bindViewHolder(
            adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?,
            holder: HeaderViewHolder?,
            position: Int,
            payloads: MutableList<Any>?
        ) {
            holder?.textView?.text = title
        }
    }

    inner class HeaderViewHolder(view: View, adapter: FlexibleAdapter<*>) :
        ExpandableViewHolder(view, adapter, false) {
        /**
         * The header layout's root view must itself be a TextView, or this cast throws when the
         * holder is created.
         */
        val textView = view as TextView
    }

    inner class StaticFavoriteItem(val name: String) : AbstractFlexibleItem<StaticFavoriteViewHolder>() {

        override fun equals(other: Any?): Boolean = this === other

        /**
         * Differs from PickItemFlexibleItem's 7 because both inflate select_edit_field_cell but
         * need different holder classes.
         */
        override fun getItemViewType(): Int = 4

        override fun getLayoutRes(): Int = R.layout.select_edit_field_cell

        override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>): StaticFavoriteViewHolder {
            return StaticFavoriteViewHolder(view, adapter)
        }

        override fun bindViewHolder(
            adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>,
            holder: StaticFavoriteViewHolder,
            position: Int,
            payloads: MutableList<Any?>?
        ) {
            // Assigning the title also hides the heart button, so static favorites cannot be
            // toggled.
            holder.title = name

            // Activation follows selectedStaticFavorites, which this class fills only from
            // preSelectedStaticFavorites in onCreate.
            val isActivated = selectedStaticFavorites.contains(name)
            holder.itemView.isActivated = isActivated

            if (isMultiSelect) {
                if (isActivated) {
                    holder.selectionIcon.setImageResource(R.drawable.ic_check_circle_24px)
                } else {
                    holder.selectionIcon.setImageResource(R.drawable.ic_radio_button_unchecked_24px)
                }
                holder.selectionIcon.visibility = View.VISIBLE
            } else {
                holder.selectionIcon.visibility = View.GONE
            }

            val overrideLeftIconImageResource = overrideLeftIconImageResource
            if (overrideLeftIconImageResource != null) {
                holder.cellIcon.setImageResource(overrideLeftIconImageResource)
                holder.cellIcon.visibility = View.VISIBLE
            } else {
                holder.cellIcon.visibility = View.GONE
            }

        }

    }

    inner class StaticFavoriteViewHolder(view: View, adapter: FlexibleAdapter<*>) :
        ExpandableViewHolder(view, adapter, false) {
        val selectionIcon = view.findViewById<ImageView>(android.R.id.icon)
        val cellIcon = view.findViewById<ImageView>(android.R.id.icon1)
        val titleEditText = view.findViewById<TextView>(android.R.id.text1)
        val favIcon = view.findViewById<ImageButton>(android.R.id.button1)

        var title : String? = null
            set(title) {
                field = title
                titleEditText.text = title
                favIcon.visibility = View.GONE
            }

        override fun onClick(view: View?) {
            super.onClick(view)
            val title = title
            // Passes the row's name, or null if no title was set, to didSelectStaticFavorite,
            // which does nothing unless a subclass overrides it.
            didSelectStaticFavorite(title)
        }
    }
}
