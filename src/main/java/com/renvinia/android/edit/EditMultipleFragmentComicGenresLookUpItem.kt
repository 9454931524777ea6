/*
 * Multi-value lookup field whose save step merges its chosen values into a comic's genres rather
 * than replacing them.
 */
package com.renvinia.android.edit

import android.content.Context
import com.renvinia.android.entity.Comic

class EditMultipleFragmentComicGenresLookUpItem(
  context: Context,
  title: String?,
  maxNumberOfValues: Int,
  hint: String?,
  fieldListener: EditMultipleFragment<Comic>.MultipleLookUpItemFieldListener?
) :
  EMEditMultipleLookUpItem<Comic>(
    context,
    title,
    "genres",
    maxNumberOfValues,
    hint,
    fieldListener
  ) {

  public override fun saveToCollectible(collectible: Comic) {
    // When values are present, they are appended to the comic's existing genres, so [A] plus [B]
    // gives [A, B]. When there are none, the comic's genres are cleared.
    if (!values.isEmpty()) {
      val list: MutableList<String> = collectible.genreStringList.toMutableList()
      list.addAll(values)
      collectible.setGenres(list)
    } else {
      collectible.setGenres(emptyList())
    }
  }
}
