/*
 * Shows comic issue search results in a FlexibleAdapter list, with one row per result and a
 * separate "can't find" row. getFlexibleItemsForCoreItems wraps each result in an IssueItem, and
 * getNewCantFindItem supplies the fallback row. Both item kinds build their view holders through
 * one shared factory instance each. IssueViewHolder.bind fills the row's fixed content: thumbnail,
 * titles, date, cover click and key badge. updateExists recolors the issue number by collection
 * status and fills the value range from the injected database, prefs and currency manager.
 */
package com.renvinia.android.add

import android.content.res.ColorStateList
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import com.renvinia.CLZStringUtils
import com.renvinia.android.CLZApplicationComics
import com.renvinia.android.ComicPrefs
import com.renvinia.android.CoreSearchResultComics
import com.renvinia.android.database.ComicDatabase
import com.renvinia.android.edit.isNotNullOrBlank
import com.renvinia.android.enums.Key
import com.renvinia.android.util.PriceStringUtils
import com.renvinia.javamobile.android.comics.R
import com.google.inject.Inject
import com.squareup.picasso.Picasso
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem

class CoreSearchResultsFragmentIssue : CoreSearchResultsFragment<CoreSearchResultComics>() {
    /**
     * Injected through Guice; updateExists uses it for currency lookup, so it must be set before
     * any row is bound.
     */
    @Inject private lateinit var clzApplicationComics: CLZApplicationComics
    @Inject private lateinit var database: ComicDatabase
    @Inject private lateinit var prefs: ComicPrefs

    /**
     * Shared by every IssueItem, so all issue rows create their holders through this single
     * factory.
     */
    private val issueViewHolderFactory = IssueViewHolderFactory()
    private val cantFindViewHolderIssueFactory = CantFindViewHolderIssueFactory()

    /**
     * Keeps the input order, one item per result, so an empty list gives an empty list; the
     * can't-find row is not added here.
     */
    override fun getFlexibleItemsForCoreItems(coreItems: MutableList<CoreSearchResultComics>): List<AbstractFlexibleItem<*>> {
        val flexItems: MutableList<AbstractFlexibleItem<*>> = mutableListOf()

        for (coreItem in coreItems) {
            val itemIssue = IssueItem(issueViewHolderFactory, coreItem)
            flexItems.add(itemIssue)
        }

        return flexItems
    }

    /**
     * Each call returns a new item, but all of them reuse the one factory field.
     */
    override fun getNewCantFindItem(): CantFindItem<out CantFindViewHolder> {
        return CantFindItemIssue(cantFindViewHolderIssueFactory)
    }

    //region Items
    private inner class IssueItem(vhFactory: ViewHolderFactory<IssueViewHolder>, searchResult: CoreSearchResultComics) : SingleItem<CoreSearchResultComics, IssueViewHolder>(vhFactory, searchResult) {
        /**
         * The layout must contain every view ID that IssueViewHolder looks up.
         */
        override fun getLayoutRes(): Int {
            return R.layout.add_issue_cell
        }
    }

    private inner class CantFindItemIssue(vhFactory: ViewHolderFactory<CantFindViewHolderIssue>) : CantFindItem<CantFindViewHolderIssue>(vhFactory) {
        override fun getLayoutRes(): Int {
            return R.layout.add_issue_cantfind
        }
    }
    //endregion

    //region ViewHolders
    private inner class IssueViewHolderFactory : ViewHolderFactory<IssueViewHolder>() {
        override fun getNewViewHolder(view: View, flexibleAdapter: FlexibleAdapter<*>): IssueViewHolder {
            return IssueViewHolder(view, flexibleAdapter)
        }
    }

