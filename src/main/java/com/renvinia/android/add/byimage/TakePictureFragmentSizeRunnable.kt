/*
 * Carries a size captured at construction to the fragment when later run.
 */
package com.renvinia.android.add.byimage

import android.util.Size

class TakePictureFragmentSizeRunnable(
    private val size: Size,
    private val fragment: TakePictureFragment
) : Runnable {

    override fun run() {
        fragment.onSizeRunnable(size)
    }
}
