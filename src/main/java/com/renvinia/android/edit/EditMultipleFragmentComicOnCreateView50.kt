/*
 * A text field for bulk comic editing that copies its current value into the given comic's
 * subtitle.
 */
package com.renvinia.android.edit

import android.content.Context

import com.renvinia.android.entity.Comic

internal class EditMultipleFragmentComicOnCreateView50(
    context: Context,
    fieldName: String
) : EMEditTextField<Comic>(context, fieldName) {
  override fun saveToCollectible(item: Comic) {
      item.subTitle = value
  }
}
