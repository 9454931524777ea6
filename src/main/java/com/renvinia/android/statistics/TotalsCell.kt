/*
 * Builds a statistics card with up to three lines of text: how many comics are in how many series,
 * how many comics are signed, and how many are key comics. Every constructor calls init, which
 * inflates the totals layout into the inherited contentView and keeps the three TextViews.
 * setStatisticsHelper must run after construction. It rebuilds each line from the helper's counts,
 * with each number in bold, and hides any line whose count is zero.
 */
package com.renvinia.android.statistics

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.renvinia.android.ComicPrefs
import com.renvinia.javamobile.android.comics.R

/**
 * Summary card that shows collection counts as bold-number sentences; the three lines it can show
 * are listed below.
 */
class TotalsCell : StatisticsCell {

    // we need 3 layouts showing the following information
    // - total X comics in Y series
    // - total X signed comics
    // - total X key comics

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, set: AttributeSet?) : super(context, set) {
        init()
    }

    constructor(context: Context, set: AttributeSet?, i: Int) : super(context, set, i) {
        init()
    }

    /**
     * Set only in init, which every constructor calls, so these lateinit fields are ready before
     * setStatisticsHelper can run.
     */
    private lateinit var totalsContent : View
    private lateinit var totalComicsTextView : TextView
    private lateinit var signedTextView : TextView
    private lateinit var keyInfoTextView : TextView

    private fun init() {
        // The layout is inflated with this view as parent so its layout params resolve, but it is
        // not attached here because it belongs inside contentView, where it is added below.
        totalsContent = LayoutInflater.from(context).inflate(R.layout.statistics_totals, this, false)

        totalComicsTextView = totalsContent.findViewById(R.id.totalsTextView)
        signedTextView = totalsContent.findViewById(R.id.signedTextView)
        keyInfoTextView = totalsContent.findViewById(R.id.keyInfoTextView)

        contentView.addView(totalsContent)
    }

    override fun topBarTitleText() = "Totals"
    override fun topBarDetailText() = ""
    override fun noDataTextText() = ""

    /**
     * Each line is rebuilt from scratch on every call, and each branch sets visibility both ways,
     * so a line hidden on an earlier call can come back. For example, a zero count earlier and a
     * positive count now makes the line visible again.
     */
    fun setStatisticsHelper(statisticsHelper: ComicStatisticsHelper, prefs: ComicPrefs) {
        // Example: 1 comic in 3 series gives "1 comic in 3 series", with 1 and 3 in bold. A count
        // of 0 hides the line instead of showing "0 comics".
        if (statisticsHelper.totalComics > 0) {
            val totalComics = statisticsHelper.totalComics
            val totalSeries = statisticsHelper.totalSeries

            val info = SpannableStringBuilder()

            val comicsStart = info.length
            info.append(totalComics.toString() + "")
            // SPAN_INCLUSIVE_EXCLUSIVE leaves text appended at the span's end outside the bold, so
            // the " comic" that follows stays in the normal weight.
            info.setSpan(StyleSpan(Typeface.BOLD), comicsStart, info.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

            info.append(" comic")
            // Only the singular count of 1 drops the plural "s". Zero never reaches this branch.
            if (totalComics != 1) {
                info.append("s")
            }
            info.append(" in ")

            val seriesStart = info.length
            info.append(totalSeries.toString() + "")
            info.setSpan(StyleSpan(Typeface.BOLD), seriesStart, info.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

            info.append(" series")

            totalComicsTextView.text = info
            totalComicsTextView.visibility = View.VISIBLE
        } else {
            totalComicsTextView.visibility = View.GONE
        }

        // Example: 2 signed comics gives "2 signed comics". When there are none, the line is
        // hidden.
        if (statisticsHelper.numberOfSignedComics > 0) {
            val info = SpannableStringBuilder()

            if (statisticsHelper.numberOfSignedComics > 0) {
                val signedStart = info.length
                info.append(statisticsHelper.numberOfSignedComics.toString() + "")
                info.setSpan(StyleSpan(Typeface.BOLD), signedStart, info.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

                info.append(" signed comic")
                if (statisticsHelper.numberOfSignedComics != 1) {
                    info.append("s")
                }
            }

            signedTextView.text = info
            signedTextView.visibility = View.VISIBLE
        } else {
            signedTextView.visibility = View.GONE
        }

        // Minor and major keys are added together for the headline count. The parenthesised part
        // after it breaks that sum down again.
        val numberOfKeyComics = statisticsHelper.numberOfMinorKeys + statisticsHelper.numberOfMajorKeys
        if (numberOfKeyComics > 0) {
            val info = SpannableStringBuilder()

            val keysStart = info.length
            info.append(numberOfKeyComics.toString() + "")
            info.setSpan(StyleSpan(Typeface.BOLD), keysStart, info.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

            info.append(" key comic")
            if (numberOfKeyComics != 1) {
                info.append("s")
            }
            if (statisticsHelper.numberOfMinorKeys > 0 || statisticsHelper.numberOfMajorKeys > 0) {
                info.append(" (")
                // Example: 3 major and 1 minor give "4 key comics (3 major / 1 minor)". Major is
                // always listed before minor.
                if (statisticsHelper.numberOfMinorKeys > 0 && statisticsHelper.numberOfMajorKeys > 0) {
                    val majorStart = info.length
                    info.append(statisticsHelper.numberOfMajorKeys.toString() + "")
                    info.setSpan(StyleSpan(Typeface.BOLD), majorStart, info.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

                    info.append(" major / ")

                    val minorStart = info.length
                    info.append(statisticsHelper.numberOfMinorKeys.toString() + "")
                    info.setSpan(StyleSpan(Typeface.BOLD), minorStart, info.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

                    info.append(" minor")
                } else if (statisticsHelper.numberOfMinorKeys > 0) {
                    val minorStart = info.length
                    info.append(statisticsHelper.numberOfMinorKeys.toString() + "")
                    info.setSpan(StyleSpan(Typeface.BOLD), minorStart, info.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

                    info.append(" minor")
                } else if (statisticsHelper.numberOfMajorKeys > 0) {
                    val majorStart = info.length
                    info.append(statisticsHelper.numberOfMajorKeys.toString() + "")
                    info.setSpan(StyleSpan(Typeface.BOLD), majorStart, info.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

                    info.append(" major")
                }
                info.append(")")
            }

            keyInfoTextView.text = info
            keyInfoTextView.visibility = View.VISIBLE
        } else {
            keyInfoTextView.visibility = View.GONE
        }
    }
}
