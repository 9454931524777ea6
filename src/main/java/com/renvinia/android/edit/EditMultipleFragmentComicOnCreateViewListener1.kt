/*
 * When a new character is requested, this launches the fragment's character activity result
 * launcher with input 1.
 */
package com.renvinia.android.edit

internal class EditMultipleFragmentComicOnCreateViewListener1(
  private val comic: EditMultipleFragmentComic
) : EditMultipleFragmentComic.EditMultipleCharactersListener {
  override fun shouldAddNewCharacter() {
    comic.getCharacterActivityResult.launch(1)
  }
}
