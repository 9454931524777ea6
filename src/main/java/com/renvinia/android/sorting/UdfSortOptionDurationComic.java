/*
 * Specializes UdfSortOptionDuration for comics: sorting is inherited, and each partial result it
 * creates is a PartialResultComics for the given index.
 */
package com.renvinia.android.sorting;

import com.renvinia.android.database.PartialResult;
import com.renvinia.android.database.PartialResultComics;
import com.renvinia.android.entity.UdfDefinitionBase;

public final class UdfSortOptionDurationComic
extends UdfSortOptionDuration {
    public UdfSortOptionDurationComic(UdfDefinitionBase udfDefinitionBase) {
        super(udfDefinitionBase);
    }

    @Override
    public PartialResult getNewPartialResult(int index) {
        return new PartialResultComics(index);
    }
}
