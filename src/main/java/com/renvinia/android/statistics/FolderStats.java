/*
 * Holds a folder name, a list of per-comic statistics and a comic count, each set once in the
 * constructor. The count is stored as passed and is not derived from the list's size.
 */
package com.renvinia.android.statistics;

import com.renvinia.android.database.ComicStatisticsInfo;

import java.util.List;

public final class FolderStats {
    private final String name;
    private final List<ComicStatisticsInfo> comicStats;
    private final int numComics;

    public FolderStats(String name, List<ComicStatisticsInfo> comicStats, int numComics) {
        this.name = name;
        // The list is stored by reference, so later changes to the caller's list show through
        // getComicStats.
        this.comicStats = comicStats;
        this.numComics = numComics;
    }

    public final List<ComicStatisticsInfo> getComicStats() {
        return comicStats;
    }

    public final String getName() {
        return name;
    }

    public final int getNumComics() {
        return numComics;
    }
}
