/*
 * Pairs a completed capture result with its queued image, closes leftover images, derives an EXIF
 * orientation, and resumes the continuation with the combined result, or null if dequeuing fails.
 */
package com.renvinia.android.add.byimage

import android.hardware.camera2.TotalCaptureResult
import android.media.ExifInterface
import android.media.Image
import android.os.Build
import android.util.Log
import java.util.concurrent.ArrayBlockingQueue
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal fun TakePictureFragment.handleCaptureCompleted(imageQueue: ArrayBlockingQueue<Image>, cont: Continuation<TakePictureFragment.Companion.CombinedCaptureResult?>, resultTimestamp: Long?, timeoutRunnable: Runnable, result: TotalCaptureResult) {
	var image: Image
	// Dequeue images until one matches the capture result's timestamp
	while (true) {
		try {
			// take() blocks until the image listener enqueues an image; any exception resumes with
			// null and returns.
			image = imageQueue.take()
		}
		catch (e: Exception) {
			Log.e(TakePictureFragment.TAG, "Image take exception", e)
			cont.resume(null)
			return
		}

		Log.d(
			"hoi",
			"foto: " + image.width + " " + image.height + ", stream: " + previewStreamSize?.width + " " + previewStreamSize?.height
		)

		// Below SDK 29 the first image is taken without comparing timestamps.
		if (android.os.Build.VERSION.SDK_INT < 29 || image.format == 1768253795 || image.timestamp == resultTimestamp) {
			break
		}
		// Unmatched images are closed to release their reader buffers.
		image.close()
	}
	Log.d(TakePictureFragment.TAG, "Matching image dequeued: " + image.timestamp)
	// The timeout is cancelled before resuming so the continuation is not resumed a second time.
	imageReaderHandler.removeCallbacks(timeoutRunnable)
	imageReader.setOnImageAvailableListener(null, null)
	// Leftover queued images are closed; the matched image stays open for the caller.
	while (imageQueue.size > 0) {
		try {
			imageQueue.take().close()
		}
		catch (e: Exception) {
			Log.e(TakePictureFragment.TAG, "Image take close exception", e)
			cont.resume(null)
			return
		}
	}

	// Map the rotation compensation in degrees to an EXIF orientation
	val rotation = preferredCameraId?.let { nonNullCameraId ->
		val rotationCompensation = TakePictureFragment.getRotationCompensation(cameraManager, nonNullCameraId, requireActivity(), false)

		// A compensation of 180 gives ORIENTATION_ROTATE_180; any value other than 90, 180 or 270,
		// or a null camera id, gives ORIENTATION_NORMAL.
		when (rotationCompensation)
		{
			90 -> return@let ExifInterface.ORIENTATION_ROTATE_90
			180 -> return@let ExifInterface.ORIENTATION_ROTATE_180
			270 -> return@let ExifInterface.ORIENTATION_ROTATE_270
			else -> return@let ExifInterface.ORIENTATION_NORMAL
		}
	} ?: ExifInterface.ORIENTATION_NORMAL

	Log.d(TakePictureFragment.TAG, "Image processed: " + image.timestamp)
	cont.resume(TakePictureFragment.Companion.CombinedCaptureResult(image, result, rotation, imageReader.imageFormat))
}
