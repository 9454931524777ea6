/*
 * A custom label field for bulk comic editing. A click opens a custom label picker in the comic
 * fragment's child fragment manager, and the view's customLabel property keeps the picked label.
 * Saving then copies that property onto the comic.
 */
package com.renvinia.android.edit

import android.content.Context

import com.renvinia.android.db.CustomLabel
import com.renvinia.android.entity.Comic
import com.renvinia.android.util.FilePathHelperComics

internal class EditMultipleFragmentComicOnCreateViewCustomLabelEdit1(
  context: Context,
  private val comic: EditMultipleFragmentComic,
  fileNameHelper: FilePathHelperComics,
  fieldName: String
) : EMEditCustomLabelView<Comic>(context, fileNameHelper, fieldName) {
  override fun onLookUpItemFieldClicked(editCustomLabelField: EditCustomLabelField) {
    val fragment = CustomLabelPickerFragment()
      fragment.listener = (object : CustomLabelPickerFragment.Listener {
        override fun didPickCustomLabel(
          fragment: CustomLabelPickerFragment,
          label: CustomLabel?
        ) {
            // A null pick is stored too, so the saved comic can end up with no custom label.
            customLabel = label
          fragment.dismiss()
        }
      })
      fragment.show(comic.childFragmentManager, "FRAGMENT_TAG_CUSTOM_LABEL_PICKER")
  }

  override fun saveToCollectible(item: Comic) {
      item.customLabel = customLabel
  }
}
