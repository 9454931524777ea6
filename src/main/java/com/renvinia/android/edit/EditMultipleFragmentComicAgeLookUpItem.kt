/*
 * Lookup field whose save step passes its current value, as a string, to the comic's
 * setAgeWithString.
 */
package com.renvinia.android.edit

import android.content.Context
import com.renvinia.android.entity.Comic

class EditMultipleFragmentComicAgeLookUpItem(
  context: Context,
  title: String?,
  fieldListener: EditMultipleFragment<Comic>.LookUpItemFieldListener?
) :
  EMEditLookUpItem<Comic>(context, title, fieldListener) {

  override fun saveToCollectible(collectible: Comic) {
    collectible.setAgeWithString(value)
  }
}
