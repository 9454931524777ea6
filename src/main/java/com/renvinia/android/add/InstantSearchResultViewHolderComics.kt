/*
 * Fills one row of the suggestion list or of the issue search through the same five views.
 * bindInstantSearchResult takes a series suggestion plus the typed query, bindIssueResult takes an
 * issue result, and newInstantSearchViewHolder inflates the row. Both binders set every view on
 * each call, writing an empty string for absent values and always handing the cover view to
 * Picasso, so a reused row keeps no text or cover from its previous item.
 */
package com.renvinia.android.add

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.renvinia.R
import com.renvinia.javamobile.android.comics.R as ComicsR
import com.renvinia.android.CLZStringUtilsKt.Companion.getSearchAsYouTypeHighlight
import com.renvinia.android.CoreSearchResultComics
import com.renvinia.android.search.InstantSearchResultComic
import com.squareup.picasso.Picasso

/**
 * Row of a series suggestion: cover thumb, title with the typed part highlighted, publisher,
 * period and number of issues.
 */
class InstantSearchResultViewHolderComics(view: View) : InstantSearchResultViewHolder(view) {
    private val titleTextView: TextView = view.findViewById(ComicsR.id.title)
    private val publisherTextView: TextView = view.findViewById(ComicsR.id.publisher)
    private val datePeriodTextView: TextView = view.findViewById(ComicsR.id.datePeriod)
    private val totalsTextView: TextView = view.findViewById(ComicsR.id.totals)
    /**
     * The cover uses the platform's icon id, while the text views use ids from the comics
     * resources.
     */
    private val coverImageView: ImageView = view.findViewById(android.R.id.icon)

    fun bindInstantSearchResult(result: InstantSearchResultComic, query: String) {
        val title = result.title ?: ""
        titleTextView.text = getSearchAsYouTypeHighlight(title, query)
        publisherTextView.text = result.publisher ?: ""
        datePeriodTextView.text = result.datePeriod ?: ""
        // A null or empty nrIssues leaves the view blank; a value such as 12 is shown as "12
        // issues".
        totalsTextView.text = if (result.nrIssues.isNullOrEmpty()) "" else "${result.nrIssues} issues"

        val coverUrl = result.coverURL
        // With no URL the placeholder itself is loaded through Picasso, so the request for the
        // row's previous cover is replaced too.
        if (coverUrl.isNullOrEmpty()) {
            Picasso.get().load(R.drawable.cover_placeholder_thumb).into(coverImageView)
        } else {
            Picasso.get().load(coverUrl).placeholder(R.drawable.cover_placeholder_thumb).into(coverImageView)
        }
    }

    /** The row of an issue of the catalogue's issue search: series title and number, publisher, cover date, variant. */
    fun bindIssueResult(result: CoreSearchResultComics) {
        // Series title and full issue number are joined by one space, e.g. "Title" and "12" give
        // "Title 12".
        titleTextView.text = "${result.seriesTitle} ${result.fullIssueNumber}"
        // publisherName wins; publisher is the fallback, then an empty string.
        publisherTextView.text = result.publisherName ?: result.publisher ?: ""
        datePeriodTextView.text = result.issueDate ?: ""
        // In an issue row the totals view holds the edition, not a count.
        totalsTextView.text = result.issueEdition ?: ""
        val coverUrl = result.thumbURLString
        if (coverUrl.isNullOrEmpty()) {
            Picasso.get().load(R.drawable.cover_placeholder_thumb).into(coverImageView)
        } else {
            Picasso.get().load(coverUrl).placeholder(R.drawable.cover_placeholder_thumb).into(coverImageView)
        }
    }

    companion object {
        @JvmStatic
        fun newInstantSearchViewHolder(parent: ViewGroup): InstantSearchResultViewHolderComics {
            // Inflated with attachToRoot false: the RecyclerView adds the row itself, while parent
            // still supplies the layout params.
            val view = LayoutInflater.from(parent.context)
                .inflate(ComicsR.layout.instant_search_item, parent, false)
            return InstantSearchResultViewHolderComics(view)
        }
    }
}
