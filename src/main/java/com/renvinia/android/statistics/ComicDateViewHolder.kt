/*
 * Holds the views of one numbered statistics row for a comic and fills them from plain values.
 * getNewViewHolder inflates the row layout without attaching it, and the constructor looks up each
 * child view once and colors the issue number. bind then writes the text, visibility and cover of
 * every view each time the row is shown, so a reused holder keeps nothing from its previous comic.
 */
package com.renvinia.android.statistics

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.renvinia.android.view.IssueNumberTextView
import com.renvinia.javamobile.android.comics.R
import com.squareup.picasso.Picasso
import org.apache.commons.lang3.StringUtils
import java.io.File

class ComicDateViewHolder(view: View) : RecyclerView.ViewHolder(view)
{
	val numberTextView: TextView = view.findViewById(R.id.index)
	val coverImageView: ImageView = view.findViewById(R.id.image)
	val titleTextView: TextView = view.findViewById(R.id.title)
	val issueNumberTextView: IssueNumberTextView = view.findViewById(R.id.issueNumberTextView)
	val variantDescriptionTextView: TextView = view.findViewById(R.id.variantDescriptionTextView)
	val dateTextView: TextView = view.findViewById(R.id.dateTextView)

	init
	{
		// Resolved once per holder against the current theme. The same color goes into the first
		// and third arguments of setColors, with a transparent second.
		val color: Int = ResourcesCompat.getColor(itemView.resources, com.renvinia.R.color.textColorPrimaryInverse, itemView.context.theme)
		issueNumberTextView.setColors(color, Color.TRANSPARENT, color)
	}


	fun bind(number: Int, title: String?, issueNumber: String?, imagePath: String?, date: String?, variantDescription: String?)
	{
		// For the third row this shows "3.".
		numberTextView.text = "$number."
		titleTextView.setText(title)
		issueNumberTextView.setText(issueNumber)

		// A null or empty issue number hides the view with GONE, so it takes no space in the row.
		if (!issueNumber.isNullOrEmpty())
		{
			issueNumberTextView.visibility = View.VISIBLE
		}
		else
		{
			issueNumberTextView.visibility = View.GONE
		}

		// A null or empty path falls through to the placeholder.
		if (StringUtils.isNotEmpty(imagePath))
		{
			val coverSizeWidth: Int = itemView.resources.getDimensionPixelSize(R.dimen.statisticsCoverSizeWidth)
			val coverSizeHeight: Int = itemView.resources.getDimensionPixelSize(R.dimen.statisticsCoverSizeHeight)
			// Loads the cover from a local file and resizes it to the statistics cover dimensions.
			// centerCrop fills that box even when the cover's aspect ratio differs.
			Picasso.get().load(File(imagePath)).resize(coverSizeWidth, coverSizeHeight).centerCrop().into(coverImageView, null)
		}
		else
		{
			// The placeholder still goes through Picasso, which replaces any earlier request still
			// pending for this recycled image view.
			Picasso.get().load(com.renvinia.R.drawable.cover_placeholder_thumb).into(coverImageView, null)
		}

		dateTextView.text = date

		// Set even when null, so no variant text is left over from an earlier binding.
		variantDescriptionTextView.text = variantDescription
	}

	companion object
	{
		fun getNewViewHolder(context: Context, parent: ViewGroup?): ComicDateViewHolder
		{
			val layoutInflater = LayoutInflater.from(context)
			// attachToRoot is false because RecyclerView attaches the row itself. The parent only
			// supplies the layout params.
			val view = layoutInflater.inflate(R.layout.statistics_comic_date_cell, parent, false)

			val holder = ComicDateViewHolder(view)

			return holder
		}
	}

}