    private inner class IssueViewHolder(view: View, adapter: FlexibleAdapter<*>) : SingleViewHolder<CoreSearchResultComics>(view, adapter) {
        /**
         * The views are looked up once per holder and reused each time a different result is bound
         * to it.
         */
        val thumbImageView = view.findViewById<ImageView>(R.id.thumb)
        val seriesTitleTextView = view.findViewById<TextView>(R.id.seriesTitleTextView)
        val issueNumberTextView = view.findViewById<TextView>(R.id.issueNumberTextView)
        val variantDescriptionEditText = view.findViewById<TextView>(R.id.variantDescriptionEditText)
        val dateEditText = view.findViewById<TextView>(R.id.dateEditText)
        val valueRangeTextView = view.findViewById<TextView>(R.id.valueRangeTextView)
        val isKeyImageView = view.findViewById<ImageView>(R.id.isKeyImageView)

        override fun updateExists(core: CoreSearchResultComics) {
            // The color stays at the default secondary text color unless the search result reports
            // an existence status for the current collection.
            var color = defaultSecondaryTextColor

            val status = core.getExistsStatus(database, true, prefs.currentCollectionHash)
            if (status != null) {
                color = childColorForExistStatus(status, defaultSecondaryTextColor)
            }

            issueNumberTextView.setBackgroundColor(color)

            // The range shows if either bound is positive, so min 0 and max 25 still prints both
            // formatted prices; both at zero clears the text, so a recycled row never shows the
            // previous result's range.
            if (core.minValue > 0 || core.maxValue > 0) {
                val currencyCode = core.valueCurrencyCode
                val currency = clzApplicationComics.currencyManager.getCurrencyForCode(currencyCode)
                val minPrice = PriceStringUtils.toPriceStringWithCurrencyNotNull(core.minValue, currency)
                val maxPrice = PriceStringUtils.toPriceStringWithCurrencyNotNull(core.maxValue, currency)
                valueRangeTextView.text = "$minPrice - $maxPrice"
            }
            else {
                valueRangeTextView.text = ""
            }
        }

        override fun bind(core: CoreSearchResultComics) {
            super.bind(core)
            // A null or empty URL loads only the placeholder drawable; otherwise the placeholder
            // shows until the remote thumbnail arrives.
            if (TextUtils.isEmpty(core.thumbURLString)) {
                Picasso.get().load(R.drawable.cover_placeholder_thumb).into(thumbImageView)
            } else {
                Picasso.get().load(core.thumbURLString).placeholder(R.drawable.cover_placeholder_thumb).into(thumbImageView)
            }

            seriesTitleTextView.text = core.seriesTitle
            issueNumberTextView.text = core.fullIssueNumber
            variantDescriptionEditText.text = core.issueEdition
            val date = CLZStringUtils.localizedDate(core.issueDateYear, core.issueDateMonth, core.issueDateDay, true)
            dateEditText.text = date

            // Holders are recycled, so the else branch must clear the listener and clickability,
            // or a row without a large cover would open the previous result's cover.
            if (core.coverLargeUrl.isNotNullOrBlank()) {
                val frag = this@CoreSearchResultsFragmentIssue
                val holder = this

                thumbImageView.setOnClickListener {
                    // The fragment's listener is read at click time, not at bind time, so a
                    // listener set or cleared after binding is respected.
                    if (frag.listener != null) {
                        frag.listener!!.shouldShowFullCover(frag, core.coverLargeUrl, holder.thumbImageView)
                    }
                }
            } else {
                thumbImageView.setOnClickListener(null)
                thumbImageView.isClickable = false
            }

            // A minor key gets a white-tinted icon on the minor badge, and a major key gets a
            // black-tinted icon on the yellow badge; any other key hides the badge entirely.
            if (core.key == Key.MINOR) {
                // tint color resource for the minor key badge
                ImageViewCompat.setImageTintList(isKeyImageView, ColorStateList.valueOf(ContextCompat.getColor(isKeyImageView.context, com.renvinia.R.color.white)))
                isKeyImageView.setBackgroundResource(com.renvinia.R.drawable.rounded_badge_minor_key)
                isKeyImageView.visibility = View.VISIBLE
            } else if (core.key == Key.MAJOR) {
                ImageViewCompat.setImageTintList(isKeyImageView, ColorStateList.valueOf(ContextCompat.getColor(isKeyImageView.context, com.renvinia.R.color.black)))
                isKeyImageView.setBackgroundResource(com.renvinia.R.drawable.rounded_badge_yellow)
                isKeyImageView.visibility = View.VISIBLE
            } else {
                isKeyImageView.visibility = View.GONE
            }
        }
    }

    private inner class CantFindViewHolderIssueFactory : ViewHolderFactory<CantFindViewHolderIssue>() {
        override fun getNewViewHolder(view: View, flexibleAdapter: FlexibleAdapter<*>): CantFindViewHolderIssue {
            return CantFindViewHolderIssue(view, flexibleAdapter)
        }
    }

    private inner class CantFindViewHolderIssue(view: View, adapter: FlexibleAdapter<*>) : CantFindViewHolder(view, adapter) {
        /**
         * Only this view is set here; the rest of the can't-find row is handled by
         * CantFindViewHolder.bind.
         */
        val topTextView = view.findViewById<TextView>(R.id.topTextView)

        override fun bind() {
            super.bind()
            // This fixed English text replaces whatever the layout or the superclass bind put in
            // topTextView.
            topTextView.text = "Not found? Add it manually"
        }
    }
    //endregion
}
