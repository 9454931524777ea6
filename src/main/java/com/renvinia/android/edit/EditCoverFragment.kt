/*
 * Lets the user set, crop, clear or export the front cover image of a Collectible inside an edit
 * screen built from code, not XML. onCreateView creates the widgets and handlers, and the phone
 * and tablet layout builders then place those same widgets. New images come from the gallery, the
 * camera or a UCrop crop, arrive in onActivityResult, are written to the helper's temp edit file
 * and are recorded through coverToSave. The coverToSave setter keeps the pending path, the
 * clear-on-save flag, the custom-cover switch and the preview in step. saveToCollectible then
 * applies that pending state to the entity.
 */
package com.renvinia.android.edit

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.NonNull
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.SwitchCompat
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.widget.ImageViewCompat

import com.renvinia.CLZUtils
import com.renvinia.R
import com.renvinia.android.entity.Collectible
import com.renvinia.android.fragment.ThreeButtonDialogFragment
import com.renvinia.android.util.CLZSnackBar
import com.renvinia.android.util.Prefs
import com.renvinia.android.util.SaveImage
import com.yalantis.ucrop.UCrop

import jarjar.org.apache.commons.lang3.StringUtils

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import org.apache.commons.io.FileUtils

/**
 * Holds a pending cover change between user actions and the save. A non-null coverToSave means a
 * new image file waits to be applied, and shouldClearCoverOnSave means the existing covers are to
 * be removed.
 */
class EditCoverFragment : EditBaseFragmentMaterial() {
    /**
     * Set only through the coverToSave setter in this class: true after a clear, false after a new
     * image. saveToCollectible gives it priority over any pending path.
     */
    var shouldClearCoverOnSave: Boolean = false
    private lateinit var coverImageView: ImageView
    private lateinit var pickFromGalleryButton: AppCompatImageButton
    private lateinit var takePictureButton: AppCompatImageButton
    private lateinit var clearCoverButton: AppCompatImageButton
    private lateinit var customCoverSwitch: SwitchCompat
    private lateinit var customCoverTextView: TextView
    private lateinit var cropCoverButton: AppCompatImageButton

    /**
     * The cover frame gets weight 1 so it takes the spare vertical space, and the button row below
     * it keeps weight 0 and is centred. Every widget used here is a lateinit field assigned in
     * onCreateView, so this must run after that assignment or it throws
     * UninitializedPropertyAccessException.
     */
    override fun getViewHierarchyForPhone(context: Context): View {
        val mainLayout = LinearLayout(context)
        mainLayout.orientation = LinearLayout.VERTICAL

        run {
            val coverLayout = FrameLayout(context)
            var layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
            setMarginsDp(layoutParams, 4, 4)
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL
            coverLayout.layoutParams = layoutParams
            mainLayout.addView(coverLayout)

            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0f)
            coverImageView.layoutParams = layoutParams
            coverLayout.addView(coverImageView)
        }

