/*
 * Shows variant search results as list rows or cards, each with a checkbox, a cover thumbnail, a
 * collection-status colored issue number and an optional key badge, plus a "can't find" cell that
 * asks the listener to add manually. Two pieces of state are shared by all holders: `selections`,
 * the results the user has ticked, and `existMap`, a per-`clzId` cache of collection lookups. Both
 * are emptied when a new result set arrives or when `clearSelectionsAndExists` is called. Each
 * bind reads `selections` to draw the checkbox and fills `existMap` on a miss by blocking on a
 * database query. Toggling changes `selections` and notifies the listener.
 */
package com.renvinia.android.add

import android.content.Context
import android.content.res.ColorStateList
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.ImageViewCompat
import com.renvinia.CLZStringUtils
import com.renvinia.CLZUtils
import com.renvinia.android.CLZApplicationComics
import com.renvinia.android.CLZStringUtilsKt
import com.renvinia.android.ClzIdComic
import com.renvinia.android.database.Database
import com.renvinia.android.enums.Key
import com.renvinia.android.view.IssueNumberTextView
import com.renvinia.javamobile.android.comics.R
import com.squareup.picasso.Picasso
import kotlinx.coroutines.runBlocking

class PullListIssuesView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : VariantResultsListView(context, attrs, defStyleAttr) {
    private val mainTemplateXSLTransformer = CLZApplicationComics.getInstance().mainTemplateXSLTransformer
    /**
     * Results the user has ticked, in the order they were ticked; membership is tested with
     * `contains`, so a result appears at most once.
     */
    private val selections = mutableListOf<VariantResult>()
    /**
     * Caches collection lookups by `clzId`, so each id is queried at most once until the map is
     * cleared, however often its cell is rebound.
     */
    private val existMap = mutableMapOf<String, Database.ExistIds>()
    private val appThemeProvider = CLZApplicationComics.getInstance().appThemeProvider

    override fun getNewListViewHolder(): ListViewHolder {
        // The layout is chosen when the holder is created, so changing `showSeriesTextViewInCells`
        // later does not affect holders that already exist.
        val layoutId = if (showSeriesTextViewInCells)
            R.layout.add_issue_list_cell_with_series
        else
            R.layout.add_issue_list_cell_new

        // Inflating against this view with attachToRoot false gives the cell layout params from
        // this parent while leaving attachment to the recycler.
        val itemView = LayoutInflater.from(context).inflate(layoutId, this, false)
        return PullListListViewHolder(itemView)
    }

    override fun getNewCardViewHolder(): CardViewHolder {
        val layoutId = R.layout.add_issue_thumb_cell_new

        val itemView = LayoutInflater.from(context).inflate(layoutId, this, false)
        return PullListCardViewHolder(itemView)
    }

    override fun getNewCardCantFindViewHolder(): CardCantFindViewHolder {
        return PullListCardCantFindViewHolder(LayoutInflater.from(context).inflate(R.layout.add_issue_showfullissuelist_cell, this, false))
    }

    override fun getNewListCantFindViewHolder(): ListCantFindViewHolder {
        return PullListListCantFindViewHolder(LayoutInflater.from(context).inflate(R.layout.add_issue_list_showfullissuelist_cell, this, false))
    }

    /**
     * A new result set starts with nothing ticked and forces collection status to be queried
     * again.
     */
    override fun didSetNewIssueResult() {
        super.didSetNewIssueResult()
        selections.clear()
        existMap.clear()
    }

