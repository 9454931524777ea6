/*
 * Dialog that lists every sub collection and merges the one whose hash the caller set in
 * collectionHashToRemove into the row the user taps. onCreate loads all collections and resolves
 * the source collection. onViewCreated fills the toolbar, the prompt and the list. The adapter
 * reads the same allCollections and collectionToRemove fields: it marks the source row and wires
 * every other row to mergeWith. mergeWith updates the current-collection preference, runs the
 * merge, dismisses the dialog and then notifies the listener.
 */
package com.renvinia.android.managecollections

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvinia.R
import com.renvinia.android.CLZApplication
import com.renvinia.android.database.Database
import com.renvinia.android.database.countCollectibles
import com.renvinia.android.database.mergeSubCollections
import com.renvinia.android.database.DatabaseFilter
import com.renvinia.android.entity.SubCollectionBase
import com.renvinia.android.enums.CollectionStatus
import com.renvinia.android.fragment.RoboORMSherlockDialogFragment
import com.renvinia.android.util.Prefs
import com.renvinia.android.view.DividerItemDecoration
import kotlinx.coroutines.runBlocking

/**
 * Fragment that lets the user merge a sub collection into another one
 */
open class MoveCollectionFragment : RoboORMSherlockDialogFragment() {

    /**
     * Both this field and prefs come from the application singleton in onCreate.
     */
    private lateinit var database: Database
    private lateinit var prefs: Prefs

    interface MoveCollectionFragmentListener {
        fun didMergeCollections(fragment: MoveCollectionFragment)
    }

    /**
     * Read only once, in onCreate. If it is null or matches no hash, collectionToRemove stays null
     * and mergeWith returns without merging.
     */
    var collectionHashToRemove: String? = null // must be set before fragment is launched
    private var collectionToRemove: SubCollectionBase? = null // collection to remove
    /**
     * Loaded once in onCreate and indexed by position in the adapter. It is not reloaded after a
     * merge because the dialog closes.
     */
    private lateinit var allCollections: List<SubCollectionBase>
    
    private lateinit var toolbar: Toolbar
    private lateinit var recyclerView: RecyclerView
    private lateinit var topTextView: TextView
    
    var listener: MoveCollectionFragmentListener? = null
    
    /**
     * The dependencies are assigned before super.onCreate, so they are ready for anything the base
     * class triggers there.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        
        database = CLZApplication.instance.database
        prefs = CLZApplication.instance.prefs
        
        super.onCreate(savedInstanceState)

        // Blocks the calling thread until the query finishes.
        allCollections = runBlocking { database.helper.getSubCollections() }
        
        // If more than one collection has the same hash, the first match in list order is used.
        collectionToRemove = allCollections.firstOrNull { subCollection ->
            subCollection.hash == collectionHashToRemove
        }
    }
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_collection_move, container, false)
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        toolbar = view.findViewById(R.id.toolbar)
        toolbar.title = "Move to other collection"
        
        recyclerView = view.findViewById(R.id.recyclerview)
        topTextView = view.findViewById(android.R.id.text1)
        // Uses the collection resolved in onCreate, which always runs before onViewCreated.
        topTextView.text = "Pick a collection to move the contents of '${collectionToRemove?.displayName}' to:"
        
        // The layout manager and the divider are attached only while a context is available.
        context?.let { ctx ->
            recyclerView.layoutManager = LinearLayoutManager(ctx)
            recyclerView.addItemDecoration(DividerItemDecoration(ctx, LinearLayoutManager.VERTICAL, 2))
        }
        
        recyclerView.adapter = MyAdapter()
    }
    
    /**
     * Does nothing when no source collection was resolved.
     */
    private fun mergeWith(collection: SubCollectionBase) {
        val toRemove = collectionToRemove ?: return
        
        // Update current collection in prefs if needed
        if (prefs.getCurrentCollectionHash() == toRemove.hash) {
            prefs.setCurrentCollectionHash(collection.hash)
        }
        
        // Do the actual merge
        runBlocking { database.helper.mergeSubCollections(toRemove, collection) }
        
        // Dismiss and notify listener
        dismiss()
        // The listener gets this fragment and is called after dismiss has been requested.
        listener?.didMergeCollections(this)
    }
    
    inner class MyAdapter : RecyclerView.Adapter<MyViewHolder>() {
        
        override fun getItemCount(): Int {
            return allCollections.size
        }
        
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
            val itemView = LayoutInflater.from(parent.context).inflate(
                R.layout.fragment_move_to_another_collection_cell, 
                parent, 
                false
            )
            return MyViewHolder(itemView)
        }
        
        /**
         * The source row gets a visible check icon. Other rows keep an invisible one, so their
         * text stays aligned. Recycled holders must have their click listener reset, because a row
         * that was bound earlier could otherwise still merge the source into itself.
         */
        override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
            val subCollection = allCollections[position]
            
            if (subCollection == collectionToRemove) {
                holder.iconView.visibility = View.VISIBLE
            } else {
                holder.iconView.visibility = View.INVISIBLE
            }
            
            holder.iconView.setImageResource(R.drawable.ic_done)
            holder.textView.text = subCollection.displayName ?: ""
            
            if (subCollection != collectionToRemove) {
                holder.itemView.setOnClickListener { mergeWith(subCollection) }
            } else {
                holder.itemView.setOnClickListener(null)
            }
            
            // Count collectibles in this collection
            val filter = DatabaseFilter(CollectionStatus.allStatuses(), "", subCollection.hash!!, null)
            val count = database.helper.countCollectibles(filter)
            holder.countTextView.text = count.toString()
        }
    }
    
    /**
     * Looks up the three row views once per holder, so binding does not search for them again.
     */
    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val textView: TextView = view.findViewById(android.R.id.text1)
        val iconView: ImageView = view.findViewById(android.R.id.icon)
        val countTextView: TextView = view.findViewById(R.id.countTextView)
    }
}
