/*
 * Runs a dialog where the user picks up to three folders from every folder the injected provider
 * returns. The folders sit in two lists: a top list of chosen folders in the order they were
 * picked, and a bottom list of the rest, filtered by the search text. Tapping a row calls
 * didSelectFolder, which moves the folder between chosenFolders and otherFolders and makes the
 * matching change in each adapter item by item. Editing the search text rebuilds both adapters
 * through reloadAdapterData. The save button hands chosenFolders to the listener, and the dialog
 * is sized in onResume and again on every configuration change.
 */
package com.renvinia.android.fragment

import android.content.res.Configuration
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.renvinia.CLZStringUtils
import com.renvinia.R
import com.renvinia.android.folder.Folder
import com.renvinia.android.roboguice.FolderProvider
import com.renvinia.android.view.DividerItemDecoration
import com.google.inject.Inject

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.ExpandableViewHolder

class AddNewFavoriteDialogFragment: RoboORMSherlockDialogFragment() {

    /**
     * Called when save is tapped, with the fragment's own chosenFolders list rather than a copy,
     * in the order the folders were picked.
     */
    interface Listener {
        fun didSelectFolders(folders: List<Folder>)
    }

    /**
     * Backs the top list, and its positions match chosenFolders indices one to one, which
     * didSelectFolder relies on when it removes and renumbers rows.
     */
    private val favoritesFlexibleAdapter = FlexibleAdapter<IFlexible<*>>(ArrayList())
    private lateinit var favoritesRecyclerView : RecyclerView
    /**
     * Backs the bottom list, which shows getFilteredItems() in order, so its positions are indices
     * into that filtered list and not into otherFolders.
     */
    private val otherFlexibleAdapter = FlexibleAdapter<IFlexible<*>>(ArrayList())
    private lateinit var otherRecyclerView : RecyclerView
    private lateinit var saveNewFavoriteButton: Button
    private lateinit var searchBar: EditText

    /**
     * Holds the chosen folders in pick order; a folder's index is its level and, plus one, the
     * number shown on its row. didSelectFolder keeps its size at three or fewer.
     */
    private val chosenFolders = ArrayList<Folder>()
    /**
     * Holds every folder not yet chosen; it is a var because didSelectFolder replaces it with a
     * newly sorted copy.
     */
    private var otherFolders = mutableListOf<Folder>()
    var listener: Listener? = null

    /**
     * onCreate reads this field, so it must be injected before onCreate runs.
     */
    @Inject
    private lateinit var folderProvider: FolderProvider
    private lateinit var layoutManager : LinearLayoutManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fills the pool before any view exists, and nothing is chosen at this point, so every
        // folder starts in the bottom list.
        otherFolders.addAll(folderProvider.allFolders.sortedBy { folder -> folder.folderTitle })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_folders_add_new_favorite, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Toolbar>(R.id.toolbar).title = "Select Folder Fields (max. 3)"

        favoritesRecyclerView = view.findViewById(R.id.favoritesRecyclerView) as RecyclerView
        favoritesRecyclerView.layoutManager = LinearLayoutManager(context)
        favoritesRecyclerView.addItemDecoration(DividerItemDecoration(context, 1, 2))
        favoritesRecyclerView.adapter = favoritesFlexibleAdapter

        otherRecyclerView = view.findViewById(R.id.otherRecyclerView) as RecyclerView
        otherRecyclerView.layoutManager = LinearLayoutManager(context)
        otherRecyclerView.addItemDecoration(DividerItemDecoration(context, 1, 2))
        otherRecyclerView.adapter = otherFlexibleAdapter

        saveNewFavoriteButton = view.findViewById(R.id.saveNewFavoriteButton) as Button
        // Sends the current selection, which may be empty, on each tap; the dialog is not
        // dismissed here.
        saveNewFavoriteButton.setOnClickListener {
            listener?.didSelectFolders(chosenFolders)
        }

