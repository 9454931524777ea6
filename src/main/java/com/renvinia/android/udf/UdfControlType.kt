/*
 * Lists control kinds, each tied to an identifier string, and resolves such strings back to
 * constants through a map built once from every constant.
 */
package com.renvinia.android.udf

enum class UdfControlType(val identifier: String) {
    BOOLEAN("boolean"),
    BUTTONGROUP("buttongroup"),
    CHECKLIST("checklist"),
    COMBOBOX("combobox"),
    CURRENCY("currency"),
    DATE("date"),
    DECIMAL("decimal"),
    NUMBER("number"),
    NAMELIST("namelist"),
    PERCENTAGE("percentage"),
    PERSONLIST("personlist"),
    SELECT("select"),
    SIZE_MM("mm"),
    SIZE_CM("cm"),
    SIZE_IN("in"),
    TAGLIST("taglist"),
    TEXT("text"),
    TEXTAREA("textarea"),
    TIME("time"),
    WEIGHT_G("g"),
    WEIGHT_KG("kg"),
    WEIGHT_OZ("oz"),
    WEIGHT_LB("lb");

    companion object {
        /**
         * All identifiers here are distinct, so associateBy maps each string to exactly one
         * constant with none overwritten.
         */
        private val identifierMap: Map<String, UdfControlType> = values().associateBy { it.identifier }

        /**
         * Exact, case-sensitive lookup that returns null for unknown text such as "Text" or
         * "kilogram".
         */
        fun fromIdentifier(identifier: String): UdfControlType? {
            return identifierMap[identifier]
        }

        /**
         * Same lookup for callers that treat an unknown identifier as an error; it throws
         * IllegalArgumentException naming it.
         */
        fun fromIdentifierNotNull(identifier: String): UdfControlType {
            return identifierMap[identifier] ?: throw IllegalArgumentException("Unknown UdfControlType identifier: $identifier")
        }
    }
}
