/*
 * Creates, stores, updates and deletes custom field definitions through the helper's DAOs, and
 * every call runs its database work on Dispatchers.IO by way of withContext. The definition class
 * comes from udfDefinitionClass at runtime and is instantiated by reflection. add and update cast
 * to the UdfDefinition entity before handing the object to the DAO. Removal deletes the dependent
 * value rows of the six listed value classes, matched on their udf_id column, before deleting the
 * definition row.
 */
package com.renvinia.android.database

import com.renvinia.android.entity.UdfDefinitionBase
import com.renvinia.android.roboguice.FolderProvider
import com.renvinia.android.sorting.SortOptionProvider
import com.renvinia.android.udf.UdfControlType
import com.renvinia.android.udf.UdfStorageType
import com.renvinia.android.util.Prefs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A new, not yet stored custom field definition of this app's definition class.
 */
suspend fun DatabaseHelper.getNewUdfDefinition(
    uuid: String,
    storageType: UdfStorageType?,
    controlType: UdfControlType?,
    displayType: String?,
    name: String,
    namePlural: String?
): UdfDefinitionBase = withContext(Dispatchers.IO) {
    // The class must declare a no-argument constructor, otherwise getDeclaredConstructor throws
    // NoSuchMethodException.
    val udfDefinition = udfDefinitionClass.getDeclaredConstructor().newInstance()
    udfDefinition.uuid = uuid
    udfDefinition.storageType = storageType
    udfDefinition.controlType = controlType
    udfDefinition.displayType = displayType
    udfDefinition.name = name
    udfDefinition.namePlural = namePlural
    // As the last expression, the object becomes the block's result, unsaved and without an id
    // until addUdfDefinition creates it.
    udfDefinition
}

suspend fun DatabaseHelper.addUdfDefinition(udfDefinition: UdfDefinitionBase) = withContext(Dispatchers.IO) {
    // The object must really be a UdfDefinition; any other UdfDefinitionBase subtype makes the
    // cast throw ClassCastException.
    getDaoForClass(udfDefinitionClass).create(udfDefinition as com.renvinia.android.entity.UdfDefinition)
}

suspend fun DatabaseHelper.updateUdfDefinition(udfDefinition: UdfDefinitionBase) = withContext(Dispatchers.IO) {
    getDaoForClass(udfDefinitionClass).update(udfDefinition as com.renvinia.android.entity.UdfDefinition)
}

/**
 * Removes the definition with every value the collectibles hold for it, and its pick list values.
 */
suspend fun DatabaseHelper.removeUdfDefinition(
    udfDefinition: UdfDefinitionBase,
    prefs: Prefs,
    sortOptionProvider: SortOptionProvider,
    folderProvider: FolderProvider
) = withContext(Dispatchers.IO) {
    for (valueClass in listOf(udfTextClass, udfNumberClass, udfDateClass, udfLookupSingleClass, udfLookupMultiClass, udfLookupClass)) {
        // The value classes have different types, so each is cast to Class<Any> to get one DAO
        // type for the loop.
        @Suppress("UNCHECKED_CAST")
        val deleteBuilder = getDaoForClass(valueClass as Class<Any>).deleteBuilder()
        // Values are removed first, by udf_id, so none are left referring to a definition id that
        // no longer exists.
        deleteBuilder.where().eq("udf_id", udfDefinition.id)
        deleteBuilder.delete()
    }
    getDaoForClass(udfDefinitionClass).deleteById(udfDefinition.id)
}
