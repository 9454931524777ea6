/*
 * Lists collection status filters, each with a stored preference string, a display label and a
 * menu icon resource. It maps a stored string back to a constant, falling back to ALL, and expands
 * each filter into the set of CollectionStatus values it matches.
 */
package com.renvinia.android.enums;

import com.renvinia.R;

import java.util.HashSet;
import java.util.Set;

public enum CollectionStatusFilter {
    /**
     * Each preference string equals the constant's name, for example "ON_WISH_LIST" for
     * ON_WISH_LIST.
     */
    ALL("ALL", "All", R.drawable.ic_status_all),
    
    IN_COLLECTION("IN_COLLECTION", "In Collection", R.drawable.ic_status_incollection),
    
    ON_WISH_LIST("ON_WISH_LIST", "On Wish List", R.drawable.ic_status_wishlist),
    ;
        
    private String mPreferenceString;
    
    private String mDisplayString;
    
    private int mMenuIconResource;
    
    private CollectionStatusFilter(String preferenceString, String displayString, int menuIconResource) {
        mPreferenceString = preferenceString;
        mDisplayString = displayString;
        mMenuIconResource = menuIconResource;
    }
    
    public String getPreferenceString() {
        return mPreferenceString;
    }
    
    public String getDisplayString() {
        return mDisplayString;
    }
    
    public int getMenuIconResource() {
        return mMenuIconResource;
    }
    
    /**
     * Unmatched strings fall back to ALL, for example "IN_COLLECTION" gives IN_COLLECTION but
     * "OTHER" gives ALL; a null argument throws NullPointerException because equals is called on
     * it.
     */
    public static CollectionStatusFilter getCollectionStatusFilterForPreferenceString(String preferenceString) {
        CollectionStatusFilter collectionStatusFilter = ALL;
        
        if (preferenceString.equals(ALL.getPreferenceString())) {
            collectionStatusFilter = ALL;
        }
        else if (preferenceString.equals(IN_COLLECTION.getPreferenceString())) {
            collectionStatusFilter = IN_COLLECTION;
        }
        else if (preferenceString.equals(ON_WISH_LIST.getPreferenceString())) {
            collectionStatusFilter = ON_WISH_LIST;
        }
                
        return collectionStatusFilter;
    }

    /**
     * IN_COLLECTION also matches FOR_SALE items and ON_WISH_LIST also matches ON_ORDER items; ALL
     * returns the set from CollectionStatus.allStatuses() instead of a new set.
     */
    public Set<CollectionStatus> getStatusesToFilter() {
        Set<CollectionStatus> statusesSet = new HashSet<CollectionStatus>();
        
        if (this == IN_COLLECTION) {
            statusesSet.add(CollectionStatus.IN_COLLECTION);
            statusesSet.add(CollectionStatus.FOR_SALE);
        }
        else if (this == ON_WISH_LIST) {
            statusesSet.add(CollectionStatus.ON_WISH_LIST);
            statusesSet.add(CollectionStatus.ON_ORDER);
        }
        else if (this == ALL) {
            statusesSet = CollectionStatus.allStatuses();
        }
        
        return statusesSet;
    }
}
