/*
 * Quick-search hit for comics with a title, publisher, thumbnail URL and comic count, all fixed at
 * construction.
 */
package com.renvinia.android.database;

public final class QuickSearchResultComics extends QuickSearchResult {
    private final String title;
    private final String thumbUrl;
    private final String publisher;
    private final int numComics;

    public QuickSearchResultComics(int id, String title, String publisher, String thumbUrl, int numComics) {
        super(id);

        // The superclass stores the id before this check runs. A null title, publisher or
        // thumbnail URL then throws IllegalArgumentException, while numComics accepts any int.
        if (title == null || publisher == null || thumbUrl == null) {
            throw new IllegalArgumentException();
        }

        this.title = title;
        this.publisher = publisher;
        this.thumbUrl = thumbUrl;
        this.numComics = numComics;
    }

    public final int getNumComics() {
        return numComics;
    }

    public final String getPublisher() {
        return publisher;
    }

    public final String getThumbUrl() {
        return thumbUrl;
    }

    public final String getTitle() {
        return title;
    }
}
