/*
 * Opens the first camera that reports backward-compatible capability (back-facing entries before
 * front-facing), shows its preview in a TextureView, and hands each YUV frame from an ImageReader
 * to decoders supplied by the subclass. onViewCreated installs a surface listener. When the
 * texture becomes available, the listener picks a preview size and, if startScanning has already
 * set shouldInitialize, posts initializeCamera. startScanning does the same if the surface already
 * exists. The initializeCamera coroutine opens the device, picks a frame size, builds the reader,
 * creates a session and starts a repeating request aimed at both surfaces. Device and session
 * callbacks run on cameraThread, frames arrive on imageReaderThread, and layout changes recompute
 * the preview matrix.
 */
package com.renvinia.android.camera2

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.CaptureFailure
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult
import android.hardware.camera2.TotalCaptureResult
import android.hardware.camera2.params.MeteringRectangle
import android.media.Image
import android.media.ImageReader
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.util.Log
import android.util.Size
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout

import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope

import com.renvinia.R

import java.io.Closeable
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlin.math.abs
import kotlin.math.max

/**
 * The class reads windowManager.defaultDisplay and uses the no-argument Handler constructor, both
 * deprecated platform APIs.
 */
@Suppress("DEPRECATION")
abstract class CameraFragment : Fragment() {

    /**
     * Assigned in onViewCreated, so reading it before then throws; configureTransform sets its
     * transform.
     */
    lateinit var autoFitSurfaceView: TextureView
    /**
     * Surface wrapping the view finder's texture, created once in onSurfaceTextureAvailable and
     * set to null when the texture is destroyed; startScanning and initializeCamera go ahead only
     * while it is non-null.
     */
    var autoFitSurfaceViewSurface: Surface? = null
    /**
     * Assigned only in initializeCamera once outputFrameSize is known; every later read comes
     * after that check.
     */
    private lateinit var previewImageReader: ImageReader
    lateinit var rootFrameLayout: FrameLayout

    /**
     * Preview request builder shared by initializeCamera and setFocusArea; setFocusArea checks
     * isInitialized before touching it.
     */
    private lateinit var viewFinderSurfaceCaptureRequest: CaptureRequest.Builder
    /**
     * Non-null from a successful open until onStop, stopScanning or a disconnect or error callback
     * closes the device and clears it.
     */
    private var camera: CameraDevice? = null
    /**
     * Set before initializeCamera is posted and cleared when its coroutine completes, so a second
     * start request made in between is ignored.
     */
    private var isInitializingCamera = false
    /**
     * Scanning intent: startScanning sets it and stopScanning clears it. initializeCamera checks
     * it again after the device opens.
     */
    private var shouldInitialize = false
    private lateinit var session: CameraCaptureSession
    /**
     * Snapshot from getDecoders, read on imageReaderThread for every frame. It is empty until
     * attachDecoders runs and again after detachDecoders.
     */
    private var decoders: List<Decoder> = emptyList()
    /**
     * Chosen from the SurfaceTexture output sizes in onSurfaceTextureAvailable. It sets the
     * texture buffer size, the transform and the aspect ratio that the frame size must match.
     */
    var previewStreamSize: Size? = null
    /**
     * Size of the YUV frames given to decoders; convertOutputRectToViewRect also scales from it.
     */
    var outputFrameSize: Size? = null
    /**
     * Preferred sizes in priority order: the first entry that exactly matches a supported size is
     * used for both the preview and the output.
     */
    var targetSizes: List<Size>? = null
    /**
     * Target frame area for the fallback size search. For example, 640x480 has an area of 307,200,
     * which gives an error of 107,200.
     */
    var targetPixels = 200_000

    /**
     * The last matrix applied to the view finder, kept so callers can map between buffer and view
     * coordinates.
     */
    var previewToSurfaceViewMatrix = Matrix()

    /**
     * Counts reader callbacks; its parity sets the order in which decoders are tried.
     */
    private var frameCounter = 0

    /** Detects, characterizes, and connects to a CameraDevice (used for all camera operations) */
    private val cameraManager: CameraManager by lazy {
        // Uses the application context, so the service does not hold the fragment's activity.
        requireContext().applicationContext.getSystemService(Context.CAMERA_SERVICE) as CameraManager
    }

    /** ID of the first compatible camera, back-facing cameras listed first */
    private val preferredCameraId: String? by lazy {
        // enumerateCameras can list several format entries for one camera; only the cameraId of
        // the first entry is used. If no camera qualifies this is null, and camera setup, focus
        // and size selection return early.
        enumerateCameras(cameraManager).firstOrNull()?.cameraId
    }

    /** [CameraCharacteristics] corresponding to the provided Camera ID */
    private val characteristics: CameraCharacteristics? by lazy {
        // Resolved lazily once; null when there is no preferred camera id.
        preferredCameraId?.let { cameraManager.getCameraCharacteristics(it) }
    }