        searchBar = view.findViewById(R.id.searchBar) as EditText
        searchBar.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Each edit rebuilds both lists from the backing data, so the bottom list always
            // matches the current query.
            override fun afterTextChanged(editable: Editable?) {
                reloadAdapterData()
            }
        })
        searchBar.setSingleLine()

        // Runs after searchBar is assigned, because getFilteredItems reads its text.
        reloadAdapterData()
    }

    override fun onResume() {
        super.onResume()

        // setDialogSizeForConfig does nothing while the fragment has no dialog.
        setDialogSizeForConfig(resources.configuration)
    }

    /**
     * Toggles one folder. For example, with chosen [A, B, C], tapping B removes header row 1 and
     * leaves [A, C]. B goes back into the pool, which is re-sorted, and B is inserted at its
     * filtered position if it matches the query. The loop then gives A level 0 and C level 1, so
     * their rows show 1 and 2.
     */
    fun didSelectFolder(folder: Folder) {
        if (chosenFolders.contains(folder)) {
            val indexOfFolderInHeader = chosenFolders.indexOf(folder)

            // Removing from top/favorites section
            chosenFolders.remove(folder)
            // The index was read before the removal, because the header adapter position equals
            // the old chosenFolders index.
            favoritesFlexibleAdapter.removeItem(indexOfFolderInHeader)
            // Adding back to available.
            otherFolders.add(folder)
            // Re-sorts before the lookup so the insertion position matches the order of the
            // rebuilt pool.
            otherFolders = otherFolders.sortedBy { colField -> colField.title }.toMutableList()
            // Returns -1 when the folder does not match the current query; the folder then stays
            // in the pool but is not shown until the next reload.
            val indexOfFolderInAllField = getFilteredItems().indexOf(folder)
            if (indexOfFolderInAllField >= 0) {
                otherFlexibleAdapter.addItem(indexOfFolderInAllField, PickItemFlexibleItem(folder))
            }

            // update levels/icons
            for (i in 0 until chosenFolders.size) {
                val pickItemFlexibleItem = favoritesFlexibleAdapter.getItem(i) as? PickItemFlexibleItem

                if (pickItemFlexibleItem != null) {
                    pickItemFlexibleItem.level = i
                    favoritesFlexibleAdapter.notifyItemChanged(i)
                }
            }
        }
        else if (chosenFolders.size < 3) {
            // Looked up before otherFolders changes, since removing the folder would shift the
            // filtered positions that the bottom adapter uses.
            val indexOfFolderInAllField = getFilteredItems().indexOf(folder)
            otherFolders.remove(folder)
            otherFlexibleAdapter.removeItem(indexOfFolderInAllField)
            chosenFolders.add(folder)
            // The folder was just appended, so this is size minus one and the new level is 0, 1 or
            // 2.
            val indexOfFolderInHeader = chosenFolders.indexOf(folder)
            val flexibleItem = PickItemFlexibleItem(folder)
            flexibleItem.inHeader = true
            flexibleItem.level = indexOfFolderInHeader

            favoritesFlexibleAdapter.addItem(indexOfFolderInHeader, flexibleItem)
        }
    }

    private fun getFilteredItems(): List<Folder> {
        // Both the query and each title go through the same normalization, so matching is a
        // substring test on the normalized forms.
        val query = CLZStringUtils.normalizeForSearchingAndSortingNotNull(searchBar.text.toString())

        return otherFolders.filter { colField ->
            CLZStringUtils.normalizeForSearchingAndSortingNotNull(colField.title).contains(query)
        }
    }

    private fun reloadAdapterData() {
        // Builds fresh header items whose level comes from their index in chosenFolders.
        val favoritesFolderFlexibleItems = chosenFolders.mapIndexed { i, folder ->
            val flexibleItem = PickItemFlexibleItem(folder)
            flexibleItem.level = i
            flexibleItem.inHeader = true
            flexibleItem
        }
        favoritesFlexibleAdapter.updateDataSet(favoritesFolderFlexibleItems, true)

        // Bottom items keep the defaults, level 0 and not in the header, so each shows the plain
        // open-folder icon and an unchecked radio.
        val allFolderFlexibleItems = getFilteredItems().map { folder -> PickItemFlexibleItem(folder) }
        otherFlexibleAdapter.updateDataSet(allFolderFlexibleItems, true)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        setDialogSizeForConfig(newConfig)
    }

    /**
     * Takes the smaller of a fixed dp size and 99% of the screen on each axis. For example, at
     * density 2 a 540 dp width is 1080 px; on a 400 dp wide screen 99% of 800 px is 792, so the
     * width becomes 792.
     */
    private fun setDialogSizeForConfig(configuration: Configuration) {
        if (dialog != null) {
            var width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 540f, resources.displayMetrics).toInt()
            if (width > getCurrentAlmostFullScreenWidth(configuration)) {
                width = getCurrentAlmostFullScreenWidth(configuration)
            }
            var height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 860f, resources.displayMetrics).toInt()
            if (height > getCurrentAlmostFullScreenHeight(configuration)) {
                height = getCurrentAlmostFullScreenHeight(configuration)
            }
            dialog?.window?.setLayout(width, height)
        }
    }

    private fun getCurrentAlmostFullScreenWidth(configuration: Configuration): Int {
        // Converts the screen width from dp to px, truncates it to an int, takes 99% of it and
        // truncates again.
        return (OptionalFullscreenDialogFragment.convertDpToPixel(configuration.screenWidthDp.toFloat(), context).toInt() * 0.99).toInt()
    }

    private fun getCurrentAlmostFullScreenHeight(configuration: Configuration): Int {
        return (OptionalFullscreenDialogFragment.convertDpToPixel(configuration.screenHeightDp.toFloat(), context).toInt() * 0.99).toInt()
    }

    /**
     * private classes
     */

    private inner class PickItemFlexibleItem (val folder: Folder) : AbstractFlexibleItem<PickItemViewHolder>() {

        /**
         * True for rows in the top list; it selects the filled radio icon and the visible number.
         */
        var inHeader = false
        /**
         * The index in chosenFolders, which chooses the indent and icon layout.
         */
        var level = 0

        override fun bindViewHolder(adapter: FlexibleAdapter<*>, holder: PickItemViewHolder, position: Int, payloads: List<Any?>?) {
            holder.titleEditText.text = folder.folderTitle
            // The click listener is set on every bind because holders are reused for other
            // folders.
            holder.itemView.setOnClickListener({ v -> didSelectFolder(folder) })

            when (level) {
                0 -> {
                    holder.icon0.setImageResource(R.drawable.ic_folder_open)
                    holder.icon0.visibility = View.VISIBLE
                    holder.icon1.visibility = View.GONE
                    holder.icon2.visibility = View.GONE
                }
                1 -> {
                    holder.icon0.setImageResource(R.drawable.folder_indent16)
                    holder.icon1.setImageResource(R.drawable.ic_folder_open)
                    holder.icon0.visibility = View.VISIBLE
                    holder.icon1.visibility = View.VISIBLE
                    holder.icon2.visibility = View.GONE
                }
                2 -> {
                    // Clears icon0's image but leaves it visible, so level 2 shows the indent in
                    // icon1 and the open folder in icon2.
                    holder.icon0.setImageResource(0)
                    holder.icon1.setImageResource(R.drawable.folder_indent16)
                    holder.icon2.setImageResource(R.drawable.ic_folder_open)
                    holder.icon0.visibility = View.VISIBLE
                    holder.icon1.visibility = View.VISIBLE
                    holder.icon2.visibility = View.VISIBLE
                }
                // deeper levels leave the icons unchanged
            }

            if (inHeader) {
                holder.rightIcon.setImageResource(R.drawable.ic_radio_button_filled_24px)
                holder.rightIconTextView.visibility = View.VISIBLE
                // Shows a one-based number, so level 0 appears as 1.
                holder.rightIconTextView.text = (level + 1).toString()
            } else {
                holder.rightIcon.setImageResource(R.drawable.ic_radio_button_unchecked_24px)
                holder.rightIconTextView.visibility = View.GONE
            }
        }

        override fun createViewHolder(view: View, adapter: FlexibleAdapter<*>): PickItemViewHolder {
            return PickItemViewHolder(view, adapter)
        }

        override fun getLayoutRes(): Int {
            return R.layout.folder_add_new_favorite_cell
        }

        override fun getItemViewType(): Int {
            // Every PickItemFlexibleItem returns this same view type, so all of them share one
            // holder type and layout.
            return 7
        }

        /**
         * Equality is by identity, so a new item built for the same folder never equals an
         * existing one.
         */
        override fun equals(other: Any?): Boolean {
            return this === other
        }
    }

    /**
     * Looks up the row's views once so that bindViewHolder can set them on every bind.
     */
    private inner class PickItemViewHolder(itemView: View, flexibleAdapter: FlexibleAdapter<*>) : ExpandableViewHolder(itemView, flexibleAdapter) {
        val icon0 = itemView.findViewById(R.id.icon0) as ImageView
        val icon1 = itemView.findViewById(R.id.icon1) as ImageView
        val icon2 = itemView.findViewById(R.id.icon2) as ImageView
        val titleEditText = itemView.findViewById(android.R.id.text1) as TextView
        val rightIcon = itemView.findViewById(R.id.rightIcon) as ImageView
        val rightIconTextView = itemView.findViewById(R.id.rightIconTextView) as TextView

        var pickItemFlexibleItem: PickItemFlexibleItem? = null
            set(value) {
                field = value
                if (field != null) {
                    titleEditText.text = field!!.folder.title
                }
                updateFavoriteIcon()
            }

        override fun onClick(view: View?) {
            super.onClick(view)
        }
        
        fun updateFavoriteIcon() {
        }
    }

    private inner class HeaderItem(val title: String): AbstractFlexibleItem<HeaderViewHolder>() {

        /**
         * Holder and adapter may be null in this override, so a missing holder is skipped.
         */
        override fun bindViewHolder(adapter: FlexibleAdapter<*>?, holder: HeaderViewHolder?, position: Int, payloads: MutableList<Any?>?) {
            holder?.textView?.text = title
        }

        override fun createViewHolder(view: View, adapter: FlexibleAdapter<*>): HeaderViewHolder {
            return HeaderViewHolder(view, adapter)
        }

        override fun getLayoutRes(): Int {
            return R.layout.view_edit_multiple_field_picker_header
        }

        override fun equals(other: Any?): Boolean {
            return this === other
        }
    }

    private inner class HeaderViewHolder (itemView: View, flexibleAdapter: FlexibleAdapter<*>) : ExpandableViewHolder(itemView, flexibleAdapter) {
        /**
         * Treats the root view of the header layout as the TextView, so the cast fails unless that
         * layout's root is a TextView.
         */
        val textView = itemView as TextView
    }
}
