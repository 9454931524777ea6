/*
 * Lets the user pick two key-info preferences, each from a segmented group, saves both to
 * ComicPrefs, then tells the listener. The stored preferences come from the application instance
 * in onCreate. onViewCreated builds one button per enum entry and preselects the stored value. A
 * button's position in its group maps back to the same position in that enum's orderedPreferences
 * list. The save button writes straight through, except for the DownloadKeyInfoPreference.NO plus
 * REPLACE_AND_CLEAR pair, which first needs a confirming tap in a warning dialog.
 */
package com.renvinia.android.main

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import com.renvinia.CLZUtils
import com.renvinia.android.CLZApplicationComics
import com.renvinia.android.ComicPrefs
import com.renvinia.android.enums.AllowReplaceAndClearKeyInfoPreference
import com.renvinia.android.enums.DownloadKeyInfoPreference
import com.renvinia.android.fragment.RoboORMSherlockDialogFragment
import com.renvinia.android.fragment.ThreeButtonDialogFragment
import com.renvinia.android.util.addButtonWithText
import com.renvinia.android.util.getSelectedIndex
import com.renvinia.android.util.setSelectedIndex
import com.renvinia.javamobile.android.comics.R
import info.hoang8f.android.segmented.SegmentedGroup

class UpdateKeyComicSettingsDialogFragment : RoboORMSherlockDialogFragment() {

  /**
   * Assigned in onCreate, then read in onViewCreated and written in notifyListener.
   */
  private lateinit var prefs: ComicPrefs
  private lateinit var downloadKeyComicInformationSegmentedGroup: SegmentedGroup
  private lateinit var allowReplaceClearSegmentedGroup: SegmentedGroup
  private lateinit var saveAndUpdateButton: Button

  /**
   * Set by the caller; when null, the preferences are still saved but no one is notified.
   */
  var listener: Listener? = null

  interface Listener {
    fun saveAndUpdateButtonPushed(updateKeyComicSettingsDialogFragment: UpdateKeyComicSettingsDialogFragment)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    // Assigned before super.onCreate so prefs is ready by the time onViewCreated reads it.
    prefs = CLZApplicationComics.getInstance().prefs
    super.onCreate(savedInstanceState)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return LayoutInflater.from(requireContext()).inflate(R.layout.update_key_comic_settings, container, false)
  }

  override fun onResume() {
    super.onResume()

    // Sets a fixed dp size again on every resume; nothing is resized when the dialog has no
    // window.
    val window = dialog!!.window
    if (window == null) return
    val layoutParams = window.attributes
    layoutParams.width = CLZUtils.convertDpToPixel(372)
    layoutParams.height = CLZUtils.convertDpToPixel(286)
    window.attributes = layoutParams
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    val typedValue = TypedValue()
    val theme = view.context.obtainStyledAttributes(typedValue.data, intArrayOf(2130903270))
    theme.getColor(0, 0)
    theme.recycle()

    val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
    toolbar?.title = "Update Key Info"

    downloadKeyComicInformationSegmentedGroup = view.findViewById<SegmentedGroup>(R.id.downloadKeyComicInformationSegmentedControl)
    // Buttons are added in list order, so button i stands for orderedPreferences[i]; the save
    // handler and notifyListener depend on this.
    val downloadKeyComicInformationOptions = DownloadKeyInfoPreference.orderedPreferences
    for (option in downloadKeyComicInformationOptions) {
      downloadKeyComicInformationSegmentedGroup.addButtonWithText(option.title)
    }
    // Selects the button at the stored preference's position in the same ordered list.
    downloadKeyComicInformationSegmentedGroup.setSelectedIndex(DownloadKeyInfoPreference.orderedPreferences.indexOf(prefs.downloadKeyInfoPreference))
    downloadKeyComicInformationSegmentedGroup.updateBackground()

    allowReplaceClearSegmentedGroup = view.findViewById<SegmentedGroup>(R.id.allowReplaceClearSegmentedControl)
    val allowReplaceAndClearOptions = AllowReplaceAndClearKeyInfoPreference.orderedPreferences
    for (option in allowReplaceAndClearOptions) {
      allowReplaceClearSegmentedGroup.addButtonWithText(option.title)
    }
    allowReplaceClearSegmentedGroup.setSelectedIndex(AllowReplaceAndClearKeyInfoPreference.orderedPreferences.indexOf(prefs.allowReplaceAndClearKeyInfoPreference))
    allowReplaceClearSegmentedGroup.updateBackground()

    saveAndUpdateButton = view.findViewById<Button>(R.id.saveAndUpdateButton)
    saveAndUpdateButton.setOnClickListener {
      // Maps the selected button back to its enum value, e.g. a selected index of 1 gives
      // orderedPreferences[1].
      val downloadKeyInfoPreference = DownloadKeyInfoPreference.orderedPreferences[downloadKeyComicInformationSegmentedGroup.getSelectedIndex()]
      val allowReplaceAndClearKeyInfoPreference = AllowReplaceAndClearKeyInfoPreference.orderedPreferences[allowReplaceClearSegmentedGroup.getSelectedIndex()]

      // Only this pair asks for confirmation; until Yes is tapped nothing is saved, and Cancel
      // leaves the stored preferences unchanged.
      if (downloadKeyInfoPreference == DownloadKeyInfoPreference.NO && allowReplaceAndClearKeyInfoPreference == AllowReplaceAndClearKeyInfoPreference.REPLACE_AND_CLEAR) {
        val dialog = ThreeButtonDialogFragment.newInstance("Warning", "This will clear all key information for all comics. Continue?", "Yes", null, "Cancel", warningDialogListenr)
        // Shown through childFragmentManager, so the warning belongs to this dialog's fragment.
        dialog.show(childFragmentManager)
      } else {
        notifyListener()
      }
    }
  }

  /**
   * Only the positive button continues to the save; no other outcome does anything here.
   */
  private val warningDialogListenr = object : ThreeButtonDialogFragment.OnPositiveButtonClickListener() {
    override fun onPositiveButtonClicked(fragment: ThreeButtonDialogFragment) {
      notifyListener()
    }
  }

  /**
   * Reads the current selections again at call time rather than reusing values captured when the
   * save button was tapped, then stores both and notifies.
   */
  private fun notifyListener() {
    val downloadKeyInfoPreference = DownloadKeyInfoPreference.orderedPreferences[downloadKeyComicInformationSegmentedGroup.getSelectedIndex()]
    val allowReplaceAndClearKeyInfoPreference = AllowReplaceAndClearKeyInfoPreference.orderedPreferences[allowReplaceClearSegmentedGroup.getSelectedIndex()]
    prefs.downloadKeyInfoPreference = downloadKeyInfoPreference
    prefs.allowReplaceAndClearKeyInfoPreference = allowReplaceAndClearKeyInfoPreference

    listener?.saveAndUpdateButtonPushed(this)
  }
}
