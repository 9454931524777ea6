/*
 * Runnable that runs a SeriesFolderListComic action picked by classId: 0 runs
 * runAfterSeriesBackClicked, and any other value runs runPostedAction.
 */
package com.renvinia.android.main

class SeriesFolderListComicExternalSyntheticLambda0(
    val comic: SeriesFolderListComic,
    val classId: Int
) : Runnable {
    override fun run() {
        when (classId) {
            0 -> SeriesFolderListComic.runAfterSeriesBackClicked(comic)
            else -> SeriesFolderListComic.runPostedAction(comic)
        }
    }
}