    /** [HandlerThread] where all camera operations run */
    private val cameraThread = HandlerThread("CameraThread").apply { start() }

    /** [Handler] corresponding to [cameraThread] */
    private val cameraHandler = Handler(cameraThread.looper)

    /** [HandlerThread] where all imagereader operations run */
    private val imageReaderThread = HandlerThread("imageReaderThread").apply { start() }

    /** [Handler] corresponding to [imageReaderThread] */
    private val imageReaderHandler = Handler(imageReaderThread.looper)

    /**
     * Kept by the device state callbacks. initializeCamera checks it before creating the session
     * and the request, so setup stops if the device disconnects or fails partway through.
     */
    private var cameraIsOpen = false

    /**
     * Creates a [CameraCaptureSession] and returns the configured session (as the result of the
     * suspend coroutine)
     */
    private suspend fun createCaptureSession(
            device: CameraDevice,
            targets: List<Surface>,
            handler: Handler? = null
    ): CameraCaptureSession = suspendCoroutine { cont ->

        // Create a capture session using the predefined targets; this also involves defining the
        // session state callback to be notified of when the session is ready
        device.createCaptureSession(targets, object : CameraCaptureSession.StateCallback() {

            // On success the continuation resumes on the handler thread with the configured
            // session. On failure it throws to the caller.
            override fun onConfigured(session: CameraCaptureSession) =
                    cont.resume(session)

            // The suspended caller resumes with this exception; initializeCamera catches it,
            // closes the device and clears camera.
            override fun onConfigureFailed(session: CameraCaptureSession) {
                val exc = RuntimeException("Camera ${device.id} session configuration failed")
                Log.e(TAG, exc.message, exc)
                cont.resumeWithException(exc)
            }
        }, handler)
    }

    /**
     * Subclasses supply the frame consumers; the list is read through attachDecoders in
     * onViewCreated.
     */
    abstract fun getDecoders(): List<Decoder>

    /**
     * Returning true means the decoder has taken the image and must close it. Returning false
     * passes the same image to the next decoder, and if no decoder takes it the reader callback
     * closes it.
     */
    fun interface Decoder {
        // rotationCompensation is in degrees, 0, 90, 180, 270
        fun onImageAvailable(image: Image, rotationCompensation: Int): Boolean
    }

    /**
     * Maps the preview buffer onto the view finder by centering the buffer rect, mapping the view
     * to it, then scaling about the center and, in landscape or upside-down rotations, rotating.
     */
    private fun configureTransform(autoFitSurfaceView: TextureView, viewFinderWidth: Float, viewFinderHeight: Float) {
        // Without a chosen preview size there is nothing to map.
        val previewStreamSize = previewStreamSize ?: return

        // The display is null while the view is detached, so no transform is set then.
        val display = autoFitSurfaceView.display ?: return

        val rotation = display.rotation

        val matrix = Matrix()

        // Compute the center of the view finder
        val centerX = viewFinderWidth / 2f
        val centerY = viewFinderHeight / 2f

        val viewRect = RectF(0f, 0f, viewFinderWidth, viewFinderHeight)
        // Width and height are swapped: a 1920x1080 stream becomes a 1080-wide, 1920-tall rect
        // before the aspect ratios are compared.
        val bufferRect = RectF(0f, 0f, previewStreamSize.height.toFloat(), previewStreamSize.width.toFloat())

        val viewFinderAspectRatio = viewFinderWidth / viewFinderHeight
        val bufferAspectRatio = bufferRect.width() / bufferRect.height()

        // Wider view than buffer uses the larger ratio, so the preview fills the view and crops.
        // Example: a 1200x1920 view (ratio 0.625) and a 1920x1080 stream (buffer ratio 0.5625)
        // give max(1920/1920, 1200/1080) ≈ 1.11. A narrower view uses the smaller ratio.
        if (rotation == Surface.ROTATION_0) {
            bufferRect.offset(
                    centerX - bufferRect.centerX(),
                    centerY - bufferRect.centerY()
            )
            matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL)

            // Scale factor required to fit the preview to the TextureView size
            val scale = if (viewFinderAspectRatio > bufferAspectRatio) {
                Math.max(
                        viewFinderHeight / previewStreamSize.width,
                        viewFinderWidth / previewStreamSize.height
                )
            } else {
                Math.min(
                        viewFinderHeight / previewStreamSize.width,
                        viewFinderWidth / previewStreamSize.height
                )
            }
            matrix.postScale(scale, scale, centerX, centerY)

        } else if (Surface.ROTATION_90 == rotation || Surface.ROTATION_270 == rotation) {
            bufferRect.offset(
                    centerX - bufferRect.centerX(),
                    centerY - bufferRect.centerY()
            )
            matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL)

