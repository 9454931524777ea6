/*
 * Builds one standalone statistics row for a single comic. It inflates the statistics_comic_cell
 * layout into itself and then fills every view once, inside the constructor: the index, title,
 * issue number, the CovrPrice ribbon and the cover image. The text views are looked up lazily, so
 * they resolve only after inflation has added the children. The ribbon is shown only when
 * hideRibbon is false and the ribbon reports content. The cover loads through Picasso from a local
 * file path, or falls back to a placeholder when the path is null or empty.
 */
package com.renvinia.android.statistics

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.renvinia.android.entity.Comic
import com.renvinia.android.roboguice.AppThemeProvider
import com.renvinia.android.util.CLZCurrency
import com.renvinia.android.util.PriceStringUtils
import com.renvinia.android.view.CovrPriceRibbonView
import com.renvinia.javamobile.android.comics.R
import com.squareup.picasso.Picasso
import org.apache.commons.lang3.StringUtils
import java.io.File

class ComicListCell(
    context: Context,
    number: Int,
    coverPath: String?,
    title: String?,
    subtitle: String?,
    issueNumber: String?,
    comic: Comic,
    currency: CLZCurrency,
    hideRibbon: Boolean,
    showRawComicGradeAsLetters: Boolean
) : FrameLayout(context) {
    /**
     * Each lazy lookup runs on first access, which in init comes after inflate; accessing one
     * before inflation would cache a null view and fail on use.
     */
    private val numberTextView by lazy { findViewById<TextView>(R.id.index) }
    private val coverImageView by lazy { findViewById<ImageView>(R.id.image) }
    private val titleTextView by lazy { findViewById<TextView>(R.id.title) }
    private val issueNumberTextView by lazy { findViewById<TextView>(R.id.issueNumber) }

    private val covrPriceRibbonView: CovrPriceRibbonView

    init {
        inflate(context, R.layout.statistics_comic_cell, this)

        covrPriceRibbonView = findViewById(R.id.covrPriceRibbonView)

        // Concatenating with an empty string turns the Int into its decimal text, so 7 is shown as
        // "7".
        numberTextView.text = "" + number
        titleTextView.text = title
        issueNumberTextView.text = issueNumber

        val isSlabbed = comic.getIsSlabbed()
        val gradeWithoutLabel = comic.getGrade()

        // Decimal money values are converted to cents before being passed. The CovrPrice id counts
        // as present only when it is positive, so an id of 0 reads as absent.
        covrPriceRibbonView.setValues(
            isSlabbed,
            gradeWithoutLabel,
            PriceStringUtils.getCentsForDecimal(comic.getCurrentValueDecimal()),
            comic.isSlabbedFromCovrPrice(),
            comic.getGradeFromCovrPrice(),
            PriceStringUtils.getCentsForDecimal(comic.getValueFromCovrPriceDecimal()),
            currency,
            true,
            comic.isStaleFromCovrPrice(),
            AppThemeProvider.ThemeTint.DARK,
            false,
            comic.getIdFromCovrPriceInt() > 0,
            comic.getSlabLabel(),
            showRawComicGradeAsLetters
        )

        // hasContent is read after setValues, so the visibility decision reflects the values that
        // were just set.
        if (!hideRibbon && covrPriceRibbonView.hasContent) {
            covrPriceRibbonView.visibility = View.VISIBLE
        } else {
            covrPriceRibbonView.visibility = View.GONE
        }



        if (StringUtils.isNotEmpty(coverPath)) {
            val width = resources.getDimensionPixelSize(R.dimen.statisticsCoverSizeWidth)
            val height = resources.getDimensionPixelSize(R.dimen.statisticsCoverSizeHeight)
            // resize plus centerCrop fills the cover box exactly, while onlyScaleDown keeps images
            // smaller than the box from being enlarged.
            Picasso.get().load(File(coverPath)).resize(width, height).centerCrop().onlyScaleDown().into(
                coverImageView)
        } else {
            Picasso.get().load(R.drawable.cover_placeholder_thumb).into(coverImageView)
        }
    }
}
