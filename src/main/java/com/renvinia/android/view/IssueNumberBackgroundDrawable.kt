/*
 * A rounded rectangle drawable with a 4 dp radius on every corner, a stroke and a fill colour,
 * both of which can be changed after creation.
 */
package com.renvinia.android.view

import android.graphics.drawable.GradientDrawable
import com.renvinia.CLZUtils

class IssueNumberBackgroundDrawable(backgroundColor: Int, strokeColor: Int) : GradientDrawable() {
    init {
        shape = RECTANGLE

        val radius = CLZUtils.convertDpToPixel(RADIUS_DP)
        // Eight values: an x and a y radius for each of the four corners.
        cornerRadii = floatArrayOf(
            radius, radius,
            radius, radius,
            radius, radius,
            radius, radius
        )

        setStroke(CLZUtils.convertDpToPixel(1), strokeColor)
        setColor(backgroundColor)
    }

    fun setBackgroundColor(backgroundColor: Int) {
        this.setColor(backgroundColor)
    }

    fun setStrokeColor(color: Int) {
        // This overload uses a 2 dp stroke, while init starts with a 1 dp stroke.
        setStrokeColor(color, 2)
    }

    fun setStrokeColor(color: Int, strokeWidth: Int) {
        setStroke(CLZUtils.convertDpToPixel(strokeWidth), color)
    }

    companion object {
        private const val RADIUS_DP = 4f
    }
}
