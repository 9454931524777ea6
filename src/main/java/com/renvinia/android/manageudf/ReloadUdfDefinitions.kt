/*
 * Replaces the view model's UDF definitions with a fresh database read.
 */
package com.renvinia.android.manageudf

suspend fun ManageUdfDefinitionsActivity.reloadUdfDefinitions() {
    viewModel.setUdfDefinitions(database.helper.getUdfDefinitions())
}
