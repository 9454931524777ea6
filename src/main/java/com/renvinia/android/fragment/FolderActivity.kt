/*
 * Lets the user pick one folder set from a searchable, sectioned list and hands it back to the
 * caller through Contract. onCreate wires a RecyclerView to a FlexibleAdapter, and
 * filterFieldsAndReloadList rebuilds every row from filteredItems whenever the search text or a
 * favorite changes. Single-folder favorites live in favoritesSet and are mirrored to prefs, while
 * multi-level sets are read from prefs on each rebuild. Tapping a row stores the pick in the
 * companion's PICKED_FOLDER_SET, sets RESULT_OK and finishes, and parseResult reads that shared
 * value back. The add-favorite row launches AddNewFavoriteFoldersActivity, whose result is merged
 * in and briefly highlighted.
 */
package com.renvinia.android.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.renvinia.CLZStringUtils
import com.renvinia.R
import com.renvinia.android.CLZApplication
import com.renvinia.android.activity.RoboORMSherlockActivity
import com.renvinia.android.folder.Folder
import com.renvinia.android.roboguice.FolderProvider
import com.renvinia.android.util.Prefs
import com.renvinia.android.util.addMultiLevelFoldersSet
import com.renvinia.android.util.doOnApplyWindowInsetsPadding
import com.renvinia.android.util.multiLevelFolderSets
import com.renvinia.android.util.removeMultiLevelFoldersSet
import com.renvinia.android.view.DividerItemDecoration

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.SelectableAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.ExpandableViewHolder

class FolderActivity : RoboORMSherlockActivity() {

    /**
     * The picked folder set; null when the picker was left without a pick.
     */
    class FolderActivityOutput(val folderSet: FolderSet?)
    class FolderActivityInput { }

    /**
     * Launches the picker and reads its answer; the pick comes from the companion field rather
     * than from the returned Intent, so parseResult must run after this activity has finished.
     */
    class Contract : ActivityResultContract<FolderActivityInput, FolderActivityOutput>() {

        /**
         * The input carries no data, so the Intent only names this activity.
         */
        override fun createIntent(context: Context, input: FolderActivityInput): Intent {
            val intent = Intent(context, FolderActivity::class.java)
            return intent
        }

        override fun parseResult(resultCode: Int, intent: Intent?): FolderActivityOutput {
            // The result is whatever didSelectItem or didSelectStaticFavorite stored in
            // PICKED_FOLDER_SET before finishing; closed any other way, nothing was picked.
            if (resultCode != android.app.Activity.RESULT_OK) {
                return FolderActivityOutput(null)
            }
            return FolderActivityOutput(PICKED_FOLDER_SET)
        }
    }

    /**
     * Registered in onCreate; its callback merges the folders chosen in
     * AddNewFavoriteFoldersActivity into favorites or multi-level sets.
     */
    private lateinit var addNewFavoriteFoldersActivityLauncher: ActivityResultLauncher<AddNewFavoriteFoldersActivity.ActivityInput>

    private lateinit var folderProvider: FolderProvider
    private lateinit var prefs: Prefs

    val preSelectedFields: List<FolderSet> get() = emptyList()
    val preSelectedStaticFavorites: List<String> get() = emptyList()

    /**
     * Recomputed on each read: identifiers of the most popular folders go to
     * prefs.getFolderFavorites, and the identifiers it returns are matched against allFolders,
     * each hit becoming a one-folder FolderSet; identifiers with no matching folder are dropped.
     */
    val favorites: List<FolderSet> get() {
        val popularIdentifiers = folderProvider.mostPopularFolders.map { it.folderIdentifier }.toSet()

        val favoriteIdentifiers = prefs.getFolderFavorites(popularIdentifiers)
        return folderProvider.allFolders.filter { favoriteIdentifiers.contains(it.identifier) }.map { FolderSet(listOf(it)) }
    }

    /**
     * The single static favorite; selecting it yields an empty FolderSet in
     * didSelectStaticFavorite.
     */
    fun getStaticFavorites(): List<String> {
        return listOf(NO_FOLDERS_TITLE)
    }

    fun getOverrideLeftIconImageResource(): Int? {
        return R.drawable.ic_folder_open
    }

    val isMultiSelect: Boolean get() {
        return false // Single select mode
    }

    override fun isDialogActivity(): Boolean {
        return true;
    }

