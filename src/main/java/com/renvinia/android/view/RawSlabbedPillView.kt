/*
 * Implements a two-segment pill that toggles between raw and slabbed. The inflated layout supplies
 * both segments. Tapping a segment sets isSlabbed, restyles through updateUi and reports the
 * change to the listener, while setSlabbed restyles without reporting. updateUi gives the chosen
 * segment the selected background with white content and the other segment the normal background
 * with black content.
 */
package com.renvinia.android.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.renvinia.javamobile.android.comics.R

class RawSlabbedPillView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    interface Listener {
        fun didChange(view: RawSlabbedPillView, isSlabbed: Boolean)
    }

    private val rawView: FrameLayout
    private val rawTextView: TextView
    private val slabbedView: LinearLayout
    private val slabbedImageView: ImageView
    private val slabbedTextView: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.raw_slabbed_pill_view, this, true)
        orientation = HORIZONTAL

        rawView = findViewById(R.id.rawView)
        rawTextView = findViewById(R.id.rawTextView)
        slabbedView = findViewById(R.id.slabbedView)
        slabbedImageView = findViewById(R.id.slabbedImageView)
        slabbedTextView = findViewById(R.id.slabbedTextView)

        // Each click re-runs updateUi and notifies the listener, even when the tapped segment is
        // already selected.
        rawView.setOnClickListener {
            isSlabbed = false
            updateUi()
            listener?.didChange(this@RawSlabbedPillView, isSlabbed)
        }

        slabbedView.setOnClickListener {
            isSlabbed = true
            updateUi()
            listener?.didChange(this@RawSlabbedPillView, isSlabbed)
        }

        // Kotlin runs initializers in declaration order, so this call happens before the isSlabbed
        // initializer below. It reads the field's default false, which means the raw segment
        // starts selected.
        updateUi()
    }

    private var isSlabbed = false

    var listener: Listener? = null

    fun getIsSlabbed(): Boolean {
        return isSlabbed
    }

    /**
     * Unlike the click handlers, this does not call the listener.
     */
    fun setSlabbed(isSlabbed: Boolean) {
        this.isSlabbed = isSlabbed
        updateUi()
    }

    private fun updateUi() {
        if (isSlabbed) {
            rawView.setBackgroundResource(R.drawable.rawslabbed_pill_normal_background)
            rawTextView.setTextColor(Color.BLACK)

            slabbedView.setBackgroundResource(R.drawable.rawslabbed_pill_selected_background)
            slabbedImageView.imageTintList = ColorStateList.valueOf(Color.WHITE)
            slabbedTextView.setTextColor(Color.WHITE)
        } else {
            slabbedView.setBackgroundResource(R.drawable.rawslabbed_pill_normal_background)
            slabbedImageView.imageTintList = ColorStateList.valueOf(Color.BLACK)
            slabbedTextView.setTextColor(Color.BLACK)

            rawView.setBackgroundResource(R.drawable.rawslabbed_pill_selected_background)
            rawTextView.setTextColor(Color.WHITE)
        }

        // Set on every update so each segment's content is clipped to the outline of the
        // background just applied.
        slabbedView.clipToOutline = true
        rawView.clipToOutline = true
    }
}
