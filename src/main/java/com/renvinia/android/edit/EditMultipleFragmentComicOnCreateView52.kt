/*
 * A read-only Front Cover row; saving it removes the comic's front covers and marks its cover as
 * not custom.
 */
package com.renvinia.android.edit

import android.content.Context

import com.renvinia.android.entity.Comic

internal class EditMultipleFragmentComicOnCreateView52(
    context: Context
) : EMEditTextNotEditableView<Comic>(context, "Front Cover") {
  override fun saveToCollectible(item: Comic) {
      item.clearFrontCovers()
      item.setHasCustomCover(false)
  }
}
