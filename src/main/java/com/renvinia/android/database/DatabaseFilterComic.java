/*
 * Collectible filter that passes the selected statuses, the list-cell identifier and string, and a
 * lookup-item filter to DatabaseFilter. It adds one rule: the list-cell string must be non-null,
 * which is checked after the superclass constructor has run.
 */
package com.renvinia.android.database;

import com.renvinia.android.enums.CollectionStatus;

import java.util.Set;

public final class DatabaseFilterComic extends DatabaseFilter {

    public DatabaseFilterComic(Set<? extends CollectionStatus> pSelCollectionTypes,
                               String pListCellIdentifier, String pListCellString,
                               LookUpItemFilter pLookUpItemFilter) {
        super(pSelCollectionTypes, pListCellIdentifier, pListCellString, pLookUpItemFilter);

        if (pListCellString == null) {
            throw new IllegalArgumentException();
        }
    }
}
