/*
 * Defers a two-argument lambda call: classId 0 passes an EditActivity and a nullable Bundle to
 * EditActivity's lambda; any other id passes a nullable progress dialog and a nullable
 * EditMultipleFragment to the save-changes lambda.
 */
package com.renvinia.android.edit

import android.os.Bundle
import com.renvinia.android.fragment.DeterminateProgressDialogFragment

// Runs one of two captured two-argument lambdas, chosen by classId.
class EditActivityRunnable2(
    val classId: Int,
    val first: Any?,
    val second: Any?,
) : Runnable {
    override fun run() {
        return when (classId) {
            0 -> EditActivity.lambda24(this.first as EditActivity, this.second as Bundle?)
            else -> EditMultipleFragmentSaveChanges1.lambda2(
                this.first as DeterminateProgressDialogFragment?,
                this.second as EditMultipleFragment?
            )
        }
    }
}
