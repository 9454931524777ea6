/*
 * Shows the search results for one scanned barcode as a strip of comic issue cards, above a
 * details pane hosted as a child fragment. The base class drives the list. This class creates the
 * cell holders and fills each card with cover, series, issue number, date, edition and collection
 * status. Tapping a card sends its result to the details fragment and records it as
 * chosenSearchResult. All cells are then restyled, so only the chosen card shows bold,
 * full-contrast text. Fragment results raised by the details fragment are passed on unchanged to
 * this fragment's parent.
 */
package com.renvinia.android.add.bybarcode

import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import com.renvinia.CLZUtils
import com.renvinia.R
import com.renvinia.android.CLZApplicationComics
import com.renvinia.android.CLZStringUtilsKt
import com.renvinia.android.ComicPrefs
import com.renvinia.android.CoreSearchResult
import com.renvinia.android.CoreSearchResultComics
import com.renvinia.android.add.ComicSearchResultFragment
import com.renvinia.android.add.SingleBarcodeResultsFragment
import com.renvinia.android.database.ComicDatabase
import com.renvinia.android.edit.EditPrefillValues
import com.renvinia.android.edit.EditPrefillValuesComics
import com.renvinia.android.enums.CollectionStatus
import com.renvinia.android.util.ResourceHelper
import com.renvinia.android.view.IssueNumberTextView
import com.squareup.picasso.Picasso

class SingleBarcodeSearchResultsFragmentComic : SingleBarcodeResultsFragment() {

    /**
     * Scoped to the host activity, so any fragment of that activity that requests this view model
     * type receives this same instance.
     */
    private val searchResultFragmentSharedViewModel by activityViewModels<ComicSearchResultFragment.SharedViewModel>()

    //region Details
    private lateinit var comicResultFragment: ComicSearchResultFragment
    //endregion

    private val database: ComicDatabase = CLZApplicationComics.instance!!.database

    /**
     * Read again on every bind, so the collection status and theme tint follow the current
     * collection and theme.
     */
    private val prefs: ComicPrefs = CLZApplicationComics.instance!!.prefs

    override val forceSingleResultMode: Boolean = false

    /**
     * Computed once when the fragment is constructed. It is returned unchanged by
     * getSearchResultsRecyclerViewHeight.
     */
    private val searchResultsRecyclerViewHeight: Int = CLZUtils.convertDpToPixel(240) // 240 dp

