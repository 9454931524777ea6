/*
 * Shows a live camera preview in a TextureView, takes a single JPEG still when the button is
 * pressed, writes it to saveFilePath and reports the path through Listener. Two events can start
 * the camera: the view's SurfaceTexture becoming available, or startScanning. Either one runs
 * initializeCamera, which opens the first backward-compatible camera, builds a JPEG ImageReader
 * and a capture session with the preview and reader surfaces, then starts a repeating preview
 * request. Pressing the button runs takePhoto, which sends a still request and matches the
 * returned image by sensor timestamp; saveResult then writes its bytes. The camera, session and
 * the cameraIsOpen/isInitializingCamera flags are shared by all of these paths. Camera callbacks
 * run on cameraThread and image callbacks on imageReaderThread.
 */
package com.renvinia.android.add.byimage

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.SurfaceTexture
import android.graphics.drawable.ColorDrawable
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
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageButton
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.renvinia.R
import com.renvinia.android.util.doOnApplyWindowInsetsPadding
import java.io.Closeable
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeoutException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Lifecycle drives the hardware: onStop closes the device, onResume reapplies the preview
 * transform, onDestroyView drops the keep-screen-on flag and layout listener, and onDestroy stops
 * both handler threads.
 */
class TakePictureFragment : Fragment() {

	/**
	 * cameraOpenChanged is launched in lifecycleScope from the camera callbacks, and
	 * didTakePicture is posted to the button's thread with the saved file's absolute path.
	 */
	interface Listener {
		fun cameraOpenChanged(isOpen: Boolean)
		fun pickImageButtonPushed()
		fun didTakePicture(path: String)
	}

	/**
	 * The surface texture listener set in onViewCreated wraps this view's texture into
	 * autoFitSurfaceViewSurface, which every start path requires to be non-null.
	 */
	private lateinit var autoFitSurfaceView: TextureView

	private lateinit var rootFrameLayout: FrameLayout

	private lateinit var bottomBarLayout: ViewGroup
	private lateinit var takePictureButton: ImageButton
	private lateinit var pickImageButton: ImageButton

	/**
	 * animationTask gives this overlay a translucent white background for 50 ms when a still
	 * capture starts.
	 */
	private lateinit var flashOverlay: View

	/**
	 * Suspends until the device callback fires on handler. onOpened resumes with the device;
	 * onDisconnected and onError close it and resume with an exception. Each callback updates
	 * cameraIsOpen and notifies the listener through lifecycleScope.
	 */
	@SuppressLint("MissingPermission")
	private suspend fun openCamera(manager: CameraManager, cameraId: String, handler: Handler? = null): CameraDevice = suspendCancellableCoroutine { continuation ->
		manager.openCamera(cameraId, object : CameraDevice.StateCallback() {
			// Runs after any close, including stopScanning and onStop; it only clears the flag and
			// notifies, because the open has already resumed by then.
			override fun onClosed(device: CameraDevice) {
				super.onClosed(device)
				cameraIsOpen = false
				lifecycleScope.launch {
					listener?.cameraOpenChanged(false)
				}
			}

			override fun onOpened(device: CameraDevice) {
				cameraIsOpen = true
				lifecycleScope.launch {
					listener?.cameraOpenChanged(true)
				}
				continuation.resume(device)
			}

			override fun onDisconnected(device: CameraDevice) {
				cameraIsOpen = false
				Log.w(TAG, "Camera $cameraId has been disconnected")
				device.close()
				// The field is cleared only when it still holds this device, so a newer device
				// stored by a later open is left in place.
				if (camera == device) camera = null
				lifecycleScope.launch {
					listener?.cameraOpenChanged(false)
				}
				// A disconnect can arrive long after onOpened has already resumed the
				// continuation; resuming a second time would throw, so the exception is delivered
				// only while the open is still pending.
				if (continuation.isActive) {
					continuation.resumeWithException(RuntimeException("Camera $cameraId has been disconnected"))
				}
			}

			override fun onError(device: CameraDevice, error: Int) {
				cameraIsOpen = false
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
				lifecycleScope.launch {
					listener?.cameraOpenChanged(false)
				}
				// Same guard as for disconnects: errors after a successful open only close the
				// device and notify.
				if (continuation.isActive) {
					continuation.resumeWithException(exc)
				}
			}
		}, handler)
	}

	/**
	 * The preview request builder, kept so setFocusArea can add trigger and region keys and resend
	 * it. It stays uninitialized until initializeCamera gets past both session checks, and
	 * setFocusArea tests that.
	 */
	private lateinit var viewFinderSurfaceCaptureRequest: CaptureRequest.Builder

	var autoFitSurfaceViewSurface: Surface? = null
	/**
	 * Read by configureTransform and the crop getters; while it is null they return early or
	 * return 0.
	 */
	var previewStreamSize: Size? = null
	/**
	 * The JPEG size chosen in initializeCamera, which is also the ImageReader size.
	 */
	var outputFrameSize: Size? = null

	private lateinit var session: CameraCaptureSession

