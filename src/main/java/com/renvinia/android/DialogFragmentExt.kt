/*
 * Shows the dialog only while the manager's state is unsaved, otherwise silently skipping it.
 */
package com.renvinia.android

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

fun DialogFragment.showSafely(manager: FragmentManager, tag: String? = null) {
    if (manager.isStateSaved) return
    show(manager, tag)
}
