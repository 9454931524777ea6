/*
 * Shows a dialog listing custom labels in a RecyclerView, with a leading "No Custom Label" row,
 * and reports the tapped row to the listener. The labels are read once when the fragment is
 * constructed, and the adapter maps each row onto that list. onCreate sets filePathHelper, which
 * the adapter needs to find a label's background image file, and onStart then attaches the layout
 * manager, divider and adapter. Tapping a row only calls the listener; any dismissal is left to
 * the caller.
 */
package com.renvinia.android.edit

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.renvinia.R
import com.renvinia.android.CLZApplicationComics
import com.renvinia.android.db.CustomLabel
import com.renvinia.android.enums.SlabLabel
import com.renvinia.android.fragment.OptionalFullscreenDialogFragment
import com.renvinia.android.util.FilePathHelperComics
import com.renvinia.android.view.DividerItemDecoration
import com.squareup.picasso.Picasso

import java.io.File

class CustomLabelPickerFragment : OptionalFullscreenDialogFragment() {
    /**
     * Receives the chosen label, or null when the user picks the leading "No Custom Label" row.
     */
    interface Listener {
        fun didPickCustomLabel(fragment: CustomLabelPickerFragment, customLabel: CustomLabel?)
    }

    /**
     * Looked up on first access, which is in onStart, and cached after that; the nullable cast
     * gives null rather than throwing if getViewForID returns null.
     */
    private val recyclerView: RecyclerView? by lazy { getViewForID(R.id.recyclerview) as RecyclerView? }

    var listener: Listener? = null

    /**
     * Read once, when the instance is created, and never reloaded; the adapter indexes straight
     * into this list.
     */
    private var customLabels: List<CustomLabel> = CustomLabel.getCustomLabels()

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view)
    {
        var textView: TextView = view.findViewById(android.R.id.text1) as TextView
        // The nullable cast lets a layout without this id yield null, and binding then skips the
        // image.
        var backgroundImageView: ImageView? = view.findViewById(R.id.backgroundImageView) as ImageView?
    }

    override fun desiredDialogWidthDP(): Int
    {
        return 400
    }

    override fun desiredDialogHeightDP(): Int
    {
        return 800
    }

    override fun getLayoutResourceID(): Int
    {
        return R.layout.recyclerview_layout
    }

    override fun dismissOnTouchOutside(): Boolean
    {
        return true
    }

    override fun windowTitle(): String
    {
        return "Pick Custom Label"
    }

    override fun onBackPressed(): Boolean
    {
        dismiss()
        return true
    }

    /**
     * Must be set before the adapter binds any row; onCreate sets it, and the adapter is only
     * attached later, in onStart.
     */
    private lateinit var filePathHelper: FilePathHelperComics

    override fun onCreate(savedInstanceState: Bundle?)
    {
        filePathHelper = CLZApplicationComics.getInstance().filePathHelper

        super.onCreate(savedInstanceState)
    }

    override fun onStart()
    {
        super.onStart()

        recyclerView?.layoutManager = LinearLayoutManager(context)
        recyclerView?.addItemDecoration(DividerItemDecoration(context, 1, 2))

        recyclerView?.adapter = MyAdapter()
    }

    inner class MyAdapter : RecyclerView.Adapter<MyViewHolder>()
    {
        override fun getItemCount(): Int
        {
            // One extra row for the leading "No Custom Label" entry, so an empty label list still
            // shows a single row.
            return customLabels.size + 1
        }

        override fun getItemViewType(position: Int): Int
        {
            return when {
                // Only position 0, the no-label row, uses type 0; every label row uses type 1.
                position == 0 -> 0
                else -> 1
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder
        {
            // Both row types get the same gradient background and differ only in the layout they
            // inflate.
            if (viewType == 0) {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.clz_simple_list_item_1_bigger, parent, false)
                v.background = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(SlabLabel.UNIVERSAL_GRADE.gradientLeft, SlabLabel.UNIVERSAL_GRADE.gradientRight))
                return MyViewHolder(v)
            } else {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.clz_simple_list_item_1_with_background, parent, false)
                v.background = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(SlabLabel.UNIVERSAL_GRADE.gradientLeft, SlabLabel.UNIVERSAL_GRADE.gradientRight))
                return MyViewHolder(v)
            }
        }

        override fun onBindViewHolder(holder: MyViewHolder, position: Int)
        {
            // Text color is set on every bind, because holders are recycled between rows.
            holder.textView.setTextColor(resources.getColor(R.color.textColorPrimary))

            if (position == 0) {
                holder.textView.text = "No Custom Label"

                // The no-label row reports null instead of a label.
                holder.itemView.setOnClickListener {
                    listener?.didPickCustomLabel(this@CustomLabelPickerFragment, null)
                }
                return
            }

            // Positions are shifted by one for the leading row, so position 1 maps to
            // customLabels[0] and the last position maps to the last label.
            val customLabel = customLabels[position - 1]
            holder.textView.text = customLabel.displayName

            var backgroundImagePath = ""

            if (customLabel != null) {
                backgroundImagePath = filePathHelper.getCustomLabelImagePathForLabelIdentifier(customLabel.labelIdentifier)
            }

            // The image loads only if the file exists; otherwise resource 0 clears it, so a
            // recycled row doesn't keep the previous label's image.
            holder.backgroundImageView?.let {
                val imageFile = File(backgroundImagePath)
                if (imageFile.exists()) {
                    Picasso.get().load(imageFile).into(it)
                } else {
                    it.setImageResource(0)
                }
            }

            // The click listener is replaced on every bind, so a recycled row always reports the
            // label it currently shows.
            holder.itemView.setOnClickListener {
                listener?.didPickCustomLabel(this@CustomLabelPickerFragment, customLabel)
            }
        }
    }
}
