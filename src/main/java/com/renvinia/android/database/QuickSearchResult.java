/*
 * Quick-search hit that holds only an integer id, set once at construction.
 */
package com.renvinia.android.database;

public class QuickSearchResult {

    private int mId;

    public QuickSearchResult(int pId) {
        mId = pId;
    }

    public int getId() {
        return mId;
    }

}
