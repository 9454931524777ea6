/*
 * Specializes the shared collectible list fragment for comics, supplying the list items, card
 * views, a thumbnail grid and totals cells that also show a summed covr-price value.
 * setCollectibles records whether a single series is shown, lets the base class fill the views,
 * then sums covr-price cents over the comic results and pushes that total into the header totals
 * cell. The slider and card totals holders read the same covrPriceValueTotalCents field whenever
 * they are bound. The grid adapter builds one slider cell at position 0 followed by one plain or
 * slabbed image cell per item, so an item's index is its adapter position minus one. Bound
 * thumbnail holders are tracked in boundThumbViewHolders from bind until recycle, and their click
 * handlers share the base class's selection bit set and highlighted result with the holders'
 * background updates.
 */
package com.renvinia.android.fragment

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.renvinia.CLZUtils
import com.renvinia.android.CLZApplicationComics
import com.renvinia.android.CLZStringUtilsKt
import com.renvinia.android.ComicPrefs
import com.renvinia.android.FolderProviderComics
import com.renvinia.android.activity.MainComic
import com.renvinia.android.activity.NavigationStep
import com.renvinia.android.database.ComicDatabase
import com.renvinia.android.database.PartialResult
import com.renvinia.android.database.PartialResultComics
import com.renvinia.android.enums.CollectionStatus
import com.renvinia.android.enums.Key
import com.renvinia.android.enums.SlabLabel
import com.renvinia.android.folder.Folder
import com.renvinia.android.iap.IapHelperComic
import com.renvinia.android.main.IListViewItem
import com.renvinia.android.util.FilePathHelperComics
import com.renvinia.android.util.PriceStringUtils
import com.renvinia.android.view.CovrPriceRibbonView
import com.renvinia.android.view.IssueNumberTextView
import com.renvinia.android.view.ListViewItemComics
import com.renvinia.databinding.CollectibleListFragmentImageBinding
import com.renvinia.javamobile.android.comics.R
import com.renvinia.javamobile.android.comics.databinding.CollectibleListFragmentSlabbedImageBinding
import com.google.android.material.slider.Slider
import com.squareup.picasso.Picasso
import java.io.File
import java.util.BitSet

class CollectibleListFragmentComics : CollectibleListFragment() {

    /**
     * Captured from the view inflated by getTotalsCell and null until that runs;
     * updateCovrPriceTotalsCell writes through them with safe calls, so calling it earlier changes
     * nothing on screen.
     */
    var totalsCellCovrPriceLayout: ViewGroup? = null
    var totalsCellCovrPriceTextView: TextView? = null

    /**
     * Set by setCollectibles and read by every totals view: the header cell, the slider holder and
     * the card totals holder. A value of zero or less hides the covr-price row in each of them.
     */
    var covrPriceValueTotalCents: Int = 0

    /**
     * These are read from the application singleton while the fragment is constructed, so that
     * instance and its members must already exist when the fragment is created.
     */
    private val database: ComicDatabase = CLZApplicationComics.instance.database
    private val comicPrefs: ComicPrefs = CLZApplicationComics.instance.prefs
    private val filePathHelper: FilePathHelperComics = CLZApplicationComics.instance.filePathHelper
    private val iapHelper: IapHelperComic = CLZApplicationComics.instance.iapHelper

    override val thumbLayoutGrid: ThumbLayoutGrid
        get() = thumbLayoutGridImpl

    override val collectibleListFragmentOptions: CollectibleListFragmentOptions
        get() {
            // Finds the sub-collection whose hash matches the current collection hash; when none
            // matches, or its type id is null, type 0 is used for the sort lookup below.
            val collectionType = database.helper.nonSuspendGetSubCollections()
                    .find { it.hash == comicPrefs.currentCollectionHash }
                    ?.collectionTypeId ?: 0

            // The !! throws if the preferences return no saved sort config for this collection
            // type.
            val savedSortOptionConfig = comicPrefs.getSavedSortOptionConfig(collectionType)!!

            val forceShowGradeAndValuesInListView = comicPrefs.forceShowGradeAndValuesInListView

            // Either condition alone turns the value ribbon on: the user's preference to always
            // show it, or a license that grants covr-price access.
            val showValueRibbonInCardView = comicPrefs.alwaysShowValueRibbonInCardView
                    || iapHelper.license.canAccessCovrPriceFunctionality()

            // A new options object is built on every read of this property, so a changed
            // preference or license is picked up the next time the options are read.
            return CollectibleListFragmentOptionsComics(
                    savedSortOptionConfig,
                    forceShowGradeAndValuesInListView,
                    showValueRibbonInCardView)
        }
    /**
     * Set by setCollectibles before the base call; CardViewHolderComic reads it at bind time and
     * hides the series title when every card belongs to one series.
     */
    var isDisplayingSingleSeries = true

    override val thumbnailViewScaleType: ThumbViewScaleType = ThumbViewScaleType.ASPECT_FILL
    /**
     * Holders are added in onBindViewHolder and removed in onViewRecycled, so the set holds only
     * holders that currently show an item; the grid exposes it through getBoundViewHolders.
     */
    val boundThumbViewHolders: MutableSet<ThumbViewHolderBase> = mutableSetOf()

    override fun getNewListViewItemForContext(context: Context, parent: ViewGroup): IListViewItem {
        // The font scale from the fragment's own configuration is passed on so the list item can
        // size itself to the user's text size setting.
        val fontScale = resources.configuration.fontScale
        // Inflates with the fragment's context rather than the passed one; the cast throws if the
        // layout root is not a ListViewItemComics.
        val view = LayoutInflater.from(this.context).inflate(R.layout.listviewitem, parent, false) as ListViewItemComics
        view.setMeasurementsWithFontScale(fontScale)
        return view
    }

