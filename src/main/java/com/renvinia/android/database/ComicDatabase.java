/*
 * Ties the comic helper class to the shared Database base and defines SeriesData, a per-series
 * record used for sorting, section headers and per-series queries. The constructor stores the
 * instance in a static field. SeriesData's thumbnail, have-string and sorted-issue lookups reach
 * DatabaseHelperComics through that field, so a ComicDatabase must be constructed before they are
 * called. SeriesData computes its derived values on first request and keeps them. The listener
 * interfaces carry results back from fetch and sort calls.
 */
package com.renvinia.android.database;

import android.app.Application;
import android.text.TextUtils;

import com.renvinia.AlphaNumComparator;
import com.renvinia.CLZStringUtils;
import com.renvinia.android.enums.CollectionStatusFilter;
import com.renvinia.android.SortOptionProviderComics;
import com.renvinia.android.util.TIntListUtils;

import gnu.trove.list.TIntList;
import gnu.trove.list.array.TIntArrayList;

import java.util.List;

import com.renvinia.android.AppConstants;
import com.renvinia.android.ClzIdComic;
import com.renvinia.android.CoreSearchResult;
import com.renvinia.android.CoreSearchResultComics;
import com.renvinia.android.util.FilePathHelper;
import com.renvinia.android.util.Prefs;

public final class ComicDatabase extends Database {

    /**
     * Set to DatabaseHelperComics in the constructor and returned by getDatabaseHelperClass.
     */
    private final Class<DatabaseHelperComics> databaseHelperClass;

    /** The app's one comic database; the series data below reach the helper through it. */
    private static ComicDatabase sDatabase;

    @Override public Class<DatabaseHelperComics> getDatabaseHelperClass() {
        return databaseHelperClass;
    }

    /**
     * Narrows the base helper to DatabaseHelperComics: a null helper throws NullPointerException,
     * and a helper of another class throws ClassCastException.
     */
    @Override public DatabaseHelperComics getHelper() {
        DatabaseHelper helper = super.getHelper();
        helper.getClass();
        return (DatabaseHelperComics) helper;
    }

    /**
     * Accepts only CoreSearchResultComics, since any other result throws ClassCastException. The
     * comic is identified by its issue ID together with its series ID before the helper lookup.
     */
    @Override public ExistIds getExistingCollectibleIds(CoreSearchResult searchResult, boolean forceMedia, String collectionHash) {
        CoreSearchResultComics comicResult = (CoreSearchResultComics) searchResult;
        return getHelper().getExistingCollectibleIds(new ClzIdComic(comicResult.getIssueID(), comicResult.getSeriesID()), forceMedia, collectionHash);
    }

    public ComicDatabase(Application app, AppConstants appConstants, FilePathHelper filePathHelper, Prefs prefs) {
        super(app, appConstants, filePathHelper, prefs);

        this.databaseHelperClass = DatabaseHelperComics.class;
        // Assigned before the null checks below, and SeriesData uses whichever instance was
        // constructed most recently.
        sDatabase = this;

        app.getClass();
        appConstants.getClass();
        filePathHelper.getClass();
        prefs.getClass();
    }

    /**
     * Orders series by comparing their generated sort names with AlphaNumComparator and keeps the
     * IDs of the issues added to the series.
     */
    public static class SeriesData implements Comparable<SeriesData> {

        public static final SeriesData NONE_SERIES_DATA;
        private static final AlphaNumComparator COMPARATOR = new AlphaNumComparator();
        
        static {
            // A placeholder series with ID 0 and display name [NONE]. Its fixed sort name goes
            // through getGeneratedSortName like any other series.
            NONE_SERIES_DATA = new SeriesData();
            NONE_SERIES_DATA.setDisplayName("[NONE]");
            NONE_SERIES_DATA.setSortName("0000000000");
            NONE_SERIES_DATA.setSeriesID(0);
        }

        private TIntList mCollectibles;
        /**
         * Cache for getGeneratedSortName; it stays null until the first call.
         */
        private String mTheSortname;
        private int mSeriesID;
        private String mDisplayName;
        private String mSortName;

        private Database.CollectibleDataset mDataset;
        /**
         * The have-string and thumb caches count as missing to the hasCached checks when null or
         * empty, but the getters fetch again only when the field is null.
         */
        private String mHaveWishList;
        private String mThumbURL;

        public SeriesData() {
            mCollectibles = new TIntArrayList();
        }

        /**
         * Computed once: it normalizes the raw sort name when that is non-empty, otherwise the
         * display name. Later calls to setSortName or setDisplayName do not change the cached
         * result.
         */
        public String getGeneratedSortName() {
            if (mTheSortname == null) {
                if (!TextUtils.isEmpty(mSortName)) {
                    mTheSortname = CLZStringUtils.normalizeForSorting(mSortName);
                } else  {
                    mTheSortname = CLZStringUtils.normalizeForSorting(mDisplayName);
                }
            }
            return mTheSortname;
        }

        public boolean hasCachedHaveWishString() {
            return !TextUtils.isEmpty(mHaveWishList);
        }

