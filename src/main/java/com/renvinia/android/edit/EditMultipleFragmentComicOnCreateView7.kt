/*
 * A text field for bulk comic editing that copies its current value into the given comic's title.
 */
package com.renvinia.android.edit

import android.content.Context

import com.renvinia.android.entity.Comic

internal class EditMultipleFragmentComicOnCreateView7(
    context: Context,
    fieldName: String
) : EMEditTextField<Comic>(context, fieldName) {
  override fun saveToCollectible(item: Comic) {
      item.title = value
  }
}
