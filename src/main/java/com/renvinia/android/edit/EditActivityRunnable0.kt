/*
 * Runs a deferred call on a KeyEvent.Callback: classId 0 treats it as EditActivity, 1 as a
 * NestedScrollView, any other id as SearchCorePersonActivity, then calls that type's lambda.
 */
package com.renvinia.android.edit

import android.view.KeyEvent
import androidx.core.widget.NestedScrollView

// Runs one of several captured lambdas, chosen by classId.
class EditActivityRunnable0(
    val callback: KeyEvent.Callback,
    val classId: Int,
) : Runnable {
    override fun run() {
        return when (classId) {
            0 -> EditActivity.lambda1(this.callback as EditActivity)
            1 -> EditLinksBaseFragment.lambda2(this.callback as NestedScrollView)
            else -> SearchCorePersonActivity.lambda3(this.callback as SearchCorePersonActivity)
        }
    }
}
