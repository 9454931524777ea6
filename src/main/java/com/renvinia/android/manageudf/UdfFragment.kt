package com.renvinia.android.manageudf

import androidx.fragment.app.Fragment
import com.renvinia.android.database.Database
import com.renvinia.android.entity.UdfDefinitionBase
import com.renvinia.android.udf.UdfControlType
import com.renvinia.android.udf.UdfStorageType

/**
 * The settings part of the new-custom-field screen for one field type: it tells how the field is
 * stored and shown, previews it under the name typed so far, and may refuse the input or add the
 * type's own rows once the definition is saved.
 */
abstract class UdfFragment : Fragment() {

    /**
     * How the field's value is stored and which control edits it. Together with getDisplayType
     * they describe this field type.
     */
    abstract val storageType: UdfStorageType?

    abstract val controlType: UdfControlType?

    abstract fun getDisplayType(): String?

    /**
     * Called with the trimmed field name each time it changes, so the preview shows it.
     */
    abstract fun fieldNameDidChange(fieldName: String)

    /**
     * A message that stops the definition from being saved, or null when the input is fine.
     */
    open fun getInputErrorMessage(): String? = null

    /**
     * The plural of the field name, for field types that hold a list of values.
     */
    open fun getNamePlural(): String? = null

    /**
     * Runs after the definition is stored, for types that store more than the definition (for
     * example the values of a fixed list).
     */
    open fun runAdditionalDatabaseSetup(database: Database, udfDefinition: UdfDefinitionBase) {
    }
}
