/*
 * Forwards layout changes to one of two fragment types, chosen by the id given at construction.
 */
package com.renvinia.android.add.byimage

import android.view.View
import androidx.fragment.app.Fragment

class TakePictureFragmentLayoutChangeListener(
    private val fragment: Fragment,
    classId: Int
) : View.OnLayoutChangeListener {

    private val classId: Int = classId

    override fun onLayoutChange(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // The fragment is cast on every call: id 0 needs a TakePictureFragment, any other id an
        // AddTabImageSearchFragmentComics, otherwise a ClassCastException is thrown.
        when (classId) {
            0 -> (fragment as TakePictureFragment).handleLayoutChange(
                view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom
            )
            else -> (fragment as AddTabImageSearchFragmentComics).handleLayoutChange(
                view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom
            )
        }
    }
}