            // Scale factor required to fit the preview to the TextureView size
            val scale = viewFinderWidth / previewStreamSize.width
            matrix.postScale(scale, scale, centerX, centerY)
            // 90*(rotation-2) turns ROTATION_90 (value 1) into -90 degrees and ROTATION_270 (value
            // 3) into +90 degrees.
            matrix.postRotate(90f * (rotation - 2), centerX, centerY)
        } else if (Surface.ROTATION_180 == rotation) {
            // Upside-down portrait uses the fill scale of the ROTATION_0 case and then turns the
            // image by 180 degrees.
            bufferRect.offset(
                    centerX - bufferRect.centerX(),
                    centerY - bufferRect.centerY()
            )
            matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL)

            // Scale factor required to fit the preview to the TextureView size
            val scale = Math.max(
                    viewFinderHeight / previewStreamSize.width,
                    viewFinderWidth / previewStreamSize.height
            )
            matrix.postScale(scale, scale, centerX, centerY)
            matrix.postRotate(180f, centerX, centerY)
        }

        // Kept for callers even when no rotation branch matched, in which case it is the identity
        // matrix.
        previewToSurfaceViewMatrix = matrix

        // Applied to the fragment's own view finder; the only caller passes this same view.
        this.autoFitSurfaceView.setTransform(matrix)
    }

    /**
     * Runs an autofocus trigger on a 300x300 metering area at the center of the sensor's active
     * array. It needs both the session and the builder, and skips while an earlier trigger is
     * still pending. Example: a 4000x3000 array gives a rect at (1850, 1350) of size 300x300,
     * clamped at 0 on small arrays.
     */
    private fun setFocusArea() {
        if (!::viewFinderSurfaceCaptureRequest.isInitialized || !::session.isInitialized) {
            return
        }
        val preferredCameraId = preferredCameraId ?: return
        if (mManualFocusEngaged) {
            return
        }

        val camera = camera ?: return

        val characteristics = characteristics ?: return
        val rect = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE) ?: return

        val halfTouchWidth = 150
        val halfTouchHeight = 150
        val centerHorizontal = rect.width() / 2
        val centerVertical = rect.height() / 2

        val focusRect = MeteringRectangle(
                max(centerHorizontal - halfTouchWidth, 0),
                max(centerVertical - halfTouchHeight, 0),
                halfTouchWidth * 2,
                halfTouchHeight * 2,
                MeteringRectangle.METERING_WEIGHT_MAX - 1
        )

        // Each completion or failure clears the pending flag. Only the tagged capture restarts the
        // repeating preview.
        val captureCallback = object : CameraCaptureSession.CaptureCallback() {
            override fun onCaptureCompleted(session: CameraCaptureSession, request: CaptureRequest, result: TotalCaptureResult) {
                super.onCaptureCompleted(session, request, result)
                mManualFocusEngaged = false

                // The first capture is built before the tag is set, so only the second one matches
                // FOCUS_TAG.
                if (request.tag == FOCUS_TAG) {
                    //the focus trigger is complete -
                    //resume repeating (preview surface will get frames), clear AF trigger
                    viewFinderSurfaceCaptureRequest.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_IDLE)
                    viewFinderSurfaceCaptureRequest.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_CANCEL)
                    viewFinderSurfaceCaptureRequest.set(CaptureRequest.CONTROL_AF_TRIGGER, null)
                    try {
                        // The restarted preview reuses the builder, so the AF regions and AF mode
                        // set below stay in effect.
                        session.setRepeatingRequest(viewFinderSurfaceCaptureRequest.build(), null, cameraHandler)
                    } catch (e: CameraAccessException) {
                    }
                }
            }

            override fun onCaptureFailed(session: CameraCaptureSession, request: CaptureRequest, failure: CaptureFailure) {
                super.onCaptureFailed(session, request, failure)
                mManualFocusEngaged = false
            }
        }

        //first stop the existing repeating request
        session.stopRepeating()
        //reset any existing AF trigger, then start a new one
        viewFinderSurfaceCaptureRequest.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_IDLE)
        viewFinderSurfaceCaptureRequest.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_START)

        //then we ask for a single request (not repeating!)
        session.capture(viewFinderSurfaceCaptureRequest.build(), captureCallback, cameraHandler)

        // AE regions are added only when the device reports at least one AE metering region.
        if (isMeteringAreaAESupported()) {
            viewFinderSurfaceCaptureRequest.set(CaptureRequest.CONTROL_AE_REGIONS, arrayOf(focusRect))
        }

        // AF regions and AUTO mode are added only when at least one AF region is supported.
        if (isMeteringAreaAFSupported()) {
            viewFinderSurfaceCaptureRequest.set(CaptureRequest.CONTROL_AF_REGIONS, arrayOf(focusRect))
            viewFinderSurfaceCaptureRequest.set(CaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_AUTO)
        }
        // Tags the builder, so every request built from it afterwards carries FOCUS_TAG as well.
        viewFinderSurfaceCaptureRequest.setTag(FOCUS_TAG) //we'll capture this later for resuming the preview

        //then we ask for a single request (not repeating!)
        session.capture(viewFinderSurfaceCaptureRequest.build(), captureCallback, cameraHandler)

        // Set after both captures are queued; their callbacks run on cameraHandler and may reset
        // it.
        mManualFocusEngaged = true
    }

    /**
     * True from queuing a focus trigger until a capture result or failure arrives; while true,
     * setFocusArea does nothing.
     */
    private var mManualFocusEngaged = false
    var isManualFocusEnabled = false

    /**
     * True only when characteristics exist and CONTROL_MAX_REGIONS_AE is at least 1; a missing key
     * counts as 0.
     */
    private fun isMeteringAreaAESupported(): Boolean {
        characteristics ?: return false
        val value = characteristics?.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE) ?: 0
        return value >= 1
    }

    /**
     * Same check as the AE version, using CONTROL_MAX_REGIONS_AF.
     */
    private fun isMeteringAreaAFSupported(): Boolean {
        characteristics ?: return false
        val value = characteristics?.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF) ?: 0
        return value >= 1
    }

    /**
     * Detects [CameraDevice] and opens the camera (using the ID provided).
     **/
    @SuppressLint("MissingPermission")
    private suspend fun openCamera(
            manager: CameraManager,
            cameraId: String,
            handler: Handler? = null
    ): CameraDevice? = suspendCancellableCoroutine { cont ->

        // Open the selected camera
        manager.openCamera(cameraId, object : CameraDevice.StateCallback() {

            // Resumes the suspended openCamera call with the device; any later callbacks on this
            // device only update flags and close it.
            override fun onOpened(device: CameraDevice) {
                cameraIsOpen = true
                cont.resume(device)
            }

            // A disconnect closes the device; an open that is still pending resumes with no
            // device.
            override fun onDisconnected(device: CameraDevice) {
                cameraIsOpen = false
                Log.w(TAG, "Camera $cameraId has been disconnected")
                device.close()
                if (camera == device) camera = null
                if (cont.isActive) cont.resume(null)
            }

            // Fires after any close, including those from onStop and stopScanning, so cameraIsOpen
            // follows the real device state.
            override fun onClosed(device: CameraDevice) {
                super.onClosed(device)
                cameraIsOpen = false
            }

            // Marks the camera closed, closes the device and clears the field if it is the current
            // one. The caller gets the exception only while still waiting for the open; after that
            // the error is only logged.
            override fun onError(device: CameraDevice, error: Int) {
                cameraIsOpen = false
                // Turns the error code into readable text for the log and exception message;
                // unlisted codes read "Unknown".
                val msg = when (error) {
                    CameraDevice.StateCallback.ERROR_CAMERA_DEVICE -> "Fatal (device)"
                    CameraDevice.StateCallback.ERROR_CAMERA_DISABLED -> "Device policy"
                    CameraDevice.StateCallback.ERROR_CAMERA_IN_USE -> "Camera in use"
                    CameraDevice.StateCallback.ERROR_CAMERA_SERVICE -> "Fatal (service)"
                    CameraDevice.StateCallback.ERROR_MAX_CAMERAS_IN_USE -> "Maximum cameras in use"
                    else -> "Unknown"
                }
                val exc = RuntimeException("Camera $cameraId error: ($error) $msg")
                Log.e(TAG, exc.message, exc)
                device.close()
                if (camera == device) camera = null
                if (cont.isActive) cont.resumeWithException(exc)
            }
        }, handler)
    }

    /**
     * Re-reads the subclass list; detachDecoders empties it, after which every frame is closed
     * without being decoded.
     */
    fun attachDecoders() {
        decoders = getDecoders()
    }

    /**
     * Recomputes the transform only when the root view's bounds actually change.
     */
    private val onLayoutChangeListener = View.OnLayoutChangeListener { _, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
        if ((left != oldLeft) || (top != oldTop) || (right != oldRight) || (bottom != oldBottom)) {
            updateSurfaceViewSize()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * The layout must contain the rootFrameLayout and view_finder ids; onViewCreated looks them up
     * with !!.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_camera, container, false)
    }

    /**
     * Both looper threads stop here; handlers bound to them no longer run queued work after this.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Quit the camera threads
        cameraThread.quitSafely()
        imageReaderThread.quitSafely()
    }

    /**
     * Undoes the keep-screen-on flag and the layout listener that onViewCreated added.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Allow the screen to turn off again
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        view?.removeOnLayoutChangeListener(onLayoutChangeListener)
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Applies the stored preview size to the texture buffer and the transform at once, then again
     * after the current main-thread message, when the view may have been laid out. The Handler()
     * here binds to the main looper because onResume runs there.
     */
    override fun onResume() {
        super.onResume()

        val previewStreamSize = previewStreamSize
        if (previewStreamSize != null) {
            autoFitSurfaceView.surfaceTexture?.setDefaultBufferSize(previewStreamSize.width, previewStreamSize.height)
        }
        updateSurfaceViewSize()
        Handler().post {
            if (previewStreamSize != null) {
                autoFitSurfaceView.surfaceTexture?.setDefaultBufferSize(previewStreamSize.width, previewStreamSize.height)
            }
            updateSurfaceViewSize()
        }
    }

    /**
     * Closes the device when the fragment stops; shouldInitialize keeps its value.
     */
    override fun onStop() {
        super.onStop()
        try {
            camera?.close()
        } catch (exc: Throwable) {
            Log.e(TAG, "Error closing camera", exc)
        }

        camera = null
    }

    /**
     * Wires the view: decoders, view references, the layout listener, the surface listener that
     * triggers camera start, and the keep-screen-on flag.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        attachDecoders()

        // Both lookups throw if the inflated layout lacks these ids.
        rootFrameLayout = view.findViewById(R.id.rootFrameLayout)!!
        autoFitSurfaceView = view.findViewById(R.id.view_finder)!!

        view.addOnLayoutChangeListener(onLayoutChangeListener)

        autoFitSurfaceView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            // onSurfaceTextureUpdated is needed to get an accurate size for the view.
            private var didInitialUpdate = false

            // Picks previewStreamSize as the first targetSizes entry that exactly matches a
            // SurfaceTexture output size, otherwise the device's first listed size. Example:
            // targets [1280x720, 1920x1080] on a device without 1280x720 give 1920x1080.
            override fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
                val preferredCameraId = preferredCameraId ?: return
                val cameraCharacteristics = cameraManager.getCameraCharacteristics(preferredCameraId)
                // Throws if the camera has no stream configuration map.
                val streamConfigurationMap = cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)!!

                val outputSizes = streamConfigurationMap.getOutputSizes(SurfaceTexture::class.java)
                if (targetSizes != null) {
                    for (targetSize in targetSizes!!) {
                        // Each miss writes null, so only an exact hit survives the loop; break
                        // keeps the earliest hit.
                        previewStreamSize = outputSizes.firstOrNull { it.width == targetSize.width && it.height == targetSize.height }
                        if (previewStreamSize != null) {
                            break
                        }
                    }
                }
                // Fallback when targetSizes is null or nothing matched: the first size the device
                // lists.
                if (previewStreamSize == null) {
                    previewStreamSize = streamConfigurationMap.getOutputSizes(SurfaceTexture::class.java)[0]
                }

                surfaceTexture.setDefaultBufferSize(previewStreamSize!!.width, previewStreamSize!!.height)

                // A Surface is created only for the first texture, or for a new one after
                // onSurfaceTextureDestroyed has set this to null.
                if (autoFitSurfaceViewSurface == null) {
                    autoFitSurfaceViewSurface = Surface(surfaceTexture)

                    // Posted so the view has its size before the transform is computed. The camera
                    // starts only if startScanning asked for it, no device is open, no start is
                    // pending and CAMERA permission is granted; permission is never requested
                    // here.
                    view.post {
                        updateSurfaceViewSize()

                        if (shouldInitialize) {
                            if (camera == null && !isInitializingCamera) {
                                if (ActivityCompat.checkSelfPermission(requireContext(), android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                                    isInitializingCamera = true
                                    autoFitSurfaceView.post {
                                        initializeCamera()
                                    }
                                }
                            }
                        }
                    }
                }
                // Cleared so the next frame update triggers one more size recalculation.
                didInitialUpdate = false
            }

            // Keeps the texture buffer at the stream size whenever the view is resized.
            override fun onSurfaceTextureSizeChanged(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
                val previewStreamSize = previewStreamSize ?: return
                surfaceTexture.setDefaultBufferSize(previewStreamSize.width, previewStreamSize.height)
            }

            // Returning true tells TextureView to release the SurfaceTexture itself.
            override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture): Boolean {
                autoFitSurfaceViewSurface = null
                return true
            }

            // Only the first frame after the texture becomes available posts a size update; later
            // frames do nothing.
            override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture) {
                if (!didInitialUpdate) {
                    didInitialUpdate = true
                    autoFitSurfaceView.post {
                        updateSurfaceViewSize()
                    }
                }
            }
        }

        // Makes the view finder clickable; the click itself does nothing.
        autoFitSurfaceView.setOnClickListener { }

        // Keeps the screen on while the view exists; onDestroyView clears it.
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * Maps a rect in output-frame pixels to view pixels using one uniform scale based on width and
     * a vertical centering offset. Returns null when detached or before a frame size is chosen.
     */
    fun convertOutputRectToViewRect(rect: RectF): RectF? {
        val activity = activity ?: return null
        val outputFrameSize = outputFrameSize ?: return null

        val display = activity.windowManager.defaultDisplay
        val rotation = display.rotation
        // Portrait swaps frame axes. Example: a 640x480 frame in a 1080x1920 view gives a scale of
        // 1080/480 = 2.25 and an offset of (640*2.25 - 1920)/2 = -240, so top 100 maps to 225 +
        // 240 = 465.
        if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) { // portrait
            val xScale = autoFitSurfaceView.width.toFloat() / outputFrameSize.height
            val yScale = xScale

            val x = rect.left * xScale
            val y = rect.top * yScale - (outputFrameSize.width * yScale - autoFitSurfaceView.height) / 2.0f
            val width = rect.width() * xScale
            val height = rect.height() * yScale

            return RectF(x, y, x + width, y + height)
        } else {
            val xScale = autoFitSurfaceView.width.toFloat() / outputFrameSize.width
            val yScale = xScale

            val x = rect.left * xScale
            val y = rect.top * yScale - (outputFrameSize.height * yScale - autoFitSurfaceView.height) / 2.0f
            val width = rect.width() * xScale
            val height = rect.height() * yScale

            return RectF(x, y, x + width, y + height)
        }
    }

    fun requestFocus() {
    }

    /**
     * Records the intent to scan. The camera starts now only if the surface exists, no device is
     * open, no start is pending and permission is granted; otherwise the surface listener starts
     * it later, and without permission nothing starts.
     */
    open fun startScanning() {
        shouldInitialize = true

        if (camera == null) {
            if (autoFitSurfaceViewSurface != null) {
                if (!isInitializingCamera) {
                    if (ActivityCompat.checkSelfPermission(requireContext(), android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        isInitializingCamera = true
                        autoFitSurfaceView.post {
                            initializeCamera()
                        }
                    }
                }
            }
        }
        Log.d("CameraFragment", "startScanning")
    }

    /**
     * Opens the camera and starts the preview session; the creation of the session and handling
     * of capture requests runs in a queue managed by the coroutine system
     */
    private fun initializeCamera(): Job = lifecycleScope.launch(Dispatchers.Main) {
        // Without a qualifying camera the coroutine ends immediately.
        val cameraId = preferredCameraId ?: return@launch
        // Open the selected camera
        try {
            // If openCamera throws, camera stays null and the coroutine returns.
            // isInitializingCamera is reset when the coroutine completes.
            camera = openCamera(cameraManager, cameraId, cameraHandler)
        } catch (e: Exception) {
            // An open failure is only printed; camera stays null and the check below ends setup.
            e.printStackTrace()
        }
        // Opening suspends, so stopScanning or a move below STARTED may have happened meanwhile;
        // the new device is then closed at once.
        if (!shouldInitialize || !lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            camera?.close()
            camera = null
        }
        val device = camera ?: return@launch

        val characteristics = characteristics

        // Characteristics must be non-null here; otherwise !! throws and the coroutine ends with
        // that exception.
        val map = characteristics?.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)!!
        // Frame sizes come from the YUV_420_888 list, which is separate from the preview's
        // SurfaceTexture list.
        val previewStreamSizes = map.getOutputSizes(ImageFormat.YUV_420_888)

        // Same exact-match rule as the preview: the first target size that the YUV list contains.
        if (targetSizes != null) {
            for (targetSize in targetSizes!!) {
                outputFrameSize = previewStreamSizes.firstOrNull { it.width == targetSize.width && it.height == targetSize.height }
                if (outputFrameSize != null) {
                    break
                }
            }
        }

        // Fallback: among YUV sizes within 0.01 of the preview's aspect ratio (1.0 without a
        // preview size), take the one whose area is closest to targetPixels. Example: a 1920x1080
        // preview and targetPixels 200,000 prefer 640x360 (error 30,400) over 960x540 (error
        // 318,400). Ties keep the earlier size, and no match leaves null.
        if (outputFrameSize == null) {
            val aspectRatio = if (previewStreamSize != null) (previewStreamSize!!.width.toFloat() / previewStreamSize!!.height) else 1.0f

            var bestSizeForAspectRatio: Size? = null
            var bestError = Int.MAX_VALUE

            for (previewSize in previewStreamSizes) {
                val currentSize = previewSize.width * previewSize.height
                val error = abs(targetPixels - currentSize)
                val deltaAspectRatio = abs(aspectRatio - previewSize.width.toFloat() / previewSize.height)
                if (deltaAspectRatio < 0.01) {
                    if (error < bestError) {
                        bestSizeForAspectRatio = previewSize
                        bestError = error
                    }
                }
            }
            outputFrameSize = bestSizeForAspectRatio
        }

        if (outputFrameSize != null) {
            // The reader holds at most IMAGE_BUFFER_SIZE images at once, and images kept by
            // decoders count toward that limit.
            previewImageReader = ImageReader.newInstance(outputFrameSize!!.width, outputFrameSize!!.height, ImageFormat.YUV_420_888, IMAGE_BUFFER_SIZE)

            // Runs on imageReaderThread for each new frame.
            previewImageReader.setOnImageAvailableListener({ reader ->
                frameCounter += 1
                // Take the newest image, if one is available
                val image = try {
                    // acquireLatestImage drops older queued frames. It returns null when none is
                    // ready, and an IllegalStateException is treated the same way.
                    reader.acquireLatestImage()
                } catch (e: IllegalStateException) {
                    null
                } ?: return@setOnImageAvailableListener
                var isUsed = false
                // Alternates the order so each decoder gets first pick on every other frame. With
                // [A, B], odd frames try B first and even frames try A first.
                val orderedDecoders = if (frameCounter % 2 == 0) decoders else decoders.reversed()

                for (decoder in orderedDecoders) {
                    if (!isUsed) {
                        // Rotation is recomputed for every image from the current display
                        // rotation, always as a back-facing camera.
                        if (decoder.onImageAvailable(image, getRotationCompensation(cameraManager, cameraId, requireActivity(), false))) {
                            isUsed = true
                        }
                    }
                }
                // Closes images that no decoder took, so the reader's buffers are returned.
                if (!isUsed) {
                    image.close()
                }
            }, imageReaderHandler)
        }

        // Without the view surface, setup stops here and the open device stays assigned to camera.
        if (autoFitSurfaceViewSurface == null) {
            return@launch
        }

        val targets = ArrayList<Surface>()
        if (autoFitSurfaceViewSurface != null) {
            targets.add(autoFitSurfaceViewSurface!!)
        }
        // previewImageReader is lateinit and set only when outputFrameSize was found, so
        // initialization stops here without it.
        if (outputFrameSize == null) {
            return@launch
        }
        targets.add(previewImageReader.surface)

        // cameraIsOpen turns false if the device disconnected or failed during the steps above.
        if (!cameraIsOpen) {
            return@launch
        }

        // Here, we create a CameraCaptureSession for camera preview.
        session = try {
            createCaptureSession(device, targets, cameraHandler)
        } catch (e: Exception) {
            device.close()
            camera = null
            return@launch
        }

        if (autoFitSurfaceViewSurface != null) {
            // Sets up a capture request using our preview surface as a target
            if (cameraIsOpen) {
                // The request targets both surfaces, so every repeating frame goes to the preview
                // and to the reader.
                viewFinderSurfaceCaptureRequest = device.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW).apply {
                    autoFitSurfaceViewSurface?.let { addTarget(it) }
                    addTarget(previewImageReader.surface)
                }
                session.setRepeatingRequest(viewFinderSurfaceCaptureRequest.build(), null, cameraHandler)
                // isInitializingCamera is cleared here on success and again when the coroutine
                // completes, including after the early returns above.
                isInitializingCamera = false
            }
        }
    }.also { it.invokeOnCompletion { isInitializingCamera = false } }

    /**
     * Clears the scanning intent and closes any open device. An initializeCamera still opening
     * sees the cleared flag afterwards and closes what it opened.
     */
    fun stopScanning() {
        shouldInitialize = false
        Log.d("CameraFragment", "stopScanning")

        try {
            camera?.close()
        } catch (exc: Throwable) {
            Log.e(TAG, "Error closing camera", exc)
        }

        camera = null
    }

    fun pauseDecoding() {
    }

    fun resumeDecoding() {
    }

    /**
     * After this, frames reach no decoder and the reader callback closes each one.
     */
    fun detachDecoders() {
        decoders = emptyList()
    }

    /**
     * Does nothing until a frame size exists; otherwise rebuilds the transform from the view
     * finder's current size.
     */
    private fun updateSurfaceViewSize() {
        if (outputFrameSize == null) {
            return
        }
        val viewFinderWidth = autoFitSurfaceView.width.toFloat()
        val viewFinderHeight = autoFitSurfaceView.height.toFloat()

        configureTransform(autoFitSurfaceView, viewFinderWidth, viewFinderHeight)
    }

    companion object {
        private val TAG = "CameraFragment"

        /**
         * Upper bound on images the reader can hold at once.
         */
        private const val IMAGE_BUFFER_SIZE = 3

        /** Maximum time allowed to wait for the result of an image capture */
        private const val IMAGE_CAPTURE_TIMEOUT_MILLIS = 5000L
        /**
         * Marks the tagged focus capture so its completion restarts the preview.
         */
        private val FOCUS_TAG = "FOCUS_TAG"

        /** Helper function used to create a timestamped file */
        private fun createFile(context: Context, extension: String): File {
            // Builds a name from the current time down to milliseconds in the app's files
            // directory; Locale.US keeps the digits ASCII.
            val sdf = SimpleDateFormat("yyyy_MM_dd_HH_mm_ss_SSS", Locale.US)
            return File(context.filesDir, "IMG_${sdf.format(Date())}.${extension}")
        }

        /**
         * Converts Surface rotation constants into degrees.
         */
        private val ORIENTATIONS = SparseIntArray().apply {
            append(Surface.ROTATION_0, 0)
            append(Surface.ROTATION_90, 90)
            append(Surface.ROTATION_180, 180)
            append(Surface.ROTATION_270, 270)
        }

        /**
         * cameraOrientation holds the LENS_FACING value, not degrees; enumerateCameras filters on
         * it.
         */
        data class FormatItem(val title: String, val cameraId: String, val format: Int, val cameraOrientation: Int)

        data class CombinedCaptureResult(
                val image: Image,
                val metadata: CaptureResult,
                val orientation: Int,
                val format: Int
        ) : Closeable {
            /**
             * Closing the result releases its image back to its reader.
             */
            override fun close() = image.close()
        }

        /** Helper function used to convert a lens orientation enum into a human-readable string */
        private fun lensOrientationString(value: Int) = when (value) {
            CameraCharacteristics.LENS_FACING_BACK -> "Back"
            CameraCharacteristics.LENS_FACING_FRONT -> "Front"
            CameraCharacteristics.LENS_FACING_EXTERNAL -> "External"
            else -> "Unknown"
        }

        /** Helper function used to list all compatible cameras and supported pixel formats */
        @SuppressLint("InlinedApi")
        private fun enumerateCameras(manager: CameraManager): List<FormatItem> {
            // Lists one JPEG entry per qualifying camera, plus RAW and DEPTH entries when both the
            // capability and the format are reported.
            val availableCameras: MutableList<FormatItem> = mutableListOf()

            // Get list of all compatible cameras
            val cameraIds = manager.cameraIdList.filter {
                // Keeps only cameras that report BACKWARD_COMPATIBLE; cameras without a
                // capabilities list are excluded.
                val characteristics = manager.getCameraCharacteristics(it)
                val capabilities = characteristics.get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES)
                capabilities?.contains(CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE) ?: false
            }

            // Iterate over the list of cameras and return all the compatible ones
            cameraIds.forEach { id ->
                val characteristics = manager.getCameraCharacteristics(id)
                // Throws if a qualifying camera lacks LENS_FACING.
                val lensFacing = characteristics.get(CameraCharacteristics.LENS_FACING)!!
                val orientation = lensOrientationString(lensFacing)
                val capabilities = characteristics.get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES)!!

                // Query the available formats (JPEG, RAW, or Depth)
                val cameraConfig = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)!!
                val formats = cameraConfig.outputFormats

                // Every qualifying camera gets a JPEG entry without checking its output formats.
                availableCameras.add(FormatItem("$orientation JPEG ($id)", id, ImageFormat.JPEG, lensFacing))

                // All cameras *must* support JPEG output so we don't need to check characteristics
                if (capabilities.contains(CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_RAW)) {
                    if (formats.contains(ImageFormat.RAW_SENSOR)) {
                        availableCameras.add(FormatItem("$orientation RAW ($id)", id, ImageFormat.RAW_SENSOR, lensFacing))
                    }
                }

                if (capabilities.contains(CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_DEPTH_OUTPUT)) {
                    if (formats.contains(ImageFormat.DEPTH_JPEG)) {
                        availableCameras.add(FormatItem("$orientation DEPTH ($id)", id, ImageFormat.DEPTH_JPEG, lensFacing))
                    }
                }
            }

            // Result order is all back-facing entries followed by all front-facing ones; external
            // cameras are dropped. Example: a back camera with RAW yields its JPEG entry, then its
            // RAW entry, ahead of any front entries.
            val backCameras = availableCameras.filter {
                it.cameraOrientation == CameraCharacteristics.LENS_FACING_BACK
            }
            val frontCameras = availableCameras.filter {
                it.cameraOrientation == CameraCharacteristics.LENS_FACING_FRONT
            }
            return backCameras + frontCameras
        }

        /**
         * Degrees to rotate a frame to match the display. Example: sensor orientation 90 with
         * display ROTATION_90 gives (90 - 90 + 360) % 360 = 0 for a back camera; a front camera
         * with the same values gives (90 + 90) % 360 = 180.
         */
        private fun getRotationCompensation(cameraManager: CameraManager, cameraId: String, activity: Activity, isFront: Boolean): Int {
            val deviceRotation = activity.windowManager.defaultDisplay.rotation
            // Looks up the display rotation in ORIENTATIONS; each of the four Surface rotations
            // has an entry.
            val rotationCompensation = ORIENTATIONS.get(deviceRotation)

            val sensorOrientation = cameraManager
                    .getCameraCharacteristics(cameraId)
                    .get(CameraCharacteristics.SENSOR_ORIENTATION)

            return if (isFront) {
                (sensorOrientation!! + rotationCompensation) % 360
            } else {
                (sensorOrientation!! - rotationCompensation + 360) % 360
            }
        }
    }
}
