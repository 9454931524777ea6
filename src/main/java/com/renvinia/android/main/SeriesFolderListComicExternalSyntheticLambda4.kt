/*
 * Click listener that passes the comic and the clicked view to a handler picked by classId: 0 goes
 * to scroll-to-top, 1 to the view click, 2 to the adapter item click, and any other value to the
 * adapter subview click.
 */
package com.renvinia.android.main

import android.view.View

class SeriesFolderListComicExternalSyntheticLambda4(
    val comic: SeriesFolderListComic,
    val classId: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (classId) {
            0 -> SeriesFolderListComic.onScrollToTopImageViewClicked(comic, view)
            1 -> SeriesFolderListComic.onViewClicked(comic, view)
            2 -> SeriesFolderListComicAdapter.onItemViewClicked(comic, view)
            else -> SeriesFolderListComicAdapter.onItemSubviewClicked(comic, view)
        }
    }
}
