/*
 * Bundles a flat list of series, a list of section lists and the section titles into one value
 * that is passed around as a whole. The lists are stored as given, not copied, so later changes to
 * them show through the getters.
 */
package com.renvinia.android.main;

import com.renvinia.android.folder.FolderItemSeries;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class SeriesDataSet {
    private final List<FolderItemSeries> series;
    private final List<List<FolderItemSeries>> sectionedSeries;
    private final List<String> sectionTitles;

    public SeriesDataSet(@NotNull List<? extends FolderItemSeries> series, @NotNull List<? extends List<? extends FolderItemSeries>> sectionedSeries, @NotNull List<String> sectionTitles) {
        // The raw casts only widen the wildcard list types to the field types; nothing is
        // converted.
        this.series = (List)series;
        this.sectionedSeries = (List)sectionedSeries;
        this.sectionTitles = sectionTitles;
    }

    @NotNull
    public final List<String> getSectionTitles() {
        return this.sectionTitles;
    }

    @NotNull
    public final List<List<FolderItemSeries>> getSectionedSeries() {
        return this.sectionedSeries;
    }

    @NotNull
    public final List<FolderItemSeries> getSeries() {
        return this.series;
    }
}