    /**
     * folderProvider and prefs are assigned first because favorites, filteredItems and the
     * launcher callback all read them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        folderProvider = CLZApplication.instance.folderProvider
        prefs = CLZApplication.instance.prefs

        super.onCreate(savedInstanceState)

        // The callback clears any selection, then stores the returned folders: one folder becomes
        // a single-folder favorite unless already present, two or more are saved as a multi-level
        // set, and an empty list changes nothing but still reloads.
        addNewFavoriteFoldersActivityLauncher = registerForActivityResult(AddNewFavoriteFoldersActivity.Contract()) { output ->
            flexibleAdapter.clearSelection() // Clear the current selection
            if (output.folders.isNotEmpty()) {
                if (output.folders.size == 1) {
                    // toggleFavorite would remove an existing favorite, so the membership check
                    // keeps re-adding a favorite from un-favoriting it.
                    if (!favorites.contains(FolderSet(output.folders))) {
                        toggleFavorite(FolderSet(output.folders))
                    }
                }
                else {
                    prefs.addMultiLevelFoldersSet(output.folders.map { it.folderIdentifier })
                }
            }

            filterFieldsAndReloadList()

            // Waits half a second so the reloaded list is in place before positions are looked up.
            recyclerView.postDelayed({
                var position = -1

                // Scans rows top to bottom and stops at the first whose folders equal the returned
                // list; since favorites come before Other Fields, a folder just made a favorite is
                // found in the Favorites section.
                for (item in items) {
                    if (item is MultilevelItem) {
                        if (item.folderSet.folders == output.folders) {
                            position = flexibleAdapter.getGlobalPositionOf(item)
                            if (position >= 0) {
                                break
                            }
                        }
                    }
                    if (item is PickItemFlexibleItem) {
                        if (item.pickItem.folders == output.folders) {
                            position = flexibleAdapter.getGlobalPositionOf(item)
                            if (position >= 0) {
                                break
                            }
                        }
                    }
                }

                // A position of -1 means no row matched, e.g. an empty result or a search filter
                // hiding the new entry, and nothing is highlighted.
                if (position >= 0) {
                    flexibleAdapter.addSelection(position)
                    flexibleAdapter.notifyItemChanged(position)
                    recyclerView.scrollToPosition(position)
                    // The selection is a one-second highlight: every selected position is cleared
                    // again afterwards, copied first so removing entries does not disturb the
                    // iteration.
                    recyclerView.postDelayed({
                                                 val selectedItems = ArrayList(flexibleAdapter.selectedPositions)
                                                 for (index in selectedItems) {
                                                     flexibleAdapter.removeSelection(index)
                                                     flexibleAdapter.notifyItemChanged(index)
                                                 }
                                             }, 1000L)
                }

            }, 500L)
        }

        overridePendingTransition(R.anim.activity_slide_from_bottom, R.anim.activity_stay)

        setContentView(R.layout.activity_pick_folders)

        setFinishOnTouchOutside(false)

        val topToolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(topToolbar)
        supportActionBar?.setTitle("Select Folder Field:")
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The selected lists back the check icons drawn in multi-select binding.
        selectedFields.addAll(preSelectedFields)
        selectedStaticFavorites.addAll(preSelectedStaticFavorites)
        // favoritesSet is seeded from prefs once; afterwards toggleFavorite keeps it and prefs in
        // step.
        favoritesSet.addAll(favorites)

        recyclerView = findViewById(R.id.recyclerView)

        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.addItemDecoration(DividerItemDecoration(this, LinearLayoutManager.VERTICAL, 2))
        recyclerView.adapter = flexibleAdapter

        // Selection toggles only when a mode is set (SINGLE or MULTI below); updateItem then
        // rebinds the row. Picking itself happens in the view holders' onClick overrides.
        flexibleAdapter.mItemClickListener = FlexibleAdapter.OnItemClickListener { _, position ->
            if (flexibleAdapter.mode != SelectableAdapter.Mode.IDLE) {
                flexibleAdapter.toggleSelection(position)
            }
            flexibleAdapter.getItem(position)?.let {
                flexibleAdapter.updateItem(it)
            }
            true
        }

        searchBar = findViewById(R.id.searchBar)
        searchBar.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                filterFieldsAndReloadList()
            }
        })
        searchBar.setSingleLine()

        // Fills the list once before any text is typed; with an empty search every folder matches.
        filterFieldsAndReloadList()

        // isMultiSelect is always false here, so the adapter runs in SINGLE mode.
        if (isMultiSelect) {
            flexibleAdapter.setMode(SelectableAdapter.Mode.MULTI)
        }
        else {
            flexibleAdapter.setMode(SelectableAdapter.Mode.SINGLE)
        }

        val coordinatorLayout = findViewById<View>(R.id.coordinatorLayout)
        // Only the top system-bar inset goes to the coordinator, so the toolbar clears the status
        // bar.
        coordinatorLayout.doOnApplyWindowInsetsPadding { view, windowInsets, padding ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.updatePadding(top = padding.top + insets.top)
        }

        // With clipToPadding off, rows scroll into the bottom inset padding instead of being cut
        // at it.
        recyclerView.clipToPadding = false
        recyclerView.doOnApplyWindowInsetsPadding { view, windowInsets, padding ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.updatePadding(bottom = padding.bottom + insets.bottom)
        }
    }

    /**
     * The toolbar's up arrow is treated as back, which finishes without setting a result, so
     * parseResult returns a null folder set.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressedDispatcher.onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The exit animation must be set after super.finish to replace the default transition.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.activity_stay, R.anim.activity_slide_to_bottom)
    }

    ///////////////////////////////////////////////////////////////////////////////////////

    private val database = CLZApplication.instance.database

    private val viewModel: MyViewModel by viewModels()

    class MyViewModel(handle: SavedStateHandle) : ViewModel() {

    }

    ///////////////////////////////////////////////////////////////////////////////////////

    private val favoritesSet = mutableSetOf<FolderSet>()

    /**
     * Starts empty; filterFieldsAndReloadList supplies every row through updateDataSet.
     */
    private val flexibleAdapter = FlexibleAdapter<AbstractFlexibleItem<*>>(mutableListOf())

