/*
 * Runs a dialog-style picker where the user moves folders from a searchable list into an ordered
 * favorites list of at most three, then returns that selection to the caller. Two FlexibleAdapters
 * show the chosen folders (chosenFolders) and the remaining folders (otherFolders) filtered by the
 * search text. didSelectFolder moves a tapped folder between the two lists in place and renumbers
 * the favorites, while reloadAdapterData rebuilds both lists whenever the search text changes. On
 * save, the selection is kept in the companion object and Contract.parseResult reads it back.
 */
package com.renvinia.android.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.widget.Toolbar
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.renvinia.CLZStringUtils
import com.renvinia.R
import com.renvinia.android.CLZApplication
import com.renvinia.android.activity.RoboORMSherlockActivity
import com.renvinia.android.folder.Folder
import com.renvinia.android.roboguice.FolderProvider
import com.renvinia.android.util.InitialPadding
import com.renvinia.android.util.doOnApplyWindowInsetsPadding
import com.renvinia.android.view.DividerItemDecoration

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.ExpandableViewHolder

/**
 * Adds the system bar top inset to the view's initial top padding rather than its current padding,
 * so the result is the same each time it runs; for example, initial 8 plus a 24 inset gives 32.
 */
private val applyTopPadding = { view: View, insets: WindowInsetsCompat, initialPadding: InitialPadding ->
    val insetsFlag = insets.getInsets(WindowInsetsCompat.Type.systemBars())

    view.updatePadding(
        top = initialPadding.top + insetsFlag.top
    )
}

/**
 * Does the same as applyTopPadding but for the bottom edge, so the bottom bar stays clear of the
 * navigation bar.
 */
private val applyBottomPadding = { view: View, insets: WindowInsetsCompat, initialPadding: InitialPadding ->
    val insetsFlag = insets.getInsets(WindowInsetsCompat.Type.systemBars())

    view.updatePadding(
        bottom = initialPadding.bottom + insetsFlag.bottom
    )
}

class AddNewFavoriteFoldersActivity : RoboORMSherlockActivity() {

    class ActivityInput

    data class ActivityOutput(
        val folders: List<Folder>
    )

    /**
     * Launches this activity with no extras, because ActivityInput carries no data.
     */
    class Contract : ActivityResultContract<ActivityInput, ActivityOutput>() {
        override fun createIntent(context: Context, input: ActivityInput): Intent {
            return Intent(context, AddNewFavoriteFoldersActivity::class.java)
        }

        /**
         * The intent is ignored. After save the output is what the save button stored; leaving
         * any other way gives an empty list.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): ActivityOutput {
            return ActivityOutput(folders = if (resultCode == android.app.Activity.RESULT_OK) PICKED_FOLDERS else emptyList())
        }
    }

    companion object {
        /**
         * Holds the last saved selection between the save click and parseResult, since the result
         * intent carries nothing.
         */
        private var PICKED_FOLDERS: List<Folder> = emptyList()
    }

    inner class HeaderItem(val title: String) : AbstractFlexibleItem<HeaderViewHolder>() {

        override fun getLayoutRes() = R.layout.view_edit_multiple_field_picker_header

        override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?, holder: HeaderViewHolder?, position: Int, payloads: MutableList<Any?>?) {
            holder?.textView?.text = title
        }

