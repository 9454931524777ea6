/*
 * Lookup-item filter that also records which kind of item its id refers to, series or creator. A
 * null type is rejected after the superclass has stored the id.
 */
package com.renvinia.android.database;

public final class LookUpItemFilterComic extends LookUpItemFilter {
    private final LookUpItemFilterType type;

    public LookUpItemFilterComic(LookUpItemFilterType type, int lookUpItemId) {
        super(lookUpItemId);

        if (type == null) {
            throw new IllegalArgumentException();
        }

        this.type = type;
    }

    public final LookUpItemFilterType getType() {
        return type;
    }
}
