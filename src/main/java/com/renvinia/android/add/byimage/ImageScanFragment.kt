/*
 * Runs the scanning screen of the cover search and passes every button and camera event to its
 * Listener, which does the searching. A TakePictureFragment child supplies the camera; it is
 * looked up by tag or added when the view is created, and its events are relayed through
 * takePictureListener. Texts, filter button visibility and filter count come from a
 * SharedViewModel scoped to the activity. Scanning and queue-button state live in fields and are
 * reapplied in onViewCreated, so they outlast a destroyed view, while the companion holds the
 * file, bitmap and upload steps of the search.
 */
package com.renvinia.android.add.byimage

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.renvinia.android.AppConstants
import com.renvinia.android.CLZApplicationComics
import com.renvinia.android.CoreSearchResultComics
import com.renvinia.android.fragment.RoboORMSherlockFragment
import com.renvinia.android.util.CLZResponse
import com.renvinia.android.util.Prefs
import com.renvinia.android.util.QueryExecutor
import com.renvinia.javamobile.android.comics.databinding.ImageScanFragmentBinding
import kotlinx.coroutines.runBlocking
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * The scanning screen of the cover search: the camera area with the instructions above it and the
 * queue, filter and retry buttons. It reports to its listener; the host does the searching.
 */
class ImageScanFragment : RoboORMSherlockFragment() {

    /**
     * Every call from this class goes through listener?, so with no listener the events are
     * dropped and the queue count is taken as 0.
     */
    interface Listener {
        fun cameraOpenChanged(open: Boolean)
        fun handleSearchError(response: CLZResponse)
        fun filterButtonClicked()
        fun showSearchResults(searchResults: List<CoreSearchResultComics>)
        fun shouldSearchComic()
        fun shouldUpdateTopText()
        fun shouldShowQueue()
        fun getNumberOfQueuedSearchResults(): Int
        fun bitmapCropped(tempScaledFile: File)
        fun retryImageButtonClicked()
        fun pickImageButtonPushed()
        fun showAllResultsClicked()
    }

    /**
     * Shared through activityViewModels, so all fragments of the activity that ask for it get one
     * instance; LiveData hands its latest value to each new observer, so values set while the view
     * is gone appear once onViewCreated observes.
     */
    class SharedViewModel : ViewModel() {
        val topText = MutableLiveData<CharSequence>("")
        val bottomText = MutableLiveData<CharSequence>("")
        val filterButtonVisibility = MutableLiveData(View.GONE)
        val numFiltersActive = MutableLiveData(0)
    }

    var listener: Listener? = null

    private var binding: ImageScanFragmentBinding? = null

    /** The camera: takes the picture that the cover search reads. */
    var takePictureFragment: TakePictureFragment? = null
        private set

    /**
     * didTakePicture ignores path and only asks the listener to search.
     */
    private val takePictureListener = object : TakePictureFragment.Listener {
        override fun cameraOpenChanged(isOpen: Boolean) {
            listener?.cameraOpenChanged(isOpen)
        }

        override fun pickImageButtonPushed() {
            listener?.pickImageButtonPushed()
        }

        override fun didTakePicture(path: String) {
            listener?.shouldSearchComic()
        }
    }
    private val sharedViewModel: SharedViewModel by activityViewModels()

    /**
     * Kept here as well as in the camera, so a camera attached to a new view is started again when
     * scanning was on.
     */
    var isScanning = false
        private set
    var isAnimating = false
        private set

    /** The part of the picture's height that the bar over the camera view hides. */
    val cropPercentageForOverlayHeight: Float
        get() = takePictureFragment?.getCropPercentageForOverlayHeight(binding?.topBarLayout?.height?.toFloat() ?: 0f) ?: 0f

    /** The parts of the picture that lie outside the camera view (the preview fills the view). */
    val photoTopCropPercentage: Float
        get() = takePictureFragment?.getPhotoTopCropPercentage() ?: 0f
    val photoSideCropPercentage: Float
        get() = takePictureFragment?.getPhotoSideCropPercentage() ?: 0f

    /**
     * Both getters need a view: binding!! throws between onDestroyView and the next onCreateView.
     */
    val showQueueButton: View get() = binding!!.showQueueButton
    val instructionsTextView: TextView get() = binding!!.instructionsTextView

