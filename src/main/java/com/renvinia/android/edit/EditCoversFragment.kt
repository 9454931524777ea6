/*
 * Lets the user edit a collectible's front and back cover images. Two EditCoverView instances are
 * built in onCreateView, and a two-button segmented control swaps which one sits in a shared
 * frame. currentCoverView always names the attached view. Gallery picks, camera shots and crop
 * results are written into that view's tempFilePath, and the path is then stored in its
 * coverToSave. A SavedStateHandle-backed view model keeps the visible side and both views' values
 * across recreation. onCreate must run before any gallery pick, and onCreateView must run before
 * anything that touches the cover views.
 */
package com.renvinia.android.edit

import android.Manifest
import android.app.Activity.RESULT_OK
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RadioButton

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.viewModels
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

import com.renvinia.R
import com.renvinia.android.AppConstants
import com.renvinia.android.CLZApplication
import com.renvinia.android.add.PrefillData
import com.renvinia.android.entity.Collectible
import com.renvinia.android.fragment.ThreeButtonDialogFragment
import com.renvinia.android.util.CLZSnackBar
import com.renvinia.android.util.FilePathHelper
import com.renvinia.android.util.SaveImage
import com.renvinia.android.util.addButtonWithText
import com.renvinia.android.util.setSelectedIndex
import com.google.android.material.snackbar.Snackbar
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropActivity

import info.hoang8f.android.segmented.SegmentedGroup

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

import org.apache.commons.io.FileUtils
import org.apache.commons.io.IOUtils

/**
 * Subclasses supply the two side labels and whether a custom-cover switch is shown. The overridden
 * load, save, clear and prefill hooks fan each call out to both cover views in front-then-back
 * order.
 */
abstract class EditCoversFragment : EditBaseFragmentMaterial() {
  /**
   * Every property reads and writes the SavedStateHandle by key instead of holding a field, so
   * values survive process recreation as well as configuration changes.
   */
  class MyViewModel(val savedStateHandle: SavedStateHandle) : ViewModel() {
    /**
     * Defaults to true when the key has never been set, so a fresh editor opens on the front side.
     */
    var frontVisible: Boolean
      get() = savedStateHandle.get<Boolean>("frontVisible") ?: true
      set(value) {
        savedStateHandle.set("frontVisible", value)
      }

    /**
     * Stays null until saveCurrentValuesToViewModel stores the view's values.
     */
    var frontCoverValues: EditCoverView.CoverValues?
      get() = savedStateHandle.get("frontCoverValues")
      set(value) {
        savedStateHandle["frontCoverValues"] = value
      }

    var backCoverValues: EditCoverView.CoverValues?
      get() = savedStateHandle.get("backCoverValues")
      set(value) {
        savedStateHandle["backCoverValues"] = value
      }
  }

  /**
   * Scoped to this fragment, so the handle is restored with the fragment's own saved state.
   */
  private val viewModel: MyViewModel by viewModels()

  private lateinit var frontBackCoverSegmentedGroup: SegmentedGroup

  private lateinit var frontRadioButton: RadioButton
  private lateinit var backRadioButton: RadioButton

  /**
   * Always the view currently attached to coverContentFrameLayout. Every gallery, camera, crop and
   * clear result is applied to it, not to the view that started the action.
   */
  private lateinit var currentCoverView: EditCoverView
  private lateinit var coverContentFrameLayout: FrameLayout

  /**
   * Created in onCreateView; reading either view earlier throws
   * UninitializedPropertyAccessException.
   */
  lateinit var frontCoverView: EditCoverView
  lateinit var backCoverView: EditCoverView

  /**
   * Optional; when null, loadData() loads no custom cover and null paths, and cropping or saving
   * to gallery finds no stored image path.
   */
  var datasource: EditCoversFragmentDatasource? = null

  /**
   * Both helpers are read once from the application instance when the fragment object is
   * constructed.
   */
  private val filePathHelper: FilePathHelper = CLZApplication.instance.filePathHelper
  private val appConstants: AppConstants = CLZApplication.instance.appConstants

