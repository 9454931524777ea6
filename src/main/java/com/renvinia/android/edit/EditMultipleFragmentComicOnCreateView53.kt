/*
 * A read-only Back Cover row; saving it removes the comic's back cover and marks its back cover as
 * not custom.
 */
package com.renvinia.android.edit

import android.content.Context

import com.renvinia.android.entity.Comic

internal class EditMultipleFragmentComicOnCreateView53(
    context: Context
) : EMEditTextNotEditableView<Comic>(context, "Back Cover") {
  override fun saveToCollectible(item: Comic) {
      item.clearBackCover()
      item.setHasCustomBackCover(false)
  }
}
