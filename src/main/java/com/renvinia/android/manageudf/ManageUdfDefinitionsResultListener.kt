/*
 * Passes activity and fragment results back to the owning activity. For activity results, classId
 * decides which typed handler runs. Every fragment result goes to the same handler.
 */
package com.renvinia.android.manageudf

import android.os.Bundle
import androidx.activity.result.ActivityResultCallback
import androidx.fragment.app.FragmentResultListener

class ManageUdfDefinitionsResultListener(
    private val activity: ManageUdfDefinitionsActivity,
    private val classId: Int
) : ActivityResultCallback<Any>,
    FragmentResultListener {

    override fun onActivityResult(result: Any) {
        when (classId) {
            // These casts are unchecked: a result of another type throws ClassCastException. Every
            // classId other than 0 is cast to the edit output.
            0 -> activity.onNewUdfPicked(result as NewUdfDefinitionPickerActivity.ActivityOutput)
            else -> activity.onEditUdfResult(result as EditUdfActivity.ActivityOutput)
        }
    }

    override fun onFragmentResult(requestKey: String, bundle: Bundle) {
        activity.onUdfFragmentResult(requestKey, bundle)
    }
}
