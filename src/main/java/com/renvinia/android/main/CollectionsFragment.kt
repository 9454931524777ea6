/*
 * Shows a dialog listing sub-collections that the user can drag to reorder, pick as current, add,
 * rename or remove. Subclasses supply the list, the add/rename and remove dialogs, and the way a
 * collection is saved. The list is read once in onCreate as the baseline order, and read again
 * into currentCollections on each start and whenever a child dialog is dismissed. Drag moves swap
 * entries in currentCollections in place. On pause, and before an add or edit dialog opens, the
 * order is compared with the baseline and every sort rank is rewritten if they differ.
 */
package com.renvinia.android.main

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvinia.R
import com.renvinia.android.AppConstants
import com.renvinia.android.database.Database
import com.renvinia.android.database.DatabaseFilter
import com.renvinia.android.entity.SubCollectionBase
import com.renvinia.android.enums.CollectionStatus
import com.renvinia.android.fragment.OptionalFullscreenDialogFragment
import com.renvinia.android.fragment.ThreeButtonDialogFragment
import com.renvinia.android.util.Prefs
import com.renvinia.android.view.DividerItemDecoration
import com.google.inject.Inject
import java.util.Collections
import java.util.Locale

abstract class CollectionsFragment : OptionalFullscreenDialogFragment() {

    @Inject private lateinit var database: Database
    @Inject private lateinit var appConstants: AppConstants
    @Inject private lateinit var prefs: Prefs

    private var recyclerView: RecyclerView? = null
    private var topTextView: TextView? = null
    /**
     * The order the adapter shows; drag moves swap its entries in place, so the list behind it
     * must support element replacement.
     */
    var currentCollections: List<SubCollectionBase>? = null
    /**
     * Baseline captured once in onCreate and compared by shouldReindex; it is not refreshed by
     * saves or reloads.
     */
    private var initialCollections: List<SubCollectionBase>? = null
    /**
     * Holds the collection awaiting a yes/no answer between removeCollectionButtonPushed and the
     * confirmation listeners.
     */
    private var collectionToRemove: SubCollectionBase? = null
    /**
     * Kept so that a later onStart can detach this helper before attaching a new one.
     */
    private var itemTouchHelper: ItemTouchHelper? = null

    override fun windowTitle(): String = "Manage Collections"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Read before any view exists, so it reflects the stored order at the moment the fragment
        // is created.
        initialCollections = getSubCollectionList()

