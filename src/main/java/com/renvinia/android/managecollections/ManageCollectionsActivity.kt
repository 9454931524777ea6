/*
 * Manages the sub collections that the subclass lists. currentCollections backs the adapter and is
 * reordered in place by dragging. initialCollections holds the order last loaded or saved.
 * saveOrderIfChanged compares the two by hash and saves the list positions as sort ranks. It runs
 * on pause, on finish and before any dialog opens. Dialog callbacks reload both lists from
 * subCollectionList. didChange records whether anything was saved, removed or picked, and goes
 * back to the caller in the result intent, which Contract reads.
 */
package com.renvinia.android.managecollections

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvinia.R
import com.renvinia.android.CLZApplication
import com.renvinia.android.activity.DialogWhenLargeActivity
import com.renvinia.android.database.Database
import com.renvinia.android.database.countCollectibles
import com.renvinia.android.database.DatabaseFilter
import com.renvinia.android.entity.SubCollectionBase
import com.renvinia.android.enums.CollectionStatus
import com.renvinia.android.util.Prefs
import com.renvinia.android.view.DividerItemDecoration
import java.util.Collections

/**
 * Lists the sub collections: add, rename, remove (with their collectibles or moved to another
 * collection), reorder by dragging, and pick the current one.
 */
abstract class ManageCollectionsActivity : DialogWhenLargeActivity(),
    NewOrRenameCollectionFragment.Listener,
    RemoveCollectionFragment.Listener {

    /**
     * Both are set from the application before super.onCreate, so they are ready before anything
     * in it runs.
     */
    protected lateinit var database: Database
    protected lateinit var prefs: Prefs

    private lateinit var recyclerView: RecyclerView
    private var topTextView: TextView? = null
    private lateinit var collectionsAdapter: CollectionsAdapter

    /**
     * Backs the adapter. Drags swap its entries in place, and each reload replaces it with a new
     * copy of subCollectionList.
     */
    var currentCollections: MutableList<SubCollectionBase> = ArrayList()
    /**
     * The baseline that shouldReindex compares currentCollections against.
     */
    private var initialCollections: List<SubCollectionBase> = emptyList()

    /**
     * Did anything change that the main screen should reload for.
     */
    private var didChange = false

    abstract val subCollectionList: List<SubCollectionBase>
    abstract fun getCollectibleNamePluralForCollection(subCollection: SubCollectionBase): String
    abstract fun getNewOrEditCollectionFragment(): NewOrRenameCollectionFragment
    abstract fun getRemoveCollectionFragment(): RemoveCollectionFragment
    abstract fun getNewCollectionsAdapter(): CollectionsAdapter
    abstract fun save(subCollection: SubCollectionBase)

    override fun onCreate(savedInstanceState: Bundle?) {
        database = CLZApplication.instance.database
        prefs = CLZApplication.instance.prefs

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_managecollections)

        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = "Manage Collections"

        topTextView = findViewById(android.R.id.text1)
        recyclerView = findViewById(R.id.recyclerview)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.addItemDecoration(DividerItemDecoration(this, RecyclerView.VERTICAL, 2))
        // The adapter counts currentCollections, which stays empty until reloadCollections runs
        // below.
        collectionsAdapter = getNewCollectionsAdapter()
        recyclerView.adapter = collectionsAdapter

        // Collections can be dragged up and down to change their order; the new ranks are saved
        // on pause.
        val itemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.Callback() {
            override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
                // Drag flags only, up or down. With no swipe flags, onSwiped is not called.
                return makeFlag(ItemTouchHelper.ACTION_STATE_DRAG, ItemTouchHelper.UP or ItemTouchHelper.DOWN)
            }

            override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                // Swaps the two entries in the backing list for each move the helper reports, and
                // notifyItemMoved moves the rows to match. The new order is stored only when
                // saveOrderIfChanged runs.
                Collections.swap(currentCollections, viewHolder.adapterPosition, target.adapterPosition)
                recyclerView.adapter?.notifyItemMoved(viewHolder.adapterPosition, target.adapterPosition)
                return true
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            }
        })
        itemTouchHelper.attachToRecyclerView(recyclerView)

        // currentCollections is a copy, so drags leave initialCollections as loaded and
        // shouldReindex can see the difference.
        initialCollections = subCollectionList
        reloadCollections()

        // Dialogs restored after recreation get their listeners back.
        (supportFragmentManager.findFragmentByTag(FRAGMENT_TAG_NEW_OR_RENAME) as? NewOrRenameCollectionFragment)?.listener = this
        (supportFragmentManager.findFragmentByTag(FRAGMENT_TAG_REMOVE) as? RemoveCollectionFragment)?.listener = this
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.fragment_collections, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.collections_menu_add -> {
                addCollectionButtonPushed()
                return true
            }
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The sort rank becomes the list index after a drag, so [C, A, B] saves C=0, A=1, B=2.
     */
    override fun onPause() {
        super.onPause()
        saveOrderIfChanged()
    }

    /**
     * Saves the rank of every collection, not only the moved ones. The saved order then becomes
     * the new baseline, so a second call with no drag in between saves nothing.
     */
    private fun saveOrderIfChanged() {
        if (shouldReindex()) {
            currentCollections.forEachIndexed { index, collection ->
                collection.setSortRank(index)
                save(collection)
            }
            initialCollections = ArrayList(currentCollections)
            didChange = true
        }
    }

    override fun finish() {
        saveOrderIfChanged()
        // The order is saved before the result is built, so a drag just before leaving still sets
        // didChange.
        setResult(RESULT_OK, Intent().putExtra(RESULT_KEY_DID_CHANGE, didChange))
        super.finish()
    }

    fun reloadCollections() {
        currentCollections = ArrayList(subCollectionList)
        collectionsAdapter.notifyDataSetChanged()

        // With exactly one collection, reordering is impossible, so the hint points to adding one.
        if (currentCollections.size == 1) {
            topTextView?.text = "Tap + to create an extra collection."
        } else {
            topTextView?.text = "Tap and hold a collection to change its position."
        }
    }

    /**
     * Compares hashes position by position over initialCollections and skips positions past the
     * end of currentCollections. For example, [A, B, C] against [A, C, B] differs at index 1 and
     * gives true; the same order gives false.
     */
    private fun shouldReindex(): Boolean {
        for (index in initialCollections.indices) {
            if (index < currentCollections.size && initialCollections[index].hash != currentCollections[index].hash) {
                return true
            }
        }
        return false
    }

    fun addCollectionButtonPushed() {
        // Saving first matters because the dialog's callback reloads currentCollections from
        // subCollectionList, which would drop a drag that was never saved.
        saveOrderIfChanged()
        val fragment = getNewOrEditCollectionFragment()
        fragment.listener = this
        fragment.show(supportFragmentManager, FRAGMENT_TAG_NEW_OR_RENAME)
    }

    fun renameCollectionButtonPushed(subCollection: SubCollectionBase) {
        // Saves the order first for the same reason as when adding.
        saveOrderIfChanged()
        val fragment = getNewOrEditCollectionFragment()
        fragment.existingSubCollection = subCollection
        fragment.listener = this
        fragment.show(supportFragmentManager, FRAGMENT_TAG_NEW_OR_RENAME)
    }

    fun removeCollectionButtonPushed(subCollection: SubCollectionBase) {
        saveOrderIfChanged()
        val fragment = getRemoveCollectionFragment()
        fragment.collectionToRemove = subCollection
        // The dialog gets the on-screen list itself, not a copy.
        fragment.allCollections = currentCollections
        fragment.collectibleNamePlural = getCollectibleNamePluralForCollection(subCollection)
        fragment.listener = this
        fragment.show(supportFragmentManager, FRAGMENT_TAG_REMOVE)
    }

    fun didPickCollection(subCollection: SubCollectionBase) {
        // Only the preference changes. The rebind moves the activated row, and the list is not
        // reloaded.
        prefs.setCurrentCollectionHash(subCollection.hash)
        didChange = true
        collectionsAdapter.notifyDataSetChanged()
    }

    override fun newOrRenameCollectionsFragmentDidSaveChanges(fragment: NewOrRenameCollectionFragment?, subCollection: SubCollectionBase?) {
        didChange = true
        // Takes a new baseline from subCollectionList, so the changed list is not mistaken for a
        // reorder.
        initialCollections = subCollectionList
        reloadCollections()
    }

    override fun removeCollectionFragmentDidMergeCollection(fragment: RemoveCollectionFragment) {
        didChange = true
        initialCollections = subCollectionList
        reloadCollections()
    }

    override fun removeCollectionFragmentDidRemoveCollection(fragment: RemoveCollectionFragment) {
        didChange = true
        initialCollections = subCollectionList
        reloadCollections()
    }

    class CollectionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val textView: TextView = view.findViewById(android.R.id.text1)
        val renameButton: ImageButton = view.findViewById(android.R.id.button1)
        val removeButton: ImageButton = view.findViewById(android.R.id.button2)
        val countTextView: TextView = view.findViewById(R.id.count)
    }

    open inner class CollectionsAdapter : RecyclerView.Adapter<CollectionViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CollectionViewHolder {
            return CollectionViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.collection_cell, parent, false))
        }

        override fun getItemCount(): Int = currentCollections.size

        override fun onBindViewHolder(holder: CollectionViewHolder, position: Int) {
            val collection = currentCollections[position]
            // Only the row of the current collection is activated, which lets the cell layout mark
            // it.
            holder.itemView.isActivated = collection.hash == prefs.getCurrentCollectionHash()
            holder.textView.text = collection.displayName
            holder.renameButton.setOnClickListener { renameCollectionButtonPushed(collection) }
            holder.removeButton.setOnClickListener { removeCollectionButtonPushed(collection) }
            holder.itemView.setOnClickListener { didPickCollection(collection) }

            // Counts all statuses within this collection, and a null hash is passed as an empty
            // string. The count query runs on every bind.
            val filter = DatabaseFilter(CollectionStatus.allStatuses(), "", collection.hash ?: "", null)
            holder.countTextView.text = database.helper.countCollectibles(filter).toString()
        }
    }

    /**
     * Starts the given activity class; the result tells whether anything changed.
     */
    class Contract : ActivityResultContract<ManageCollectionsActivityInput, Boolean>() {
        override fun createIntent(context: Context, input: ManageCollectionsActivityInput): Intent {
            return Intent(context, input.manageCollectionsClass)
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
            // A missing intent or missing extra gives false. The result code is not checked.
            return intent?.getBooleanExtra(RESULT_KEY_DID_CHANGE, false) ?: false
        }
    }

    companion object {
        const val RESULT_KEY_DID_CHANGE = "RESULT_KEY_DID_CHANGE"

        private const val FRAGMENT_TAG_NEW_OR_RENAME = "FRAGMENT_TAG_NEW_OR_RENAME"
        private const val FRAGMENT_TAG_REMOVE = "FRAGMENT_TAG_REMOVE"
    }
}
