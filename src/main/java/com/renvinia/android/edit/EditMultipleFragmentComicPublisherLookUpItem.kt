/*
 * Lookup field whose save step passes its current value to setPublisher on the given comic.
 */
package com.renvinia.android.edit

import android.content.Context
import com.renvinia.android.entity.Comic

class EditMultipleFragmentComicPublisherLookUpItem(
  context: Context,
  title: String?,
  fieldListener: EditMultipleFragment<Comic>.LookUpItemFieldListener?
) :
  EMEditLookUpItem<Comic>(context, title, fieldListener) {

  override fun saveToCollectible(collectible: Comic) {
    collectible.setPublisher(value)
  }
}
