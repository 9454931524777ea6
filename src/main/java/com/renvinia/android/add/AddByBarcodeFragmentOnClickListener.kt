/*
 * Click listener that passes the fragment, its anchor view and the clicked view to one of two
 * static handlers on AddByBarcodeFragment, picked by classId: 0 selects lambda-1 and any other
 * value selects lambda-0.
 */
package com.renvinia.android.add

import android.view.View

import com.renvinia.android.CoreSearch

class AddByBarcodeFragmentOnClickListener constructor(
    fragment: AddByBarcodeFragment<out CoreSearch?>,
    anchorView: View,
    classId: Int
) : View.OnClickListener {
    private val classId: Int
    private val fragment: AddByBarcodeFragment<*>
    private val anchorView: View

    init {

        this.classId = classId
        this.fragment = fragment
        this.anchorView = anchorView
    }

    override fun onClick(view: View) {
        when (classId) {
            0 -> AddByBarcodeFragment.`settingsPopupAnchorViewOnClick$lambda-1`(fragment, anchorView, view)
            else -> AddByBarcodeFragment.`settingsPopupAnchorViewOnClick$lambda-0`(fragment, anchorView, view)
        }
    }
}
