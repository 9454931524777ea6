/*
 * A date field for bulk comic editing; saving copies the view's year, month and day into the
 * comic's publication date fields.
 */
package com.renvinia.android.edit

import android.content.Context

import com.renvinia.android.entity.Comic

internal class EditMultipleFragmentComicOnCreateViewDateView1(
    context: Context,
    fieldName: String
) : EMEditDateView<Comic>(context, fieldName) {
  override fun saveToCollectible(item: Comic) {
      item.publicationDateYear = year
      item.publicationDateMonth = month
      item.publicationDateDay = day
  }
}
