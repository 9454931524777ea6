package com.renvinia.android.service

import android.app.Service
import android.os.Handler
import android.os.Looper
import com.renvinia.android.debugLog
import com.renvinia.android.database.Database
import com.renvinia.android.entity.UdfDefinitionBase
import com.renvinia.android.prefill.PrefillOptionProvider
import com.renvinia.android.roboguice.FolderProvider
import com.renvinia.android.sorting.SortOptionProvider
import com.renvinia.android.util.Prefs
import com.renvinia.android.util.udfCustomName
import com.renvinia.android.util.udfIsDirty
import com.renvinia.android.util.udfUsn
import com.google.inject.Inject

abstract class CloudSyncService : Service() {

    internal val mMainThreadHandler: Handler = Handler(Looper.getMainLooper())

    @Inject
    private lateinit var folderProvider: FolderProvider

    @Inject
    private lateinit var sortOptionProvider: SortOptionProvider

    @Inject
    private lateinit var prefillOptionProvider: PrefillOptionProvider

    @Inject
    private lateinit var database: Database

    @Inject
    private lateinit var prefs: Prefs

    @Throws(Exception::class)
    private suspend fun processUdfDefinitionSet(onlineUdfDefinitionSet: SyncUdfDefinitionSet): Any {
        val prefsUsn = prefs.udfUsn
        val prefsIsDirty = prefs.udfIsDirty

        // A newer online USN with no local edits means the cloud wins: local definitions are
        // removed, changed or added to match the online set exactly.
        if (onlineUdfDefinitionSet.usn > prefsUsn && !prefsIsDirty) {
            // New definitions online, and not changed in database

            callOnListeners { listener -> listener.onBeforeDownloadSyncUdfDefinitions() }

            val databaseDefs = database.helper.getUdfDefinitions()
            val onlineDefs = onlineUdfDefinitionSet.udfDefinitions

            // Keyed by uuid; if two entries share a uuid, the later one replaces the earlier in
            // the map, while the list loops below still see both.
            val databaseDefsHash = HashMap<Long, UdfDefinitionBase>()
            val onlineDefsHash = HashMap<Long, SyncUdfDefinition>()

            for (databaseDef in databaseDefs) {
                databaseDefsHash[databaseDef.uuid] = databaseDef
            }
            for (onlineDef in onlineDefs) {
                onlineDefsHash[onlineDef.uuid] = onlineDef
            }

            // Removals run before updates and adds, so a uuid present on both sides is never
            // removed.
            val databaseDefsToRemove = ArrayList<UdfDefinitionBase>()
            for (databaseDef in databaseDefs) {
                val onlineDef = onlineDefsHash[databaseDef.uuid]
                if (onlineDef == null) {
                    // exists in database but not in cloud, so remove
                    databaseDefsToRemove.add(databaseDef)
                }
            }

            val definitionsToUpdate = ArrayList<SyncUdfDefinition>()
            for (onlineDef in onlineDefs) {
                // either nothing changed, or we updated something, check if something has changed.
                val databaseDef = databaseDefsHash[onlineDef.uuid]
                if (databaseDef != null) {
                    if (databaseDef.name != onlineDef.name
                            || databaseDef.namePlural != onlineDef.namePlural
                            || databaseDef.displayType != onlineDef.displayType
                            || databaseDef.storageType != onlineDef.storageType
                            || databaseDef.controlType != onlineDef.controlType
                            || databaseDef.sequence != onlineDef.sequence
                    ) {
                        definitionsToUpdate.add(onlineDef)
                    }
                }
            }

            val definitionsToAdd = ArrayList<SyncUdfDefinition>()
            for (onlineDef in onlineDefs) {
                val databaseDef = databaseDefsHash[onlineDef.uuid]
                if (databaseDef == null) {
                    // new item that didn't exist in database
                    definitionsToAdd.add(onlineDef)
                }
            }

            for (databaseDefToRemove in databaseDefsToRemove) {
                callOnListeners { listener -> listener.onRemoveUdfDefinition(databaseDefToRemove) }
                // Removal is handed prefs and the sort and folder providers, so settings that
                // refer to this definition are affected too.
                database.helper.removeUdfDefinition(
                    databaseDefToRemove,
                    prefs,
                    sortOptionProvider,
                    folderProvider
                )
            }

            for (onlineDefToUpdate in definitionsToUpdate) {
                val databaseDef = databaseDefsHash[onlineDefToUpdate.uuid]
                callOnListeners { listener -> listener.onUpdateUdfDefinition(onlineDefToUpdate) }
                // Cannot be null here: definitionsToUpdate holds only uuids that were found in
                // databaseDefsHash.
                if (databaseDef == null) {
                    throw Exception("UDF Sync: Error updating item")
                }

                // storageType is compared above but never copied here, so a definition whose only
                // difference online is storageType is queued for update and rewritten unchanged
                // each time this branch runs.
                databaseDef.name = onlineDefToUpdate.name
                databaseDef.namePlural = onlineDefToUpdate.namePlural
                databaseDef.controlType = onlineDefToUpdate.controlType
                databaseDef.displayType = onlineDefToUpdate.displayType
                databaseDef.sequence = onlineDefToUpdate.sequence

                database.helper.updateUdfDefinition(databaseDef)

                // ignore lookup items for now
            }

            for (onlineDefToAdd in definitionsToAdd) {
                debugLog("UDF Sync", "ADD new item '" + onlineDefToAdd.name + "'")
                callOnListeners { listener -> listener.onAddUdfDefinition(onlineDefToAdd) }

                val newUdf = database.helper.getNewUdfDefinition(
                    onlineDefToAdd.uuid,
                    onlineDefToAdd.storageType,
                    onlineDefToAdd.controlType,
                    onlineDefToAdd.displayType,
                    onlineDefToAdd.name,
                    onlineDefToAdd.namePlural
                )
                newUdf.sequence = onlineDefToAdd.sequence
                database.helper.addUdfDefinition(newUdf)

                val lookupItems = onlineDefToAdd.lookupItems
                // sort order is the 1-based position in the list
                var sortOrder = 1

                // Example: three lookup items get sort orders 1, 2 and 3 in list order, whatever
                // their own sort value.
                for (lookupItem in lookupItems) {
                    database.helper.udfGetOrInsertLookupItem(
                        newUdf,
                        lookupItem.name,
                        lookupItem.sort,
                        false,
                        sortOrder++
                    )
                }
            }

            // The USN is stored only after every remove, update and add above has completed; an
            // exception part way leaves the old USN, so the next sync repeats this pass against
            // the partly changed database.
            prefs.udfUsn = onlineUdfDefinitionSet.usn

            // we are up to date again, unset isDirty
            prefs.udfIsDirty = false

            if (prefs.udfCustomName != onlineUdfDefinitionSet.customName) {
                prefs.udfCustomName = onlineUdfDefinitionSet.customName
                callOnListeners { listener -> listener.onUpdateUdfCustomName(onlineUdfDefinitionSet) }
            }

            // Data-changed listeners are posted to the main looper, while the other callbacks in
            // this method run on the calling thread.
            mMainThreadHandler.post { callOnListeners { listener -> listener.onSyncUdfDatabaseDataChanged() } }
        } else if (onlineUdfDefinitionSet.usn > prefsUsn && prefsIsDirty) {
            // New definitions online, but database also changed data
            callOnListeners { listener -> listener.onBeforeUploadSyncUdfDefinitions() }

            // This wont really be able to handle many (delete, modify) variants.
            // It will only consider add items online compared to local database

            // We only allow add UDF, OK for now
            val udfDefinitions = database.helper.getUdfDefinitions()
            val onlineUdfDefinitions = onlineUdfDefinitionSet.udfDefinitions

            val databaseDefsHash = HashMap<Long, UdfDefinitionBase>()
            for (databaseDef in udfDefinitions) {
                databaseDefsHash[databaseDef.uuid] = databaseDef
            }

            for (onlineUdfDefinition in onlineUdfDefinitions) {
                val name = onlineUdfDefinition.name
                val udf = databaseDefsHash[onlineUdfDefinition.uuid]
                if (udf == null) {
                    // something new online, so add locally too for now
                    val newUdf = database.helper.getNewUdfDefinition(
                        onlineUdfDefinition.uuid,
                        onlineUdfDefinition.storageType,
                        onlineUdfDefinition.controlType,
                        onlineUdfDefinition.displayType,
                        name,
                        onlineUdfDefinition.namePlural
                    )
                    newUdf.sequence = onlineUdfDefinition.sequence
                    database.helper.addUdfDefinition(newUdf)

                    val lookupItems = onlineUdfDefinition.lookupItems
                    // sort order is the 1-based position in the list
                    var sortOrder = 1

                    for (lookupItem in lookupItems) {
                        database.helper.udfGetOrInsertLookupItem(
                            newUdf,
                            lookupItem.name,
                            lookupItem.sort,
                            false,
                            sortOrder++
                        )
                    }

                    // The dirty flag stays set so the local changes are still uploaded on a later
                    // pass.
                    prefs.udfIsDirty = true

                    callOnListeners { listener -> listener.onBeforeAddUdfDefinition(onlineUdfDefinition) }
                }
            }

            // The USN advances even though local edits remain, so this merge is not repeated for
            // the same online set.
            prefs.udfUsn = onlineUdfDefinitionSet.usn

            mMainThreadHandler.post { callOnListeners { listener -> listener.onSyncUdfDatabaseDataChanged() } }
        }

        // tell listeners the UDF have been changed
        folderProvider.notifyUdfDefinitionsChanged()
        sortOptionProvider.notifyUdfDefinitionsChanged()
        prefillOptionProvider.notifyUdfDefinitionsChanged()

        // Returning Unit gives the Any result a value whichever branch ran.
        return Unit
    }
}