        // Connects each removal-confirmation tag to its listener; removeCollectionButtonPushed
        // shows those dialogs under the same tags.
        ThreeButtonDialogFragment.bindListener(childFragmentManager, FRAGMENT_TAG_REMOVE_LAST_COLLECTION, onRemoveLastCollectionListener)
        ThreeButtonDialogFragment.bindListener(childFragmentManager, FRAGMENT_TAG_REMOVE_EMPTY_COLLECTION, onRemoveEmptyCollectionListener)
    }

    override fun getLayoutResourceID(): Int = R.layout.fragment_collections
    override fun fragmentMenuResourceID(): Int = R.menu.fragment_collections

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.collections_menu_add) {
            addCollectionButtonPushed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun dismissOnTouchOutside(): Boolean = true

    override fun onStart() {
        super.onStart()

        // View setup runs on every onStart, so the adapter, decoration and touch helper are
        // rebuilt each time the fragment starts.
        recyclerView = getViewForID(R.id.recyclerview) as? RecyclerView
        recyclerView?.apply {
            this@CollectionsFragment.context?.let {
                layoutManager = LinearLayoutManager(it)
                addItemDecoration(DividerItemDecoration(it, RecyclerView.VERTICAL, 2))
            }
            adapter = MyAdapter()
            isNestedScrollingEnabled = false
        }

        // Detaches the helper from an earlier onStart so that two helpers do not both handle drags
        // on the list.
        this.itemTouchHelper?.attachToRecyclerView(null)
        val itemTouchHelper = ItemTouchHelper(object: ItemTouchHelper.Callback() {
            // Collections can be dragged up and down to change their order
            override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
                // Allows only vertical dragging; with no swipe flags, ItemTouchHelper does not
                // call onSwiped.
                return makeFlag(ItemTouchHelper.ACTION_STATE_DRAG, ItemTouchHelper.UP or ItemTouchHelper.DOWN)
            }

            override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                // Each step of a drag swaps two neighbouring rows; dragging A down two rows in A,
                // B, C swaps (0,1) and then (1,2), giving B, C, A. Nothing is saved here.
                Collections.swap(currentCollections, viewHolder.adapterPosition, target.adapterPosition)
                recyclerView.adapter?.notifyItemMoved(viewHolder.adapterPosition, target.adapterPosition)
                return true
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            }
        })

        recyclerView?.let { itemTouchHelper.attachToRecyclerView(it) }
        this.itemTouchHelper = itemTouchHelper

        topTextView = getViewForID(android.R.id.text1) as TextView?

        reloadCollections()

        // Replaces the toolbar's navigation icon with the theme's home-as-up drawable and makes it
        // close the dialog; throws if that attribute resolves to no loadable drawable.
        fragmentToolbar?.apply {
            val context = this@CollectionsFragment.context ?: return@apply

            val typedValue = TypedValue()
            context.theme.resolveAttribute(R.attr.homeAsUpIndicator, typedValue, true)
            val drawableId = typedValue.resourceId
            val drawable = ContextCompat.getDrawable(context, drawableId) ?: throw IllegalArgumentException("Cannot load drawable " + drawableId)
            navigationIcon = drawable

            setNavigationOnClickListener {
                dismiss()
            }
        }
    }

    override fun desiredDialogHeightDP(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun desiredDialogWidthDP(): Int = 540

    override fun onPause() {
        super.onPause()
        // Persists drag reordering when the dialog leaves the foreground.
        saveOrderIfChanged()
    }

    /**
     * Ranks come from list position and are written for every collection, not only the moved ones;
     * for example, the order B, A, C saves B=0, A=1, C=2 through the subclass's save.
     */
    private fun saveOrderIfChanged() {
        if (shouldReindex()) {
            currentCollections?.forEachIndexed { index, collection ->
                collection.apply {
                    setSortRank(index)
                    save(this)
                }
            }
        }
    }

    /**
     * Replaces currentCollections with a fresh read, so any unsaved drag order is lost; this is
     * why callers that open child dialogs save first.
     */
    private fun reloadCollections() {
        currentCollections = getSubCollectionList()
        (recyclerView?.adapter)?.notifyDataSetChanged()

        // With exactly one collection there is nothing to reorder, so the hint points to adding;
        // zero or a null list falls through to the reorder hint.
        if ((currentCollections?.size ?: 0) == 1) {
            topTextView?.text = "Tap + to create an extra collection."
        } else {
            topTextView?.text = "Tap and hold a collection to change its position."
        }
    }

    private fun addCollectionButtonPushed() {
        // Saves the pending drag order first, because dismissing the child dialog reloads the list
        // from storage.
        saveOrderIfChanged()
        newRenameCollectionFragment.apply {
            setOnDismissListener {
                reloadCollections()
            }

            show(this@CollectionsFragment.childFragmentManager, FRAGMENT_TAG_ADD_COLLECTION)
        }
    }

    private fun editCollectionButtonPushed(collection: SubCollectionBase) {
        saveOrderIfChanged()
        newRenameCollectionFragment.apply {
            // Differs from the add path only by passing the existing collection and using its own
            // tag.
            setExistingCollection(collection)
            setOnDismissListener {
                reloadCollections()
            }

            show(this@CollectionsFragment.childFragmentManager, FRAGMENT_TAG_EDIT_COLLECTION)
        }
    }

    /**
     * Stores the picked hash as current and refreshes the highlight before closing; onPause then
     * saves any reordering.
     */
    private fun didPickCollection(collection: SubCollectionBase) {
        prefs.setCurrentCollectionHash(collection.hash)
        recyclerView?.adapter?.notifyDataSetChanged()

        dismiss()
    }

    private fun removeCollectionButtonPushed(collection: SubCollectionBase) {
        // True only when exactly one collection is loaded; a null list gives false.
        val onlyOneCollectionLeft = currentCollections?.size == 1 ?: false

        // Counts items of every status in this collection; a null hash is passed as an empty
        // string.
        val collectionIsEmpty = database.countCollectibles(DatabaseFilter(CollectionStatus.allStatuses(), "", collection.hash ?: "")) == 0

        // The last-collection check comes first, so even an empty last collection gets the
        // last-collection warning. An empty collection comes next. Any other case goes to the
        // subclass's remove dialog.
        if (onlyOneCollectionLeft) {
            collectionToRemove = collection

            val message = "If you remove '" + collection.displayName + "', all " + appConstants.collectibleNamePlural?.lowercase(Locale.getDefault()) + " in this collection will also be removed. Are you sure you want to remove '" + collection.displayName + "'?"
            ThreeButtonDialogFragment.newInstance("Remove collection", message, "Yes", null, "No", onRemoveLastCollectionListener)
                .show(childFragmentManager, FRAGMENT_TAG_REMOVE_LAST_COLLECTION)
        } else if (collectionIsEmpty) {
            collectionToRemove = collection

            ThreeButtonDialogFragment.newInstance("Remove collection", "Are you sure you want to remove the empty collection: '" + collection.displayName + "'?", "Yes", null, "No", onRemoveEmptyCollectionListener)
                .show(childFragmentManager, FRAGMENT_TAG_REMOVE_EMPTY_COLLECTION)
        } else {
            // A non-empty collection with others remaining is handed to the subclass's dialog
            // along with the full list, and the list is reloaded when that dialog is dismissed.
            getNewRemoveCollectionFragment().apply {
                setCollectionToRemove(collection)
                setAllCollections(currentCollections)

                setOnDismissListener { reloadCollections() }

                show(this@CollectionsFragment.childFragmentManager, FRAGMENT_TAG_REMOVE_COLLECTION)
            }
        }
    }

    /**
     * On Yes, removes the last collection and inserts a default one; if the default comes back
     * with a hash, it becomes current.
     */
    private val onRemoveLastCollectionListener = object : ThreeButtonDialogFragment.OnYesNoClickListener {
        override fun onYesClicked(fragment: ThreeButtonDialogFragment) {
            collectionToRemove?.let {
                database.removeSubCollection(it)
                val defaultSubCollection = database.insertDefaultSubCollection()
                defaultSubCollection?.hash?.let { prefs.currentCollectionHash = it }

                reloadCollections()
            }
            // Cleared on Yes whether or not a collection was pending.
            collectionToRemove = null
        }

        override fun onNoClicked(fragment: ThreeButtonDialogFragment) { }
    }

    private val onRemoveEmptyCollectionListener = object : ThreeButtonDialogFragment.OnYesNoClickListener {
        override fun onYesClicked(fragment: ThreeButtonDialogFragment) {
            collectionToRemove?.let { collectionToRemove ->
                val collectionToRemoveHash = this@CollectionsFragment.collectionToRemove?.hash

                database.removeSubCollection(collectionToRemove)
                // The current hash is moved only when the removed collection was the current one;
                // it goes to the first collection the database returns after the removal.
                if (collectionToRemoveHash == prefs.currentCollectionHash) {
                    prefs.setCurrentCollectionHash(database.subCollections?.get(0)?.hash)
                }

                reloadCollections()
            }
            collectionToRemove = null
        }

        override fun onNoClicked(fragment: ThreeButtonDialogFragment) { }
    }

    /**
     * Compares hashes position by position over the baseline length. For example, baseline A, B, C
     * against current B, A, C differs at index 0, so the result is true. Indices beyond the
     * current size are skipped.
     */
    private fun shouldReindex(): Boolean {
        val currentCollections = currentCollections ?: return false
        val initialCollections = initialCollections ?: return false

        for (index in initialCollections.indices) {
            if (index < currentCollections.size) {
                if (initialCollections[index].hash != currentCollections[index].hash) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Must return a list whose elements can be replaced in place, because onMove applies
     * Collections.swap to it.
     */
    abstract fun getSubCollectionList(): List<SubCollectionBase>

    /**
     * Read on each add or edit; this fragment sets the dismiss listener on the returned dialog and
     * shows it.
     */
    abstract val newRenameCollectionFragment: RenameCollectionFragment

    abstract fun getNewRemoveCollectionFragment(): RemoveCollectionFragment

    /**
     * Called for each collection after its sort rank is set from its list position.
     */
    abstract fun save(collection: SubCollectionBase?)

    override fun onBackPressed(): Boolean = false

    /**
     * Holds the row views from collection_cell: the name, the edit and delete buttons, and the
     * item count.
     */
    private inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        var textView: TextView? = null
        var editButton: ImageButton? = null
        var deleteButton: ImageButton? = null
        var count: TextView

        /**
         * Resets the name and replaces the click handlers with no-ops, so a recycled row keeps
         * nothing from its earlier binding if the new position yields no collection.
         */
        fun clear() {
            textView?.text = ""
            editButton?.setOnClickListener { }
            deleteButton?.setOnClickListener { }
        }

        init {
            textView = view.findViewById(android.R.id.text1)
            editButton = view.findViewById(android.R.id.button1)
            deleteButton = view.findViewById(android.R.id.button2)
            count = view.findViewById(R.id.count)
        }
    }

    private inner class MyAdapter : RecyclerView.Adapter<MyViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
            return MyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.collection_cell, parent, false))
        }

        override fun getItemCount(): Int = currentCollections?.size ?: 0

        override fun onBindViewHolder(viewHolder: MyViewHolder, position: Int) {
            viewHolder.clear()

            // Looked up on every bind; the row matching the current hash is marked activated.
            val currentCollection = database.getSubCollectionForHash(prefs.currentCollectionHash)

            currentCollections?.get(position)?.let { collection ->
                viewHolder.itemView.isActivated = collection.hash == currentCollection?.hash
                viewHolder.textView?.text = collection.displayName

                viewHolder.editButton?.setOnClickListener { editCollectionButtonPushed(collection) }
                viewHolder.deleteButton?.setOnClickListener { removeCollectionButtonPushed(collection) }
                viewHolder.itemView.setOnClickListener { didPickCollection(collection) }

                // Counts items of every status for this collection, querying the database each
                // time a row is bound.
                viewHolder.count.text = database.countCollectibles(DatabaseFilter(CollectionStatus.allStatuses(), "", collection.hash)).toString()
            }
        }
    }

    private companion object {
        const val FRAGMENT_TAG_ADD_COLLECTION = "FRAGMENT_TAG_ADD_COLLECTION"
        const val FRAGMENT_TAG_EDIT_COLLECTION = "FRAGMENT_TAG_EDIT_COLLECTION"
        const val FRAGMENT_TAG_REMOVE_COLLECTION = "FRAGMENT_TAG_REMOVE_COLLECTION"
        const val FRAGMENT_TAG_REMOVE_LAST_COLLECTION = "FRAGMENT_TAG_REMOVE_LAST_COLLECTION"
        const val FRAGMENT_TAG_REMOVE_EMPTY_COLLECTION = "FRAGMENT_TAG_REMOVE_EMPTY_COLLECTION"
    }
}