  // pick image launcher

  private lateinit var pickImageLauncher: ActivityResultLauncher<String>

  /**
   * Launches the system content picker filtered to images; the chosen Uri, or null if cancelled,
   * goes to loadCoverFromUri. The launcher is assigned in onCreate, so calling this earlier
   * throws.
   */
  fun getImageFromGallery() {
    pickImageLauncher.launch("image/*")
  }

  abstract val frontCoverName: String

  abstract val backCoverName: String

  /**
   * Reflects the switch as it is now, not the value captured by recordInitialValues.
   */
  val hasCustomFrontCover: Boolean
    get() = frontCoverView.customCoverSwitch.isChecked

  val hasCustomBackCover: Boolean
    get() = backCoverView.customCoverSwitch.isChecked

  /**
   * Null when no new image was chosen for this side, or after the user confirmed a clear.
   */
  val frontCoverPathToSave: String?
    get() = frontCoverView.coverToSave

  val backCoverPathToSave: String?
    get() = backCoverView.coverToSave

  abstract val customCoverToggleSupport: Boolean

  /**
   * Loads both sides from explicit arguments, while the overload below reads the same four values
   * from datasource.
   */
  fun loadData(
    frontCoverImagePath: String?,
    hasCustomFrontCover: Boolean,
    backCoverImagePath: String?,
    hasCustomBackCover: Boolean
  ) {
    frontCoverView.loadFromCollectible(hasCustomFrontCover, frontCoverImagePath)
    backCoverView.loadFromCollectible(hasCustomBackCover, backCoverImagePath)
  }

  fun loadData() {
    frontCoverView.loadFromCollectible(
      datasource?.hasCustomFrontCover ?: false, datasource?.frontCoverImagePath
    )
    backCoverView.loadFromCollectible(
      datasource?.hasCustomBackCover ?: false, datasource?.backCoverImagePath
    )
  }

