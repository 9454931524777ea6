/*
 * Builds a reusable card for the statistics screen entirely in code: a vertical stack of a header
 * bar, a hidden no-data message and an empty FrameLayout that subclasses fill with their own
 * views. Subclasses supply the header title, header detail and no-data strings through three
 * abstract methods that the constructor reads once at its end, so later text changes must go
 * through the exposed TextViews. Callers can append extra header controls with addViewToTopBar.
 */
package com.renvinia.android.statistics

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.renvinia.CLZUtils
import com.renvinia.R

abstract class StatisticsCell : LinearLayout {

    val topBar: LinearLayout
    val topBarTitleTextView: TextView
    val topBarDetailTextView: TextView
    val contentView: FrameLayout
    val noDataTextView: TextView

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(context, attrs, defStyle) {
        orientation = VERTICAL

        topBar = LinearLayout(getContext())
        topBar.orientation = HORIZONTAL
        topBar.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        addView(topBar)

        topBarTitleTextView = TextView(getContext())
        // Width 0 with weight 1 makes the title take all header space left after the detail text
        // and any views added later, pushing those to the right edge.
        val topBarTitleParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT)
        topBarTitleParams.weight = 1f
        topBarTitleParams.leftMargin = CLZUtils.convertDpToPixel(16)
        topBarTitleParams.topMargin = CLZUtils.convertDpToPixel(4)
        topBarTitleParams.bottomMargin = CLZUtils.convertDpToPixel(4)
        topBarTitleTextView.layoutParams = topBarTitleParams
        topBar.addView(topBarTitleTextView)

        topBarDetailTextView = TextView(getContext())
        val detailTextViewParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        detailTextViewParams.rightMargin = CLZUtils.convertDpToPixel(8)
        detailTextViewParams.gravity = Gravity.CENTER_VERTICAL
        topBarDetailTextView.layoutParams = detailTextViewParams
        topBar.addView(topBarDetailTextView)

        noDataTextView = TextView(getContext())
        val noDataTextViewParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        noDataTextViewParams.leftMargin = CLZUtils.convertDpToPixel(8)
        noDataTextViewParams.topMargin = CLZUtils.convertDpToPixel(4)
        noDataTextViewParams.bottomMargin = CLZUtils.convertDpToPixel(4)
        noDataTextView.layoutParams = noDataTextViewParams
        // Starts hidden; subclasses show it when they have nothing to display.
        noDataTextView.visibility = GONE
        addView(noDataTextView)

        contentView = FrameLayout(getContext())
        contentView.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

        addView(contentView)

        // The cell and its header both get the same half-transparent black, so the header, drawn
        // over the cell background, appears darker.
        this.setBackgroundColor(Color.argb(128, 0, 0, 0))
        topBar.setBackgroundColor(Color.argb(128, 0, 0, 0))

        topBarTitleTextView.setTypeface(null, Typeface.BOLD)
        // The size is in dp rather than sp, so the title does not follow the system font scale.
        topBarTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)

        topBarTitleTextView.setTextColor(context.getColor(R.color.white))
        topBarDetailTextView.setTextColor(context.getColor(R.color.white))
        noDataTextView.setTextColor(context.getColor(R.color.white))

        // These abstract calls run during the base constructor, before a subclass's own property
        // initializers, so overrides must not read subclass fields.
        topBarTitleTextView.text = topBarTitleText()
        topBarDetailTextView.text = topBarDetailText()
        noDataTextView.text = noDataTextText()
    }

    /**
     * Each view is appended after the detail text with the same 8dp right margin and vertical
     * centering, so every call adds one more item at the header's end.
     */
    fun addViewToTopBar(view: View) {
        val params = LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        params.rightMargin = CLZUtils.convertDpToPixel(8)
        params.gravity = Gravity.CENTER_VERTICAL
        view.layoutParams = params
        topBar.addView(view)
    }

    abstract fun topBarTitleText(): String
    abstract fun topBarDetailText(): String?
    abstract fun noDataTextText(): String?
}
