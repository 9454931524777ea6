package com.renvinia.android.prefill

import android.view.ViewGroup
import com.renvinia.android.add.PrefillOption
import com.renvinia.android.add.customViewMargins
import com.renvinia.android.database.Database
import kotlinx.coroutines.runBlocking

/**
 * Offers the prefill options of an app edition: its fixed options followed by one option per user
 * defined field, cached until notifyUdfDefinitionsChanged clears them.
 */
abstract class PrefillOptionProvider(val database: Database) {

    abstract val prefillOptions: List<PrefillOption>
    abstract val defaultFavorites: List<PrefillOption>

    /**
     * Null means the list is not built yet. notifyUdfDefinitionsChanged sets it back to null.
     */
    private var _allPrefillOptions: List<PrefillOption>? = null

    fun getAllPrefillOptions(): List<PrefillOption> {
        if (_allPrefillOptions == null) {
            // Blocks the calling thread until the definitions are read from the database.
            val udfOptions = runBlocking {
                database.getHelper().getUdfDefinitions().map { udfDefinition ->
                    PrefillOption(udfDefinition.title, udfDefinition.identifier, true, ViewGroup.LayoutParams.WRAP_CONTENT, customViewMargins, udfDefinition)
                }
            }
            // Fixed options come first, then one per user defined field, in the order the helper
            // returns them.
            _allPrefillOptions = prefillOptions + udfOptions
        }
        return _allPrefillOptions!!
    }

    /**
     * Keeps the order of the ids; ids with no matching option are skipped.
     */
    fun getPrefillOptionsForIds(ids: List<String>): List<PrefillOption> {
        // associateBy keeps the last option for a duplicate identifier.
        val optionsById = getAllPrefillOptions().associateBy { it.identifier }
        return ids.mapNotNull { optionsById[it] }
    }

    fun notifyUdfDefinitionsChanged() {
        // The next getAllPrefillOptions call reads the definitions again.
        _allPrefillOptions = null
    }
}