    override fun getNewSearchResultViewHolder(parent: ViewGroup): SearchResultViewHolder {
        // The cell is inflated against the parent to get its layout params, but attachToRoot is
        // false because the RecyclerView attaches the view itself.
        val cell = LayoutInflater.from(parent.context).inflate(com.renvinia.javamobile.android.comics.R.layout.add_issue_thumb_cell_findimage_new, parent, false)
        return CardIssueViewHolder(cell)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // After recreation the child fragment manager restores the details fragment under this
        // tag, so it is looked up first to avoid adding a second one.
        var fragment = childFragmentManager.findFragmentByTag(DETAILS_FRAGMENT_TAG) as? ComicSearchResultFragment
        if (fragment == null) {
            fragment = ComicSearchResultFragment()
            val transaction = childFragmentManager.beginTransaction()
            transaction.add(R.id.detailsFrameLayout, fragment, DETAILS_FRAGMENT_TAG)
            // commitNow runs the add synchronously, so the fragment is in place before the field
            // and listener are set below.
            transaction.commitNow()
        }
        comicResultFragment = fragment
        // The listener is set on both paths because the fragment restored from the tag does not
        // carry it over.
        fragment.setListener(detailListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        searchResultFragmentSharedViewModel.setShouldShowSeriesLink(true)

        // The listener is bound to viewLifecycleOwner, so it is removed when the view is
        // destroyed. While it is registered, each details result goes to the parent under the same
        // key.
        childFragmentManager.setFragmentResultListener(ComicSearchResultFragment.RESULT_KEY, viewLifecycleOwner) { requestKey, result ->
            parentFragmentManager.setFragmentResult(requestKey, result)
        }
    }

    override fun getEditPrefillWithBarcode(barcode: String): EditPrefillValues {
        // The prefill carries the scanned barcode with an empty first value.
        return EditPrefillValuesComics("", barcode)
    }

    override fun setSearchResultToDetails(searchResult: CoreSearchResult) {
        // Expects a comic result; any other CoreSearchResult subtype fails the cast with a
        // ClassCastException.
        comicResultFragment.setSearchResult(searchResult as CoreSearchResultComics)
    }

    override fun getSearchResultsRecyclerViewHeight(): Int {
        return searchResultsRecyclerViewHeight
    }

    override fun bindSearchResultViewHolder(holder: SearchResultViewHolder, searchResult: CoreSearchResult) {
        val cardIssueViewHolder = holder as CardIssueViewHolder
        val comicResult = searchResult as CoreSearchResultComics

        cardIssueViewHolder.setSearchResult(comicResult)

        cardIssueViewHolder.issueNumberTextView.text = comicResult.fullIssueNumber
        cardIssueViewHolder.dateTextView.text = CLZStringUtilsKt.getTwoLinePrettyDate(comicResult.issueDateYear, comicResult.issueDateMonth, comicResult.issueDateDay)
        cardIssueViewHolder.issueInfoTextView.text = comicResult.getIssueEdition()

        // This order keeps the details pane and chosenSearchResult in step. Then every visible
        // cell is restyled, and then this cell.
        cardIssueViewHolder.itemView.setOnClickListener {
            comicResultFragment.setSearchResult(comicResult)
            chosenSearchResult = comicResult
            updateCellSelectionBackgrounds()
            cardIssueViewHolder.updateBackgroundForSelection()
        }

        // Holders are recycled, so the old image is cleared and its pending Picasso request
        // cancelled. Otherwise a slow load could land in the wrong cell.
        cardIssueViewHolder.imageView.setImageResource(0)
        val url = comicResult.coverMedium2x
        Picasso.get().cancelRequest(cardIssueViewHolder.imageView)
        // A null or empty cover URL falls back to the bundled placeholder cover.
        if (url != null && !TextUtils.isEmpty(url)) {
            Picasso.get().load(url).into(cardIssueViewHolder.imageView, null)
        } else {
            Picasso.get().load(R.drawable.cover_placeholder_large).into(cardIssueViewHolder.imageView, null)
        }

        cardIssueViewHolder.topTextView.visibility = View.VISIBLE
        cardIssueViewHolder.topTextView.text = comicResult.seriesTitle

        val collectionHash = prefs.currentCollectionHash
        // The status is checked against the current collection hash and drawn as the issue
        // number's background color.
        val collectionStatus: CollectionStatus = comicResult.getExistsStatus(database, true, collectionHash)
        cardIssueViewHolder.issueNumberTextView.setColorsCollectionStatusBackground(prefs.currentTheme.themeTint, collectionStatus)

        // Called last so that a recycled holder matches the current chosenSearchResult rather than
        // its previous item.
        cardIssueViewHolder.updateBackgroundForSelection()
    }

    inner class CardIssueViewHolder(itemView: View) : SearchResultViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(com.renvinia.javamobile.android.comics.R.id.imageView)
        val topTextView: TextView = itemView.findViewById(com.renvinia.javamobile.android.comics.R.id.topTextView)
        val issueNumberTextView: IssueNumberTextView = itemView.findViewById(com.renvinia.javamobile.android.comics.R.id.issueNumberTextView)
        val dateTextView: TextView = itemView.findViewById(com.renvinia.javamobile.android.comics.R.id.dateTextView)
        val issueInfoTextView: TextView = itemView.findViewById(com.renvinia.javamobile.android.comics.R.id.issueInfoTextView)

        override fun updateBackgroundForSelection() {
            super.updateBackgroundForSelection()

            // Compares with ==, which calls equals, so an equal result object also counts as
            // chosen.
            val isChosen = searchResult == chosenSearchResult
            val textColor: Int
            if (isChosen) {
                topTextView.typeface = Typeface.DEFAULT_BOLD
                textColor = ResourceHelper.getColorForAttr(itemView.context, android.R.attr.textColorPrimary)
                issueNumberTextView.alpha = 1.0f
            } else {
                topTextView.typeface = Typeface.DEFAULT
                textColor = ResourceHelper.getColorForAttr(itemView.context, R.attr.themedInactiveCardViewCellTextColor)
                // The unchosen style uses the theme's inactive text color and dims the issue
                // number to 70 percent. The chosen style uses bold, the primary text color and
                // full opacity.
                issueNumberTextView.alpha = 0.7f
            }
            topTextView.setTextColor(textColor)
            dateTextView.setTextColor(textColor)
            issueInfoTextView.setTextColor(textColor)
        }
    }

    companion object {
        /**
         * The tag under which onCreate adds the details fragment and later finds it again after
         * recreation.
         */
        private const val DETAILS_FRAGMENT_TAG = "FRAGMENT_TAG_DETAILS"
    }
}
