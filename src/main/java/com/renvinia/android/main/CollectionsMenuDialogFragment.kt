/*
 * Dialog that lists the given sub-collections and marks the one whose hash matches
 * currentCollectionHash, above a fixed manage-collections row.
 * CustomContentDialogFragment.onCreateView calls getContent to build this content. Each tap goes
 * to listener, which decides what happens next.
 */
package com.renvinia.android.main

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.renvinia.R
import com.renvinia.android.entity.SubCollectionBase

class CollectionsMenuDialogFragment : CustomContentDialogFragment() {

    interface Listener {

        fun didSelectManageCollections(dialog: CollectionsMenuDialogFragment)
        fun didSelectSubCollection(dialog: CollectionsMenuDialogFragment, selectedSubCollection: SubCollectionBase)

    }

    var listener: Listener? = null
    /**
     * Both lateinit values must be set before the content is built, or reading them throws; the
     * fragment manager recreates the dialog without them, and it closes then.
     */
    lateinit var currentCollectionHash: String
    lateinit var subCollections: List<SubCollectionBase>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only subCollections is checked, so currentCollectionHash must be set no later than it.
        if (!::subCollections.isInitialized) dismiss()
    }

    override fun getContent(context: Context, parent: ViewGroup?): ViewGroup {
        val inflater = LayoutInflater.from(context)
        val containerView = LayoutInflater.from(context).inflate(R.layout.main_collections_dialog_content, parent, false) as ViewGroup
        val cellContainer = containerView.findViewById<LinearLayout>(R.id.cellContainer)

        // An empty list adds no cells and leaves only the manage-collections row.
        for (sc in subCollections) {
            val cell = inflater.inflate(R.layout.main_collections_dialog_cell, cellContainer, false)
            val checMarkImageView = cell.findViewById<ImageView>(R.id.checkMarkImageView)
            val titleTextView = cell.findViewById<TextView>(R.id.titleTextView)
            titleTextView.text = sc.displayName
            // Plain string comparison: every cell whose hash matches gets both the check mark and
            // the activated state, so duplicate hashes mark several cells.
            if (sc.hash == currentCollectionHash) {
                checMarkImageView.visibility = View.VISIBLE
                cell.isActivated = true
            } else {
                checMarkImageView.visibility = View.INVISIBLE
                cell.isActivated = false
            }
            // The lambda captures this iteration's sc, so each cell reports its own
            // sub-collection.
            cell.setOnClickListener { view: View? -> listener?.didSelectSubCollection(this@CollectionsMenuDialogFragment, sc) }
            cellContainer.addView(cell)
        }

        // manage collections
        val manageCollectionsCell = containerView.findViewById<ViewGroup>(R.id.manageCollectionsLayout)
        // The manage row comes from the inflated layout rather than from the loop, so it is
        // present whatever the list holds.
        manageCollectionsCell.setOnClickListener { view: View? -> listener?.didSelectManageCollections(this@CollectionsMenuDialogFragment) }

        return containerView
    }

}
