/*
 * Moves each image the ImageReader makes available into the shared queue, where
 * handleCaptureCompleted matches it to a capture result.
 */
package com.renvinia.android.add.byimage

import android.media.Image
import android.media.ImageReader
import android.util.Log
import java.util.concurrent.ArrayBlockingQueue

internal class TakePhotoImageListener(private val imageQueue: ArrayBlockingQueue<Image>) :
	ImageReader.OnImageAvailableListener
{
	override fun onImageAvailable(reader: ImageReader) {
		val image = reader.acquireNextImage()
		Log.d(TakePictureFragment.TAG, "Image available in queue: " + image.timestamp)
		// add throws IllegalStateException if the bounded queue is already full.
		imageQueue.add(image)
	}
}
