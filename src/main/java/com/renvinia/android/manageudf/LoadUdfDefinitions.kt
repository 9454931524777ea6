/*
 * Loads the definitions from the database into the view model, then scrolls the list to the
 * position equal to their count.
 */
package com.renvinia.android.manageudf

internal suspend fun ManageUdfDefinitionsActivity.loadUdfDefinitions() {
    val udfDefinitions = database.helper.getUdfDefinitions()
    viewModel.setUdfDefinitions(udfDefinitions)
    binding.recyclerView.scrollToPosition(viewModel.udfDefinitions.value.size)
}