    override fun getNewCardViewLayout(context: Context): CardViewLayout {
        return CardViewComic(context)
    }

    override fun getNewSliderViewHolder(parent: ViewGroup): SliderViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.thumbview_scroller_with_covrprice, parent, false)
        view.tag = -999
        // Returning the covr-price subclass lets configureTotalsInSlider reach its extra totals
        // views through its safe cast.
        return SliderCovrPriceViewHolder(view)
    }

    override fun getTotalsCell(parent: ViewGroup): View {
        // The covr-price views of this cell are stored in fields and filled at once from the
        // current total, which may still be 0, in which case the row starts hidden.
        val totalsView = LayoutInflater.from(parent.context).inflate(R.layout.mail_list_header_totalscell_with_covrprice, parent, false)

        totalsCellCovrPriceLayout = totalsView.findViewById<View>(R.id.covrPriceLinearLayout) as ViewGroup?
        totalsCellCovrPriceTextView = totalsView.findViewById<View>(R.id.covrPriceTotalValue) as TextView?

        updateCovrPriceTotalsCell()

        return totalsView
    }

    override fun configureTotalsInSlider(holder: SliderViewHolder) {
        // The base class sets the common totals first; the covr-price row is only touched when the
        // holder is a SliderCovrPriceViewHolder, and any other holder keeps what the base set.
        super.configureTotalsInSlider(holder)

        (holder as? SliderCovrPriceViewHolder)?.let { holderCovrPrice ->
            if (covrPriceValueTotalCents > 0) {
                // The !! throws when no currency is set in the preferences; the cents are
                // formatted by PriceStringUtils in that currency.
                val currentCurrency = comicPrefs.currentClzCurrency!!
                val covrPriceTotalsString = PriceStringUtils.toNonDecimalPriceStringWithCurrency(covrPriceValueTotalCents, currentCurrency)
                holderCovrPrice.totalsCellCovrPriceTextView?.text = covrPriceTotalsString
                holderCovrPrice.totalsCellCovrPriceLayout?.setVisibility(View.VISIBLE)
            } else {
                holderCovrPrice.totalsCellCovrPriceLayout?.setVisibility(View.GONE)
            }
        }
    }

    /**
     * Always false for the comics list.
     */
    override fun showThumbViewStyleToggle(): Boolean = false

    override fun setCollectibles(
            items: List<PartialResult>?,
            genericItemSections: List<List<PartialResult>>?,
            itemSectionHeaderTitles: List<String>?,
            headerText: String?,
            showLinkToFindMissingCollectibles: Boolean,
            infoCharSequence: CharSequence?,
            folder: Folder?,
            navigationStep: NavigationStep?) {

        // A null navigation step counts as not all selected. Example: series folder with
        // allSelected false gives true; series folder with allSelected true, or any other folder,
        // gives false.
        val isAllSelected = navigationStep?.allSelected ?: false
        isDisplayingSingleSeries = folder == FolderProviderComics.seriesFolder && !isAllSelected

        // isDisplayingSingleSeries is assigned before this call so anything the base call binds
        // already sees the new value.
        super.setCollectibles(items, genericItemSections, itemSectionHeaderTitles, headerText, showLinkToFindMissingCollectibles, infoCharSequence, folder, navigationStep)

        // Results that are not PartialResultComics are skipped rather than rejected, and a null
        // items list yields an empty list.
        val comics = mutableListOf<PartialResultComics>()

        if (items != null) {
            for (item in items) {
                val c = item as? PartialResultComics ?: continue
                comics.add(c)
            }
        }

        // The total is recomputed on every call and pushed straight into the header totals cell;
        // the slider and card totals only show it when they are next bound.
        covrPriceValueTotalCents = MainComic.getCovrPriceTotalsValueCentsForMainScreen(comics)
        updateCovrPriceTotalsCell()
    }

    /**
     * Same show-or-hide rule as configureTotalsInSlider, applied to the header cell views stored
     * by getTotalsCell.
     */
    private fun updateCovrPriceTotalsCell() {
        if (covrPriceValueTotalCents > 0) {
            val currentCurrency = comicPrefs.currentClzCurrency!!
            val covrPriceTotalsString = PriceStringUtils.toNonDecimalPriceStringWithCurrency(covrPriceValueTotalCents, currentCurrency)
            totalsCellCovrPriceTextView?.text = covrPriceTotalsString
            totalsCellCovrPriceLayout?.setVisibility(View.VISIBLE)
        } else {
            totalsCellCovrPriceLayout?.setVisibility(View.GONE)
        }
    }

    /**
     * The adapter's positions map one to one onto cellsToDisplay: position 0 is the slider cell
     * and each later position is one collectible, so item index equals position minus one.
     */
    private val thumbLayoutGridImpl = object : ThumbLayoutGrid() {
        override fun getBoundViewHolders() = boundThumbViewHolders

        override val recyclerViewAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder> = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = cellsToDisplay.size

            // The view type is the one chosen for the cell in updateWithCollectibles: slider,
            // plain image or slabbed image.
            override fun getItemViewType(position: Int): Int = cellsToDisplay[position].viewType

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                if (viewType == VIEWTYPE_SLIDER) {
                    return getNewSliderViewHolder(parent)
                } else if (viewType == VIEWTYPE_IMAGE) {
                    val binding = CollectibleListFragmentImageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                    // The ratio width is fixed at 1000 so the height carries coverAspectRatio to
                    // three decimals; for example an aspect ratio of 1.5 gives a 1000 by 1500
                    // ratio.
                    binding.ratioFrameLayout.ratioWidth = 1000
                    binding.ratioFrameLayout.ratioHeight = (coverAspectRatio * 1000f).toInt()
                    return NewThumbViewHolder(binding)
                } else if (viewType == VIEWTYPE_SLABBED_IMAGE) {
                    val binding = CollectibleListFragmentSlabbedImageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                    binding.ratioFrameLayout.ratioWidth = 1000
                    binding.ratioFrameLayout.ratioHeight = (coverAspectRatio * 1000f).toInt()
                    return SlabbedImageViewHolder(binding)
                }

                // Reached only for a view type other than the three that updateWithCollectibles
                // assigns.
                throw IllegalStateException("unrecognized viewType")
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val cell = cellsToDisplay[position]
                val viewType = cell.viewType
                val partialResult = cell.partialResult

                if (viewType == VIEWTYPE_SLIDER) {
                    // The slider views are looked up again on each bind, since the holder may be a
                    // new instance; old listeners are cleared first so repeated binds do not stack
                    // listeners on the same slider.
                    slider = holder.itemView.findViewById<View>(com.renvinia.R.id.slider) as Slider?
                    toggleThumbLayoutImageButton = holder.itemView.findViewById<View>(com.renvinia.R.id.toggleThumbLayoutImageButton) as ImageButton?

                    slider?.clearOnChangeListeners()
                    // Only changes made by the user's drag are handled; changes with fromUser
                    // false never alter the span count.
                    slider?.addOnChangeListener { _, value, fromUser ->
                        if (fromUser) {
                            // The slider value is inverted into a column count: with
                            // maxThumbsForCurrentWidth 8 and value 3 the span count is 5, so a
                            // higher slider value means fewer, larger thumbnails.
                            val spanCnt = (maxThumbsForCurrentWidth - value).toInt()
                            // Item cells after the slider, starting at position 1, are marked
                            // changed so their binds recompute the image size from the new span
                            // count.
                            notifyItemRangeChanged(1, mCollectibles!!.size)
                            updateSpanCount(spanCnt)
                        }
                    }

                    configureSlider()
                    if (holder is SliderViewHolder) {
                        configureTotalsInSlider(holder)
                    }
                } else if (viewType == VIEWTYPE_IMAGE) {
                    val thumbViewHolder = holder as NewThumbViewHolder
                    val binding = thumbViewHolder.binding

                    if (partialResult != null) {
                        // One is subtracted for the slider cell at position 0; this index is the
                        // one used for selection bits and for listener callbacks into
                        // mCollectibles.
                        val boundPosition = position - 1
                        thumbViewHolder.boundPosition = boundPosition
                        thumbViewHolder.boundPartialResult = partialResult

                        if (!TextUtils.isEmpty(partialResult.displayCoverPath)) {
                            // The target size is the current recycler width divided by the column
                            // count; for example a width of 1080 with 3 columns gives 360 wide and
                            // 360 times the aspect ratio tall. A null layout manager counts as one
                            // column.
                            val cellSize = mThumbRecyclerView.width / (gridLayoutManager?.spanCount ?: 1)
                            val cellHeight = (cellSize * coverAspectRatio).toInt()

                            val picasso = Picasso.get()
                            // centerInside keeps the whole cover inside the target box, and
                            // onlyScaleDown leaves images that are already smaller than the cell
                            // at their own size.
                            picasso.load(File(partialResult.displayCoverPath))
                                    .resize(cellSize, cellHeight)
                                    .centerInside()
                                    .onlyScaleDown()
                                    .into(binding.imageView, null)
                        } else {
                            val picasso = Picasso.get()
                            picasso.load(com.renvinia.R.drawable.cover_placeholder_thumb)
                                    .into(binding.imageView, null)
                        }

                        // The missing-cover report checks fullCoverPath, not displayCoverPath, so
                        // a result that has only a display cover is still reported to the
                        // listener.
                        if (partialResult.fullCoverPath.isNullOrEmpty()) {
                            partialResultLoadNoCoverListener?.partialResultHasNoCover(partialResult)
                        }

                        // The click and long-click listeners capture this bind's boundPosition and
                        // partialResult; a later bind replaces both listeners, so a recycled
                        // holder acts on its current item.
                        holder.itemView.setOnClickListener {
                            if (mInSelectionMode) {
                                // The bit set is created on first use, sized to the current
                                // collection; flip toggles the bit, so a second tap on the same
                                // thumb deselects it.
                                if (selectionBitSet == null) {
                                    selectionBitSet = BitSet(mCollectibles?.size ?: 0)
                                }
                                selectionBitSet?.flip(boundPosition)

                                mCollectibles?.let {
                                    onCollectiblePickedListener?.onSelectionPick(this@CollectibleListFragmentComics, it, boundPosition)
                                }
                            } else {
                                mCollectibles?.let {
                                    onCollectiblePickedListener?.onPick(this@CollectibleListFragmentComics, it, boundPosition)
                                }

                                // Outside selection mode the tapped result becomes the highlighted
                                // one, and both backgrounds are refreshed so this cell shows the
                                // change at once.
                                highlightedResult = partialResult
                            }
                            thumbViewHolder.updateBackgroundForSelection()
                            thumbViewHolder.updateBackgroundForHighlight()
                        }
                        // A long press toggles the selection bit even outside selection mode and
                        // then reports onLongPick; returning true consumes the event, so no click
                        // follows it.
                        holder.itemView.setOnLongClickListener {
                            if (selectionBitSet == null) {
                                selectionBitSet = BitSet(mCollectibles?.size ?: 0)
                            }
                            selectionBitSet?.flip(boundPosition)

                            mCollectibles?.let {
                                onCollectiblePickedListener?.onLongPick(this@CollectibleListFragmentComics, it, boundPosition)
                            }
                            thumbViewHolder.updateBackgroundForSelection()
                            true
                        }
                        // Backgrounds are refreshed on every bind so a recycled holder shows the
                        // new item's selection and highlight state, not the previous one's.
                        thumbViewHolder.updateBackgroundForSelection()
                        thumbViewHolder.updateBackgroundForHighlight()

                        boundThumbViewHolders.add(thumbViewHolder)
                    } else {
                        throw IllegalStateException("")
                    }
                } else if (cell.viewType == VIEWTYPE_SLABBED_IMAGE) {
                    val slabbedImageViewHolder = holder as SlabbedImageViewHolder
                    val binding = slabbedImageViewHolder.binding

                    // updateWithCollectibles only creates slabbed cells for PartialResultComics,
                    // so this cast holds for every slabbed cell.
                    val partialResultComic = partialResult as PartialResultComics
                    val boundPosition = position - 1

                    slabbedImageViewHolder.boundPosition = boundPosition
                    slabbedImageViewHolder.boundPartialResult = partialResultComic

                    if (!TextUtils.isEmpty(partialResultComic.displayCoverPath)) {
                        val cellSize = mThumbRecyclerView.width / (gridLayoutManager?.spanCount ?: 1)
                        // The height here is fixed at 1.5 times the width, while the plain image
                        // cell uses coverAspectRatio.
                        val cellHeight = (cellSize * 1.5).toInt()

                        val picasso = Picasso.get()
                        picasso.load(File(partialResultComic.displayCoverPath))
                                .resize(cellSize, cellHeight)
                                .centerInside()
                                .onlyScaleDown()
                                .into(binding.imageView, null)
                    } else {
                        val picasso = Picasso.get()
                        picasso.load(com.renvinia.R.drawable.cover_placeholder_thumb)
                                .into(binding.imageView, null)
                    }

                    var slabLabel = partialResultComic.slabLabel
                    if (slabLabel == null && partialResultComic.isSlabbed) {
                        slabLabel = SlabLabel.UNIVERSAL_GRADE
                    }

                    var gradientDrawable: GradientDrawable? = null

                    if (slabLabel != null) {
                        gradientDrawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(slabLabel.gradientLeft, slabLabel.gradientRight))
                    }

                    // A missing slab label falls back to UNIVERSAL_GRADE for the top bar color,
                    // the gradient and the text color.
                    var slabLabel2 = partialResultComic.slabLabel
                    if (slabLabel2 == null) {
                        slabLabel2 = SlabLabel.UNIVERSAL_GRADE
                    }

                    binding.slabLabelTopBorderView.setBackgroundColor(slabLabel2.topBarColor)
                    binding.slabLabelGradientView.setBackgroundDrawable(GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(slabLabel2.gradientLeft, slabLabel2.gradientRight)))

                    binding.slabLabelGradingCompanyNameTextView.text = partialResultComic.gradingCompany
                    binding.slabLabelGradingCompanyNameTextView.setTextColor(slabLabel2.textColor)

                    // With no grade the text is empty at scale 1 and black, and the rounded grade
                    // backgrounds below are hidden.
                    binding.slabLabelGradeTextView.text = partialResultComic.grade?.number ?: ""
                    binding.slabLabelGradeTextView.scaleX = partialResultComic.grade?.scaleX ?: 1f
                    binding.slabLabelGradeTextView.scaleY = partialResultComic.grade?.scaleY ?: 1f
                    binding.slabLabelGradeTextView.setTextColor(partialResultComic.grade?.textColor ?: Color.BLACK)

                    // The same 4dp radius is repeated eight times because cornerRadii takes an x
                    // and a y radius for each of the four corners.
                    val pixels = CLZUtils.convertDpToPixel(4f)
                    val corners = floatArrayOf(pixels, pixels, pixels, pixels, pixels, pixels, pixels, pixels)

                    val whiteRounded = GradientDrawable()
                    whiteRounded.setShape(GradientDrawable.RECTANGLE)
                    whiteRounded.cornerRadii = corners
                    whiteRounded.setColor(Color.WHITE)
                    binding.slabLabelGradeBackgroundViewWhite.setBackgroundDrawable(whiteRounded)

                    // Both gradient colors are the same, so this draws a solid rounded block in
                    // the label's top bar color.
                    val coloredRounded = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(slabLabel2.topBarColor, slabLabel2.topBarColor))
                    coloredRounded.setShape(GradientDrawable.RECTANGLE)
                    coloredRounded.cornerRadii = corners
                    binding.slabLabelGradeBackgroundViewColored.setBackgroundDrawable(coloredRounded)

                    if (partialResultComic.grade == null) {
                        binding.slabLabelGradeBackgroundViewWhite.setVisibility(View.GONE)
                        binding.slabLabelGradeBackgroundViewColored.setVisibility(View.GONE)
                    } else {
                        binding.slabLabelGradeBackgroundViewWhite.setVisibility(View.VISIBLE)
                        binding.slabLabelGradeBackgroundViewColored.setVisibility(View.VISIBLE)
                    }

                    val customLabel = partialResultComic.customLabel
                    // With no custom label the path falls back to empty; when no file is found at
                    // the path, the image view is cleared with resource 0 so a recycled cell drops
                    // the previous label.
                    val customLabelPath = customLabel?.let { filePathHelper.getCustomLabelImagePathForLabelIdentifier(it.labelIdentifier) } ?: ""
                    val customLabelFile = File(customLabelPath)
                    if (customLabelFile.exists()) {
                        val picasso = Picasso.get()
                        picasso.load(customLabelFile).into(binding.slabLabelCustomLabelImageView, null)
                    } else {
                        binding.slabLabelCustomLabelImageView.setImageResource(0)
                    }

                    binding.slabLabelGradingCompanyNameTextView.text = partialResultComic.gradingCompany

                    // Posted so relayout runs after the current layout pass, when slabBarLayout
                    // has a measured height; the layout-change listener in the holder also calls
                    // relayout later.
                    binding.root.post { slabbedImageViewHolder.relayout() }

                    // Same selection and highlight handling as the plain image cell, using this
                    // cell's boundPosition.
                    holder.itemView.setOnClickListener {
                        if (mInSelectionMode) {
                            if (selectionBitSet == null) {
                                selectionBitSet = BitSet(mCollectibles?.size ?: 0)
                            }
                            selectionBitSet?.flip(boundPosition)

                            mCollectibles?.let {
                                onCollectiblePickedListener?.onSelectionPick(this@CollectibleListFragmentComics, it, boundPosition)
                            }
                        } else {
                            mCollectibles?.let {
                                onCollectiblePickedListener?.onPick(this@CollectibleListFragmentComics, it, boundPosition)
                            }

                            highlightedResult = partialResult
                        }
                        slabbedImageViewHolder.updateBackgroundForSelection()
                        slabbedImageViewHolder.updateBackgroundForHighlight()
                    }
                    // As for plain cells, a long press toggles selection even outside selection
                    // mode and consumes the event.
                    holder.itemView.setOnLongClickListener {
                        if (selectionBitSet == null) {
                            selectionBitSet = BitSet(mCollectibles?.size ?: 0)
                        }
                        selectionBitSet?.flip(boundPosition)

                        mCollectibles?.let {
                            onCollectiblePickedListener?.onLongPick(this@CollectibleListFragmentComics, it, boundPosition)
                        }
                        slabbedImageViewHolder.updateBackgroundForSelection()
                        true
                    }
                    slabbedImageViewHolder.updateBackgroundForSelection()
                    slabbedImageViewHolder.updateBackgroundForHighlight()

                    // Tracked with the plain thumbs and removed again in onViewRecycled.
                    boundThumbViewHolders.add(slabbedImageViewHolder)
                }
            }

            override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
                super.onViewRecycled(holder)

                boundThumbViewHolders.remove(holder)
            }
        }

        private val VIEWTYPE_SLABBED_IMAGE = 3

        private var cellsToDisplay: List<ThumbCell> = emptyList()

        override fun updateWithCollectibles(genericItemSections: List<List<PartialResult>>, items: List<PartialResult>) {
            // The cell list is rebuilt from scratch each time: the slider first, then one cell per
            // item in order. A cell is slabbed only when slab labels are enabled and the comic is
            // slabbed.
            val newList = mutableListOf<ThumbCell>()
            newList.add(ThumbCell(VIEWTYPE_SLIDER, null))

            for (partialResultComic in items) {
                if (partialResultComic is PartialResultComics) {
                    if (comicPrefs.showSlabLabels && partialResultComic.isSlabbed) {
                        newList.add(ThumbCell(VIEWTYPE_SLABBED_IMAGE, partialResultComic))
                    } else {
                        newList.add(ThumbCell(VIEWTYPE_IMAGE, partialResultComic))
                    }
                } else {
                    // Any result that is not a PartialResultComics aborts the whole update with an
                    // exception.
                    throw IllegalStateException("wrong class of partialresults")
                }
            }

            cellsToDisplay = newList
            // The whole list is replaced, so a full data-set change is signalled rather than item
            // changes.
            recyclerViewAdapter.notifyDataSetChanged()
        }

        // The position is an adapter position, which counts the slider cell at 0.
        override fun notiftItemChanged(position: Int) {
            recyclerViewAdapter.notifyItemChanged(position)
        }
    }

    /**
     * Card layout for comics; its holders read the fragment's isDisplayingSingleSeries and
     * covrPriceValueTotalCents each time they are bound.
     */
    inner class CardViewComic(context: Context) : CardViewLayout() {

        override fun getNewViewHolder(): CardViewHolder {
            val inflater = LayoutInflater.from(context)
            // Inflated against attachedRecyclerView without attaching it, so the card gets layout
            // params suited to that recycler.
            val view = inflater.inflate(com.renvinia.R.layout.cardview_card, attachedRecyclerView, false)
            return CardViewHolderComic(view)
        }

        override fun getTotalsViewHolder(parent: ViewGroup): TotalsViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val view = inflater.inflate(R.layout.mail_list_header_totalscell_with_covrprice, parent, false)
            return TotalsWithCovrPriceViewHolder(view)
        }

        override fun bindTotalsViewHolder(holder: TotalsViewHolder) {
            super.bindTotalsViewHolder(holder)

            // Holders of another type get only the base totals binding.
            val holderCovrPrice = holder as? TotalsWithCovrPriceViewHolder ?: return

            // Same rule as the other totals views; the holder's views are non-null here, so no
            // safe calls are needed.
            if (covrPriceValueTotalCents > 0) {
                val currentCurrency = comicPrefs.currentClzCurrency!!
                val covrPriceTotalsString = PriceStringUtils.toNonDecimalPriceStringWithCurrency(covrPriceValueTotalCents, currentCurrency)
                holderCovrPrice.totalsCellCovrPriceTextView.text = covrPriceTotalsString
                holderCovrPrice.totalsCellCovrPriceLayout.setVisibility(View.VISIBLE)
            } else {
                holderCovrPrice.totalsCellCovrPriceLayout.setVisibility(View.GONE)
            }
        }

        override fun configureHeaderViewHolder(holder: HeaderViewHolder) {
            holder.titleTextView.text = mHeaderText

            val linkText = SpannableString("Find missing comics")
            // The span covers the whole text, so a tap anywhere on it calls the header link
            // listener with this fragment.
            linkText.setSpan(object : ClickableSpan() {
                override fun onClick(view: View) {
                    mHeaderCellLinkListener?.onHeaderCellLinkPushed(this@CollectibleListFragmentComics)
                }
            }, 0, linkText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            holder.linkTextView.text = linkText
            // LinkMovementMethod is needed for the ClickableSpan to receive taps at all.
            holder.linkTextView.movementMethod = LinkMovementMethod.getInstance()
        }

        inner class TotalsWithCovrPriceViewHolder(view: View) : TotalsViewHolder(view) {
            /**
             * The non-null casts throw when the inflated layout lacks these ids.
             */
            val totalsCellCovrPriceLayout = view.findViewById<View>(R.id.covrPriceLinearLayout) as ViewGroup
            val totalsCellCovrPriceTextView = view.findViewById<View>(R.id.covrPriceTotalValue) as TextView
        }

        inner class CardViewHolderComic(view: View) : CardViewHolder(view) {
            /**
             * Slab label views exist on every card; bind fills them each time and only the
             * container visibility decides whether they show.
             */
            private val constraintLayout: ConstraintLayout = view.findViewById(R.id.constraintLayout)
            private val placeholderImageView: ImageView = view.findViewById(R.id.placeholderImageView)
            private val topTextView: TextView = view.findViewById(R.id.topTextView)
            private val issueNumberTextView: IssueNumberTextView = view.findViewById(R.id.issueNumberTextView)
            private val isKeyImageView: ImageView = view.findViewById(R.id.isKeyImageView)
            private val gradeValueSection: LinearLayout = view.findViewById(R.id.gradeValueSection)
            private val collectionStatusView: View = view.findViewById(R.id.collectionStatusView)
            private val covrPriceRibbonView: CovrPriceRibbonView = view.findViewById(R.id.covrPriceRibbonView)
            private val slabLabelImageContainer: ViewGroup = view.findViewById(R.id.slabLabelImageContainer)

            private val slabLabelTopBorderView: View = view.findViewById(R.id.slabLabelTopBorderView)
            private val slabLabelGradientView: View = view.findViewById(R.id.slabLabelGradientView)
            private val slabLabelGradingCompanyNameTextView: TextView = view.findViewById(R.id.slabLabelGradingCompanyNameTextView)
            private val slabLabelGradeBackgroundViewColored: View = view.findViewById(R.id.slabLabelGradeBackgroundViewColored)
            private val slabLabelGradeBackgroundViewWhite: View = view.findViewById(R.id.slabLabelGradeBackgroundViewWhite)
            private val slabLabelGradeTextView: TextView = view.findViewById(R.id.slabLabelGradeTextView)
            private val slabLabelCustomLabelImageView: ImageView = view.findViewById(R.id.slabLabelCustomLabelImageView)
            private val slabLabelImageView: ImageView = view.findViewById(R.id.slabLabelImageView)

            private val variantDescriptionTextView: TextView = view.findViewById(R.id.variantDescriptionTextView)
            private val dateTextView: TextView = view.findViewById(R.id.dateTextView)
            private val variantDescriptionMarginView: View = view.findViewById(R.id.variantDescriptionMarginView)

            init {
                val picasso = Picasso.get()
                // The placeholder image is loaded once per holder at creation; bind only switches
                // its visibility.
                picasso.load(com.renvinia.R.drawable.cover_placeholder_large).into(placeholderImageView, null)
            }

            override fun bind(result: PartialResult, position: Int, collectionFragmentOptions: CollectibleListFragmentOptions) {
                super.bind(result, position, collectionFragmentOptions)

                // Pending loads into both image views are cancelled first so a slow load for the
                // previous item cannot land on this recycled card.
                Picasso.get().cancelRequest(imageView)
                Picasso.get().cancelRequest(slabLabelImageView)

                // Returns early for results or options of another type, leaving only the base
                // binding in place.
                val comics = result as? PartialResultComics ?: return
                val comicsFragmentOptions = collectionFragmentOptions as? CollectibleListFragmentOptionsComics ?: return

                if (comics.getFullIssueNumber().isNullOrEmpty()) {
                    issueNumberTextView.text = ""
                    issueNumberTextView.visibility = View.GONE
                } else {
                    issueNumberTextView.text = comics.getFullIssueNumber()
                    issueNumberTextView.visibility = View.VISIBLE
                }

                // The listShowCoverDates preference picks between the publication date and the
                // release date for the two-line date text.
                if (comicPrefs.listShowCoverDates) {
                    dateTextView.text = CLZStringUtilsKt.getTwoLinePrettyDate(comics.publicationYear, comics.publicationMonth, comics.publicationDay)
                } else {
                    dateTextView.text = CLZStringUtilsKt.getTwoLinePrettyDate(comics.releaseYear, comics.releaseMonth, comics.releaseDay)
                }

                val customLabel = comics.customLabel
                val customLabelPath = customLabel?.let { filePathHelper.getCustomLabelImagePathForLabelIdentifier(it.labelIdentifier) } ?: ""
                val customLabelFile = File(customLabelPath)

                issueNumberTextView.setColorsCollectionStatusBackground(comicPrefs.currentTheme.themeTint, null)

                // The main image is cleared before a display mode is picked so the previous item's
                // cover does not linger in it.
                imageView.setImageResource(0)

                val displayCoverPath = comics.displayCoverPath
                // Exactly one of three views is visible after this: the slab container when the
                // comic is slabbed and slab labels are on, else the placeholder when the cover
                // path is empty or missing on disk, else the main image loaded from the cover
                // file.
                if (comics.isSlabbed && comicPrefs.showSlabLabels) {
                    imageView.visibility = View.INVISIBLE
                    placeholderImageView.visibility = View.INVISIBLE
                    slabLabelImageContainer.visibility = View.VISIBLE

                    // Inside the slab container a missing cover file falls back to the large
                    // placeholder drawable.
                    if (displayCoverPath != null && File(displayCoverPath).exists()) {
                        val picasso = Picasso.get()
                        picasso.load(File(displayCoverPath)).into(slabLabelImageView, null)
                    } else {
                        val picasso = Picasso.get()
                        picasso.load(com.renvinia.R.drawable.cover_placeholder_large).into(slabLabelImageView, null)
                    }

                } else if (displayCoverPath.isNullOrEmpty() || !File(displayCoverPath).exists()) {
                    imageView.visibility = View.INVISIBLE
                    placeholderImageView.visibility = View.VISIBLE
                    slabLabelImageContainer.visibility = View.INVISIBLE

                } else {
                    imageView.visibility = View.VISIBLE
                    placeholderImageView.visibility = View.INVISIBLE
                    slabLabelImageContainer.visibility = View.INVISIBLE

                    val picasso = Picasso.get()
                    picasso.load(File(displayCoverPath)).into(imageView, null)
                }

                topTextView.text = comics.series
                variantDescriptionTextView.text = comics.variantDescription

                // Minor keys get a white icon on the minor badge, major keys a black icon on the
                // yellow badge; any other key value hides the badge.
                if (comics.key === Key.MINOR) {
                    isKeyImageView.setColorFilter(ContextCompat.getColor(isKeyImageView.context, com.renvinia.R.color.white))
                    isKeyImageView.setBackgroundResource(com.renvinia.R.drawable.rounded_badge_minor_key)
                    isKeyImageView.setVisibility(View.VISIBLE)

                } else if (comics.key === Key.MAJOR) {
                    isKeyImageView.setColorFilter(ContextCompat.getColor(isKeyImageView.context, com.renvinia.R.color.black))
                    isKeyImageView.setBackgroundResource(com.renvinia.R.drawable.rounded_badge_yellow)
                    isKeyImageView.setVisibility(View.VISIBLE)

                } else {
                    isKeyImageView.setVisibility(View.GONE)
                }
                // The padding is converted from dp on each bind: 4dp left and right, 0 top and
                // bottom.
                isKeyImageView.setPadding(CLZUtils.convertDpToPixel(4), CLZUtils.convertDpToPixel(0),
                        CLZUtils.convertDpToPixel(4), CLZUtils.convertDpToPixel(0))

                if (isDisplayingSingleSeries) {
                    topTextView.visibility = View.GONE
                } else {
                    topTextView.visibility = View.VISIBLE
                }

                // When the value ribbon option is off, the margin view takes the place of the
                // hidden grade and value section.
                if (comicsFragmentOptions.showValueRibbonInCardView) {
                    gradeValueSection.visibility = View.VISIBLE
                    variantDescriptionMarginView.visibility = View.GONE
                } else {
                    gradeValueSection.visibility = View.GONE
                    variantDescriptionMarginView.visibility = View.VISIBLE
                }
                // A status bar color is set only for a non-null status other than IN_COLLECTION;
                // resource 0 clears any color left from a previous item.
                if (comics.collectionStatus != CollectionStatus.IN_COLLECTION && comics.collectionStatus != null) {
                    collectionStatusView.setBackgroundResource(comics.collectionStatus!!.listBarColorId)
                } else {
                    collectionStatusView.setBackgroundResource(0)
                }

                covrPriceRibbonView.setValues(comics.isSlabbed,
                        comics.grade,
                        comics.valueCents,
                        comics.isCovrPriceIsSlabbed,
                        comics.covrPriceGrade,
                        comics.covrPriceValueCents,
                        comicPrefs.currentClzCurrency!!,
                        false, comics.isCovrPriceIsStale, comicPrefs.currentTheme.themeTint, false,
                        comics.hasCovrPriceId(), comics.slabLabel, comicPrefs.showRawComicGradeAsLetters)
                // Ribbon visibility follows hasContent after setValues, so a card with nothing to
                // show hides the ribbon even while the grade and value section is visible.
                if (covrPriceRibbonView.hasContent) {
                    covrPriceRibbonView.setVisibility(View.VISIBLE)
                } else {
                    covrPriceRibbonView.setVisibility(View.GONE)
                }

                // Slab label views are filled on every bind whatever the display mode; a missing
                // label falls back to UNIVERSAL_GRADE colors.
                var slabLabel = comics.slabLabel
                if (slabLabel == null) {
                    slabLabel = SlabLabel.UNIVERSAL_GRADE
                }

                slabLabelTopBorderView.setBackgroundColor(slabLabel.topBarColor)
                slabLabelGradientView.setBackgroundDrawable(GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(slabLabel.gradientLeft, slabLabel.gradientRight)))

                slabLabelGradingCompanyNameTextView.text = comics.gradingCompany
                slabLabelGradingCompanyNameTextView.setTextColor(slabLabel.textColor)

                slabLabelGradeTextView.text = comics.grade?.number  ?: ""
                slabLabelGradeTextView.scaleX = comics.grade?.scaleX  ?: 1f
                slabLabelGradeTextView.scaleY = comics.grade?.scaleY  ?: 1f
                slabLabelGradeTextView.setTextColor(comics.grade?.textColor ?: Color.BLACK)

                val pixels = CLZUtils.convertDpToPixel(4f)
                val corners = floatArrayOf(pixels, pixels, pixels, pixels, pixels, pixels, pixels, pixels)

                val whiteRounded = GradientDrawable()
                whiteRounded.setShape(GradientDrawable.RECTANGLE)
                whiteRounded.cornerRadii = corners
                whiteRounded.setColor(Color.WHITE)
                slabLabelGradeBackgroundViewWhite.setBackgroundDrawable(whiteRounded)

                val coloredRounded = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(slabLabel.topBarColor, slabLabel.topBarColor))
                coloredRounded.setShape(GradientDrawable.RECTANGLE)
                coloredRounded.cornerRadii = corners
                slabLabelGradeBackgroundViewColored.setBackgroundDrawable(coloredRounded)

                // The rounded grade backgrounds show only when the comic has a grade, matching the
                // empty grade text set above.
                if (comics.grade == null) {
                    slabLabelGradeBackgroundViewWhite.setVisibility(View.GONE)
                    slabLabelGradeBackgroundViewColored.setVisibility(View.GONE)
                } else {
                    slabLabelGradeBackgroundViewWhite.setVisibility(View.VISIBLE)
                    slabLabelGradeBackgroundViewColored.setVisibility(View.VISIBLE)
                }

                if (customLabelFile.exists()) {
                    val picasso = Picasso.get()
                    picasso.load(customLabelFile).into(slabLabelCustomLabelImageView, null)
                } else {
                    slabLabelCustomLabelImageView.setImageResource(0)
                }

                // As in the grid, a missing full cover is reported to the listener even when a
                // display cover is shown.
                if (comics.fullCoverPath.isNullOrEmpty()) {
                    partialResultLoadNoCoverListener?.partialResultHasNoCover(comics)
                }
            }
        }
    }

    /**
     * Holder for slabbed grid thumbnails; the sizes of the slab bar's parts are all derived from
     * the measured height of slabBarLayout.
     */
    inner class SlabbedImageViewHolder(val binding: CollectibleListFragmentSlabbedImageBinding) : ThumbViewHolderBase(binding.root) {
        var boundPosition = -1

        init {
            // Layout passes that leave the bounds unchanged are ignored; without this check, the
            // layout pass requested by relayout's own param changes would call relayout again.
            binding.slabBarLayout.addOnLayoutChangeListener { _, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
                if (left == oldLeft && top == oldTop && right == oldRight && bottom == oldBottom) {
                    return@addOnLayoutChangeListener
                }
                relayout()
            }
        }

        /**
         * Example with a slab bar height of 40px: top border 8, grade container 36 tall and 60
         * wide, grading name (40 - 8) * 1.5 = 48 tall with margin 2, white background margins 1,
         * grade text 72 wide and 43 tall with margin 3, all truncated by toInt.
         */
        fun relayout() {
            val height = binding.slabBarLayout.height.toFloat()
            val topBorderHeight = (height * 0.2f).toInt()
            val gradeContainerHeight = (height * 0.9f).toInt()
            val gradeContainerWidth = (height * 1.5f).toInt()
            val gradingNameHeight = ((height - topBorderHeight.toFloat()) * 1.5f).toInt()

            run {
                // Each block reassigns layoutParams after editing them so the view applies the
                // change and requests a new layout.
                val params = binding.slabLabelGradingCompanyNameTextView.layoutParams as ViewGroup.MarginLayoutParams
                params.height = gradingNameHeight
                params.bottomMargin = (gradingNameHeight.toFloat() * 0.05f).toInt()
                binding.slabLabelGradingCompanyNameTextView.layoutParams = params
            }

            run {
                val params = binding.slabLabelGradeContainer.layoutParams as ViewGroup.MarginLayoutParams
                params.height = gradeContainerHeight
                params.width = gradeContainerWidth
                binding.slabLabelGradeContainer.layoutParams = params
            }

            run {
                val params = binding.slabLabelGradeBackgroundViewWhite.layoutParams as ViewGroup.MarginLayoutParams
                val padding = (gradeContainerHeight.toFloat() * 0.05f).toInt()
                params.leftMargin = padding
                params.bottomMargin = padding
                binding.slabLabelGradeBackgroundViewWhite.layoutParams = params
            }

            run {
                val params = binding.slabLabelGradeTextView.layoutParams as ViewGroup.MarginLayoutParams
                params.width = (gradeContainerWidth.toFloat() * 1.2f).toInt()
                params.height = (gradeContainerHeight.toFloat() * 1.2f).toInt()
                params.bottomMargin = (gradeContainerHeight.toFloat() * 0.1f).toInt()
                binding.slabLabelGradeTextView.layoutParams = params
            }
            run {
                val params = binding.slabLabelTopBorderView.layoutParams
                params.height = topBorderHeight
                binding.slabLabelTopBorderView.layoutParams = params
            }
        }

        override fun updateBackgroundForHighlight() {
            // The highlight shows for the tapped result only while showHighlightedCells is on, and
            // for the briefly highlighted result in any case.
            if ((showHighlightedCells && boundPartialResult == highlightedResult)
                    || boundPartialResult == brieflyHighlightedResult) {
                binding.highlightView.visibility = View.VISIBLE
            } else {
                binding.highlightView.visibility = View.INVISIBLE
            }
        }

        override fun updateBackgroundForSelection() {
            if (mInSelectionMode) {
                // The overlay shows only in selection mode with the bit at boundPosition set; a
                // null bit set means nothing is selected.
                if (selectionBitSet != null && selectionBitSet!![boundPosition]) {
                    binding.selectionView.visibility = View.VISIBLE
                } else {
                    binding.selectionView.visibility = View.INVISIBLE
                }
            } else {
                binding.selectionView.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Adds the covr-price totals views to the slider row; the non-null casts throw if the inflated
     * layout lacks these ids.
     */
    inner class SliderCovrPriceViewHolder(view: View) : SliderViewHolder(view) {
        val totalsCellCovrPriceLayout = view.findViewById<View>(R.id.covrPriceLinearLayout) as ViewGroup
        val totalsCellCovrPriceTextView = view.findViewById<View>(R.id.covrPriceTotalValue) as TextView
    }

}
