/*
 * Reading this property reports cameraIsOpen to the listener, if one is set.
 */
package com.renvinia.android.add.byimage

internal val TakePictureFragment.notifyCameraOpenChangedOnError: Unit get() = listener?.cameraOpenChanged(cameraIsOpen) ?: Unit