    /**
     * Rows come out in a fixed order: "Favorites" header, static favorites, combined favorites,
     * the add button, "Other Fields" header, then the remaining folders. For example, with
     * favorite A and multi-level set B/C, the Favorites section lists "No Folders", A, B/C and the
     * add button, and Other Fields lists every other matching folder.
     */
    private fun filterFieldsAndReloadList() {
        val filteredItems = filteredItems

        val items = mutableListOf<AbstractFlexibleItem<*>>()

        items.add(HeaderItem("Favorites"))
        for (item in getStaticFavorites()) {
            items.add(StaticFavoriteItem(item))
        }

        // A set of more than one folder gets the deletable multi-level row; one or zero folders
        // gets the plain pick row.
        for (favFields in filteredItems.combinedFavorites) {
            if (favFields.folders.size > 1) {
                items.add(MultilevelItem(favFields))
            }
            else {
                items.add(PickItemFlexibleItem(favFields))
            }
        }
        items.add(AddNewFavoriteItem())

        items.add(HeaderItem("Other Fields"))

        for (item in filteredItems.items) {
            items.add(PickItemFlexibleItem(item))
        }

        // Kept so the launcher callback can search the exact item instances, which match only by
        // identity.
        this.items = items

        flexibleAdapter.updateDataSet(this.items, true)
    }

    /**
     * Snapshot of one filter pass; filterFieldsAndReloadList reads only items and
     * combinedFavorites.
     */
    inner class FilteredItems(
        val filter: String,
        val favorites: List<FolderSet>,
        val multiLevel: List<FolderSet>,
        val items: List<FolderSet>,
        val combinedFavorites: List<FolderSet>) {

    }

    /**
     * Built on first access and cached, so folders added to folderProvider later are not listed
     * until the activity is recreated; first access must come after onCreate assigns
     * folderProvider.
     */
    val allPickItems: List<FolderSet> by lazy {
        folderProvider.allFolders.map { FolderSet(listOf(it)) }
    }

