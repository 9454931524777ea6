/*
 * Specializes UdfSortOptionBoolean for comics: all sorting comes from the parent, and each new
 * partial result is a PartialResultComics carrying the given index.
 */
package com.renvinia.android.sorting;

import com.renvinia.android.database.PartialResult;
import com.renvinia.android.database.PartialResultComics;
import com.renvinia.android.entity.UdfDefinitionBase;

public final class UdfSortOptionBooleanComic
extends UdfSortOptionBoolean {
    public UdfSortOptionBooleanComic(UdfDefinitionBase udfDefinitionBase) {
        super(udfDefinitionBase);
    }

    @Override
    public PartialResult getNewPartialResult(int index) {
        return new PartialResultComics(index);
    }
}
