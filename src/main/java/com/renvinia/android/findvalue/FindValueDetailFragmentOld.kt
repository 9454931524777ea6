/*
 * Shows the value-lookup screen for one comic. The companion parser turns an XML reply into
 * ComicDetails, and the fragment draws those details into its views. It also looks up whether the
 * comic is in the current collection, and shows a value for the chosen grade and raw/slabbed
 * state. Details enter through setDetailXml and may arrive before or after onViewCreated;
 * renderComicDetails draws them only when a view exists and the didRenderDetails flag is clear.
 * The grade picker and the raw/slabbed pill both save their choice in prefs and rerun
 * updateGradeLayout and updateValueSection. Blog posts arrive through a property whose setter
 * refreshes the horizontal list once the view is built.
 */
package com.renvinia.android.findvalue

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.UnderlineSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.core.widget.ImageViewCompat
import androidx.core.widget.TextViewCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView

import com.renvinia.CLZStringUtils
import com.renvinia.R
import com.renvinia.javamobile.android.comics.R as ComicsR
import com.renvinia.android.CLZApplicationComics
import com.renvinia.android.ClzIdComic
import com.renvinia.android.ComicPrefs
import com.renvinia.android.showSafely
import com.renvinia.android.add.PicassoWebImagePopUpFragment
import com.renvinia.android.covrpriceblogposts.CovrPriceBlogPost
import com.renvinia.android.covrpriceblogposts.CovrPriceBlogPostAdapter
import com.renvinia.android.database.ComicDatabase
import com.renvinia.android.enums.Grade
import com.renvinia.android.enums.Key
import com.renvinia.android.fragment.RoboORMSherlockFragment
import com.renvinia.android.fragment.ThreeButtonDialogFragment
import com.renvinia.android.util.PreloadingHorizontalLinearLayoutManager
import com.renvinia.android.util.PriceStringUtils
import com.renvinia.android.util.VTDHelp
import com.renvinia.android.util.doOnApplyWindowInsetsPadding
import com.renvinia.android.util.showEbayLinks
import com.renvinia.android.view.IssueNumberTextView
import com.renvinia.android.view.RawSlabbedPillView
import com.renvinia.android.view.ResizableController
import com.renvinia.android.view.Size
import com.squareup.picasso.Picasso
import com.ximpleware.BookMark
import java.util.Date

import kotlinx.coroutines.launch

/**
 * Also acts as a ResizableController, reporting a 100 by 100 dp minimum and its root view as the
 * resizable view. hideBackButton and hideTopBar are read only in onViewCreated, so they take
 * effect only if set before the view is built. hideCovrPriceBlogPosts is checked again on every
 * blog-post update.
 */
class FindValueDetailFragmentOld : RoboORMSherlockFragment(), ResizableController {

    /**
     * backButtonPushed is called only from the back button's click handler, with this fragment as
     * the argument.
     */
    interface Listener {
        fun backButtonPushed(fragment: FindValueDetailFragmentOld)
    }

    /**
     * Assigned in onCreate before super.onCreate runs; it is lateinit, so reading it before
     * onCreate throws.
     */
    internal lateinit var prefs: ComicPrefs

    /**
     * Taken from the application singleton when the fragment is constructed; only its helper is
     * used, for the collection-status lookup in renderComicDetails.
     */
    private val database: ComicDatabase = CLZApplicationComics.getInstance().database

    /**
     * Null until setDetailXml supplies a parse result, and also null when parsing failed;
     * rendering, value updates, showCovrPriceDetails and the eBay click all return early while it
     * is null.
     */
    private var comicDetails: ComicDetails? = null

    var hideBackButton = false

    /**
     * Makes renderComicDetails fill the views once per reset; setDetailXml clears it after each
     * new XML.
     */
    private var didRenderDetails = false

    /**
     * The raw/slabbed state and grade are restored from prefs in onCreate and written back
     * whenever the user changes them. A null grade shows '- none -' and sends the value lookup to
     * the most-common-grade fallback.
     */
    private var isSlabbed = true
    private var grade: Grade? = null

    var hideTopBar = false
    private lateinit var topBar: ViewGroup
    private lateinit var backButton: ImageButton

    private lateinit var topBarTextView: TextView
    private lateinit var translucentBackgroundView: View
    private lateinit var backdropImageView: ImageView

    private lateinit var rootContentView: ViewGroup
    private lateinit var issueNumberTextView: IssueNumberTextView
    private lateinit var secondaryFields: ViewGroup
    private lateinit var secondarySeriesTextView: TextView
    private lateinit var secondaryIssueNumberTextView: IssueNumberTextView

    private lateinit var coverImageView: ImageView
    private lateinit var editionTextView: TextView
    private lateinit var barcodeLayout: ViewGroup
    private lateinit var barcodeTextView: TextView
    private lateinit var coverDateTextView: TextView
    private lateinit var keyImageView: ImageView
    private lateinit var keyReasonTextView: TextView

