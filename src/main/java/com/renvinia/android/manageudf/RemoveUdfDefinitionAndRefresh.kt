/*
 * Deletes one UDF definition, reloads the list into the view model and updates the adapter. It
 * then notifies the folder, sort and prefill providers and marks UDFs dirty in prefs.
 */
package com.renvinia.android.manageudf

import androidx.recyclerview.widget.RecyclerView
import com.renvinia.android.database.removeUdfDefinition
import com.renvinia.android.entity.UdfDefinitionBase
import com.renvinia.android.util.setUdfIsDirty

suspend fun ManageUdfDefinitionsActivity.removeUdfDefinitionAndRefresh(udfDefinition: UdfDefinitionBase, indexOfRemoval: Int) {
    database.helper.removeUdfDefinition(udfDefinition, prefs, sortOptionProvider, folderProvider)
    viewModel.setUdfDefinitions(database.helper.getUdfDefinitions())
    // NO_POSITION means the removed row's index is unknown, so the whole list is redrawn instead
    // of animating one removal.
    if (indexOfRemoval != RecyclerView.NO_POSITION) {
        adapter.notifyItemRemoved(indexOfRemoval)
    } else {
        adapter.notifyDataSetChanged()
    }
    // Notify the UDF change providers so they can notify interested listeners if UDFs have changed
    folderProvider.notifyUdfDefinitionsChanged()
    sortOptionProvider.notifyUdfDefinitionsChanged()
    prefillOptionProvider.notifyUdfDefinitionsChanged()
    prefs.setUdfIsDirty(true)
}
