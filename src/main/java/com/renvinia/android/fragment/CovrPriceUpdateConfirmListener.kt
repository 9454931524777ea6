package com.renvinia.android.fragment

/**
* Starts updating all CovrPrice values when the positive button of the confirmation dialog is clicked.
*/
class CovrPriceUpdateConfirmListener ( val comics: CLZPreferenceFragmentComics) : ThreeButtonDialogFragment.OnButtonClickListener {
  /**
   * Only the positive button starts the update; the negative and neutral buttons leave all values
   * as they are.
   */
  override fun onPositiveButtonClicked(dialog: ThreeButtonDialogFragment?) {
    comics.updateAllCovrPriceValues()
  }

  override fun onNegativeButtonClicked(dialog: ThreeButtonDialogFragment?) {
    // Do nothing.
  }

  override fun onNeutralButtonClicked(dialog: ThreeButtonDialogFragment?) {
    // Do nothing.
  }
}
