/*
 * Draws the four L-shaped corner brackets of a viewfinder from eight plain Views placed in a
 * FrameLayout, each pinned to a corner by gravity. layout() sizes every arm from the current
 * height and padding, and onSizeChanged runs it again because those lengths depend on the height.
 * setColor paints all eight arms at once, and white is the default.
 */
package com.renvinia.android.add

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.renvinia.CLZUtils

class ViewFinderFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val topLeftHorizontal: View = View(context)
    private val topLeftVertical: View = View(context)
    private val topRightHorizontal: View = View(context)
    private val topRightVertical: View = View(context)
    private val bottomLeftHorizontal: View = View(context)
    private val bottomLeftVertical: View = View(context)
    private val bottomRightHorizontal: View = View(context)
    private val bottomRightVertical: View = View(context)

    init {
        addView(topLeftHorizontal)
        addView(topLeftVertical)
        addView(topRightHorizontal)
        addView(topRightVertical)
        addView(bottomLeftHorizontal)
        addView(bottomLeftVertical)
        addView(bottomRightHorizontal)
        addView(bottomRightVertical)

        // The height is still 0 during construction, so with no vertical padding the arms start at
        // zero length. The real sizes come when onSizeChanged runs.
        layout()

        setColor(Color.parseColor("#FFFFFF"))
    }

    public override fun onSizeChanged(width: Int, height: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(width, height, oldw, oldh)

        // The re-layout is posted so the new layout params are applied after the current layout
        // pass rather than during it.
        post {
            layout()
        }
    }

    fun setColor(color: Int) {
        topLeftHorizontal.setBackgroundColor(color)
        topLeftVertical.setBackgroundColor(color)
        topRightHorizontal.setBackgroundColor(color)
        topRightVertical.setBackgroundColor(color)
        bottomLeftHorizontal.setBackgroundColor(color)
        bottomLeftVertical.setBackgroundColor(color)
        bottomRightHorizontal.setBackgroundColor(color)
        bottomRightVertical.setBackgroundColor(color)
    }

    private fun layout() {
        // set thickness of the lines
        val pxThickness = CLZUtils.convertDpToPixel(8)

        // get available space minus padding and calculate how long the lines had to be
        val finderLength = (0.25 * (height - (paddingTop + paddingBottom))).toInt()

        // Horizontal arms are finderLength wide and pxThickness tall, and vertical arms swap the
        // two. Where the two arms of a corner meet, they overlap in a thickness-sized square that
        // forms the bracket's corner.
        val lineParams1 = FrameLayout.LayoutParams(finderLength, pxThickness)
        lineParams1.gravity = Gravity.TOP or Gravity.LEFT
        topLeftHorizontal.layoutParams  = lineParams1

        val lineParams2 = FrameLayout.LayoutParams(pxThickness, finderLength)
        lineParams2.gravity = Gravity.TOP or Gravity.LEFT
        topLeftVertical.layoutParams = lineParams2

        val lineParams3 = FrameLayout.LayoutParams(finderLength, pxThickness)
        lineParams3.gravity = Gravity.TOP or Gravity.RIGHT
        topRightHorizontal.layoutParams = lineParams3

        val lineParams4 = FrameLayout.LayoutParams(pxThickness, finderLength)
        lineParams4.gravity = Gravity.TOP or Gravity.RIGHT
        topRightVertical.layoutParams = lineParams4

        val lineParams5 = FrameLayout.LayoutParams(finderLength, pxThickness)
        lineParams5.gravity = Gravity.BOTTOM or Gravity.LEFT
        bottomLeftHorizontal.layoutParams = lineParams5

        val lineParams6 = FrameLayout.LayoutParams(pxThickness, finderLength)
        lineParams6.gravity = Gravity.BOTTOM or Gravity.LEFT
        bottomLeftVertical.layoutParams = lineParams6

        val lineParams7 = FrameLayout.LayoutParams(finderLength, pxThickness)
        lineParams7.gravity = Gravity.BOTTOM or Gravity.RIGHT
        bottomRightHorizontal.layoutParams = lineParams7

        val lineParams8 = FrameLayout.LayoutParams(pxThickness, finderLength)
        lineParams8.gravity = Gravity.BOTTOM or Gravity.RIGHT
        bottomRightVertical.layoutParams = lineParams8
    }
}
