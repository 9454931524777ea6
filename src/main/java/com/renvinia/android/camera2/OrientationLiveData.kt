/*
 * Publishes, as LiveData, the camera's rotation in degrees relative to the device orientation. A
 * device OrientationEventListener runs only while the LiveData has active observers. Each reading
 * is snapped to a quarter turn and combined with the camera's sensor orientation and lens facing.
 * The result is posted only when it differs from the current value.
 */
package com.renvinia.android.camera2

import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.view.OrientationEventListener
import android.view.Surface
import androidx.lifecycle.LiveData

class OrientationLiveData(context: Context, characteristics: CameraCharacteristics) : LiveData<Int>() {

    override fun onActive() {
        listener.enable()
    }

    override fun onInactive() {
        listener.disable()
    }

    /**
     * Built on the application context, so the listener keeps no reference to the caller's
     * context.
     */
    private val listener: OrientationEventListener = object : OrientationEventListener(context.applicationContext) {
        override fun onOrientationChanged(i: Int) {
            var rotation = Surface.ROTATION_0
            // The buckets are centred on each quarter turn, so 30 or 330 give ROTATION_0 and 100
            // gives ROTATION_90. ORIENTATION_UNKNOWN (-1, reported when the device lies flat) also
            // falls to ROTATION_0.
            when (i) {
                in 46..135 -> {
                    rotation = Surface.ROTATION_90
                }
                in 136..225 -> {
                    rotation = Surface.ROTATION_180
                }
                in 226..315 -> {
                    rotation = Surface.ROTATION_270
                }
                else -> {
                    rotation = Surface.ROTATION_0
                }
            }

            val relativeOrientation = computeRelativeRotation(characteristics, rotation)
            if (value == null || relativeOrientation != value) {
                postValue(relativeOrientation)
            }
        }
    }

    companion object {
        // values are 0, 90, 180, 270 based on the relative sensor orientation.
        @JvmStatic
        private fun computeRelativeRotation(characteristics: CameraCharacteristics, surfaceRotation: Int): Int {
            // Throws if the characteristics lack SENSOR_ORIENTATION.
            val sensorOrientationDegrees = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION)!!
            var surfaceRotationDegrees = 0
            when (surfaceRotation) {
                Surface.ROTATION_90 -> surfaceRotationDegrees = 90
                Surface.ROTATION_180 -> surfaceRotationDegrees = 180
                Surface.ROTATION_270 -> surfaceRotationDegrees = 270
            }

            val sign = if (characteristics.get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_FRONT) 1 else -1
            // A back lens adds the display rotation and a front lens subtracts it, and the +360
            // keeps the sum non-negative before the modulo. For a back camera with sensor 90 and
            // display 270, this gives (90 + 270 + 360) % 360 = 0.
            return (sensorOrientationDegrees - (surfaceRotationDegrees * sign) + 360) % 360
        }
    }
}
