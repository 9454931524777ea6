/*
 * Shows every collection status as a tappable row in a list and reports the row the user picks.
 * The adapter reads the ordered status list from CollectionStatus both for its count and for each
 * position. It marks the row that matches currentCollectionStatus with a check. On a tap it hands
 * the chosen status to the listener and then dismisses the dialog. bindViews wires the
 * RecyclerView to that adapter, so currentCollectionStatus and the listener should be set before
 * the views are bound.
 */
package com.renvinia.android.main

import android.app.AlertDialog
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.renvinia.R
import com.renvinia.android.enums.CollectionStatus
import com.renvinia.android.fragment.OptionalFullscreenDialogFragment
import com.renvinia.android.view.DividerItemDecoration

class ChangeCollectionStatusDialogFragment : OptionalFullscreenDialogFragment() {
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(android.R.id.icon)
        val textView: TextView = itemView.findViewById(android.R.id.text1)
        val checkedImageView: ImageView = itemView.findViewById(R.id.checkedImageView)
        val collectionStatusView: View = itemView.findViewById(R.id.collectionStatusView)
    }

    private var listener: ChangeCollectionStatusDialogFragmentListener? = null
    /**
     * Read on every bind, so a change made after the list is shown appears only once the rows
     * rebind; defaults to IN_COLLECTION.
     */
    var currentCollectionStatus: CollectionStatus = CollectionStatus.IN_COLLECTION

    lateinit var recyclerView: RecyclerView

    private val adapter = object : RecyclerView.Adapter<ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.edit_spinner_dropdown, parent, false)
            return ViewHolder(view)
        }

        override fun getItemCount(): Int {
            return CollectionStatus.orderedCollectionStatus().size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Count and lookup both call orderedCollectionStatus, so positions stay valid only
            // while that list keeps the same order and size between calls.
            val collectionStatus = CollectionStatus.orderedCollectionStatus()[position]

            holder.textView.setText(collectionStatus.prettyName())
            holder.imageView.setImageResource(collectionStatus.resIDForListIcon)
            // The listener is told first and the dialog is dismissed after; with no listener set,
            // a tap just closes the dialog.
            holder.itemView.setOnClickListener {
                listener?.saveCollectionStatus(this@ChangeCollectionStatusDialogFragment, collectionStatus)
                dismiss()
            }
            holder.imageView.background = holder.itemView.context.getDrawable(collectionStatus.buttonBackgroundResourceId)
            // The icon is tinted white so it shows over the status-colored background set just
            // above.
            holder.imageView.imageTintList = ColorStateList.valueOf(Color.WHITE)

            // Both branches are needed because rows are recycled, so a holder that showed the
            // check for one status must hide it when rebound to another. INVISIBLE keeps the
            // check's space, so the text does not shift between rows.
            if (currentCollectionStatus == collectionStatus) {
                holder.checkedImageView.visibility = View.VISIBLE
            } else {
                holder.checkedImageView.visibility = View.INVISIBLE
            }

            holder.collectionStatusView.setBackgroundResource(collectionStatus.listBarColorId)
        }
    }

    override fun bindViews() {
        super.bindViews()
        (getViewForID(R.id.recyclerview) as RecyclerView).run {
            recyclerView = this
            layoutManager = LinearLayoutManager(this@ChangeCollectionStatusDialogFragment.context)
            addItemDecoration(DividerItemDecoration(this@ChangeCollectionStatusDialogFragment.context, LinearLayoutManager.VERTICAL, 2))
            // Inside run, a bare adapter means the RecyclerView's own property, so the fragment's
            // adapter has to be reached through the outer this.
            adapter = this@ChangeCollectionStatusDialogFragment.adapter
        }
    }

    override fun getLayoutResourceID() = R.layout.recyclerview

    override fun windowTitle() = "Change Collection Status:"

    override fun desiredDialogWidthDP() = 400
    override fun desiredDialogHeightDP() = ViewGroup.LayoutParams.WRAP_CONTENT
    override fun dismissOnTouchOutside() = true
    override fun onBackPressed() = false

    override fun setDialogButtons(builder: AlertDialog.Builder) {
        super.setDialogButtons(builder)
    }

    interface ChangeCollectionStatusDialogFragmentListener {
        fun saveCollectionStatus(fragment: ChangeCollectionStatusDialogFragment, collectionStatus: CollectionStatus)
        fun cancelCollectionStatusDialogFragment(fragment: ChangeCollectionStatusDialogFragment)
    }

    fun getListener(): ChangeCollectionStatusDialogFragmentListener? {
        return listener
    }

    fun setListener(listener: ChangeCollectionStatusDialogFragmentListener?) {
        this.listener = listener
    }
}
