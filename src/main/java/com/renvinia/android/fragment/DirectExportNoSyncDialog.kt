package com.renvinia.android.fragment

import androidx.fragment.app.FragmentActivity
import com.renvinia.android.util.Prefs

/**
 * One-time notice after a direct import from the desktop program: changes made here are not sent
 * back by direct export. ImportService sets the pref again after each import.
 */
class DirectExportNoSyncDialog {

    /**
     * Shows the notice only while the pref asks for it, and clears the pref so it shows once.
     * Nothing is shown once the activity has saved its state.
     */
    fun showIfNessecary(activity: FragmentActivity, tag: String, prefs: Prefs) {
        if (!prefs.shouldShowDirectExportNoSyncDialog()) {
            return
        }

        // Showing a dialog after the state is saved throws. Returning here leaves the pref set, so
        // the notice shows on a later call.
        if (activity.supportFragmentManager.isStateSaved) {
            return
        }

        val dialog = ThreeButtonDialogFragment.newInstance(
            "Direct export",
            "Changes you make in this app are not sent back to your desktop program by direct export. Use cloud sync to keep both collections the same.",
            "OK",
            null,
            null,
            null
        )
        dialog.show(activity.supportFragmentManager, tag)

        // Cleared only after show, so a skipped show keeps the notice pending.
        prefs.setShouldShowDirectExportNoSyncDialog(false)
    }
}
