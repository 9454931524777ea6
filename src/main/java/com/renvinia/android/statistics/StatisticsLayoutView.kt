/*
 * Lays out a list of statistics views either as a single column or, when the view is at least
 * 600dp wide, as rows of two equal-width columns. Assigning contentViews or doubleColumnViews
 * rebuilds the layout at once from the current measured width, so the result depends on whether
 * the view has been measured yet. Horizontal row containers are tracked so the next rebuild can
 * detach every child before re-adding it.
 */
package com.renvinia.android.statistics

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.renvinia.CLZUtils

class StatisticsLayoutView : LinearLayout {

    /**
     * Row containers built in double-column mode; emptying them in clearLayout frees the child
     * views, which can have only one parent at a time.
     */
    private val supportLinearLayouts = mutableListOf<LinearLayout>()

    /**
     * A single instance, reused to fill the empty second cell when the item count is odd.
     */
    private val fillerView: View = View(context)

    var contentViews: List<View>? = null
        set(value) {
            field = value
            changeLayout()
        }

    var doubleColumnViews: List<View>? = null
        set(value) {
            field = value
            changeLayout()
        }

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init()
    }

    private fun init() {
        orientation = VERTICAL
    }

    private fun changeLayout() {
        // measuredWidth is 0 before the first measure pass, which selects the single-column
        // branch.
        val myWidth = CLZUtils.convertPixelsToDp(measuredWidth.toFloat())

        clearLayout()

        if (myWidth >= DOUBLE_COLUMN_THRESHOLD_DP) {
            val views = doubleColumnViews ?: contentViews
            // Adding 1 before halving rounds up: 5 views give 6/2 = 3 rows, the last holding only
            // view 4; 4 views give 2 rows; no views give 0 rows.
            val count = (views?.size ?: 0) + 1
            val numberOfRows = count / 2

            for (row in 0..<numberOfRows) {
                val v1 = views?.getOrNull((row * 2))
                // A 4dp margin on each inner edge makes an 8dp gap between the two columns.
                val v1Params = LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
                v1Params.rightMargin = CLZUtils.convertDpToPixel(4)
                v1?.setLayoutParams(v1Params)

                val v2 = views?.getOrNull((row * 2) + 1)
                val v2Params = LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
                v2Params.weight = 1f
                v2Params.leftMargin = CLZUtils.convertDpToPixel(4)
                v2?.setLayoutParams(v2Params)

                val linearLayout = LinearLayout(context)
                linearLayout.orientation = HORIZONTAL
                val llParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                if (row != 0) {
                    llParams.topMargin = CLZUtils.convertDpToPixel(8)
                }
                linearLayout.setLayoutParams(llParams)
                if (v1 != null) {
                    linearLayout.addView(v1)
                }
                if (v2 != null) {
                    linearLayout.addView(v2)
                }
                if (v1 != null && v2 == null) {
                    // do magic filler view
                    fillerView.setLayoutParams(v2Params)
                    linearLayout.addView(fillerView)
                }

                addView(linearLayout)
                supportLinearLayouts.add(linearLayout)
            }
        } else {
            for (view in contentViews ?: listOf()) {
                val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                // Every view except the first gets an 8dp top margin; unlike the double-column
                // branch, which reads doubleColumnViews first, this branch uses only contentViews.
                if (view != contentViews?.firstOrNull()) {
                    params.topMargin = CLZUtils.convertDpToPixel(8)
                }
                view.setLayoutParams(params)
                addView(view)
            }
        }
    }

    private fun clearLayout() {
        for (linearLayout in supportLinearLayouts) {
            linearLayout.removeAllViews()
        }
        supportLinearLayouts.clear()
        this.removeAllViews()
    }

    companion object {
        const val DOUBLE_COLUMN_THRESHOLD_DP = 600f
    }
}
