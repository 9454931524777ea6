/*
 * Bridges camera2 session-configuration callbacks into a suspended coroutine, resuming it once
 * with the session or with a logged failure.
 */
package com.renvinia.android.add.byimage

import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraDevice
import android.util.Log
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Resumes the continuation with the configured capture session, or with an
 * exception when the session configuration fails.
 */
class CaptureSessionStateCallback(
    private val cont: Continuation<CameraCaptureSession>,
    private val device: CameraDevice
) : CameraCaptureSession.StateCallback() {
    override fun onConfigureFailed(session: CameraCaptureSession) {
        val exc = RuntimeException("Camera ${device.id} session configuration failed")
        Log.e(TakePictureFragment.TAG, exc.message, exc)
        // A continuation may be resumed only once, so this relies on camera2 calling just one of
        // these two callbacks per configuration.
        cont.resumeWithException(exc)
    }

    override fun onConfigured(session: CameraCaptureSession) {
        cont.resume(session)
    }
}
