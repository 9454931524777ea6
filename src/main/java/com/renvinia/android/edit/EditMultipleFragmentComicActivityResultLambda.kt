/*
 * Routes an activity result by classId: 0 goes to the creator search handler and any other value
 * to the character search handler, with the result cast to that handler's type.
 */
package com.renvinia.android.edit

import androidx.activity.result.ActivityResultCallback

class EditMultipleFragmentComicActivityResultLambda(
  private val comic: EditMultipleFragmentComic,
  private val classId: Int
) :
  ActivityResultCallback<Any> {
  override fun onActivityResult(result: Any?) {
    when (classId) {
      0 -> EditMultipleFragmentComic.onCreatorSearchResult(
        comic,
        result as CreatorSearchResultComic?
      )
      else -> EditMultipleFragmentComic.onCharacterSearchResult(
        comic,
        result as CharacterSearchResultComic?
      )
    }
  }
}
