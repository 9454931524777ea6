package com.renvinia.android.manageudf

/**
 * Persists a new ordering for the currently held definitions and replaces the view model's list
 * with the result.
 */
suspend fun ManageUdfDefinitionsActivity.resequenceUdfDefinitions() {
    viewModel.setUdfDefinitions(database.helper.udfResequenceDefinitions(viewModel.udfDefinitions.value))
}