        run {
            val buttonLayout = LinearLayout(context)
            buttonLayout.orientation = LinearLayout.HORIZONTAL
            var layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0f)
            setMarginsDp(layoutParams, 4, 4)
            pickFromGalleryButton.layoutParams = layoutParams
            buttonLayout.addView(pickFromGalleryButton)

            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0f)
            setMarginsDp(layoutParams, 4, 4)
            takePictureButton.layoutParams = layoutParams
            buttonLayout.addView(takePictureButton)

            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0f)
            setMarginsDp(layoutParams, 4, 4)
            clearCoverButton.layoutParams = layoutParams
            buttonLayout.addView(clearCoverButton)

            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0f)
            setMarginsDp(layoutParams, 4, 4)
            cropCoverButton.layoutParams = layoutParams
            buttonLayout.addView(cropCoverButton)

            // The label and switch are stacked vertically in their own column so they fill one
            // slot at the end of the horizontal button row.
            run {
                val customCoverLayout = LinearLayout(context)
                customCoverLayout.orientation = LinearLayout.VERTICAL
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0f)
                customCoverTextView.layoutParams = layoutParams
                customCoverLayout.addView(customCoverTextView)

                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0f)
                customCoverSwitch.layoutParams = layoutParams
                customCoverLayout.addView(customCoverSwitch)

                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0f)
                setMarginsDp(layoutParams, 4, 4)
                customCoverLayout.layoutParams = layoutParams
                buttonLayout.addView(customCoverLayout)
            }

            var layoutParams2 = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0f)
            layoutParams2.gravity = Gravity.CENTER_HORIZONTAL
            buttonLayout.layoutParams = layoutParams2
            mainLayout.addView(buttonLayout)
        }

        return mainLayout
    }

    /**
     * Builds the same hierarchy as the phone variant with identical weights, margins and order, so
     * a layout change made in one is not picked up by the other.
     */
    override fun getViewHierarchyForTablet(context: Context): View {
        val mainLayout = LinearLayout(context)
        mainLayout.orientation = LinearLayout.VERTICAL

        run {
            val coverLayout = FrameLayout(context)
            var layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
            setMarginsDp(layoutParams, 4, 4)
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL
            coverLayout.layoutParams = layoutParams
            mainLayout.addView(coverLayout)

            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0f)
            coverImageView.layoutParams = layoutParams
            coverLayout.addView(coverImageView)
        }

        run {
            val buttonLayout = LinearLayout(context)
            buttonLayout.orientation = LinearLayout.HORIZONTAL
            var layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0f)
            setMarginsDp(layoutParams, 4, 4)
            pickFromGalleryButton.layoutParams = layoutParams
            buttonLayout.addView(pickFromGalleryButton)

            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0f)
            setMarginsDp(layoutParams, 4, 4)
            takePictureButton.layoutParams = layoutParams
            buttonLayout.addView(takePictureButton)

            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0f)
            setMarginsDp(layoutParams, 4, 4)
            clearCoverButton.layoutParams = layoutParams
            buttonLayout.addView(clearCoverButton)

            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0f)
            setMarginsDp(layoutParams, 4, 4)
            cropCoverButton.layoutParams = layoutParams
            buttonLayout.addView(cropCoverButton)

            run {
                val customCoverLayout = LinearLayout(context)
                customCoverLayout.orientation = LinearLayout.VERTICAL
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0f)
                customCoverTextView.layoutParams = layoutParams
                customCoverLayout.addView(customCoverTextView)

                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0f)
                customCoverSwitch.layoutParams = layoutParams
                customCoverLayout.addView(customCoverSwitch)

                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0f)
                setMarginsDp(layoutParams, 4, 4)
                customCoverLayout.layoutParams = layoutParams
                buttonLayout.addView(customCoverLayout)
            }

            var layoutParams2 = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0f)
            layoutParams2.gravity = Gravity.CENTER_HORIZONTAL
            buttonLayout.layoutParams = layoutParams2
            mainLayout.addView(buttonLayout)
        }

        return mainLayout
    }

    /**
     * The widgets are created here before the superclass call, because the layout builders only
     * attach existing fields and never create views themselves.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context

        coverImageView = ImageView(context)
        coverImageView.isLongClickable
        // Returning true consumes the long press, so no ordinary click is also delivered to the
        // image.
        coverImageView.setOnLongClickListener {
            onFrontCoverLongPressed()
            true
        }

        // One resolved background resource id is shared by all four buttons. API 21 and later get
        // the borderless ripple, and older versions fall back to the bounded selectable
        // background.
        val outValue = TypedValue()
        run {
            if (Build.VERSION.SDK_INT >= 21)
                context.theme.resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, outValue, true)
            else
                context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
        }

        pickFromGalleryButton = AppCompatImageButton(context)
        pickFromGalleryButton.setImageResource(R.drawable.ic_folder_outline_24px)
        // All four buttons use 12dp of padding on every side around a 24px-named icon, tinted with
        // the accent colour.
        var dpValue = CLZUtils.convertDpToPixel(12)
        pickFromGalleryButton.setPadding(dpValue, dpValue, dpValue, dpValue)
        ImageViewCompat.setImageTintList(pickFromGalleryButton, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorAccent)))
        pickFromGalleryButton.setBackgroundResource(outValue.resourceId)
        pickFromGalleryButton.setOnClickListener({ onGetImageFromGalleryClicked() })

        takePictureButton = AppCompatImageButton(context)
        takePictureButton.setImageResource(R.drawable.ic_camera_outline_24px)
        dpValue = CLZUtils.convertDpToPixel(12)
        takePictureButton.setPadding(dpValue, dpValue, dpValue, dpValue)
        ImageViewCompat.setImageTintList(takePictureButton, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorAccent)))
        takePictureButton.setBackgroundResource(outValue.resourceId)
        takePictureButton.setOnClickListener({ onGetImageFromCameraClicked() })

        clearCoverButton = AppCompatImageButton(context)
        clearCoverButton.setImageResource(R.drawable.ic_clear)
        dpValue = CLZUtils.convertDpToPixel(12)
        clearCoverButton.setPadding(dpValue, dpValue, dpValue, dpValue)
        ImageViewCompat.setImageTintList(clearCoverButton, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorAccent)))
        clearCoverButton.setBackgroundResource(outValue.resourceId)
        clearCoverButton.setOnClickListener({ onClearCoverClicked() })

        cropCoverButton = AppCompatImageButton(context)
        cropCoverButton.setImageResource(R.drawable.ic_crop_rotate_24px)
        dpValue = CLZUtils.convertDpToPixel(12)
        cropCoverButton.setPadding(dpValue, dpValue, dpValue, dpValue)
        ImageViewCompat.setImageTintList(cropCoverButton, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorAccent)))
        cropCoverButton.setBackgroundResource(outValue.resourceId)
        cropCoverButton.setOnClickListener({ onCropCoverClicked() })

        // TypedValue.data holds the resolved colour only when the theme attribute resolves to a
        // plain colour value, and that value is passed straight to setTextColor.
        TypedValue().run {
            context.theme.resolveAttribute(android.R.attr.textColorSecondary, this, true)

            customCoverTextView = TextView(context)
            customCoverTextView.text = "Custom Image"
            customCoverTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
            customCoverTextView.setTextColor(this.data)
        }

        customCoverSwitch = SwitchCompat(context)

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * A View can have only one parent, so these widgets are detached before being added to another
     * hierarchy. Otherwise addView would throw IllegalStateException.
     */
    override fun removeEditViewsFromParent() {
        removeFromParent(coverImageView)
        removeFromParent(pickFromGalleryButton)
        removeFromParent(takePictureButton)
        removeFromParent(clearCoverButton)
        removeFromParent(customCoverTextView)
        removeFromParent(customCoverSwitch)
        removeFromParent(cropCoverButton)
    }

    /**
     * The switch is set before the preview update. For an empty cover path the update then forces
     * the switch off and disables it, so a collectible flagged as custom but with no cover shows
     * unchecked.
     */
    override fun loadFromCollectible(collectible: Collectible) {
        customCoverSwitch.setChecked(collectible.hasCustomCover())
        updateCoverImageViewWithPath(collectible.frontCoverLargePath)
    }

    /**
     * Resets only the switch and the preview. coverToSave and shouldClearCoverOnSave keep whatever
     * values they had.
     */
    override fun clearViews() {
        customCoverSwitch.setChecked(false)
        updateCoverImageViewWithPath(null)
    }

    override fun fillAddManualDefaults(prefs: Prefs) {
    }

    /**
     * Reports "Cover" only when a new image path is pending. A clear request is not reported when
     * adding.
     */
    override fun getModifiedFieldNamesForAdd(prefs: Prefs): List<String?> {
        val list = ArrayList<String?>()
        if (isNotNullOrBlank(coverToSave)) {
            list.add("Cover")
        }
        return list
    }

    /**
     * "Front Cover" is reported for a pending new image. It is also reported for a clear, but only
     * when the collectible currently has a non-blank cover path, so clearing an empty cover
     * reports nothing.
     */
    override fun getModifiedFieldNamesForEdit(collectible: Collectible): List<String?> {
        val list = ArrayList<String?>()
        if (!StringUtils.isEmpty(coverToSave)) {
            list.add("Front Cover")
        }
        if (shouldClearCoverOnSave) {
            val currentCoverPath = collectible.frontCoverLargePath
            if (StringUtils.isNotBlank(currentCoverPath)) {
                list.add("Front Cover")
            }
        }
        return list
    }

    /**
     * The custom-cover flag is always copied from the switch. A clear wins over a pending path,
     * and a pending path is applied only if its file still exists on disk; otherwise the covers
     * are left unchanged.
     */
    override fun saveToCollectible(collectible: Collectible) {
        collectible.setHasCustomCover(customCoverSwitch.isChecked())
        if (shouldClearCoverOnSave) {
            collectible.clearFrontCovers()
        } else if (isNotNullOrBlank(coverToSave)) {
            val file = File(coverToSave)
            if (file.exists()) {
                collectible.setFrontCoverFile(file, true)
            }
        }
    }

    override fun validateInputs() {
    }

    override fun getCantSaveMessages(): List<String?> {
        return ArrayList<String?>()
    }

    /**
     * The positive button routes to saveToGalleryListener, which handles the storage permission
     * before exporting.
     */
    fun onFrontCoverLongPressed() {
        ThreeButtonDialogFragment.newInstance(
            "Save to gallery",
            "Do you want to save this cover to gallery?",
            "Yes",
            null,
            "No",
            saveToGalleryListener
        ).show(childFragmentManager, FRAGMENT_TAG_SAVE_TO_GALLERY)
    }

    /**
     * Starting a manual add reuses the reset path, so the preview shows the placeholder and the
     * switch is off and disabled.
     */
    override fun configureForAddManually() {
        clearViews()
    }

    /**
     * If permission is missing, nothing opens now. The picker is started later from
     * onRequestPermissionsResult once permission is granted.
     */
    fun onGetImageFromGalleryClicked() {
        if (checkReadGalleryPermission())
            getImageFromGallery()
    }

    fun onGetImageFromCameraClicked() {
        if (checkCameraPermission())
            getImageFromCamera()
    }

    /**
     * Returns true only when read permission is already held. Otherwise it shows a rationale
     * dialog without requesting, or requests the permission, and returns false in both cases.
     */
    fun checkReadGalleryPermission(): Boolean {
        var granted = true

        if (ContextCompat.checkSelfPermission(activity!!, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            granted = false
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity!!, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                ThreeButtonDialogFragment.newInstance("Permissions needed", appConstants.appPrettyName + " needs permission to take an image from the gallery.").show(childFragmentManager)
            } else {
                requestPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), REQUEST_CODE_READ_EXTERNAL_STORAGE)
            }
        }

        return granted
    }

    /**
     * Same pattern as the gallery check, for the camera permission, with its own request code so
     * the result can be routed back to getImageFromCamera.
     */
    fun checkCameraPermission(): Boolean {
        var granted = true

        if (ContextCompat.checkSelfPermission(activity!!, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            granted = false
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity!!, Manifest.permission.CAMERA)) {
                ThreeButtonDialogFragment.newInstance("Permissions needed", "Camera permission needed to take a picture for the cover.").show(childFragmentManager)
            } else {
                requestPermissions(arrayOf(Manifest.permission.CAMERA), REQUEST_CODE_CAMERA)
            }
        }

        return granted
    }

    /**
     * Re-checks the live permission state rather than reading grantResults, then continues the
     * action the user first asked for: the gallery picker, the camera, or the gallery export.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when (requestCode) {
            REQUEST_CODE_READ_EXTERNAL_STORAGE -> if (ContextCompat.checkSelfPermission(activity!!, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ThreeButtonDialogFragment.newInstance("Permissions needed", "Permission needed to read image from the gallery.").show(childFragmentManager)
            } else {
                getImageFromGallery()
            }
            REQUEST_CODE_CAMERA -> if (ContextCompat.checkSelfPermission(activity!!, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ThreeButtonDialogFragment.newInstance("Permissions needed", "Camera permission needed to take a picture for the cover.").show(childFragmentManager)
            } else {
                getImageFromCamera()
            }
            REQUEST_CODE_WRITE_EXTERNAL_STORAGE -> if (ContextCompat.checkSelfPermission(activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ThreeButtonDialogFragment.newInstance("Permissions needed", "Permission needed to save the cover to the gallery.").show(childFragmentManager)
            } else {
                saveImageToGallery()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The gallery result is turned into a file at the temp edit path, either from a file path
        // found in the media store or by copying the content stream.
        if (requestCode == REQUEST_CODE_PICK_IMAGE && resultCode == Activity.RESULT_OK) {

            val contentURI = data!!.data
            val pathColumns = arrayOf(MediaStore.Images.Media.DATA)
            var destinationString: String? = null
            val contentResolver = activity!!.contentResolver

            // Try to resolve a file path for the picked image; otherwise copy its content stream
            val cursor = contentResolver.query(contentURI!!, pathColumns, null, null, null)
            // The scan stops at the first row whose DATA column yields a non-empty string.
            // Exceptions from getString are printed and the scan moves to the next row.
            cursor?.let {
                it.moveToFirst()
                while (!it.isAfterLast) {
                    val columnIndex = it.getColumnIndex(pathColumns[0])
                    try {
                        destinationString = it.getString(columnIndex)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    if (!TextUtils.isEmpty(destinationString)) {
                        break
                    }
                    it.moveToNext()
                }
                it.close()
            }

            // A resolved path is passed to SaveImage as source and the temp path as target, with
            // 600 and 1000 as its last two arguments.
            if (!TextUtils.isEmpty(destinationString)) {
                SaveImage.setImage(File(destinationString), filePathHelper!!.tempEditFilePath, 600, 1000)
            } else {
                // This is the fallback when no path resolved. The content stream is copied to the
                // temp file in 1024-byte chunks until read returns -1, for example a 2500-byte
                // stream becomes writes of 1024, 1024 and 452 bytes.
                var inputStream: BufferedInputStream? = null
                var out: BufferedOutputStream? = null
                try {
                    val buf = ByteArray(1024)

                    inputStream = BufferedInputStream(activity!!.contentResolver.openInputStream(contentURI))
                    val fileOutputStream = FileOutputStream(filePathHelper!!.tempEditFilePath)
                    out = BufferedOutputStream(fileOutputStream)
                    var n: Int = inputStream.read(buf)
                    while (n != -1) {
                        out.write(buf, 0, n)
                        n = inputStream.read(buf)
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                } finally {
                    // If closing the input throws, out.close() inside the same try is skipped.
                    try {
                        inputStream?.close()
                        out?.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }

                // Here the temp file is both the source and the target of SaveImage.
                SaveImage.setImage(File(filePathHelper!!.tempEditFilePath), filePathHelper!!.tempEditFilePath, 600, 1000)
            }

            // Going through the setter sets shouldClearCoverOnSave to false, turns the switch on
            // and refreshes the preview from the temp file.
            this.coverToSave = filePathHelper!!.tempEditFilePath
        } else if (requestCode == REQUEST_CODE_PICK_PHOTO && requestCode == REQUEST_CODE_PICK_PHOTO && resultCode == Activity.RESULT_OK) {
            // The camera already wrote the photo to the temp edit path through EXTRA_OUTPUT, so no
            // data intent is read; the file is passed to SaveImage in place.
            SaveImage.setImage(File(filePathHelper!!.tempEditFilePath), filePathHelper!!.tempEditFilePath, 600, 1000)
            this.coverToSave = filePathHelper!!.tempEditFilePath
        } else if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            // A crop result needs both the intent and UCrop's output URI; if either is missing an
            // error dialog is shown and coverToSave is left unchanged.
            val responseData = data
            if (responseData == null) {
                ThreeButtonDialogFragment.newInstance("Error", "No image data found").show(childFragmentManager)
                return
            }
            val resultUri = UCrop.getOutput(responseData)
            if (resultUri == null) {
                ThreeButtonDialogFragment.newInstance("Error", "Result URI not found").show(childFragmentManager)
                return
            }
            // The cropped image is copied from the temp crop file over the temp edit file, so the
            // pending cover always lives at the temp edit path.
            val newFile = File(resultUri.path)
            FileUtils.copyFile(newFile, File(filePathHelper.tempEditFilePath))
            coverToSave = filePathHelper.tempEditFilePath
        }
    }

    /**
     * Yes sets coverToSave to null, which through the setter marks the cover for clearing,
     * unchecks the switch and shows the placeholder. No leaves everything as it was.
     */
    private val clearCoverListener = object : ThreeButtonDialogFragment.OnYesNoClickListener {
        override fun onYesClicked(dialogFragment: ThreeButtonDialogFragment?) {
            coverToSave = null
        }

        override fun onNoClicked(dialogFragment: ThreeButtonDialogFragment?) {}
    }

    /**
     * With permission held, the export runs at once. Otherwise the same rationale-or-request split
     * as the other checks applies, and a later grant continues in onRequestPermissionsResult.
     */
    private val saveToGalleryListener = object : ThreeButtonDialogFragment.OnPositiveButtonClickListener {
        override fun onPositiveButtonClicked(@NonNull dialogFragment: ThreeButtonDialogFragment) {
            if (ContextCompat.checkSelfPermission(activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    ThreeButtonDialogFragment.newInstance("Permissions needed", appConstants.appPrettyName + " needs permission for accessing the gallery.").show(childFragmentManager)
                } else {
                    requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), REQUEST_CODE_WRITE_EXTERNAL_STORAGE)
                }
            } else {
                saveImageToGallery()
            }
        }
    }

    /**
     * The clear is applied only through clearCoverListener after the user confirms it.
     */
    fun onClearCoverClicked() {
        ThreeButtonDialogFragment.newInstance("Clear Cover", "Do you want to remove the current front cover?", "Yes", null, "No", clearCoverListener).show(childFragmentManager)
    }

    /**
     * A pending image is cropped in preference to the collectible's stored cover. UCrop writes to
     * the temp crop file and reports back here through onActivityResult with UCrop.REQUEST_CROP.
     */
    fun onCropCoverClicked() {
        val activity = this.activity

        if (activity == null) {
            ThreeButtonDialogFragment.newInstance("Error", "Activity not found").show(childFragmentManager)
            return
        }

        val coverImagePath = coverToSave ?: collectible?.frontCoverLargePath

        if (coverImagePath == null) {
            ThreeButtonDialogFragment.newInstance("Error", "Image not found").show(childFragmentManager)
            return
        }

        val sourceUri = Uri.fromFile(File(coverImagePath))
        val destinationUri = Uri.fromFile(File(filePathHelper.tempCropFilePath))

        val uCropOptions = UCrop.Options()
        uCropOptions.setFreeStyleCropEnabled(true)
        uCropOptions.setToolbarWidgetColor(ContextCompat.getColor(activity, R.color.white))
        uCropOptions.setToolbarColor(ContextCompat.getColor(activity, R.color.colorPrimary))
        uCropOptions.setStatusBarColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark))
        uCropOptions.setActiveControlsWidgetColor(ContextCompat.getColor(activity, R.color.colorPrimary))
        uCropOptions.setCompressionFormat(Bitmap.CompressFormat.JPEG)
        uCropOptions.setCompressionQuality(90)

        // inJustDecodeBounds reads only the image header, so the dimensions come back without
        // loading pixels into memory.
        val opt = BitmapFactory.Options()
        opt.inJustDecodeBounds = true
        BitmapFactory.decodeFile(coverImagePath, opt)
        val height = opt.outHeight
        val width = opt.outWidth

        // The starting aspect ratio is the image's own, for example 600 by 900 gives 600f:900f.
        // Free-style crop stays enabled, so the user can still change it. Passing this fragment
        // routes the result to its onActivityResult.
        UCrop.of(sourceUri, destinationUri)
            .withOptions(uCropOptions)
            .withAspectRatio(width.toFloat(), height.toFloat())
            .start(activity, this)
    }

    /**
     * Also keeps the controls in step with whether a cover exists: clear, crop and the switch are
     * usable only when a path is present.
     */
    private fun updateCoverImageViewWithPath(coverPath: String?) {
        if (StringUtils.isNotEmpty(coverPath)) {
            val bitmapOptions = BitmapFactory.Options()
            // With inDensity 160 and inTargetDensity set to the screen dpi, the decoded bitmap is
            // scaled by dpi divided by 160. For example, a 600px-wide file on a 480dpi screen
            // decodes to 1800px wide.
            bitmapOptions.inDensity = DisplayMetrics.DENSITY_DEFAULT
            context?.let {
                bitmapOptions.inTargetDensity = it.resources.displayMetrics.densityDpi
            }
            bitmapOptions.inScaled = true

            // The old bitmap is detached from the view before the new file is decoded.
            coverImageView.setImageBitmap(null)
            // BitmapFactory returns null for a file it cannot decode, and the view then shows no
            // image while the buttons still become visible.
            val bitmap = BitmapFactory.decodeFile(coverPath, bitmapOptions)
            coverImageView.setImageBitmap(bitmap)
            clearCoverButton.visibility = View.VISIBLE
            cropCoverButton.visibility = View.VISIBLE
            customCoverSwitch.setEnabled(true)
        } else {
            // An empty path shows the placeholder and forces the switch off and disabled, so a
            // custom cover cannot be flagged without an image.
            coverImageView.setImageDrawable(resources.getDrawable(R.drawable.cover_placeholder_large))
            clearCoverButton.visibility = View.GONE
            cropCoverButton.visibility = View.GONE
            customCoverSwitch.setChecked(false)
            customCoverSwitch.setEnabled(false)
        }
    }

    /**
     * ACTION_GET_CONTENT wrapped in a chooser lets any app that returns images answer. The URI
     * arrives under REQUEST_CODE_PICK_IMAGE.
     */
    fun getImageFromGallery() {
        val intent = Intent()
        intent.type = "image/*"
        intent.action = Intent.ACTION_GET_CONTENT

        startActivityForResult(Intent.createChooser(intent, "Select Picture"), REQUEST_CODE_PICK_IMAGE)
    }

    fun getImageFromCamera() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // The authority is the package name followed by ".provider", so a FileProvider with that
        // authority must cover the temp edit path, or getUriForFile throws
        // IllegalArgumentException.
        val outputFileUri = FileProvider.getUriForFile(activity!!, context!!.packageName + ".provider", File(filePathHelper!!.tempEditFilePath))

        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri)
        startActivityForResult(intent, REQUEST_CODE_PICK_PHOTO)
    }

    /**
     * Exports the collectible's stored cover, not a pending unsaved image. A missing or empty path
     * shows a failure snackbar and stops.
     */
    fun saveImageToGallery() {
        val frontCoverPath = collectible?.frontCoverLargePath
        if (frontCoverPath == null || frontCoverPath.isEmpty()) {
            CLZSnackBar.showSnackBar(activity, "Could not save cover to gallery", 0)
            return
        }
        val sourceLocation = File(frontCoverPath)
        val galleryDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)

        galleryDirectory.mkdirs()

        // The copy keeps the source file name, so a picture with the same name already in Pictures
        // is overwritten by FileUtils.copyFile.
        val targetLocation = File(galleryDirectory, sourceLocation.name)

        val succes = try {
            FileUtils.copyFile(sourceLocation, targetLocation)
            true
        } catch (e: IOException) {
            e.printStackTrace()
            false
        }

        // The media scan is requested whether or not the copy succeeded. The callback is empty, so
        // its completion is not awaited before the snackbar below.
        MediaScannerConnection.scanFile(context, arrayOf(targetLocation.absolutePath), arrayOf("image/jpeg"),
                { path, uri ->
                })

        CLZSnackBar.showSnackBar(activity, if (succes) "Cover saved to gallery" else "Could not save cover to gallery", 0)
    }

    /**
     * Empty and null are treated alike. Either one stores null and sets the clear flag, while any
     * other string stores the path and clears the flag. Both branches also touch the switch and
     * preview, so this must not be assigned before onCreateView creates them.
     */
    var coverToSave: String? = null
        set(coverToSave) {
            if (TextUtils.isEmpty(coverToSave)) {
                shouldClearCoverOnSave = true
                field = null
                customCoverSwitch.setChecked(false)
            } else {
                shouldClearCoverOnSave = false
                field = coverToSave
                customCoverSwitch.setChecked(true)
            }
            updateCoverImageViewWithPath(coverToSave)
        }

    /**
     * The request codes keep activity and permission results apart in the callbacks above. The
     * crop result uses UCrop's own REQUEST_CROP instead.
     */
    companion object {
        const val REQUEST_CODE_PICK_IMAGE = 184
        const val REQUEST_CODE_PICK_PHOTO = 234
        const val FRAGMENT_TAG_SAVE_TO_GALLERY = "FRAGMENT_TAG_SAVE_TO_GALLERY"
        private const val REQUEST_CODE_CAMERA = 274
        private const val REQUEST_CODE_READ_EXTERNAL_STORAGE = 355
        private const val REQUEST_CODE_WRITE_EXTERNAL_STORAGE = 463
    }
}
