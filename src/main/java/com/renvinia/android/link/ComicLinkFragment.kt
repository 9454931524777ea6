/*
 * Lets the user choose which catalogue search result (variant) a stored comic should be linked to.
 * On its first resume the fragment sends a link-issue query built from comicClzId, seriesClzId,
 * seriesTitle and issueNumber, so the caller must set those fields first. It parses the reply into
 * results and marks the entry whose issueID equals comicClzId as both linked and highlighted. It
 * then shows the results in a grid whose span count follows the list width. Tapping a card moves
 * highlightedResult, repaints the holders in boundViewHolders and shows the bottom bar whenever
 * the highlight differs from the linked result. The link button fetches details for the
 * highlighted issue, relinks the Comic loaded by comicId, marks it dirty, saves it and finishes
 * the host activity.
 */
package com.renvinia.android.link

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.renvinia.CLZStringUtils
import com.renvinia.CLZUtils
import com.renvinia.android.AppConstantsComics
import com.renvinia.android.CLZApplicationComics
import com.renvinia.android.ComicPrefs
import com.renvinia.android.CoreSearch
import com.renvinia.android.CoreSearchResultComics
import com.renvinia.android.database.ComicDatabase
import com.renvinia.android.entity.Comic
import com.renvinia.android.enums.Key
import com.renvinia.android.fragment.ThreeButtonDialogFragment
import com.renvinia.android.iap.IapHelperComic
import com.renvinia.android.main.GridSpacingItemDecoration
import com.renvinia.android.search.CoreSearchParametersBase
import com.renvinia.android.search.CoreSearchParametersComicDetails
import com.renvinia.android.search.CoreSearchParametersLinkIssue
import com.renvinia.android.showSafely
import com.renvinia.android.util.ExtraSpaceVerticalGridLayoutManager
import com.renvinia.android.util.FilePathHelper
import com.renvinia.android.util.InitialPadding
import com.renvinia.android.util.QueryExecutor
import com.renvinia.android.util.VTDHelp
import com.renvinia.android.util.doOnApplyWindowInsetsPadding
import com.renvinia.android.view.IssueNumberTextView
import com.renvinia.android.view.RFastScroller
import com.renvinia.javamobile.android.comics.R
import com.squareup.picasso.Picasso
import com.ximpleware.BookMark
import kotlinx.coroutines.launch

class ComicLinkFragment : Fragment() {
    /**
     * Database id of the comic being relinked; handleLinkClick loads the collectible with it, and
     * it stays 0 unless the caller sets it.
     */
    var comicId: Int = 0

    lateinit var appConstants: AppConstantsComics
    lateinit var filePathHelper: FilePathHelper
    lateinit var prefs: ComicPrefs
    lateinit var iapHelper: IapHelperComic
    lateinit var database: ComicDatabase
    lateinit var recyclerView: RecyclerView
    /**
     * Null until a query succeeds, and the adapter reports zero items while it is null; each
     * successful parse replaces the whole list.
     */
    var results: List<CoreSearchResultComics>? = null

    /**
     * Makes the query run once per fragment instance, although onResume runs every time the
     * fragment returns to the foreground; it is set before the coroutine starts so that a quick
     * second resume cannot start a second query.
     */
    private var loadInitiated: Boolean = false
    /**
     * Issue ID of the current link. It is matched against result.issueID to find the linked result
     * and to refuse a relink to the same issue. When it and seriesClzId are both empty, cards show
     * the series title.
     */
    var comicClzId: String = ""
    var seriesClzId: String = ""
    var seriesTitle: String = ""
    var issueNumber: String = ""

