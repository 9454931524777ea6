/*
 * Writes each definition's position in the list back as its sequence, updating every row.
 */
package com.renvinia.android.database

import com.renvinia.android.entity.UdfDefinitionBase

fun DatabaseHelper.udfResequenceDefinitions(udfDefinitions: List<UdfDefinitionBase>) {
    val dao = getDaoForClass(udfDefinitionClass)
    for (i in udfDefinitions.indices) {
        val definition = udfDefinitions[i]
        // Sequence is one-based, so the first entry gets 1.
        definition.sequence = i + 1
        dao.update(udfDefinitions[i] as com.renvinia.android.entity.UdfDefinition)
    }
}