	/**
	 * Suspends until the session is configured. A failed configuration resumes with a
	 * RuntimeException, which initializeCamera catches. This wait cannot be cancelled.
	 */
	private suspend fun createCaptureSession(
			device: CameraDevice,
			targets: List<Surface>,
			handler: Handler? = null
	): CameraCaptureSession = suspendCoroutine { continuation ->
		device.createCaptureSession(targets, object : CameraCaptureSession.StateCallback() {
			override fun onConfigured(session: CameraCaptureSession) {
				continuation.resume(session)
			}

			override fun onConfigureFailed(session: CameraCaptureSession) {
				continuation.resumeWithException(RuntimeException("Unable to configure capture session"))
			}
		}, handler)
	}

	/**
	 * Set by startScanning and cleared by stopScanning; onSurfaceTextureAvailable checks it so
	 * that a startScanning call made before the surface existed still opens the camera.
	 */
	private var shouldInitialize: Boolean = false
	/**
	 * Callers set this to true before calling initializeCamera, and the job's completion handler
	 * clears it. This blocks a second concurrent open from the surface callback and startScanning.
	 */
	private var isInitializingCamera: Boolean = false
	/**
	 * Mirrors the device callbacks. initializeCamera rechecks it after each suspension because the
	 * device can close while a suspended step is waiting.
	 */
	private var cameraIsOpen: Boolean = false

	/**
	 * Runs on the main thread as one job: open the device, choose the JPEG size and reader, create
	 * the session, then start the preview. Every early return still reaches invokeOnCompletion,
	 * which resets isInitializingCamera so a later start can retry.
	 */
	private fun initializeCamera() = lifecycleScope.launch(Dispatchers.Main) {
		// No backward-compatible camera means nothing to open; the completion handler still clears
		// the flag.
		val cameraId = preferredCameraId ?: return@launch

		// CameraAccessException and runtime errors from the open callbacks are caught here. After
		// either, camera stays null and the null check below ends initialization.
		try {
			camera = openCamera(cameraManager, cameraId, cameraHandler)
		} catch (exc: CameraAccessException) {
			exc.printStackTrace()
		} catch (exc: RuntimeException) {
			Log.e(TAG, "Unable to open camera $cameraId", exc)
		}

		val camera = this@TakePictureFragment.camera ?: return@launch

		// The non-null assertion throws if the camera reports no stream configuration map.
		val map = characteristics?.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)!!
		val sizes = map.getOutputSizes(ImageFormat.JPEG)

		// Preference order is an exact 1920x1080, then an exact 1280x720, otherwise the last size
		// the map lists. For example, a list offering 1280x720 but not 1920x1080 gives 1280x720.
		outputFrameSize = sizes.firstOrNull { it.width == 1920 && it.height == 1080 }
		if (outputFrameSize == null) {
			outputFrameSize = sizes.firstOrNull { it.width == 1280 && it.height == 720 }
		}
		if (outputFrameSize == null) {
			outputFrameSize = sizes.last()
		}

		outputFrameSize?.let {
			// IMAGE_BUFFER_SIZE is 1, so the reader holds at most one image at a time. This is why
			// takePhoto drains the reader before capturing.
			imageReader = ImageReader.newInstance(it.width, it.height, ImageFormat.JPEG, IMAGE_BUFFER_SIZE)
		}

		if (autoFitSurfaceViewSurface == null) return@launch

		val targets = mutableListOf<Surface>()

		autoFitSurfaceViewSurface?.let {
			targets.add(it)
		}

		// Both surfaces must belong to the session; requests may target only surfaces that were
		// configured here.
		targets.add(this@TakePictureFragment.imageReader.surface)

		// The device may already have disconnected or failed after the open resumed; a session is
		// not built on a closed device.
		if (!cameraIsOpen) return@launch

		// On failure the device is closed and the field nulled, which is the camera == null state
		// that startScanning and the surface callback need to try again.
		session = try {
			createCaptureSession(camera, targets, cameraHandler)
		} catch (exc: RuntimeException) {
			Log.e(TAG, "Unable to configure capture session", exc)
			camera.close()
			this@TakePictureFragment.camera = null
			return@launch
		}

		if (!cameraIsOpen) return@launch

		if (autoFitSurfaceViewSurface == null) return@launch

