/*
 * Builds a statistics card of money totals: total value, purchase price, cover price and sale
 * price. Each amount is formatted in the user's current currency from ComicPrefs and comes with
 * the count of comics it is based on. The init block inflates the value layout into contentView
 * and adds a white-tinted logo to the top bar. setStatisticsHelper then fills or hides each line,
 * records which lines are shown, and uses those flags to decide whether the spacing view appears.
 */
package com.renvinia.android.statistics

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.renvinia.android.ComicPrefs
import com.renvinia.android.util.PriceStringUtils
import com.renvinia.javamobile.android.comics.R

class ValueTotalsCell @JvmOverloads constructor(context: Context, set: AttributeSet? = null) : StatisticsCell(context, set) {
    private val totalsContent : View
    private val totalValueTextView: TextView
    private val purchasePriceTextView: TextView
    private val coverPriceTextView: TextView
    private val soldPriceTextView: TextView
    private val spacingView : View

    /**
     * This block runs after the StatisticsCell constructor, so the inherited contentView and
     * addViewToTopBar are used only once the superclass is set up.
     */
    init {
        totalsContent = LayoutInflater.from(context).inflate(R.layout.statistics_totals_value, this, false)

        totalValueTextView = totalsContent.findViewById(R.id.totalValueTextView)
        purchasePriceTextView = totalsContent.findViewById(R.id.purchasePriceTextView)
        coverPriceTextView = totalsContent.findViewById(R.id.coverPriceTextView)
        soldPriceTextView = totalsContent.findViewById(R.id.soldPriceTextView)
        spacingView = totalsContent.findViewById(R.id.spacingView)
        contentView.addView(totalsContent)

        val imageView = ImageView(context)
        imageView.setImageResource(R.drawable.cp_logo_woordmerk16)
        // The tint paints the logo drawable solid white, whatever colours the drawable has.
        imageView.imageTintList = ColorStateList.valueOf(Color.WHITE)
        addViewToTopBar(imageView)
    }

    override fun topBarTitleText() = "Value Totals"
    override fun topBarDetailText() = ""
    override fun noDataTextText() = ""

