/*
 * A dialog that lists the collections a set of items can be moved into, shows how many items each
 * collection holds, and moves the items when a row is tapped. Subclasses supply the collection
 * list and per-collection icons; the list is fetched once in onCreate and read by the adapter
 * whenever rows are bound. Callers set collectibles and sourceCollectionHash before the dialog is
 * shown: the first feeds the header count and the move, the second marks the current collection. A
 * move is followed by dismissing the dialog.
 */
package com.renvinia.android.main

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
import com.renvinia.android.AppConstants
import com.renvinia.android.CLZApplication
import com.renvinia.android.database.Database
import com.renvinia.android.database.DatabaseFilter
import com.renvinia.android.database.PartialResult
import com.renvinia.android.entity.SubCollectionBase
import com.renvinia.android.enums.CollectionStatus
import com.renvinia.android.fragment.RoboORMSherlockDialogFragment
import com.renvinia.android.util.TIntListUtils
import com.renvinia.android.view.DividerItemDecoration
import java.util.Objects

abstract class MoveToAnotherCollectionFragment() : RoboORMSherlockDialogFragment() {

    /**
     * Items to move; null counts as zero items in the header.
     */
    var collectibles: List<PartialResult>? = null
    var sourceCollectionHash: String? = null
    private lateinit var toolbar: Toolbar
    private lateinit var topTextView: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var appConstants : AppConstants

    abstract fun getCollections() : List<SubCollectionBase>
    abstract fun getCollectionIconResIdForCollection(subCollection: SubCollectionBase) : Int

    /**
     * Stays null until onCreate, and while it is null the adapter reports no rows.
     */
    internal var collections: List<SubCollectionBase>? = null
    internal val database: Database = CLZApplication.instance.database

    private val adapter : RecyclerView.Adapter<MyViewHolder> = object : RecyclerView.Adapter<MyViewHolder>() {

        override fun getItemCount(): Int = collections?.size ?: 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) : MyViewHolder {
            val view = Objects.requireNonNull(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.fragment_move_to_another_collection_cell, parent, false))
            return MyViewHolder(view)
        }

        override fun onBindViewHolder(holder: MyViewHolder, position : Int) {
            val cal = collections?.get(position) ?: return

            val iconView = holder.iconView
            // Only the row whose hash matches the source collection shows the marker icon;
            // INVISIBLE keeps the space on other rows so the names line up.
            if (cal.hash == sourceCollectionHash) {
                iconView.visibility = View.VISIBLE
            } else {
                iconView.visibility = View.INVISIBLE
            }

            val textView = holder.textView
            textView.text = cal.displayName ?: ""
            holder.itemView.setOnClickListener { moveToCollection(cal) }

            val database = database
            // The count comes from the item ids that match all collection statuses within this
            // collection's hash, and this query runs every time the row is bound. requireNonNull
            // throws if the collection has no hash.
            val databaseFilter =
                DatabaseFilter(CollectionStatus.allStatuses(), "", Objects.requireNonNull(cal.hash), null)
            val count = database.helper.getCollectibleIdsForFilter(databaseFilter).size()
            val countTextView = holder.countTextView
            countTextView.text = Integer.toString(count)

            val resIdForCollection = this@MoveToAnotherCollectionFragment.getCollectionIconResIdForCollection(cal)
            // A resource id of 0 means the subclass has no icon for this collection, so the image
            // view is taken out of layout.
            if (resIdForCollection != 0) {
                holder.collectionIconImageView.setImageResource(resIdForCollection)
                holder.collectionIconImageView.visibility = View.VISIBLE
            } else {
                holder.collectionIconImageView.visibility = View.GONE
            }
        }
    }

    internal fun moveToCollection(collection: SubCollectionBase) {
        // Choosing the collection the items are already in does nothing
        val sourceHash = collection.hash
        if (sourceHash == sourceCollectionHash) return

        // Converts the chosen items to an id list, asks the database to move them into the tapped
        // collection, then closes the dialog.
        val ids = TIntListUtils.listFrom(collectibles)
        database.moveToCollection(ids, collection)
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        appConstants = CLZApplication.instance.appConstants
        super.onCreate(savedInstanceState)
        // Loaded once here; the adapter reads this field rather than calling getCollections
        // itself.
        collections = getCollections()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_collection_move_to_another,
            container,
            false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        toolbar = view.findViewById(R.id.toolbar)
        toolbar.title = "Move to collection"

        recyclerView = view.findViewById(R.id.recyclerview)
        topTextView = view.findViewById(android.R.id.text1)

        // For example, three collectibles give the header "Move 3 items to:", and null
        // collectibles give "Move 0 items to:".
        val count = collectibles?.size ?: 0
        topTextView.text = "Move $count items to:"

        recyclerView.layoutManager = LinearLayoutManager(view.context)
        recyclerView.addItemDecoration(DividerItemDecoration(view.context,LinearLayoutManager.VERTICAL, 2))

        recyclerView.adapter = adapter
    }

    /**
     * Inner, so it belongs to this fragment instance; it looks up the four row views once when the
     * row is created rather than on every bind.
     */
    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val textView : TextView = view.findViewById(android.R.id.text1)
        val iconView : ImageView = view.findViewById(android.R.id.icon)
        val collectionIconImageView : ImageView = view.findViewById(R.id.collectionIconImageView)
        val countTextView : TextView = view.findViewById(R.id.countTextView)
    }
}
