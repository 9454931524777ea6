/*
 * A click listener for the page quality field that shows a page quality picker in the comic
 * fragment's child fragment manager and waits for a pick.
 */
package com.renvinia.android.edit

import com.renvinia.android.enums.PageQuality

internal class EditMultipleFragmentComicOnCreateView55(
  private val comic: EditMultipleFragmentComic,
  private val pageQualityEdit: EditMultipleFragmentComicOnCreateViewPageQualityEdit1
) : EditLookUpItem.LookUpItemFieldListener {
  override fun onLookUpItemFieldClicked(view: EditLookUpItem) {
    val fragment = PageQualityPickerFragment()
      fragment.setListener(object : PageQualityPickerFragment.Listener {
        override fun didPickPageQuality(
          fragment: PageQualityPickerFragment,
          pageQuality: PageQuality?
        ) {
          // The picked quality, null included, goes into the edit view before the picker is
          // closed.
          pageQualityEdit.setPageQuality(pageQuality)
          fragment.dismiss()
        }
      })
      fragment.show(comic.childFragmentManager, "FRAGMENT_TAG_PAGE_QUALITY_PICKER")
  }
}
