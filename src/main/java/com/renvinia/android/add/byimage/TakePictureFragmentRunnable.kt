/*
 * Runs one of four fragment tasks, picked by a fixed id; 2 resizes the surface view, and any id
 * outside 0–2 resizes and may start the camera.
 */
package com.renvinia.android.add.byimage

class TakePictureFragmentRunnable(
    private val fragment: TakePictureFragment,
    classId: Int
) : Runnable {

    private val classId: Int = classId

    override fun run() {
        when (classId) {
            0 -> fragment.onRunnable0()
            1 -> fragment.onRunnable1()
            2 -> fragment.updateSurfaceViewSize()
            else -> TakePictureFragmentSurfaceListener.updateSizeAndInitializeCamera(fragment)
        }
    }
}