  // region EventFragment
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Activity-result launchers must be registered before the fragment reaches STARTED, which is
    // why registration happens here and not when the picker is opened.
    pickImageLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
      loadCoverFromUri(uri)
    }
  }

  /**
   * Re-checks the permission with checkSelfPermission instead of reading grantResults. If it is
   * granted, the interrupted action resumes; otherwise an explanation dialog is shown.
   */
  override fun onRequestPermissionsResult(
    requestCode: Int, permissions: Array<String>, grantResults: IntArray
  ) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)

    // A detached fragment has no activity to check against, so the result is ignored.
    val activity = activity ?: return

    if (requestCode == EDIT_REQUESTCODE_IMAGE_FROM_CAMERA_PERMISSION) {
      if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) !=
        PackageManager.PERMISSION_GRANTED
      ) {
        ThreeButtonDialogFragment.newInstance(
          "Permissions needed", "Camera permission needed to take a picture for the cover."
        ).show(childFragmentManager)
      } else {
        getImageFromCamera()
      }
    } else if (requestCode == EDIT_REQUESTCODE_IMAGE_PICK_FROM_GALLERY_PERMISSION) {
      // From Android 13 (TIRAMISU) image reads are governed by READ_MEDIA_IMAGES; older releases
      // use READ_EXTERNAL_STORAGE.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        if (ActivityCompat.checkSelfPermission(
            activity, Manifest.permission.READ_MEDIA_IMAGES
          ) !=
          PackageManager.PERMISSION_GRANTED
        ) {
          ThreeButtonDialogFragment.newInstance(
            "Permissions needed", "Permission needed to read image from the gallery."
          ).show(childFragmentManager)
        } else {
          getImageFromGallery()
        }
      } else {
        if (ActivityCompat.checkSelfPermission(
            activity, Manifest.permission.READ_EXTERNAL_STORAGE
          ) !=
          PackageManager.PERMISSION_GRANTED
        ) {
          ThreeButtonDialogFragment.newInstance(
            "Permissions needed", "Permission needed to read image from the gallery."
          ).show(childFragmentManager)
        } else {
          getImageFromGallery()
        }
      }
    } else if (requestCode == EDIT_REQUESTCODE_IMAGE_WRITE_TO_GALLERY_PERMISSION) {
      if (ActivityCompat.checkSelfPermission(
          activity, Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) !=
        PackageManager.PERMISSION_GRANTED
      ) {
        ThreeButtonDialogFragment.newInstance(
          "Permissions needed", "Permission needed to save the cover to the gallery."
        ).show(childFragmentManager)
      } else {
        saveImageToGallery()
      }
    }
  }

  /**
   * The camera writes straight into the current view's tempFilePath through EXTRA_OUTPUT. uCrop
   * writes to a separate crop file that is then copied over. Cancelled results leave coverToSave
   * unchanged.
   */
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)

    if (requestCode == EDIT_REQUESTCODE_IMAGE_FROM_CAMERA) {
      if (requestCode == EDIT_REQUESTCODE_IMAGE_FROM_CAMERA && resultCode == RESULT_OK) {
        // The camera app has already written the capture here; setImage rewrites the same file in
        // place using the cover bounds.
        val tempFileOb = File(currentCoverView.tempFilePath)
        SaveImage.setImage(
          tempFileOb, currentCoverView.tempFilePath, MAX_COVER_WIDTH, MAX_COVER_HEIGHT
        )
        currentCoverView.coverToSave = currentCoverView.tempFilePath
      }
    } else if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
      if (data == null) {
        ThreeButtonDialogFragment.newInstance("Error", "No image data found").show(childFragmentManager)
        return
      }
      val resultUri = UCrop.getOutput(data)
      if (resultUri == null) {
        ThreeButtonDialogFragment.newInstance("Error", "Result URI not found").show(childFragmentManager)
        return
      }
      // The output Uri is a file Uri pointing at filePathHelper.tempCropFilePath, so its path maps
      // directly to a File.
      val tempFileOb = File(resultUri.path)
      // Copying into the view's own temp path means the shared crop file can be reused by the next
      // crop without disturbing this pending cover.
      FileUtils.copyFile(tempFileOb, File(currentCoverView.tempFilePath))
      currentCoverView.coverToSave = currentCoverView.tempFilePath
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
  ): View {
    // All fields below are assigned before super.onCreateView runs, because the getViewHierarchy
    // methods and removeEditViewsFromParent read them.
    val context = requireContext()

    // Inflated without a parent; its layout params are set later when a hierarchy is built.
    frontBackCoverSegmentedGroup = LayoutInflater.from(context)
      .inflate(R.layout.segmentedgroup_standard, null) as SegmentedGroup

    // Adding front first makes it index 0 and back index 1, the indices used by setSelectedIndex
    // below.
    frontRadioButton = frontBackCoverSegmentedGroup.addButtonWithText(frontCoverName)
    backRadioButton = frontBackCoverSegmentedGroup.addButtonWithText(backCoverName)
    frontBackCoverSegmentedGroup.updateBackground()

    coverContentFrameLayout = FrameLayout(context)

    // view that handles the front cover editing

    frontCoverView = EditCoverView(context, customCoverToggleSupport)
    // Each view gets its own unique temp path, so pending front and back images never overwrite
    // each other.
    frontCoverView.tempFilePath = filePathHelper.newUniqueTempFilePath
    frontCoverView.listener = coverViewListener

    // view that handles the back cover editing

    backCoverView = EditCoverView(context, customCoverToggleSupport)
    backCoverView.tempFilePath = filePathHelper.newUniqueTempFilePath
    backCoverView.listener = coverViewListener

    // Restores the side that was visible before recreation.
    val isFrontCover = viewModel.frontVisible
    if (isFrontCover) {
      frontBackCoverSegmentedGroup.setSelectedIndex(0)

      val layoutParams = LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0.0f
      )

      coverContentFrameLayout.addView(frontCoverView)
      currentCoverView = frontCoverView
    } else {
      frontBackCoverSegmentedGroup.setSelectedIndex(1)

      val layoutParams = LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0.0f
      )

      coverContentFrameLayout.addView(backCoverView)
      currentCoverView = backCoverView
    }

    // On every toggle, the shown view is removed, the chosen one is attached, and the choice is
    // recorded in the view model so recreation reopens the same side.
    frontBackCoverSegmentedGroup.setOnCheckedChangeListener { _, checkedId ->
      coverContentFrameLayout.removeView(currentCoverView)

      val radioButton = frontBackCoverSegmentedGroup.findViewById<RadioButton>(checkedId)
      if (radioButton === frontRadioButton) {
        viewModel.frontVisible  = true

        val layoutParams = LinearLayout.LayoutParams(
          LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0.0f
        )

        coverContentFrameLayout.addView(frontCoverView)
        currentCoverView = frontCoverView
      } else if (radioButton === backRadioButton) {
        viewModel.frontVisible = false

        val layoutParams = LinearLayout.LayoutParams(
          LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0.0f
        )

        coverContentFrameLayout.addView(backCoverView)
        currentCoverView = backCoverView
      }
    }

    return super.onCreateView(inflater, container, savedInstanceState)
  }

  /**
   * Stacks the segmented control, centred with an 8dp top margin, above the cover frame. The frame
   * has height 0 and weight 1, so it fills all remaining vertical space.
   */
  override fun getViewHierarchyForPhone(context: Context): View {
    val linearLayout = LinearLayout(context)
    linearLayout.orientation = LinearLayout.VERTICAL

    val segmentedGroupLayoutParams = LinearLayout.LayoutParams(
      LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0f
    )
    segmentedGroupLayoutParams.gravity = Gravity.CENTER_HORIZONTAL
    segmentedGroupLayoutParams.setMarginsDp(0, 8, 0, 0)
    frontBackCoverSegmentedGroup.layoutParams = segmentedGroupLayoutParams
    linearLayout.addView(frontBackCoverSegmentedGroup)

    val layoutParams = LinearLayout.LayoutParams(
      LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f
    )
    coverContentFrameLayout.layoutParams = layoutParams

    linearLayout.addView(coverContentFrameLayout)

    return linearLayout
  }

  /**
   * Builds the same arrangement as the phone layout.
   */
  override fun getViewHierarchyForTablet(context: Context): View {
    val linearLayout = LinearLayout(context)
    linearLayout.orientation = LinearLayout.VERTICAL

    val segmentedGroupLayoutParams = LinearLayout.LayoutParams(
      LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0f
    )
    segmentedGroupLayoutParams.gravity = Gravity.CENTER_HORIZONTAL
    segmentedGroupLayoutParams.setMarginsDp(0, 8, 0, 0)
    frontBackCoverSegmentedGroup.layoutParams = segmentedGroupLayoutParams
    linearLayout.addView(frontBackCoverSegmentedGroup)

    val layoutParams = LinearLayout.LayoutParams(
      LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f
    )
    coverContentFrameLayout.layoutParams = layoutParams

    linearLayout.addView(coverContentFrameLayout)

    return linearLayout
  }

  /**
   * A View can have only one parent, so both reused views must be detached before they can be
   * placed into a newly built hierarchy.
   */
  override fun removeEditViewsFromParent() {
    frontBackCoverSegmentedGroup.removeFromParent()
    coverContentFrameLayout.removeFromParent()
  }

  override fun clearViews() {
    frontCoverView.clearViews()
    backCoverView.clearViews()
  }

  /**
   * Starting a manual add begins with both cover views cleared, the same as clearViews.
   */
  override fun configureForAddManually() {
    frontCoverView.clearViews()
    backCoverView.clearViews()
  }

  override val allEditLookUpItemFields: List<EditLookUpItem>
    get() = emptyList()

  override val allEditMultipleLookUpItemFields: List<EditMultipleLookUpItem>
    get() = emptyList()

  override val cantSaveMessages: List<String>
    get() = emptyList()

  /**
   * Builds one label per pending change. For example, picking a new front image and flipping the
   * back switch with toggle support on gives ["Front Cover", "Back custom cover switch"]. A null
   * or empty path to save counts as unchanged.
   */
  override val modifiedFieldNames: List<String>
    get() {
      val list = mutableListOf<String>()

      val frontCoverPathToSave = frontCoverPathToSave
      if (!frontCoverPathToSave.isNullOrEmpty()) {
        list.add("Front Cover")
      }
      if (frontCoverView.shouldClearCoverOnSave) {
        list.add("Front Cover Clear")
      }
      // Compares against the value captured by recordInitialValues; it is skipped entirely when
      // the subclass shows no switch.
      if (customCoverToggleSupport && frontCoverView.initialCustomCover != frontCoverView.customCoverSwitch.isChecked) {
        list.add("Front custom cover switch")
      }

      val backCoverPathToSave = backCoverPathToSave
      if (!backCoverPathToSave.isNullOrEmpty()) {
        list.add("Back Cover")
      }
      if (backCoverView.shouldClearCoverOnSave) {
        list.add("Back Cover Clear")
      }
      if (customCoverToggleSupport && backCoverView.initialCustomCover != backCoverView.customCoverSwitch.isChecked) {
        list.add("Back custom cover switch")
      }
      return list
    }

  override fun applyPrefill(prefillData: PrefillData) {
    frontCoverView.applyPrefill(prefillData)
    backCoverView.applyPrefill(prefillData)
  }

  /**
   * The front side loads from the large front image path.
   */
  override fun loadFromCollectible(collectible: Collectible) {
    frontCoverView.loadFromCollectible(collectible.hasCustomCover(), collectible.frontCoverLargePath)
    backCoverView.loadFromCollectible(collectible.hasCustomBackCover(), collectible.backCoverPath)
  }

  /**
   * Restores both views from the values stored by saveCurrentValuesToViewModel; null is passed
   * through if nothing was saved.
   */
  override fun loadValuesFromViewModel() {
    frontCoverView.coverValues = viewModel.frontCoverValues
    backCoverView.coverValues  =viewModel.backCoverValues
  }

  override fun recordInitialValues() {
    frontCoverView.recordInitialValues()
    backCoverView.recordInitialValues()
  }

  override fun saveCurrentValuesToViewModel() {
    viewModel.frontCoverValues = frontCoverView.coverValues
    viewModel.backCoverValues = backCoverView.coverValues
  }

  override fun saveToCollectible(collectible: Collectible) {
  }

  override fun validateInputs() {
  }

  fun shouldClearFrontCover(): Boolean {
    return frontCoverView.shouldClearCoverOnSave
  }

  fun shouldClearBackCover(): Boolean {
    return backCoverView.shouldClearCoverOnSave
  }
  // endregion

  private fun loadCoverFromUri(uri: Uri?) {
    // No context means the fragment is detached and there is nowhere to read the Uri from.
    val context = context ?: return

    // The picker returns null when the user backs out without choosing.
    uri ?: return

    // delete existing

    val tempFileOb = File(currentCoverView.tempFilePath)
    // Removes any earlier pending image for this side and does nothing if the file is absent.
    FileUtils.deleteQuietly(tempFileOb)

    // Both streams are closed by use even if copying throws; append=false truncates the target
    // file.
    BufferedInputStream(context.contentResolver.openInputStream(uri)).use { inputStream ->
      BufferedOutputStream(FileOutputStream(tempFileOb, false)).use { outputStream ->
        inputStream.copyTo(outputStream)
      }
    }
    // Rewrites the copied file in place with the same cover bounds used for camera captures.
    SaveImage.setImage(
      File(currentCoverView.tempFilePath),
      currentCoverView.tempFilePath,
      MAX_COVER_WIDTH,
      MAX_COVER_HEIGHT
    )

    currentCoverView.coverToSave = currentCoverView.tempFilePath
  }

  // "camera intent" code

  fun checkCameraPermission(): Boolean {
    // Returns true only when CAMERA is already granted. Otherwise it either shows a rationale
    // dialog or requests the permission; a grant is then continued in onRequestPermissionsResult,
    // which calls getImageFromCamera.
    val activity = activity ?: return false

    if (ActivityCompat.checkSelfPermission(
        activity, Manifest.permission.CAMERA
      ) != PackageManager.PERMISSION_GRANTED
    ) {
      if (ActivityCompat.shouldShowRequestPermissionRationale(
          activity, Manifest.permission.CAMERA
        )
      ) {
        ThreeButtonDialogFragment.newInstance(
          "Permissions needed", "Camera permission needed to take a picture for the cover."
        ).show(childFragmentManager)
      } else {
        requestPermissions(
          arrayOf(Manifest.permission.CAMERA), EDIT_REQUESTCODE_IMAGE_FROM_CAMERA_PERMISSION
        )
      }
      return false
    }
    return true
  }

  fun getImageFromCamera() {
    val activity = activity ?: return
    val context = context ?: return

    // The camera app saves the full image into the Uri given as EXTRA_OUTPUT, and the result is
    // handled under EDIT_REQUESTCODE_IMAGE_FROM_CAMERA.
    val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

    // FileProvider requires this authority to match a provider declared in the manifest, and
    // getUriForFile throws IllegalArgumentException for files outside its configured paths.
    val authority = context.packageName + ".provider"
    val fileUri = FileProvider.getUriForFile(
      activity, authority, File(currentCoverView.tempFilePath)
    )

    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri)
    startActivityForResult(takePictureIntent, EDIT_REQUESTCODE_IMAGE_FROM_CAMERA)
  }

  private fun saveImageToGallery() {
    // Uses the side's stored image path from datasource, not a pending coverToSave. With no
    // datasource or no path, the result is the empty string and the save reports failure.
    val coverImagePath = when (currentCoverView) {
      frontCoverView -> datasource?.frontCoverImagePath ?: ""
      backCoverView -> datasource?.backCoverImagePath ?: ""
      else -> ""
    }

    val success = if (coverImagePath.isNotEmpty()) {
      val filePath = File(coverImagePath)
      // Before Android 10 (Q), the file is copied into the public Pictures directory. From Q
      // onward, a MediaStore row is inserted and written through the resolver instead.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
        val collectionDir =
          Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        collectionDir.mkdirs()

        // Add the image to the system gallery.
        val fileLocation = File(collectionDir, filePath.name)
        val copied = try {
          FileUtils.copyFile(filePath, fileLocation)
          true
        } catch (e: IOException) {
          e.printStackTrace()
          false
        }
        // Scanning lets the gallery index the copied file; the scan is requested whether or not
        // the copy succeeded.
        MediaScannerConnection.scanFile(
          context, arrayOf(fileLocation.absolutePath), arrayOf("image/jpeg")
        ) { _, _ -> }
        copied
      } else {
        val resolver = requireActivity().contentResolver

        val contentValues = ContentValues().apply {
          // The millisecond timestamp gives each saved copy a distinct display name.
          put(MediaStore.MediaColumns.DISPLAY_NAME, "Image_${System.currentTimeMillis()}.jpg")
          put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
          put(
            MediaStore.MediaColumns.RELATIVE_PATH,
            Environment.DIRECTORY_PICTURES + File.separator + appConstants.appPrettyName
          )
        }

        // insert returns null when the row cannot be created, which is reported as failure.
        val uri =
          resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
        if (uri != null) {
          var inputStream: InputStream? = null
          var outputStream: OutputStream? = null
          var ok = false
          try {
            inputStream = FileInputStream(filePath)
            outputStream = resolver.openOutputStream(uri)
            IOUtils.copy(inputStream, outputStream)
            ok = true
          } catch (e: IOException) {
            e.printStackTrace()
          } finally {
            IOUtils.closeQuietly(inputStream)
            IOUtils.closeQuietly(outputStream)
          }
          if (ok) {
            true
          } else {
            // Deleting the row on a failed copy avoids leaving an empty gallery entry.
            resolver.delete(uri, null, null)
            false
          }
        } else {
          false
        }
      }
    } else {
      false
    }

    // One snackbar reports the outcome of both storage paths.
    CLZSnackBar.showSnackBar(
      activity, if (success) "Cover saved to gallery" else "Could not save cover to gallery", Snackbar.LENGTH_LONG
    )
  }

  /**
   * From Q, inserting into MediaStore needs no storage permission, so the save runs immediately.
   * Earlier releases need WRITE_EXTERNAL_STORAGE and take the same rationale-or-request route as
   * the camera check.
   */
  private val saveToGalleryListener: ThreeButtonDialogFragment.OnButtonClickListener =
    object : ThreeButtonDialogFragment.OnPositiveButtonClickListener() {
      override fun onPositiveButtonClicked(fragment: ThreeButtonDialogFragment) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
          saveImageToGallery()
        } else {
          val activity = activity!!
          val readStoragePermissionCheck = ActivityCompat.checkSelfPermission(
            activity, Manifest.permission.WRITE_EXTERNAL_STORAGE
          )
          if (readStoragePermissionCheck != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                activity, Manifest.permission.WRITE_EXTERNAL_STORAGE
              )
            ) {
              ThreeButtonDialogFragment.newInstance(
                "Permissions needed", appConstants.appPrettyName + " needs permission for accessing the gallery."
              ).show(childFragmentManager)
            } else {
              // The grant is continued in onRequestPermissionsResult under the write-to-gallery
              // request code, which calls saveImageToGallery.
              requestPermissions(
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                EDIT_REQUESTCODE_IMAGE_WRITE_TO_GALLERY_PERMISSION
              )
            }
          } else {
            saveImageToGallery()
          }
        }
      }
    }

  private val clearCoverListener: ThreeButtonDialogFragment.OnYesNoClickListener =
    object : ThreeButtonDialogFragment.OnYesNoClickListener() {
      override fun onNoClicked(fragment: ThreeButtonDialogFragment) {
        // nothing needs to be done if the user chose NO
      }

      // Clears the pending image of whichever view is visible when Yes is pressed.
      override fun onYesClicked(fragment: ThreeButtonDialogFragment) {
        currentCoverView.coverToSave = null
      }
    }

  /**
   * Shared by both cover views; each callback receives the view that raised it.
   */
  private val coverViewListener: EditCoverViewListener = object : EditCoverViewListener {
    override fun getImageFromGalleryClicked(coverView: EditCoverView) {
      getImageFromGallery()
    }

    override fun getImageFromCameraClicked(coverView: EditCoverView) {
      if (checkCameraPermission()) {
        getImageFromCamera()
      }
    }

    override fun onClearCoverClicked(coverView: EditCoverView) {
      val side = when (coverView) {
        // For example, a front label of "Front" becomes "front", giving "Do you want to remove the
        // current front cover?".
        frontCoverView -> frontCoverName.lowercase()
        backCoverView -> backCoverName.lowercase()
        else -> ""
      }

      val dialog = ThreeButtonDialogFragment.newInstance(
        "Clear Cover", "Do you want to remove the current $side cover?",
        "Yes", null, "No", clearCoverListener
      )
      dialog.show(childFragmentManager)
    }

    override fun onCropCoverClicked(coverView: EditCoverView) {
      // Starts with the side's stored image from datasource; a pending coverToSave on the visible
      // view replaces it below.
      var selectedCoverForCrop = when (coverView) {
        frontCoverView -> datasource?.frontCoverImagePath
        backCoverView -> datasource?.backCoverImagePath
        else -> null
      }

      val activity = activity
      if (activity == null) {
        ThreeButtonDialogFragment
          .newInstance("Error", "Activity not found")
          .show(childFragmentManager)
        return
      }

      // A freshly picked, captured or cropped image takes precedence over the stored one; with
      // neither available, an error dialog is shown and no crop starts.
      val coverToSaveString = currentCoverView.coverToSave
      if (coverToSaveString != null) {
        selectedCoverForCrop =  coverToSaveString
      } else if (selectedCoverForCrop == null) {
        ThreeButtonDialogFragment
          .newInstance("Error", "Image not found")
          .show(childFragmentManager)
        return
      }

      val sourceUri = Uri.fromFile(File(selectedCoverForCrop))
      // Every crop writes to the same shared temp file; onActivityResult copies it into the
      // current view's own temp path.
      val destUri = Uri.fromFile(File(filePathHelper.tempCropFilePath))
      val options = UCrop.Options()

      val bundle = options.optionBundle

      bundle.putBoolean(UCrop.Options.EXTRA_FREE_STYLE_CROP, true)
      bundle.putInt(UCrop.Options.EXTRA_UCROP_WIDGET_COLOR_TOOLBAR, activity.getColor(R.color.white))
      bundle.putInt(UCrop.Options.EXTRA_TOOL_BAR_COLOR, activity.getColor(R.color.colorPrimary));
      bundle.putBoolean("com.yalantis.ucrop.StatusBarLight", false)
      bundle.putInt("com.yalantis.ucrop.UcropColorControlsWidgetActive", activity.getColor(R.color.colorPrimary))
      // Cropped output is written as JPEG at quality 90.
      bundle.putString(UCrop.Options.EXTRA_COMPRESSION_FORMAT_NAME, Bitmap.CompressFormat.JPEG.name)
      bundle.putInt(UCrop.Options.EXTRA_COMPRESSION_QUALITY, 90)

      // inJustDecodeBounds reads only the image header, so no bitmap is allocated. If decoding
      // fails, outWidth and outHeight are -1.
      val bitmapOptions = BitmapFactory.Options()
      bitmapOptions.inJustDecodeBounds = true
      BitmapFactory.decodeFile(selectedCoverForCrop, bitmapOptions)
      val sourceHeight = bitmapOptions.outHeight
      val sourceWidth = bitmapOptions.outWidth

      val intent = Intent()

      val extras = Bundle()
      extras.putParcelable(UCrop.EXTRA_INPUT_URI, sourceUri)
      extras.putParcelable(UCrop.EXTRA_OUTPUT_URI, destUri)
      extras.putAll(bundle)
      // Passing the source dimensions as the aspect ratio opens the crop box at the image's own
      // proportions; for example, a 600x900 image starts at 600:900. Free-style crop still lets
      // the user change it.
      extras.putFloat(UCrop.EXTRA_ASPECT_RATIO_X, sourceWidth.toFloat())
      extras.putFloat(UCrop.EXTRA_ASPECT_RATIO_Y, sourceHeight.toFloat())

      // UCropActivity is launched directly with the merged extras, and its result arrives in
      // onActivityResult under UCrop.REQUEST_CROP.
      intent.setClass(activity, UCropActivity::class.java)
      intent.putExtras(extras)
      startActivityForResult(intent, UCrop.REQUEST_CROP)
    }

    override fun onCoverLongPressed(coverView: EditCoverView) {
      // save image to gallery
      val dialog = ThreeButtonDialogFragment.newInstance(
        "Save to gallery", "Do you want to save this image to gallery?", "Yes",
        null, "No", saveToGalleryListener
      )
      // The tag lets the fragment manager find this dialog later.
      dialog.show(childFragmentManager, FRAGMENT_TAG_SAVE_TO_GALLERY)
    }
  }

  companion object {
    /**
     * Passed to SaveImage.setImage as the width and height arguments after both camera and gallery
     * imports.
     */
    private const val MAX_COVER_WIDTH = 600
    private const val MAX_COVER_HEIGHT = 1000

    /**
     * Each flow has a distinct code, so onActivityResult and onRequestPermissionsResult can tell
     * which action to continue.
     */
    private const val EDIT_REQUESTCODE_IMAGE_FROM_CAMERA = 234
    private const val EDIT_REQUESTCODE_IMAGE_FROM_CAMERA_PERMISSION = 274
    private const val EDIT_REQUESTCODE_IMAGE_PICK_FROM_GALLERY_PERMISSION = 355
    private const val EDIT_REQUESTCODE_IMAGE_WRITE_TO_GALLERY_PERMISSION = 463

    private const val FRAGMENT_TAG_SAVE_TO_GALLERY = "FRAGMENT_TAG_SAVE_TO_GALLERY"
  }
}
