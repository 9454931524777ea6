/*
 * Lets the user pick a rating on a slider, clear it to zero, and then confirm or cancel. bindViews
 * copies initialRating into the slider once. The Clear button only resets the slider. The OK and
 * Cancel dialog buttons pass either the slider's value or a cancel to the listener.
 */
package com.renvinia.android.main

import android.app.AlertDialog
import android.view.ViewGroup
import android.widget.Button

import com.renvinia.R
import com.renvinia.android.fragment.OptionalFullscreenDialogFragment
import com.renvinia.android.view.NewRatingSliderView

class ChangeRatingDialogFragment : OptionalFullscreenDialogFragment() {
    private var listener: ChangeRatingDialogFragmentListener? = null
    lateinit var ratingSliderView: NewRatingSliderView
    lateinit var clearButton: Button
    /**
     * Copied into the slider only in bindViews, so it must be set before the views are bound;
     * later changes have no effect.
     */
    var initialRating = 0

    override fun bindViews() {
        super.bindViews()
        ratingSliderView = getViewForID(R.id.ratingSliderView) as NewRatingSliderView
        clearButton = getViewForID(R.id.clearButton) as Button
        ratingSliderView.currentRating = initialRating
        clearButton.setOnClickListener {
            // Clearing changes only the slider and saves nothing; if OK is pressed afterward, it
            // reports 0.
            ratingSliderView.currentRating = 0
        }
    }

    override fun getLayoutResourceID(): Int {
        return R.layout.fragment_template_rating_picker
    }

    override fun windowTitle(): String {
        return "Change Rating:"
    }

    override fun desiredDialogWidthDP(): Int {
        return 400
    }

    override fun desiredDialogHeightDP(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun dismissOnTouchOutside(): Boolean {
        return true
    }

    override fun onBackPressed(): Boolean {
        return false
    }

    override fun setDialogButtons(builder: AlertDialog.Builder) {
        super.setDialogButtons(builder)
        // OK reads the slider at tap time, so a rating of 3 that is cleared and never raised again
        // is saved as 0. With no listener set, both buttons do nothing beyond the dialog's own
        // dismissal.
        builder.setPositiveButton("OK") { _, _ ->
            listener?.saveChangeRating(this@ChangeRatingDialogFragment, ratingSliderView.currentRating)
        }
        builder.setNeutralButton("Cancel") { _, _ ->
            listener?.cancelChangeRatingDialogFragment(this@ChangeRatingDialogFragment)
        }
    }

    interface ChangeRatingDialogFragmentListener {
        fun saveChangeRating(fragment: ChangeRatingDialogFragment, rating: Int)
        fun cancelChangeRatingDialogFragment(fragment: ChangeRatingDialogFragment)
    }

    fun getListener(): ChangeRatingDialogFragmentListener? {
        return listener
    }

    fun setListener(listener: ChangeRatingDialogFragmentListener?) {
        this.listener = listener
    }
}
