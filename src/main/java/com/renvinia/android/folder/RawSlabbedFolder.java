package com.renvinia.android.folder;

import org.jetbrains.annotations.NotNull;

/**
 * Folder that splits comics into raw and slabbed ones by the boolean slabbed column; raw comes
 * first.
 */
public final class RawSlabbedFolder extends DBFieldBooleanFolder {
    public RawSlabbedFolder(@NotNull String folderIdentifier, @NotNull String folderTitle, @NotNull String folderItemNamePlural, @NotNull String columnName) {
        // Slabbed goes with "b" and Raw with "a". The class keeps raw ahead of slabbed, so keep
        // that pairing.
        super(folderIdentifier, folderTitle, folderItemNamePlural, columnName, "Slabbed", "b", "Raw", "a");
    }
}
