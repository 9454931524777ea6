/*
 * Runs the cover-scan flow of the value finder. A child camera fragment takes a photo, or a
 * gallery image is copied to the same temp path. findComic then reads any retail barcode from that
 * image with ML Kit and, in parallel, rotates, crops, scales and WEBP-encodes it, sends it to the
 * image search and passes the outcome to the result helpers. Results are child fragments on this
 * fragment's back stack, with the multiple-match list first and a single detail pushed above it. A
 * back-stack listener restarts the camera once the stack empties, and isSearching,
 * isReturningFromGalleryPick and the tagged children present decide camera state, top text and
 * buttons.
 */
package com.renvinia.android.findvalue

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Matrix
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.UnderlineSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.exifinterface.media.ExifInterface
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.renvinia.CLZStringUtils
import com.renvinia.android.AppConstants
import com.renvinia.android.AppConstantsComics
import com.renvinia.android.CLZApplicationComics
import com.renvinia.android.ComicPrefs
import com.renvinia.android.CoreSearchResultComics
import com.renvinia.android.showSafely
import com.renvinia.android.add.byimage.ImageScanFragment
import com.renvinia.android.add.byimage.ImageSearchFilterActivity
import com.renvinia.android.add.byimage.ScanAnimationView
import com.renvinia.android.add.byimage.TakePictureFragment
import com.renvinia.android.covrpriceblogposts.CovrPriceBlogPost
import com.renvinia.android.enums.Key
import com.renvinia.android.fragment.ThreeButtonDialogFragment
import com.renvinia.android.iap.IapHelper
import com.renvinia.android.util.CLZResponse
import com.renvinia.android.util.FilePathHelperComics
import com.renvinia.android.util.Prefs
import com.renvinia.android.util.VTDHelp
import com.renvinia.android.util.VTDHelpKt
import com.renvinia.android.view.ResizableController
import com.renvinia.android.view.Size
import com.renvinia.javamobile.android.comics.R
import com.renvinia.javamobile.android.comics.databinding.FragmentFindValueCoverBinding
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import com.ximpleware.BookMark
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.tasks.await

class FindValueCoverFragment : FindValueTabFragment(), ResizableController {
    private var _binding: FragmentFindValueCoverBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null then.
     */
    internal val binding get() = _binding!!
    private lateinit var cameraPermissionRequestLauncher: ActivityResultLauncher<String>
    private lateinit var filterActivityLauncher: ActivityResultLauncher<ImageSearchFilterActivity.ActivityInput>
    private lateinit var pickImageLauncher: ActivityResultLauncher<String>
    internal lateinit var iapHelper: IapHelper
    private lateinit var inputMethodManager: InputMethodManager
    lateinit var appConstants: AppConstantsComics
    lateinit var prefs: ComicPrefs
    lateinit var filePathHelper: FilePathHelperComics
    private var isActive = false
    private var didCheckCameraPermission = false
    lateinit var takePictureFragment: TakePictureFragment
    /**
     * Holds only the image-search coroutine started by findComic, so cancelling it on retry or on
     * a new picture leaves the separate barcode coroutine running.
     */
    private var currentJob: Job? = null
    /**
     * True from the start of findComic until retry; it keeps camera buttons hidden, keeps the
     * retry button visible and selects "Finding matches..." in updateTopText.
     */
    var isSearching = false
    /**
     * Handed to each results child fragment when it is pushed; the detail fragment gets a copy
     * with null entries removed.
     */
    var covrPriceBlogPosts: MutableList<CovrPriceBlogPost?>? = null
    var isReturningFromGalleryPick = false

