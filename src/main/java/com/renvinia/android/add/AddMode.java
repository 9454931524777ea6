/*
 * Turns a stored mode name into an add mode and each add mode into its collection status, falling
 * back to COLLECTION and IN_COLLECTION.
 */
package com.renvinia.android.add;

import com.renvinia.android.enums.CollectionStatus;

public enum AddMode {
    COLLECTION, WISH_LIST, FOR_SALE, ON_ORDER, NOT_IN_COLLECTION;

    /**
     * Matches exact constant names only: "WISH_LIST" gives WISH_LIST, while "wish_list", unknown
     * text or null give COLLECTION.
     */
    public static AddMode getAddModeForString(final String modeString) {
        for (AddMode addMode : values()) {
            if (addMode.name().equals(modeString)) {
                return addMode;
            }
        }
        return COLLECTION;
    }

    /**
     * A null mode falls through every branch and gives IN_COLLECTION.
     */
    public static CollectionStatus getCollectionStatusForAddMode(AddMode addMode) {
        if (addMode == COLLECTION) {
            return CollectionStatus.IN_COLLECTION;
        } else if (addMode == WISH_LIST) {
            return CollectionStatus.ON_WISH_LIST;
        } else if (addMode == FOR_SALE) {
            return CollectionStatus.FOR_SALE;
        } else if (addMode == ON_ORDER) {
            return CollectionStatus.ON_ORDER;
        } else if (addMode == NOT_IN_COLLECTION) {
            return CollectionStatus.NOT_IN_COLLECTION;
        } else {
            return CollectionStatus.IN_COLLECTION;
        }
    }
}