    /**
     * Recomputed on every read from the current search text. Titles and the query are both
     * normalized, so matching is a substring test on normalized text; an empty query matches every
     * title.
     */
    private val filteredItems: FilteredItems get() {
        val filterString = CLZStringUtils.normalizeForSearchingAndSortingNotNull(searchBar.text.toString())

        val filteredItems = allPickItems.filter { CLZStringUtils.normalizeForSearchingAndSortingNotNull(it.title).contains(filterString) }
        val sortedFilteredItems = filteredItems.sortedBy { CLZStringUtils.normalizeForSearchingAndSortingNotNull(it.title) }
        // Taken from the already sorted list, so favorites keep the normalized-title order.
        val filteredFavoriteFields = sortedFilteredItems.filter { favoritesSet.contains(it) }


        val multiLevelFolderSets = prefs.multiLevelFolderSets
        // Each stored identifier list becomes a FolderSet and is kept only if its title contains
        // the query.
        val multiLevelFields = multiLevelFolderSets.map { getFolderSetFor(it) }.filter {
            val folderSetTitle = CLZStringUtils.normalizeForSearchingAndSortingNotNull(it.title)
            folderSetTitle.contains(filterString)
        }

        // Favorites are removed here so a folder shows in only one section.
        val itemsExcludingFavorites = sortedFilteredItems.filter { !filteredFavoriteFields.contains(it) }

        val combinedFavorites = mutableListOf<FolderSet>()
        combinedFavorites.addAll(filteredFavoriteFields)
        combinedFavorites.addAll(multiLevelFields)

        // combinedFavorites is sorted by raw title, while the other lists sort by normalized
        // title.
        return FilteredItems(filter = filterString,
                             favorites = filteredFavoriteFields,
                             multiLevel = multiLevelFields,
                             items = itemsExcludingFavorites,
                             combinedFavorites = combinedFavorites.sortedBy { it.title })
    }

    /**
     * Keeps identifier order and skips identifiers with no folder, so ["a","b"] with "b" unknown
     * gives a one-folder set, which is then shown as a plain pick row.
     */
    private fun getFolderSetFor(folderIdentifiers: List<String>): FolderSet {
        val folders = mutableListOf<Folder>()
        for (identifier in folderIdentifiers) {
            folderProvider.getFolderWithIdentifier(identifier)?.let { folders.add(it) }
        }
        return FolderSet(folders)
    }

    /**
     * remove returns false when the set was absent, so one call adds or removes; the whole set is
     * then persisted.
     */
    private fun toggleFavorite(folderSet: FolderSet) {
        if (!favoritesSet.remove(folderSet)) {
            favoritesSet.add(folderSet)
        }

        saveFavorites(favoritesSet)
    }

    private var items = mutableListOf<AbstractFlexibleItem<*>>()

    /**
     * The name is ignored: choosing the static favorite always returns an empty FolderSet.
     */
    fun didSelectStaticFavorite(folderSetName: String?) {
        PICKED_FOLDER_SET = FolderSet(emptyList())
        setResult(RESULT_OK)
        finish()
    }

    /**
     * Toggles selectedFields for multi-select display, then stores the pick for parseResult before
     * finishing.
     */
    fun didSelectItem(folderSet: FolderSet) {
        if (!selectedFields.remove(folderSet)) {
            selectedFields.add(folderSet)
        }
        PICKED_FOLDER_SET = folderSet
        setResult(RESULT_OK)
        finish()
    }

    inner class HeaderViewHolder(view: View, adapter: FlexibleAdapter<*>) : ExpandableViewHolder(view, adapter, false) {
        val textView: TextView
        init {
            textView = view as TextView
        }
    }

    inner class HeaderItem(val title: String) : AbstractFlexibleItem<HeaderViewHolder>() {

        override fun getLayoutRes(): Int {
            return R.layout.view_edit_multiple_field_picker_header
        }

        override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>): HeaderViewHolder {
            return HeaderViewHolder(view, adapter)
        }

