/*
 * Declares one callback that hands over a series id and its title.
 */
package com.renvinia.android.add;

public interface AddAutoActivityComicListener {
    public abstract void showAllIssuesForSeries(java.lang.String seriesId, java.lang.String seriesTitle);
}
