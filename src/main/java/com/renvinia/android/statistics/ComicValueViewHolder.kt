/*
 * Fills one row of the most-valuable-comics list with a rank, series title, issue number, variant
 * description, cover thumbnail and a CovrPriceRibbonView for the comic's own and CovrPrice values.
 * getNewViewHolder inflates the cell, and the init block sets the issue number colours once. Each
 * later bind overwrites every view's content and visibility, so a reused holder keeps nothing from
 * its previous row.
 */
package com.renvinia.android.statistics

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.renvinia.android.ComicPrefs
import com.renvinia.android.enums.Grade
import com.renvinia.android.enums.SlabLabel
import com.renvinia.android.roboguice.AppThemeProvider
import com.renvinia.android.util.CLZCurrency
import com.renvinia.android.view.CovrPriceRibbonView
import com.renvinia.android.view.IssueNumberTextView
import com.renvinia.javamobile.android.comics.R
import com.squareup.picasso.Picasso

import org.apache.commons.lang3.StringUtils

import java.io.File
import java.util.Objects

class ComicValueViewHolder(view: View) : RecyclerView.ViewHolder(view) {
	val numberTextView: TextView = view.findViewById(R.id.index)
	val coverImageView: ImageView = view.findViewById(R.id.image)
	val titleTextView: TextView = view.findViewById(R.id.title)
	val issueNumberTextView: IssueNumberTextView = view.findViewById(R.id.issueNumberTextView)
	val variantDescriptionTextView: TextView = view.findViewById(R.id.variantDescriptionTextView)
	val covrPriceRibbonView: CovrPriceRibbonView = view.findViewById(R.id.covrPriceRibbonView)

	/**
	 * The colours are the same for every row, so they are set once here instead of in bind.
	 */
	init {
		val textColorPrimaryInverse = itemView.resources.getColor(com.renvinia.R.color.textColorPrimaryInverse, itemView.context.theme)
		issueNumberTextView.setColors(textColorPrimaryInverse, Color.TRANSPARENT, textColorPrimaryInverse)
	}

	fun bind(
		number: Int,
		series: String?,
		issueNumber: String?,
		coverPath: String?,
		isSlabbed: Boolean,
		grade: Grade?,
		value: Int,
		isCovrPriceSlabbed: Boolean,
		covrPriceGrade: String?,
		covrPriceValue: Int,
		currentCurrency: CLZCurrency,
		isCovrPriceStale: Boolean,
		hasConnectedToCovrPrices: Boolean,
		slabLabel: SlabLabel?,
		prefs: ComicPrefs,
		variantDescription: String?
	) {
		numberTextView.setText("$number.")
		titleTextView.setText(series)

		issueNumberTextView.setText(issueNumber)
		// A null or empty issue number collapses the view with GONE so it takes no space; any
		// other text, whitespace included, is shown.
		if (issueNumber != null && !issueNumber.isEmpty()) {
			issueNumberTextView.visibility = View.VISIBLE
		} else {
			issueNumberTextView.visibility = View.GONE
		}

		// A null or empty path loads the placeholder drawable. Otherwise the file is decoded at
		// the statistics cover size, and Picasso needs that resize before centerCrop.
		if (StringUtils.isNotEmpty(coverPath)) {
			Picasso.get()
				.load(File(coverPath))
				.resize(
					itemView.resources.getDimensionPixelSize(R.dimen.statisticsCoverSizeWidth),
					itemView.resources.getDimensionPixelSize(R.dimen.statisticsCoverSizeHeight)
				)
				.centerCrop()
				.into(coverImageView)
		} else {
			Picasso.get()
				.load(com.renvinia.R.drawable.cover_placeholder_thumb)
				.into(coverImageView)
		}

		// The literal flags and the DARK tint are fixed for this list; only the row's values and
		// the raw-grade-as-letters preference vary.
		covrPriceRibbonView.setValues(
			isSlabbed,
			grade,
			value,
			isCovrPriceSlabbed,
			covrPriceGrade,
			covrPriceValue,
			currentCurrency,
			true,
			isCovrPriceStale,
			AppThemeProvider.ThemeTint.DARK,
			false,
			hasConnectedToCovrPrices,
			slabLabel,
			prefs.showRawComicGradeAsLetters,
			false
		)
		// Checked after setValues so that hasContent reflects this row; this also re-shows a
		// ribbon that an earlier row had hidden.
		if (!covrPriceRibbonView.hasContent) {
			covrPriceRibbonView.visibility = View.GONE
		} else {
			covrPriceRibbonView.visibility = View.VISIBLE
		}

		variantDescriptionTextView.text = variantDescription
	}

	companion object {
		/**
		 * Inflated against parent for its layout params but not attached, which is left to
		 * RecyclerView; requireNonNull throws if inflation returned null.
		 */
		fun getNewViewHolder(context: Context, parent: ViewGroup?): ComicValueViewHolder {
			return ComicValueViewHolder(Objects.requireNonNull<View?>(LayoutInflater.from(context).inflate(R.layout.statistics_comic_value_cell, parent, false)))
		}
	}
}
