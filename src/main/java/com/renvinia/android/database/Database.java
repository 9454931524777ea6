/*
 * Abstract entry point to the SQLite database that forwards its queries and updates to an ORMLite
 * DatabaseHelper. Subclasses pick the helper class and implement getExistingCollectibleIds.
 * getHelper acquires the helper lazily through OpenHelperManager, reacquires it when it has been
 * closed, and hands it its dependencies and this Database before any use. performInTransaction
 * wraps caller work in one SQLite transaction, and needsUpgrade checks the database file's schema
 * version without going through the helper. Nested types carry results and callbacks: ExistIds
 * groups ids by collection status, and CollectibleDataset pairs a fetched id list with the query
 * that produced it.
 */
package com.renvinia.android.database;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.renvinia.android.AppConstants;
import com.renvinia.android.CoreSearchResult;
import com.renvinia.android.SortOption;
import com.renvinia.android.enums.CollectionStatusFilter;
import com.renvinia.android.folder.Folder;
import com.renvinia.android.entity.Collectible;
import com.renvinia.android.entity.DeletedBase;
import com.renvinia.android.entity.LookUpItem;
import com.renvinia.android.entity.SubCollectionBase;
import com.renvinia.android.entity.manytomany.ManyToMany;
import com.renvinia.android.enums.CollectionStatus;
import com.renvinia.android.util.FilePathHelper;
import com.renvinia.android.util.Prefs;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import gnu.trove.list.TIntList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class Database extends DatabasePriv {

    /**
     * Kept so they can be passed to setDependencies on each newly acquired helper; needsUpgrade
     * also uses application and appConstants.
     */
    private final Application application;
    private final AppConstants appConstants;
    private final FilePathHelper filePathHelper;
    private final Prefs prefs;

    /**
     * Null until the first getHelper call, and replaced there whenever the cached instance is no
     * longer open.
     */
    private DatabaseHelper _databaseHelper; // ORMLite

    /**
     * Each dependency must be non-null or IllegalArgumentException is thrown; the superclass
     * constructor runs the same check before this body.
     */
    public Database(Application application, AppConstants appConstants, FilePathHelper filePathHelper, Prefs prefs) {
        super(application, appConstants, filePathHelper, prefs);
        if (application == null || appConstants == null || filePathHelper == null || prefs == null) throw new IllegalArgumentException();
        this.application = application;
        this.appConstants = appConstants;
        this.filePathHelper = filePathHelper;
        this.prefs = prefs;
    }

    /**
     * Concrete helper class that OpenHelperManager instantiates in getHelper; each subclass
     * chooses it.
     */
    abstract public Class<? extends DatabaseHelper> getDatabaseHelperClass();

    /**
     * The ids, by collection status, of the collectibles in the collection with this hash that
     * match the search result: by its own catalogue id when forceMedia is set, else by its series.
     */
    abstract public ExistIds getExistingCollectibleIds(CoreSearchResult searchResult, boolean forceMedia, String collectionHash);

    /**
     * Every forwarding method below goes through here, so a closed helper is replaced before it is
     * used.
     */
    public DatabaseHelper getHelper() {
        if (_databaseHelper == null) {
            _databaseHelper = OpenHelperManager.getHelper(application, getDatabaseHelperClass());
            // The helper needs these before it serves any query, so they are set right after each
            // acquisition.
            _databaseHelper.setDependencies(application, filePathHelper, appConstants, prefs, this);
        }
        // The helper may have been closed elsewhere; reacquire a fresh one
        if (!_databaseHelper.isOpen()) {
            // OpenHelperManager counts each getHelper call; releasing the stale instance first
            // keeps that count matched with the new acquisition.
            OpenHelperManager.releaseHelper();
            _databaseHelper = OpenHelperManager.getHelper(application, getDatabaseHelperClass());
            _databaseHelper.setDependencies(application, filePathHelper, appConstants, prefs, this);
        }
        return _databaseHelper;
    }

    /**
     * Unit of work for performInTransaction. It cannot throw checked exceptions, so failures
     * surface as runtime exceptions.
     */
    public interface TransactionBlock {
        void transaction();
    }

    public final void performInTransaction(final TransactionBlock block) {

        Database.this.getHelper().getWritableDatabase().beginTransaction();
        try {
            block.transaction();
            // Reached only if the block returned normally; without this mark, endTransaction rolls
            // back everything the block did.
            Database.this.getHelper().getWritableDatabase().setTransactionSuccessful();
        } catch (Exception e) {
            // The block's exception is rethrown wrapped in an Error, which ordinary catch
            // (Exception) blocks do not intercept; the finally block still ends the transaction
            // first.
            throw new Error(e);
        } finally {
            // Runs on every path: it commits if the transaction was marked successful above,
            // otherwise it rolls back.
            Database.this.getHelper().getWritableDatabase().endTransaction();
        }
    }

    // ---------------------------------------------------------------------------------------------------------------------------
    // ----- misc
    // ---------------------------------------------------------------------------------------------------------------------------

    public final void prefillDatabaseValues() {
        getHelper().prefillDatabaseValues();
    }

    // ---------------------------------------------------------------------------------------------------------------------------
    // ----- forwarding
    // ---------------------------------------------------------------------------------------------------------------------------

    public final <T> Dao<T, Integer> getDaoForClass(Class<T> clazz) {
        // A null class is refused first; a SQLException from the helper is rethrown as
        // RuntimeException, so callers need no throws clause.
        if (clazz == null) throw new IllegalArgumentException();

        try {
            return getHelper().getDaoForClass(clazz);
        } catch (java.sql.SQLException e) {
            throw new RuntimeException(e);
        }
    }

    public final List<String> getAllUniqueClzIdsInDatabase() {
        return getHelper().getAllUniqueClzIdsInDatabase();
    }

    /**
     * Reads the version straight from the file the platform stores under the name database,
     * outside ORMLite. Example: a stored version of 5 against a current schema of 7 gives true; an
     * equal or higher stored version gives false.
     */
    public final boolean needsUpgrade() {
        final String databasePath = application.getDatabasePath("database").getPath();
        boolean needUpdate = false;
        if (!TextUtils.isEmpty(databasePath)) {
            try {
                // The file is opened read-only and without the create flag, so a missing file
                // throws instead of being created; the catch then leaves the result false.
                SQLiteDatabase checkDB = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READONLY);
                needUpdate = checkDB.getVersion() < appConstants.getCurrentDatabaseSchemaVersion();
                checkDB.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return needUpdate;
    }

    /**
     * Same as the four-argument overload with a null type and isPrimaryImageCreator false.
     */
    public final <T extends LookUpItem> T getOrInsertLookUpItem(Class<T> clazz, String name) {
        return getHelper().getOrInsertLookUpItem(clazz, name, null, false);
    }

    /**
     * Same as the four-argument overload with isPrimaryImageCreator false.
     */
    public final <T extends LookUpItem> T getOrInsertLookUpItem(Class<T> clazz, String name, String creatorID) {
        return getHelper().getOrInsertLookUpItem(clazz, name, creatorID, false);
    }

    public final <T extends LookUpItem> T getOrInsertLookUpItem(Class<T> clazz, String name, String type, boolean isPrimaryImageCreator) {
        // Of the three overloads, only this one checks clazz for null before forwarding.
        if (clazz == null) throw new IllegalArgumentException();

        return getHelper().getOrInsertLookUpItem(clazz, name, type, isPrimaryImageCreator);
    }

    public final int getHighestIndexNumberInDatabase() {
        return getHelper().getHighestIndexNumberInDatabase();
    }

    public final void makeAllDirty() {
        getHelper().makeAllDirty();
    }

    public final void doAdditionalMarkingForModificationsToLookUpItem(LookUpItem instance) {
        if (instance == null) throw new IllegalArgumentException();

        getHelper().doAdditionalMarkingForModificationsToLookUpItem(instance);
    }

    public final List<String> getDirtyGUIDs() {
        return getHelper().getDirtyGUIDs();
    }

    public final void makeAllNonDirty() {
        getHelper().makeAllNonDirty();
    }

    public final List<String> getDeletedGUIDs() {
        return getHelper().getDeletedGUIDs();
    }

    public final DeletedBase getDeletedItemForGUID(String GUID) {
        return getHelper().getDeletedItemForGUID(GUID);
    }

    public final void deleteDeleteForGUID(String GUID) {
        getHelper().deleteDeleteForGUID(GUID);
    }

    public final <T> T insertDBObject(Class<T> clazz) {
        if (clazz == null) throw new IllegalArgumentException();

        return getHelper().insertDBObject(clazz);
    }

    /**
     * Return type of getExistingCollectibleIds: collectible ids grouped by collection status.
     * Statuses and ids keep their insertion order, and an id is held at most once per status but
     * may appear under several statuses.
     */
    public static final class ExistIds {
        /**
         * A status has an entry only after an id has been added for it, so a non-null lookup means
         * that status has at least one id.
         */
        private final Map<CollectionStatus, Set<Integer>> mExistMap = new LinkedHashMap<>();


        /**
         * A null status drops the id without error. Example: calling addId(7, SOLD) twice leaves
         * {SOLD=[7]}.
         */
        public final void addId(final int id, final CollectionStatus status) {
            if (status == null) return;
            Set<Integer> ids = mExistMap.get(status);
            if (ids == null) {
                ids = new LinkedHashSet<>();
                mExistMap.put(status, ids);
            }
            ids.add(id);
        }

        /**
         * Concatenates the sets in the order their statuses were first added and keeps ids that
         * repeat across statuses. Example: {SOLD=[3], IN_COLLECTION=[3, 5]} gives [3, 3, 5].
         */
        public final List<Integer> getAllExistingIds() {

            final List<Integer> ids = new ArrayList<>();

            //noinspection Convert2streamapi
            for (final Set<Integer> collectionIds : mExistMap.values()) {
                ids.addAll(collectionIds);
            }

            return ids;
        }

        /**
         * Returns a new modifiable copy when the status has ids. For a null or absent status it
         * returns the shared immutable empty list, on which add throws
         * UnsupportedOperationException.
         */
        public final List<Integer> getDatabaseIdsForCollectionStatus(final CollectionStatus status) {
            if (status == null) return Collections.emptyList();

            final Set<Integer> ids = mExistMap.get(status);
            if (ids != null) {
                final List<Integer> collectionIds = new ArrayList<>();
                collectionIds.addAll(ids);
                return collectionIds;
            }

            return Collections.emptyList();
        }

        /**
         * Reduces several statuses to one by a fixed priority, with IN_COLLECTION first and
         * NOT_IN_COLLECTION last; returns null if none of the six has ids. Example: ids under SOLD
         * and ON_WISH_LIST give ON_WISH_LIST.
         */
        public final CollectionStatus getExistCollectionStatus() {
            if (mExistMap.get(CollectionStatus.IN_COLLECTION) != null) {
                return CollectionStatus.IN_COLLECTION;
            }
            if (mExistMap.get(CollectionStatus.ON_WISH_LIST) != null) {
                return CollectionStatus.ON_WISH_LIST;
            }
            if (mExistMap.get(CollectionStatus.FOR_SALE) != null) {
                return CollectionStatus.FOR_SALE;
            }
            if (mExistMap.get(CollectionStatus.ON_ORDER) != null) {
                return CollectionStatus.ON_ORDER;
            }
            if (mExistMap.get(CollectionStatus.SOLD) != null) {
                return CollectionStatus.SOLD;
            }
            if (mExistMap.get(CollectionStatus.NOT_IN_COLLECTION) != null) {
                return CollectionStatus.NOT_IN_COLLECTION;
            }
            return null;
        }

    }

    public final <C extends Collectible, L extends LookUpItem, M extends ManyToMany> void insertLookUpItemList(final C collectible, final List<? extends L> list, final Class<L> classObj, final Class<M> classObjMtM) throws java.sql.SQLException {
        // All four arguments are required. A SQLException from the helper reaches the caller
        // unchanged, unlike in getDaoForClass.
        if (collectible == null || list == null || classObj == null || classObjMtM == null) throw new IllegalArgumentException();

        // The cast only narrows the static type, because every element of a List<? extends L> is
        // already an L.
        getHelper().insertLookUpItemList(collectible, (List<L>) list, classObj, classObjMtM);
    }

    /**
     * Either returns the new collectible or throws the helper's DatabaseLimitException, so callers
     * must handle both outcomes.
     */
    public final Collectible insertNewCollectible() throws DatabaseHelper.DatabaseLimitException {
        return getHelper().insertNewCollectible();
    }

    public final List<String> getClzIdsForPartialResults(List<? extends PartialResult> partialResults) {
        if (partialResults == null) throw new IllegalArgumentException();

        return getHelper().getClzIdsForPartialResults(partialResults);
    }

    public final Set<String> getClzIdsForCollectionStatus(Set<? extends CollectionStatus> collectionStatuses, String mVideoPublisherID) {
        return getHelper().getClzIdsForCollectionStatus(collectionStatuses, mVideoPublisherID);
    }

    public final List<Collectible> getCollectiblesWithClzId(String clzID) {
        return getHelper().getCollectiblesWithClzId(clzID);
    }

    public final Collectible getCollectibleForConnectHash(String hash) {
        return getHelper().getCollectibleForConnectHash(hash);
    }

    public final TIntList getCollectibleIdsForFilter(DatabaseFilter filter) {
        return getHelper().getCollectibleIdsForFilter(filter);
    }

    /**
     * Counts the collectibles that pass the status filter and the search; the database-limit check
     * counts with CollectionStatusFilter.ALL and no search.
     */
    public final int countCollectibles(CollectionStatusFilter collectionStatusFilter, String searchString) {
        return getHelper().countCollectibles(collectionStatusFilter, searchString);
    }

    public final TIntList getAllCollectibleIDs() {
        return getHelper().getAllCollectibleIDs();
    }

    public final SubCollectionBase insertDefaultSubCollection() {
        return getHelper().insertDefaultSubCollection();
    }

    public final LookUpItem getLookUpItemWithId(int id, Class<? extends LookUpItem> clazz) {

        if (clazz == null) throw new IllegalArgumentException();

        return getHelper().getLookUpItemWithId(id, clazz);
    }

    public final String getBackCoverPathForCollectibleId(String collectibleId) {
        return getHelper().getBackCoverPathForCollectibleId(collectibleId);
    }

    public final String getFrontCoverPathForCollectibleId(String collectibleId) {
        return getHelper().getFrontCoverPathForCollectibleId(collectibleId);
    }

    public final int getNumberOfDirtyCollectibles() {
        return getHelper().getNumberOfDirtyCollectibles();
    }

    public final List<Collectible> getCollectiblesWithCollectibleIds(TIntList collectibleId) {
        if (collectibleId == null) throw new IllegalArgumentException();

        return getHelper().getCollectiblesWithCollectibleIds(collectibleId);
    }

    public final <T extends StringIdentifyableDBObject> T getOrInsertDBObject(Class<T> classObj, String name, String identifier) {
        return getHelper().getOrInsertDBObject(classObj, name, identifier);
    }

    public final List<String> getClzIdsForCollectibleIds(TIntList collectibleIds) {
        if (collectibleIds == null) throw new IllegalArgumentException();

        return getHelper().getClzIdsForCollectibleIds(collectibleIds);
    }

    public final void moveToCollection(final TIntList collectionIds, final SubCollectionBase destinationCollectionObject) {
        if (collectionIds == null || destinationCollectionObject == null) throw new IllegalArgumentException();

        getHelper().moveToCollection(collectionIds, destinationCollectionObject);
    }


    /**
     * Result of one collectible fetch, together with the search, filter and sort settings copied
     * from the task data that produced it. The fields are final, but the lists are kept by
     * reference, so changes made to them elsewhere show through.
     */
    public static class CollectibleDataset {
        private final String mSearch;
        private final CollectionStatusFilter mFilter;
        private final SortOption mSortOption;
        private final boolean mSortIsAsc;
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

            // taskData is dereferenced at once, so a null one throws NullPointerException; the
            // other arguments are stored as given, null included.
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
     * Callback pair around fetching a folder data set: one call at the start and one that receives
     * the result.
     */
    public static interface OnFolderDataSetFetchListener {
        public void willFetchFolderDataSet();

        public void didFetchFolderDataSet(Folder.FolderDataSet folderDataSet);
    }

    /**
     * Same start-and-result pair, here for a set of field value strings.
     */
    public static interface OnFieldValuesFetchListener {
        public void onWillFetchFieldValues();

        public void onDidFetchFieldValues(Set<String> values);
    }

    /**
     * Same start-and-result pair, here for lookup items delivered as a set.
     */
    public static interface OnLookupItemFetchListener {
        public void onWillFetchLookupItems();

        public void onDidFetchLookupItems(Set<? extends LookUpItem> lookupItems);
    }

    /**
     * Completion callback that carries no result.
     */
    public static interface GenericEmptyResultListener {
        void didComplete();
    }

    public static interface LookupItemsResultListener {
        void didReturn(List<LookUpItem> lookupItems);
    }

    /**
     * Start-and-result callbacks for sorting, delivering the sorted ids, their sections, the
     * section titles and the summary.
     */
    public static interface OnCollectibleSortListener {
        public void willSortCollectibles();

        public void didSortCollectibles(TIntList collectibles, List<TIntList> sectionedCollectibles, List<String> sectionTitles, String dbSummary);
    }
}
