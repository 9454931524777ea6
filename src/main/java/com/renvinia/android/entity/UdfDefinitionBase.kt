/*
 * ORMLite mapping for a user-defined field definition in the udf table, which also serves as a
 * pickable item titled by its name and identified by its uuid. customFieldType maps the stored
 * control type onto the editor's field kind. exportForSync writes the definition as a
 * udfdefinition XML element and, for select and button-group controls only, adds a nested lookup
 * element listing the values it fetches through the database helper.
 */
package com.renvinia.android.entity

import com.renvinia.XMLStringBuilder
import com.renvinia.android.database.Database
import com.renvinia.android.fragment.IPickItem
import com.renvinia.android.manageudf.CustomFieldType
import com.renvinia.android.udf.UdfControlType
import com.renvinia.android.udf.UdfStorageType
import com.renvinia.appendOpenTag
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

import java.io.Serializable

@DatabaseTable(tableName = UdfDefinitionBase.TABLE_NAME)
abstract class UdfDefinitionBase : Serializable, IPickItem {
    @DatabaseField(columnName = FIELD_ID, generatedId = true)
    var id = 0

    /**
     * Serves as the pick-item identifier and as the uuid attribute in the sync export.
     */
    @DatabaseField(columnName = FIELD_UUID, index = true)
    var uuid: String = ""

    @DatabaseField(columnName = FIELD_STORAGE_TYPE)
    var storageType: UdfStorageType? = null

    @DatabaseField(columnName = FIELD_CONTROL_TYPE)
    var controlType: UdfControlType? = null

    /**
     * Compared against DISPLAY_TYPE_SEPARATOR and DISPLAY_TYPE_NEWLINE from the companion.
     */
    @DatabaseField(columnName = FIELD_DISPLAY_TYPE)
    var displayType: String? = null

    @DatabaseField(columnName = FIELD_SEQUENCE)
    var sequence = 0

    @DatabaseField(columnName = FIELD_NAME)
    var name: String = ""

    @DatabaseField(columnName = FIELD_NAME_PLURAL)
    var namePlural: String? = null

    /**
     * Several control types share one field kind: the four weight units all map to WEIGHT, the
     * three size units to SIZE, and the four list controls to MULTI_VALUE_PICK_LIST.
     */
    val customFieldType: CustomFieldType?
        get() {
            when (controlType) {
                UdfControlType.TEXT -> return CustomFieldType.TEXT
                UdfControlType.TEXTAREA -> return CustomFieldType.TEXT_AREA
                UdfControlType.NUMBER -> return CustomFieldType.NUMBER
                UdfControlType.DECIMAL -> return CustomFieldType.DECIMAL
                UdfControlType.CURRENCY -> return CustomFieldType.CURRENCY
                UdfControlType.PERCENTAGE -> return CustomFieldType.PERCENTAGE
                UdfControlType.WEIGHT_G,
                UdfControlType.WEIGHT_OZ,
                UdfControlType.WEIGHT_LB,
                UdfControlType.WEIGHT_KG -> {
                    return CustomFieldType.WEIGHT
                }
                UdfControlType.SIZE_IN,
                UdfControlType.SIZE_CM,
                UdfControlType.SIZE_MM -> {
                    return CustomFieldType.SIZE
                }
                UdfControlType.DATE -> return CustomFieldType.DATE
                UdfControlType.TIME -> return CustomFieldType.DURATION
                UdfControlType.BOOLEAN -> return CustomFieldType.TOGGLE
                UdfControlType.SELECT -> return CustomFieldType.FIXED_LIST
                UdfControlType.COMBOBOX -> return CustomFieldType.PICK_LIST
                UdfControlType.NAMELIST,
                UdfControlType.PERSONLIST,
                UdfControlType.CHECKLIST,
                UdfControlType.TAGLIST -> {
                    return CustomFieldType.MULTI_VALUE_PICK_LIST
                }
                UdfControlType.BUTTONGROUP -> return CustomFieldType.FIXED_BUTTON_BAR
                // A null control type falls through to the exception below, so reading this
                // property needs controlType to be set.
                null -> {}
            }
            throw IllegalStateException("Unknown control type")
        }

    /**
     * Optional attributes are added only when their value is non-null, so a definition with no
     * display type or plural name gets no display or nameplural attribute. uuid, sequence and name
     * are always written.
     */
    suspend fun exportForSync(xmlBuilder: XMLStringBuilder, database: Database) {
        val attributes = mutableListOf<Pair<String, String>>()
        attributes.add(Pair("uuid", uuid))
        storageType?.identifier?.let { attributes.add(Pair("storage", it)) }
        controlType?.identifier?.let { attributes.add(Pair("control", it)) }
        displayType?.let { attributes.add(Pair("display", it)) }
        attributes.add(Pair("sequence", sequence.toString()))
        attributes.add(Pair("name", name))
        namePlural?.let { attributes.add(Pair("nameplural", it)) }

        xmlBuilder.appendOpenTag("udfdefinition", attributes)

        // Only these two control types export their lookup values. For them a lookup element is
        // written even when the helper returns no items.
        if (controlType == UdfControlType.BUTTONGROUP || controlType == UdfControlType.SELECT) {
            val helper = database.helper
            val lookupItems = helper.udfGetLookupItems(this)

            xmlBuilder.appendOpenTag("lookup")
            if (lookupItems.isNotEmpty()) {
                lookupItems.forEach {
                    val itemAttributes = mutableListOf<Pair<String, String>>()
                    itemAttributes.add(Pair("sequence", it.sequence.toString()))
                    // The sort attribute appears only when the item has a raw sort name. The
                    // display name goes in as escaped element text.
                    it.rawSortName?.let { itemAttributes.add(Pair("sort", it)) }
                    xmlBuilder.appendOpenTag("item", itemAttributes)
                    xmlBuilder.appendEscaped(it.displayName)
                    xmlBuilder.appendCloseTag("item")
                }
            }
            xmlBuilder.appendCloseTag("lookup")
        }

        xmlBuilder.appendCloseTag("udfdefinition")
    }

    /**
     * IPickItem shows the field's name as its title and uses the uuid as its identifier.
     */
    override val title: String
        get() = name

    override val identifier: String
        get() = uuid

    companion object {
        /**
         * Values for displayType that mark layout entries, a separator or a line break, rather
         * than ordinary data fields.
         */
        const val DISPLAY_TYPE_SEPARATOR = "separator"
        const val DISPLAY_TYPE_NEWLINE = "newline"

        const val TABLE_NAME = "udf"

        const val FIELD_ID = "id"
        const val FIELD_UUID = "uuid"
        const val FIELD_STORAGE_TYPE = "storageType"
        const val FIELD_CONTROL_TYPE = "controlType"
        const val FIELD_DISPLAY_TYPE = "displayType"
        const val FIELD_SEQUENCE = "sequence"
        const val FIELD_NAME = "name"
        const val FIELD_NAME_PLURAL = "namePlural"
    }
}
