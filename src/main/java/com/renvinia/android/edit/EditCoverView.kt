/*
 * A vertical layout that shows a cover image above a centered row of gallery, camera, clear and
 * crop buttons plus an optional custom cover switch, and tracks which cover path should be saved.
 * Button clicks and a long press on the image are only forwarded to the listener; the chosen path
 * comes back through coverToSave. Setting coverToSave, loadFromCollectible and clearViews all go
 * through updateCoverImageViewWithPath, which shows the file or a placeholder and sets the clear
 * and crop buttons and the switch to match. coverValues packs the state into a Parcelable for
 * saving and restores it. recordInitialValues gives getModifiedFieldNames its baseline for the
 * switch.
 */
package com.renvinia.android.edit

import android.content.Context
import android.content.res.ColorStateList
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.SwitchCompat

import com.renvinia.CLZUtils
import com.renvinia.R
import com.renvinia.android.add.PrefillData
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso

import org.apache.commons.lang3.StringUtils

import java.io.File

/**
 * When customCoverSupport is false, the switch column is hidden and the switch is left out of
 * getModifiedFieldNames.
 */
class EditCoverView(context: Context, val customCoverSupport: Boolean) : LinearLayout(context) {

  var listener: EditCoverViewListener? = null

  /**
   * In the shown code this path is only stored and carried through coverValues.
   */
  var tempFilePath: String = ""
  lateinit var customCoverSwitch: SwitchCompat
  /**
   * Null or empty clears the field, marks the cover for clearing and unchecks the switch.
   * Otherwise it checks the switch. For example, "" gives field null and shouldClearCoverOnSave
   * true, then the placeholder. The image refresh can uncheck the switch again if the file does
   * not exist.
   */
  var coverToSave: String? = null
    set(value) {
      if(TextUtils.isEmpty(value)) {
        field = null
        shouldClearCoverOnSave = true
        customCoverSwitch.isChecked = false
      } else {
        field = value
        shouldClearCoverOnSave = false
        customCoverSwitch.isChecked = true
      }

      updateCoverImageViewWithPath(value)
    }
  /**
   * Baseline switch state, set by recordInitialValues or restored from coverValues.
   */
  var initialCustomCover: Boolean = false
  var shouldClearCoverOnSave: Boolean = false

  private lateinit var coverImageView: ImageView
  private lateinit var pickFromGalleryButton: AppCompatImageButton
  private lateinit var takePictureButton: AppCompatImageButton
  private lateinit var clearCoverButton: AppCompatImageButton
  private lateinit var cropCoverButton: AppCompatImageButton
  private lateinit var customCoverTextView: TextView

  /**
   * Path of the cover already stored. It is only shown, never returned as coverToSave.
   */
  private var originalCoverPath: String? = null

  /**
   * Runs after the property initializers above, so every lateinit view exists before any setter
   * that touches customCoverSwitch or coverImageView can run.
   */
  init {
    init()
  }

  /**
   * The setter order matters. Assigning coverToSave runs its setter, which overwrites
   * shouldClearCoverOnSave and the switch. So both are assigned again afterward from the saved
   * values. A null value is ignored.
   */
  var coverValues: CoverValues?
    get() = CoverValues(coverToSave, initialCustomCover, shouldClearCoverOnSave, tempFilePath, originalCoverPath, customCoverSwitch.isChecked)
    set(value) {
      if (value != null) {
        originalCoverPath = value.originalCoverPath
        coverToSave = value.coverToSave
        initialCustomCover = value.initialCustomCover
        shouldClearCoverOnSave = value.shouldClearCoverOnSave
        tempFilePath = value.tempFilePath

        customCoverSwitch.isChecked = value.customCover

        val coverToSave = value.coverToSave
        val originalCoverPath = value.originalCoverPath
        // A pending clear wins over a new cover, which wins over the original. If none applies,
        // the image view is left as it was.
        when {
          shouldClearCoverOnSave -> updateCoverImageViewWithPath(null)
          coverToSave.isNotNullOrBlank() -> updateCoverImageViewWithPath(coverToSave)
          originalCoverPath.isNotNullOrBlank() -> updateCoverImageViewWithPath(originalCoverPath)
        }
      }
    }

  private fun init() {
    val coverImageView = ImageView(context)
    this.coverImageView = coverImageView
    coverImageView.isLongClickable
    coverImageView.adjustViewBounds = true

    // Returning true consumes the long press, so no regular click follows.
    coverImageView.setOnLongClickListener {
      onFrontCoverLongPressed()
      true
    }

    // Resolves the theme's borderless ripple once. All four buttons use its resource id as their
    // background.
    val coverImagePressedValue = TypedValue()
    context.theme.resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, coverImagePressedValue, true)

