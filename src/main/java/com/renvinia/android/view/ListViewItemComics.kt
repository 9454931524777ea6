/*
 * Binds one comic record into a list row and lays out the row's parts: title, issue number, date,
 * sort field, key badge, quantity, collection status, value ribbon, and either a plain cover or a
 * slabbed cover with a label bar. setUpView looks up every child view by id into the lateinit
 * fields, so it must run before setCollectible, prepareForReuse or setMeasurementsWithFontScale
 * read them. setCollectible casts the generic record, list options, prefs and path helper to their
 * comic types and then sets each subview in turn. A null record only clears the row.
 * setMeasurementsWithFontScale sizes the row, the covers and the slab bar from the cover dimension
 * resources, scaled by the font scale.
 */
package com.renvinia.android.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.inject.Inject
import com.renvinia.CLZStringUtils
import com.renvinia.CLZUtils
import com.renvinia.R
import com.renvinia.android.ComicPrefs
import com.renvinia.android.database.PartialResult
import com.renvinia.android.database.PartialResultComics
import com.renvinia.android.enums.CollectionStatus
import com.renvinia.android.enums.Key
import com.renvinia.android.enums.SlabLabel
import com.renvinia.android.fragment.CollectibleListFragment
import com.renvinia.android.fragment.CollectibleListFragmentOptionsComics
import com.renvinia.android.sorting.SortOptionProviderComics
import com.renvinia.android.util.FilePathHelper
import com.renvinia.android.util.FilePathHelperComics
import com.renvinia.android.util.Prefs
import com.squareup.picasso.Picasso
import java.io.File

/**
 * Overrides the ListViewItem hooks for reuse, highlight, selection, binding and view lookup. Any
 * other behaviour comes from the base class.
 */
class ListViewItemComics : ListViewItem {

    /**
     * Every child view below is assigned by id in setUpView. Reading one before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mTitleTextView: TextView
    lateinit var mVariantDescriptionTextView: TextView
    lateinit var mTitleDetailTextView: TextView
    lateinit var mCollectionStatusImageView: ImageView
    lateinit var mIssueNumberView: IssueNumberTextView
    lateinit var mDateTextView: TextView
    lateinit var mListViewSortBlock: ViewGroup
    lateinit var mListViewCollectionStatusBlock: ViewGroup
    lateinit var mSortFieldTextView: TextView
    lateinit var mSortFieldImageView: ImageView
    lateinit var mIsKeyImageView: ImageView
    lateinit var mQuantityTextView: TextView
    lateinit var mCollectionStatusView: View
    lateinit var mGradeValueSpacerView: View
    lateinit var mCoverImageView: ImageView
    lateinit var slabbedLayout: LinearLayout
    lateinit var slabbedImageView: ImageView
    lateinit var slabBarLayout: FrameLayout
    lateinit var slabLabelTopBorderView: View
    lateinit var slabLabelGradientView: View
    lateinit var slabLabelGradeContainer: View
    lateinit var slabLabelCustomLabelImageView: ImageView
    lateinit var slabLabelGradeTextView: TextView
    lateinit var mCovrPriceRibbonView: CovrPriceRibbonView

    @Inject constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Only the title, detail text and status icon are cleared here. The other subviews keep their
     * old content until setCollectible overwrites them. Resetting selected and activated stops a
     * recycled row from showing the previous item's highlight.
     */
    override fun prepareForReuse() {
        super.prepareForReuse()

        mTitleTextView.text = null
        mTitleDetailTextView.text = null
        mCollectionStatusImageView.setImageDrawable(null)

        isSelected = false
        isActivated = false
    }

    /**
     * Highlight and selection both drive the single activated flag, so the two states cannot look
     * different. Whichever of these two methods runs last decides the flag.
     */
    override fun setBackgroundForHighlighted(highlightedValue: Boolean) {
        isActivated = highlightedValue
    }

    override fun setBackgroundForSelected(selectedValue: Boolean) {
        isActivated = selectedValue
    }

