/*
 * A runnable that is posted to a view so the top text and the camera button visibility refresh
 * together.
 */
package com.renvinia.android.findvalue

internal class FindComicRefreshRunnable(private val findValueCoverFragment: FindValueCoverFragment) : Runnable {
    override fun run() {
        this.findValueCoverFragment.updateTopText()
        this.findValueCoverFragment.updateCameraButtonsVisibility()
    }
}