    /**
     * Shared with the results screens: findComic clears foundBarcode here before each scan and the
     * filter result turns filterEnabled on.
     */
    internal val multipleSearchResultsViewModel: MultipleSearchResultsFragment.SharedViewModel by viewModels()
    /**
     * Restricts ML Kit to the EAN-13, EAN-8, UPC-A and UPC-E formats, so other barcode kinds in a
     * photo produce no result.
     */
    private val scanner = BarcodeScanning.getClient(
        BarcodeScannerOptions.Builder()
            .setBarcodeFormats(
                Barcode.FORMAT_EAN_13,
                Barcode.FORMAT_EAN_8,
                Barcode.FORMAT_UPC_A,
                Barcode.FORMAT_UPC_E
            )
            .build()
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        iapHelper = CLZApplicationComics.instance.iapHelper
        prefs = CLZApplicationComics.instance.prefs
        filePathHelper = CLZApplicationComics.instance.filePathHelper
        inputMethodManager = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        appConstants = CLZApplicationComics.instance.appConstants

        super.onCreate(savedInstanceState)

        // Registered in onCreate because AndroidX requires launchers to be registered before the
        // fragment is started. A grant starts the camera directly; a denial shows a dialog
        // pointing to the system settings, and scanning stays off.
        cameraPermissionRequestLauncher = registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted: Boolean ->
            if (isGranted) {
                takePictureFragment.startScanning()
            } else {
                ThreeButtonDialogFragment
                    .newInstance("No Camera Permissions", "Please enable camera permission in the Android settings app")
                    .showSafely(childFragmentManager)
            }
        }

        // GetContent returns null when the picker is cancelled; the camera is then restarted
        // because pickImageButtonPushed stopped it.
        pickImageLauncher = registerForActivityResult(
            ActivityResultContracts.GetContent(),
        ) { uri: Uri? ->
            if (uri == null) {
                if (checkCameraPermissions()) {
                    takePictureFragment.startScanning()
                }
                return@registerForActivityResult
            }

            // This flag stops onResume and willBecomeActive from restarting the camera while the
            // picked image is being searched. It is cleared on retry and when the stack empties.
            isReturningFromGalleryPick = true
            context?.let { context ->
                ImageScanFragment.savefile(context, uri, filePathHelper.tempSearchImagePath)
                findComic()
            }
        }

        // After recreation the camera fragment is found by its tag instead of being added a second
        // time; its save path, listener and vibration setting are reapplied either way.
        takePictureFragment = (childFragmentManager.findFragmentByTag(
            FRAGMENT_TAG_TAKE_PICTURE
        ) as? TakePictureFragment)
            ?: TakePictureFragment().also {
                childFragmentManager.beginTransaction()
                    .add(R.id.cameraHostFrameLayout, it, FRAGMENT_TAG_TAKE_PICTURE)
                    .commit()
            }
        takePictureFragment.saveFilePath = filePathHelper.tempSearchImagePath
        takePictureFragment.listener = takePictureFragmentListener
        takePictureFragment.hapticFeedbackEnabled = prefs.scanVibrateEnabled

        // Runs whenever the filter screen returns, without reading its result. It enables
        // filtering, shows the count of saved filters on the badge (hidden when zero), reloads the
        // shown matches and redoes the count text.
        filterActivityLauncher = registerForActivityResult(ImageSearchFilterActivity.Contract()) {
            multipleSearchResultsViewModel.filterEnabled.value = true
            val numberOfFilters = prefs.imageSearchFilterSet.size
            if (numberOfFilters > 0) {
                binding.numFiltersTextView.text = numberOfFilters.toString()
                binding.numFiltersTextView.visibility = View.VISIBLE
            } else {
                binding.numFiltersTextView.visibility = View.GONE
            }
            multipleSearchResultsFragment?.reload()
            updateTopText()
        }

