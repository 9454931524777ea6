/*
 * Holds two immutable update choices, fixed at construction: which kind of update to apply and
 * whether personal fields may be overwritten.
 */
package com.renvinia.android.search;

import com.renvinia.android.entity.Collectible;

public abstract class CoreUpdateSettings {
    /**
     * Stored as given. This base class does no null check, so subclasses decide whether to enforce
     * one.
     */
    private final Collectible.UpdateFromCoreType updateFromCoreType;
    /**
     * A primitive, so it is always set. Its default meaning is false only if the caller passes
     * false.
     */
    private final boolean overwritePersonalFields;

    public CoreUpdateSettings(
            Collectible.UpdateFromCoreType updateFromCoreType,
            boolean overwritePersonalFields
    ) {
        this.updateFromCoreType = updateFromCoreType;
        this.overwritePersonalFields = overwritePersonalFields;
    }

    public final boolean getOverwritePersonalFields() {
        return overwritePersonalFields;
    }

    public final Collectible.UpdateFromCoreType getUpdateFromCoreType() {
        return updateFromCoreType;
    }
}