    // get image from gallery
    pickFromGalleryButton = AppCompatImageButton(context).apply {
      setImageResource(R.drawable.ic_folder_outline_24px)
      // 12 dp of padding, converted to pixels by CLZUtils.
      val p = CLZUtils.convertDpToPixel(12)
      setPadding(p, p, p, p)
      imageTintList = ColorStateList.valueOf(context.getColor(R.color.colorAccent))
      setBackgroundResource(coverImagePressedValue.resourceId)

      setOnClickListener {
        onGetImageFromGalleryClicked()
      }
    }

    // get image from camera
    takePictureButton = AppCompatImageButton(context).apply {
      setImageResource(R.drawable.ic_camera_outline_24px)
      val p = CLZUtils.convertDpToPixel(12)
      setPadding(p, p, p, p)
      imageTintList = ColorStateList.valueOf(context.getColor(R.color.colorAccent))
      setBackgroundResource(coverImagePressedValue.resourceId)

      setOnClickListener {
        onGetImageFromCameraClicked()
      }
    }

    clearCoverButton = AppCompatImageButton(context).apply {
      setImageResource(R.drawable.ic_clear)
      val p = CLZUtils.convertDpToPixel(12)
      setPadding(p, p, p, p)
      imageTintList = ColorStateList.valueOf(context.getColor(R.color.colorAccent))
      setBackgroundResource(coverImagePressedValue.resourceId)

      setOnClickListener {
        onClearCoverClicked()
      }
    }

    cropCoverButton = AppCompatImageButton(context).apply {
      setImageResource(R.drawable.ic_crop_rotate_24px)
      val p = CLZUtils.convertDpToPixel(12)
      setPadding(p, p, p, p)
      imageTintList = ColorStateList.valueOf(context.getColor(R.color.colorAccent))
      setBackgroundResource(coverImagePressedValue.resourceId)

      setOnClickListener {
        onCropCoverClicked()
      }
    }

    // custom cover

    val customCoverColor = TypedValue()
    // With resolveRefs true, data holds the resolved secondary text colour that is applied below.
    context.theme.resolveAttribute(android.R.attr.textColorSecondary, customCoverColor, true)
    customCoverTextView = TextView(context).apply {
      text = "Custom Image"
      setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
      setTextColor(customCoverColor.data)
    }
    customCoverSwitch = SwitchCompat(context)

    // layout


    orientation = VERTICAL

    // Height 0 with weight 1 lets the image take all vertical space left after the button row.
    coverImageView.layoutParams = createMarginLayoutParams(MATCH_PARENT, 0, 1f, 4, 4)
    addView(coverImageView)

    val linearLayout = LinearLayout(context).apply {

      orientation = HORIZONTAL

      pickFromGalleryButton.layoutParams = createMarginLayoutParams(WRAP_CONTENT, WRAP_CONTENT, 0f, 4, 4)
      addView(pickFromGalleryButton)

      takePictureButton.layoutParams = createMarginLayoutParams(WRAP_CONTENT, WRAP_CONTENT, 0f, 4, 4)
      addView(takePictureButton)

      clearCoverButton.layoutParams = createMarginLayoutParams(WRAP_CONTENT, WRAP_CONTENT, 0f, 4, 4)
      addView(clearCoverButton)

      cropCoverButton.layoutParams = createMarginLayoutParams(WRAP_CONTENT, WRAP_CONTENT, 0f, 4, 4)
      addView(cropCoverButton)

      val customCoverLayout = LinearLayout(this.context).apply {

        orientation = VERTICAL

        customCoverTextView.layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, 0f)
        addView(customCoverTextView)

        customCoverSwitch.layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, 0f)
        addView(customCoverSwitch)