        // Central reaction to child navigation. An empty stack means the user is back at the
        // camera, so the gallery flag, retry button and preview are reset and scanning restarts; a
        // present multiple-results fragment stops the camera.
        childFragmentManager.addOnBackStackChangedListener {
            if (childFragmentManager.backStackEntryCount == 0) {
                isReturningFromGalleryPick = false
                binding.retryImageButton.visibility = View.GONE
                binding.sourcePictureImageView.setImageDrawable(null)
                if (checkCameraPermissions()) {
                    takePictureFragment.startScanning()
                }
                // Posted so the text is computed after this callback has returned.
                binding.instructionsTextView.post { updateTopText() }
            } else if (childFragmentManager.findFragmentByTag(FRAGMENT_TAG_MULTIPLE_SEARCH_RESULTS) != null) {
                binding.retryImageButton.visibility = View.VISIBLE
                takePictureFragment.stopScanning()
            } else if (childFragmentManager.findFragmentByTag(FRAGMENT_TAG_SINGLE_RESULT) != null) {
                // do nothing
            }

            // The shared button updates are posted for every stack change, whichever branch ran
            // above.
            view?.post {
                updateCameraButtonsVisibility()
                updateTopLeftButton()
                updateFilterButtonVisibility()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentFindValueCoverBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        _binding = null
    }

    override fun onPause() {
        super.onPause()

        // The camera always stops on pause; onResume decides whether to restart it.
        takePictureFragment.stopScanning()
    }

    override fun onResume() {
        super.onResume()

        // Checks the permission directly instead of through checkCameraPermissions, so resuming
        // never shows a request or a rationale dialog.
        val hasCameraPermission = ActivityCompat.checkSelfPermission(
            requireContext(),
            Manifest.permission.CAMERA
        ) == PackageManager.PERMISSION_GRANTED
        // Restarts only at the root of the child stack and when no picked gallery image is being
        // searched, so a live camera does not run under results or an ongoing search.
        if (!isReturningFromGalleryPick && hasCameraPermission && childFragmentManager.backStackEntryCount == 0) {
            takePictureFragment.startScanning()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Retry abandons any search in progress. It clears both flags, pops all results, stops the
        // animation and loader, cancels the image-search job and restarts the camera if permitted.
        binding.retryImageButton.setOnClickListener {
            isSearching = false
            isReturningFromGalleryPick = false
            popToRoot()
            hideNonUiBlockingLoading()
            binding.scanAnimationView.stopAnimation()
            currentJob?.cancel()
            updateTopText()
            updateCameraButtonsVisibility()
            updateRetryImageButtonVisibility()
            // Resource id 0 clears the preview image.
            binding.sourcePictureImageView.setImageResource(0)
            if (checkCameraPermissions()) {
                takePictureFragment.startScanning()
            }
        }
        binding.backImageButton.setOnClickListener {
            // Popping after state is saved would throw, so the tap is ignored then.
            if (isAdded && !childFragmentManager.isStateSaved) {
                childFragmentManager.popBackStack()
            }
        }
        binding.scanAnimationView.listener = scanAnimationViewListener
        binding.filterButton.setOnClickListener {
            filterActivityLauncher.launch(ImageSearchFilterActivity.ActivityInput())
        }
        binding.filteredTextView.setOnClickListener {
            multipleSearchResultsFragment?.showAllResults()
            updateTopText()
        }

        // Same badge logic as the filter result callback, here restoring the count when the view
        // is created.
        val numberOfFilters = prefs.imageSearchFilterSet.size
        if (numberOfFilters > 0) {
            binding.numFiltersTextView.text = numberOfFilters.toString()
            binding.numFiltersTextView.visibility = View.VISIBLE
        } else {
            binding.numFiltersTextView.visibility = View.GONE
        }

        updateTopText()
        updateCameraButtonsVisibility()
        updateTopLeftButton()
        updateFilterButtonVisibility()
    }

    /*
     * Pop to root of fragment manager stack
     */
    fun popToRoot() {
        // Pops one entry at a time until the stack is empty; this is skipped entirely after state
        // is saved, but the retry button is still refreshed.
        if (!childFragmentManager.isStateSaved) {
            while (childFragmentManager.backStackEntryCount > 0) {
                childFragmentManager.popBackStackImmediate()
            }
        }
        updateRetryImageButtonVisibility()
    }

    fun willBecomeInactive() {
        isActive = false
        takePictureFragment.stopScanning()
    }

    /**
     * Entry points called through FindValueTabFragment; each forwards to the matching public
     * method.
     */
    override fun willBecomeInactivez() {
        willBecomeInactive()
    }

    override fun willBecomeActivez() {
        willBecomeActive()
    }

    fun willBecomeActive() {
        isActive = true

        view?.let {
            // Dismisses any open keyboard as the tab comes into view.
            inputMethodManager.hideSoftInputFromWindow(it.windowToken, 0)
        }

        // Same restart conditions as onResume, but checkCameraPermissions may request permission
        // or show the rationale dialog here.
        if (isActive && checkCameraPermissions() && !isReturningFromGalleryPick && childFragmentManager.backStackEntryCount == 0) {
            takePictureFragment.startScanning()
        }
    }

    /**
     * Expects an image already written to tempSearchImagePath; the camera callback and the gallery
     * callback both write it before calling. Without a context nothing happens.
     */
    private fun findComic() {
        val context = context ?: return

        isSearching = true
        updateRetryImageButtonVisibility()
        view?.post { updateCameraButtonsVisibility() }
        binding.instructionsTextView.post { updateTopText() }

        val coroutineExceptionHandler = CoroutineExceptionHandler { _, throwable ->
            throwable.printStackTrace()
        }
        // Cleared first so a barcode from an earlier image is not shown with this search.
        multipleSearchResultsViewModel.foundBarcode.value = null
        
        // Barcode pass: only the first detected barcode's raw value is used, and setFoundBarcode
        // is launched on lifecycleScope's main dispatcher. Failures are only printed and do not
        // affect the image search below.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val file = File(filePathHelper.tempSearchImagePath)
                val image = InputImage.fromFilePath(context, Uri.fromFile(file))

                val result = scanner.process(image).await()
                val barcode = result.firstOrNull()?.rawValue
                if (!barcode.isNullOrEmpty()) {
                    lifecycleScope.launch {
                        setFoundBarcode(barcode)
                    }
                }

                if (result.isNotEmpty()) {
                    Log.d("SCAN", "Barcode found!")
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        
        // Image-search pass, kept in currentJob so retry and a new picture can cancel it; uncaught
        // exceptions reach the handler, which only prints them.
        currentJob = lifecycleScope.launch(Dispatchers.IO + coroutineExceptionHandler) {
            var bitmap: Bitmap
            // Decodes a downsampled bitmap from the temp file with 600 as the size argument, so
            // later steps work on a small image.
            bitmap = ImageScanFragment.decodeSampledBitmapFromResource(File(filePathHelper.tempSearchImagePath), 600)

            Log.d("hoi", "sampled size: " + bitmap.width + "x" + bitmap.height)
            var matrix = Matrix()

            val exif = ExifInterface(File(filePathHelper.tempSearchImagePath))
            // Only the three pure rotations are applied; mirrored or transposed EXIF values fall
            // through and leave the bitmap as decoded.
            when (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                ExifInterface.ORIENTATION_ROTATE_90 -> {
                    matrix.postRotate(90f)
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
                }
                ExifInterface.ORIENTATION_ROTATE_180 -> {
                    matrix.postRotate(180f)
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
                }
                ExifInterface.ORIENTATION_ROTATE_270 -> {
                    matrix.postRotate(270f)
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
                }
            }

            // crop pixels from top and bottom
            val overlayCrop = takePictureFragment.getCropPercentageForOverlayHeight(binding.topBarLayout.height.toFloat()) * bitmap.height
            val photoTopCropPercentage = takePictureFragment.getPhotoTopCropPercentage()
            val deadSpaceTop = bitmap.height * photoTopCropPercentage
            val deadSpaceBottom = bitmap.height * photoTopCropPercentage
            // Example: a 600x800 bitmap with an overlay fraction of 0.1 and a top fraction of 0.05
            // gives overlayCrop 80 and 40 for each dead space. The crop then starts at y 120 and
            // keeps 800 - (80 + 40 + 40) = 640 rows.
            bitmap = Bitmap.createBitmap(bitmap, 0, overlayCrop.toInt() + deadSpaceTop.toInt(), bitmap.width, (bitmap.height - (overlayCrop + deadSpaceTop + deadSpaceBottom)).toInt())

            // resize to 600px width for search
            val ratio = bitmap.width.toFloat() / 600f
            // Scales to exactly 600 pixels wide and keeps the aspect ratio: a 450x640 crop gives
            // ratio 0.75 and a height of 640 / 0.75 = 853.
            bitmap = Bitmap.createScaledBitmap(bitmap, 600, (bitmap.height.toFloat() / ratio).toInt(), true)

            // compress as webp
            val bos = ByteArrayOutputStream()
            // Encoded at quality 80. The same bytes are written to tempSearchImageScaledPath for
            // display and sent to the search.
            bitmap.compress(Bitmap.CompressFormat.WEBP, 80, bos)
            val bs = bos.toByteArray()
            val photoFile = File(filePathHelper.tempSearchImageScaledPath)
            // Any earlier scaled image is removed before the new bytes are written.
            photoFile.delete()
            FileOutputStream(photoFile).use { fos -> fos.write(bs) }

            // The preview is updated on the main dispatcher while the search continues on IO.
            lifecycleScope.launch(Dispatchers.Main) {
                this@FindValueCoverFragment.showScaledPicture(photoFile)
            }

            // On error only the failure handler runs. On success the most-likely match is parsed
            // from the response XML on this IO thread, and the combined result is shown on the
            // main thread.
            val searchImageResult = searchImage(appConstants, bs, context, iapHelper, prefs)
            if (searchImageResult.response.isError) {
                lifecycleScope.launch(Dispatchers.Main) {
                    this@FindValueCoverFragment.handleSearchImageFailure(searchImageResult)
                }
            } else {
                val comicDetailsForMostLikely = getComicDetailsForMostLikely(searchImageResult.detailXml)
                lifecycleScope.launch(Dispatchers.Main) {
                    showFindComicCoverResult(this@FindValueCoverFragment, searchImageResult, comicDetailsForMostLikely)
                }
            }
        }
    }

    /**
     * Set by pushInMultipleImageSearchResultsFragment; updateTopText reads its counts from here.
     */
    var multipleSearchResultsFragment: MultipleSearchResultsFragment? = null

    /**
     * Reuses a results fragment already present under its tag; otherwise it adds one above the
     * camera and records it on the back stack, which fires the back-stack listener. Returns early
     * when state is saved, because committing then would throw.
     */
    fun pushInMultipleImageSearchResultsFragment() {
        if (childFragmentManager.isStateSaved) { return }
        
        multipleSearchResultsFragment = childFragmentManager
            .findFragmentByTag(FRAGMENT_TAG_MULTIPLE_SEARCH_RESULTS) as? MultipleSearchResultsFragment
            ?: MultipleSearchResultsFragment().also {
                childFragmentManager.beginTransaction()
                    .add(R.id.searchResultsFragmentHost, it, FRAGMENT_TAG_MULTIPLE_SEARCH_RESULTS)
                    .addToBackStack(null)
                    .commit()
            }
        multipleSearchResultsFragment?.covrPriceBlogPosts = covrPriceBlogPosts
        multipleSearchResultsFragment?.listener = multipleResultsFragmentListener
    }

    var detailFragment: FindValueDetailFragmentOld? = null

    fun pushInDetailFragment() {
        // Reuses or adds the detail fragment above the results, with slide animations and a
        // back-stack entry. Its own top bar and back button are hidden because updateTopLeftButton
        // shows this fragment's back button while the detail exists.
        detailFragment = (childFragmentManager.findFragmentByTag(FRAGMENT_TAG_SINGLE_RESULT) as? FindValueDetailFragmentOld)
            ?: FindValueDetailFragmentOld().also {
                childFragmentManager.beginTransaction()
                    .setCustomAnimations(
                        com.renvinia.R.anim.push_left_in,
                        com.renvinia.R.anim.push_left_out,
                        com.renvinia.R.anim.push_right_in,
                        com.renvinia.R.anim.push_right_out
                    )
                    .add(R.id.searchResultsFragmentHost, it, FRAGMENT_TAG_SINGLE_RESULT)
                    .addToBackStack(null)
                    .commit()
            }
        detailFragment?.covrPriceBlogPosts = covrPriceBlogPosts?.filterNotNull()
        detailFragment?.hideBackButton = true
        detailFragment?.hideTopBar = true
        detailFragment?.listener = detailFragmentListener
    }

    fun popBackStack(): Boolean {
        if (childFragmentManager.isStateSaved) { return false }

        // Returns true when an entry was queued for popping; returns false at the root or after
        // state is saved.
        return if (childFragmentManager.backStackEntryCount >= 1) {
            childFragmentManager.popBackStack()
            true
        } else {
            false
        }
    }

    /**
     * Positive button of the rationale dialog; it requests the permission, and the grant result
     * reaches cameraPermissionRequestLauncher.
     */
    private val mCameraPermissionDialogListener: ThreeButtonDialogFragment.OnPositiveButtonClickListener = object : ThreeButtonDialogFragment.OnPositiveButtonClickListener() {
        override fun onPositiveButtonClicked(fragment: ThreeButtonDialogFragment) {
            cameraPermissionRequestLauncher.launch(Manifest.permission.CAMERA)
        }
    }

    /**
     * Returns true only when the permission is already granted. Otherwise it starts the request,
     * or first the rationale dialog when the system asks for one, and returns false, so scanning
     * starts later from the grant callback. Also returns false when not attached to an activity.
     */
    fun checkCameraPermissions(): Boolean {
        val activity = activity ?: return false

        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
                val dialog = ThreeButtonDialogFragment.newInstance(
                    "Permissions needed",
                    "CLZ Comics needs the camera permission for barcode scanning",
                    mCameraPermissionDialogListener
                )
                dialog.showSafely(childFragmentManager)
            } else {
                cameraPermissionRequestLauncher.launch(Manifest.permission.CAMERA)
            }
            return false
        }

        return true
    }

    fun hideNonUiBlockingLoading() {
        binding.nonBlockingLoadingLayout.visibility = View.GONE
    }

    fun updateCameraButtonsVisibility() {
        val multipleSearchResultsVisible = childFragmentManager.findFragmentByTag(FRAGMENT_TAG_MULTIPLE_SEARCH_RESULTS) != null
        // Camera controls are hidden while a search runs or results exist, so a new capture cannot
        // start over them.
        if (multipleSearchResultsVisible || isSearching) {
            takePictureFragment.hideButtons()
        } else {
            takePictureFragment.showButtons()
        }
    }

    private fun updateFilterButtonVisibility() {
        val multipleSearchResultsVisible = childFragmentManager.findFragmentByTag(FRAGMENT_TAG_MULTIPLE_SEARCH_RESULTS) != null
        // The filter button is shown only while the multiple-results list is present.
        if (multipleSearchResultsVisible) {
            binding.filterButton.visibility = View.VISIBLE
        } else {
            binding.filterButton.visibility = View.GONE
        }
    }

    private fun updateRetryImageButtonVisibility() {
        // Retry is shown while a search runs or while multiple results exist.
        if (childFragmentManager.findFragmentByTag(FRAGMENT_TAG_MULTIPLE_SEARCH_RESULTS) != null
            || isSearching) {
            binding.retryImageButton.visibility = View.VISIBLE
        } else {
            binding.retryImageButton.visibility = View.GONE
        }
    }

    private fun updateTopLeftButton() {
        // The detail screen swaps retry for back, the results list shows retry and the bare camera
        // shows neither; this can override what updateRetryImageButtonVisibility set.
        if (childFragmentManager.findFragmentByTag(FRAGMENT_TAG_SINGLE_RESULT) != null) {
            binding.retryImageButton.visibility = View.GONE
            binding.backImageButton.visibility = View.VISIBLE
        } else if (childFragmentManager.findFragmentByTag(FRAGMENT_TAG_MULTIPLE_SEARCH_RESULTS) != null) {
            binding.retryImageButton.visibility = View.VISIBLE
            binding.backImageButton.visibility = View.GONE
        } else {
            binding.retryImageButton.visibility = View.GONE
            binding.backImageButton.visibility = View.GONE
        }
    }

    fun updateTopText() {
        // Chooses the text by priority: multiple-results fragment present, then scan animation
        // running, then search in progress, then idle instructions.
        if (!isAdded || childFragmentManager.isStateSaved) { return }

        val multipleSearchResultsFragment = childFragmentManager.findFragmentByTag(FRAGMENT_TAG_MULTIPLE_SEARCH_RESULTS)
        if (multipleSearchResultsFragment != null) {
            // Presence is checked by tag but counts come from the stored field; with no stored
            // fragment the count is 0, which shows "No matches found". For example, 1 gives "1
            // match" and 3 give "3 matches".
            val multipleSearchResultsVisibleCt = this.multipleSearchResultsFragment?.currentNumberOfShownSearchResults ?: 0
            if (multipleSearchResultsVisibleCt == 0) {
                binding.instructionsTextView.text = "No matches found"
            } else {
                binding.instructionsTextView.text = multipleSearchResultsVisibleCt.toString() + " match" + if (multipleSearchResultsVisibleCt == 1) "" else "es"
            }
            val filteredCount = this.multipleSearchResultsFragment?.numberOfFilteredSearchResult ?: 0
            // For example, 2 filtered-out results give the underlined "2 hidden matches", which
            // the tap handler in onViewCreated turns into showing all results.
            if (filteredCount != 0) {
                binding.filteredTextView.text = SpannableStringBuilder().apply {
                    val span = UnderlineSpan()
                    val spanStart = length
                    append(filteredCount.toString() + " hidden match" + ((if (filteredCount == 1) "" else "es")))
                    setSpan(span, spanStart, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                }
            } else {
                binding.filteredTextView.text = ""
            }
        } else if (binding.scanAnimationView.isAnimating) {
            binding.instructionsTextView.text = "Scanning cover..."
            binding.filteredTextView.text = ""
        } else if (isSearching) {
            binding.instructionsTextView.text = "Finding matches..."
            binding.filteredTextView.text = ""
        } else {
            binding.instructionsTextView.text = "Find a comic\n by scanning the cover"
            binding.filteredTextView.text = ""
        }
    }

    private fun showNonUiBlockingLoading() {
        binding.nonBlockingLoadingLayout.visibility = View.VISIBLE
    }

    /**
     * Carries the server response, the list of search results and the raw XML that
     * getComicDetailsForMostLikely reads.
     */
    data class SearchImageResult(
        val response: CLZResponse,
        val searchResults: MutableList<CoreSearchResultComics>?,
        val detailXml: String?
    )

    private val scanAnimationViewListener: ScanAnimationView.Listener = object : ScanAnimationView.Listener {
        /**
         * If the search is still running when the scan animation ends, the non-blocking loader
         * takes over, and the top text moves past "Scanning cover...".
         */
        override fun animationDidComplete() {
            if (isSearching) {
                showNonUiBlockingLoading()
            }
            updateTopText()
        }
    }

    private val takePictureFragmentListener: TakePictureFragment.Listener = object : TakePictureFragment.Listener {
        override fun cameraOpenChanged(isOpen: Boolean) {
            updateCameraButtonsVisibility()
        }

        override fun didTakePicture(saveFilePath: String) {
            hideNonUiBlockingLoading()
            // A new capture cancels any previous image search and hides its loader before the
            // animation and the new search start.
            currentJob?.cancel()
            binding.scanAnimationView.startAnimation(takePictureFragment.getBottomBarHeight().toFloat())
            updateTopText()
            findComic()
        }

        override fun pickImageButtonPushed() {
            pickImageLauncher.launch("image/*")
            // The camera stays stopped while the picker is open; pickImageLauncher restarts it if
            // the pick is cancelled.
            takePictureFragment.stopScanning()
        }
    }

    private val multipleResultsFragmentListener: MultipleSearchResultsFragment.Listener = object : MultipleSearchResultsFragment.Listener {
        override fun didSelectSearchResult(searchResult: CoreSearchResultComics) {
            // Results without an issue ID are ignored. Otherwise the activity's loading view is
            // shown when it is a FindValueActivityComic, and the lookup runs in a coroutine.
            val issueID = searchResult.issueID ?: return
            val context = context ?: return

            (activity as? FindValueActivityComic?)?.showLoading()

            lifecycleScope.launch {
                didSelectSearchResult(context, this@FindValueCoverFragment, issueID)
            }
        }
    }

    private val detailFragmentListener: FindValueDetailFragmentOld.Listener = object : FindValueDetailFragmentOld.Listener {
        override fun backButtonPushed(findValueDetailFragment: FindValueDetailFragmentOld) {
            // Same saved-state guard as the back button.
            if (isAdded && !childFragmentManager.isStateSaved) {
                childFragmentManager.popBackStack()
            }
        }
    }

    companion object {
        private const val FRAGMENT_TAG_MULTIPLE_SEARCH_RESULTS = "FRAGMENT_TAG_MULTIPLE_SEARCH_RESULTS"
        private const val FRAGMENT_TAG_SINGLE_RESULT = "FRAGMENT_TAG_SINGLE_RESULT"
        private const val FRAGMENT_TAG_TAKE_PICTURE = "FRAGMENT_TAG_TAKE_PICTURE"

        private suspend fun searchImage(
            appConstants: AppConstants,
            imageData: ByteArray,
            context: Context,
            iapHelper: IapHelper,
            prefs: Prefs
        ): SearchImageResult {
            // Runs the package-level searchImage on the IO dispatcher, passing the same arguments
            // in that function's order.
            return withContext(Dispatchers.IO) {
                com.renvinia.android.findvalue.searchImage(context, iapHelper, prefs, appConstants, imageData)
            }
        }

        fun getComicDetailsForMostLikely(xml: String?): ComicDetails? {
            // Returns null unless the XML parses, the most-likely id lookup yields a value and the
            // cursor can move through data, queryresults and match; fields are then read from that
            // match.
            val nav = VTDHelp.navigatorInRootForXMLString(xml) ?: return null

            if (VTDHelpKt.getIntForPath(nav, "data/queryresults/match/id", "most-likely") == null) {
                return null
            }
            if (!VTDHelp.toFC(nav, "data")) { return null }
            if (!VTDHelp.toFC(nav, "queryresults")) { return null }
            if (!VTDHelp.toFC(nav, "match")) { return null }

            // Saved so the cursor can return to the match element after descending into covrprice.
            val resultsBookmark = BookMark(nav)

            val details = ComicDetails()
            details.coverUrl = VTDHelp.textForTag(nav, "coverlarge")
            // Falls back to the preview art when no large cover is given.
            if (details.coverUrl.isNullOrEmpty()) {
                details.coverUrl = VTDHelp.textForTag(nav, "previewart")
            }
            details.seriesTitle = VTDHelp.textForTag(nav, "seriestitle")
            details.fullIssueNumber = VTDHelp.textForTag(nav, "issuenr")
            details.variant = VTDHelp.textForTag(nav, "issueedition")
            details.barcode = VTDHelp.textForTag(nav, "barcode")

            val parsedDate = VTDHelp.parseConnectSyncDateForTag(nav, "releasedate")
            // A year of 0 or less means no usable date, so coverDate stays unset.
            if (parsedDate.yearInt > 0) {
                details.coverDate = CLZStringUtils.localizedDate(
                    parsedDate.yearInt, parsedDate.monthInt, parsedDate.dayInt, true
                )
            }

            details.key = Key.getKeyForIdentifier(
                VTDHelp.attributeIntForNameAtChild(nav, "iskeycomic", "listid")
            )
            details.keyReason = VTDHelp.textForTag(nav, "keycomicreason")

            // COVRPRICE
            if (VTDHelp.toFC(nav, "covrprice")) {
                // A missing id attribute becomes an empty string.
                val covrPriceId = VTDHelp.getStringForAttribute(nav, "id")?: ""
                val url = VTDHelp.textForTag(nav, "url")
                val hasValues = VTDHelp.toFC(nav, "values")
                // Bookmarked at values so that, after reading raw, the cursor returns there before
                // slabbed is looked up; either list is empty when its element is absent.
                val valuesBookmark = if (hasValues) BookMark(nav) else null
                val rawItems = if (hasValues && VTDHelp.toFC(nav, "raw")) {
                    FindValueDetailFragmentOld.parseValuesForBookMark(BookMark(nav)).also {
                        valuesBookmark?.setCursorPosition()
                    }
                } else {
                    emptyList()
                }
                val slabbedItems = if (hasValues && VTDHelp.toFC(nav, "slabbed")) {
                    FindValueDetailFragmentOld.parseValuesForBookMark(BookMark(nav)).also {
                        valuesBookmark?.setCursorPosition()
                    }
                } else {
                    emptyList()
                }
                details.covrPriceData = CovrPriceData(covrPriceId, url, rawItems, slabbedItems)

                // Returns the cursor to the match element.
                resultsBookmark.setCursorPosition()
            }

            return details
        }
    }

    override fun getResizableView(): View? = view
    /**
     * Size(100, 100) is the minimum that this fragment reports to the resizable controller.
     */
    override fun getMinimumSizeDp(): Size? = Size(100, 100)
}
