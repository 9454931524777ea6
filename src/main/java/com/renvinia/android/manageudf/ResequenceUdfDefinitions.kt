/*
 * Saves the view model's current definition order through the database helper, then sets that same
 * list back into the view model.
 */
package com.renvinia.android.manageudf

import com.renvinia.android.database.udfResequenceDefinitions

suspend fun ManageUdfDefinitionsActivity.resequenceUdfDefinitions() {
    database.helper.udfResequenceDefinitions(viewModel.udfDefinitions.value)
    viewModel.setUdfDefinitions(viewModel.udfDefinitions.value)
}
