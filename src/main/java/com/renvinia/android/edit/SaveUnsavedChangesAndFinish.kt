/*
 * Finishes the edit screen after post-processing, first marking changes as saved and storing the
 * edits and the activity result.
 */
package com.renvinia.android.edit

internal class SaveUnsavedChangesAndFinish(
    private val activity: EditActivity
) {

    suspend fun execute() {
        activity.performAsyncPostProcessing()
        activity.viewModel.hasSavedChanges = true
        activity.saveCurrentEdits()
        activity.saveActivityResult()
        activity.finish()
    }
}
