/*
 * Specializes UdfSortOptionLookupSingleLookup for comics: sorting stays in the parent, and every
 * partial result created here is a PartialResultComics holding the index.
 */
package com.renvinia.android.sorting;

import com.renvinia.android.database.PartialResult;
import com.renvinia.android.database.PartialResultComics;
import com.renvinia.android.entity.UdfDefinitionBase;

public final class UdfSortOptionSingleLookupComic
extends UdfSortOptionLookupSingleLookup {
    public UdfSortOptionSingleLookupComic(UdfDefinitionBase udfDefinitionBase) {
        super(udfDefinitionBase);
    }

    @Override
    public PartialResult getNewPartialResult(int index) {
        return new PartialResultComics(index);
    }
}