    private lateinit var findOnEbayLinearLayout: LinearLayout
    private lateinit var findOnEbayTextView: TextView


    private lateinit var rawSlabbedPillView: RawSlabbedPillView
    private lateinit var gradeLayout: LinearLayout
    private lateinit var gradeTextView: TextView

    private lateinit var noSalesFoundTextView: TextView
    private lateinit var valueTextView: TextView
    private lateinit var asteriskTextView: TextView
    private lateinit var mccTextView: TextView
    private lateinit var lastSaleTextView: TextView
    private lateinit var viewOnCovrPriceLayout: ViewGroup
    private lateinit var viewOnCovrPriceTextView: TextView

    private lateinit var covrPriceLayout: LinearLayout
    private lateinit var covrPriceBlogPostRecyclerView: RecyclerView
    private lateinit var covrPriceBlogPostAdapter: CovrPriceBlogPostAdapter

    var hideCovrPriceBlogPosts = false
    /**
     * Setting this passes the list to the adapter at once when the view exists; otherwise the
     * value is kept and applied by the updateCovrPriceBlogPosts call in onViewCreated.
     */
    var covrPriceBlogPosts: List<CovrPriceBlogPost>? = null
        set(value) {
            field = value
            updateCovrPriceBlogPosts()
        }

    var listener: Listener? = null

    /**
     * Gives valueTextView a fixed 28dp size first, then on a later message-loop pass enables
     * uniform auto-size from 14 to 28dp in 1dp steps. The text therefore starts at the largest
     * size and shrinks only as far as its content needs.
     */
    private fun resetTextSizes() {
        // Turn auto-sizing off to reset the text size, then re-enable it once laid out
        TextViewCompat.setAutoSizeTextTypeWithDefaults(valueTextView, TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE)
        valueTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28F)
        valueTextView.post {
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                valueTextView,
                14,
                28,
                1,
                TypedValue.COMPLEX_UNIT_DIP
            )
            valueTextView.requestLayout()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // prefs must be set before the grade and slabbed state are read from it below.
        prefs = CLZApplicationComics.getInstance().prefs

