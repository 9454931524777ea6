/*
 * Comic-specific update settings that refuse a null update type but pass the overwrite flag
 * straight through.
 */
package com.renvinia.android.search;

import com.renvinia.android.entity.Collectible;

import java.util.Objects;

public final class CoreUpdateSettingsComics extends CoreUpdateSettings {
    public CoreUpdateSettingsComics(
            Collectible.UpdateFromCoreType updateFromCoreType,
            boolean overwritePersonalFields
    ) {
        // Only the update type can be null, and it is rejected here with NullPointerException.
        super(
                Objects.requireNonNull(updateFromCoreType),
                overwritePersonalFields
        );
    }
}
