/*
 * Shows a titled statistics cell listing comics, one fixed-height row each, with a numbered
 * position, series, issue number, cover image path, localized date added and variant description,
 * separated by thin dividers. StatisticsCell supplies the frame, title and empty-message views;
 * this class places a vertical list inside its content area and rebuilds that list whole on every
 * setComics call.
 */
package com.renvinia.android.statistics

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.renvinia.CLZStringUtils
import com.renvinia.CLZUtils
import com.renvinia.android.ComicPrefs
import com.renvinia.android.entity.Comic
import com.renvinia.android.util.CLZCurrency
import com.renvinia.javamobile.android.comics.R
import java.util.Date

internal class RecentPurchasesView : StatisticsCell {

    /**
     * Created in the property initializer, so it already exists when any of the secondary
     * constructors runs init() and adds it to contentView.
     */
    val linearLayout: LinearLayout = LinearLayout(getContext())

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
        val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        linearLayout.setLayoutParams(params)
        linearLayout.setOrientation(LinearLayout.VERTICAL)

        contentView.addView(linearLayout)
    }

    /**
     * The three text overrides return constants because StatisticsCell calls them from its own
     * constructor, before this class's properties are initialized.
     */
    override fun topBarTitleText(): String {
        return STATISTIC_TITLE
    }

    override fun topBarDetailText(): String {
        return "tap to show all"
    }

    override fun noDataTextText(): String {
        return "No comics in collection"
    }

    /**
     * Removing all rows first makes repeated calls replace the list rather than append to it; an
     * empty list leaves only the visible no-data message. The counter is 1-based, so the first
     * comic is bound as number 1.
     */
    fun setComics(comics: List<Comic>, currency: CLZCurrency, comicPrefs: ComicPrefs) {
        if (comics.isNotEmpty()) {
            noDataTextView.visibility = View.GONE
        } else {
            noDataTextView.visibility = View.VISIBLE
        }

        linearLayout.removeAllViews()

        var counter = 0

        for (comic in comics) {
            counter++

            val dateAdded = comic.dateAdded
            // dateAdded is treated as seconds and multiplied by 1000 because Date takes
            // milliseconds, e.g. 1000000 becomes 1000000000 ms.
            val addedDate = CLZStringUtils.localizedDate(Date(dateAdded * 1000), true)

            val viewHolder = ComicDateViewHolder.getNewViewHolder(getContext(), linearLayout)
            viewHolder.itemView.setLayoutParams(LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, resources.getDimensionPixelSize(R.dimen.statisticsCoverSizeHeight)))
            viewHolder.bind(counter,
                            comic.seriesString,
                            comic.fullIssueNumber,
                            comic.displayImagePath,
                            addedDate,
                            comic.variantDescriptionString)

            linearLayout.addView(viewHolder.itemView)

            // Comparing by identity with the last element puts a divider between rows but none
            // after the final one, so 3 comics get 2 dividers.
            if (comic !== comics.lastOrNull()) {
                val viewLine = View(getContext())
                viewLine.setLayoutParams(LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CLZUtils.convertDpToPixel(1)))
                viewLine.setBackgroundResource(com.renvinia.R.drawable.list_divider_dark)
                linearLayout.addView(viewLine)
            }
        }
    }

    companion object {

        const val STATISTIC_TITLE: String = "Most recent additions"
    }

}
