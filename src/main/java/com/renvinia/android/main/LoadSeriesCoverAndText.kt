/*
 * Loads one series row's cover image and its have or want text, then puts both on the row's views.
 * Preferences and the database are read on the IO dispatcher, and the results go back to the main
 * thread for Picasso and the text view. An empty cover path shows a placeholder and reports the
 * nearest comic id for the cover option to noCoverListener.
 */
package com.renvinia.android.main

import com.renvinia.R
import com.renvinia.android.enums.CollectionStatus
import com.renvinia.android.folder.FolderItemSeries
import com.renvinia.javamobile.android.comics.databinding.SerieslistviewitemBinding
import com.squareup.picasso.Picasso

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import java.io.File

internal suspend fun SeriesFolderListComic.loadSeriesCoverAndText(
    binding: SerieslistviewitemBinding,
    seriesData: FolderItemSeries,
    width: Int,
    height: Int,
    collectionHash: String
) {
    val savedCollectionStatuses = prefs.getSavedCollectionStatuses()
    // Both values come out of one IO block as a Pair, so the main-thread block gets them together.
    val (coverUrl, text) = withContext(Dispatchers.IO) {
        val coverUrl = seriesData.getCoverUrl(prefs.seriesCoverOption, collectionHash, database)
        // Only wish-list or only on-order comics shown: use the want text instead of the have text
        val text = if (savedCollectionStatuses.size == 1
            && (savedCollectionStatuses.contains(CollectionStatus.ON_WISH_LIST)
                    || savedCollectionStatuses.contains(CollectionStatus.ON_ORDER))
        ) {
            // The text uses the current collection hash from prefs, not the collectionHash
            // parameter that the cover lookup receives.
            seriesData.getWantString(database, prefs.getCurrentCollectionHash())
        } else {
            seriesData.getHaveString(database, prefs.getCurrentCollectionHash())
        }
        Pair(coverUrl, text)
    }
    // View and Picasso calls happen here because they must run on the main thread.
    withContext(Dispatchers.Main) {
        // An empty path means no cover was found. For example, "" takes the placeholder branch.
        if (coverUrl.length > 0) {
            Picasso.get().load(File(coverUrl)).resize(width, height).into(binding.coverImageView, null)
        } else {
            Picasso.get().load(R.drawable.cover_placeholder_large).into(binding.coverImageView, null)
            // The safe call skips the report when no listener is set.
            noCoverListener?.seriesFolderListMissesCover(
                seriesData.getNearestComicIdForCoverOption(prefs.seriesCoverOption)
            )
        }
        binding.haveWishTextView.text = text
    }
}