    override fun setCollectible(collectible: PartialResult?, collectibleListFragmentOptions: CollectibleListFragment.CollectibleListFragmentOptions, prefs: Prefs, filePathHelper: FilePathHelper) {
        super.setCollectible(collectible, collectibleListFragmentOptions, prefs, filePathHelper)

        // The base class has already seen the null record. Clearing the row and returning early
        // keeps the casts below from running on null.
        if (collectible == null) {
            prepareForReuse()
            return
        }

        // These casts throw ClassCastException if they get prefs, a record, options or a path
        // helper that are not the comic types. The row only works inside the comic list.
        val comicPrefs = prefs as ComicPrefs
        val comic = collectible as PartialResultComics
        val collectibleListFragmentOptionsComics = collectibleListFragmentOptions as CollectibleListFragmentOptionsComics
        val filePathHelperComics = filePathHelper as FilePathHelperComics

        // An empty series blanks both title views. Otherwise the sort name replaces the series
        // only when the sort-title pref is on and the sort name is non-empty. The detail text is
        // the same in both branches.
        if (TextUtils.isEmpty(comic.series)) {
            mTitleTextView.text = null
            mTitleDetailTextView.text = null
        } else {
            if (prefs.displayShowSortTitles && !TextUtils.isEmpty(comic.seriesSortName)) {
                mTitleTextView.text = comic.seriesSortName
                mTitleDetailTextView.text = comic.fullIssueListDetail
            } else {
                mTitleTextView.text = comic.series
                mTitleDetailTextView.text = comic.fullIssueListDetail
            }
        }

        mVariantDescriptionTextView.text = comic.variantDescription

        val fullIssueNumber = comic.getFullIssueNumber()
        mIssueNumberView.text = fullIssueNumber

        // INVISIBLE keeps the issue view's space in the layout, so the neighbouring views stay in
        // place when a comic has no issue number.
        if (TextUtils.isEmpty(fullIssueNumber)) {
            mIssueNumberView.visibility = INVISIBLE
        } else {
            mIssueNumberView.visibility = VISIBLE
        }

        mIssueNumberView.setColorsCollectionStatusBackground(prefs.currentTheme.themeTint, null)

        // The pref picks cover (publication) dates or release dates. Both go through the same
        // localized formatter.
        if (comicPrefs.listShowCoverDates) {
            mDateTextView.text = CLZStringUtils.localizedDate(comic.publicationYear, comic.publicationMonth, comic.publicationDay, true)
        } else {
            mDateTextView.text = CLZStringUtils.localizedDate(comic.releaseYear, comic.releaseMonth, comic.releaseDay, true)
        }

        val sortOption = collectibleListFragmentOptionsComics.sortOption

        // Setting resource 0 clears the icon, so a recycled row does not keep the previous comic's
        // status icon.
        if (comic.collectionStatus != null) {
            val itemCollectionStatus = comic.collectionStatus
            mCollectionStatusImageView.setImageResource(itemCollectionStatus!!.resIDForListIcon)
        } else {
            mCollectionStatusImageView.setImageResource(0)
        }

        mSortFieldTextView.text = comic.cellField
        // The sort image is shown only for a positive resource id. Zero or a negative value hides
        // it with GONE.
        mSortFieldImageView.setImageResource(comic.imageResource)
        mSortFieldImageView.visibility = if (comic.imageResource > 0) View.VISIBLE else View.GONE

        // The sort block and the collection status block are mutually exclusive. Exactly one of
        // them is visible, depending on whether the current sort option shows in the list.
        run {
            mListViewSortBlock.visibility = if (sortOption.shouldShowInListView()) View.VISIBLE else View.GONE
            mListViewCollectionStatusBlock.visibility = if (sortOption.shouldShowInListView()) View.GONE else View.VISIBLE
        }

        run {
            val gradeValueString = comic.getGradeValueString(comicPrefs)
            val valueStringForCovrPriceRibbonView: String? = when {
                !collectibleListFragmentOptionsComics.showValueRibbonInListView -> null
                else -> gradeValueString
            }

            // With the value ribbon on, the spacer replaces the detail text. When sorting by grade
            // or current value, the sort block gives way to the status block, because the ribbon
            // already receives grade and value through setValues below. This runs after the block
            // above, so it overrides that block's choice.
            if (collectibleListFragmentOptionsComics.showValueRibbonInListView) {
                mGradeValueSpacerView.visibility = View.VISIBLE
                mTitleDetailTextView.visibility = View.GONE

                if (sortOption === SortOptionProviderComics.GRADE || sortOption === SortOptionProviderComics.CURRENT_VALUE) {
                    mListViewSortBlock.visibility = View.GONE
                    mListViewCollectionStatusBlock.visibility = View.VISIBLE
                }

                mCovrPriceRibbonView.visibility = View.VISIBLE
            } else {
                mCovrPriceRibbonView.visibility = View.GONE
                mGradeValueSpacerView.visibility = View.GONE
                mTitleDetailTextView.visibility = View.VISIBLE
            }
        }

        // A minor key gets a white-tinted icon on the minor badge. A major key gets a black-tinted
        // icon on the yellow badge. Both use 2dp of horizontal padding. Any other key value hides
        // the badge.
        if (comic.key === Key.MINOR) {
            mIsKeyImageView.imageTintList = ColorStateList.valueOf(mIsKeyImageView.context.getColor(R.color.white))
            mIsKeyImageView.setBackgroundResource(R.drawable.rounded_badge_minor_key)
            mIsKeyImageView.setPadding(CLZUtils.convertDpToPixel(2), 0, CLZUtils.convertDpToPixel(2), 0)
            mIsKeyImageView.visibility = View.VISIBLE
        } else if (comic.key === Key.MAJOR) {
            mIsKeyImageView.imageTintList = ColorStateList.valueOf(mIsKeyImageView.context.getColor(R.color.black))
            mIsKeyImageView.setBackgroundResource(R.drawable.rounded_badge_yellow)
            mIsKeyImageView.setPadding(CLZUtils.convertDpToPixel(2), 0, CLZUtils.convertDpToPixel(2), 0)
            mIsKeyImageView.visibility = View.VISIBLE
        } else {
            mIsKeyImageView.visibility = View.GONE
        }

        // The quantity shows for any value other than exactly 1. For example, 0 shows "Qty: 0" and
        // 3 shows "Qty: 3".
        if (comic.quantity != 1) {
            mQuantityTextView.text = "Qty: " + comic.quantity
            mQuantityTextView.visibility = View.VISIBLE
        } else {
            mQuantityTextView.visibility = View.GONE
        }

        // The side bar is colored only for statuses other than IN_COLLECTION. A null status or an
        // in-collection comic clears the background with resource 0.
        if (comic.collectionStatus == CollectionStatus.IN_COLLECTION || comic.collectionStatus == null) {
            mCollectionStatusView.setBackgroundResource(0)
        } else {
            val itemCollectionStatus = comic.collectionStatus
            mCollectionStatusView.setBackgroundResource(itemCollectionStatus!!.listBarColorId)
        }

        val isSlabbed = comic.isSlabbed
        val grade = comic.grade
        val valueCents = comic.valueCents
        val isCovrPriceIsSlabbed = comic.isCovrPriceIsSlabbed
        val covrPriceGrade = comic.covrPriceGrade
        val covrPriceValueCents = comic.covrPriceValueCents
        val currentClzCurrency = comicPrefs.currentClzCurrency
        // The ribbon gets the user's own slab state, grade and value next to the CovrPrice slab
        // state, grade, value and staleness. It also gets the currency, theme tint, slab label and
        // letter-grade pref.
        mCovrPriceRibbonView.setValues(isSlabbed, grade, valueCents, isCovrPriceIsSlabbed, covrPriceGrade, covrPriceValueCents, currentClzCurrency, false, comic.isCovrPriceIsStale, prefs.currentTheme.themeTint, false, comic.hasCovrPriceId(), comic.slabLabel, comicPrefs.showRawComicGradeAsLetters, true)

        // This check runs after the ribbon-option block, so a ribbon with nothing to show is
        // hidden even when the option turned it on.
        if (!mCovrPriceRibbonView.hasContent) {
            mCovrPriceRibbonView.visibility = View.GONE
        }

        // The cover image goes into whichever view is picked below: the slabbed image view or the
        // plain cover view.
        val imageViewToUse: ImageView
        val slabLabelForPaint: SlabLabel
        var slabLabel: SlabLabel?

        if (comicPrefs.showSlabLabels && comic.isSlabbed) {
            // The slabbed layout is used only when the slab-label pref is on and the comic is
            // slabbed. In every other case the plain cover is shown and the slab views are left
            // untouched.
            slabbedLayout.visibility = View.VISIBLE
            mCoverImageView.visibility = View.GONE

            imageViewToUse = slabbedImageView

            // A comic with no slab label is painted with UNIVERSAL_GRADE colors. slabLabelForPaint
            // is therefore never null.
            slabLabel = comic.slabLabel
            if (slabLabel == null) {
                slabLabel = SlabLabel.UNIVERSAL_GRADE
            }
            slabLabelForPaint = slabLabel

            slabLabelTopBorderView.setBackgroundColor(slabLabelForPaint.topBarColor)

            // The label bar gets a left-to-right gradient between the label's two colors, under a
            // solid top border in the label's bar color.
            val grad = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(slabLabelForPaint.gradientLeft, slabLabelForPaint.gradientRight))
            slabLabelGradientView.background = grad

            run {
                // With no grade, the text is empty at scale 1 in black and its container is
                // hidden. A graded comic uses the grade's own number, scale and text color.
                val gradeValue = comic.grade?.number ?: ""
                slabLabelGradeTextView.text = gradeValue
                slabLabelGradeTextView.scaleX = comic.grade?.scaleX ?: 1f
                slabLabelGradeTextView.scaleY = comic.grade?.scaleY ?: 1f
                slabLabelGradeTextView.setTextColor(comic.grade?.textColor ?: Color.BLACK)
            }

            if (comic.grade == null) {
                slabLabelGradeContainer.visibility = View.GONE
            } else {
                slabLabelGradeContainer.visibility = View.VISIBLE
            }

            val customLabel = comic.customLabel
            var customLabelPath = ""
            // The path is empty when there is no custom label. An empty path or a missing file
            // clears the label image. Otherwise Picasso loads the file into the label view
            // asynchronously.
            customLabelPath = customLabel?.let { filePathHelperComics.getCustomLabelImagePathForLabelIdentifier(it.labelIdentifier) } ?: ""
            if(!customLabelPath.isNullOrEmpty()) {
                val customLabelImageFile = File(customLabelPath)
                if(customLabelImageFile.exists()) {
                    Picasso.get()
                        .load(customLabelImageFile)
                        .into(slabLabelCustomLabelImageView, null)
                } else {
                    slabLabelCustomLabelImageView.setImageResource(0)
                }
            } else {
                slabLabelCustomLabelImageView.setImageResource(0)
            }
        } else {
            slabbedLayout.visibility = View.GONE
            mCoverImageView.visibility = View.VISIBLE

            imageViewToUse = mCoverImageView
        }