        override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>): HeaderViewHolder {
            return HeaderViewHolder(view, adapter)
        }

        override fun equals(other: Any?): Boolean {
            return this === other
        }
    }

    inner class HeaderViewHolder(view: View, adapter: FlexibleAdapter<*>) : ExpandableViewHolder(view, adapter, false) {
        /**
         * Casts the root view itself, so the header layout's root must be a TextView or this
         * throws ClassCastException.
         */
        val textView: TextView = view as TextView
    }

    override fun isDialogActivity() = true

    /**
     * Favorites list adapter; its item positions follow the order of chosenFolders one to one,
     * which didSelectFolder relies on when it removes and renumbers items.
     */
    private val favoritesFlexibleAdapter = FlexibleAdapter(mutableListOf<PickItemFlexibleItem>())
    private val otherFlexibleAdapter = FlexibleAdapter(mutableListOf<PickItemFlexibleItem>())
    /**
     * Ordered selection; a folder's index here becomes its level and its displayed number (index
     * plus one).
     */
    private val chosenFolders = mutableListOf<Folder>()
    /**
     * Folders not yet chosen, kept sorted; the other adapter shows only those that pass the
     * current search filter.
     */
    private lateinit var otherFolders: MutableList<Folder>

    private lateinit var favoritesRecyclerView: RecyclerView
    private lateinit var otherRecyclerView: RecyclerView
    private var layoutManager: LinearLayoutManager? = null
    private lateinit var saveNewFavoriteButton: Button
    private lateinit var searchBar: EditText

    private lateinit var folderProvider: FolderProvider

    /**
     * Gives otherFolders an empty list before onCreate adds every folder to it.
     */
    init {
        otherFolders = ArrayList()
    }

    /**
     * Normalizes both the search text and each title with the same helper and keeps folders whose
     * title contains the search text, preserving otherFolders order.
     */
    private fun getFilteredItems(): List<Folder> {
        val filterString = CLZStringUtils.normalizeForSearchingAndSortingNotNull(searchBar.text.toString())

        val array = ArrayList<Folder>()
        for (folder in otherFolders) {
            val title = CLZStringUtils.normalizeForSearchingAndSortingNotNull(folder.title)
            if (title.contains(filterString)) {
                array.add(folder)
            }
        }
        return array
    }

    /**
     * Discards both adapters' items and rebuilds them from scratch; the favorites get their index
     * as level and are marked inHeader, while filtered items keep level 0.
     */
    private fun reloadAdapterData() {
        val newItems = mutableListOf<PickItemFlexibleItem>()

        chosenFolders.forEachIndexed { index, folder ->
            val item = PickItemFlexibleItem(folder).apply {
                level = index
                inHeader = true
            }
            newItems.add(item)
        }
        favoritesFlexibleAdapter.updateDataSet(newItems, true)

        val otherItems = mutableListOf<PickItemFlexibleItem>()
        for (folder in getFilteredItems()) {
            otherItems.add(PickItemFlexibleItem(folder))
        }
        otherFlexibleAdapter.updateDataSet(otherItems, true)
    }

    /**
     * Toggles a folder in either direction and runs on a tap in either list; a tap on an unchosen
     * folder does nothing once three are chosen.
     */
    fun didSelectFolder(folder: Folder) {
        val selected = chosenFolders.contains(folder)
        // Deselect path, for example removing B from [A, B, C] drops the favorites item at index
        // 1, and the loop below then renumbers C from level 2 to 1.
        if (selected) {
            val selectedIndex = chosenFolders.indexOf(folder)

            chosenFolders.remove(folder)
            favoritesFlexibleAdapter.removeItem(selectedIndex)

            otherFolders.add(folder)
            // Re-sorting creates a new list, replacing the reference that getFilteredItems reads.
            otherFolders = otherFolders.sortedBy { it.title }.toMutableList()
            // Looks up the position after sorting, so the reinserted item lands where the
            // filtered, sorted list would place it.
            val index = getFilteredItems().indexOf(folder)
            otherFlexibleAdapter.addItem(index, PickItemFlexibleItem(folder))

            // The range is empty when no favorites remain; the loop updates each remaining item's
            // level and rebinds it so its number and icons match its new position.
            for (i in 0..chosenFolders.size - 1) {
                val item = favoritesFlexibleAdapter.getItem(i)
                val pickItemFlexibleItem = item as? PickItemFlexibleItem
                if (pickItemFlexibleItem != null) {
                    pickItemFlexibleItem.level = i
                    favoritesFlexibleAdapter.notifyItemChanged(i)
                }
            }
        } else if (chosenFolders.size < 3) {
            // Takes the position before removing the folder from otherFolders, because afterwards
            // indexOf would no longer find it.
            val index = getFilteredItems().indexOf(folder)

            otherFolders.remove(folder)
            otherFlexibleAdapter.removeItem(index)

            chosenFolders.add(folder)

            // A folder is always appended here, so this index equals the previous size, between 0
            // and 2.
            val newSelectedIndex = chosenFolders.indexOf(folder)
            favoritesFlexibleAdapter.addItem(newSelectedIndex, PickItemFlexibleItem(folder).apply {
                inHeader = true
                level = newSelectedIndex
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        folderProvider = CLZApplication.instance.folderProvider

        super.onCreate(savedInstanceState)

        overridePendingTransition(R.anim.activity_slide_from_bottom, R.anim.activity_stay)

        setContentView(R.layout.activity_folders_add_new_favorite)
        // Touching outside the dialog does not close it; leaving without the save button produces
        // no RESULT_OK, so parseResult returns an empty list.
        setFinishOnTouchOutside(false)

        // Sorted by folderTitle here, while didSelectFolder re-sorts by title.
        otherFolders.addAll(folderProvider.allFolders.sortedBy { it.folderTitle })

        findViewById<Toolbar>(R.id.toolbar).title = "Select Folder Fields (max. 3)"

        favoritesRecyclerView = findViewById(R.id.favoritesRecyclerView)
        favoritesRecyclerView.layoutManager = LinearLayoutManager(this)
        favoritesRecyclerView.addItemDecoration(DividerItemDecoration(this, 1, 2))
        favoritesRecyclerView.adapter = favoritesFlexibleAdapter

        otherRecyclerView = findViewById(R.id.otherRecyclerView)
        otherRecyclerView.layoutManager = LinearLayoutManager(this)
        otherRecyclerView.addItemDecoration(DividerItemDecoration(this, 1, 2))
        otherRecyclerView.adapter = otherFlexibleAdapter

        saveNewFavoriteButton = findViewById(R.id.saveNewFavoriteButton)
        // Stores the selection where parseResult can read it, then closes with RESULT_OK.
        saveNewFavoriteButton.setOnClickListener {
            PICKED_FOLDERS = chosenFolders
            setResult(RESULT_OK)
            finish()
        }

        searchBar = findViewById<EditText>(R.id.searchBar)
        searchBar.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
            }

            // Any edit, including clearing the text, rebuilds both lists against the new filter.
            override fun afterTextChanged(editable: Editable?) {
                reloadAdapterData()
            }
        })
        searchBar.setSingleLine()

        reloadAdapterData()

        findViewById<View>(R.id.bottomBar).doOnApplyWindowInsetsPadding(applyBottomPadding)

        findViewById<View>(R.id.coordinatorLayout).doOnApplyWindowInsetsPadding(applyTopPadding)
    }

    /**
     * Sets the slide-down exit animation after super.finish, mirroring the slide-up entry set in
     * onCreate.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.activity_stay, R.anim.activity_slide_to_bottom)
    }

    inner class PickItemViewHolder(view: View, adapter: FlexibleAdapter<*>) : ExpandableViewHolder(view, adapter, false) {
        val icon0: ImageView
        val icon1: ImageView
        val icon2: ImageView

        val titleEditText: TextView
        val rightIcon: ImageView
        val rightIconTextView: TextView

        init {
            icon0 = view.findViewById(R.id.icon0)
            icon1 = view.findViewById(R.id.icon1)
            icon2 = view.findViewById(R.id.icon2)

            titleEditText = view.findViewById(android.R.id.text1)

            rightIcon = view.findViewById(R.id.rightIcon)
            rightIconTextView = view.findViewById(R.id.rightIconTextView)
        }

        override fun onClick(view: View) {
            super.onClick(view)
        }

        /**
         * Setting an item shows its folder title and calls updateFavoriteIcon; bindViewHolder in
         * PickItemFlexibleItem fills the holder directly instead.
         */
        var pickItemFlexibleItem: PickItemFlexibleItem? = null
            set(value) {
                field = value

                value?.let {
                    titleEditText.text = it.folder.title
                }

                updateFavoriteIcon()
            }

        fun updateFavoriteIcon() {}
    }

    /**
     * Wraps one folder for either list; inHeader and level decide how its row looks.
     */
    inner class PickItemFlexibleItem(val folder: Folder) : AbstractFlexibleItem<PickItemViewHolder>() {

        /**
         * True only for items in the favorites list; it switches the row to a filled radio icon
         * with a position number.
         */
        var inHeader = false
        /**
         * Position in the favorites list from 0 to 2; items in the other list stay at 0.
         */
        var level: Int = 0

        /**
         * Uses identity equality, so a new item for the same folder never equals an old one, and
         * each rebuild counts as all-new items.
         */
        override fun equals(other: Any?): Boolean {
            return this === other
        }

        override fun getItemViewType(): Int {
            return 7
        }

        override fun getLayoutRes(): Int {
            return R.layout.folder_add_new_favorite_cell
        }

        override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>, holder: PickItemViewHolder, position: Int, payloads: MutableList<Any?>?) {
            holder.run {
                titleEditText.text = folder.folderTitle

                // Rebinds the click on each bind, so the handler always refers to the item
                // currently bound to this holder.
                itemView.setOnClickListener {
                    didSelectFolder(this@PickItemFlexibleItem.folder)
                }

                // Level sets the indent: 0 shows the open folder first, 1 puts one indent before
                // it, and 2 clears the first icon, then shows an indent and the open folder, which
                // nests the favorites one step deeper each.
                if (level == 0) {
                    icon0.setImageResource(R.drawable.ic_folder_open)
                    icon0.visibility = View.VISIBLE
                    icon1.visibility = View.GONE
                    icon2.visibility = View.GONE
                } else if (level == 1) {
                    icon0.setImageResource(R.drawable.folder_indent16)
                    icon1.setImageResource(R.drawable.ic_folder_open)
                    icon0.visibility = View.VISIBLE
                    icon1.visibility = View.VISIBLE
                    icon2.visibility = View.GONE
                } else if (level == 2) {
                    icon0.setImageResource(0)
                    icon1.setImageResource(R.drawable.folder_indent16)
                    icon2.setImageResource(R.drawable.ic_folder_open)
                    icon0.visibility = View.VISIBLE
                    icon1.visibility = View.VISIBLE
                    icon2.visibility = View.VISIBLE
                }

                if (inHeader) {
                    rightIcon.setImageResource(R.drawable.ic_radio_button_filled_24px)
                    rightIconTextView.visibility = View.VISIBLE
                    // Shows the favorite's position counting from 1, so level 2 displays "3".
                    rightIconTextView.text = "${level + 1}"
                } else {
                    rightIcon.setImageResource(R.drawable.ic_radio_button_unchecked_24px)
                    rightIconTextView.visibility = View.GONE
                }
            }
        }

        override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>): PickItemViewHolder {
            return PickItemViewHolder(view, adapter)
        }
    }
}
