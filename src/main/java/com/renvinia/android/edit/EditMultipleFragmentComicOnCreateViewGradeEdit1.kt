/*
 * A grade field for bulk comic editing; saving copies the view's current grade onto the given
 * comic.
 */
package com.renvinia.android.edit

import android.content.Context

import com.renvinia.android.entity.Comic

internal class EditMultipleFragmentComicOnCreateViewGradeEdit1(
    context: Context,
    fieldName: String
) : EMEditGradeView<Comic>(context, fieldName) {
  override fun saveToCollectible(item: Comic) {
      item.grade = grade
  }
}
