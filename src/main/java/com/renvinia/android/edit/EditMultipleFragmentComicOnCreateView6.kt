/*
 * A lookup field for bulk comic editing; saving hands the field's current string value to the
 * comic's story arc setter.
 */
package com.renvinia.android.edit

import android.content.Context

import com.renvinia.android.entity.Comic

internal class EditMultipleFragmentComicOnCreateView6(
    context: Context,
    fieldName: String,
    listener: EditMultipleFragment<Comic>.LookUpItemFieldListener
) : EMEditLookUpItem<Comic>(context, fieldName, listener) {
  override fun saveToCollectible(item: Comic) {
      item.setStoryArcWithString(value)
  }
}
