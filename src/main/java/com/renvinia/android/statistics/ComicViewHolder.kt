/*
 * Caches one row's views, found by id once when the holder is built, so binding code reuses them.
 */
package com.renvinia.android.statistics

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.renvinia.android.view.CovrPriceRibbonView
import com.renvinia.javamobile.android.comics.R

/**
 * The inflated row must contain all five ids; a missing one makes a non-null property throw at
 * construction.
 */
open class ComicViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val numberTextView: TextView = view.findViewById(R.id.index)
    val coverImageView: ImageView = view.findViewById(R.id.image)
    val titleTextView: TextView = view.findViewById(R.id.title)
    val issueNumberTextView: TextView = view.findViewById(R.id.issueNumber)
    val covrPriceRibbonView: CovrPriceRibbonView = view.findViewById(R.id.covrPriceRibbonView)
}
