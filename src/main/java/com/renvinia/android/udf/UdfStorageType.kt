/*
 * Lists storage kinds, each with an identifier string, and resolves strings back to constants via
 * a map built once; some identifiers, such as "date" or "text", also occur among the control
 * kinds.
 */
package com.renvinia.android.udf

enum class UdfStorageType(val identifier: String) {
    BOOLEAN("boolean"),
    DATE("date"),
    DECIMAL("decimal"),
    MULTIVALUE("multivalue"),
    NUMBER("number"),
    SINGLEVALUE("singlevalue"),
    TEXT("text"),
    TEXTAREA("textarea");

    companion object {
        private val identifierMap: Map<String, UdfStorageType> = values().associateBy { it.identifier }

        /**
         * Returns null when no constant has this exact, case-sensitive identifier.
         */
        fun fromIdentifier(identifier: String): UdfStorageType? {
            return identifierMap[identifier]
        }

        fun fromIdentifierNotNull(identifier: String): UdfStorageType {
            return identifierMap[identifier] ?: throw IllegalArgumentException("Unknown UdfStorageType identifier: $identifier")
        }
    }
}
