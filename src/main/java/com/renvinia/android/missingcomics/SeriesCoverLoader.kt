/*
 * Loads a series' thumbnail cover into a view holder with Picasso. The file path comes from the
 * series info, using the database, the current collection hash and the user's series cover
 * preference. When no path comes back, the holder's image view is left as it was.
 */
package com.renvinia.android.missingcomics

import android.text.TextUtils
import com.renvinia.R
import com.renvinia.android.database.SeriesMissingIssuesInfo
import com.squareup.picasso.Picasso
import java.io.File

internal suspend fun loadSeriesCover(
  seriesInfo: SeriesMissingIssuesInfo,
  fragment: MissingComicsFragment,
  holder: MissingComicsFragment.SeriesViewHolder
) {
  val database = fragment.database

  val currentCollectionHash = fragment.prefs.currentCollectionHash

  val prefs = fragment.prefs
  val seriesCoverOption = prefs.seriesCoverOption

  val thumbCoverPathInDatabase = seriesInfo.getThumbCoverPathInDatabase(
    database,
    currentCollectionHash,
    seriesCoverOption
  )

  // TextUtils.isEmpty is true for null as well as "", so the !! below cannot throw.
  if (!TextUtils.isEmpty(thumbCoverPathInDatabase)) {
    Picasso
      .get()
      .load(File(thumbCoverPathInDatabase!!))
      .placeholder(R.drawable.cover_placeholder_thumb)
      .into(holder.coverImageView)
  }
}
