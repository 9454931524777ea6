/*
 * Extends CoreSearch with the inputs of a comic search (series title, language, series id,
 * barcode, comic id and query type) and externalizes them. writeExternal writes the superclass
 * state, then a version int, then the six fields. readExternal must consume them in exactly that
 * order, so adding a field means changing both methods together.
 */
package com.renvinia.android;

import android.text.TextUtils;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class CoreSearchComics extends CoreSearch {
  public enum QueryType {
    SERIES_SEARCH,
    SERIES_DETAILS,
    COMIC_DETAILS,
    SINGLE_SERIES_ID
  }

  private static final long serialVersionUID = -8384237532970141239L;
  /**
   * Written ahead of the fields. readExternal reads it back but does not yet branch on its value.
   */
  private final static int SERIALIZED_VERSION = 1;

  /**
   * The string fields start empty rather than null, so canSubmit is false until a barcode is set.
   * mQueryType starts null.
   */
  private String mSeriesTitle = "";
  private String mLanguage = "";
  private String mSeriesID = "";
  private String mBarcode = "";
  private String mComicID = "";

  private QueryType mQueryType;

  @Override
  public boolean canSubmit() {
    // True only with a non-empty barcode and no results collected yet. A search that already holds
    // results therefore cannot be resubmitted.
    return !TextUtils.isEmpty(getBarcode()) && getCoreSearchResults().size() == 0;
  }

  //region Getters / Setters
  public String getBarcode() {
    return mBarcode;
  }

  public String getComicID() {
    return mComicID;
  }

  public String getLanguage() {
    return mLanguage;
  }

  public QueryType getQueryType() {
    return mQueryType;
  }

  public String getSeriesID() {
    return mSeriesID;
  }

  public String getSeriesTitle() {
    return mSeriesTitle;
  }
  //endregion

  public boolean hasMultipleSeriesResults() {
    // Counts distinct non-null series titles. For example, results titled "A", "A" and null give a
    // set of size 1, so the method returns false, while "A" and "B" give true. Every result must
    // be a CoreSearchResultComics, or the cast throws ClassCastException.
    HashSet<String> seriesTitles = new HashSet<>();
    List<CoreSearchResult> results = getCoreSearchResults();

    if (results == null) {
      results = Collections.emptyList();
    }

    for (Iterator<CoreSearchResult> iterator = results.iterator(); iterator.hasNext(); ) {
      CoreSearchResult r = iterator.next();
      CoreSearchResultComics rc = (CoreSearchResultComics) r;
      String seriesTitle = rc.getSeriesTitle();
      if (seriesTitle != null) seriesTitles.add(seriesTitle);
    }

    return seriesTitles.size() > 1;
  }

  @Override
  public boolean isDetailSearch() {
    // Only COMIC_DETAILS counts as a detail search. A null query type yields false.
    return (mQueryType == QueryType.COMIC_DETAILS);
  }

  //region Serializable methods
  @Override
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    // The superclass data comes first, matching the order in writeExternal.
    super.readExternal(in);

    //noinspection UnusedAssignment
    int version = in.readInt();
    // The read order must mirror the writes in writeExternal field for field.
    mSeriesTitle = (String) in.readObject();
    mLanguage = (String) in.readObject();
    mSeriesID = (String) in.readObject();
    mBarcode = (String) in.readObject();
    mComicID = (String) in.readObject();
    mQueryType = (QueryType) in.readObject();
  }

  @Override
  public void writeExternal(ObjectOutput out) throws IOException {
    super.writeExternal(out);

    out.writeInt(SERIALIZED_VERSION);
    out.writeObject(mSeriesTitle);
    out.writeObject(mLanguage);
    out.writeObject(mSeriesID);
    out.writeObject(mBarcode);
    out.writeObject(mComicID);
    out.writeObject(mQueryType);
  }
  //endregion

  public void setBarcode(String barcode) {
    mBarcode = barcode;
  }

  public void setComicID(String comicID) {
    mComicID = comicID;
  }

  public void setLanguage(String language) {
    mLanguage = language;
  }

  public void setQueryType(QueryType queryType) {
    mQueryType = queryType;
  }

  public void setSeriesID(String seriesID) {
    mSeriesID = seriesID;
  }

  public void setSeriesTitle(String seriesTitle) {
    mSeriesTitle = seriesTitle;
  }
}