    /**
     * Wraps the resolved color in a single-state ColorStateList, so the same tint applies in every
     * view state.
     */
    private fun setTintFromColorRes(context: Context, colorRes: Int, imageView: ImageView) {
        ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(ContextCompat.getColor(context, colorRes)))
    }

    fun clearSelectionsAndExists() {
        selections.clear()
        existMap.clear()
    }

    inner class PullListListViewHolder(itemView: View) : ListViewHolder(itemView) {
        val imageView = itemView.findViewById<ImageView>(R.id.imageView)
        val checkBoxImageView = itemView.findViewById<ImageView>(R.id.checkBoxImageView)
        val issueNumberTextView = itemView.findViewById<IssueNumberTextView>(R.id.issueNumberTextView)
        val dateTextView = itemView.findViewById<TextView>(R.id.dateTextView)
        val issueInfoTextView = itemView.findViewById<TextView>(R.id.issueInfoTextView)
        val seriesTitleTextView = itemView.findViewById<TextView>(R.id.seriesTitleTextView)
        val isKeyImageView = itemView.findViewById<ImageView>(R.id.isKeyImageView)

        /**
         * Only the checkbox drawable reflects selection here; the cell background is handled
         * separately by `updateBackgroundForSelection`.
         */
        fun updateSelection(isSelected: Boolean) {
            if (isSelected) {
                checkBoxImageView.setImageResource(com.renvinia.R.drawable.ic_checkbox_checked24)
            } else {
                checkBoxImageView.setImageResource(com.renvinia.R.drawable.ic_checkbox_unchecked24)
            }
        }

        /**
         * Adds the result if absent and removes it if present, then redraws from the list's actual
         * membership and tells the listener that the selection changed.
         */
        private fun toggleSelection(variantResult: VariantResult) {
            if (selections.contains(variantResult)) {
                selections.remove(variantResult)
            } else {
                selections.add(variantResult)
            }
            updateSelection(selections.contains(variantResult))
            listener?.didChangeSelection()
        }

        override fun bind(variantResult: VariantResult) {
            super.bind(variantResult)
            // Holders are recycled, so a Picasso load still pending for the previous item is
            // cancelled; otherwise that late image could land on this row.
            Picasso.get().cancelRequest(imageView)

            issueNumberTextView.text = variantResult.fullIssueNumber
            dateTextView.text = CLZStringUtils.localizedDate(variantResult.releaseDate.yearInt, variantResult.releaseDate.monthInt, variantResult.releaseDate.dayInt, true)
            issueInfoTextView.text = variantResult.variantDescription
            checkBoxImageView.setOnClickListener { toggleSelection(variantResult) }
            if (showSeriesTextViewInCells) {
                seriesTitleTextView.text = variantResult.seriesTitle
            } else {
                // Cleared rather than left alone so a recycled row does not keep the previous
                // item's series title.
                seriesTitleTextView.text = ""
            }
            // Blanks the old cover while the new load is pending.
            imageView.setImageResource(0)
            val coverUrl = variantResult.coverMedium2xUrl
            if (coverUrl == null || TextUtils.isEmpty(coverUrl)) {
                // Without a cover URL a placeholder is drawn, sized 180 dp wide with a height of
                // width times the thumbnail aspect ratio; e.g. 360 px wide with a ratio of 1.5
                // gives 540 px high.
                val width = CLZUtils.convertDpToPixel(180)
                val height = (ResourcesCompat.getFloat(resources, R.dimen.thumbnailAspectRatio) * width).toInt()
                Picasso.get()
                        .load(com.renvinia.R.drawable.cover_placeholder_large)
                        .resize(width, height)
                        .centerCrop()
                        .into(imageView)
            } else {
                Picasso.get()
                        .load(coverUrl).into(imageView)
            }

            // Redrawn on every bind because a recycled row may still show the checkbox state of
            // another result.
            updateSelection(selections.contains(variantResult))

            val typedValue = TypedValue()
            context.theme.resolveAttribute(com.renvinia.R.attr.themedRoundedBadgeBackgroundColor, typedValue, true)

            // Looks in the cache first; only on a miss is the database queried.
            var existIds = existMap[variantResult.clzId]
            if (existIds == null) {
                // runBlocking holds the bind until the query returns, then stores the result under
                // this `clzId` so later binds skip the query.
                runBlocking {
                    existIds = database.helper.getExistingCollectibleIds(ClzIdComic(variantResult.clzId, null), true, prefs.currentCollectionHash)
                    existMap[variantResult.clzId] = existIds!!
                }
            }
            // With no lookup result the status passed is null.
            issueNumberTextView.setColorsCollectionStatusBackground(prefs.currentTheme.themeTint, existIds?.existCollectionStatus)
            // Minor keys get a white icon on the minor badge, major keys a black icon on the
            // yellow badge, and any other value hides the badge.
            if (variantResult.key === Key.MINOR) {
                setTintFromColorRes(isKeyImageView.context, com.renvinia.R.color.white, isKeyImageView)
                isKeyImageView.setBackgroundResource(com.renvinia.R.drawable.rounded_badge_minor_key)
                isKeyImageView.visibility = View.VISIBLE
            } else if (variantResult.key === Key.MAJOR) {
                setTintFromColorRes(isKeyImageView.context, com.renvinia.R.color.black, isKeyImageView)
                isKeyImageView.setBackgroundResource(com.renvinia.R.drawable.rounded_badge_yellow)
                isKeyImageView.visibility = View.VISIBLE
            } else {
                isKeyImageView.visibility = View.GONE
            }
            // Padding is set after the background because setting a background can replace the
            // view's padding with the drawable's own padding.
            isKeyImageView.setPadding(
                    CLZUtils.convertDpToPixel(4),
                    CLZUtils.convertDpToPixel(0),
                    CLZUtils.convertDpToPixel(4),
                    CLZUtils.convertDpToPixel(0)
            )

            updateBackgroundForSelection()

            val coverFrontLargeUrl = variantResult.coverFrontLargeUrl
            // The cover opens full screen only when a large cover URL exists.
            if (!coverFrontLargeUrl.isNullOrEmpty()) {
                imageView.setOnClickListener {
                    listener?.shouldShowCoverFullScreen(coverFrontLargeUrl, imageView)
                }
            } else {
                // setOnClickListener, even with null, makes the view clickable, so clickable is
                // turned off explicitly afterwards to keep the cover from consuming taps.
                imageView.setOnClickListener(null)
                imageView.isClickable = false
            }

            // A tap anywhere else on the row reports the whole result to the listener.
            itemView.setOnClickListener {
                listener?.didSelectVariantResult(variantResult)
            }
        }
    }

    /**
     * Cell shown in list mode in place of a result; its tap handler does not depend on any item,
     * so it is set once at creation.
     */
    inner class PullListListCantFindViewHolder(itemView: View) : ListCantFindViewHolder(itemView) {
        val imageView = itemView.findViewById<ImageView>(R.id.imageView)

        init {
            itemView.setOnClickListener { listener?.didSelectAddManually() }
        }

        /**
         * Always draws the sized placeholder cover, using the same 180 dp width and aspect-ratio
         * height as rows without a cover URL.
         */
        override fun bind() {
            val width = CLZUtils.convertDpToPixel(180)
            val height = (ResourcesCompat.getFloat(resources, R.dimen.thumbnailAspectRatio) * width).toInt()
            Picasso.get()
                    .load(com.renvinia.R.drawable.cover_placeholder_large)
                    .resize(width, height)
                    .centerCrop()
                    .into(imageView)
        }
    }

    /**
     * Card version of the result cell; it shares `selections` and `existMap` with the list rows,
     * so a result ticked in one mode stays ticked after switching modes.
     */
    inner class PullListCardViewHolder(itemView: View) : CardViewHolder(itemView) {
        val checkBoxImageView = itemView.findViewById<ImageView>(R.id.checkBoxImageView)
        val imageView = itemView.findViewById<ImageView>(R.id.imageView)
        val bottomBlock = itemView.findViewById<LinearLayout>(R.id.bottomBlock)
        val topTextView = itemView.findViewById<TextView>(R.id.topTextView)
        val issueNumberTextView = itemView.findViewById<IssueNumberTextView>(R.id.issueNumberTextView)
        val dateTextView = itemView.findViewById<TextView>(R.id.dateTextView)
        val issueInfoTextView = itemView.findViewById<TextView>(R.id.issueInfoTextView)
        val isKeyImageView = itemView.findViewById<ImageView>(R.id.isKeyImageView)

        /**
         * Same toggle rule as the list row: flip membership, redraw from the list, notify the
         * listener.
         */
        private fun toggleSelection(variantResult: VariantResult) {
            if (selections.contains(variantResult)) {
                selections.remove(variantResult)
            } else {
                selections.add(variantResult)
            }
            updateSelection(selections.contains(variantResult))
            listener?.didChangeSelection()
        }

        /**
         * Overrides the base card hook so the checkbox drawable tracks selection.
         */
        override fun updateSelection(isSelected: Boolean) {
            if (isSelected) {
                checkBoxImageView.setImageResource(com.renvinia.R.drawable.ic_checkbox_checked24)

            } else {
                checkBoxImageView.setImageResource(com.renvinia.R.drawable.ic_checkbox_unchecked24)
            }
        }

        override fun bind(variantResult: VariantResult) {
            super.bind(variantResult)
            // Cancels any cover load still pending from the previous card before this one is
            // filled.
            Picasso.get().cancelRequest(imageView)

            issueNumberTextView.text = variantResult.fullIssueNumber
            // Cards show the release date across two lines instead of the single localized date
            // used by list rows.
            dateTextView.text = CLZStringUtilsKt.getTwoLinePrettyDate(variantResult.releaseDate.yearInt, variantResult.releaseDate.monthInt, variantResult.releaseDate.dayInt)
            issueInfoTextView.text = variantResult.variantDescription
            imageView.setOnClickListener {
                highlightedSearchResult = variantResult
            }
            // Tapping the bottom block, not the cover, ticks or unticks the card.
            bottomBlock.setOnClickListener {
                toggleSelection(variantResult)
            }
            imageView.setImageResource(0)
            val coverUrl = variantResult.coverMedium2xUrl
            if (coverUrl == null || TextUtils.isEmpty(coverUrl)) {
                val width = CLZUtils.convertDpToPixel(180)
                val height = (ResourcesCompat.getFloat(resources, R.dimen.thumbnailAspectRatio) * width).toInt()
                Picasso.get()
                        .load(com.renvinia.R.drawable.cover_placeholder_large)
                        .resize(width, height)
                        .centerCrop()
                        .into(imageView)
            } else {
                Picasso.get()
                        .load(coverUrl).into(imageView)
            }

            updateSelection(selections.contains(variantResult))

            // The series title is always written but only shown when series display is on, so
            // toggling visibility alone is enough to reveal it.
            if (showSeriesTextViewInCells) {
                topTextView.visibility = View.VISIBLE
            } else {
                topTextView.visibility = View.GONE
            }
            topTextView.text = variantResult.seriesTitle

            // Same cache-then-blocking-query path as list rows, sharing the same map.
            var existIds = existMap[variantResult.clzId]
            if (existIds == null) {
                runBlocking {
                    existIds = database.helper.getExistingCollectibleIds(ClzIdComic(variantResult.clzId, null), true, prefs.currentCollectionHash)
                    existMap[variantResult.clzId] = existIds!!
                }
            }
            issueNumberTextView.setColorsCollectionStatusBackground(prefs.currentTheme.themeTint, existIds?.existCollectionStatus)
            if (variantResult.key === Key.MINOR) {
                setTintFromColorRes(isKeyImageView.context, com.renvinia.R.color.white, isKeyImageView)
                isKeyImageView.setBackgroundResource(com.renvinia.R.drawable.rounded_badge_minor_key)
                isKeyImageView.visibility = View.VISIBLE
            } else if (variantResult.key === Key.MAJOR) {
                setTintFromColorRes(isKeyImageView.context, com.renvinia.R.color.black, isKeyImageView)
                isKeyImageView.setBackgroundResource(com.renvinia.R.drawable.rounded_badge_yellow)
                isKeyImageView.visibility = View.VISIBLE
            } else {
                isKeyImageView.visibility = View.GONE
            }
            // Reapplied after the badge background for the same reason as in list rows.
            isKeyImageView.setPadding(
                    CLZUtils.convertDpToPixel(4),
                    CLZUtils.convertDpToPixel(0),
                    CLZUtils.convertDpToPixel(4),
                    CLZUtils.convertDpToPixel(0)
            )

            updateBackgroundForSelection()

            // Tapping the cover reports the result to the listener.
            imageView.setOnClickListener {
                listener?.didSelectVariantResult(variantResult)
            }
        }
    }

    /**
     * Card-mode "can't find" cell; like the list version, a tap asks the listener to add manually
     * and bind only draws the placeholder.
     */
    inner class PullListCardCantFindViewHolder(itemView: View) : CardCantFindViewHolder(itemView) {
        val imageView = itemView.findViewById<ImageView>(R.id.imageView)

        init {
            itemView.setOnClickListener { listener?.didSelectAddManually() }
        }

        override fun bind() {
            val width = CLZUtils.convertDpToPixel(180)
            val height = (ResourcesCompat.getFloat(resources, R.dimen.thumbnailAspectRatio) * width).toInt()
            Picasso.get()
                    .load(com.renvinia.R.drawable.cover_placeholder_large)
                    .resize(width, height)
                    .centerCrop()
                    .into(imageView)
        }
    }

    /**
     * Returns the live `selections` list itself, so a caller holding it sees later toggles and
     * clears.
     */
    fun getSelectedVariantResults(): List<VariantResult> = selections
}
