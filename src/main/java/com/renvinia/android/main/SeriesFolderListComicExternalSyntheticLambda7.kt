/*
 * Callback taking a view, its window insets and its initial padding, which passes all three with
 * the comic to one of two handlers: classId 0 goes to onRestoreApplyInsets, and any other value
 * goes to applyWindowInsets.
 */
package com.renvinia.android.main

import android.view.View

import androidx.core.view.WindowInsetsCompat

import com.renvinia.android.util.InitialPadding

class SeriesFolderListComicExternalSyntheticLambda7(
    val comic: SeriesFolderListComic,
    val classId: Int
) : Function3<View, WindowInsetsCompat, InitialPadding, Unit> {
    override fun invoke(view: View, insets: WindowInsetsCompat, padding: InitialPadding) {
        when (classId) {
            0 -> SeriesFolderListComic.onRestoreApplyInsets(comic, view, insets, padding)
            else -> SeriesFolderListComic.applyWindowInsets(comic, view, insets, padding)
        }
    }
}
