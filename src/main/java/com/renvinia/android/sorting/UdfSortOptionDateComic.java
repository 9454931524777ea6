/*
 * Comic variant of UdfSortOptionDate; it keeps the parent's sorting and only makes new partial
 * results PartialResultComics built from the index.
 */
package com.renvinia.android.sorting;

import com.renvinia.android.database.PartialResult;
import com.renvinia.android.database.PartialResultComics;
import com.renvinia.android.entity.UdfDefinitionBase;

public final class UdfSortOptionDateComic
extends UdfSortOptionDate {
    public UdfSortOptionDateComic(UdfDefinitionBase udfDefinitionBase) {
        super(udfDefinitionBase);
    }

    @Override
    public PartialResult getNewPartialResult(int index) {
        return new PartialResultComics(index);
    }
}