    private lateinit var layoutManager: ExtraSpaceVerticalGridLayoutManager
    /**
     * Holders that currently show data: onBindViewHolder adds them and onViewRecycled removes
     * them, so a highlight change repaints only visible cards without notifyDataSetChanged; being
     * a set, a holder rebound many times appears once.
     */
    val boundViewHolders = HashSet<CardViewHolder>()
    private var spacingItemDecoration: GridSpacingItemDecoration = GridSpacingItemDecoration(10, CLZUtils.convertDpToPixel(6), true, 0)
    /**
     * Forwards to the companion's handleLayoutChange and passes this fragment explicitly, because
     * companion functions have no instance of their own.
     */
    private val onLayoutListener = View.OnLayoutChangeListener { view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int ->
        handleLayoutChange(
            this@ComicLinkFragment,
            view,
            left,
            top,
            right,
            bottom,
            oldLeft,
            oldTop,
            oldRight,
            oldBottom
        )
    }

    /**
     * The card last tapped, or initially the linked result; holders compare it with their
     * boundResult using ==, so CoreSearchResultComics equality decides which card looks selected.
     */
    var highlightedResult: CoreSearchResultComics? = null
    /**
     * The result whose issueID equals comicClzId, or null when the list holds no such entry.
     */
    var currentlyLinkedSearchResult: CoreSearchResultComics? = null
    private lateinit var bottomBar: ViewGroup
    private lateinit var linkButton: Button

    /**
     * Runs from a card's click listener; it changes only the highlight, and nothing is linked
     * until the user presses the link button.
     */
    private fun didPickSearchResult(result: CoreSearchResultComics) {
        highlightedResult = result

        for (holder in boundViewHolders) {
            holder.updateBackgroundForHighlight()
        }

        updateBottomBar()
    }

    private fun updateBottomBar() {
        // When both are null (before loading, or when nothing matches and nothing has been tapped)
        // the bar stays hidden; tapping any card other than the linked one shows it, and tapping
        // the linked card again hides it.
        val needBottomBar = highlightedResult != currentlyLinkedSearchResult

        if (needBottomBar) {
            bottomBar.visibility = View.VISIBLE
        } else {
            bottomBar.visibility = View.GONE
        }


        val issueNr = highlightedResult?.issueNr ?: ""
        val issueExt = highlightedResult?.issueExt ?: ""

        // A null highlight turns into two empty parts, and an empty joined number gives the plain
        // button label without "#".
        val issueNumberString = CLZStringUtils.concatWithSeparatorNotNull(issueNr, issueExt, "")

        if (issueNumberString.isEmpty()) {
            linkButton.text = "Link to variant"
        } else {
            linkButton.text = "Link to variant: #" + issueNumberString
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The dependencies come from the application singleton before super.onCreate, so they are
        // set before any later callback, including onResume's query, reads them.
        val app = CLZApplicationComics.getInstance()
        iapHelper = app.iapHelper
        prefs = app.prefs
        database = app.database
        appConstants = app.appConstants
        filePathHelper = app.filePathHelper

        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_link, container, false)
    }

