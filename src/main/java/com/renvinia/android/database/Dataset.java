/*
 * Read access to a fetched result set: flat and sectioned PartialResult lists, section titles, a
 * database summary and the list-cell string.
 */
package com.renvinia.android.database;

import java.util.List;

public interface Dataset {
    public List<String> getSectionTitles();
    public List<List<PartialResult>> getSectionedCollectibles();
    public List<PartialResult> getCollectibles();
    public String getDBSummary();
    public String getListCellString();
}
