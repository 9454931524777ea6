package com.renvinia.android.folder;

import com.renvinia.android.entity.UdfDefinitionBase;

import org.jetbrains.annotations.NotNull;

/**
 * Names shared by the folders of user defined fields.
 */
final class UdfFolders {
    private UdfFolders() {
    }

    /**
     * Keyed by the field's uuid, so a stored folder choice survives a rename of the field.
     */
    @NotNull
    static String folderIdentifier(@NotNull UdfDefinitionBase udfDefinition) {
        return "udf_" + udfDefinition.getUuid();
    }

    /**
     * The plural name when the field has one, else its name.
     */
    @NotNull
    static String folderItemNamePlural(@NotNull UdfDefinitionBase udfDefinition) {
        String plural = udfDefinition.getNamePlural();
        // A null or empty plural both fall back to the name, so the plural is empty only when the
        // name is.
        return plural != null && !plural.isEmpty() ? plural : udfDefinition.getName();
    }
}
