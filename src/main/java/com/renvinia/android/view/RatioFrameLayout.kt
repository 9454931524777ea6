/*
 * Makes its height follow its measured width by a fixed ratio, read from the `ratio_width` and
 * `ratio_height` XML attributes (both default to 1).
 */
package com.renvinia.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.renvinia.R

class RatioFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    var ratioWidth : Int = 1
    var ratioHeight: Int = 1

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.RatioFrameLayout, 0, 0)
        ratioWidth = a.getInt(R.styleable.RatioFrameLayout_ratio_width, 1)
        ratioHeight = a.getInt(R.styleable.RatioFrameLayout_ratio_height, 1)
        a.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = View.MeasureSpec.getSize(widthMeasureSpec)

        if (ratioWidth > 0 && ratioHeight > 0) {
            // Integer math truncates: for width 300 and ratio 16:9, the height is 300 * 9 / 16 =
            // 168.
            val height = width * ratioHeight / ratioWidth

            super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        } else {
            // A zero or negative ratio part falls back to the normal measure.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

}
