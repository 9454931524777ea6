package com.renvinia.android.add.byimage

import android.util.Log
import android.view.View
import androidx.exifinterface.media.ExifInterface
import androidx.lifecycle.lifecycleScope
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal suspend fun takePictureAndSave(fragment: TakePictureFragment, view: View) {
    // use closes the result when the block ends, including the early return for null.
    fragment.takePhoto().use { result ->
        if (result == null) {
            // When the call is complete and resources are released make sure to update button and state
            view.post {
                fragment.isTakingPicture = false
                view.isEnabled = true
            }

            // The early return skips the reset after the block, so the button and state are reset
            // here instead.
            return
        }

        Log.d(TakePictureFragment.TAG, "Result received: $result")
        val file = fragment.saveResult(result)

        // If the result is a JPEG file, update EXIF metadata with orientation info
        if (file.extension == "jpg") {
            try {
                val exif = ExifInterface(file.absolutePath)
                // The orientation is stored as the EXIF orientation tag so viewers rotate the JPEG
                // correctly.
                exif.setAttribute(ExifInterface.TAG_ORIENTATION, result.orientation.toString())
                exif.saveAttributes()
                Log.d(TakePictureFragment.TAG, "EXIF metadata saved: ${file.absolutePath}")
            } catch (exc: IOException) {
                Log.e(TakePictureFragment.TAG, "Error updating EXIF metadata", exc)
            }
        }

        // Notify the listener on the main thread
        fragment.lifecycleScope.launch(Dispatchers.Main) {
            fragment.listener?.didTakePicture(file.absolutePath)
        }
    }

    // When the call is complete and resources are released make sure to update button and state
    view.post {
        fragment.isTakingPicture = false
        view.isEnabled = true
    }
}
