/*
 * Routes inset callbacks to the static handler of either the sync fragment or the folder item
 * fragment, chosen by classId, and returns that handler's result.
 */
package com.renvinia.android.fragment

import android.view.View
import androidx.core.view.WindowInsetsCompat
import com.renvinia.android.util.InitialPadding

// Shared window insets callback; classId selects the fragment type it is bound to.
internal class CloudSyncInsetsListener(private val fragment: RoboORMSherlockFragment, private val classId: Int) : Function3<View?, WindowInsetsCompat?, InitialPadding?, Any?> {
    override fun invoke(view: View?, insets: WindowInsetsCompat?, initialPadding: InitialPadding?): Any? {
        return when (classId) {
            // classId must match the fragment's real type, or the cast throws ClassCastException.
            0 -> CloudSyncFragment.onInsetsApplied(fragment as CloudSyncFragment, view, insets, initialPadding)
            else -> FolderItemFragment.onInsetsApplied(fragment as FolderItemFragment, view, insets, initialPadding)
        }
    }
}
