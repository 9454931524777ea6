/*
 * Shows a comic search result's details, adding a top bar with the series title, issue number and
 * back button, plus a cover backdrop above the inherited web view. Setting a result or resuming
 * refreshes the bar and the backdrop. Each refresh method returns early while the view is absent,
 * so onResume re-applies any state set before the view was created. The back button reports to an
 * optional NavigationListener, and cover links clicked in the web view open images full screen.
 */
package com.renvinia.android.add

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.renvinia.android.CoreSearchResultComics
import com.renvinia.android.fragment.AddAutoDetailFragment
import com.renvinia.javamobile.android.comics.R
import com.squareup.picasso.Picasso

class AddAutoDetailFragmentComic : AddAutoDetailFragment<CoreSearchResultComics>() {
    private lateinit var topBar: LinearLayout
    private lateinit var topBarSeparator: View
    private lateinit var backButton: ImageButton
    private lateinit var topBarTextView: TextView
    private lateinit var issueNumberTextView: TextView
    private lateinit var backdropImageView: ImageView

    var navigationListener: NavigationListener? = null

    /**
     * The setter applies the visibility at once when the view exists; otherwise onResume applies
     * it later.
     */
    var showBackButton = true
        set(value) {
            field = value
            updateBackButtonVisibility()
        }

    override fun setCoreSearchResult(coreSearchResult: CoreSearchResultComics?) {
        super.setCoreSearchResult(coreSearchResult)
        updateTopBarInfo()
        updateBackdrop()

        // Showing or hiding the web view needs the created view, and the !! throws if mWebView is
        // null.
        if (view == null) {
            return
        }

        if (coreSearchResult == null) {
            mWebView!!.visibility = View.GONE
        }
        else {
            mWebView!!.visibility = View.VISIBLE
        }
    }

    private fun updateTopBarInfo() {
        if (view == null) {
            return
        }

        val coreSearchResult = coreSearchResult

        if (coreSearchResult == null) {
            topBar.visibility = View.GONE
            topBarSeparator.visibility = View.GONE
        }
        else {
            topBar.visibility = View.VISIBLE
            topBarSeparator.visibility = View.VISIBLE
            // The safe calls are redundant here because the null case is handled above, so the
            // elvis fallback only covers null fields.
            topBarTextView.text = coreSearchResult?.seriesTitle ?: ""
            val issueNumber = coreSearchResult?.fullIssueNumber ?: ""
            issueNumberTextView.text = issueNumber
            // A result without a full issue number hides the label instead of leaving a blank gap
            // beside the title.
            if (issueNumber.isEmpty()) {
                issueNumberTextView.visibility = View.GONE
            }
            else {
                issueNumberTextView.visibility = View.VISIBLE
            }
        }
    }

    private fun updateBackButtonVisibility() {
        if (view == null) {
            return
        }

        if (showBackButton) {
            backButton.visibility = View.VISIBLE
        }
        else {
            backButton.visibility = View.GONE
        }
    }

    private fun updateBackdrop() {
        if (view == null) {
            return
        }

        // A null result or a null or empty cover URL clears the image with resource 0. Otherwise
        // Picasso loads the URL asynchronously and shows the placeholder meanwhile.
        val url = coreSearchResult?.coverMedium2x
        if (!url.isNullOrEmpty()) {
            Picasso.get().load(url).placeholder(R.drawable.cover_placeholder_thumb).into(backdropImageView)
        }
        else {
            backdropImageView.setImageResource(0)
        }
    }

    override fun getLayoutResourceId(): Int {
        return R.layout.fragment_addauto_details_with_nav_bar
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A click listener makes the root clickable, so taps on empty areas are consumed here
        // instead of reaching views underneath.
        view.setOnClickListener {
            // ignore
        }

        // The web view starts hidden and is shown only when setCoreSearchResult receives a
        // non-null result.
        mWebView!!.visibility = View.GONE

        topBar = view.findViewById<LinearLayout>(R.id.topBar)
        topBarSeparator = view.findViewById(com.renvinia.R.id.topBarSeparator)
        backButton = view.findViewById<ImageButton>(R.id.backButton)
        topBarTextView = view.findViewById<TextView>(R.id.topBarTextView)
        issueNumberTextView = view.findViewById<TextView>(R.id.issueNumberTextView)
        backdropImageView = view.findViewById(com.renvinia.R.id.backdropImageView)

        backButton.setOnClickListener {
            navigationListener?.onBackButtonPushed(this)
        }
    }

    override fun onResume() {
        super.onResume()

        updateTopBarInfo()
        updateBackButtonVisibility()
        updateBackdrop()
    }

    override fun handleLinkUrl(url: String): Boolean {
        // The parent's handler gets the first chance. Only unclaimed URLs are matched against the
        // three cover markers below.
        if (super.handleLinkUrl(url)) {
            return true
        }

        if (url.contains("://front.html")) {
            // The !! throws if no result is set when a cover link is clicked.
            showImageFullScreen(coreSearchResult!!.frontCoverUrl)
            return true
        }
        if (url.contains("://back.html")) {
            showImageFullScreen(coreSearchResult!!.backCoverUrl)
            return true
        }
        if (url.contains("://previewart.html")) {
            showImageFullScreen(coreSearchResult!!.previewArtUrl)
            return true
        }

        // Returning false leaves the link to whatever the caller does with unhandled URLs.
        return false
    }

    /**
     * The host implements this interface, and the fragment passes itself so one listener can serve
     * several fragments.
     */
    interface NavigationListener {
        fun onBackButtonPushed(fragment: AddAutoDetailFragmentComic)
    }
}