        super.onCreate(savedInstanceState)
        // Restores the last grade and raw/slabbed choice, so the picker and pill reopen the way
        // the user left them.
        grade = prefs.findValueLastGrade
        isSlabbed = prefs.findValueLastSlabbed
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, b: Bundle?): View? {
        // Inflates without attaching; the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(ComicsR.layout.fragment_find_value_details_old, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // don't let views below this one receive pointer events
        view.setOnClickListener {  }

        // Every lateinit view reference is bound here. Methods that touch them must run after this
        // point, which is why renderComicDetails and updateCovrPriceBlogPosts check for a view
        // first.
        topBar = view.findViewById(ComicsR.id.topBar)
        backButton = view.findViewById(ComicsR.id.backButton)
        topBarTextView = view.findViewById(ComicsR.id.topBarTextView)
        translucentBackgroundView = view.findViewById(ComicsR.id.translucentBackgroundView)
        backdropImageView = view.findViewById(ComicsR.id.backdropImageView)
        rootContentView = view.findViewById(ComicsR.id.rootContentView)

        issueNumberTextView = view.findViewById(ComicsR.id.issueNumberTextView)

        secondaryFields = view.findViewById(ComicsR.id.secondaryFields)
        secondarySeriesTextView = view.findViewById(ComicsR.id.secondarySeriesTextView)
        secondaryIssueNumberTextView = view.findViewById(ComicsR.id.secondaryIssueNumberTextView)

        coverImageView = view.findViewById(ComicsR.id.coverImageView)
        editionTextView = view.findViewById(ComicsR.id.editionTextView)
        barcodeLayout = view.findViewById(ComicsR.id.barcodeLayout)
        barcodeTextView = view.findViewById(ComicsR.id.barcodeTextView)
        coverDateTextView = view.findViewById(ComicsR.id.coverDateTextView)
        keyImageView = view.findViewById(ComicsR.id.keyImageView)
        keyReasonTextView = view.findViewById(ComicsR.id.keyReasonTextView)

        findOnEbayLinearLayout = view.findViewById(ComicsR.id.findOnEbayLinearLayout)
        findOnEbayTextView = view.findViewById(ComicsR.id.findOnEbayTextView)

        rawSlabbedPillView = view.findViewById(ComicsR.id.rawSlabbedPillView)
        gradeLayout = view.findViewById(ComicsR.id.gradeLayout)
        gradeTextView = view.findViewById(ComicsR.id.gradeTextView)

        noSalesFoundTextView = view.findViewById(ComicsR.id.noSalesFoundTextView)
        valueTextView = view.findViewById(ComicsR.id.valueTextView)
        asteriskTextView = view.findViewById(ComicsR.id.asteriskTextView)
        mccTextView = view.findViewById(ComicsR.id.mccTextView)
        lastSaleTextView = view.findViewById(ComicsR.id.lastSaleTextView)

        viewOnCovrPriceLayout = view.findViewById(ComicsR.id.viewOnCovrPriceLayout)
        viewOnCovrPriceTextView = view.findViewById(ComicsR.id.viewOnCovrPriceTextView)


        covrPriceLayout = view.findViewById(ComicsR.id.covrPriceLayout)
        covrPriceBlogPostRecyclerView = view.findViewById(ComicsR.id.covrPriceBlogPostRecyclerView)

        // Tapping a blog post opens its url with ACTION_VIEW. The theme tint is read from prefs
        // only once, when the adapter is created.
        covrPriceBlogPostAdapter = CovrPriceBlogPostAdapter(prefs.currentTheme.themeTint,
           object : CovrPriceBlogPostAdapter.Listener {
               override fun didSelectCovrPriceBlogPost(post: CovrPriceBlogPost) {
                   val intent = Intent(Intent.ACTION_VIEW, Uri.parse(post.url))
                   startActivity(intent)
               }
           })
        // Horizontal, non-reversed layout for the blog-post row.
        covrPriceBlogPostRecyclerView.layoutManager = PreloadingHorizontalLinearLayoutManager(view.context, RecyclerView.HORIZONTAL, false)
        covrPriceBlogPostRecyclerView.adapter = covrPriceBlogPostAdapter


        // Opens the grade picker as a child fragment. A pick, which may be null for no grade, is
        // stored on this fragment and in prefs. The picker is then dismissed allowing state loss,
        // and the grade label and value section are redrawn.
        gradeLayout.setOnClickListener {
            val fragment = CovrPriceGradePickerFragment()
            fragment.listener = object : CovrPriceGradePickerFragment.Listener { override fun didPickGrade(pickerFragment: CovrPriceGradePickerFragment, grade: Grade?) {
                this@FindValueDetailFragmentOld.grade = grade
                prefs.findValueLastGrade = grade
                pickerFragment.dismissAllowingStateLoss()
                updateGradeLayout()
                updateValueSection()
            } }
            fragment.showSafely(childFragmentManager, "FRAGMENT_TAG_GRADE_PICKER")
        }

        backButton.setOnClickListener {
            listener?.backButtonPushed(this)
        }

        // Placeholder cover shown until renderComicDetails loads the real cover, or reloads the
        // placeholder when there is no cover URL.
        Picasso.get()
            .load(R.drawable.cover_placeholder_large)
            .into(coverImageView, null)

        if (hideBackButton) {
            backButton.visibility = View.GONE
        }

        // The pill starts from the restored state. Toggling it saves the choice and redraws both
        // grade and value, because slabbed and raw use different entry lists and different grade
        // matching.
        rawSlabbedPillView.setSlabbed(isSlabbed)
        rawSlabbedPillView.listener = object : RawSlabbedPillView.Listener { override fun didChange(view: RawSlabbedPillView, slabbed: Boolean) {
            this@FindValueDetailFragmentOld.isSlabbed = slabbed
            prefs.findValueLastSlabbed = slabbed
            updateGradeLayout()
            updateValueSection()
        } }

        viewOnCovrPriceTextView.setPaintFlags(viewOnCovrPriceTextView.paintFlags or Paint.UNDERLINE_TEXT_FLAG)
        // Opens the most-common-grade help page in a browser through ACTION_VIEW.
        mccTextView.setOnClickListener { v: View? ->
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse(
                    "https://www.comics-manual.example/manual/1/en/topic/mcc"
                )
            )
            startActivity(intent)
        }

        // Opens the price page from covrPriceData, or does nothing when there are no details or no
        // URL.
        lastSaleTextView.setOnClickListener { v: View? -> showCovrPriceDetails() }
        mccTextView.setPaintFlags(mccTextView.paintFlags or Paint.UNDERLINE_TEXT_FLAG)
        lastSaleTextView.setPaintFlags(lastSaleTextView.paintFlags or Paint.UNDERLINE_TEXT_FLAG)

        // The content stays INVISIBLE, so it still takes up space, until renderComicDetails has
        // details. The blog-post block stays GONE until updateCovrPriceBlogPosts decides whether
        // to show it.
        issueNumberTextView.visibility = View.GONE
        rootContentView.visibility = View.INVISIBLE
        covrPriceLayout.visibility = View.GONE
        // These calls apply details or posts that arrived before the view existed;
        // renderComicDetails does nothing if details are still null or already drawn.
        updateGradeLayout()
        updateCovrPriceBlogPosts()
        renderComicDetails()
        resetTextSizes()

        // No collection status is passed yet; the lookup launched in renderComicDetails later
        // passes the real status.
        issueNumberTextView.setColorsCollectionStatusBackground(prefs.currentTheme.themeTint, null)
        secondaryIssueNumberTextView.setColorsCollectionStatusBackground(prefs.currentTheme.themeTint, null)

        // When the top bar is hidden, the series title and issue number appear in secondaryFields
        // inside the content instead, so only one of the two places is visible.
        if (hideTopBar) {
            topBar.visibility = View.GONE
            secondaryFields.visibility = View.VISIBLE
        } else {
            topBar.visibility = View.VISIBLE
            secondaryFields.visibility = View.GONE
        }


        val ssb = SpannableStringBuilder()
        ssb.append("Find on eBay", UnderlineSpan(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        findOnEbayTextView.setText(ssb)
        // The link row appears only when prefs.showEbayLinks is set; otherwise it is removed from
        // the layout.
        if (prefs.showEbayLinks) {
            findOnEbayLinearLayout.visibility = View.VISIBLE
            // The click reads context and comicDetails at tap time and does nothing until both
            // exist. The work runs in lifecycleScope, so it is cancelled when the fragment's
            // lifecycle is destroyed.
            findOnEbayLinearLayout.setOnClickListener View@{
                val context = context ?: return@View
                val comicDetails = comicDetails ?: return@View
                lifecycleScope.launch {
                    FindValueDetailFragmentOldOnViewCreated91(comicDetails, context, this@FindValueDetailFragmentOld).invoke(this)
                }
            }
        } else {
            findOnEbayLinearLayout.visibility = View.GONE
        }

        // Bottom padding equals the initial padding plus the system-bar inset, so 16px plus a 48px
        // navigation bar gives 64px. The value is computed from initialPadding every time, so it
        // does not depend on earlier passes.
        view.findViewById<View>(ComicsR.id.covrPriceContainer)?.doOnApplyWindowInsetsPadding { v, windowInsets, initialPadding ->
            val systemWindowInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            val bottomPadding = initialPadding.bottom + systemWindowInsets.bottom
            v.updatePadding(bottom = bottomPadding)
        }
    }

    fun clearContent() {
    }

    /**
     * setComicDetails renders right away if a view exists; clearing the flag afterwards lets the
     * next renderComicDetails call, for example from onViewCreated, draw again.
     */
    fun setDetailXml(xmlString: String) {
        setComicDetails(comicDetailsFromXmlString(xmlString))
        didRenderDetails = false
    }

    /**
     * Fills every detail view from comicDetails, then refreshes the blog posts and the value
     * section, and starts the collection-status lookup. It returns early with no view, with no
     * details, or when it has already drawn.
     */
    private fun renderComicDetails() {
        if (view == null) {
            return
        }

        val comicDetails = comicDetails ?: return
        if (didRenderDetails) {
            return
        }

        didRenderDetails = true

        rootContentView.visibility = View.VISIBLE

        val coverUrl = comicDetails.coverUrl
        // Cover and backdrop both load the same URL, and tapping the cover shows it in a pop-up.
        // With no URL, the placeholder returns and the tap handler is removed, so an earlier
        // comic's pop-up cannot open.
        if (!coverUrl.isNullOrEmpty()) {
            Picasso.get()
                .load(coverUrl)
                .into(coverImageView, null)
            Picasso.get()
                .load(coverUrl)
                .into(backdropImageView, null)
            coverImageView.setOnClickListener {
                val fragment = PicassoWebImagePopUpFragment()
                fragment.imageUrlString = coverUrl
                fragment.showSafely(childFragmentManager, "popup")
            }
        } else {
            Picasso.get()
                .load(R.drawable.cover_placeholder_large)
                .into(coverImageView, null)
            coverImageView.setOnClickListener(null)
        }

        topBarTextView.text = comicDetails.seriesTitle
        secondarySeriesTextView.text = comicDetails.seriesTitle

        // fullIssueNumber gets a leading '#', so '12a' becomes '#12a', in both the main and the
        // secondary issue view.
        if (!comicDetails.fullIssueNumber.isNullOrEmpty()) {
            issueNumberTextView.visibility = View.VISIBLE
            issueNumberTextView.text = "#" + comicDetails.fullIssueNumber
            secondaryIssueNumberTextView.visibility = View.VISIBLE
            secondaryIssueNumberTextView.text = "#" + comicDetails.fullIssueNumber
        } else {
            issueNumberTextView.visibility = View.GONE
            secondaryIssueNumberTextView.visibility = View.GONE
        }

        if (!comicDetails.variant.isNullOrEmpty()) {
            editionTextView.visibility = View.VISIBLE
            editionTextView.text = comicDetails.variant
        } else {
            editionTextView.visibility = View.GONE
        }

        if (!comicDetails.barcode.isNullOrEmpty()) {
            barcodeLayout.visibility = View.VISIBLE
            barcodeTextView.text = comicDetails.barcode
        } else {
            barcodeLayout.visibility = View.GONE
        }

        if (!comicDetails.coverDate.isNullOrEmpty()) {
            coverDateTextView.visibility = View.VISIBLE
            coverDateTextView.text = "Cover: " + comicDetails.coverDate
        } else {
            coverDateTextView.visibility = View.GONE
        }

        // NO hides the badge, MINOR shows a white icon on the minor badge, and MAJOR a black icon
        // on the yellow badge. Any other Key value leaves the badge unchanged.
        if (comicDetails.key == Key.NO) {
            keyImageView.visibility = View.GONE
        } else if (comicDetails.key == Key.MINOR) {
            ImageViewCompat.setImageTintList(keyImageView, ColorStateList.valueOf(ContextCompat.getColor(keyImageView.context, R.color.white)))
            keyImageView.setBackgroundResource(R.drawable.rounded_badge_minor_key)
            keyImageView.visibility = View.VISIBLE
        } else if (comicDetails.key == Key.MAJOR) {
            ImageViewCompat.setImageTintList(keyImageView, ColorStateList.valueOf(ContextCompat.getColor(keyImageView.context, R.color.black)))
            keyImageView.setBackgroundResource(R.drawable.rounded_badge_yellow)
            keyImageView.visibility = View.VISIBLE
        }

        if (!comicDetails.keyReason.isNullOrEmpty()) {
            keyReasonTextView.visibility = View.VISIBLE
            keyReasonTextView.text = comicDetails.keyReason
        } else {
            keyReasonTextView.visibility = View.GONE
        }

        // The value section depends on the details just set, so it is recomputed here.
        updateCovrPriceBlogPosts()
        updateValueSection()

        // The coroutine builds a ClzIdComic from clzId and asks the database helper for existing
        // ids in the current collection. It then repaints both issue-number backgrounds with the
        // resulting status.
        lifecycleScope.launch {
            val cc = ClzIdComic(comicDetails.clzId, null)
            val comicDB = database.helper
            val hash = prefs.currentCollectionHash
            val result = comicDB.getExistingCollectibleIds(cc, true, hash)
            val collectionStatus = result.existCollectionStatus
            issueNumberTextView.setColorsCollectionStatusBackground(prefs.currentTheme.themeTint, collectionStatus)
            secondaryIssueNumberTextView.setColorsCollectionStatusBackground(prefs.currentTheme.themeTint, collectionStatus)
        }
    }

    override fun getMinimumSizeDp() = Size(100, 100)

    override fun getResizableView(): View? = view

    /**
     * Storing the details and rendering go together, so details set while a view exists are drawn
     * immediately.
     */
    private fun setComicDetails(comicDetails: ComicDetails?) {
        this.comicDetails = comicDetails
        renderComicDetails()
    }

    private fun showCovrPriceDetails() {
        val comicDetails = comicDetails ?: return
        val covrPriceUrl = comicDetails.covrPriceData.covrPriceUrl ?: return

        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(covrPriceUrl))
        startActivity(intent)
    }

    /**
     * The isInitialized check covers the setter running before onViewCreated has bound the
     * RecyclerView, which would otherwise throw on the lateinit access.
     */
    private fun updateCovrPriceBlogPosts() {
        if (view == null || !::covrPriceBlogPostRecyclerView.isInitialized) return

        covrPriceBlogPostAdapter.setCovrPriceBlogPosts(covrPriceBlogPosts)
        if (!hideCovrPriceBlogPosts) {
            covrPriceLayout.visibility = View.VISIBLE
        } else {
            covrPriceLayout.visibility = View.GONE
        }
    }

    /**
     * Shows grade.number, or '- none -' when no grade is chosen.
     */
    private fun updateGradeLayout() {
        grade?.let { grade ->
            gradeTextView.text = grade.number
        } ?: run {
            gradeTextView.text = "- none -"
        }
    }

    /**
     * Chooses which of five output views to show for the current raw/slabbed state and grade. It
     * returns early without details or without a context.
     */
    private fun updateValueSection() {
        val comicDetails = comicDetails ?: return
        val context = context ?: return
        val normalTextColor = context.resources.getColor(R.color.textColorPrimary, context.theme)
        val staleTextColor = context.resources.getColor(ComicsR.color.findValueStaleTextColor, context.theme)

        // Every output view is hidden first, so each call starts clean and only the branch taken
        // below shows its views.
        noSalesFoundTextView.visibility = View.GONE
        valueTextView.visibility = View.GONE
        mccTextView.visibility = View.GONE
        lastSaleTextView.visibility = View.GONE
        asteriskTextView.visibility = View.GONE

        // An empty corePriceId, which the parser produces when the id attribute is missing, means
        // no price link. 'Not linked' is shown, and the investigate link is blanked and its click
        // removed.
        if (comicDetails.covrPriceData.corePriceId.isEmpty()) {
            noSalesFoundTextView.setText("Not linked")
            noSalesFoundTextView.visibility = View.VISIBLE

            viewOnCovrPriceTextView.setText("")
            viewOnCovrPriceLayout.setOnClickListener(null)
            return
        } else {
            viewOnCovrPriceTextView.setText("Investigate this value")
            viewOnCovrPriceLayout.setOnClickListener { showCovrPriceDetails() }
        }

        // From here on, any early return or missing fallback shows this text.
        noSalesFoundTextView.setText("No sales found")

        if (isSlabbed) {
            if (comicDetails.covrPriceData.slabbedValueEntries.isEmpty()) {
                noSalesFoundTextView.visibility = View.VISIBLE
                return
            }

            // Slabbed entries must match the chosen grade's number exactly. With no grade,
            // grade?.number is null, and since parsed entries always carry a grade string, nothing
            // matches and the fallback runs.
            var exactValueEntry = comicDetails.covrPriceData.slabbedValueEntries.find { it.grade == grade?.number  }
            if (exactValueEntry == null) {
                // No value for the chosen grade: fall back to the most common grade

                val mccEntry = comicDetails.covrPriceData.slabbedValueEntries.find { it.isMostCommon }
                // Example: the chosen grade 9.8 has no entry, but the most common entry is 9.4.
                // The value then reads '9.4 ' plus the formatted price, in the stale color, with
                // the mcc label shown; the asterisk appears only if that entry is stale.
                if (mccEntry != null) {
                    valueTextView.text = mccEntry.grade + " " + PriceStringUtils.toComicPriceStringWithCurrency(mccEntry.valueCents, prefs.currentClzCurrency, true, true, true)


                    if (mccEntry.isStale) {
                        asteriskTextView.visibility = View.VISIBLE
                    }
                    valueTextView.visibility = View.VISIBLE
                    valueTextView.setTextColor(staleTextColor)
                    mccTextView.visibility = View.VISIBLE
                    mccTextView.setTextColor(staleTextColor)
                } else {
                    noSalesFoundTextView.visibility = View.VISIBLE
                }
            } else {
                // Four cases for an exact match. Most-common and stale together, or stale alone,
                // show the stale color, the asterisk and the last-sale line. Most-common alone, or
                // neither flag, show the plain price in the normal color.
                if (exactValueEntry.isMostCommon && exactValueEntry.isStale) {
                    valueTextView.setText(PriceStringUtils.toComicPriceStringWithCurrency(exactValueEntry.valueCents, prefs.currentClzCurrency, true, true, true))
                    valueTextView.setTextColor(staleTextColor)
                    valueTextView.visibility = View.VISIBLE

                    asteriskTextView.visibility = View.VISIBLE
                    // A missing lastSaleDate shows the fixed over-90-days text. A present date is
                    // formatted with month + 1 because the parser stored the month zero-based.
                    exactValueEntry.lastSaleDate?.let { lastSaleEntry ->
                        lastSaleTextView.setText("Last sale: " + CLZStringUtils.localizedDate(lastSaleEntry.year, lastSaleEntry.month + 1, lastSaleEntry.date, true))
                    } ?: run {
                        lastSaleTextView.setText("Last sale > 90 days ago")
                    }
                    lastSaleTextView.visibility = View.VISIBLE

                }
                else if (exactValueEntry.isMostCommon) {
                    valueTextView.setText(PriceStringUtils.toComicPriceStringWithCurrency(exactValueEntry.valueCents, prefs.currentClzCurrency, true, true, true))
                    valueTextView.visibility = View.VISIBLE
                    valueTextView.setTextColor(normalTextColor)
                } else if (exactValueEntry.isStale) {
                    valueTextView.setText(PriceStringUtils.toComicPriceStringWithCurrency(exactValueEntry.valueCents, prefs.currentClzCurrency, true, true, true))
                    valueTextView.visibility = View.VISIBLE
                    valueTextView.setTextColor(staleTextColor)
                    asteriskTextView.visibility = View.VISIBLE
                    lastSaleTextView.visibility = View.VISIBLE

                    exactValueEntry.lastSaleDate?.let { lastSaleEntry ->
                        lastSaleTextView.setText("Last sale: " + CLZStringUtils.localizedDate(lastSaleEntry.year, lastSaleEntry.month + 1, lastSaleEntry.date, true))
                    } ?: run {
                        lastSaleTextView.setText("Last sale > 90 days ago")
                    }

                } else {
                    valueTextView.setText(PriceStringUtils.toComicPriceStringWithCurrency(exactValueEntry.valueCents, prefs.currentClzCurrency, true, true, true))
                    valueTextView.visibility = View.VISIBLE
                    valueTextView.setTextColor(normalTextColor)
                }
            }
        } else {
            if (comicDetails.covrPriceData.rawValueEntries.isEmpty()) {
                noSalesFoundTextView.visibility = View.VISIBLE
                return
            }

            // Raw values are keyed by bucket name, so the chosen grade is first mapped to its raw
            // bucket. With no grade, both this and the match below are null, and the fallback
            // runs.
            val rawGradeBucket = grade?.let { Grade.getRawBucketNameForGrade(it) }

            var exactValueEntry = grade?.let { comicDetails.covrPriceData.rawValueEntries.find { it.grade == rawGradeBucket } }
            if (exactValueEntry == null) {
                // No value for the chosen grade: fall back to the most common grade

                val mccEntry = comicDetails.covrPriceData.rawValueEntries.find { it.isMostCommon }
                if (mccEntry != null) {
                    valueTextView.text = mccEntry.grade + " " + PriceStringUtils.toComicPriceStringWithCurrency(mccEntry.valueCents, prefs.currentClzCurrency, true, true, true)


                    if (mccEntry.isStale) {
                        asteriskTextView.visibility = View.VISIBLE
                    }
                    valueTextView.visibility = View.VISIBLE
                    valueTextView.setTextColor(staleTextColor)
                    mccTextView.visibility = View.VISIBLE
                    mccTextView.setTextColor(staleTextColor)
                } else {
                    noSalesFoundTextView.visibility = View.VISIBLE
                }
            } else {
                // The same four-way display as the slabbed branch, applied to raw entries.
                if (exactValueEntry.isMostCommon && exactValueEntry.isStale) {
                    valueTextView.setText(PriceStringUtils.toComicPriceStringWithCurrency(exactValueEntry.valueCents, prefs.currentClzCurrency, true, true, true))
                    valueTextView.setTextColor(staleTextColor)
                    valueTextView.visibility = View.VISIBLE

                    asteriskTextView.visibility = View.VISIBLE
                    exactValueEntry.lastSaleDate?.let { lastSaleEntry ->
                        lastSaleTextView.setText("Last sale: " + CLZStringUtils.localizedDate(lastSaleEntry.year, lastSaleEntry.month + 1, lastSaleEntry.date, true))
                    } ?: run {
                        lastSaleTextView.setText("Last sale > 90 days ago")
                    }
                    lastSaleTextView.visibility = View.VISIBLE

                }
                else if (exactValueEntry.isMostCommon) {
                    valueTextView.setText(PriceStringUtils.toComicPriceStringWithCurrency(exactValueEntry.valueCents, prefs.currentClzCurrency, true, true, true))
                    valueTextView.visibility = View.VISIBLE
                    valueTextView.setTextColor(normalTextColor)
                } else if (exactValueEntry.isStale) {
                    valueTextView.setText(PriceStringUtils.toComicPriceStringWithCurrency(exactValueEntry.valueCents, prefs.currentClzCurrency, true, true, true))
                    valueTextView.visibility = View.VISIBLE
                    valueTextView.setTextColor(staleTextColor)
                    asteriskTextView.visibility = View.VISIBLE
                    lastSaleTextView.visibility = View.VISIBLE

                    exactValueEntry.lastSaleDate?.let { lastSaleEntry ->
                        lastSaleTextView.setText("Last sale: " + CLZStringUtils.localizedDate(lastSaleEntry.year, lastSaleEntry.month + 1, lastSaleEntry.date, true))
                    } ?: run {
                        lastSaleTextView.setText("Last sale > 90 days ago")
                    }

                } else {
                    valueTextView.setText(PriceStringUtils.toComicPriceStringWithCurrency(exactValueEntry.valueCents, prefs.currentClzCurrency, true, true, true))
                    valueTextView.visibility = View.VISIBLE
                    valueTextView.setTextColor(normalTextColor)
                }
            }
        }
    }

    companion object {
        /**
         * Returns null when the XML cannot be parsed or lacks the data, comicinfo, comiclist,
         * comic path. Otherwise it reads the comic's fields and its price block into a new
         * ComicDetails.
         */
        fun comicDetailsFromXmlString(xmlString: String): ComicDetails? {
            val vn = VTDHelp.navigatorInRootForXMLString(xmlString)
            if (vn == null) {
                ThreeButtonDialogFragment.newInstance("Check value failed", "Could not parse Xml")
                return null
            }

            if (!VTDHelp.toFC(vn, "data") || !VTDHelp.toFC(vn, "comicinfo")  || !VTDHelp.toFC(vn, "comiclist") || !VTDHelp.toFC(vn, "comic")) {
                ThreeButtonDialogFragment.newInstance("Check value failed", "Could not find comic-tag in xml")
                return null
            }

            // mainBookmark records the comic element. After each descent into series, edition or
            // covrprice, the cursor goes back there, so the following textForTag calls read
            // comic's own children.
            val mainBookmark = BookMark(vn)

            val comicDetails = ComicDetails()
            comicDetails.clzId = VTDHelp.textForTag(vn, "bpcomicid")
            comicDetails.clzSeriesId = VTDHelp.textForTag(vn, "bpseriesid")

            comicDetails.coverUrl = VTDHelp.textForTag(vn, "coverfront")
            // When coverfront is missing or empty, previewart is used as the cover URL.
            if (comicDetails.coverUrl.isNullOrEmpty()) {
                comicDetails.coverUrl = VTDHelp.textForTag(vn, "previewart")
            }

            if (VTDHelp.toFC(vn, "mainsection") && VTDHelp.toFC(vn, "series")) {
                comicDetails.seriesTitle = VTDHelp.textForTag(vn, "displayname")
                mainBookmark.setCursorPosition()
            }

            comicDetails.fullIssueNumber = VTDHelp.textForTag(vn, "issue")
            comicDetails.issueNumber = VTDHelp.textForTag(vn, "issuenr")
            comicDetails.issueExtension = VTDHelp.textForTag(vn, "issueext")
            if (VTDHelp.toFC(vn, "edition")) {
                comicDetails.variant = VTDHelp.textForTag(vn, "displayname")
                mainBookmark.setCursorPosition()
            }

            comicDetails.barcode = VTDHelp.textForTag(vn, "isbn")

            val parsedDate = VTDHelp.parseConnectSyncDateForTag(vn, "publicationdate")
            // The date fields and coverDate are set only when the parsed year is positive;
            // otherwise they keep whatever ComicDetails starts with.
            if (parsedDate.yearInt > 0) {
                comicDetails.issueDateYear = parsedDate.yearInt
                comicDetails.issueDateMonth = parsedDate.monthInt
                comicDetails.issueDateDay = parsedDate.dayInt
                comicDetails.coverDate = CLZStringUtils.localizedDate(parsedDate.yearInt, parsedDate.monthInt, parsedDate.dayInt, true)
            }

            // The key level comes from the listid attribute of the iskeycomic child.
            comicDetails.key = Key.getKeyForIdentifier(VTDHelp.attributeIntForNameAtChild(vn, "iskeycomic", "listid"))
            comicDetails.keyReason = VTDHelp.textForTag(vn, "keycomicreason")

            if (VTDHelp.toFC(vn, "covrprice")) {
                // A missing id attribute becomes an empty string, which updateValueSection shows
                // as 'Not linked'.
                val corePriceId = VTDHelp.getStringForAttribute(vn, "id") ?: ""
                val url = VTDHelp.textForTag(vn, "url")

                var rawEntries: List<ValueEntry> = emptyList()
                var slabbedEntries: List<ValueEntry> = emptyList()

                if (VTDHelp.toFC(vn, "values")) {
                    // valueBookmark records the values element, so the slabbed search starts from
                    // values again after the raw list has been read.
                    val valueBookmark = BookMark(vn)
                    if (VTDHelp.toFC(vn, "raw")) {
                        // A fresh BookMark at the raw (or slabbed) element is handed to the
                        // parser, which walks its value children.
                        rawEntries = parseValuesForBookMark(BookMark(vn))
                        valueBookmark.setCursorPosition()
                    }

                    if (VTDHelp.toFC(vn, "slabbed")) {
                        slabbedEntries = parseValuesForBookMark(BookMark(vn))
                        valueBookmark.setCursorPosition()
                    }
                }

                comicDetails.covrPriceData = CovrPriceData(
                    corePriceId,
                    url,
                    rawEntries,
                    slabbedEntries
                )
                mainBookmark.setCursorPosition()
            }

            return comicDetails
        }


        /**
         * Reads each value child of the bookmarked element into a ValueEntry, in document order.
         * It returns an empty list when there is no value child.
         */
        fun parseValuesForBookMark(vn: BookMark): List<ValueEntry> {
            val valueEntries: MutableList<ValueEntry> = ArrayList()

            vn.setCursorPosition()

            val valueNav = vn.nav
            if (VTDHelp.toFC(valueNav, "value")) {
                do {
                    // A missing grade attribute becomes the string 'grade', and missing flags
                    // become empty strings. Only the exact string '1' sets stale or most-common
                    // below.
                    val gradeString = VTDHelp.getStringForAttribute(valueNav, "grade") ?: "grade"
                    val stale = VTDHelp.getStringForAttribute(valueNav, "stale") ?: ""
                    val mccString = VTDHelp.getStringForAttribute(valueNav, "most-common") ?: ""
                    // The element text is a whole-unit price converted to cents: text '25' gives
                    // 2500, and missing text gives 0.
                    val priceString = VTDHelp.text(valueNav) ?: "0"
                    val price = priceString.toInt() * 100
                    val lastSaleString = VTDHelp.getStringForAttribute(valueNav, "last-sale") ?: ""
                    var date: Date? = null
                    // last-sale must be three dash-separated integers, year-month-day. Any other
                    // shape, or a part that fails to parse, leaves the date null, which the screen
                    // shows as the over-90-days text.
                    if (lastSaleString.isNotEmpty()) {
                        val dateString = lastSaleString.split("-")
                        if (dateString.size == 3) {
                            var dateYear: Int? = null
                            var dateMonth: Int? = null
                            var dateDay: Int? = null
                            try {
                                dateYear = Integer.parseInt(dateString[0])
                                dateMonth = Integer.parseInt(dateString[1])
                                dateDay = Integer.parseInt(dateString[2])
                            } catch (e: NumberFormatException) {
                                e.printStackTrace()
                            }
                            if (dateYear != null && dateMonth != null && dateDay != null) {
                                // The month is stored zero-based, so a month part of 4 becomes 3.
                                // The year is passed as parsed, and the display reads it back
                                // through the same Date accessors.
                                date = Date(dateYear, dateMonth - 1, dateDay)
                            }
                        }
                    }
                    valueEntries.add(ValueEntry(gradeString, price, stale == "1", mccString == "1", date))
                } while (VTDHelp.toNextSibling(valueNav))
            }

            return valueEntries
        }
    }
}