    override fun onResume() {
        super.onResume()

        val context = context

        // The query needs a context for the search parameters, so a resume without a context
        // starts no load and can try again next time.
        if (loadInitiated == false && context != null) {
            val activity = activity as? ComicLinkActivity
            activity?.showLoading()

            loadInitiated = true

            val bgp = CoreSearchParametersBase(context, iapHelper, prefs)
            val params = CoreSearchParametersLinkIssue(bgp, comicClzId, seriesClzId, seriesTitle, issueNumber)

            lifecycleScope.launch {
                val connectUtil = appConstants.connectUtilAppName
                val searchUrlString = params.searchUrlString
                val searchRequestString = params.xmlQueryString

                // The reply is handled in the same coroutine, and lifecycleScope ties it to the
                // fragment's lifecycle.
                val queryResponse = QueryExecutor.mangledQuery(context, connectUtil, prefs, searchUrlString, searchRequestString, CoreSearch.CoreSearchResponseParser())

                // Loading is hidden before branching so that both the error path and the success
                // path clear it.
                activity?.hideLoading()

                if (queryResponse.isError) {
                    val newDialog = QueryExecutor.getNewGenericErrorDialogForResponse(queryResponse)
                    if (newDialog != null) {
                        newDialog.showSafely(childFragmentManager)
                    }
                } else {
                    val responseString = queryResponse.result
                    // The parser's list is cast to the element type; a null response body is
                    // replaced by an empty string before parsing.
                    @Suppress("UNCHECKED_CAST")
                    results = CoreSearchResultComics.parseIssueSearchXML(responseString ?: "") as List<CoreSearchResultComics>?

                    val selection = results?.firstOrNull { result ->
                        result.issueID == comicClzId
                    }
                    // The linked result also becomes the first highlight, so the bottom bar stays
                    // hidden until the user picks a different card.
                    currentlyLinkedSearchResult = selection
                    highlightedResult = currentlyLinkedSearchResult

                    val selectionIndex = results?.indexOfFirst { result ->
                        result == currentlyLinkedSearchResult
                    }

                    // The data set is replaced as a whole, so every visible card is rebound, and
                    // its highlight is refreshed during bind.
                    adapter.notifyDataSetChanged()

                    if (selectionIndex != null) {
                        recyclerView.scrollToPosition(selectionIndex)
                    }

                    // A local copy lets the compiler smart-cast, since the property is a mutable
                    // var.
                    val results = results
                    if (results != null) {
                        // With no results there is nothing to choose, and the dialog's positive
                        // button closes the activity.
                        if (results.isEmpty()) {
                            ThreeButtonDialogFragment.newInstance("Relink Core Variant", "No other variants found", object : ThreeButtonDialogFragment.OnPositiveButtonClickListener() {
                                override fun onPositiveButtonClicked(fragment: ThreeButtonDialogFragment) {
                                    activity?.finish()
                                }
                            }).show(childFragmentManager)
                        } else if (results.size == 1) {
                            // only selected issue
                            if (comicClzId == results[0].issueID) {
                                // A single result that is the comic's own issue leaves nothing to
                                // relink; a single result for a different issue is simply shown in
                                // the grid.
                                ThreeButtonDialogFragment.newInstance("Relink Core Variant", "No other variants found", object : ThreeButtonDialogFragment.OnPositiveButtonClickListener() {
                                    override fun onPositiveButtonClicked(fragment: ThreeButtonDialogFragment) {
                                        activity?.finish()
                                    }
                                }).show(childFragmentManager)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The views and listeners are wired here, after the view exists; updateBottomBar must follow
     * the lookups of bottomBar and linkButton because both are lateinit.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        recyclerView = view.findViewById(R.id.recyclerView)

        // Starts with one column; handleLayoutChange sets the real span count once the list has a
        // width.
        layoutManager = ExtraSpaceVerticalGridLayoutManager(view.context, 1)

        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter

        recyclerView.addItemDecoration(spacingItemDecoration)
        val color1 = view.context.getColor(com.renvinia.R.color.textColorSecondary)
        val color2 = view.context.getColor(com.renvinia.R.color.colorPrimary)
        RFastScroller(recyclerView, color1, color2)

        // Layout changes drive the span count, so rotation or a resize recomputes the number of
        // columns.
        recyclerView.addOnLayoutChangeListener(onLayoutListener)

        bottomBar = view.findViewById(R.id.bottomBar)
        linkButton = view.findViewById(R.id.linkButton)

        linkButton.setOnClickListener {
            handleLinkClick(this@ComicLinkFragment, it)
        }

        updateBottomBar()

        // Lets cards scroll into the bottom padding that the inset handler adds, instead of being
        // clipped above it.
        recyclerView.clipToPadding = false

        recyclerView.doOnApplyWindowInsetsPadding { view: View, windowInsets: WindowInsetsCompat, initialPadding: InitialPadding ->
            recyclerInsetsListener(view, windowInsets, initialPadding)
        }

        bottomBar.doOnApplyWindowInsetsPadding { view: View, windowInsets: WindowInsetsCompat, initialPadding: InitialPadding ->
            bottomBarInsetsListener(view, windowInsets, initialPadding)
        }
    }

    /**
     * An inner class, so that binding can read the fragment's prefs, highlightedResult, comicClzId
     * and seriesClzId directly.
     */
    inner class CardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val placeholderImageView: ImageView = itemView.findViewById(R.id.placeholderImageView)
        val topTextView: TextView = itemView.findViewById(R.id.topTextView)
        val issueNumberTextView: IssueNumberTextView = itemView.findViewById(R.id.issueNumberTextView)
        val isKeyImageView: ImageView = itemView.findViewById(R.id.isKeyImageView)
        val issueInfoTextView: TextView = itemView.findViewById(R.id.issueInfoTextView)
        val selectionView: View = itemView.findViewById(com.renvinia.R.id.selectionView)

        val imageView: ImageView = itemView.findViewById(com.renvinia.R.id.imageView)

        /**
         * Stays -1 until the first bind.
         */
        var boundPosition: Int = -1
        var boundResult: CoreSearchResultComics? = null

        /**
         * Work that does not depend on the result is done once per holder rather than on every
         * bind.
         */
        init {
            Picasso.get().load(com.renvinia.R.drawable.cover_placeholder_large).into(placeholderImageView)

            issueNumberTextView.setColorsCollectionStatusBackground(prefs.currentTheme.themeTint, null)
        }

        fun bind(result: CoreSearchResultComics, position: Int) {
            // Cancels any cover load still pending from this holder's previous bind, so a late
            // image cannot land on the wrong card.
            Picasso.get().cancelRequest(imageView)

            boundResult = result
            boundPosition = position

            // The listener is replaced on every bind so that it captures the result now shown, not
            // the one from before recycling.
            itemView.setOnClickListener {
                didPickSearchResult(result)
            }

            updateBackgroundForHighlight()

            updateBackgroundForSelection()

            if (result.fullIssueNumber.isNullOrEmpty()) {
                issueNumberTextView.text = ""
                issueNumberTextView.visibility = View.GONE
            } else {
                issueNumberTextView.text = result.fullIssueNumber
                issueNumberTextView.visibility = View.VISIBLE
            }

            // Clears the old cover first; when there is no cover URL the placeholder is shown in
            // its place.
            imageView.setImageResource(0)
            val source = result.coverMedium2x
            if (source.isNullOrEmpty()) {
                imageView.visibility = View.INVISIBLE
                placeholderImageView.visibility = View.VISIBLE
            } else {
                imageView.visibility = View.VISIBLE
                placeholderImageView.visibility = View.INVISIBLE

                Picasso.get().load(source).into(imageView)
            }

            // The series title appears only when the link is known by neither issue ID nor series
            // ID.
            if (comicClzId.isEmpty() && seriesClzId.isEmpty()) {
                topTextView.text = result.seriesTitle
                topTextView.visibility = View.VISIBLE
            } else {
                topTextView.visibility = View.GONE
            }

            // Minor keys get a white icon on the minor badge, major keys a black icon on the
            // yellow badge, and any other key hides the badge.
            if (result.key == Key.MINOR) {
                isKeyImageView.setColorFilter(ContextCompat.getColor(isKeyImageView.context, com.renvinia.R.color.white))
                isKeyImageView.setBackgroundResource(com.renvinia.R.drawable.rounded_badge_minor_key)
                isKeyImageView.visibility = View.VISIBLE
            } else if (result.key === Key.MAJOR) {
                isKeyImageView.setColorFilter(ContextCompat.getColor(isKeyImageView.context, com.renvinia.R.color.black))
                isKeyImageView.setBackgroundResource(com.renvinia.R.drawable.rounded_badge_yellow)
                isKeyImageView.visibility = View.VISIBLE
            } else {
                isKeyImageView.visibility = View.GONE
            }

            isKeyImageView.setPadding(CLZUtils.convertDpToPixel(4), CLZUtils.convertDpToPixel(0), CLZUtils.convertDpToPixel(4), CLZUtils.convertDpToPixel(0))

            issueInfoTextView.text = result.issueEdition
        }

        fun updateBackgroundForHighlight() {
            // Runs on bind and after each tap, so a reused holder never keeps a stale selected
            // background.
            if (boundResult == highlightedResult) {
                itemView.setBackgroundResource(com.renvinia.R.drawable.issue_cell_background_selected)
            } else {
                itemView.setBackgroundResource(com.renvinia.R.drawable.issue_cell_background)
            }
        }

        /**
         * The selection overlay is always hidden in this screen; only the background shows the
         * highlight.
         */
        fun updateBackgroundForSelection() {
            selectionView.visibility = View.GONE
        }
    }


    /**
     * Created when the fragment is constructed, so onViewCreated can attach it and onResume can
     * notify it.
     */
    val adapter = object : RecyclerView.Adapter<CardViewHolder>() {

        override fun getItemCount(): Int {
            return results?.size ?: return 0
        }

        override fun onBindViewHolder(cardViewHolder: CardViewHolder, pos: Int) {
            // Stops binding if results has been cleared to null.
            val results = results ?: return
            val result = results[pos]
            cardViewHolder.bind(result, pos)

            // Registered after bind, so didPickSearchResult only repaints holders that already
            // hold a result.
            boundViewHolders.add(cardViewHolder)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
            val inflater = LayoutInflater.from(context)
            val cardView = inflater.inflate(R.layout.cardview_card_relink, parent, false)
            return CardViewHolder(cardView)
        }

        // Dropping recycled holders keeps highlight repaints limited to cards that are on screen.
        override fun onViewRecycled(holder: CardViewHolder) {
            super.onViewRecycled(holder)

            boundViewHolders.remove(holder)
        }
    }

    companion object {
        /**
         * Columns come from how many cells of at least this width fit across the list.
         */
        private const val minCellWidthDp = 120

        /**
         * Only real size or position changes recompute the span count; any other layout pass
         * returns at once.
         */
        fun handleLayoutChange(fragment: ComicLinkFragment, view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
            if (left == oldLeft && top == oldTop && right == oldRight && bottom == oldBottom) {
                // if view didn't change size
                return
            }

            val recyclerView = fragment.recyclerView
            val containerWidthDp = CLZUtils.convertPixelsToDp(recyclerView.width)
            // Integer division rounds down, so a 400 dp wide list gives 3 columns and a 359 dp
            // list gives 2.
            val spanCount = containerWidthDp / minCellWidthDp

            val layoutManager = fragment.layoutManager
            layoutManager.spanCount = spanCount

            recyclerView.post { onLayoutPosted() }
        }

        private fun onLayoutPosted() {
            // nothing to do after the span count change
        }

        fun handleLinkClick(fragment: ComicLinkFragment, bottombar: View) {
            val highlightedResult = fragment.highlightedResult

            if (highlightedResult == null) {
                ThreeButtonDialogFragment.newInstance("Error", "No result selected").show(fragment.childFragmentManager)
            } else if (highlightedResult.issueID == fragment.comicClzId) {
                ThreeButtonDialogFragment.newInstance("Error", "Issue is already linked to this variant").show(fragment.childFragmentManager)
            } else {
                fragment.lifecycleScope.launch {
                    val db: ComicDatabase = fragment.database
                    // The stored collectible is loaded by comicId, and only a Comic goes on to the
                    // details query.
                    val collectible = db.helper.getCollectible(fragment.comicId)

                    if (collectible is Comic) {
                        val comic = collectible
                        val activity = fragment.activity as? ComicLinkActivity
                        activity?.showLoading()

                        val context = fragment.requireContext()

                        val bgp = CoreSearchParametersBase(context, fragment.iapHelper, fragment.prefs)
                        // Requests full details for the highlighted issue, priced in the user's
                        // current currency; a null issue ID is replaced by an empty string.
                        val params = CoreSearchParametersComicDetails(bgp, highlightedResult.issueID ?: "", fragment.prefs.currentClzCurrency)

                        val connectUtil = fragment.appConstants.connectUtilAppName
                        val searchUrlString = params.searchUrlString
                        val searchRequestString = params.xmlQueryString

                        val queryResponse = QueryExecutor.mangledQuery(context, connectUtil, fragment.prefs, searchUrlString, searchRequestString, CoreSearch.CoreSearchResponseParser())

                        // On failure loading is hidden and the generic error dialog is shown;
                        // nothing is changed on the comic.
                        if (queryResponse.isError) {
                            activity?.hideLoading()

                            val newDialog = QueryExecutor.getNewGenericErrorDialogForResponse(queryResponse)
                            if (newDialog != null) {
                                newDialog.showSafely(fragment.childFragmentManager)
                            }
                        } else {
                            val responseString = queryResponse.result
                            val navigator = VTDHelp.navigatorInRootForXMLString(responseString)

                            if (navigator == null) {
                                ThreeButtonDialogFragment.newInstance("Error", "Unable to parse details XML").show(fragment.childFragmentManager)
                                activity?.hideLoading()
                            } else if (VTDHelp.toFC(navigator, "comiclist")) {
                                if (VTDHelp.toFC(navigator, "comic")) {
                                    // Records the navigator's position at the comic element, which
                                    // relinkComicToSearchResult then reads from.
                                    val bookMark = BookMark(navigator)

                                    // The relink and dirty flag run on a plain background thread.
                                    // Saving runs on this thread too, and the activity is
                                    // finished from this thread after the save.
                                    Thread {
                                        // Relinking comes before the dirty flag and the save, so
                                        // the stored record carries the new link and is marked as
                                        // changed.
                                        comic.relinkComicToSearchResult(bookMark, fragment.filePathHelper, fragment.prefs)
                                        comic.setDirty(true)

                                        fragment.database.helper.saveCollectibleChanges(comic)

                                        activity?.finish()
                                    }.start()
                                }
                            }

                        }
                    } else {
                        // Shown when the id matches no stored collectible or the collectible is
                        // not a Comic.
                        ThreeButtonDialogFragment.newInstance("Error", "Can't find source comic").show(fragment.childFragmentManager)

                    }
                }
            }
        }

        fun bottomBarInsetsListener(view: View, windowInsets: WindowInsetsCompat, initialPadding: InitialPadding) {
            applyBottomInsets(view, windowInsets, initialPadding)
        }

        fun recyclerInsetsListener(view: View, windowInsets: WindowInsetsCompat, initialPadding: InitialPadding) {
            applyRecyclerInsets(view, windowInsets, initialPadding)
        }

        /**
         * The bottom padding is the view's initial padding plus the system-bar bottom inset; for
         * example, 8 px plus a 48 px inset gives 56 px, and because the stored initial value is
         * used, repeated inset dispatches do not add up.
         */
        private fun applyBottomInsets(view: View, windowInsets: WindowInsetsCompat, initialPadding: InitialPadding) {
            val typeMask = WindowInsetsCompat.Type.systemBars()
            val navBarInsets = windowInsets.getInsets(typeMask)

            val newBottomPadding = initialPadding.bottom + navBarInsets.bottom

            view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, newBottomPadding)
        }

        /**
         * Uses the same formula as the bottom bar, so with clipToPadding off the last cards can
         * scroll clear of the navigation bar.
         */
        private fun applyRecyclerInsets(view: View, windowInsets: WindowInsetsCompat, initialPadding: InitialPadding) {
            val typeMask = WindowInsetsCompat.Type.systemBars()
            val navBarInsets = windowInsets.getInsets(typeMask)

            val newBottomPadding = initialPadding.bottom + navBarInsets.bottom

            view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, newBottomPadding)
        }
    }

}