        val coverLanguageLayoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, 0f)
        coverLanguageLayoutParams.setMarginsDp(4, 4)
        layoutParams = coverLanguageLayoutParams
      }
      addView(customCoverLayout)

      // The row stays visible. Only the label and switch column are removed from layout.
      if(customCoverSupport == false) {
        customCoverLayout.visibility = GONE
      }
    }.also {
      // Wrap-content width plus centre gravity centres the button row under the image.
      val linearLayoutParam = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, 0f)
      linearLayoutParam.gravity = Gravity.CENTER_HORIZONTAL

      it.layoutParams = linearLayoutParam
      addView(it)
    }
  }

  /**
   * Call after loading, so a later switch change shows up in getModifiedFieldNames.
   */
  fun recordInitialValues() {
    initialCustomCover = customCoverSwitch.isChecked
  }

  fun validateInputs() {

  }

  /**
   * For example, a new cover path with the switch flipped from off to on gives "Front Cover" and
   * "Custom cover switch". A cleared cover gives "Front Cover Clear".
   */
  fun getModifiedFieldNames(): List<String> {
    val modifiedFieldNames = mutableListOf<String>()

    if (coverToSave?.isNotEmpty() == true) {
      modifiedFieldNames.add("Front Cover")
    }
    if (shouldClearCoverOnSave) {
      modifiedFieldNames.add("Front Cover Clear")
    }

    if(customCoverSupport == true) {
      if (initialCustomCover != customCoverSwitch.isChecked) {
        modifiedFieldNames.add("Custom cover switch")
      }
    }

    return modifiedFieldNames
  }

  fun getCantSaveMessages(): List<String> {
    return mutableListOf()
  }

  fun configureForAddManually() {
    clearViews()
  }

  fun applyPrefill(prefillData: PrefillData) {

  }

  /**
   * Assigning coverToSave = null runs its setter, which sets shouldClearCoverOnSave to true. The
   * last line resets it so an emptied form does not request a clear.
   */
  fun clearViews() {


    customCoverSwitch.isChecked = false
    updateCoverImageViewWithPath(null)

    originalCoverPath = null
    coverToSave = null
    shouldClearCoverOnSave = false
  }

  /**
   * If originalCoverPath is missing on disk, the refresh unchecks and disables the switch,
   * whatever customCover says.
   */
  fun loadFromCollectible(customCover: Boolean, originalCoverPath: String?) {
    customCoverSwitch.isChecked = customCover
    this.originalCoverPath = originalCoverPath
    updateCoverImageViewWithPath(originalCoverPath)
  }

  /**
   * A path counts only if it is non-empty and the file exists. Anything else shows the
   * placeholder, hides clear and crop, and unchecks and disables the switch.
   */
  private fun updateCoverImageViewWithPath(coverPath: String?) {
    if (StringUtils.isNotEmpty(coverPath) && File(coverPath).exists()) {
      val requestCreator = Picasso.get().load(File(coverPath))

      // Skipping both caches makes a file rewritten at the same path load again instead of coming
      // from Picasso's cache.
      requestCreator.networkPolicy(NetworkPolicy.NO_CACHE)
      requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE)

      requestCreator.into(coverImageView, null)

      clearCoverButton.visibility = View.VISIBLE
      cropCoverButton.visibility = View.VISIBLE
      customCoverSwitch.isEnabled = true

    } else {
      coverImageView.setImageDrawable(resources.getDrawable(R.drawable.cover_placeholder_large))

      clearCoverButton.visibility = View.GONE
      cropCoverButton.visibility = View.GONE
      customCoverSwitch.isChecked = false
      customCoverSwitch.isEnabled = false
    }
  }

  /**
   * Snapshot of the editor state, with the switch state in customCover.
   */
  data class CoverValues(val coverToSave: String?,
                         val initialCustomCover: Boolean,
                         val shouldClearCoverOnSave: Boolean,
                         val tempFilePath: String,
                         val originalCoverPath: String?,
                         val customCover: Boolean
  ): Parcelable {
    override fun describeContents(): Int {
      return 0
    }

    /**
     * Fields are written in the exact order createFromParcel reads them. Booleans go in as 1 or 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
      dest.writeString(coverToSave)
      dest.writeInt(if (initialCustomCover) 1 else 0)
      dest.writeInt(if (shouldClearCoverOnSave) 1 else 0)
      dest.writeString(tempFilePath)
      dest.writeString(originalCoverPath)
      dest.writeInt(if (customCover) 1 else 0)
    }

    companion object {
      @JvmField
      val CREATOR: Parcelable.Creator<CoverValues> = object : Parcelable.Creator<CoverValues> {
        // A null tempFilePath read back becomes "", since the constructor needs a non-null String.
        override fun createFromParcel(source: Parcel): CoverValues {
          return CoverValues(source.readString(),
              source.readInt() != 0,
              source.readInt() != 0,
              source.readString() ?: "",
              source.readString(),
              source.readInt() != 0
              )
        }

        override fun newArray(size: Int): Array<CoverValues?> {
          return arrayOfNulls(size)
        }
      }
    }

  }

  companion object {
    const val REQUEST_CODE_PICK_PHOTO = 234
    const val FRAGMENT_TAG_SAVE_TO_GALLERY = "FRAGMENT_TAG_SAVE_TO_GALLERY"
  }


  /**
   * With no listener set, these clicks do nothing.
   */
  fun onGetImageFromCameraClicked() {
    listener?.getImageFromCameraClicked(this)
  }

  fun onGetImageFromGalleryClicked() {
    listener?.getImageFromGalleryClicked(this)
  }

  fun onFrontCoverLongPressed() {
    listener?.onCoverLongPressed(this)
  }

  fun onClearCoverClicked() {
    listener?.onClearCoverClicked(this)
  }

  fun onCropCoverClicked() {
    listener?.onCropCoverClicked(this)
  }

}