        override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?, holder: HeaderViewHolder?, position: Int, payloads: MutableList<Any?>?) {
            holder?.textView?.text = title
        }

        /**
         * Identity equality keeps every rebuilt item distinct, so getGlobalPositionOf finds only
         * the exact instance.
         */
        override fun equals(other: Any?): Boolean {
            return this === other
        }
    }

    inner class PickItemFlexibleItem(val pickItem: FolderSet) : AbstractFlexibleItem<PickItemViewHolder>() {

        override fun getLayoutRes(): Int {
            return R.layout.select_edit_field_cell
        }

        /**
         * This item and StaticFavoriteItem inflate the same layout but need different holder
         * classes, so each returns its own view type.
         */
        override fun getItemViewType(): Int {
            return 7
        }

        override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>): PickItemViewHolder {
            return PickItemViewHolder(view, adapter)
        }

        override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>, holder: PickItemViewHolder, position: Int, payloads: MutableList<Any?>?) {
            // Assigning the item fills in the title and wires the favorite button in the holder's
            // setter.
            holder.pickItemFlexibleItem = this

            val isItemSelected = selectedFields.contains(pickItem)

            // Selection icons appear only in multi-select; in single-select a tap picks and
            // finishes at once.
            if (isMultiSelect) {
                if (isItemSelected) {
                    holder.selectionIcon.setImageResource(R.drawable.ic_check_circle_24px)
                }
                else {
                    holder.selectionIcon.setImageResource(R.drawable.ic_radio_button_unchecked_24px)
                }

                holder.selectionIcon.visibility = View.VISIBLE
            }
            else {
                holder.selectionIcon.visibility = View.GONE
            }

            // getOverrideLeftIconImageResource always returns a drawable here, so the left icon is
            // always shown.
            getOverrideLeftIconImageResource()?.let {
                holder.cellIcon.setImageResource(it)
                holder.cellIcon.visibility = View.VISIBLE
            } ?: run {
                holder.cellIcon.visibility = View.GONE
            }
        }

        override fun equals(other: Any?): Boolean {
            return this === other
        }
    }

    inner class MultilevelItem(val folderSet: FolderSet) : AbstractFlexibleItem<MultiLevelViewHolder>() {

        override fun getLayoutRes(): Int {
            return R.layout.folder_picker_multi_level_cell
        }

        override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>): MultiLevelViewHolder {
            return MultiLevelViewHolder(view, adapter)
        }

        override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>, holder: MultiLevelViewHolder, position: Int, payloads: MutableList<Any?>?) {
            holder.folderSet = folderSet

            holder.titleEditText.text = folderSet.title

            // The listener is set on every bind so a recycled holder deletes the set it currently
            // shows.
            holder.deleteButton.setOnClickListener {
                deleteMultiLevelFolderSet(this, folderSet)
            }
        }

        override fun equals(other: Any?): Boolean {
            return this === other
        }
    }

    private fun addNewFavoriteButtonPushed() {
        addNewFavoriteFoldersActivityLauncher.launch(AddNewFavoriteFoldersActivity.ActivityInput())
    }

    /**
     * Removes the set from prefs and the row from the adapter directly; the next
     * filterFieldsAndReloadList leaves it out because prefs no longer list it.
     */
    private fun deleteMultiLevelFolderSet(item: MultilevelItem, folderSet: FolderSet) {
        prefs.removeMultiLevelFoldersSet(folderSet.identifiers)
        flexibleAdapter.removeItem(flexibleAdapter.getGlobalPositionOf(item))
    }

    inner class MultiLevelViewHolder(view: View, adapter: FlexibleAdapter<*>) : ExpandableViewHolder(view, adapter, false) {
        val selectionIcon: ImageView = view.findViewById(android.R.id.icon)
        val titleEditText: TextView = view.findViewById(android.R.id.text1)
        val deleteButton: ImageButton = view.findViewById(R.id.deleteButton)

        var folderSet: FolderSet? = null

        /**
         * Picking a multi-level row returns the whole set; folderSet is null only before the first
         * bind.
         */
        override fun onClick(view: View) {
            super.onClick(view)
            folderSet?.let { didSelectItem(it) }
        }

    }

    inner class PickItemViewHolder(view: View, adapter: FlexibleAdapter<*>) : ExpandableViewHolder(view, adapter, false) {
        val selectionIcon: ImageView = view.findViewById(android.R.id.icon)
        val cellIcon: ImageView = view.findViewById(android.R.id.icon1)
        val titleEditText: TextView = view.findViewById(android.R.id.text1)

        val favIcon: ImageButton = view.findViewById(android.R.id.button1)

        /**
         * The setter binds the title and favorite button whenever an item is bound, then refreshes
         * the favorite icon.
         */
        var pickItemFlexibleItem: PickItemFlexibleItem? = null
            set(pickItemFlexibleItem) {
                field = pickItemFlexibleItem

                val item = pickItemFlexibleItem

                if (item != null) {
                    titleEditText.text = item.pickItem.title

                    // After toggling, the list is rebuilt so the folder moves between Favorites
                    // and Other Fields.
                    favIcon.setOnClickListener {
                        toggleFavorite(item.pickItem)
                        updateFavoriteIcon()
                        filterFieldsAndReloadList()
                    }
                }

                updateFavoriteIcon()
            }

        /**
         * A tap always picks this row's FolderSet and ends the activity.
         */
        override fun onClick(view: View) {
            super.onClick(view)

            val fieldName = pickItemFlexibleItem?.pickItem
            fieldName?.let { didSelectItem(it) }
        }

        /**
         * Shows a clear icon for favorites and an outlined heart otherwise; with no item bound the
         * null lookup fails and the outline is shown.
         */
        fun updateFavoriteIcon() {
            if (favoritesSet.contains(pickItemFlexibleItem?.pickItem)) {
                favIcon.setImageResource(R.drawable.ic_clear)
            }
            else {
                favIcon.setImageResource(R.drawable.ic_favorite_border_24px)
            }
        }
    }

    inner class StaticFavoriteItem(val name: String) : AbstractFlexibleItem<StaticFavoriteViewHolder>() {

        override fun getLayoutRes(): Int {
            return R.layout.select_edit_field_cell
        }

        override fun getItemViewType(): Int {
            return 4
        }

        override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>): StaticFavoriteViewHolder {
            return StaticFavoriteViewHolder(view, adapter)
        }

        override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>, holder: StaticFavoriteViewHolder, position: Int, payloads: MutableList<Any?>?) {
            // Setting the title also hides the favorite button, since static favorites cannot be
            // toggled.
            holder.title = name

            // Activated state mirrors selectedStaticFavorites, which only the empty
            // preSelectedStaticFavorites fills.
            val isItemSelected = selectedStaticFavorites.contains(name)

            holder.itemView.setActivated(isItemSelected)

            if (isMultiSelect) {
                if (isItemSelected) {
                    holder.selectionIcon.setImageResource(R.drawable.ic_check_circle_24px)
                }
                else {
                    holder.selectionIcon.setImageResource(R.drawable.ic_radio_button_unchecked_24px)
                }

                holder.selectionIcon.visibility = View.VISIBLE
            }
            else {
                holder.selectionIcon.visibility = View.GONE
            }

            getOverrideLeftIconImageResource()?.let {
                holder.cellIcon.setImageResource(it)
                holder.cellIcon.visibility = View.VISIBLE
            } ?: run {
                holder.cellIcon.visibility = View.GONE
            }
        }

        override fun equals(other: Any?): Boolean {
            return this === other
        }
    }

    inner class StaticFavoriteViewHolder(view: View, adapter: FlexibleAdapter<*>) : ExpandableViewHolder(view, adapter, false) {
        val selectionIcon: ImageView = view.findViewById(android.R.id.icon)
        val cellIcon: ImageView = view.findViewById(android.R.id.icon1)
        val titleEditText: TextView = view.findViewById(android.R.id.text1)

        val favIcon: ImageButton = view.findViewById(android.R.id.button1)

        var title: String? = null
            set(title) {
                field = title

                titleEditText.text = title

                favIcon.visibility = View.GONE
            }

        /**
         * Passes the bound name, though didSelectStaticFavorite does not use it.
         */
        override fun onClick(view: View) {
            super.onClick((view))

            didSelectStaticFavorite(title)
        }
    }

    inner class AddNewFavoriteItem : AbstractFlexibleItem<AddNewFavoriteViewHolder>() {

        override fun getLayoutRes(): Int {
            return R.layout.folder_add_new_favorite_button
        }

        override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>): AddNewFavoriteViewHolder {
            return AddNewFavoriteViewHolder(view, adapter)
        }

        /**
         * The click listener is rebound on each bind; the button opens
         * AddNewFavoriteFoldersActivity.
         */
        override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?, holder: AddNewFavoriteViewHolder, position: Int, payloads: MutableList<Any?>?) {
            holder.addNewFavoriteButton.setOnClickListener {
                addNewFavoriteButtonPushed()
            }
        }

        override fun equals(other: Any?): Boolean {
            return this === other
        }
    }

    inner class AddNewFavoriteViewHolder(view: View, adapter: FlexibleAdapter<*>) : ExpandableViewHolder(view, adapter, false) {
        val addNewFavoriteButton: Button = view.findViewById(R.id.addNewFavoriteButton)
    }

    /**
     * Only single-folder sets are stored, by the folder's identifier: {[a], [b, c], []} saves
     * {"a"}. Multi-level sets are kept separately by addMultiLevelFoldersSet.
     */
    fun saveFavorites(favoritesSet: Set<FolderSet>) {
        prefs.setFolderFavorites(favoritesSet.filter { it.folders.size == 1 }.map { it.folders[0].identifier }.toSet())
    }

    private lateinit var recyclerView: RecyclerView
    private lateinit var searchBar: EditText

    val selectedFields = mutableListOf<FolderSet>()
    val selectedStaticFavorites = mutableListOf<String>()

    companion object {
        const val NO_FOLDERS_TITLE = "No Folders"

        // Shared by every instance and read by Contract.parseResult; it keeps the last pick until
        // the next one overwrites it.
        private var PICKED_FOLDER_SET = FolderSet(emptyList())
    }
}
