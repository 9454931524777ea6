/*
 * Reports a failed search in an error dialog that shows the exception and its message. It then
 * resets the search state, returns to the root screen, restarts scanning when camera permission is
 * granted and posts a UI refresh.
 */
package com.renvinia.android.findvalue

import com.renvinia.android.fragment.ThreeButtonDialogFragment

internal fun showFindComicError(fragment: FindValueCoverFragment, exception: Throwable) {
    ThreeButtonDialogFragment.newInstance("Error",
        "$exception - ${exception.localizedMessage}")
        .show(fragment.childFragmentManager)

    fragment.isSearching = false
    fragment.binding.scanAnimationView.stopAnimation()
    fragment.hideNonUiBlockingLoading()
    fragment.popToRoot()

    if (fragment.checkCameraPermissions()) {
        fragment.takePictureFragment.startScanning()
    }
    fragment.binding.instructionsTextView.post(FindComicRefreshRunnable(fragment))
}