        public boolean hasCachedThumbURL() {
            return !TextUtils.isEmpty(mThumbURL);
        }

        public int getSeriesID() {
            return mSeriesID;
        }

        public void setSeriesID(int seriesID) {
            mSeriesID = seriesID;
        }

        public String getDisplayName() {
            return mDisplayName;
        }

        public void setDisplayName(String displayName) {
            mDisplayName = displayName;
        }

        TIntList getCollectibles() {
            return mCollectibles;
        }

        /**
         * Returns the same list object as getCollectibles, in insertion order, so changes made
         * through it change this series.
         */
        public TIntList getUsortedCollectibles() {
            return mCollectibles;
        }

        /**
         * The first call asks the helper for the series cover path, filtered by status and search.
         * Once the result is non-null, it is returned as is and later status or search arguments
         * are not applied. A null result leaves the field null, so the next call asks the helper
         * again.
         */
        public String getThumbURL(CollectionStatusFilter status, String search) {
            if (mThumbURL == null) {
                mThumbURL = sDatabase.getHelper().getCoverPathForSeriesID(mSeriesID, status,
                        search);
            }

            return mThumbURL;
        }

        /**
         * emptyIfNull makes the count 0 instead of throwing if the list is null.
         */
        public int getNumCollectibles() {
            return TIntListUtils.emptyIfNull(mCollectibles).size();
        }

        public void setSortName(String name) {
            mSortName = name;
        }

        public String getRawSortname() {
            return mSortName;
        }

        public void addCollectible(int id) {
            mCollectibles.add(id);
        }

        /**
         * willFetchData is called first on every call, then didFetchData receives either the
         * cached dataset or a freshly sorted one.
         */
        public void getDataSet(final boolean sortAsc, final SeriesDataListener listener) {
            listener.willFetchData();

            // Example: a first call with sortAsc true sorts and caches. A second call with true
            // returns the cache. A call with false sorts again and replaces the cache.
            if ((mDataset != null) && (mDataset.sortIsAsc() == sortAsc)) {
                listener.didFetchData(mDataset);
            } else {
                sDatabase.getHelper().sortCollectibles(mCollectibles, SortOptionProviderComics.SORT_OPTION_ISSUENUMBER, sortAsc,
                        new OnCollectibleSortListener() {
                    @Override
                    public void willSortCollectibles() {

                    }

                    @Override
                    public void didSortCollectibles(TIntList collectibles, List<TIntList> sectionedCollectibles,
                                                    List<String> sectionTitles, String dbSummary) {
                        // The dataset records the issue-number sort and its direction, so the
                        // check above can match it on the next call.
                        mDataset = new CollectibleDataset(new DatabaseHelper.FetchCollectiblesTaskData(null, null, SortOptionProviderComics.SORT_OPTION_ISSUENUMBER, sortAsc),
                                collectibles, sectionedCollectibles, sectionTitles, dbSummary, null);
                        listener.didFetchData(mDataset);
                    }
                });
            }
        }

        /**
         * Returns char 0 when the generated sort name is null or empty, otherwise the first
         * character of that name.
         */
        public char getSectionCharacter() {
            char result = 0;
            if (!TextUtils.isEmpty(getGeneratedSortName()) && getGeneratedSortName().length() > 0) {
                result = getGeneratedSortName().charAt(0);
            }
            return result;
        }

        /**
         * Because the generated sort name is cached, the ordering follows the names as they were
         * when first computed.
         */
        @Override
        public int compareTo(SeriesData another) {
            return COMPARATOR.compare(getGeneratedSortName(), another.getGeneratedSortName());
        }

        /**
         * Copies only the ID, display name and raw sort name. The copy starts with no issues and
         * no cached sort name, thumb, have string or dataset.
         */
        public static SeriesData getDummySeriesData(SeriesData data) {
            SeriesData dummyData = new SeriesData();
            dummyData.setSeriesID(data.getSeriesID());
            dummyData.setDisplayName(data.getDisplayName());
            dummyData.setSortName(data.mSortName);

            return dummyData;
        }

        /**
         * Cached like the thumb URL: it is fetched from the helper by series ID while the field is
         * null, then returned unchanged.
         */
        public String getHaveWishString() {
            if (mHaveWishList == null) {
                mHaveWishList = sDatabase.getHelper().getHaveStringForSeries(mSeriesID);
            }

            return mHaveWishList;
        }
    }

    /**
     * Callbacks for series sorting, dataset fetches, folder data and have-string results. Where a
     * will method exists, it marks the start and the matching did method delivers the result.
     */
    public interface OnSeriesSortListener {
        void willSortSeries();
        void didSortSeries(List<SeriesData> sortedSeries, List<List<SeriesData>> sectionedSeries, List<String> sectionTitles);
    }

    public interface SeriesDataListener {
        void willFetchData();
        void didFetchData(CollectibleDataset dataset);
    }

    public interface OnSeriesDataFetchListener {
        void willFetchFolderDataSet();
        void didFetchFolderDataSet(List<SeriesData> data);
    }

    public interface HaveWishListener {
        void didFetchHaveWish(String haveWish);
    }
}
