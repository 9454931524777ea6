/*
 * Immutable holder pairing a series name with two strings, have and wish, which are set only by
 * the constructor and read back through getters.
 */
package com.renvinia.android.db;

public class HaveWish {
    private String mSeriesName;
    private String mHave;
    private String mWish;

    public HaveWish(String seriesName, String have, String wish) {
        mSeriesName = seriesName;
        mHave = have;
        mWish = wish;
    }

    public String getHave() {
        return mHave;
    }

    public String getSeriesName() {
        return mSeriesName;
    }

    public String getWish() {
        return mWish;
    }
}
