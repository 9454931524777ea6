/*
 * Suspending extension that looks up how often a UDF definition is used and shows that count in
 * the holder's text view.
 */
package com.renvinia.android.manageudf

import com.renvinia.android.database.getUdfUsage

import com.renvinia.android.entity.UdfDefinitionBase

internal suspend fun ManageUdfDefinitionsActivity.UdfDefinitionViewHolder.updateUdfUsageCount(
    activity: ManageUdfDefinitionsActivity,
    base: UdfDefinitionBase
) {
    // The usage value is cut to an Int before it is shown.
    binding.numCollectiblesTextView.text = activity.database.helper.getUdfUsage(base).toInt().toString()
}