		// The preview request targets only the view surface, so the reader receives frames only
		// from still capture requests.
		val captureRequest = camera.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW).apply {
			autoFitSurfaceViewSurface?.let {
				addTarget(it)
			}
		}

		viewFinderSurfaceCaptureRequest = captureRequest

		// The repeating preview has no capture callback and runs on cameraHandler.
		session.setRepeatingRequest(captureRequest.build(), null, cameraHandler)

		isInitializingCamera = false
	}.also { it.invokeOnCompletion { isInitializingCamera = false } }

	/**
	 * Uses the TextureView's current laid-out size; it is called from the layout change listener
	 * and from onResume.
	 */
	private fun updateSurfaceViewSize() {
		val viewFinderHeightF = autoFitSurfaceView.height.toFloat()
		val viewFinderWidthF = autoFitSurfaceView.width.toFloat()

		configureTransform(autoFitSurfaceView, viewFinderWidthF, viewFinderHeightF)
	}

	/**
	 * The last transform applied to the TextureView; it is replaced on every configureTransform
	 * call that gets past its null checks.
	 */
	var previewToSurfaceViewMatrix = Matrix()

	/**
	 * Maps the view rectangle onto a buffer rectangle whose width and height are swapped from
	 * previewStreamSize, centred on the view, then scales and rotates it by display rotation. In
	 * ROTATION_0 with a 1080x1920 view and a 1920x1080 preview, the buffer rect is 1080x1920. Both
	 * ratios are 0.5625, so the min branch gives scale min(1920/1920, 1080/1080) = 1.
	 */
	private fun configureTransform(autoFitSurfaceView: TextureView, screenWidthF: Float, screenHeightF: Float) {
		val previewStreamSize = this.previewStreamSize ?: return
		val display = autoFitSurfaceView.display ?: return

		val displayRotation = display.rotation

		val matrix = Matrix()

		// Rotate the textureView preview photo to display it correctly
		val viewRect = RectF(0f, 0f, screenWidthF, screenHeightF)
		val topDownBufferRect = RectF(0f, 0f, previewStreamSize.height.toFloat(), previewStreamSize.width.toFloat())
		val centerX = viewRect.centerX()
		val centerY = viewRect.centerY()

		val viewRatio = screenWidthF / screenHeightF
		val previewRatio = topDownBufferRect.width() / topDownBufferRect.height()

		if (Surface.ROTATION_0 == displayRotation) {
			topDownBufferRect.offset(centerX - topDownBufferRect.centerX(), centerY - topDownBufferRect.centerY())
			matrix.setRectToRect(viewRect, topDownBufferRect, Matrix.ScaleToFit.FILL)

			// A view wider than the buffer takes the larger factor, filling the view and cropping;
			// otherwise the smaller one is used.
			val scale = if (viewRatio > previewRatio) {
				max(screenHeightF / previewStreamSize.width, screenWidthF / previewStreamSize.height)
			} else {
				min(screenHeightF / previewStreamSize.width, screenWidthF / previewStreamSize.height)
			}

			matrix.postScale(scale, scale, centerX, centerY)
		} else if (Surface.ROTATION_90 == displayRotation || Surface.ROTATION_270 == displayRotation) {
			topDownBufferRect.offset(centerX - topDownBufferRect.centerX(), centerY - topDownBufferRect.centerY())
			matrix.setRectToRect(viewRect, topDownBufferRect, Matrix.ScaleToFit.FILL)
			// Rotation constants run 0 to 3, so ROTATION_90 (1) rotates by -90 degrees and
			// ROTATION_270 (3) rotates by +90 degrees.
			matrix.postRotate((90 * (displayRotation - 2)).toFloat(), centerX, centerY)
		} else if (Surface.ROTATION_180 == displayRotation) {
			topDownBufferRect.offset(centerX - topDownBufferRect.centerX(), centerY - topDownBufferRect.centerY())
			matrix.setRectToRect(viewRect, topDownBufferRect, Matrix.ScaleToFit.FILL)
			// Upside-down always takes the larger factor before turning the picture 180 degrees.
			val scale = max(screenHeightF / previewStreamSize.width, screenWidthF / previewStreamSize.height)
			matrix.postScale(scale, scale, centerX, centerY)
			matrix.postRotate(180f, centerX, centerY)
		}

		previewToSurfaceViewMatrix = matrix
		autoFitSurfaceView.setTransform(matrix)
	}

	override fun onCreate(savedInstanceState: Bundle?) = super.onCreate(savedInstanceState)

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		return inflater.inflate(com.renvinia.javamobile.android.comics.R.layout.fragment_camera_with_button, container, false)
	}

	fun startScanning() {
		shouldInitialize = true

		if (camera == null && autoFitSurfaceViewSurface != null && !isInitializingCamera) {
			if (ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
				isInitializingCamera = true
				initializeCamera()
			}
		}

		Log.d("CameraFragment", "startScanning")
	}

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

	private var camera: CameraDevice? = null

	val isScanning: Boolean
		get() = cameraIsOpen

	/**
	 * requireContext throws if the first access comes before the fragment is attached; the
	 * application context is used so the manager does not hold the activity.
	 */
	private val cameraManager: CameraManager by lazy {
		val context = requireContext().applicationContext
		context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
	}

	/**
	 * enumerateCameras adds a JPEG item first for every backward-compatible camera, so this is the
	 * first such camera in cameraIdList order. It is computed once per fragment instance.
	 */
	private val preferredCameraId: String? by lazy {

		// Filter cameras based on capabilities we need
		enumerateCameras(cameraManager).firstOrNull()?.cameraId

	}

	/**
	 * Cached with preferredCameraId. It is null only when no camera was found, and the size lookup
	 * and focus code read it.
	 */
	private val characteristics: CameraCharacteristics? by lazy {
		preferredCameraId?.let { cameraId ->
			cameraManager.getCameraCharacteristics(cameraId)
		}
	}

	var listener: Listener? = null

	/**
	 * Created in initializeCamera before session is assigned, so an initialized session implies
	 * this is initialized too; takePhoto relies on that.
	 */
	private lateinit var imageReader: ImageReader

	var isManualFocusEnabled: Boolean = false

	/** [HandlerThread] where all camera operations run */
	private val cameraThread = HandlerThread("CameraThread").apply { start() }

	/** [Handler] corresponding to [cameraThread] */
	private val cameraHandler = Handler(cameraThread.looper)

	/**
	 * quitSafely lets already queued messages run and then stops the loopers. The threads start
	 * when the fragment is constructed and are not restarted.
	 */
	override fun onDestroy() {
		super.onDestroy()

		cameraThread.quitSafely()

		imageReaderThread.quitSafely()
	}

	/**
	 * Must be set before a picture is taken. If it is null, the File constructor throws, the
	 * button handler's catch turns that into a null result, and didTakePicture is not called.
	 */
	var saveFilePath: String? = null

	/**
	 * Undoes the keep-screen-on flag and the layout listener that onViewCreated added.
	 */
	override fun onDestroyView() {
		super.onDestroyView()

		activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

		view?.removeOnLayoutChangeListener(onLayoutChangeListener)
	}

	/** [HandlerThread] where all `ImageReader` operations run */
	private val imageReaderThread = HandlerThread("imageReaderThread").apply { start() }

	/** [Handler] corresponding to [imageReaderThread] */
	val imageReaderHandler = Handler(imageReaderThread.looper)

	var hapticFeedbackEnabled = true

	override fun onPause() {
		super.onPause()
	}

	/**
	 * Suspends until the still capture's image arrives. Resumes with null when there is no
	 * session, no device or the camera has closed, or when building, sending or running the request
	 * fails.
	 * The caller owns the returned result and must close it, which releases the image back to the
	 * reader.
	 */
	private suspend fun takePhoto(): CombinedCaptureResult? = suspendCoroutine { continuation ->
		if (!::session.isInitialized || camera == null || cameraIsOpen.not()) {
			continuation.resume(null)
			return@suspendCoroutine
		}
		// The session field is copied locally before stopping the repeating request; the capture
		// request below is built through the session field's device.
		val localSession = this.session

		try {
			// Failures here are only logged; the still capture is still attempted.
			localSession.stopRepeating()
		} catch (e: CameraAccessException) {
			Log.e(TAG, "Error stopping repeating", e)
		} catch (e: IllegalStateException) {
			Log.e(TAG, "Error stopping repeating", e)
		}

		// Drain images still held by the reader
		while (imageReader.acquireNextImage() != null) {
		}

		// Images are acquired on imageReaderHandler and handed through this queue to the coroutine
		// that waits for the one matching the capture.
		val imageQueue = ArrayBlockingQueue<Image>(IMAGE_BUFFER_SIZE)
		imageReader.setOnImageAvailableListener(ImageReader.OnImageAvailableListener { reader ->
			reader.acquireNextImage()?.let { imageQueue.add(it) }
		}, imageReaderHandler)

		val captureRequest: CaptureRequest.Builder = try {
			// Only the reader surface is targeted, so the still frame goes to the reader and not
			// to the preview.
			this@TakePictureFragment.session.device.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE).apply { addTarget(imageReader.surface) }
		} catch (e: Exception) {
			Log.e(TAG, "Error creating capture request", e)
			// Returning here means no capture is sent and the caller sees null.
			continuation.resume(null)
			return@suspendCoroutine
		}

		val callback = object : CameraCaptureSession.CaptureCallback() {
			override fun onCaptureStarted(session: CameraCaptureSession, request: CaptureRequest, timestamp: Long, frameNumber: Long) {
				super.onCaptureStarted(session, request, timestamp, frameNumber)
				// The flash runs on the view's thread; when the view is gone, no flash is shown.
				view?.post(this@TakePictureFragment.animationTask)
			}

			override fun onCaptureFailed(session: CameraCaptureSession, request: CaptureRequest, failure: CaptureFailure) {
				super.onCaptureFailed(session, request, failure)
				Log.e(TAG, "Capture failed: ${failure.reason}")
				// The listener is detached so later images stop filling this queue before the
				// caller gets null.
				imageReader.setOnImageAvailableListener(null, null)
				continuation.resume(null)
			}

			override fun onCaptureCompleted(session: CameraCaptureSession, request: CaptureRequest, result: TotalCaptureResult) {
				super.onCaptureCompleted(session, request, result)
				// The image carrying this same timestamp is the one produced by this request; any
				// other image taken from the queue is closed.
				val resultTimestamp = result.get(CaptureResult.SENSOR_TIMESTAMP)
				Log.d(TAG, "Capture result received: $resultTimestamp")

				// If no matching image arrives within IMAGE_CAPTURE_TIMEOUT_MILLIS (5000 ms), the
				// runnable fails the continuation with this exception.
				val exc = TimeoutException("Image dequeuing took too long")
				val timeoutRunnable = Runnable { continuation.resumeWithException(exc) }
				imageReaderHandler.postDelayed(timeoutRunnable, IMAGE_CAPTURE_TIMEOUT_MILLIS)

				// Runs in the caller's context, which is the IO dispatcher from the button
				// handler, because take() blocks its thread until an image arrives.
				lifecycleScope.launch(continuation.context) {
					while (true) {
						val image = imageQueue.take()
						if (image.timestamp != resultTimestamp) {
							image.close()
							continue
						}

						imageReaderHandler.removeCallbacks(timeoutRunnable)
						imageReader.setOnImageAvailableListener(null, null)

						// Close any images that are left in the queue
						while (imageQueue.size > 0) {
							// Leftover images are closed so the reader, which holds only one
							// image, can produce more.
							imageQueue.take().close()
						}

						// Orientation is always 0 here, and the format is the reader's JPEG
						// format, which selects the writing branch in saveResult.
						continuation.resume(CombinedCaptureResult(image, result, 0, imageReader.imageFormat))
						break
					}
				}
			}
		}

		try {
			// A request that cannot be sent resumes with null, so the caller's finally logic still
			// runs.
			session.capture(captureRequest.build(), callback, cameraHandler)
		} catch (e: Exception) {
			Log.e(TAG, "Error capturing image", e)
			continuation.resume(null)
		}
	}

	/**
	 * Built once and posted at each capture start: an alpha 150 white background that is removed
	 * after 50 ms.
	 */
	private val animationTask: Runnable by lazy {
		Runnable {
			flashOverlay.background = ColorDrawable(Color.argb(150, 255, 255, 255))
			flashOverlay.postDelayed({
				flashOverlay.background = null
			}, 50)
		}
	}

	/**
	 * Centres a 300x300 metering rectangle on the sensor's active array. With a 4000x3000 array,
	 * halfX is 2000 and halfY is 1500, so the rectangle starts at (1850, 1350). Preview is stopped
	 * and an autofocus trigger capture is sent. Then regions and auto AF mode are added when
	 * supported, and a second tagged capture is sent. mManualFocusEngaged blocks re-entry until a
	 * callback clears it.
	 */
	private fun setFocusArea() {
		if (!::viewFinderSurfaceCaptureRequest.isInitialized || !::session.isInitialized || preferredCameraId == null || mManualFocusEngaged || camera == null) {
			return
		}

		val manager = characteristics ?: return

		val rect = manager.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE) ?: return

		val halfX = rect.width() / 2
		val halfY = rect.height() / 2

		val touchSensorRect = 300
		val sensorRect = touchSensorRect / 2

		// Origins are clamped at zero; the weight is one below the maximum.
		val focusArea = MeteringRectangle(max(halfX - sensorRect, 0), max(halfY - sensorRect, 0), touchSensorRect, touchSensorRect, MeteringRectangle.METERING_WEIGHT_MAX - 1)

		val captureCallback = object : CameraCaptureSession.CaptureCallback() {
			override fun onCaptureCompleted(session: CameraCaptureSession, request: CaptureRequest, result: TotalCaptureResult) {
				super.onCaptureCompleted(session, request, result)
				mManualFocusEngaged = false
				// Only the tagged region request restarts the repeating preview, using the same
				// builder, which keeps the regions it was given.
				if (request.tag == FOCUS_TAG) {
					try {
						// After this, the camera will go back to the normal state of preview.
						viewFinderSurfaceCaptureRequest.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_IDLE)
						viewFinderSurfaceCaptureRequest.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_CANCEL)
						viewFinderSurfaceCaptureRequest.set(CaptureRequest.CONTROL_AF_TRIGGER, null)
						session.setRepeatingRequest(viewFinderSurfaceCaptureRequest.build(), null, cameraHandler)
					} catch (ignored: CameraAccessException) {
					}
				}
			}

			override fun onCaptureFailed(session: CameraCaptureSession, request: CaptureRequest, failure: CaptureFailure) {
				super.onCaptureFailed(session, request, failure)
				mManualFocusEngaged = false
			}
		}

		// Preview is stopped so the trigger and region requests go out on their own.
		session.stopRepeating()

		viewFinderSurfaceCaptureRequest.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_IDLE)
		viewFinderSurfaceCaptureRequest.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_START)
		// This first capture sends AF_TRIGGER_START, the last value written to the trigger key,
		// and has no tag unless an earlier call left one on the builder.
		session.capture(viewFinderSurfaceCaptureRequest.build(), captureCallback, cameraHandler)
		if (isMeteringAreaAESupported()) {
			viewFinderSurfaceCaptureRequest.set(CaptureRequest.CONTROL_AE_REGIONS, arrayOf(focusArea))
		}
		if (isMeteringAreaAFSupported()) {
			viewFinderSurfaceCaptureRequest.set(CaptureRequest.CONTROL_AF_REGIONS, arrayOf(focusArea))
			viewFinderSurfaceCaptureRequest.set(CaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_AUTO)
		}
		viewFinderSurfaceCaptureRequest.setTag(FOCUS_TAG)

		session.capture(viewFinderSurfaceCaptureRequest.build(), captureCallback, cameraHandler)
		mManualFocusEngaged = true
	}

	// returns whether auto focus metering areas are supported
	private fun isMeteringAreaAFSupported(): Boolean {
		// A camera supports autofocus regions only when it reports a maximum region count of one
		// or more.
		val maxRegionsAF = characteristics?.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF)
		return maxRegionsAF != null && maxRegionsAF >= 1
	}

	// returns whether auto exposure metering areas are supported
	private fun isMeteringAreaAESupported(): Boolean {
		val maxRegionsAE = characteristics?.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE)
		return maxRegionsAE != null && maxRegionsAE >= 1
	}

	/**
	 * True from the region request's submission until a callback of either capture completes or
	 * fails.
	 */
	private var mManualFocusEngaged = false

	/**
	 * Reapplies the preview transform only when the root view's bounds change.
	 */
	private val onLayoutChangeListener =
			View.OnLayoutChangeListener { _, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
				val differentSizes = left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom

				// if the layout bounds changed
				if (differentSizes) {
					updateSurfaceViewSize()
				}
			}

	companion object {

		/** Maximum number of images that will be held in the reader's buffer */
		private const val IMAGE_BUFFER_SIZE: Int = 1

		/** Maximum time allowed to wait for the result of an image capture */
		private const val IMAGE_CAPTURE_TIMEOUT_MILLIS: Long = 5000

		/**
		 * The log tag for most messages in this class.
		 */
		internal val TAG = "CameraFragment"
		/**
		 * Marks the focus region request so that its completion callback restarts the preview.
		 */
		private val FOCUS_TAG = "FOCUS_TAG"

		/**
		 * Converts Surface rotation constants to degrees for getRotationCompensation.
		 */
		private val ORIENTATIONS = SparseIntArray().apply {
			append(Surface.ROTATION_0, 0)
			append(Surface.ROTATION_90, 90)
			append(Surface.ROTATION_180, 180)
			append(Surface.ROTATION_270, 270)
		}

		/** Helper data class used to hold capture metadata with their associated image */
		data class CombinedCaptureResult(
				val image: Image,
				val metadata: CaptureResult,
				val orientation: Int,
				val format: Int
		) : Closeable {
			/**
			 * Closing the result closes its image, returning the buffer to the reader.
			 */
			override fun close() = image.close()
		}

		/**
		 * One entry per camera and output format; only the first entry's cameraId is used in this
		 * class.
		 */
		data class FormatItem(val title: String, val cameraId: String, val format: Int)

		/**
		 * The first pass keeps cameras that report the backward-compatible capability. The second
		 * adds a JPEG item for each of them, plus RAW or DEPTH_JPEG items when both the capability
		 * and the output format are present. A back camera "0" with RAW yields "Back JPEG (0)"
		 * then "Back RAW (0)".
		 */
		private fun enumerateCameras(cameraManager: CameraManager): List<FormatItem> {
			val list = mutableListOf<FormatItem>()

			val cameraIds = cameraManager.cameraIdList

			val filteredCameraIds = mutableListOf<String>()
			for (cameraId in cameraIds) {
				val characteristics = cameraManager.getCameraCharacteristics(cameraId)
				val capabilities = characteristics.get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES) ?: continue
				if (capabilities.contains(CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE)) {
					filteredCameraIds.add(cameraId)
				}
			}

			for (cameraId in filteredCameraIds) {
				val characteristics = cameraManager.getCameraCharacteristics(cameraId)
				// The non-null assertion throws if a camera reports no lens facing.
				val orientation = lensOrientationString(characteristics.get(CameraCharacteristics.LENS_FACING)!!)
				val capabilities = characteristics.get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES)!!
				val map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)!!
				val outputFormats = map.outputFormats

				list.add(FormatItem("$orientation JPEG ($cameraId)", cameraId, ImageFormat.JPEG))

				if (capabilities.contains(CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_RAW)) {
					if (outputFormats.contains(ImageFormat.RAW_SENSOR)) {
						list.add(FormatItem("$orientation RAW ($cameraId)", cameraId, ImageFormat.RAW_SENSOR))
					}
				}

				if (capabilities.contains(CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_DEPTH_OUTPUT)) {
					if (outputFormats.contains(ImageFormat.DEPTH_JPEG)) {
						list.add(FormatItem("$orientation DEPTH ($cameraId)", cameraId, ImageFormat.DEPTH_JPEG))
					}
				}
			}

			return list
		}

		/** Rotation of the image relative to the sensor, for the current display rotation */
		internal fun getRotationCompensation(cameraManager: CameraManager, cameraId: String, activity: Activity, isFrontFacing: Boolean): Int {
			val deviceRotation = activity.windowManager.defaultDisplay.rotation
			val rotationCompensation = ORIENTATIONS.get(deviceRotation)
			val sensorOrientation = cameraManager.getCameraCharacteristics(cameraId).get(CameraCharacteristics.SENSOR_ORIENTATION)!!
			// For a sensor orientation of 90 and display ROTATION_90 (90 degrees), a back camera
			// gives (90 - 90 + 360) % 360 = 0 and a front camera gives (90 + 90) % 360 = 180.
			return if (isFrontFacing) {
				(sensorOrientation + rotationCompensation) % 360
			} else {
				(sensorOrientation - rotationCompensation + 360) % 360
			}
		}

		/** Helper function used to convert a lens orientation enum into a human-readable string */
		private fun lensOrientationString(value: Int) = when (value) {
			CameraCharacteristics.LENS_FACING_BACK -> "Back"
			CameraCharacteristics.LENS_FACING_FRONT -> "Front"
			CameraCharacteristics.LENS_FACING_EXTERNAL -> "External"
			else -> "Unknown"
		}
	}

	/**
	 * Closes the device the same way stopScanning does but leaves shouldInitialize as it was;
	 * onClosed then clears cameraIsOpen.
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
	 * The buffer size and transform are applied now and again after a post to the current looper,
	 * once the view has had a chance to lay out.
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
	 * Returns the overlay height as a fraction of the displayed image height. In ROTATION_0 with a
	 * 1080-wide view and a 1920x1080 preview, the image shows 1080 / 1080 * 1920 = 1920 tall, so a
	 * 480 overlay gives 0.25. In landscape, a view wider than the image's ratio divides by the
	 * image height scaled to the view's width; otherwise it divides by the view height.
	 */
	fun getCropPercentageForOverlayHeight(overlayHeight: Float): Float {
		return if (view == null) {
			0f
		} else {
			val previewStreamSize = this.previewStreamSize ?: return 0f

			val activity = activity ?: return 0f

			val rotation = activity.windowManager.defaultDisplay.rotation
			if (rotation == Surface.ROTATION_180) {
				val heightImage = previewStreamSize.height
				val widthImage = previewStreamSize.width

				val heightOverlay = overlayHeight

				val viewHeight = autoFitSurfaceView.width.toFloat() / heightImage * widthImage

				val percentage = heightOverlay / viewHeight

				return percentage
			} else if (rotation == Surface.ROTATION_270 || rotation == Surface.ROTATION_90) {
				val widthImage = previewStreamSize.width.toFloat()
				val heightImage = previewStreamSize.height.toFloat()

				val heightOverlay = overlayHeight

				val viewWidth = autoFitSurfaceView.width.toFloat()
				val viewHeight = autoFitSurfaceView.height.toFloat()

				if (viewWidth / viewHeight > widthImage / heightImage) {
					Log.d("hoi", "view: $viewWidth x $viewHeight")

					val viewImageHeight = viewWidth / widthImage * heightImage
					val percentage = heightOverlay / viewImageHeight

					return percentage
				} else {

					Log.d("hoi", "view: $viewWidth x $viewHeight")

					val percentage = heightOverlay / viewHeight
					return percentage
				}
			} else if (rotation == Surface.ROTATION_0) {
				val heightImage = previewStreamSize.height
				val widthImage = previewStreamSize.width

				val heightOverlay = overlayHeight

				val viewHeight = autoFitSurfaceView.width.toFloat() / heightImage * widthImage

				val percentage = heightOverlay / viewHeight

				return percentage
			} else {
				0f
			}
		}
	}

	/**
	 * Returns 0 before the view exists, because bottomBarLayout is bound in onViewCreated.
	 */
	fun getBottomBarHeight(): Int {
		return if (view == null) 0 else bottomBarLayout.height
	}

	/**
	 * Landscape only: the image is scaled to the view height, and half of any width beyond the
	 * view is cropped per side. A 1600x1080 view with a 1920x1080 preview gives a scaled width of
	 * 1920 and an excess of 160, so 160 / 1920 ≈ 0.083. A wider view yields a negative excess,
	 * clamped to 0.
	 */
	fun getPhotoSideCropPercentage(): Float {
		val view = view ?: return 0f // Fragment has not been created yet?

		val previewStreamSize = this.previewStreamSize ?: return 0f

		val activity = activity ?: return 0f

		val rotation = activity.windowManager.defaultDisplay.rotation
		if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
			val widthImage = previewStreamSize.width
			val heightImage = previewStreamSize.height

			Log.d("hoi", "preview: $widthImage x $heightImage")

			val viewWidth = autoFitSurfaceView.width.toFloat()
			val viewHeight = autoFitSurfaceView.height.toFloat()

			Log.d("hoi", "view: $viewWidth x $viewHeight")

			val scaledImageWidth = viewHeight / heightImage * widthImage

			Log.d("hoi", "scaled preview: $scaledImageWidth x $viewHeight")

			val excess = (scaledImageWidth - viewWidth) / 2f
			val cropOffset = max(excess, 0f)
			val percentageToCrop = cropOffset / scaledImageWidth

			return percentageToCrop
		} else {
			return 0f
		}
	}

	/**
	 * Portrait only: the image is scaled to the view width with its dimensions swapped. A
	 * 1080x1800 view with a 1920x1080 preview gives a scaled height of 1920 and an excess of 60,
	 * so 60 / 1920 = 0.03125.
	 */
	fun getPhotoTopCropPercentage(): Float {
		val view = view ?: return 0f // Fragment has not been created yet?

		val previewStreamSize = this.previewStreamSize ?: return 0f

		val activity = activity ?: return 0f

		val rotation = activity.windowManager.defaultDisplay.rotation
		if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {
			val heightImage = previewStreamSize.height
			val widthImage = previewStreamSize.width

			Log.d("hoi", "preview: $heightImage x $widthImage")

			val viewWidth = autoFitSurfaceView.width.toFloat()
			val viewHeight = autoFitSurfaceView.height.toFloat()

			Log.d("hoi", "view: $viewWidth x $viewHeight")

			val scaledImageHeight = viewWidth / heightImage * widthImage

			Log.d("hoi", "scaled preview: $viewWidth x $scaledImageHeight")

			val excess = (scaledImageHeight - viewHeight) / 2f
			val cropOffset = max(excess, 0f)
			val percentageToCrop = cropOffset / scaledImageHeight

			return percentageToCrop
		} else {
			return 0f
		}
	}

	/**
	 * Binds the lateinit views that the other methods use after a view null check, registers the
	 * layout and surface listeners, keeps the screen on and wires both buttons.
	 */
	@SuppressLint("ClickableViewAccessibility")
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		bottomBarLayout = view.findViewById(com.renvinia.javamobile.android.comics.R.id.bottomBarLayout)

		flashOverlay = view.findViewById(com.renvinia.javamobile.android.comics.R.id.flashOverlay)

		rootFrameLayout = view.findViewById(com.renvinia.javamobile.android.comics.R.id.rootFrameLayout)

		autoFitSurfaceView = view.findViewById(com.renvinia.javamobile.android.comics.R.id.view_finder)

		view.addOnLayoutChangeListener(onLayoutChangeListener)

		autoFitSurfaceView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
			@SuppressLint("MissingPermission")
			override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
				// The wrapped surface is the preview target that initializeCamera requires.
				autoFitSurfaceViewSurface = Surface(surface)
				// This first check starts the camera whenever permission is granted, whether or
				// not startScanning was called. If it starts, isInitializingCamera is then true,
				// and the shouldInitialize block below does nothing.
				if (!isInitializingCamera && camera == null && ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
					isInitializingCamera = true
					initializeCamera()
				}
				if (shouldInitialize) {
					if (!isInitializingCamera && camera == null && autoFitSurfaceViewSurface != null) {
						if (ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
							isInitializingCamera = true
							initializeCamera()
						}
					}
				}
			}

			override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {

			}

			// Returning true lets TextureView release the SurfaceTexture itself.
			override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
				return true
			}

			override fun onSurfaceTextureUpdated(surface: SurfaceTexture) = Unit
		}

		activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

		autoFitSurfaceView.setOnClickListener {
		}

		pickImageButton = view.findViewById(com.renvinia.javamobile.android.comics.R.id.pickImageButton)

		pickImageButton.setOnClickListener {
			listener?.pickImageButtonPushed()
		}

		takePictureButton = view.findViewById(com.renvinia.javamobile.android.comics.R.id.takePictureButton)

		// isTakingPicture and the disabled button block a second capture until the result is
		// posted back.
		takePictureButton.setOnClickListener { clickedView ->
			if (isTakingPicture) return@setOnClickListener

			isTakingPicture = true
			takePictureButton.isEnabled = false
			takePictureButton.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)

			// Runs off the main thread because takePhoto's image wait blocks its thread.
			lifecycleScope.launch(Dispatchers.IO) {
				val file = try {
					// use closes the capture result, and so its image, once saving ends, even if
					// saving throws; any exception becomes a null file.
					takePhoto()?.use { result -> saveResult(result) }
				} catch (exc: Exception) {
					null
				}
				// Posted back to the button's thread, so the flag reset and the listener call
				// happen on the UI thread.
				clickedView.post {
					isTakingPicture = false
					clickedView.isEnabled = true
					if (file != null) {
						listener?.didTakePicture(file.absolutePath)
					}
				}
			}
		}

		bottomBarLayout.doOnApplyWindowInsetsPadding { insetView, insets, initialPadding ->
			val barInsets = insets.getInsets(519)
			// Bottom padding becomes the padding the view started with plus the bottom inset; the
			// other sides are unchanged.
			insetView.setPadding(insetView.paddingLeft, insetView.paddingTop, insetView.paddingRight, initialPadding.bottom + barInsets.bottom)
		}
	}

	/**
	 * Written only from the click handler and the posted completion, both on the UI thread.
	 */
	private var isTakingPicture = false

	/**
	 * Any existing file at saveFilePath is deleted before writing. The call resumes with the file
	 * once the write succeeds, and with the IOException if it fails.
	 */
	private suspend fun saveResult(result: CombinedCaptureResult): File = suspendCoroutine { continuation ->
		when (result.format) {

			// When the format is JPEG or DEPTH,
			// the JPEG data can be written to disk.
			ImageFormat.JPEG, ImageFormat.DEPTH_JPEG -> {
				val file = File(saveFilePath)
				file.delete()
				// A JPEG image carries its compressed bytes in its single plane; remaining() sizes
				// the copy.
				val buffer = result.image.planes[0].buffer
				val bytes = ByteArray(buffer.remaining()).apply { buffer.get(this) }
				try {
					FileOutputStream(file).use {
						it.write(bytes)
					}
					continuation.resume(file)
				} catch (exc: IOException) {
					Log.e(TAG, "Unable to write JPEG image to file", exc)
					continuation.resumeWithException(exc)
				}
			}

			// No other formats are supported
			else -> {
				// The reader is created as JPEG, so only a result built with another format would
				// reach this branch.
				val exc = RuntimeException("Unknown image format: ${result.image.format}")
				Log.e(TAG, exc.message, exc)
				continuation.resumeWithException(exc)
			}
		}
	}

	fun pauseDecoding() {
	}

	fun resumeDecoding() {
	}

	fun requestFocus() {
	}

	/**
	 * Returns early without a view because the buttons are bound in onViewCreated; otherwise it
	 * enables both buttons and tints them white.
	 */
	fun showButtons() {
		if (view == null) return

		takePictureButton.isEnabled = true
		pickImageButton.isEnabled = true

		takePictureButton.imageTintList = ColorStateList.valueOf(Color.WHITE)
		pickImageButton.imageTintList = ColorStateList.valueOf(Color.WHITE)
	}

	/**
	 * Disables both buttons and tints them with the theme's primary text color.
	 */
	fun hideButtons() {
		if (view == null) return

		takePictureButton.isEnabled = false
		pickImageButton.isEnabled = false

		takePictureButton.imageTintList = ColorStateList.valueOf(resources.getColor(R.color.textColorPrimary, context?.theme))
		pickImageButton.imageTintList = ColorStateList.valueOf(resources.getColor(R.color.textColorPrimary, context?.theme))
	}

}
