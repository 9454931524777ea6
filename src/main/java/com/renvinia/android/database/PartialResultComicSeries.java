/*
 * Comic series partial result that holds only the id passed to PartialResultComics.
 */
package com.renvinia.android.database;

public final class PartialResultComicSeries extends PartialResultComics {
    public PartialResultComicSeries(int DBID) {
        super(DBID);
    }
}