    /**
     * The three flags record which lines are visible on this call. Cover price has no flag because
     * it plays no part in the spacing decision at the end.
     */
    fun setStatisticsHelper(statisticsHelper: ComicStatisticsHelper, prefs: ComicPrefs) {
        var valueShown = false
        var purchasePriceShown = false
        var priceSoldShown = false

        // A total value of zero or less hides the line.
        if (statisticsHelper.totalValue.totalValue > 0) {
            val info = SpannableStringBuilder()
            info.append("Total value: ")

            val visibleSpan = StyleSpan(Typeface.BOLD)
            val emphasizedStart = info.length
            // The amount is formatted by PriceStringUtils in the currency chosen in prefs. All
            // four price lines pass the same fixed option flags, so they are formatted alike.
            val totalValuePriceString = PriceStringUtils.toComicPriceStringWithCurrency(statisticsHelper.totalValue.totalValue,prefs.currentClzCurrency, true, true, false)
            info.append(totalValuePriceString)
            info.setSpan(visibleSpan, emphasizedStart, info.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            info.append(" based on ")

            val comicsStart = info.length
            info.append(statisticsHelper.totalValue.totalComics.toString() + "")
            // SPAN_INCLUSIVE_EXCLUSIVE keeps the bold from spreading into the " comic" text that
            // is appended right after.
            info.setSpan(StyleSpan(Typeface.BOLD), comicsStart, info.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

            info.append(" comic")
            // Example: 1 comic gives "based on 1 comic", and 4 comics give "based on 4 comics".
            if (statisticsHelper.totalValue.totalComics != 1) {
                info.append("s")
            }

            // The paid amount goes on a second line of the same TextView, and only when the paid
            // total for the valued comics is above zero. Otherwise the value line stays a single
            // line.
            if (statisticsHelper.totalPaidForValuedComics.totalValue > 0) {
                info.append("\n(paid: ")

                val paidSpan = StyleSpan(Typeface.BOLD)
                val paidStart = info.length
                val totalPriceString = PriceStringUtils.toComicPriceStringWithCurrency(statisticsHelper.totalPaidForValuedComics.totalValue,prefs.currentClzCurrency, true, true, false)
                info.append(totalPriceString)
                info.setSpan(paidSpan, paidStart, info.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                info.append(")")
            }
            totalValueTextView.text = info
            totalValueTextView.visibility = View.VISIBLE

            valueShown = true
        } else {
            totalValueTextView.visibility = View.GONE
        }

        // Same pattern as the value line, without the paid sub-line. The count shown is the one
        // stored with the purchase-price total, not the one from the value total.
        if (statisticsHelper.totalPurchasePrice.totalValue > 0) {
            val info = SpannableStringBuilder()
            info.append("Purchase price: ")

            val visibleSpan = StyleSpan(Typeface.BOLD)
            val emphasizedStart = info.length
            val totalValuePriceString = PriceStringUtils.toComicPriceStringWithCurrency(statisticsHelper.totalPurchasePrice.totalValue, prefs.currentClzCurrency, true, true, false)
            info.append(totalValuePriceString)
            info.setSpan(visibleSpan, emphasizedStart, info.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            info.append(" based on ")

            val comicsStart = info.length
            info.append(statisticsHelper.totalPurchasePrice.totalComics.toString() + "")
            info.setSpan(StyleSpan(Typeface.BOLD), comicsStart, info.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

            info.append(" comic")
            if (statisticsHelper.totalPurchasePrice.totalComics != 1) {
                info.append("s")
            }
            purchasePriceTextView.text = info
            purchasePriceTextView.visibility = View.VISIBLE

            purchasePriceShown = true
        } else {
            purchasePriceTextView.visibility = View.GONE
        }

        // Cover price is shown or hidden like the others, but it sets no flag, so it never affects
        // the spacing view.
        if (statisticsHelper.totalCoverPrice.totalValue > 0) {
            val info = SpannableStringBuilder()
            info.append("Cover price: ")

            val visibleSpan = StyleSpan(Typeface.BOLD)
            val emphasizedStart = info.length
            val totalValuePriceString = PriceStringUtils.toComicPriceStringWithCurrency(statisticsHelper.totalCoverPrice.totalValue, prefs.currentClzCurrency, true, true, false)
            info.append(totalValuePriceString)
            info.setSpan(visibleSpan, emphasizedStart, info.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            info.append(" based on ")

            val comicsStart = info.length
            info.append(statisticsHelper.totalCoverPrice.totalComics.toString() + "")
            info.setSpan(StyleSpan(Typeface.BOLD), comicsStart, info.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

            info.append(" comic")
            if (statisticsHelper.totalCoverPrice.totalComics != 1) {
                info.append("s")
            }
            coverPriceTextView.text = info
            coverPriceTextView.visibility = View.VISIBLE
        } else {
            coverPriceTextView.visibility = View.GONE
        }

        // The sold line is controlled by the total sold price rather than by a totalValue field,
        // and it has its own paid sub-line taken from the sold comics' purchase price.
        if (statisticsHelper.comicSoldStats.totalSoldPrice > 0) {
            val info = SpannableStringBuilder()
            info.append("Price Sold: ")

            val visibleSpan = StyleSpan(Typeface.BOLD)
            val emphasizedStart = info.length
            val totalValuePriceString = PriceStringUtils.toComicPriceStringWithCurrency(statisticsHelper.comicSoldStats.totalSoldPrice, prefs.currentClzCurrency, true, true, false)
            info.append(totalValuePriceString)
            info.setSpan(visibleSpan, emphasizedStart, info.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            info.append(" based on ")

            val comicsStart = info.length
            info.append(statisticsHelper.comicSoldStats.totalComics.toString() + "")
            info.setSpan(StyleSpan(Typeface.BOLD), comicsStart, info.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

            info.append(" comic")
            if (statisticsHelper.comicSoldStats.totalComics != 1) {
                info.append("s")
            }

            // The paid sub-line appears only when the sold comics' purchase price is above zero.
            if (statisticsHelper.comicSoldStats.totalPurchasePrice > 0) {
                info.append("\n(paid: ")

                val paidSpan = StyleSpan(Typeface.BOLD)
                val paidStart = info.length
                val totalPriceString = PriceStringUtils.toComicPriceStringWithCurrency(statisticsHelper.comicSoldStats.totalPurchasePrice, prefs.currentClzCurrency, true, true, false)
                info.append(totalPriceString)
                info.setSpan(paidSpan, paidStart, info.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                info.append(")")
            }
            soldPriceTextView.text = info
            soldPriceTextView.visibility = View.VISIBLE

            priceSoldShown = true
        } else {
            soldPriceTextView.visibility = View.GONE
        }

        // The spacer sits between the value line and the lines below it. It is shown only when the
        // value line and at least one of purchase or sold are visible. For example, value and
        // cover price alone leave it hidden, and value plus sold price show it.
        if (valueShown && (purchasePriceShown || priceSoldShown)) {
            spacingView.visibility = View.VISIBLE
        } else {
            spacingView.visibility = View.GONE
        }
    }
}
