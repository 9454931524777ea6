/*
 * Wraps a shared DatabaseHelper and forwards most calls to it. The helper comes from ORMLite's
 * OpenHelperManager and gets RoboGuice injection, and each forwarding method first runs
 * ensureValidInstance so the helper exists and is open. The only logic of its own is a
 * per-instance cache of the last collectible id list. getCollectiblesFor compares the requested
 * filter, search and sort with the cached CollectibleDataset, then returns it, re-sorts it, or
 * reloads from the helper and sorts. Loading and folder results come back through the listener
 * interfaces declared at the end, not as return values.
 */
package com.renvinia.android;

import android.content.Context;
import android.util.Log;

import com.renvinia.CLZStringUtils;
import com.renvinia.android.entity.Collectible;
import com.renvinia.android.entity.DeletedBase;
import com.renvinia.android.entity.LookUpItem;
import com.renvinia.android.entity.manytomany.ManyToMany;
import com.renvinia.android.enums.CollectionStatusFilter;
import com.renvinia.android.folder.Folder;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;

import gnu.trove.list.TIntList;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import roboguice.RoboGuice;

/**
 * Construct with a Context that both RoboGuice and OpenHelperManager accept; the helper field is
 * static, so every instance works on the same helper.
 */
public class Database {

    private static final String LOG = Database.class.getSimpleName();

    /**
     * Static, so all Database instances share one helper, and a replacement made by any instance's
     * ensureValidInstance is seen by all of them. It is null until the first ensureValidInstance
     * call.
     */
    protected static DatabaseHelper mDatabaseHelper;

    /**
     * Last result built by refreshCollectibleDataSet, cached per instance and reused while filter
     * and search still match. clearCaches or clearDataSets set it to null, which forces the next
     * request to reload.
     */
    private CollectibleDataset mCollectibleDataset;

    private Context mContext;
    /**
     * Helper class handed to OpenHelperManager.getHelper; the result is cast to DatabaseHelper, so
     * this must name a DatabaseHelper subclass or the cast throws ClassCastException.
     */
    private Class mClazz;

    public CollectibleDataset getCollectibleDataset() {
        return mCollectibleDataset;
    }

    public Database(Context context, Class clazz) {
        mContext = context;
        mClazz = clazz;
    }

    /**
     * Lazily creates the shared helper and swaps it out when it reports closed, so it is cheap to
     * call before every use. First creation injects RoboGuice members and wires the object
     * factories. The closed path first gives back the old reference with
     * OpenHelperManager.releaseHelper, then asks for a new helper and injects members into it.
     */
    protected void ensureValidInstance() {
        if (mDatabaseHelper == null) {
            mDatabaseHelper = (DatabaseHelper) OpenHelperManager.getHelper(mContext, mClazz);
            RoboGuice.getInjector(mContext).injectMembers(mDatabaseHelper);
            mDatabaseHelper.wireObjectFactories();
        }

        if (!mDatabaseHelper.isOpen()) {
            Log.i(LOG, "DatabaseHelper was closed; providing a fresh instance");
            OpenHelperManager.releaseHelper();
            mDatabaseHelper = (DatabaseHelper) OpenHelperManager.getHelper(mContext, mClazz);
            RoboGuice.getInjector(mContext).injectMembers(mDatabaseHelper);
        }
    }

    /**
     * Passes the listener straight to the helper; unlike getCollectiblesFor it neither reads nor
     * replaces the cached CollectibleDataset.
     */
    public void getCollectibles(CollectionStatusFilter filter, String search, DatabaseHelper.OnDatabaseHelperDidLoadListener listener) {
        ensureValidInstance();
        mDatabaseHelper.getCollectiblesFor(filter, search, listener);
    }

    /**
     * Cached load path; refreshCollectibleDataSet decides whether the helper is queried at all.
     */
    public void getCollectiblesFor(final DatabaseHelper.FetchCollectiblesTaskData taskData, final OnCollectiblesLoadListener onLoadListener) {
        ensureValidInstance();
        refreshCollectibleDataSet(taskData, onLoadListener);
    }

