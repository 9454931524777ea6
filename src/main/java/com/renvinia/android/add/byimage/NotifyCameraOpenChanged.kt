/*
 * Passes the fragment's camera-open flag to its listener, if any.
 */
package com.renvinia.android.add.byimage

internal suspend fun notifyCameraOpenChanged(fragment: TakePictureFragment) {
    fragment.listener?.cameraOpenChanged(fragment.cameraIsOpen)
}