    /**
     * The value is stored even without a view; onViewCreated applies it to the new button.
     */
    var queueButtonVisibility: Boolean = true
        set(value) {
            field = value
            binding?.showQueueButton?.visibility = if (value) View.VISIBLE else View.GONE
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = ImageScanFragmentBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return

        binding.showQueueButton.setOnClickListener { listener?.shouldShowQueue() }
        binding.filterButton.setOnClickListener { listener?.filterButtonClicked() }
        binding.retryImageButton.setOnClickListener { listener?.retryImageButtonClicked() }
        // After the activity is recreated, the child fragment manager has already restored the
        // camera under its tag, so it is reused rather than added twice; commitNow attaches a new
        // one at once, before the lines below configure it.
        val camera = childFragmentManager.findFragmentByTag(FRAGMENT_TAG_CAMERA) as? TakePictureFragment ?: TakePictureFragment().also {
            childFragmentManager.beginTransaction().add(binding.cameraHostFrameLayout.id, it, FRAGMENT_TAG_CAMERA).commitNow()
        }
        // The picture goes where the cover search reads it.
        camera.saveFilePath = CLZApplicationComics.instance.filePathHelper.tempSearchImagePath
        camera.listener = takePictureListener
        takePictureFragment = camera
        // Scanning that was on before the view was recreated is started again on this camera.
        if (isScanning) {
            camera.startScanning()
        }
        binding.showQueueButton.visibility = if (queueButtonVisibility) View.VISIBLE else View.GONE

        // Bound to viewLifecycleOwner, so the observers end with the view and each new view gets
        // the current values at once.
        sharedViewModel.topText.observe(viewLifecycleOwner) { binding.instructionsTextView.text = it }
        sharedViewModel.bottomText.observe(viewLifecycleOwner) { binding.filteredTextView.text = it }
        sharedViewModel.filterButtonVisibility.observe(viewLifecycleOwner) { binding.filterButton.visibility = it }
        // The badge is hidden at 0: two filters show "2", none show nothing.
        sharedViewModel.numFiltersActive.observe(viewLifecycleOwner) {
            binding.numFiltersTextView.text = it.toString()
            binding.numFiltersTextView.visibility = if (it > 0) View.VISIBLE else View.GONE
        }
        // The queue count is asked for once here; later changes come through
        // updateQueueCountIndicator.
        updateQueueCountIndicator(listener?.getNumberOfQueuedSearchResults() ?: 0)
        listener?.shouldUpdateTopText()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // With the camera reference cleared, startScanning and stopScanning only change isScanning
        // until the next view exists.
        takePictureFragment = null
        binding = null
    }

    /**
     * Repeated calls do nothing; the camera hears only of a change, and only when it exists.
     */
    fun startScanning() {
        if (!isScanning) {
            isScanning = true
            takePictureFragment?.startScanning()
        }
    }

    fun stopScanning() {
        if (isScanning) {
            isScanning = false
            takePictureFragment?.stopScanning()
        }
    }

    /**
     * Without a view the count is dropped; onViewCreated asks the listener for it again.
     */
    fun updateQueueCountIndicator(count: Int) {
        val textView = binding?.numQueueTextView ?: return
        textView.text = count.toString()
        textView.visibility = if (count > 0) View.VISIBLE else View.GONE
    }

    fun setCameraButtonsVisible(visible: Boolean) {
        if (visible) takePictureFragment?.showButtons() else takePictureFragment?.hideButtons()
    }

    fun setRetryImageButtonVisibility(visible: Boolean) {
        binding?.retryImageButton?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun stopAnimation() {
        isAnimating = false
        binding?.scanAnimationView?.visibility = View.GONE
    }

    fun hideNonUiBlockingLoading() {
        binding?.nonBlockingLoadingLayout?.visibility = View.GONE
    }

    companion object {
        private const val FRAGMENT_TAG_CAMERA = "FRAGMENT_TAG_CAMERA"

        /**
         * Copies the picked picture to path, replacing what was there.
         */
        @JvmStatic
        fun savefile(context: Context, uri: Uri, path: String) {
            // When the resolver gives no stream, nothing is copied and the file stays as it was;
            // use closes both streams.
            context.contentResolver.openInputStream(uri)?.use { input ->
                FileOutputStream(File(path)).use { output -> input.copyTo(output) }
            }
        }

        /**
         * Reads the picture scaled down by a power of two so that it stays at least targetWidth
         * wide; an IOException when the file holds no picture.
         */
        @JvmStatic
        fun decodeSampledBitmapFromResource(file: File, targetWidth: Int): Bitmap {
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(file.absolutePath, bounds)
            var sampleSize = 1
            // Example: outWidth 4000 and targetWidth 900 give 4000/2=2000 and 4000/4=1000, both at
            // least 900, then 4000/8=500, so sampleSize ends at 4 and the width decodes near 1000.
            // A failed bounds pass leaves outWidth at -1, so sampleSize stays 1.
            while (bounds.outWidth / (sampleSize * 2) >= targetWidth) {
                sampleSize *= 2
            }
            // Decodes each side at 1/sampleSize; a null result becomes the IOException.
            return BitmapFactory.decodeFile(file.absolutePath, BitmapFactory.Options().apply { inSampleSize = sampleSize })
                ?: throw IOException("No picture in " + file)
        }

        /**
         * Sends the picture with the query to the image search address and waits for the answer.
         */
        @JvmStatic
        fun uploadWebpCoverSynchronously(
            context: Context?,
            appConstants: AppConstants,
            prefs: Prefs,
            imageData: ByteArray,
            queryString: String,
            searchUrlString: String
        ): CLZResponse {
            // runBlocking holds the calling thread until mangledQuery returns, so the caller waits
            // for the whole upload; a null context throws at the !!. The bytes go out labelled
            // image/webp, as part image with file name cover.webp.
            return runBlocking {
                QueryExecutor.mangledQuery(
                    context!!, appConstants.connectUtilAppName, prefs, searchUrlString, queryString,
                    CLZResponse.DefaultParser(), QueryExecutor.ImageUpload(imageData, "image/webp", "image", "cover.webp")
                )
            }
        }
    }
}