    /**
     * Takes one of three paths. If the filter and search match the cache and the sort option and
     * direction are also the same, the cached dataset is returned at once. If only the sort
     * differs, the cached id list is re-sorted, and the new dataset keeps the old list cell
     * string. Otherwise the ids are reloaded, then sorted unless sortOption is null. For example,
     * a dataset cached for filter F, search "bat", ascending, requested again with sortAsc false,
     * takes the re-sort path and runs no new query.
     */
    private void refreshCollectibleDataSet(
            final DatabaseHelper.FetchCollectiblesTaskData taskData,
            final OnCollectiblesLoadListener onLoadListener) {
        ensureValidInstance();
        // Runs before any branch, so the listener always hears willLoadCollectibles, even when the
        // cached dataset is handed back within this same call.
        onLoadListener.willLoadCollectibles();

        // The filter is compared by reference and the search through CLZStringUtils.notEqual; both
        // must match for the cached id list to be reused.
        if (mCollectibleDataset != null && mCollectibleDataset.getFilter() == taskData.collectionStatusFilter &&
                !CLZStringUtils.notEqual(mCollectibleDataset.getSearch(), taskData.searchString)) {

            // Sort options are compared by reference, so a different SortOption object with
            // identical settings still triggers a re-sort.
            if (mCollectibleDataset != null && (mCollectibleDataset.getSortOption() != taskData.sortOption ||
                    mCollectibleDataset.sortIsAsc() != taskData.sortAsc)) {
                // option is different
                mDatabaseHelper.sortCollectibles(mCollectibleDataset.mCollectibles, taskData.sortOption, taskData.sortAsc, new OnCollectibleSortListener() {
                    @Override
                    public void willSortCollectibles() {
                    }

                    @Override
                    public void didSortCollectibles(TIntList collectibles, List<TIntList> sectionedCollectibles, List<String> sectiontitles, String dbSummary) {
                        // The list cell string is read from the dataset held when this callback
                        // runs, and the cache is replaced before the listener is notified.
                        mCollectibleDataset = new CollectibleDataset(taskData, collectibles, sectionedCollectibles, sectiontitles, dbSummary, mCollectibleDataset.mListCellString);
                        onLoadListener.didLoadCollectibles(mCollectibleDataset);
                    }
                });
            } else {
                // Same filter, search, sort option and direction: neither a query nor a sort runs.
                onLoadListener.didLoadCollectibles(mCollectibleDataset);
            }

        } else {
            // Cache miss: the helper loads ids for the new filter and search, and any sort option
            // is applied afterwards in didLoad.
            mDatabaseHelper.getCollectiblesFor(taskData.collectionStatusFilter, taskData.searchString, new DatabaseHelper.OnDatabaseHelperDidLoadListener() {
                @Override
                public void willLoad() {
                }

                @Override
                public void didLoad(TIntList mCollectibleList, final String listCellString) {

                    // With no sort option the ids stay in load order, and the dataset's sections,
                    // section titles and summary are null.
                    if (taskData.sortOption == null) {
                        mCollectibleDataset = new CollectibleDataset(taskData, mCollectibleList, null, null, null, listCellString);
                        onLoadListener.didLoadCollectibles(mCollectibleDataset);
                    } else {
                        mDatabaseHelper.sortCollectibles(mCollectibleList, taskData.sortOption, taskData.sortAsc, new OnCollectibleSortListener() {
                            @Override
                            public void willSortCollectibles() {
                            }

                            @Override
                            public void didSortCollectibles(TIntList collectibles, List<TIntList> sectionedCollectibles, List<String> sectiontitles, String dbSummary) {
                                // Here listCellString comes from this fresh load, not from the
                                // previously cached dataset.
                                mCollectibleDataset = new CollectibleDataset(taskData, collectibles, sectionedCollectibles, sectiontitles, dbSummary, listCellString);
                                onLoadListener.didLoadCollectibles(mCollectibleDataset);
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Does not call ensureValidInstance, so mDatabaseHelper must already have been set by an
     * earlier call on some Database instance.
     */
    public <T> Dao<T, Integer> getDaoForClass(Class<T> pClass) throws SQLException {
        return mDatabaseHelper.getDaoForClass(pClass);
    }

    /**
     * The second ensureValidInstance replaces the helper if clearing left it closed, so later
     * calls find an open one.
     */
    public void clearDatabase() {
        ensureValidInstance();
        mDatabaseHelper.clearDatabase();
        ensureValidInstance();
    }

    /**
     * Also skips ensureValidInstance and has the same precondition as getDaoForClass.
     */
    public Class getMainCollectibleClass() {
        return mDatabaseHelper.getMainCollectibleClass();
    }

    /**
     * Loads one collectible at the requested data level; the batch overload below makes this same
     * helper call once per id.
     */
    @Deprecated
    public Collectible getCollectible(int collectibleId, Collectible.DataLevel dataLevel) {
        ensureValidInstance();
        return mDatabaseHelper != null ? mDatabaseHelper.getCollectible(collectibleId, dataLevel) : null;
    }

    /**
     * Fetches each id separately, in array order, so n ids mean n helper calls and a list of n
     * entries; an empty array gives an empty list.
     */
    @SuppressWarnings("deprecation")
    @Deprecated
    public List<Collectible> getCollectibles(int[] collectibleIds, Collectible.DataLevel dataLevel) {
        ensureValidInstance();
        List<Collectible> collectibles = new ArrayList<Collectible>();
        for (int i = 0; i < collectibleIds.length; i++) {
            collectibles.add(mDatabaseHelper.getCollectible(collectibleIds[i], dataLevel));
        }
        return collectibles;
    }

    public void refreshCollectible(Collectible collectible, Collectible.DataLevel dataLevel) {
        ensureValidInstance();
        mDatabaseHelper.refreshCollectible(collectible, dataLevel);
    }

    public Collectible insertNewCollectible() throws DatabaseHelper.DatabaseLimitException {
        ensureValidInstance();
        return mDatabaseHelper.insertNewCollectible();
    }

    public void enableLookupItemGetOrInsertCache() {
        ensureValidInstance();
        mDatabaseHelper.enableLookupItemCache();
    }

    public void disableLookupItemGetOrInsertCache() {
        ensureValidInstance();
        mDatabaseHelper.disableLookupItemCache();
    }

    public boolean canInsertCollectible() {
        ensureValidInstance();
        return mDatabaseHelper.canInsertCollectible();
    }

    public void deleteCollectible(int collectibleId) {
        ensureValidInstance();
        mDatabaseHelper.deleteCollectible(collectibleId);
    }

    public void deleteCollectible(Collectible collectible) {
        ensureValidInstance();
        mDatabaseHelper.deleteCollectible(collectible);
    }

    /**
     * Full form of the lookup. The three-argument overload passes overwriteSortName false, and the
     * two-argument overload also passes a null sortName.
     */
    public <T extends LookUpItem> T getOrInsertLookUpItem(final Class<T> lookUpItemClass, final String displayName, final String sortName, boolean overwriteSortName) {
        ensureValidInstance();
        return mDatabaseHelper.getOrInsertLookUpItem(lookUpItemClass, displayName, sortName, overwriteSortName);
    }

    public <T extends LookUpItem> T getOrInsertLookUpItem(final Class<T> lookUpItemClass, final String displayName, final String sortName) {
        ensureValidInstance();
        return mDatabaseHelper.getOrInsertLookUpItem(lookUpItemClass, displayName, sortName, false);
    }

    public <T extends LookUpItem> T getOrInsertLookUpItem(final Class<T> lookUpItemClass, final String displayName) {
        ensureValidInstance();
        return mDatabaseHelper.getOrInsertLookUpItem(lookUpItemClass, displayName, null, false);
    }

    public Map<String, Integer> getAllConnectHashes() {
        ensureValidInstance();
        return mDatabaseHelper.getAllConnectHashes();
    }

    public Collectible getCollectibleForConnectHash(String connectHash) {
        ensureValidInstance();
        return mDatabaseHelper.getCollectibleForConnectHash(connectHash);
    }

    public ConnectionSource getConnectionSource() {
        ensureValidInstance();
        return mDatabaseHelper.getConnectionSource();
    }

    public <T extends Collectible> void saveCollectibleChanges(T item) {
        ensureValidInstance();
        mDatabaseHelper.saveCollectibleChanges(item);
    }

    public int getHighestIndexNumberInDatabase() {
        ensureValidInstance();
        return mDatabaseHelper.getHighestIndexNumberInDatabase();
    }

    public void deleteObsoleteLookUpItems() throws SQLException {
        ensureValidInstance();
        mDatabaseHelper.deleteObsoleteLookUpItems();
    }

    public <C extends Collectible, L extends LookUpItem, M extends ManyToMany> void insertLookUpItemList(
            C collectible,
            List<L> lookUpItemList,
            Class<L> lookUpItemClass,
            Class<M> manyToManyLookupClass) throws SQLException {
        ensureValidInstance();
        mDatabaseHelper.insertLookUpItemList(collectible, lookUpItemList, lookUpItemClass, manyToManyLookupClass);
    }

    /**
     * Drops the cached dataset after making sure the helper is usable, so the next
     * getCollectiblesFor reloads.
     */
    public void clearCaches() {
        ensureValidInstance();
        mCollectibleDataset = null;
    }

    public boolean existsInDatabase(CoreSearchResult item, boolean forceMedia) throws SQLException {
        ensureValidInstance();
        return mDatabaseHelper.existsInDatabase(item, forceMedia);
    }

    public <L extends LookUpItem> String[] getAutoCompleteValues(Class<L> lookUpItemClass) {
        ensureValidInstance();
        return mDatabaseHelper.getAutoCompleteValues(lookUpItemClass);
    }

    public DatabaseHelper getDatabaseHelper() {
        ensureValidInstance();
        return mDatabaseHelper;
    }

    public void getFolderItemsFor(final DatabaseHelper.FetchFolderItemsTaskData taskData, final DatabaseHelper.OnFolderItemFetchDidCompleteListener onLoadListener) {
        ensureValidInstance();
        mDatabaseHelper.getFolderItemsFor(taskData, onLoadListener);
    }

    public void getSubFolderItemsFor(final DatabaseHelper.FetchSubFolderItemsTaskData taskData, final DatabaseHelper.OnSubFolderItemFetchDidCompleteListener onLoadListener) {
        ensureValidInstance();
        mDatabaseHelper.getSubFolderItemsFor(taskData, onLoadListener);
    }

    public int countCollectibles(CollectionStatusFilter filter, String searchString) {
        ensureValidInstance();
        return mDatabaseHelper.countCollectibles(filter, searchString);
    }

    public List<String> getDirtyGUIDs() {
        ensureValidInstance();
        return mDatabaseHelper.getDirtyGUIDs();
    }

    public List<String> getDeletedGUIDs() {
        ensureValidInstance();
        return mDatabaseHelper.getDeletedGUIDs();
    }

    public DeletedBase getDeletedItemForGUID(String GUID) {
        ensureValidInstance();
        return mDatabaseHelper.getDeletedItemForGUID(GUID);
    }

    public void deleteDeleteForGUID(String GUID) {
        ensureValidInstance();
        mDatabaseHelper.deleteDeleteForGUID(GUID);
    }

    public void makeAllDirty() {
        ensureValidInstance();
        mDatabaseHelper.makeAllDirty();
    }

    /**
     * Loads the collectible at Collectible.DataLevel.FULL, then hands it to the object overload
     * below.
     */
    @SuppressWarnings("deprecation")
    public void addToDeleted(int collectibleID) {
        ensureValidInstance();
        Collectible collectible = mDatabaseHelper.getCollectible(collectibleID, Collectible.DataLevel.FULL);
        addToDeleted(collectible);
    }

    public void addToDeleted(Collectible collectible) {
        ensureValidInstance();
        mDatabaseHelper.addToDeleted(collectible);
    }

    public long getTotalNumberOfCollectibles() {
        ensureValidInstance();
        return mDatabaseHelper.totalNumberOfCollectibles();
    }

    /**
     * Sorts without reading or updating the cache; the result reaches only sortListener.
     */
    public void sortCollectibles(final TIntList collectibleList, final SortOption sortOption, final boolean sortAsc, final OnCollectibleSortListener sortListener) {
        ensureValidInstance();
        mDatabaseHelper.sortCollectibles(collectibleList, sortOption, sortAsc, sortListener);
    }

    public void getCollectionStatusFolderDataSet(final CollectionStatusFilter filter, final String searchString, final OnFolderDataSetFetchListener listener) {
        ensureValidInstance();
        mDatabaseHelper.getCollectionStatusFolderDataSet(filter, searchString, listener);
    }

    /**
     * Same effect on the cache as clearCaches, but never touches the helper, so it works even
     * before any helper exists.
     */
    public void clearDataSets() {
        mCollectibleDataset = null;
    }

    public void getDBFieldBooleanDataset(final String columnName, final CollectionStatusFilter filter,
                                         final String searchString, final String trueDisplayValue, final String trueSortValue,
                                         final String falseDisplayValue, final String falseSortValue,
                                         final OnFolderDataSetFetchListener listener) {
        ensureValidInstance();
        mDatabaseHelper.getDBFieldBooleanDataset(columnName, filter, searchString, trueDisplayValue, trueSortValue, falseDisplayValue, falseSortValue, listener);
    }

    public void getDBFieldIntDataset(final String columnName, boolean sortAsc, final CollectionStatusFilter filter, final String searchString, final String noneDisplayName, final OnFolderDataSetFetchListener listener) {
        ensureValidInstance();
        mDatabaseHelper.getDBFieldIntDataset(columnName, sortAsc, filter, searchString, noneDisplayName, listener);
    }

    public void getLookupItemSubFolderDataset(final String lookupItemTableName, final Class lookupItemClass,
                                              final String subFolderTableName, final Class subFolderClass,
                                              final CollectionStatusFilter filter, final String searchString,
                                              final OnFolderDataSetFetchListener listener) {
        ensureValidInstance();
        mDatabaseHelper.getLookupItemSubFolderDataset(lookupItemTableName, lookupItemClass, subFolderTableName, subFolderClass, filter, searchString, listener);
    }

    public void getDisplayNameValues(final Class<? extends LookUpItem> lookUpItemClass,
                                     final OnFieldValuesFetchListener listener) {
        ensureValidInstance();
        mDatabaseHelper.getDisplayNameValues(lookUpItemClass, listener);
    }

    public void getLookupItems(final Class<? extends LookUpItem> lookupItemClass,
                               final OnLookupItemFetchListener listener) {
        ensureValidInstance();
        mDatabaseHelper.getLookupItems(lookupItemClass, listener);
    }

    public void saveLookupItemChanges(LookUpItem lookUpItem) {
        ensureValidInstance();
        mDatabaseHelper.saveLookupItemChanges(lookUpItem);
    }

    public void markAllDirty(LookUpItem lookUpItem) {
        ensureValidInstance();
        mDatabaseHelper.markAllDirty(lookUpItem);
    }

    public int countUsage(LookUpItem lookUpItem) {
        ensureValidInstance();
        return mDatabaseHelper.countUsage(lookUpItem);
    }

    /**
     * Resolves the name through the two-argument getOrInsertLookUpItem, which passes a null sort
     * name and no sort-name overwrite. It then counts usage of the returned item; a null item
     * gives 0.
     */
    public int countUsage(final Class<? extends LookUpItem> lookupItemClass, String displayName) {
        int count = 0;

        ensureValidInstance();
        LookUpItem lookUpItem = getOrInsertLookUpItem(lookupItemClass, displayName);
        if (lookUpItem != null) {
            count = mDatabaseHelper.countUsage(lookUpItem);
        }

        return count;
    }

    public void merge(List<LookUpItem> lookUpItems, LookUpItem chosen) {
        ensureValidInstance();
        mDatabaseHelper.merge(lookUpItems, chosen);
    }

    public void findObsoleteItems(Class<? extends LookUpItem> lookupItemClass, LookupItemsResultListener listener) {
        ensureValidInstance();
        mDatabaseHelper.findObsoleteItems(lookupItemClass, listener);
    }

    public List<LookUpItem> getLookupItems(List<String> displayNames, Class<? extends LookUpItem> lookupItemClass) {
        ensureValidInstance();
        return mDatabaseHelper.getLookupItems(displayNames, lookupItemClass);
    }

    public void deleteLookupItems(final Class<? extends LookUpItem> lookupItemClass, final List<? extends LookUpItem> lookUpItems,
                                  final GenericEmptyResultListener listener) {
        ensureValidInstance();
        mDatabaseHelper.deleteLookupItems(lookupItemClass, lookUpItems, listener);
    }

    /**
     * Removes every null entry from the caller's list in place, so the list must be modifiable and
     * the caller sees the change. For example, ["A", null, "B", null] becomes ["A", "B"] and is
     * queried. A null list, or one holding only nulls, returns a new empty list without a query.
     */
    public List<LookUpItem> fetchLookupItems(Class<? extends LookUpItem> lookupItemClass, List<String> displayNames) {
        ensureValidInstance();
        if (displayNames != null) {
            displayNames.removeAll(Collections.singleton(null));
            if (displayNames.size() > 0) {
                return mDatabaseHelper.fetchLookupItems(lookupItemClass, displayNames);
            }
        }
        return new ArrayList<LookUpItem>();
    }

    /**
     * Final-field snapshot of one load. It holds the request's search, filter, sort option and
     * direction, which refreshCollectibleDataSet uses as the cache key. It also holds the
     * resulting id list, optional sections with titles, a summary and the list cell string. The
     * lists are stored as the references passed in.
     */
    public static class CollectibleDataset {
        private final String mSearch;
        private final CollectionStatusFilter mFilter;
        private final SortOption mSortOption;
        private final boolean mSortIsAsc;
        /**
         * Null when built without a sort option; otherwise whatever the sort callback supplied, as
         * is mSectionTitles and mDBSummary.
         */
        private final List<TIntList> mSectionedCollectibles;
        private final TIntList mCollectibles;
        private final List<String> mSectionTitles;
        private final String mDBSummary;
        private final String mListCellString;

        public CollectibleDataset(DatabaseHelper.FetchCollectiblesTaskData taskData,
                                  TIntList collectibles,
                                  List<TIntList> sectionedCollectibles,
                                  List<String> sectionTitles,
                                  String dbSummary,
                                  String listCellString) {

            mSearch = taskData.searchString;
            mFilter = taskData.collectionStatusFilter;
            mSortOption = taskData.sortOption;
            mSortIsAsc = taskData.sortAsc;
            mSectionedCollectibles = sectionedCollectibles;
            mCollectibles = collectibles;
            mSectionTitles = sectionTitles;
            mDBSummary = dbSummary;
            mListCellString = listCellString;
        }

        public List<String> getSectionTitles() {
            return mSectionTitles;
        }

        public String getDBSummary() {
            return mDBSummary;
        }

        /**
         * Returns the same field as sortIsAsc.
         */
        public boolean isSortIsAsc() {
            return mSortIsAsc;
        }

        public CollectionStatusFilter getFilter() {
            return mFilter;
        }

        public String getSearch() {
            return mSearch;
        }

        public TIntList getCollectibles() {
            return mCollectibles;
        }

        public List<TIntList> getSectionedCollectibles() {
            return mSectionedCollectibles;
        }

        public SortOption getSortOption() {
            return mSortOption;
        }

        public boolean sortIsAsc() {
            return mSortIsAsc;
        }

        public String getListCellString() {
            return mListCellString;
        }
    }

    /**
     * willLoadCollectibles is invoked synchronously at the start of getCollectiblesFor;
     * didLoadCollectibles receives either the cached or a newly built dataset.
     */
    public static interface OnCollectiblesLoadListener {
        public void willLoadCollectibles();

        public void didLoadCollectibles(CollectibleDataset collectibleDataset);
    }

    public static interface OnFolderDataSetFetchListener {
        public void willFetchFolderDataSet();

        public void didFetchFolderDataSet(Folder.FolderDataSet folderDataSet);
    }

    public static interface OnFieldValuesFetchListener {
        public void onWillFetchFieldValues();

        public void onDidFetchFieldValues(Set<String> values);
    }

    public static interface OnLookupItemFetchListener {
        public void onWillFetchLookupItems();

        public void onDidFetchLookupItems(Set<? extends LookUpItem> lookupItems);
    }

    public static interface GenericEmptyResultListener {
        void didComplete();
    }

    public static interface LookupItemsResultListener {
        void didReturn(List<LookUpItem> lookupItems);
    }

    /**
     * Used both by the cache's re-sort path and by sortCollectibles; the callbacks inside this
     * class leave willSortCollectibles empty.
     */
    public static interface OnCollectibleSortListener {
        public void willSortCollectibles();

        public void didSortCollectibles(TIntList collectibles, List<TIntList> sectionedCollectibles, List<String> sectionTitles, String dbSummary);
    }
}
