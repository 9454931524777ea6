/*
 * Keeps the comic's folderFilterString in step with the search field's text and refreshes the
 * search bar drawables after each change.
 */
package com.renvinia.android.main

import android.text.Editable
import android.text.TextWatcher

class SeriesFolderListComicSearchTextWatcher(
    private val comic: SeriesFolderListComic,
    private val holder: SeriesFolderListComic.SearchViewHolder
) : TextWatcher {
    private var current: String = ""

    override fun afterTextChanged(s: Editable) {
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        // The text from before the edit lets onTextChanged skip setting the filter when the text
        // did not really change.
        current = s.toString()
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        if (current != s.toString()) {
            val text = s.toString()
            current = text
            comic.folderFilterString = text
        }
        // This runs even when the filter was left unchanged.
        holder.updateSearchBarDrawables()
    }
}
