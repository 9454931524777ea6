/*
 * A statistics cell that lists comics as ranked rows in the order it is given them. setComics
 * rebuilds a vertical LinearLayout inside the cell's contentView. For each comic it binds a new
 * ComicValueViewHolder with the comic's fields and the preferences, then adds a one-dp divider
 * between rows. It shows the inherited no-data text only when the list is empty.
 */
package com.renvinia.android.statistics

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.renvinia.CLZUtils
import com.renvinia.android.ComicPrefs
import com.renvinia.android.entity.Comic
import com.renvinia.android.util.PriceStringUtils
import com.renvinia.javamobile.android.comics.R

class MostValuableView : StatisticsCell {
    /**
     * This initializer runs before each constructor body, so the layout already exists when init()
     * adds it to contentView.
     */
    val linearLayout = LinearLayout(getContext())

    constructor(context: Context) : super(context) {
        this.init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        this.init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        this.init()
    }

    private fun init() {
        val linearLayoutLp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        linearLayout.layoutParams = linearLayoutLp
        linearLayout.orientation = LinearLayout.VERTICAL
        this.contentView.addView(linearLayout)
    }

    override fun noDataTextText(): String {
        return "no value information available"
    }

    fun setComics(comics: List<Comic>, comicPrefs: ComicPrefs) {
        // Clearing first lets repeated calls replace the rows instead of appending to them.
        linearLayout.removeAllViews()

        var index = 0
        for (comic in comics) {
            // A new holder is inflated for every comic on every call; none is reused.
            val viewHolder = ComicValueViewHolder.getNewViewHolder(getContext(), linearLayout)

            val title = comic.seriesString
            val issueNumber = comic.fullIssueNumber
            val coverSmallImagePath = comic.displayImagePath
            val slabToUseHighest = comic.isSlabbed
            val gradeToUseHighest = comic.grade
            // Decimal values are converted to cents before binding; the same conversion is applied
            // to the CovrPrice value.
            val priceHighest = PriceStringUtils.getCentsForDecimal(comic.currentValueDecimal)
            val slabToUseLowest = comic.isSlabbedFromCovrPrice
            val gradeToUseLowest = comic.gradeFromCovrPrice
            val priceLowest = PriceStringUtils.getCentsForDecimal(comic.valueFromCovrPriceDecimal)
            val debugCurrencyCode = comicPrefs.currentClzCurrency
            val isStale = comic.isStaleFromCovrPrice
            // A comic counts as available only when its CovrPrice id is positive; 0 or a negative
            // id gives false.
            val available = comic.idFromCovrPriceInt > 0
            val slabLabel = comic.slabLabel
            val variantDescription: String? = comic.variantDescriptionString

            // The rank starts at 1, so the third comic in the list is shown as 3.
            viewHolder.bind(
                index + 1,
                title,
                issueNumber,
                coverSmallImagePath,
                slabToUseHighest,
                gradeToUseHighest,
                priceHighest,
                slabToUseLowest,
                gradeToUseLowest,
                priceLowest,
                debugCurrencyCode,
                isStale,
                available,
                slabLabel,
                comicPrefs,
                variantDescription
            )

            // Every row has the fixed statisticsCoverSizeHeight, whatever its content.
            val lp = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, resources.getDimensionPixelSize(R.dimen.statisticsCoverSizeHeight)
            )
            viewHolder.itemView.layoutParams = lp

            linearLayout.addView(viewHolder.itemView)

            // This is an identity check against the last element, so any other position holding
            // that same Comic object also gets no divider; an empty list never reaches this point.
            if (comic !== comics.lastOrNull()) {
                val separatorView = View(getContext())
                val separatorLp = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    CLZUtils.convertDpToPixel(1)
                )
                separatorView.layoutParams = separatorLp
                separatorView.setBackgroundResource(com.renvinia.R.drawable.list_divider_dark)
                linearLayout.addView(separatorView)
            }

            index++
        }

        // An empty list leaves the layout empty and shows the no-data text instead.
        if (!comics.isEmpty()) {
            this.noDataTextView.visibility = View.GONE
        } else {
            this.noDataTextView.visibility = View.VISIBLE
        }
    }

    override fun topBarDetailText(): String {
        return "tap to show all"
    }

    override fun topBarTitleText(): String {
        return "Most valuable comics"
    }

    companion object {
        const val STATISTIC_TITLE: String = "Most valuable comics"
    }
}
