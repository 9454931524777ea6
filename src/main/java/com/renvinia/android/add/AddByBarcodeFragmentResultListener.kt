/*
 * One object serves the fragment as both a fragment-result listener and a Boolean activity-result
 * callback, and passes each result to a static handler on AddByBarcodeFragment, with the request
 * key where there is one.
 */
package com.renvinia.android.add

import android.os.Bundle

import androidx.activity.result.ActivityResultCallback
import androidx.fragment.app.FragmentResultListener

import com.renvinia.android.CoreSearch

class AddByBarcodeFragmentResultListener constructor(
    private val fragment: AddByBarcodeFragment<out CoreSearch?>
) : FragmentResultListener, ActivityResultCallback<Boolean> {

    override fun onFragmentResult(requestKey: String, result: Bundle) {
        AddByBarcodeFragment.`initAddByBarcodeFragment$lambda-2`(fragment, requestKey, result)
    }

    override fun onActivityResult(result: Boolean) {
        AddByBarcodeFragment.`permissionLauncher$lambda-3`(fragment, result)
    }
}
