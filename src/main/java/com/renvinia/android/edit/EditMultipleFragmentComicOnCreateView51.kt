/*
 * A multiple-value lookup field for key categories in bulk comic editing; saving appends the
 * entered values to the comic's existing key categories.
 */
package com.renvinia.android.edit

import android.content.Context

import com.renvinia.android.entity.Comic

internal class EditMultipleFragmentComicOnCreateView51(
    context: Context,
    fieldName: String,
    maxLength: Int,
    buttonContentDescription: String,
    listener: EditMultipleFragment<Comic>.MultipleLookUpItemFieldListener
) : EMEditMultipleLookUpItem<Comic>(
  context,
  fieldName,
  "key category",
  maxLength,
  buttonContentDescription,
  listener
) {
  override fun saveToCollectible(item: Comic) {
    if (values.isNotEmpty()) {
      // Copies the existing list first, so [A] plus entered [B, C] gives [A, B, C]; duplicates are
      // kept.
      val list: MutableList<String> = java.util.ArrayList(item.keyCategoryStringList)
      list.addAll(values)
      item.setKeyCategories(list)
    } else {
        // With nothing entered, the comic's key categories are cleared rather than left unchanged.
        item.setKeyCategories(emptyList())
    }
  }
}
