/*
 * Shows a searchable folder picker split into a "Favorites" section and an "Other Fields" section,
 * and forwards the picked folder set to folderFragment. The Favorites section holds a static
 * entry, the favorite single folders and the stored multi-level folder sets. onCreate seeds
 * favoritesSet from prefs, and onViewCreated wires the RecyclerView and search bar. Every text
 * change, favorite toggle or dialog result goes through filterFieldsAndReloadList, which asks
 * getFilteredItems for the current split and replaces the adapter's whole data set. Taps reach
 * didSelectItem or didSelectStaticFavorite through the view holders. Favorite toggles update
 * favoritesSet in memory and then persist it through saveFavorites.
 */
package com.renvinia.android.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvinia.CLZStringUtils
import com.renvinia.R
import com.renvinia.android.folder.Folder
import com.renvinia.android.roboguice.FolderProvider
import com.renvinia.android.util.Prefs
import com.renvinia.android.util.addMultiLevelFoldersSet
import com.renvinia.android.util.multiLevelFolderSets
import com.renvinia.android.util.removeMultiLevelFoldersSet
import com.renvinia.android.view.DividerItemDecoration
import com.google.inject.Inject
import com.google.inject.Injector
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.SelectableAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.ExpandableViewHolder

class PickFolderFieldFragment : RoboORMSherlockFragment() {
    @Inject
    private lateinit var prefs: Prefs

    @Inject
    private lateinit var injector: Injector

    @Inject
    private lateinit var folderProvider: FolderProvider

    /**
     * Receives every pick through didPickFolder; while it is null, picks only change
     * selectedFields and are not forwarded anywhere.
     */
    var folderFragment: FolderFragment? = null

    private lateinit var searchBar: EditText
    private lateinit var recyclerView: RecyclerView

    /**
     * Toggled by didSelectItem and read by PickItemFlexibleItem binding to choose the check or
     * empty-circle icon when multi-select is on.
     */
    val selectedFields: MutableList<FolderSet> = mutableListOf()

    /**
     * Read by StaticFavoriteItem binding to mark rows activated; it is filled once in onCreate and
     * not changed afterwards in this class.
     */
    val selectedStaticFavorites: MutableList<String> = mutableListOf()

    fun getPreSelectedFields(): List<FolderSet> {
        return emptyList()
    }

    fun getPreSelectedStaticFavorites(): List<String> {
        return emptyList()
    }

    /**
     * Returns false, so both item types take the branch that hides the selection icon.
     */
    fun isMultiSelect(): Boolean {
        return false
    }

    /**
     * A non-null result makes every static-favorite and single-folder row show this icon; null
     * would hide the left icon instead.
     */
    fun getOverrideLeftIconImageResource(): Int? {
        return R.drawable.ic_folder_open
    }

    /**
     * Computed once, on first access by getFilteredItems, as one single-folder FolderSet per
     * folder; folders added later are not picked up for the life of the fragment.
     */
    val allPickItems: List<FolderSet> by lazy {
        folderProvider.allFolders.map {FolderSet(listOf(it))}
    }

    /**
     * Result of one filtering pass; filterFieldsAndReloadList reads only items and
     * combinedFavorites from it.
     */
    inner class FilteredItems(val filter: String, val favorites: List<FolderSet>,
                              val multiLevel: List<FolderSet>, val items: List<FolderSet>,
                                val combinedFavorites: List<FolderSet>) {
    }

    /**
     * In-memory favorites, which decide the favorite icon and which folders leave "Other Fields";
     * LinkedHashSet keeps insertion order and drops duplicates according to FolderSet equality.
     */
    private val favoritesSet: MutableSet<FolderSet> = LinkedHashSet<FolderSet>()

    /**
     * Must run before onViewCreated so that favoritesSet is filled before the first
     * filterFieldsAndReloadList call.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        selectedFields.addAll(getPreSelectedFields())
        selectedStaticFavorites.addAll(getPreSelectedStaticFavorites())

        setHasOptionsMenu(true)

        favoritesSet.addAll(getFavorites())
    }

    /**
     * Passes the identifiers of the most popular folders to prefs.getFolderFavorites, then keeps
     * the folders from getAllFolders whose identifier is in the returned set. The result follows
     * getAllFolders order, with each folder wrapped as a one-folder FolderSet.
     */
    fun getFavorites(): List<FolderSet> {
        val mostPopularFolders = folderProvider.mostPopularFolders
        val mostPopularFolderIdentifiers = mostPopularFolders.map {it.folderIdentifier}.toSet()

        val favorites = prefs.getFolderFavorites(mostPopularFolderIdentifiers)
        val allFolders = folderProvider.getAllFolders()

        return allFolders
            .filter { folder -> favorites.contains(folder.identifier) }
            .map { folder -> FolderSet(listOf(folder)) }

    }