        // An existing cover path loads that file. Otherwise the placeholder drawable loads. In
        // both cases Picasso resizes to the main-list cover dimensions and center-crops, so every
        // row's image fills the same box.
        val coverPath = comic.displayCoverPath
        if (!TextUtils.isEmpty(coverPath)) {
            val mainListCoverSizeWidth = resources.getDimensionPixelSize(com.renvinia.javamobile.android.comics.R.dimen.mainListCoverSizeWidth)
            val mainListCoverSizeHeight = resources.getDimensionPixelSize(com.renvinia.javamobile.android.comics.R.dimen.mainListCoverSizeHeight)

            val requestCreator = Picasso
                    .get()
                    .load(File(comic.displayCoverPath!!))
            requestCreator.resize(mainListCoverSizeWidth, mainListCoverSizeHeight).centerCrop().into(imageViewToUse, null)
        } else {
            val mainListCoverSizeWidth = resources.getDimensionPixelSize(com.renvinia.javamobile.android.comics.R.dimen.mainListCoverSizeWidth)
            val mainListCoverSizeHeight = resources.getDimensionPixelSize(com.renvinia.javamobile.android.comics.R.dimen.mainListCoverSizeHeight)

            val requestCreator = Picasso
                    .get()
                    .load(R.drawable.cover_placeholder_thumb)
            requestCreator.resize(mainListCoverSizeWidth, mainListCoverSizeHeight).centerCrop().into(imageViewToUse, null)
        }
    }

    /**
     * All sizes come from the cover height resource scaled by fontScale and truncated to whole
     * pixels. For example, a 120px height at scale 1 gives a 13px slab bar, a 2px top border, and
     * an 11px by 19px grade container. The grade text then gets 22 by 13px, a 1px bottom margin
     * and an 8.8px text size.
     */
    fun setMeasurementsWithFontScale(fontScale: Float) {
        // getDimension returns pixels as a float. toInt truncates after scaling, so rounding
        // always goes down.
        val mainListCoverSizeHeight = (resources.getDimension(com.renvinia.javamobile.android.comics.R.dimen.mainListCoverSizeHeight) * fontScale).toInt()
        val mainListCoverSizeWidth = (resources.getDimension(com.renvinia.javamobile.android.comics.R.dimen.mainListCoverSizeWidth) * fontScale).toInt()
        val slabBarHeight = (mainListCoverSizeHeight * 0.110f).toInt()
        val topBorderHeight = (slabBarHeight * 0.2f).toInt()
        val slabLabelGradeContainerHeight = (slabBarHeight * 0.9f).toInt()
        val slabLabelGradeContainerWidth = (slabBarHeight * 1.5f).toInt()

        //this = listviewitem view group
        run {
            // The row must already have layout params, because a null value fails this cast. The
            // params are reassigned so the new size takes effect.
            val listViewItemLayoutParams = this.layoutParams as ViewGroup.LayoutParams
            listViewItemLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            listViewItemLayoutParams.height = mainListCoverSizeHeight
            this.layoutParams = listViewItemLayoutParams
        }

        run {
            // The plain cover and the slabbed layout get the same size, so switching between them
            // in setCollectible does not change the row's layout.
            val coverImageViewParams = mCoverImageView.layoutParams as ViewGroup.LayoutParams
            coverImageViewParams.width = mainListCoverSizeWidth
            coverImageViewParams.height = mainListCoverSizeHeight
            mCoverImageView.layoutParams = coverImageViewParams
        }

        run {
            val slabbedLayoutParams = slabbedLayout.layoutParams as ViewGroup.LayoutParams
            slabbedLayoutParams.width = mainListCoverSizeWidth
            slabbedLayoutParams.height = mainListCoverSizeHeight
            slabbedLayout.layoutParams = slabbedLayoutParams
        }

        run {
            // Only the slab bar's height changes here. Its width stays whatever the layout file
            // gives it.
            val slabBarLayoutParams = slabBarLayout.layoutParams as ViewGroup.LayoutParams
            slabBarLayoutParams.height = slabBarHeight
            slabBarLayout.layoutParams = slabBarLayoutParams
        }

        run {
            val slabLabelTopBorderViewLayoutParams = slabLabelTopBorderView.layoutParams as ViewGroup.LayoutParams
            slabLabelTopBorderViewLayoutParams.height = topBorderHeight
            slabLabelTopBorderView.layoutParams = slabLabelTopBorderViewLayoutParams
        }

        run {
            // This cast requires the parent to create MarginLayoutParams for the grade container.
            // Other params types throw here.
            val slabLabelGradeContainerLayoutParams = slabLabelGradeContainer.layoutParams as ViewGroup.MarginLayoutParams
            slabLabelGradeContainerLayoutParams.height = slabLabelGradeContainerHeight
            slabLabelGradeContainerLayoutParams.width = slabLabelGradeContainerWidth
            slabLabelGradeContainer.layoutParams = slabLabelGradeContainerLayoutParams
        }

        run {
            // The grade text is 20% larger than its container in both directions, with a bottom
            // margin of a tenth of the container height.
            val slabLabelGradeTextViewLayoutParams = slabLabelGradeTextView.layoutParams as ViewGroup.MarginLayoutParams
            slabLabelGradeTextViewLayoutParams.width = (slabLabelGradeContainerWidth * 1.2f).toInt()
            slabLabelGradeTextViewLayoutParams.height = (slabLabelGradeContainerHeight * 1.2f).toInt()
            slabLabelGradeTextViewLayoutParams.bottomMargin = (slabLabelGradeContainerHeight * 0.1f).toInt()
            slabLabelGradeTextView.layoutParams = slabLabelGradeTextViewLayoutParams
            // The text size is given in raw pixels at 80% of the container height, so it follows
            // the computed box rather than the system font size.
            slabLabelGradeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (slabLabelGradeContainerHeight * 0.8f))
        }
    }

    /**
     * Fills every lateinit field from the inflated layout. A missing id makes findViewById return
     * null, which throws when assigned to these non-null fields.
     */
    override fun setUpView() {
        mCoverImageView = findViewById(com.renvinia.javamobile.android.comics.R.id.listviewitemcover)
        slabbedLayout = findViewById(com.renvinia.javamobile.android.comics.R.id.slabbedLayout)
        slabBarLayout = findViewById(com.renvinia.javamobile.android.comics.R.id.slabBarLayout)
        slabLabelTopBorderView = findViewById(com.renvinia.javamobile.android.comics.R.id.slabLabelTopBorderView)
        slabLabelGradientView = findViewById(com.renvinia.javamobile.android.comics.R.id.slabLabelGradientView)
        slabLabelGradeContainer = findViewById(com.renvinia.javamobile.android.comics.R.id.slabLabelGradeContainer)
        slabLabelCustomLabelImageView = findViewById(com.renvinia.javamobile.android.comics.R.id.slabLabelCustomLabelImageView)
        slabLabelGradeTextView = findViewById(com.renvinia.javamobile.android.comics.R.id.slabLabelGradeTextView)
        slabbedImageView = findViewById(com.renvinia.javamobile.android.comics.R.id.slabbedImageView)
        mTitleTextView = findViewById(com.renvinia.javamobile.android.comics.R.id.listviewitemtitle)
        mVariantDescriptionTextView = findViewById(com.renvinia.javamobile.android.comics.R.id.listviewitemvariantdescription)
        mTitleDetailTextView = findViewById(com.renvinia.javamobile.android.comics.R.id.listviewitemdescription)
        mCollectionStatusImageView = findViewById(com.renvinia.javamobile.android.comics.R.id.listviewitemcollectionstatus)
        mIssueNumberView = findViewById(com.renvinia.javamobile.android.comics.R.id.listviewitemissuenumber)
        mDateTextView = findViewById(com.renvinia.javamobile.android.comics.R.id.listviewitemdate)
        mListViewSortBlock = findViewById(com.renvinia.javamobile.android.comics.R.id.listviewitemsortblock)
        mListViewCollectionStatusBlock = findViewById(com.renvinia.javamobile.android.comics.R.id.listviewitemcollectionstatusblock)
        mSortFieldTextView = findViewById(com.renvinia.javamobile.android.comics.R.id.listviewitemsortfield)
        mSortFieldImageView = findViewById(com.renvinia.javamobile.android.comics.R.id.listviewitemsortimageview)
        mGradeValueSpacerView = findViewById(com.renvinia.javamobile.android.comics.R.id.listviewitemgradevaluespacer)
        mIsKeyImageView = findViewById(com.renvinia.javamobile.android.comics.R.id.isKeyImageView)
        mQuantityTextView = findViewById(com.renvinia.javamobile.android.comics.R.id.quantityTextView)
        mCollectionStatusView = findViewById(com.renvinia.javamobile.android.comics.R.id.collectionStatusView)
        mCovrPriceRibbonView = findViewById(com.renvinia.javamobile.android.comics.R.id.covrPriceRibbonView)
    }

    companion object {

        private val LOG = ListViewItemComics::class.java.name
    }
}
