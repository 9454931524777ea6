/*
 * Routes an activity result back into an EditMultipleFragment, so one callback class serves both
 * the single-pick and the multi-pick lookup flows.
 */
package com.renvinia.android.edit

import androidx.activity.result.ActivityResultCallback
import com.renvinia.android.lookupitempicker.ILookupItem

// Shared result callback; classId selects which fragment handler receives the result.
class EditMultipleFragmentExternalSyntheticLambda0(
    private val fragment: EditMultipleFragment<*>,
    private val classId: Int
) : ActivityResultCallback<Any?> {

    override fun onActivityResult(result: Any?) {
        when (classId) {
            // The casts are unchecked, so a null or mismatched result throws here instead of
            // reaching the handler.
            0 -> fragment.onLookupItemPicked(result as ILookupItem)
            else -> fragment.onLookupItemsPicked(result as List<*>)
        }
    }
}
