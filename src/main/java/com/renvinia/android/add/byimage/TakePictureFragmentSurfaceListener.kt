/*
 * Drives the camera preview from a TextureView's surface lifecycle. On availability it picks a
 * stream size for the preferred camera, stores it and a new Surface on the fragment, and posts a
 * resize that may start the camera. The next frame posts one more resize; destruction clears the
 * Surface.
 */
package com.renvinia.android.add.byimage

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraCharacteristics
import android.view.Surface
import android.view.TextureView
import android.view.View
import androidx.core.app.ActivityCompat

class TakePictureFragmentSurfaceListener(
    private val fragment: TakePictureFragment,
    private val view: View
) : TextureView.SurfaceTextureListener {

    private var didInitialUpdate = false

    override fun onSurfaceTextureAvailable(texture: SurfaceTexture, width: Int, height: Int) {
        // With no preferred camera nothing is set up, and the first-frame flag is left as it was.
        val cameraId = fragment.getPreferredCameraId() ?: return
        val characteristics = fragment.cameraManager.getCameraCharacteristics(cameraId)
        val configMap = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)!!

        // Try to find a 1920x1080 (Full HD) resolution
        val configuredSizes = configMap.getOutputSizes(SurfaceTexture::class.java)
        // For example, with 1280x720 and 640x480 listed but no 1920x1080, the second search yields
        // 1280x720; with neither, the last listed size is taken.
        val previewStreamSize = configuredSizes.firstOrNull { size ->
            size.width == 1920 && size.height == 1080
        }
            // If that isn't available, try something else
            ?: configuredSizes.firstOrNull { size -> size.width == 1280 && size.height == 720 }
            // Otherwise, take the last available size
            ?: configuredSizes.last()
            // Otherwise, just get whatever
            ?: configuredSizes[0]

        fragment.previewStreamSize = previewStreamSize
        val previewStreamSizeInst = fragment.previewStreamSize!!
        // The buffer takes the stream size, not the view's width and height passed in.
        texture.setDefaultBufferSize(previewStreamSizeInst.width, previewStreamSizeInst.height)

        // A Surface is made only if none exists; destruction clears it, so a new texture repeats
        // this.
        if (fragment.autoFitSurfaceViewSurface == null) {
            fragment.autoFitSurfaceViewSurface = Surface(texture)

            // Update size on UI thread
            view.post {
                updateSizeAndInitializeCamera(fragment)
            }
        }

        didInitialUpdate = false
    }

    override fun onSurfaceTextureDestroyed(texture: SurfaceTexture): Boolean {
        fragment.autoFitSurfaceViewSurface = null
        // True lets the TextureView release the SurfaceTexture itself.
        return true
    }

    override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture, width: Int, height: Int) {
        val s = fragment.previewStreamSize ?: return
        texture.setDefaultBufferSize(s.width, s.height)
    }

    override fun onSurfaceTextureUpdated(texture: SurfaceTexture) {
        if (didInitialUpdate == false) {
            didInitialUpdate = true

            // Update the surface view size on the first frame
            val tv = fragment.autoFitSurfaceView
            tv.post {
                fragment.updateSurfaceViewSize()
            }
            return
        }
    }

    companion object {
        /**
         * Also run by TakePictureFragmentRunnable for ids outside 0–2; the view is resized whether
         * or not the camera starts.
         */
        fun updateSizeAndInitializeCamera(fragment: TakePictureFragment) {
            fragment.updateSurfaceViewSize()
            if (fragment.shouldInitialize == true && fragment.camera == null && fragment.isInitializingCamera == false) {
                // Only initialize the camera once the permission has been granted
                if (ActivityCompat.checkSelfPermission(
                        fragment.requireContext(),
                        Manifest.permission.CAMERA
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    // Set before the call so repeated calls here skip initialization while it
                    // stays true.
                    fragment.isInitializingCamera = true
                    fragment.initializeCamera()
                }
            }
        }
    }
}
