/*
 * A click listener for the slab label field that shows a slab label picker in the comic fragment's
 * child fragment manager and waits for a pick.
 */
package com.renvinia.android.edit

import com.renvinia.android.enums.SlabLabel

internal class EditMultipleFragmentComicOnCreateView54(
  private val comic: EditMultipleFragmentComic,
  private val slabLabelEdit: EditMultipleFragmentComicOnCreateViewSlabLabelEdit1
) : EditLookUpItem.LookUpItemFieldListener {
  override fun onLookUpItemFieldClicked(view: EditLookUpItem) {
    val fragment = SlabLabelPickerFragment()
      fragment.setListener(object : SlabLabelPickerFragment.Listener {
        override fun didPickSlabLabel(fragment: SlabLabelPickerFragment, slabLabel: SlabLabel?) {
          // The picked label, null included, goes into the edit view before the picker is closed.
          slabLabelEdit.setSlabLabel(slabLabel)
          fragment.dismiss()
        }
      })
      fragment.show(comic.childFragmentManager, "FRAGMENT_TAG_SLAB_LABEL_PICKER")
  }
}