    /**
     * Titles of rows that are always listed first under Favorites; a tap on one picks an empty
     * FolderSet whatever the title.
     */
    fun getStaticFavorites(): List<String> {
        return listOf(NO_FOLDERS_TITLE)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_pick_folders, container, false)
    }

    /**
     * Created empty at construction; filterFieldsAndReloadList later replaces its contents through
     * updateDataSet.
     */
    private val flexibleAdapter = FlexibleAdapter(ArrayList<AbstractFlexibleItem<*>>())
    /**
     * The list last handed to the adapter, kept so that the delayed highlight in
     * addNewFavoriteButtonPushed can search the rows currently shown.
     */
    private var items: MutableList<AbstractFlexibleItem<*>> = ArrayList()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        recyclerView = view.findViewById(R.id.recyclerView)
        recyclerView.setLayoutManager(LinearLayoutManager(context))

        recyclerView.addItemDecoration(DividerItemDecoration(context, 1, 2))
        recyclerView.setAdapter(flexibleAdapter)

        // In any mode other than IDLE, the tapped position's selection is toggled and the item is
        // rebound through updateItem so the change shows at once.
        flexibleAdapter.mItemClickListener = FlexibleAdapter.OnItemClickListener {view, position ->
            if (flexibleAdapter.mode != SelectableAdapter.Mode.IDLE) {
                flexibleAdapter.toggleSelection(position)
            }
            val item = flexibleAdapter.getItem(position)
            if (item != null) {
                flexibleAdapter.updateItem(item)
            }
            true
        }

        searchBar = view.findViewById(R.id.searchBar)
        searchBar.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Rebuilds the list on every edit; an empty search text matches every title, because
            // contains("") is true.
            override fun afterTextChanged(editable: Editable?) {
                filterFieldsAndReloadList()
            }
        })
        searchBar.setSingleLine()

        // First fill of the list, done while the adapter is still in its initial mode.
        filterFieldsAndReloadList()

        // Set after the first load; from here on the click listener toggles selection, and SINGLE
        // mode allows only one selected position.
        flexibleAdapter.mode = SelectableAdapter.Mode.SINGLE

    }

    /**
     * Toggles membership: a second tap on an equal FolderSet removes it from selectedFields.
     * Either way the item is still passed on to folderFragment.
     */
    fun didSelectItem(item: FolderSet) {
        if (!selectedFields.remove(item)) {
            selectedFields.add(item)
        }

        folderFragment?.didPickFolder(item)
    }

    /**
     * Ignores the title and always picks an empty FolderSet, so the one static entry means no
     * folder.
     */
    fun didSelectStaticFavorite(title: String?) {
        folderFragment?.didPickFolder(FolderSet(emptyList()))
    }

    /**
     * Uses the same cell layout as PickItemViewHolder but binds a plain title and never shows the
     * favorite button.
     */
    private inner class StaticFavoriteViewHolder(itemView: View, flexibleAdapter: FlexibleAdapter<*>): ExpandableViewHolder(itemView, flexibleAdapter) {
        val selectionIcon: ImageView
        val cellIcon: ImageView
        val titleEditText: TextView
        val favIcon: ImageButton

        init {
            selectionIcon = itemView.findViewById(android.R.id.icon)
            cellIcon = itemView.findViewById(android.R.id.icon1)
            titleEditText = itemView.findViewById(android.R.id.text1)
            favIcon = itemView.findViewById(android.R.id.button1)
        }

        /**
         * Setting the title also hides favIcon, because static entries cannot be made favorites.
         */
        var title: String? = null
            set(title) {
                field = title
                titleEditText.text = title
                favIcon.visibility = View.GONE
            }

        /**
         * super.onClick runs first so the adapter's click listener can update selection before the
         * pick is reported.
         */
        override fun onClick(view: View?) {
            super.onClick(view);
            didSelectStaticFavorite(title)
        }
    }

    private inner class StaticFavoriteItem(val name: String): AbstractFlexibleItem<StaticFavoriteViewHolder>() {
        /**
         * Identity equality makes each rebuilt item distinct to the adapter, so
         * getGlobalPositionOf finds only this exact instance.
         */
        override fun equals(other: Any?): Boolean {
            return this === other
        }

        /**
         * A fixed type different from PickItemFlexibleItem's, which shares the same layout, so the
         * adapter does not hand one holder class to the other item type.
         */
        override fun getItemViewType(): Int {
            return 4
        }

        override fun bindViewHolder(
            adapter: FlexibleAdapter<IFlexible<*>>,
            holder: StaticFavoriteViewHolder,
            position: Int,
            payloads: List<Any>
        ) {
            holder.title = name
            // Activation state comes from the names given in onCreate, not from the adapter's
            // selection.
            val isPreSelected = selectedStaticFavorites.contains(name)
            holder.itemView.isActivated = isPreSelected
            if (isMultiSelect()) {
                if (isPreSelected) {
                    holder.selectionIcon.setImageResource(R.drawable.ic_check_circle_24px)
                } else {
                    holder.selectionIcon.setImageResource(R.drawable.ic_radio_button_unchecked_24px)
                }

                holder.selectionIcon.visibility = View.VISIBLE
            } else {
                holder.selectionIcon.visibility = View.GONE
            }
            val leftIconImageResource = getOverrideLeftIconImageResource()
            if (leftIconImageResource != null) {
                holder.cellIcon.setImageResource(leftIconImageResource)
                holder.cellIcon.visibility = View.VISIBLE
            } else {
                holder.cellIcon.visibility = View.GONE
            }

        }

        override fun createViewHolder(
            view: View,
            adapter: FlexibleAdapter<IFlexible<*>>
        ): StaticFavoriteViewHolder {
            return StaticFavoriteViewHolder(view, adapter)
        }

        override fun getLayoutRes(): Int {
            return R.layout.select_edit_field_cell
        }

    }

    private inner class HeaderViewHolder(itemView: View, flexibleAdapter: FlexibleAdapter<*>): ExpandableViewHolder(itemView, flexibleAdapter) {
        val textView: TextView

        init {
            // The header layout's root view must itself be a TextView, or this cast throws.
            textView = itemView as TextView
        }

    }


    private inner class AddNewFavoriteViewHolder(itemView: View, flexibleAdapter: FlexibleAdapter<*>): ExpandableViewHolder(itemView, flexibleAdapter) {
        val addNewFavoriteButton: Button

        init {
            addNewFavoriteButton = itemView.findViewById(R.id.addNewFavoriteButton)
        }
    }

    private inner class AddNewFavoriteItem: AbstractFlexibleItem<AddNewFavoriteViewHolder>() {

        override fun equals(other: Any?): Boolean {
            return this === other
        }

        override fun bindViewHolder(
            adapter: FlexibleAdapter<IFlexible<*>>,
            holder: AddNewFavoriteViewHolder,
            position: Int,
            payloads: List<Any?>?
        ) {
            // The listener is set again on every bind, so a recycled button always calls this
            // fragment's handler.
            holder.addNewFavoriteButton.setOnClickListener({view ->
                addNewFavoriteButtonPushed()
            })
        }

        override fun createViewHolder(
            view: View,
            adapter: FlexibleAdapter<IFlexible<*>>
        ): AddNewFavoriteViewHolder {
            return AddNewFavoriteViewHolder(view, adapter)
        }

        override fun getLayoutRes(): Int {
            return R.layout.folder_add_new_favorite_button
        }
    }

    /**
     * Opens the add-favorite dialog; its callback saves the choice, reloads the list, then
     * highlights and scrolls to the new row.
     */
    private fun addNewFavoriteButtonPushed() {
        val dialog = injector.getInstance(AddNewFavoriteDialogFragment::class.java)
        dialog.setListener(object: AddNewFavoriteDialogFragment.Listener {
            override fun didSelectFolders(folders: List<Folder>) {
                // Drops any adapter selection left from earlier taps, so the highlight below is
                // the only selected row.
                flexibleAdapter.clearSelection()
                if (!folders.isEmpty()) {
                    // One folder becomes an ordinary favorite; two or more are stored as a
                    // multi-level set, kept as an ordered identifier list; an empty choice saves
                    // nothing but still reloads.
                    if (folders.size == 1) {
                        val newFolderSet = FolderSet(folders)
                        // Checks against the favorites stored in prefs, so choosing a folder that
                        // is already a favorite does not toggle it off again.
                        if (!getFavorites().contains(newFolderSet)) {
                            toggleFavorite(newFolderSet)
                        }
                    } else {
                        prefs.addMultiLevelFoldersSet(folders.map { f -> f.folderIdentifier })
                    }
                }
                // The reload runs after the favorites are saved, so the new row exists in items
                // before the delayed search below.
                dialog.dismiss()
                filterFieldsAndReloadList()

                // Briefly highlight the newly added favorite and scroll to it
                recyclerView.postDelayed({
                    // Runs after a 500 ms delay so the adapter has applied the new data set. It
                    // scans items in display order for a row with exactly the chosen folder list,
                    // so a matching favorite row is found before any match under "Other Fields".
                    var newFolderSetPosition = -1
                    for (it in items) {
                        if (it is MultilevelItem && it.folderSet.getFolders() == folders) {
                            newFolderSetPosition = flexibleAdapter.getGlobalPositionOf(it)
                            // A row that the adapter cannot place gives -1, and the scan goes on
                            // to the next candidate.
                            if (newFolderSetPosition >= 0) break
                        }
                        if (it is PickItemFlexibleItem && it.pickItem.folders == folders) {
                            newFolderSetPosition = flexibleAdapter.getGlobalPositionOf(it)
                            if (newFolderSetPosition >= 0) break
                        }
                    }

                    // When nothing matches, for example a single folder shown as neither kind of
                    // row, no highlight or scroll happens.
                    if (newFolderSetPosition >= 0) {
                        flexibleAdapter.addSelection(newFolderSetPosition)
                        flexibleAdapter.notifyItemChanged(newFolderSetPosition)
                        recyclerView.scrollToPosition(newFolderSetPosition)
                        // After one more second every selected position is cleared and rebound,
                        // which ends the temporary highlight.
                        recyclerView.postDelayed({
                            flexibleAdapter.selectedPositions.forEach { position ->
                                flexibleAdapter.removeSelection(position)
                                flexibleAdapter.notifyItemChanged(position)
                            }
                        }, 1000)
                    }
                }, 500)
            }
        })

        // Shown with the child fragment manager, so the dialog's lifecycle is tied to this
        // fragment.
        dialog.show(childFragmentManager, "piem")
    }

    private inner class PickItemViewHolder(itemView: View, flexibleAdapter: FlexibleAdapter<*>) :
        ExpandableViewHolder(itemView, flexibleAdapter) {
        val selectionIcon: ImageView
        val cellIcon: ImageView
        val titleEditText: TextView
        val favIcon: ImageButton

        init {
            selectionIcon = itemView.findViewById(android.R.id.icon)
            cellIcon = itemView.findViewById(android.R.id.icon1)
            titleEditText = itemView.findViewById(android.R.id.text1)
            favIcon = itemView.findViewById(android.R.id.button1)
        }

        /**
         * Binding a new item sets the title, re-attaches the favorite button's listener for that
         * item and refreshes the icon. A null value only refreshes the icon, which then shows as
         * not a favorite.
         */
        var pickItemFlexibleItem: PickItemFlexibleItem? = null
            set(value) {
                field = value

                if (value != null) {
                    titleEditText.text = value.pickItem.title

                    // Toggling saves at once and reloads the whole list, so the row moves between
                    // Favorites and "Other Fields".
                    favIcon.setOnClickListener({ view: View ->
                        toggleFavorite(value.pickItem)
                        updateFavoriteIcon()
                        filterFieldsAndReloadList()
                    })
                }

                updateFavoriteIcon()
            }

        /**
         * A clear icon marks a current favorite, because tapping it removes it; the heart outline
         * marks a folder that can be added.
         */
        fun updateFavoriteIcon() {
            if (favoritesSet.contains(pickItemFlexibleItem?.pickItem))
                favIcon.setImageResource(R.drawable.ic_clear)
            else
                favIcon.setImageResource(R.drawable.ic_favorite_border_24px)
        }

        /**
         * Forwards the bound FolderSet; a holder that was never bound has no item and reports
         * nothing.
         */
        override fun onClick(view: View?) {
            super.onClick(view);
            val pickItem = pickItemFlexibleItem?.pickItem
            if (pickItem != null) {
                didSelectItem(pickItem)
            }
        }
    }

    private inner class PickItemFlexibleItem(val pickItem: FolderSet) :
        AbstractFlexibleItem<PickItemViewHolder>() {
        override fun equals(other: Any?): Boolean {
            return this === other
        }

        /**
         * Keeps these rows in their own view-holder pool, apart from static favorites that share
         * the layout.
         */
        override fun getItemViewType(): Int {
            return 7
        }

        override fun bindViewHolder(
            adapter: FlexibleAdapter<IFlexible<*>>,
            holder: PickItemViewHolder,
            position: Int,
            payloads: MutableList<Any>?
        ) {
            holder.pickItemFlexibleItem = this
            // Membership in selectedFields, not adapter selection, decides the check icon, so
            // picks made in earlier taps stay marked after a reload.
            val isPreSelected = selectedFields.contains(pickItem)
            if (isMultiSelect()) {
                if (isPreSelected) {
                    holder.selectionIcon.setImageResource(R.drawable.ic_check_circle_24px)
                } else {
                    holder.selectionIcon.setImageResource(R.drawable.ic_radio_button_unchecked_24px)
                }
                holder.selectionIcon.visibility = View.VISIBLE
            } else {
                holder.selectionIcon.visibility = View.GONE
            }
            val leftIconImageResource = getOverrideLeftIconImageResource()
            if (leftIconImageResource != null) {
                holder.cellIcon.setImageResource(leftIconImageResource)
                holder.cellIcon.visibility = View.VISIBLE
            } else {
                holder.cellIcon.visibility = View.GONE
            }
        }

        override fun createViewHolder(
            view: View,
            adapter: FlexibleAdapter<IFlexible<*>>
        ): PickItemViewHolder {
            return PickItemViewHolder(view, adapter)
        }

        override fun getLayoutRes(): Int {
            return R.layout.select_edit_field_cell
        }
    }

    private inner class HeaderItem(val title: String): AbstractFlexibleItem<HeaderViewHolder>() {
        override fun equals(other: Any?): Boolean {
            return this === other
        }

        override fun bindViewHolder(
            adapter: FlexibleAdapter<IFlexible<*>>?,
            holder: HeaderViewHolder?,
            position: Int,
            payloads: MutableList<Any>?
        ) {
            holder?.textView?.text = title
        }

        override fun createViewHolder(
            view: View,
            adapter: FlexibleAdapter<IFlexible<*>>
        ): HeaderViewHolder {
            return HeaderViewHolder(view, adapter)
        }

        override fun getLayoutRes(): Int {
            return R.layout.view_edit_multiple_field_picker_header
        }
    }

    private inner class MultilevelItem(val folderSet: FolderSet):
        AbstractFlexibleItem<MultiLevelViewHolder>() {

        override fun equals(other: Any?): Boolean {
            return this === other
        }

        override fun bindViewHolder(
            adapter: FlexibleAdapter<IFlexible<*>>,
            holder: MultiLevelViewHolder,
            position: Int,
            payloads: MutableList<Any>?
        ) {
            // The holder keeps the set for its onClick, and the delete button is wired to this
            // exact item instance so that its adapter position can be found.
            holder.folderSet = folderSet
            holder.titleEditText.text = folderSet.title
            holder.deleteButton.setOnClickListener({
                deleteMultiLevelFolderSet(this, folderSet)
            })
        }

        override fun getLayoutRes(): Int {
            return R.layout.folder_picker_multi_level_cell
        }

        override fun createViewHolder(
            view: View,
            adapter: FlexibleAdapter<IFlexible<*>>
        ): MultiLevelViewHolder {
            return MultiLevelViewHolder(view, adapter)
        }

    }

    private inner class MultiLevelViewHolder(itemView: View, flexibleAdapter: FlexibleAdapter<*>): ExpandableViewHolder(
        itemView, flexibleAdapter
    ) {
        val selectionIcon: ImageView
        val titleEditText: TextView
        val deleteButton: ImageButton

        init {
            selectionIcon = itemView.findViewById(android.R.id.icon)
            titleEditText = itemView.findViewById(android.R.id.text1)
            deleteButton = itemView.findViewById(R.id.deleteButton)
        }

        /**
         * Null until bound; a click before binding does nothing beyond the adapter's default
         * handling.
         */
        var folderSet: FolderSet? = null
        override fun onClick(view: View?) {
            super.onClick(view);
            val clicked = folderSet
            if (clicked != null)
                didSelectItem(clicked)
        }
    }

    /**
     * Removes the set from prefs, then removes only its row from the adapter instead of rebuilding
     * the whole list.
     */
    private fun deleteMultiLevelFolderSet(multiLevelItem: MultilevelItem, folderSet: FolderSet) {
        prefs.removeMultiLevelFoldersSet(folderSet.getIdentifiers())

        val itemPosition = flexibleAdapter.getGlobalPositionOf(multiLevelItem)
        flexibleAdapter.removeItem(itemPosition)
    }

    /**
     * Builds the row order: Favorites header, static favorites, combined favorites, add button,
     * "Other Fields" header, then the remaining filtered folders.
     */
    private fun filterFieldsAndReloadList() {
        val filteredItems = getFilteredItems()
        items = ArrayList<AbstractFlexibleItem<*>>()

        items.add(HeaderItem("Favorites"))

        for (title in getStaticFavorites()) {
            items.add(StaticFavoriteItem(title))
        }

        // Sets with more than one folder get the deletable multi-level row; sets with one folder,
        // or none left after resolving, get an ordinary pick row.
        for (folderSet in filteredItems.combinedFavorites) {
            if (folderSet.getFolders().size > 1) {
                items.add(MultilevelItem(folderSet))
            } else {
                items.add(PickItemFlexibleItem(folderSet))
            }
        }
        items.add(AddNewFavoriteItem())

        items.add(HeaderItem("Other Fields"))

        items.addAll(filteredItems.items.map({item -> PickItemFlexibleItem(item)}))

        // Replaces the adapter contents with the new list, which becomes what the adapter shows.
        flexibleAdapter.updateDataSet(items, true)

    }

    /**
     * Compares normalized forms of the search text and the titles, so matching and sort order
     * follow CLZStringUtils normalization rather than raw text.
     */
    private fun getFilteredItems(): FilteredItems {
        val filter = CLZStringUtils.normalizeForSearchingAndSortingNotNull(searchBar.text.toString())

        val filteredItems = allPickItems
            .filter({item -> CLZStringUtils.normalizeForSearchingAndSortingNotNull(item.title).contains(filter)})
            .sortedBy({item ->CLZStringUtils.normalizeForSearchingAndSortingNotNull(item.title)})

        // Favorites are taken from the filtered list, so a favorite whose title does not match the
        // search is hidden from both sections.
        val favorites = filteredItems.filter({item -> favoritesSet.contains(item)})
        // Multi-level sets are rebuilt from prefs on every call; combinedFavorites adds them all,
        // whether or not their titles match the search.
        val multiLevelValues = prefs.multiLevelFolderSets.map {identifiers -> getFolderSetFor(identifiers)  }

        val filteredMultiLevel = multiLevelValues.filter({item ->
            CLZStringUtils.normalizeForSearchingAndSortingNotNull(item.title).contains(filter)
        })

        // Removes favorites so that no folder appears in both sections.
        val items = filteredItems.filter({item -> !favorites.contains(item) })

        val combinedFavorites: MutableList<FolderSet> = mutableListOf<FolderSet>()
        combinedFavorites.addAll(favorites)
        combinedFavorites.addAll(multiLevelValues)

        // The combined favorites are sorted by raw title, unlike the normalized sort used for the
        // other list.
        val sortedAndCombinedFavorites = combinedFavorites.sortedBy({f -> f.title})

        return FilteredItems(filter, favorites, filteredMultiLevel, items, sortedAndCombinedFavorites)
    }

    /**
     * Identifiers with no matching folder are skipped, so a stored set of three identifiers where
     * one is unknown yields a two-folder set.
     */
    private fun getFolderSetFor(identifiers: List<String>): FolderSet {
        val foundFolders = mutableListOf<Folder>()
        identifiers.forEach(
            { id ->
            val folder = folderProvider.getFolderWithIdentifier(id)
            if (folder != null)
            foundFolders.add(folder)
        })

        return FolderSet(foundFolders)

    }

    /**
     * Removes the item if it is present, otherwise adds it, then persists the whole set each time.
     */
    private fun toggleFavorite(item: FolderSet) {
        if (!favoritesSet.remove(item)) {
            favoritesSet.add(item)
        }
        saveFavorites(favoritesSet)
    }

    fun saveFavorites(favoritesSet: MutableSet<FolderSet>) {
        // Only one-folder sets are saved here, by the folder's identifier; multi-level sets are
        // kept separately through the prefs multi-level helpers.
        val favoriteIdentifiers = favoritesSet.filter({f -> f.getFolders().size == 1}).map({f -> f.getFolders()[0].identifier}).toSet()

        prefs.setFolderFavorites(favoriteIdentifiers)
    }

    /**
     * NO_FOLDERS_TITLE is the single title returned by getStaticFavorites.
     */
    companion object {
        const val NO_FOLDERS_TITLE: String = "No Folders"
    }
}
