/*
 * A horizontal row of ten star buttons that picks a rating from 1 to 10, either by tapping a star
 * or by dragging across the row. Taps and drags both end in a star's click listener, which assigns
 * `currentRating`. That setter redraws every star and notifies `onRatingChangedListener`.
 * `updateImagesAndColors` reads both `currentRating` and `starTintColor`, so changing either
 * property repaints the row.
 */
package com.renvinia.android.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Rect
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout

import com.renvinia.R
import com.renvinia.android.util.ResourceHelper

class NewRatingSliderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        LinearLayout(context, attrs) {

    private val star1ImageButton: ImageButton
    private val star2ImageButton: ImageButton
    private val star3ImageButton: ImageButton
    private val star4ImageButton: ImageButton
    private val star5ImageButton: ImageButton
    private val star6ImageButton: ImageButton
    private val star7ImageButton: ImageButton
    private val star8ImageButton: ImageButton
    private val star9ImageButton: ImageButton
    private val star10ImageButton: ImageButton

    private val stars: List<ImageButton>

    interface OnRatingChangedListener {
        fun onRatingChanged(newRating: Int)
    }


    var onRatingChangedListener: OnRatingChangedListener? = null


    /**
     * Starts at 0, so all stars are unrated; the initializer bypasses the setter, so construction
     * does not notify the listener.
     */
    var currentRating : Int = 0
    set(value) {
        field = value
        updateImagesAndColors()

        // Fires on every assignment, even when the value is unchanged.
        onRatingChangedListener?.onRatingChanged(value)
    }

    var starTintColor: Int = 0
        set(value) {
            field = value
            updateImagesAndColors()
        }




    /**
     * A star at zero-based index i is filled when i < currentRating, so a rating of 3 fills
     * indices 0, 1 and 2 and leaves 3 through 9 empty.
     */
    private fun updateImagesAndColors() {

        stars.forEachIndexed { index, view ->
            when {
                // Only filled stars get the tint color; clearing the tint on empty stars keeps
                // them from showing the previous tint.
                index < currentRating -> {
                    view.setImageResource(R.drawable.ic_rated44)

                    val colorStateList = ColorStateList.valueOf(starTintColor)
                    view.imageTintList = colorStateList
                }
                else -> {
                    view.setImageResource(R.drawable.ic_notrated44)
                    view.imageTintList = null
                }
            }
        }
    }

    init {
        val li = LayoutInflater.from(context)
        li.inflate(R.layout.new_rating_slider_view, this, true)

        orientation = HORIZONTAL

        star1ImageButton = this.findViewById<View>(R.id.star1ImageButton) as ImageButton
        star2ImageButton = this.findViewById<View>(R.id.star2ImageButton) as ImageButton
        star3ImageButton = this.findViewById<View>(R.id.star3ImageButton) as ImageButton
        star4ImageButton = this.findViewById<View>(R.id.star4ImageButton) as ImageButton
        star5ImageButton = this.findViewById<View>(R.id.star5ImageButton) as ImageButton
        star6ImageButton = this.findViewById<View>(R.id.star6ImageButton) as ImageButton
        star7ImageButton = this.findViewById<View>(R.id.star7ImageButton) as ImageButton
        star8ImageButton = this.findViewById<View>(R.id.star8ImageButton) as ImageButton
        star9ImageButton = this.findViewById<View>(R.id.star9ImageButton) as ImageButton
        star10ImageButton = this.findViewById<View>(R.id.star10ImageButton) as ImageButton

        stars = listOf(
                star1ImageButton, star2ImageButton, star3ImageButton,
                star4ImageButton, star5ImageButton, star6ImageButton,
                star7ImageButton, star8ImageButton, star9ImageButton,
                star10ImageButton
        )

        // A click on the star at index i sets the rating to i + 1; the drag handling below reuses
        // this path through `performClick`.
        stars.forEachIndexed { index, view ->
            view.setOnClickListener {
                currentRating = index + 1
            }
        }

        // This must run after `stars` is assigned, because the `starTintColor` setter walks that
        // list to redraw.
        starTintColor = ResourceHelper.getColorForAttr(context, android.R.attr.colorAccent)
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        return super.dispatchTouchEvent(event)
    }

    /**
     * Holds the star under the finger at the previous event, so a drag clicks each star only once.
     */
    private var lastTouchedChild : View? = null

    // Finds the star under the touch position so dragging across the row updates the rating
    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        Log.d("NewRatingSliderView", "onInterceptTouchEvent: ${event?.action}")

        if (event != null) {
            var touchedChild: View? = null

            stars.forEachIndexed { index, imageButton ->

                val hitRect = Rect()
                imageButton.getHitRect(hitRect)

                // Only the x coordinate is compared, with strict bounds, so a touch exactly on a
                // star's edge matches that star through neither bound.
                if (event.x > hitRect.left && event.x < hitRect.right) {
                    Log.d("NewRatingSliderView", "touchedChild: $index")
                    touchedChild = imageButton
                }
            }

            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Stops ancestors from intercepting the gesture, so a horizontal drag stays
                    // with this row.
                    parent?.requestDisallowInterceptTouchEvent(true)

                    lastTouchedChild = touchedChild
                }
                MotionEvent.ACTION_UP -> {
                    // Lifting the finger clicks the star under it, then hands interception back to
                    // the parent.
                    touchedChild?.performClick()
                    lastTouchedChild = null
                    parent?.requestDisallowInterceptTouchEvent(false)
                }
                MotionEvent.ACTION_MOVE -> {
                    // A click happens only when the finger crosses into a different star, so each
                    // star crossed reports its rating once; off-star positions clear
                    // `lastTouchedChild` without clicking.
                    if (lastTouchedChild != touchedChild) {
                        touchedChild?.performClick()
                        lastTouchedChild = touchedChild
                    }
                }
                else -> {

                }
            }
            return false
        } else {
            return super.onInterceptTouchEvent(event)
        }
    }

    companion object {
        private val INSTANCE_STATE_PARENT_PARCELABLE = "INSTANCE_STATE_PARENT_PARCELABLE"
        private val INSTANCE_STATE_CURRENT_RATING = "INSTANCE_STATE_CURRENT_RATING"
    }

}
