/*
 * Gives the app's screens and sync code one place to reach the SQLite database through ORMLite.
 * Subclasses supply the schema, the collectible classes and the parsing of sort rows, and this
 * base class hands out DAOs and runs the shared queries. Most reads follow one path. A filtered
 * collectible QueryBuilder (status set, search join, optionally a sub-collection) gets its columns
 * selected and is turned into statement text. That text goes through the cursor loopers, which
 * turn rows into id lists, folder items or sections. The asynchronous methods call the listener's
 * "will" method on the calling thread, query on a new Thread or AsyncTask, and post the result
 * back through a Handler made on the calling thread. Sync state is shared through dirty flags, the
 * deleted table keyed by GUID, and lookup items that are merged or deleted only after their
 * collectibles are marked dirty.
 */
package com.renvinia.android.database;

import com.renvinia.android.AppConstants;
import com.renvinia.android.AppPermissionsManager;
import com.renvinia.android.CLZApplication;
import com.renvinia.android.CoreSearchResult;
import com.renvinia.android.RoboInjectedObjectFactory;
import com.renvinia.android.SortOption;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.renvinia.AlphaNumComparator;
import com.renvinia.CLZStringUtils;
import com.renvinia.android.database.LookUpItemCache;
import com.renvinia.android.SimpleDate;
import com.renvinia.android.entity.SubCollection;
import com.renvinia.android.entity.SubCollectionBase;
import com.renvinia.android.entity.CoverQueueBase;
import com.renvinia.android.entity.UdfDate;
import com.renvinia.android.entity.UdfDateBase;
import com.renvinia.android.entity.UdfDefinition;
import com.renvinia.android.entity.UdfDefinitionBase;
import com.renvinia.android.entity.UdfLookup;
import com.renvinia.android.entity.UdfLookupBase;
import com.renvinia.android.entity.UdfLookupMulti;
import com.renvinia.android.entity.UdfLookupMultiBase;
import com.renvinia.android.entity.UdfLookupSingle;
import com.renvinia.android.entity.UdfLookupSingleBase;
import com.renvinia.android.entity.UdfNumber;
import com.renvinia.android.entity.UdfNumberBase;
import com.renvinia.android.entity.UdfText;
import com.renvinia.android.entity.UdfTextBase;
import com.renvinia.android.service.LazyCoverLoader;
import com.renvinia.android.lookupitempicker.ILookupItem;
import com.renvinia.android.entity.Collectible;
import com.renvinia.android.entity.DeletedBase;
import com.renvinia.android.entity.LookUpItem;
import com.renvinia.android.entity.SearchFields;
import com.renvinia.android.entity.manytomany.ManyToMany;
import com.renvinia.android.enums.CollectionStatus;
import com.renvinia.android.enums.CollectionStatusFilter;
import com.renvinia.android.folder.Folder;
import com.renvinia.android.folder.FolderItem;
import com.renvinia.android.folder.LookupItemFolder;
import com.renvinia.android.iap.License;
import com.renvinia.android.roboguice.FolderProvider;
import com.renvinia.android.util.FilePathHelper;
import com.renvinia.android.util.Prefs;
import com.renvinia.android.util.TIntListUtils;
import com.google.inject.Inject;
import com.google.inject.Injector;
import com.j256.ormlite.android.AndroidDatabaseResults;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.CloseableIterator;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import gnu.trove.iterator.TIntIterator;

import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import gnu.trove.list.TIntList;
import gnu.trove.list.array.TIntArrayList;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import kotlin.jvm.internal.Ref;
import org.apache.commons.collections4.ListUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.collections4.SetUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.roboguice.shaded.goole.common.collect.Lists;
import roboguice.RoboGuice;

/**
 * Database helper class used to manage the creation and upgrading of your database. This class also usually provides the DAOs used by the other classes.
 */
public abstract class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    public static final String LOG = DatabaseHelper.class.getSimpleName();
    /**
     * SQLite column type names, passed as the type argument of addColumnToTable and
     * addColumnAndCreateIndex during upgrades, for example addColumnToTable(db, "item", "rating",
     * SQLITE_TYPE_INTEGER).
     */
    protected static final String SQLITE_TYPE_NULL    = "NULL";
    protected static final String SQLITE_TYPE_INTEGER = "INTEGER";
    protected static final String SQLITE_TYPE_REAL    = "REAL";
    protected static final String SQLITE_TYPE_TEXT    = "TEXT";
    protected static final String SQLITE_TYPE_BLOB    = "BLOB";
    /**
     * These registries are static, so every helper instance shares them; this class only reads
     * them, and they must be filled before the methods that walk them are called.
     */
    protected static final List<Class<? extends LookUpItem>> lookUpItemClasses = new ArrayList<Class<? extends LookUpItem>>();
    protected static final List<Class> additionalClasses = new ArrayList<Class>();
    /**
     * Every class listed here gets its DAO created, and so its injecting object factory set, when
     * wireObjectFactories runs.
     */
    protected static final List<Class> allDatabaseClasses = new ArrayList<Class>();
    protected static final List<Class> manytoManyClasses = new ArrayList<Class>();
    /**
     * One entry per lookup item class, telling whether it is linked through a many-to-many table
     * or stored as a column of the collectible table; deleteObsoleteLookUpItems walks all entries
     * and getLookUpInfoForLookUpItemClass returns the first one whose class matches exactly.
     */
    protected static final List<LookUpItemInfo> lookUpItemInfoList = new ArrayList<LookUpItemInfo>();
    /**
     * Holds "#" followed by "A" to "Z", 27 titles in all, so index 0 is the bucket for anything
     * not starting with a letter and index n holds the n-th letter, matching
     * sectionIndexOfStringInDefaultSectionList.
     */
    protected static final List<String > SECTION_TITLES_DEFAULT = new ArrayList<String>();
    static {
        SECTION_TITLES_DEFAULT.add( "#" );
        for ( int i=0; i < 26; i++ ) {
            // i = 0 gives 'a', upper-cased to "A"; i = 25 gives 'z', so "Z" is the last title.
            SECTION_TITLES_DEFAULT.add( Character.toString( (char)( i + 'a' ) ).toUpperCase() );
        }
    }

    /**
     * Builds entities, link rows and DAO object factories; it is filled by injectMembers in
     * setDependencies, so getDaoForClass cannot be used before that call.
     */
    @Inject
    protected Injector mInjector;
    @Inject
    protected Application application;
    @Inject
    protected AppConstants mAppConstants;
    @Inject
    protected FilePathHelper mFilePathHelper;
    @Inject
    protected AppPermissionsManager mAppPermissionsManager;
    @Inject
    protected Prefs mPrefs;
    @Inject
    protected FolderProvider mFolderProvider;
    /**
     * Set only in setDependencies; this class keeps it for the subclasses and does not read it
     * itself.
     */
    protected Database mDatabase;

    /**
     * Classes whose DAO has already been given a RoboInjectedObjectFactory, so each DAO gets its
     * factory once per helper instead of on every getDaoForClass call.
     */
    private Set<Class> objectFactories = new HashSet<Class>();

    /**
     * Starts true and is set back to true by clearDatabase after the files are removed.
     */
    protected boolean mCacheCleared = true;
    /**
     * Null means getOrInsertLookUpItem always reads the database; between enableLookupItemCache
     * and disableLookupItemCache found or created items are kept here by class and display name.
     */
    private LookUpItemCache mLookUpItemCache = null;

    /**
     * We see the database version as an integer that allows us to make changes to the database schema between different releases or versions of
     * the app. If this number is not the same as the version in the database a onUpgrade call back is done.
     *
     * @return the latest database version
     */
    public abstract int getDatabaseVersion();

    /**
     * clearDatabase deletes the file of this name from the application's database directory.
     */
    public abstract String getDatabaseName();

    protected abstract void createTables(SQLiteDatabase sqLiteDatabase, ConnectionSource cs) throws SQLException;
    /**
     * Runs from prefillDatabaseValues, whose catch prints and drops any SQLException this throws.
     */
    protected abstract void ensureConstantLookUpItems() throws SQLException;
    protected abstract void upgradeTables(SQLiteDatabase sqLiteDatabase, ConnectionSource cs, int oldVers, int newVers) throws SQLException;
    public abstract Class<? extends Collectible> getCollectibleClass();
    public abstract String getCollectibleTableName();
    /**
     * sortCollectibles passes a cursor over a query that
     * configureQueryBuilderForIntermediateResults set up, and closes that cursor itself after this
     * returns.
     */
    public abstract List<DBIntermediateResult> getDBIntermediateResultsForCursor( Cursor cursor );
    protected abstract boolean existsInDatabase(CoreSearchResult topSearchResult, boolean fromScan) throws SQLException;
    /**
     * Called by refreshCollectible when a collectible below the LIST level is asked for at the
     * LIST level; the caller then sets the level, so this only has to load the fields.
     */
    protected abstract void refreshCollectibleForList(Collectible collectible);
    /**
     * Most reads and writes below get their DAO from this class, while a few (connect hashes,
     * deleted and dirty lists, the status filter) use getCollectibleClass.
     */
    public abstract Class getMainCollectibleClass();

    /**
     * configFile is the raw resource that ORMLite's open helper reads its table configuration
     * from, instead of scanning the entity annotations.
     */
    public DatabaseHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int databaseVersion, int configFile) {
        super(context, databaseName, factory, databaseVersion, configFile);
    }

    /**
     * Without a config file ORMLite reads the tables from the entity annotations.
     */
    public DatabaseHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int databaseVersion) {
        super(context, databaseName, factory, databaseVersion);
    }

    /**
     * OpenHelperManager builds the helper, not the injector, so its injected members are filled
     * here; the database hands in the objects it was built with.
     */
    public void setDependencies(Application application, FilePathHelper filePathHelper, AppConstants appConstants, Prefs prefs, Database database) {
        // injectMembers first fills every @Inject field from the application's injector; the
        // assignments that follow then replace some of them, so the objects passed in win over the
        // injected ones.
        RoboGuice.getInjector( application ).injectMembers( this );
        this.application = application;
        mFilePathHelper = filePathHelper;
        mAppConstants = appConstants;
        mPrefs = prefs;
        mDatabase = database;
    }

    /**
     * Puts in the values that a new or emptied database starts with.
     */
    public void prefillDatabaseValues() {
        try {
            // A failure is printed and dropped, so the database stays usable but may lack its
            // constant lookup items.
            ensureConstantLookUpItems();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * A class whose DAO cannot be built is skipped after its error is printed, and the remaining
     * classes are still wired.
     */
    protected void wireObjectFactories() {
        // getting each dao sets the necessary ObjectFactories.
        for( Class clazz : allDatabaseClasses ) {
            try {
                getDaoForClass( clazz );
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource cs) {
        try {
            // A failure is rethrown instead of printed, unlike most methods here: the exception
            // makes SQLiteOpenHelper abandon the open, so the version is not recorded and creation
            // is tried again on the next open.
            createTables( db, cs );
        } catch ( SQLException e ) {
            Log.e(LOG, "Can't create database", e);
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource cs, int oldVers, int newVers) {
        try {
            // upgradeTables receives the whole range at once, for example oldVers 5 and newVers 7,
            // and has to apply every step in between; a failure is rethrown so the stored version
            // stays at the old value.
            upgradeTables( db, cs, oldVers, newVers );
        } catch (SQLException e) {
            Log.e(LOG, "Can't upgrade database", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Not supported, always throws.
     *
     * Use getDaoForClass instead.
     */
    @Override
    public <D extends Dao<T, ?>, T> D getDao(Class<T> clazz) throws SQLException {
        // An Error rather than an exception, so the catch (SQLException) and catch (Exception)
        // blocks used throughout this class do not absorb a call that bypasses getDaoForClass.
        throw new Error( "Dont use this method, use getDaoForClass() instead!" );
    }

    /**
     * Creates a Dao object of the specified class that is created using Google Guice (roboguice).
     * Note that each ORMLite Dao is cached so each call for a particular class returns the same object.
     *
     * By using this method we do not have to define DAO object instances in our DatabaseHelper class.
     *
     */
    @SuppressWarnings("unchecked")
    public <T> Dao<T, Integer> getDaoForClass(Class<T> clazz) throws SQLException {
        // ORMLite keeps one DAO per class, so this returns the same object on every call, which is
        // why the factory below only needs setting once per class.
        Dao<T, Integer> dao = super.getDao(clazz);

        // On the first request for a class its DAO gets an object factory whose members the
        // injector filled, so entities the DAO builds from rows also get their @Inject fields.
        if ( !objectFactories.contains( clazz ) ) {
            objectFactories.add( clazz );
            RoboInjectedObjectFactory<T> newFactory = new RoboInjectedObjectFactory<T>();
            mInjector.injectMembers( newFactory );
            dao.setObjectFactory( newFactory );
        }
        ((BaseDaoImpl)dao).initialize();
        return dao;
    }

    /*-------------------------------------------------------------------------*/

    protected void performCloudV2BaseDatabaseTransition(SQLiteDatabase sqLiteDatabase, ConnectionSource cs) throws SQLException {
        // SQLite's ADD COLUMN fails when the column is already there, so the collectible table
        // must not have dirty or usn yet when this runs; the deleted table is created after the
        // two columns.
        sqLiteDatabase.execSQL("ALTER TABLE " + this.getCollectibleTableName() + " ADD COLUMN dirty SMALLINT");
        sqLiteDatabase.execSQL( "ALTER TABLE " + this.getCollectibleTableName() + " ADD COLUMN usn INTEGER" );

        // The stored update count is reset to -1 together with the new sync columns.
        mPrefs.setLastUpdateCount( -1 );
        TableUtils.createTable( cs, DeletedBase.class );
    }

    /**
     * Closes the helper first so no open connection still holds the files, then removes the
     * database directory given by FilePathHelper and the database file in the application's
     * database directory, and recreates the empty directory; the next open goes through onCreate
     * again.
     */
    public void clearDatabase() {
        close();

        try {
            FileUtils.deleteDirectory( new File(mFilePathHelper.getDatabasePath()) );
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The delete outcome is only logged; clearing goes on even if the file could not be
        // removed.
        boolean successful = application.getDatabasePath( getDatabaseName() ).delete();
        if (successful) {
            Log.d(LOG, "New database file deleted");
        } else {
            Log.d(LOG, "Failed to delete new database file");
        }

        mCacheCleared = true;
        // Recreated empty after the recursive delete so the directory exists for files written
        // later.
        new File(mFilePathHelper.getDatabasePath()).mkdirs();
    }

    /*-------------------------------------------------------------------------*/
    // Import

    public Map<String,Integer> getAllConnectHashes() {
        Map<String,Integer> returnSet = new HashMap<String, Integer>();
        try {
            Dao<? extends Collectible,Integer> collectibleDao = getDaoForClass( getCollectibleClass() );
            QueryBuilder<? extends Collectible,Integer> queryBuilder = collectibleDao.queryBuilder();
            // Only connectHash is selected, yet getId still returns the id, because ORMLite adds
            // the id column to a column selection.
            queryBuilder.selectColumns( "connectHash" );
            List<? extends Collectible> collectibles = queryBuilder.query();
            for ( Collectible collectible : collectibles ) {
                if ( StringUtils.isNotEmpty( collectible.getConnectHash() ) ) {
                    returnSet.put( collectible.getConnectHash(), collectible.getId() );
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return returnSet;
    }

    /**
     * Links the collectible, which must already have its id, to each non-null item of the list:
     * each item is looked up or created by display name, and a link row is written only when that
     * pair is not linked yet. The sort order counts only the links created, so for items [A, null,
     * A, B] A gets order 0, null and the second A are skipped, and B gets 1.
     */
    public <C extends Collectible, L extends LookUpItem, M extends ManyToMany > void insertLookUpItemList( C collectible, List<L> lookUpItemList, Class<L> lookUpItemClass, Class<M> manyToManyClass ) throws SQLException {
        Dao<M,Integer> manyToManyDao = getDaoForClass( manyToManyClass );
        int order = 0;
        for ( L lookUpItem : lookUpItemList ) {
            if ( null == lookUpItem ) {
                continue;
            }

            // The item from the list is swapped for the stored one, so the link uses a database id
            // even when the caller's object was never saved.
            lookUpItem = getOrInsertLookUpItem( lookUpItemClass, lookUpItem.getDisplayName(), lookUpItem.getGeneratedSortName(), false );

            QueryBuilder<M,Integer> m2mQb = manyToManyDao.queryBuilder();
            if ( m2mQb.where()
                    .eq( "collectible_id", collectible.getId() ).and()
                    .eq( "lookupitem_id", lookUpItem.getId() ).countOf() == 0 ) {

                M manyToMany = mInjector.getInstance( manyToManyClass );
                manyToMany.setCollectible( collectible );
                manyToMany.setLookupItem( lookUpItem );
                manyToMany.setSortOrder( order );
                manyToManyDao.create( manyToMany );

                order++;
            }
        }
    }

    /*-------------------------------------------------------------------------*/

    public void deleteCollectible( int id ) {
        // Loaded at FULL level so prepareForDelete sees every field of the collectible before its
        // row goes.
        Collectible collectible = getCollectible(id, Collectible.DataLevel.FULL);
        deleteCollectible(collectible);
    }

    public void deleteCollectible(Collectible collectible) {
        try {
            Dao<? extends Collectible,Integer> collectibleDao = getDaoForClass( getCollectibleClass() );
            // runBlocking holds the calling thread until the suspend prepareForDelete has
            // finished, so that work is done while the row still exists; the row is deleted only
            // after it returns.
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> collectible.prepareForDelete(continuation));
            collectibleDao.deleteById( collectible.getId() );
        } catch (SQLException | InterruptedException e) {
            e.printStackTrace();
        }
    }

    /*-------------------------------------------------------------------------*/

    public boolean canInsertCollectible() {
        // A limit of -1 means there is no limit and the table is not counted. For a limit of 100
        // with 100 rows stored this returns false; if the count query fails the count stays 0 and
        // inserting is allowed.
        boolean canInsert = true;
        if ( mAppPermissionsManager.getCurrentDatabaseLimit() != -1 ) {
            long collectibleCount = 0;
            try {
                Dao<Collectible,Integer> countDao = getDaoForClass( getMainCollectibleClass() );
                collectibleCount = countDao.countOf();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            if ( collectibleCount >= mAppPermissionsManager.getCurrentDatabaseLimit() ) {
                canInsert = false;
            }
        }
        return canInsert;
    }

    /**
     * An inner class, not static, so an instance needs an enclosing DatabaseHelper.
     */
    public class DatabaseLimitException extends Exception{
        private static final String DB_LIMIT_MESSAGE = "Database limit reached";
        public DatabaseLimitException() {
            super(DB_LIMIT_MESSAGE);
        }
    }

    /**
     * The new id is one more than the highest stored id, so with ids 1, 2 and 5 present the
     * collectible gets 6. It also gets a fresh connect hash and an empty SearchFields row. The
     * limit comes from canInsertNewCollectible of the permissions manager rather than from
     * canInsertCollectible here.
     */
    public <T extends Collectible> T insertNewCollectible() throws DatabaseLimitException {
        if ( !mAppPermissionsManager.canInsertNewCollectible() ) {
            throw new DatabaseLimitException();
        }

        T collectible = null;
        // A mutable holder, because the anonymous CursorLooper below can only capture final
        // locals.
        final Int integer = new Int();
        try {
            Dao<T,Integer> collectibleDao = getDaoForClass( getMainCollectibleClass() );
            collectible = (T)mInjector.getInstance( Collectible.class );

            // The default of 1 is kept only if the looper never runs; MAX(id) on an empty table
            // returns one row holding NULL, which an SQLite cursor reads as 0, so the id also
            // comes out as 1 that way.
            integer.mInt = 1;
            {
                QueryBuilder<T,Integer> queryBuilder = collectibleDao.queryBuilder();
                queryBuilder.selectRaw("MAX(id)");
                loopCursorForFirst(collectibleDao, queryBuilder, new CursorLooper() {
                    @Override
                    public void iterate(int cursorIndex, DatabaseHelper.WrappedCursor c) {
                        integer.mInt = c.getInt(0) + 1;
                    }
                });
            }
            collectible.setId( integer.mInt );
            collectible.setConnectHash( CLZStringUtils.getNewConnectHash() );
            SearchFields searchFields = new SearchFields();
            collectible.setSearchFields( searchFields );
            collectibleDao.create( collectible );
            // Read back after the insert so the caller gets the row as ORMLite stores it; after an
            // SQLException the method returns the unsaved object, or null if the failure came
            // before the object was built.
            collectible = collectibleDao.queryForId( integer.mInt );
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return collectible;
    }

    /*-------------------------------------------------------------------------*/

    public int getHighestIndexNumberInDatabase() {
        // Returns 0 for an empty table: MAX gives one NULL value, which fails the isNotEmpty
        // check, so number keeps its start value; with index values 3 and 17 stored it returns 17.
        int number = 0;
        try {
            Dao<Collectible,Integer> collectibleDao = getDaoForClass( getMainCollectibleClass() );
            QueryBuilder<Collectible,Integer> queryBuilder = collectibleDao.queryBuilder();

            // "[index]" escapes the index keyword
            queryBuilder.selectRaw("MAX([index])");
            GenericRawResults<String[]> results = collectibleDao.queryRaw( queryBuilder.prepareStatementString() );
            String[] result = results.getFirstResult();
            if ( result.length > 0 && StringUtils.isNotEmpty( result[ 0 ] ) ) {
                number = Integer.parseInt( result[ 0 ] );
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return number;
    }

    /*-------------------------------------------------------------------------*/

    public Collectible getCollectibleForConnectHash( String hash )
    {
        // Returns the first row with that hash, or null when none matches or the query fails.
        Collectible collectible = null;
        try {
            Dao<? extends Collectible,Integer> movieDao = getDaoForClass( getCollectibleClass() );
            QueryBuilder<? extends Collectible,Integer> queryBuilder = movieDao.queryBuilder();

            queryBuilder.where().eq( "connectHash", hash );

            collectible = queryBuilder.queryForFirst();

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return collectible;
    }

    /*-------------------------------------------------------------------------*/

    public void deleteObsoleteLookUpItems() throws SQLException {
        // For every registered lookup class it finds the items that no link row (many-to-many
        // case) or no collectible column (direct case) refers to, lets each clean up its files,
        // and deletes them by id. Registry entries whose link class is not a ManyToMany are
        // skipped entirely. Errors in the queries leave the method, but a failing delete batch
        // only stops the remaining batches of that class.
        Log.d(LOG, "Deleting obsolete lookup items");
        final long deleteTime = System.currentTimeMillis();
        for ( final LookUpItemInfo lookUpItemInfo : lookUpItemInfoList ) {
            QueryBuilder lookUpItemQueryBuilder = getDaoForClass( lookUpItemInfo.mLookUpItemClass ).queryBuilder();
            List<LookUpItem> obsoleteItems;
            if ( lookUpItemInfo.mManyToManyClass != null ) {
                if ( ! ManyToMany.class.isAssignableFrom( lookUpItemInfo.mManyToManyClass ) ) {
                    continue;
                }
                QueryBuilder manyToManyQueryBuilder = getDaoForClass( lookUpItemInfo.mManyToManyClass ).queryBuilder();
                obsoleteItems = lookUpItemQueryBuilder.where().not().in( "id", manyToManyQueryBuilder.selectColumns( "lookupitem_id" ) ).query();
            } else {
                QueryBuilder collectibleQueryBuilder = getDaoForClass( getMainCollectibleClass() ).queryBuilder();
                obsoleteItems = lookUpItemQueryBuilder.where().not().in( "id", collectibleQueryBuilder.selectColumns( lookUpItemInfo.mCollectibleColumnName ) ).query();
            }

            List<Integer> deleteIDS = new ArrayList<Integer>();
            for ( LookUpItem lookUpItem : obsoleteItems ) {
                deleteIDS.add( lookUpItem.getId() );
                // prepareForDelete runs for each item, with the file path helper, before any row
                // is removed.
                lookUpItem.prepareForDelete(mFilePathHelper);
            }

            // Ids go out in groups of 25, each group deleted in its own batch task; 60 ids make
            // batches of 25, 25 and 10.
            List<List<Integer>> partitionedLists = ListUtils.partition( deleteIDS, 25 );

            try {
                for (final List<Integer> partition : partitionedLists ) {
                    getDaoForClass( lookUpItemInfo.mLookUpItemClass ).callBatchTasks( new Callable<Object>() {
                        @Override
                        public Object call() throws Exception {
                            getDaoForClass( lookUpItemInfo.mLookUpItemClass ).deleteIds( partition );
                            return null;
                        }
                    } );
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Log.d(LOG, "Items deleted in " + ( ( System.currentTimeMillis() - deleteTime ) ) + "ms");
    }

    /*-------------------------------------------------------------------------*/

    protected List<String> getSectionTitles() {
        // Subclasses can return their own titles; makeSections copies the list before using it, so
        // the shared static list is not changed.
        return SECTION_TITLES_DEFAULT;
    }

    /*-------------------------------------------------------------------------*/

    public void enableLookupItemCache(){
        // A new cache each time, so anything cached before an earlier disable is gone.
        mLookUpItemCache = new LookUpItemCache();
    }
    public void disableLookupItemCache(){
        mLookUpItemCache = null;
    }
    /**
     * Returns null for a null class or an empty name. With the cache on, a cached item is returned
     * at once; its sort name is rewritten first when overwriteSortName is set and the name
     * differs. Otherwise the item is read by exact display name, or created when missing, cached,
     * and its sort name rewritten when overwriteSortName is set. After an SQLException it returns
     * whatever it had by then, which may be null.
     */
    public <T extends LookUpItem> T getOrInsertLookUpItem(Class<T> lookUpItemClass, String displayName, String sortName, boolean overwriteSortName) {
        T lookUpItem = null;
        if ( null != lookUpItemClass && !StringUtils.isEmpty( displayName ) ) {
            if(null != mLookUpItemCache) {
                lookUpItem = mLookUpItemCache.get(lookUpItemClass, displayName);
                if(lookUpItem != null) {
                    if(overwriteSortName && !CLZStringUtils.equals(lookUpItem.getRawSortName(), sortName) ) {
                        lookUpItem.setDisplayNameAndSortName(lookUpItem.getDisplayName(), sortName);
                        try {
                            getDaoForClass(lookUpItemClass).update(lookUpItem);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                    return  lookUpItem;
                }
            }
            try {
                Dao<T,Integer> lookUpItemDao = getDaoForClass( lookUpItemClass );
                QueryBuilder<T,Integer> lookupItemQueryBuilder = lookUpItemDao.queryBuilder();
                // A SelectArg binds the name as a parameter, so quotes in it need no escaping.
                SelectArg nameArgument = new SelectArg( displayName );
                lookupItemQueryBuilder.where().eq( "displayname", nameArgument );
                lookUpItem = lookupItemQueryBuilder.queryForFirst();

                if ( null == lookUpItem ) {
                    lookUpItem = mInjector.getInstance( lookUpItemClass );
                    lookUpItem.setDisplayNameAndSortName( displayName, sortName );
                    // The id is picked here as the highest stored id plus one: with ids 3 and 8
                    // present the new item gets 9, and an empty table gives 1.
                    int id = 1;
                    QueryBuilder<T,Integer> queryBuilder = lookUpItemDao.queryBuilder();
                    queryBuilder.selectRaw("MAX(id)");
                    GenericRawResults<String[]> results = lookUpItemDao.queryRaw( queryBuilder.prepareStatementString() );
                    String[] result = results.getFirstResult();
                    if ( result.length > 0 && StringUtils.isNotEmpty( result[ 0 ] ) ) {
                        id = Integer.parseInt( result[ 0 ] ) + 1;
                    }
                    lookUpItem.setId( id );
                    lookUpItemDao.create( lookUpItem );
                }
                // New and found items are both cached, so a second request for the same name in
                // this cache's lifetime does not read the database.
                if(null != mLookUpItemCache) {
                    mLookUpItemCache.put(lookUpItemClass, lookUpItem, displayName);
                }

                if ( overwriteSortName ) {
                    lookUpItem.setDisplayNameAndSortName(lookUpItem.getDisplayName(), sortName);
                    lookUpItemDao.update(lookUpItem);
                }

            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return lookUpItem;
    }

    /**
     * Writes the row first and then rebuilds its search fields, blocking the calling thread until
     * the suspend updateSearchFields call is done.
     */
    public <T extends Collectible> void saveCollectibleChanges( T collectible ) {
        try {
            getDaoForClass(getMainCollectibleClass()).update( collectible );
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> collectible.updateSearchFields(false, continuation));
        } catch (SQLException | InterruptedException e) {
            e.printStackTrace();
        }
    }

    /*-------------------------------------------------------------------------*/

    public interface OnDatabaseHelperDidLoadListener {
        void willLoad();
        void didLoad( TIntList collectibleIds, String headerText );
    }

    /**
     * Runs willLoad on the calling thread. It then reads the ids of matching collectibles on a new
     * thread, in the order the database returns them, and posts them with the header text to
     * didLoad. The no-argument Handler is bound to the calling thread's Looper, so this has to be
     * called from a thread with a Looper, normally the main thread. After an error the ids read so
     * far are still delivered.
     */
    public void getCollectiblesFor(final CollectionStatusFilter filter,
                                   final String searchString,
                                   final OnDatabaseHelperDidLoadListener onLoadListener) {

        onLoadListener.willLoad();

        final Handler mainThreadHandler = new Handler();

        new Thread(new Runnable() {
            @Override
            public void run() {
                final TIntList collectibleList = new TIntArrayList();
                try {
                    Dao collectibleDao = getDaoForClass( getMainCollectibleClass() );
                    QueryBuilder<? extends Collectible, Integer> queryBuilder = getFilteredCollectibleQueryBuilder(filter, searchString);
                    // Only ids are selected, and the builder is run as statement text, which works
                    // here because the search pattern is written into that text.
                    queryBuilder.selectColumns("id");
                    loopCursorForQuery(collectibleDao, queryBuilder, new CursorLooper() {
                        @Override
                        public void iterate(int cursorIndex, WrappedCursor c) {
                            collectibleList.add( c.getInt( 0 ) );
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The header is built on the background thread, before the post, from the final
                // size of the list.
                final String listHeaderCellString = getListHeaderCellString( collectibleList, searchString );
                mainThreadHandler.post( new Runnable() {
                    @Override
                    public void run() {
                        onLoadListener.didLoad(collectibleList, listHeaderCellString);
                    }
                });
            }
        }).start();
    }

    /**
     * Zero and counts above one use the plural, so 1 result gives "1 " plus the lower-cased
     * singular name and 0 or 3 give the plural.
     */
    protected String getSummaryForDBResults(List<?> intermediateResults) {
        String returnString = intermediateResults.size() == 1 ?
                Integer.toString( intermediateResults.size() ) + " " + mAppConstants.getCollectibleName().toLowerCase() :
                Integer.toString( intermediateResults.size() ) + " " + mAppConstants.getCollectibleNamePlural().toLowerCase();
        return returnString;
    }

    /**
     * With a search the header reads "12 Results" and has no singular form; without one it follows
     * the same singular and plural rule as getSummaryForDBResults, for example "1 " plus the
     * singular name.
     */
    protected String getListHeaderCellString( TIntList results, String searchString ) {
        String headerString = !TextUtils.isEmpty( searchString ) ? results.size() + " Results" :
                "" + results.size() + " " + (results.size() == 1 ? mAppConstants.getCollectibleName().toLowerCase() : mAppConstants.getCollectibleNamePlural().toLowerCase());

        return headerString;
    }

    /*-------------------------------------------------------------------------*/

    public <L extends LookUpItem> String[] getAutoCompleteValues( Class<L> lookUpClass ) {
        String[] returnResult = null;
        try {
            Dao<L,Integer> lookUpItemDao = getDaoForClass( lookUpClass );
            QueryBuilder<L,Integer> lookUpItemQueryBuilder = lookUpItemDao.queryBuilder();
            lookUpItemQueryBuilder.selectColumns("displayname" );
            GenericRawResults<String[]> durr = lookUpItemQueryBuilder.queryRaw();
            List<String> results = new ArrayList<String>();
            for ( String[] ss : durr ) {
                results.add( ss[0] );
            }
            returnResult = results.toArray(new String[results.size()]);
        } catch (SQLException e) {
        }
        return returnResult;
    }

    /*-------------------------------------------------------------------------*/
    // Sections and sorting

    // quotes table and column name, e.g. 'clzvideo'.'displayname'
    public static String compileColumns(String tableName, String columnName) {
        return CLZStringUtils.concatWithSeparator("\'" + tableName + "\'", "\'" + columnName + "\'", ".");
    }

    /**
     * Filters by the set of statuses the filter stands for.
     */
    public QueryBuilder<? extends Collectible, Integer> getFilteredCollectibleQueryBuilder(CollectionStatusFilter collectionStatusFilter, String searchString) throws SQLException {
        return getFilteredCollectibleQueryBuilder(collectionStatusFilter.getStatusesToFilter(), searchString);
    }

    /**
     * Wraps one status in a set so the same builder logic applies.
     */
    public QueryBuilder<? extends Collectible, Integer> getFilteredCollectibleQueryBuilder(CollectionStatus collectionStatus, String searchString) throws SQLException {
        Set<CollectionStatus> statuses = new HashSet<CollectionStatus>();
        statuses.add(collectionStatus);
        return getFilteredCollectibleQueryBuilder(statuses, searchString);
    }

    /**
     * Builds a collectible query with the status and search conditions but no selected columns, so
     * each caller selects its own. A null or empty status set, or one equal to all statuses, adds
     * no clause, since it would match every row; a set of two out of three statuses becomes an IN
     * clause.
     */
    public QueryBuilder<? extends Collectible, Integer> getFilteredCollectibleQueryBuilder(Set<CollectionStatus> collectionStatuses, String searchString) throws SQLException {

        Dao<? extends Collectible,Integer> collectibleDao = getDaoForClass(getCollectibleClass());
        QueryBuilder<? extends Collectible,Integer> queryBuilder = collectibleDao.queryBuilder();


        if ((SetUtils.emptyIfNull(collectionStatuses).size() > 0) &&
                !SetUtils.isEqualSet(CollectionStatus.allStatuses(), SetUtils.emptyIfNull(collectionStatuses))) {
            queryBuilder.where().in("collectionStatus", collectionStatuses.toArray(new CollectionStatus[collectionStatuses.size()]));
        }

        // A blank search adds no join. Otherwise single quotes are doubled, because callers run
        // the statement text without arguments, and the inner join keeps only collectibles whose
        // search row contains the text.
        if ( StringUtils.isNotBlank( searchString ) ) {
            QueryBuilder<SearchFields,Integer> searchFieldsQueryBuilder = getDaoForClass(SearchFields.class).queryBuilder();
            String searchStringEscaped = searchString.replaceAll("'", "''");
            searchFieldsQueryBuilder.where().like("search", "%" + searchStringEscaped + "%");
            queryBuilder.join( searchFieldsQueryBuilder );
            // join only adds items from this search to query builder, it does not start query...
        }

        return queryBuilder;
    }

    /**
     * The filter, search and sort settings of one collectible fetch, fixed when it is built.
     */
    public static class FetchCollectiblesTaskData {
        final CollectionStatusFilter collectionStatusFilter;
        final String searchString;
        final SortOption sortOption;
        final boolean sortAsc;

        public FetchCollectiblesTaskData( CollectionStatusFilter collectionStatusFilter, String searchString, SortOption sortOption, boolean sortAsc ) {
            this.collectionStatusFilter = collectionStatusFilter;
            this.searchString = searchString;
            this.sortOption = sortOption;
            this.sortAsc = sortAsc;
        }
    }

    public interface OnFolderItemFetchDidCompleteListener {
        void willLoadFolderItems();
        void didLoadFolderItems(List<FolderItem> folderItemDBResults);
    }

    public interface OnSubFolderItemFetchDidCompleteListener {
        void willLoadSubFolderItems();
        void didLoadSubFolderItems(List<SubFolderItemDBResult> subFolderItemDBResults);
    }

    /**
     * A null manyToManyClass means the collectible table refers to the lookup table by a column,
     * so the fetch joins the two directly.
     */
    public static class FetchFolderItemsTaskData {
        final Class lookUpItemClass;
        final Class manyToManyClass;
        final CollectionStatusFilter collectionStatusFilter;
        final String searchString;
        final int folderItemID;

        public FetchFolderItemsTaskData(Class lookUpItemClass, Class manyToManyClass, CollectionStatusFilter collectionStatusFilter, String searchString, int folderItemID) {
            this.lookUpItemClass = lookUpItemClass;
            this.manyToManyClass = manyToManyClass;
            this.collectionStatusFilter = collectionStatusFilter;
            this.searchString = searchString;
            this.folderItemID = folderItemID;
        }
    }

    /**
     * The lower-cased simple name of subFolderItemClass is used as its table name in the query,
     * and folderItemID picks the parent lookup item the sub-folders are counted for.
     */
    public static class FetchSubFolderItemsTaskData {
        final Class lookUpItemClass;
        final Class manyToManyClass;
        final Class subFolderItemClass;
        final CollectionStatusFilter collectionStatusFilter;
        final String searchString;
        final int folderItemID;

        public FetchSubFolderItemsTaskData(Class lookUpItemClass, Class manyToManyClass, Class subFolderItemClass, CollectionStatusFilter collectionStatusFilter, String searchString, int folderItemID) {
            this.lookUpItemClass = lookUpItemClass;
            this.manyToManyClass = manyToManyClass;
            this.subFolderItemClass = subFolderItemClass;
            this.collectionStatusFilter = collectionStatusFilter;
            this.searchString = searchString;
            this.folderItemID = folderItemID;
        }
    }

    /**
     * One row of the sub-folder query: the sub-folder's id and names and, in numSubItems, how many
     * filtered collectibles it holds under the chosen parent.
     */
    public static class SubFolderItemDBResult implements Serializable {

        public int id;
        public String displayName;
        public String sortName;
        public int numSubItems;

    }

    public void getFolderItemsFor( FetchFolderItemsTaskData taskData, OnFolderItemFetchDidCompleteListener onLoadListener )
    {
        // willLoadFolderItems runs on the calling thread before the task starts; the result
        // arrives in onPostExecute, on the main thread.
        onLoadListener.willLoadFolderItems();

        FetchFolderItemsTask task = new FetchFolderItemsTask(taskData, onLoadListener);
        task.execute();
    }

    /*-------------------------------------------------------------------------*/

    public void getSubFolderItemsFor( FetchSubFolderItemsTaskData taskData, OnSubFolderItemFetchDidCompleteListener onLoadListener )
    {
        onLoadListener.willLoadSubFolderItems();

        // Same order as getFolderItemsFor: the "will" callback first, then the task, whose result
        // is delivered on the main thread.
        FetchSubFolderItemsTask task = new FetchSubFolderItemsTask( taskData, onLoadListener );
        task.execute();
    }

    /*-------------------------------------------------------------------------*/

    public int countCollectibles(CollectionStatusFilter collectionStatusFilter, String searchString)
    {
        int count = 0;

        try {
            QueryBuilder<? extends Collectible,Integer> queryBuilder = getFilteredCollectibleQueryBuilder( collectionStatusFilter, searchString );
            queryBuilder.selectRaw( "count(" + mAppConstants.getCollectibleTableName() + ".id) as numitems" );
            PreparedQuery<? extends Collectible> prepared = queryBuilder.prepare();
            if ( CLZApplication.DEBUG ) {
                Log.d( LOG, "Query: " + prepared.getStatement() );
            }
            Cursor resultCursor = getWritableDatabase().rawQuery(prepared.getStatement(), null);
            if ( resultCursor.moveToNext() ) {
                count = resultCursor.getInt(resultCursor.getColumnIndex("numitems"));
            }
            resultCursor.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return count;
    }

    /*-------------------------------------------------------------------------*/

    public List<String> getDirtyGUIDs() {
        // Returns the connect hash of every row whose dirty flag is set, in table order; a dirty
        // row without a hash adds a null entry.
        List<String> dirtyGUIDs = new ArrayList<String>();

        try {
            Dao<? extends Collectible,Integer> collectibleDao = getDaoForClass(getCollectibleClass());
            QueryBuilder<? extends Collectible,Integer> queryBuilder = collectibleDao.queryBuilder();
            queryBuilder.where().eq("dirty", true);
            queryBuilder.selectRaw("connectHash");
            String queryString = queryBuilder.prepareStatementString();
            Log.d(LOG, queryString);

            Cursor resultCursor = getWritableDatabase().rawQuery(queryString, null);
            while ( resultCursor.moveToNext() ) {
                dirtyGUIDs.add( resultCursor.getString(0) );
            }
            resultCursor.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return dirtyGUIDs;
    }

    /*-------------------------------------------------------------------------*/

    public List<String> getDeletedGUIDs() {
        // Rows with an empty or null GUID are left out of the list.
        List<String> deletedGUIDs = new ArrayList<String>();
        try {
            Dao<? extends DeletedBase,Integer> deletedDao = getDaoForClass(DeletedBase.class);
            List<? extends DeletedBase> deletedItems = deletedDao.queryForAll();
            for ( DeletedBase deleted : deletedItems ) {
                if ( StringUtils.isNotEmpty(deleted.getGuid() )) {
                    deletedGUIDs.add( deleted.getGuid() );
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return deletedGUIDs;
    }

    /*-------------------------------------------------------------------------*/

    public DeletedBase getDeletedItemForGUID( String GUID ) {
        // The GUID is bound with a SelectArg; of several matching rows the first is returned, and
        // null means no match or an error.
        DeletedBase deleted = null;
        try {
            Dao<? extends DeletedBase,Integer> deletedDao = getDaoForClass(DeletedBase.class);

            QueryBuilder<? extends DeletedBase,Integer> queryBuilder = deletedDao.queryBuilder();
            queryBuilder.where().eq("guid", new SelectArg( GUID ));

            List<? extends DeletedBase> list = queryBuilder.query();

            if ( null != list && list.size() > 0 ) {
                deleted = list.get( 0 );
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return deleted;
    }

    /*-------------------------------------------------------------------------*/

    public void deleteDeleteForGUID(String GUID) {
        try {
            Dao<? extends DeletedBase,Integer> deletedDao = getDaoForClass(DeletedBase.class);

            // single quotes are doubled so the GUID stays inside the string literal
            deletedDao.executeRaw("DELETE FROM deleted WHERE guid IS '" + StringUtils.replace(GUID, "'", "''") + "'");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /*-------------------------------------------------------------------------*/

    public void makeAllDirty() {
        // The update has no where clause, so every collectible row gets dirty = 1; the number of
        // rows changed is only logged.
        ContentValues contentValues = new ContentValues();
        contentValues.put( "dirty", 1 );

        int numRowsAffected = getWritableDatabase().update( getCollectibleTableName(), contentValues, null, null );
        Log.d(LOG, "All dirty, num rows affected: " + numRowsAffected);
    }

    /*-------------------------------------------------------------------------*/

    public void addToDeleted(Collectible collectible) {
        // Only collectibles with a connect hash are recorded, since the deleted table is keyed by
        // GUID and getDeletedGUIDs drops empty ones.
        if ( TextUtils.isEmpty( collectible.getConnectHash() ) ) {
            return;
        }

        try {
            Dao<DeletedBase,Integer> deletedDao = getDaoForClass(DeletedBase.class);
            DeletedBase deleted = mInjector.getInstance( DeletedBase.class);
            deleted.setGuid( collectible.getConnectHash() );
            // Hash and title are read from the object, so this also works after the collectible's
            // row is gone.
            deleted.setTitle( collectible.getDeletedTitle() );
            deletedDao.create( deleted );
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /*-------------------------------------------------------------------------*/

    public long totalNumberOfCollectibles() {
        // Counts rows of getCollectibleClass's table, whatever their status; 0 after an error.
        long number = 0;
        try {
            Dao<? extends Collectible,Integer> collectibleDao = getDaoForClass( getCollectibleClass() );
            number = collectibleDao.queryBuilder().countOf();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return number;
    }


    /*-------------------------------------------------------------------------*/

    /**
     * Adds a column to a database table
     */
    protected static void addColumnToTable(SQLiteDatabase database, String tableName, String columnName, String type) {
        // Table and column names are wrapped in single quotes; a failure such as the column
        // already existing is printed and ignored, so an upgrade step that repeats it does not
        // stop onUpgrade.
        String sql = "ALTER TABLE '" + tableName + "' ADD COLUMN '" + columnName + "' " + type;
        try {
            database.execSQL( sql );
        } catch ( android.database.SQLException e) {
            e.printStackTrace();
        }

    }

    protected static void createIndex( SQLiteDatabase database, String tableName, String columnName ) {
        try {
            // The index is named table_column_idx, so table "item" with column "year" gives
            // "item_year_idx"; when that index already exists the error is printed and ignored.
            database.execSQL("CREATE INDEX '" + tableName + "_" + columnName + "_idx'  ON '" + tableName + "' ( '" + columnName + "' )");
        } catch ( android.database.SQLException e ) {
            e.printStackTrace();
        }
    }

    protected static void addColumnAndCreateIndex( SQLiteDatabase database, String tableName, String columnName, String type ) {

        // The column has to exist before an index on it can be made, hence this order.
        addColumnToTable( database, tableName, columnName, type );
        createIndex( database, tableName, columnName );
    }

    /*-------------------------------------------------------------------------*/

    void getDisplayNameValues(final Class<? extends LookUpItem> lookUpItemClass, final Database.OnFieldValuesFetchListener listener ) {
        listener.onWillFetchFieldValues();
        final Handler mainThreadHandler = new Handler();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Set<String> values = new HashSet<String>();
                try {
                    Dao lookupItemDao = getDaoForClass( lookUpItemClass );
                    QueryBuilder qb = lookupItemDao.queryBuilder();
                    qb.selectColumns("displayname");
                    loopCursorForQuery(lookupItemDao, qb, new CursorLooper() {
                        @Override
                        public void iterate(int cursorIndex, WrappedCursor c) {
                            String value = c.getString(0);
                            if(!TextUtils.isEmpty(value)) {
                                values.add(value);
                            }
                        }
                    });
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDidFetchFieldValues(values);
                    }
                });
            }
        }).start();
    }

    /**
     * Loads every item of the class on a new thread and posts them as a set, so repeats by
     * LookUpItem equality are merged; after an error the set is empty. The caller needs a Looper
     * thread for the Handler.
     */
    void getLookupItems(final Class<? extends LookUpItem> lookupItemClass, final Database.OnLookupItemFetchListener listener) {
        listener.onWillFetchLookupItems();
        final Handler mainThreadHandler = new Handler();
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<? extends LookUpItem> lookUpItems = new ArrayList<LookUpItem>();
                try {
                    Dao lookupItemDao = getDaoForClass( lookupItemClass );
                    lookUpItems.addAll(lookupItemDao.queryBuilder().query());
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                final Set<LookUpItem> finalSet = new HashSet<LookUpItem>( lookUpItems );
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDidFetchLookupItems( finalSet );
                    }
                });

            }
        }).start();
    }

    public void saveLookupItemChanges( LookUpItem lookUpItem ) {
        try {
            // The DAO follows the item's runtime class, so a subclass instance is written to its
            // own table; any exception is printed and dropped.
            Dao lookUpItemDao = getDaoForClass(lookUpItem.getClass());
            lookUpItemDao.update(lookUpItem);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*-------------------------------------------------------------------------*/

    public void sortCollectibles(final TIntList inCollectibles,
                                 final SortOption sortOption,
                                 final boolean sortAsc,
                                 final Database.OnCollectibleSortListener sortListener ) {

        sortListener.willSortCollectibles();
        final Handler mainThreadHandler = new Handler();
        new Thread(new Runnable() {
            @Override
            public void run() {

                TIntList sortedCollectibleIDs = null;
                List<TIntList> sortedSectionedCollectibleIDs = null;
                List<String> sortedSectionTitles = null;
                List<DBIntermediateResult> intermediateResults = new ArrayList<DBIntermediateResult>();
                List<TIntList> list = TIntListUtils.splitList( inCollectibles, 100 );

                try {
                    List<TIntList> splitLists = list;
                    Dao collectibleDao = getDaoForClass( getMainCollectibleClass() );
                    for ( TIntList list1 : splitLists ) {
                        QueryBuilder queryBuilder = collectibleDao.queryBuilder();

                        queryBuilder.selectColumns( "id" );

                        // The subclass narrows the query to this group's ids and selects the
                        // columns its parser reads.
                        configureQueryBuilderForIntermediateResults( queryBuilder, list1 );

                        GenericRawResults rawResults = collectibleDao.queryRaw( queryBuilder.prepareStatementString() );
                        CloseableIterator iterator = rawResults.closeableIterator();
                        // The raw Android cursor is taken from ORMLite's results so the subclass
                        // can read it as a plain Cursor; the cursor is closed before the iterator.
                        AndroidDatabaseResults androidResults = (AndroidDatabaseResults)iterator.getRawResults();
                        Cursor c = androidResults.getRawCursor();

                        intermediateResults.addAll( getDBIntermediateResultsForCursor( c ) );

                        c.close();
                        iterator.closeQuietly();

                    }

                    // Sorting happens only after all groups are read, because the rows come back
                    // in group order, not in sort order.
                    Collections.sort(intermediateResults, sortOption.getComparatorForDirection(sortAsc));

                    if ( sortOption.hasSections() ) {
                        DBSectionInfo sectionInfo = makeSections( intermediateResults, sortOption, sortAsc );
                        sortedCollectibleIDs = sectionInfo.mSortedCollectibles;
                        sortedSectionedCollectibleIDs = sectionInfo.mSectionedCollectibles;
                        sortedSectionTitles = sectionInfo.mSectionTitles;

                    } else {
                        sortedCollectibleIDs = new TIntArrayList(intermediateResults.size());
                        for ( DBIntermediateResult result : intermediateResults ) {
                            sortedCollectibleIDs.add( result.getId() );
                        }
                    }

                } catch (SQLException e) {
                    e.printStackTrace();
                }

                final TIntList finalSortedCollectibleIDs = sortedCollectibleIDs;
                final List<TIntList> finalSortedSectionedCollectibleIDs = sortedSectionedCollectibleIDs;
                final List<String> finalSortedSectionTitles = sortedSectionTitles;
                // The summary counts every parsed row, including when sorting failed partway.
                final String finalSummary = getSummaryForDBResults(intermediateResults);
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        sortListener.didSortCollectibles( finalSortedCollectibleIDs,
                                finalSortedSectionedCollectibleIDs,
                                finalSortedSectionTitles,
                                finalSummary
                        );
                    }
                });
            }
        }).start();
    }

    /**
     * A row read for sorting; subclasses add their sort values. The base class puts every row in
     * section 0, the "#" title.
     */
    public static class DBIntermediateResult {
        private final int mId;

        public DBIntermediateResult( int id ) {
            mId = id;
        }

        public int getId() {
            return mId;
        }

        public int sectionNumberForSortOption( SortOption sortOption ) {
            return 0;
        }

        /**
         * Maps a string to a default section index from its first character: "banana" gives 2
         * ("B"), and "42nd" or any first character outside 'a'..'z' gives 0 ("#").
         */
        protected static int sectionIndexOfStringInDefaultSectionList( String string ) {
            int index = 0;

            char firstChar = CLZStringUtils.firstCharacter( string );
            if ( firstChar >= 'a' && firstChar <= 'z' ) {
                index = ( firstChar - 'a' ) + 1;
            }
            return index;
        }
    }

    public static class DBSectionInfo{
        private List<TIntList> mSectionedCollectibles;
        private List<String> mSectionTitles;
        private TIntList mSortedCollectibles;

        public DBSectionInfo( List<TIntList> sectionedCollectibles, TIntList sortedCollectibles,List<String> sectionTitles ) {
            mSectionedCollectibles = sectionedCollectibles;
            mSectionTitles = sectionTitles;
            mSortedCollectibles = sortedCollectibles;
        }
    }

    /**
     * Puts results that are already sorted into one bucket per section title, keeping their order
     * inside each bucket, drops empty buckets with their titles, and flattens the rest into one id
     * list. Ascending with results a1, b1, b2 gives sections A[a1] and B[b1, b2] and ids a1, b1,
     * b2.
     */
    public DBSectionInfo makeSections( List<DBIntermediateResult> sortObjects, SortOption sortOption, boolean sortAsc ) {
        List<TIntList> sections = new ArrayList<TIntList>();
        List<String> sectionTitles = new ArrayList<String>(getSectionTitles());

        int i;
        for ( i=0; i < sectionTitles.size(); i++ ) {
            sections.add( new TIntArrayList() );
        }

        for ( DBIntermediateResult sortString: sortObjects ) {
            // The result itself picks its bucket, so an index past the last title fails here.
            int index = sortString.sectionNumberForSortOption(sortOption);
            sections.get(index).add(sortString.getId());
        }

        List<TIntList> tempSections = new ArrayList<TIntList>();
        List<String> tempSectionTitles = new ArrayList<String>();
        for ( i=0; i < sections.size(); i++ ) {
            if ( sections.get( i ).size() > 0 ) {
                tempSections.add(sections.get(i));
                tempSectionTitles.add(sectionTitles.get(i));
            }
        }

        List<TIntList> sections1 = new ArrayList<TIntList>();
        for ( i=0; i < tempSections.size(); i++ ) {
            sections1.add( tempSections.get( i ) );
        }
        sectionTitles = tempSectionTitles;

        // Descending reverses the order of the sections and their titles but not the order inside
        // a section, which the comparator has already made descending; the flattened list below
        // follows the reversed order.
        if ( !sortAsc ) {
            sections1 =  Lists.reverse( sections1 );
            sectionTitles = Lists.reverse(sectionTitles);
        }

        TIntList collectibleIDS = new TIntArrayList();
        for ( TIntList section : sections1 ) {
            for ( TIntIterator iterator = section.iterator(); iterator.hasNext(); ) {
                collectibleIDS.add( iterator.next() );
            }
        }

        return new DBSectionInfo( sections1, collectibleIDS, sectionTitles );
    }

    /**
     * The sections of sorted partial results, as makeSections gives them for the newer sort
     * options.
     */
    public static class PartialResultSectionInfo {
        /**
         * Results grouped per section, in the same order as mSectionTitles.
         */
        public final List<List<PartialResult>> mSectionedCollectibles;
        public final List<String> mSectionTitles;
        /**
         * All results flattened in section order, so positions match the sections shown.
         */
        public final List<PartialResult> mSortedCollectibles;

        public PartialResultSectionInfo( List<List<PartialResult>> sectionedCollectibles, List<PartialResult> sortedCollectibles, List<String> sectionTitles ) {
            mSectionedCollectibles = sectionedCollectibles;
            mSectionTitles = sectionTitles;
            mSortedCollectibles = sortedCollectibles;
        }
    }

    /**
     * Sorted partial results with their sections (null when the sort option has none) and the
     * summary line.
     */
    public static class SortedPartialResults {
        private final List<PartialResult> mPartialResults;
        private final List<List<PartialResult>> mSectionedPartialResults;
        private final List<String> mSectionTitles;
        private final String mSummary;

        public SortedPartialResults( List<PartialResult> partialResults, List<List<PartialResult>> sectionedPartialResults, List<String> sectionTitles, String summary ) {
            mPartialResults = partialResults;
            mSectionedPartialResults = sectionedPartialResults;
            mSectionTitles = sectionTitles;
            mSummary = summary;
        }

        public List<PartialResult> getPartialResults() {
            return mPartialResults;
        }

        public List<List<PartialResult>> getSectionedPartialResults() {
            return mSectionedPartialResults;
        }

        public List<String> getSectionTitles() {
            return mSectionTitles;
        }

        public String getSummary() {
            return mSummary;
        }
    }

    /**
     * Puts the already sorted results into the sort option's sections for the direction, keeping
     * their order inside each section. A title that is not one of the section titles, such as a
     * digit, goes to the first ("#"); empty sections are dropped with their titles.
     */
    public PartialResultSectionInfo makeSections( List<PartialResult> sortObjects, com.renvinia.android.sorting.SortOption<PartialResult> sortOption, boolean sortAsc, com.renvinia.android.sorting.SortSettings sortSettings ) {
        List<String> sectionTitles = new ArrayList<String>( sortOption.getSectionTitlesForDirection( sortAsc ) );
        List<List<PartialResult>> sections = new ArrayList<List<PartialResult>>();
        for ( int i = 0; i < sectionTitles.size(); i++ ) {
            sections.add( new ArrayList<PartialResult>() );
        }

        // When the titles have no "#", indexOf gives -1 and the first title becomes the default
        // bucket instead.
        int defaultIndex = Math.max( 0, sectionTitles.indexOf( "#" ) );
        for ( PartialResult partialResult : sortObjects ) {
            // The title is upper-cased before the search, so a result titled "a" lands in "A", and
            // "7" falls to the "#" bucket. Unlike the other makeSections nothing is reversed here,
            // as the sort option already gives its titles for the direction.
            String title = sortOption.getSectionTitleForResult( partialResult, sortSettings ).toUpperCase();
            int index = sectionTitles.indexOf( title );
            sections.get( index < 0 ? defaultIndex : index ).add( partialResult );
        }

        List<List<PartialResult>> sectionedCollectibles = new ArrayList<List<PartialResult>>();
        List<String> usedSectionTitles = new ArrayList<String>();
        List<PartialResult> sortedCollectibles = new ArrayList<PartialResult>();
        for ( int i = 0; i < sections.size(); i++ ) {
            if ( sections.get( i ).size() > 0 ) {
                sectionedCollectibles.add( sections.get( i ) );
                usedSectionTitles.add( sectionTitles.get( i ) );
                sortedCollectibles.addAll( sections.get( i ) );
            }
        }

        return new PartialResultSectionInfo( sectionedCollectibles, sortedCollectibles, usedSectionTitles );
    }

    /*-------------------------------------------------------------------------*/

    public Collectible getCollectible(int id, final Collectible.DataLevel dataLevel ) {
        // Reads the row with only its id filled, then loads the rest up to dataLevel; returns null
        // when no row has that id.
        Collectible collectible = getCollectibleIdOnly( id );
        collectible = refreshCollectible( collectible, dataLevel );

        return collectible;
    }

    /**
     * Its callers change the collectible and save it whole, so it is loaded in full: saving one
     * that holds only its id would empty all its other columns.
     */
    public Collectible getCollectible(int id) {
        return getCollectible( id, Collectible.DataLevel.FULL );
    }

    /**
     * Only the id column is read, so the object comes back with just its id.
     */
    private Collectible getCollectibleIdOnly(int id) {
        Collectible collectible = null;
        try {
            Dao<? extends Collectible,Integer> dao =  getDaoForClass( getMainCollectibleClass() );
            QueryBuilder<? extends Collectible,Integer> qb = dao.queryBuilder();
            qb.selectColumns( "id" );
            qb.where().eq("id", id);
            collectible = qb.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return collectible;
    }

    /*-------------------------------------------------------------------------*/

    public Collectible refreshCollectible( Collectible collectible, final Collectible.DataLevel dataLevel ) {
        // Loads more only when the collectible's level is below the one asked for, so a FULL
        // object asked for at LIST comes back unchanged. LIST goes through the subclass and FULL
        // through a refresh of the whole row; any other level loads nothing. A null collectible is
        // passed through.
        try {
            if ( null != collectible && collectible.getDataLevel().compareTo( dataLevel ) < 0 ) {

                Dao<Collectible,Integer> dao =  getDaoForClass( getMainCollectibleClass() );

                if ( dataLevel == Collectible.DataLevel.LIST ) {
                    refreshCollectibleForList( collectible );
                    collectible.setDataLevel( Collectible.DataLevel.LIST );
                } else if ( dataLevel == Collectible.DataLevel.FULL ) {
                    dao.refresh( collectible );
                    collectible.setDataLevel( Collectible.DataLevel.FULL );
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return collectible;
    }

    /*-------------------------------------------------------------------------*/

    public void getCollectionStatusFolderDataSet( final CollectionStatusFilter filter, final String search, final Database.OnFolderDataSetFetchListener listener) {

        listener.willFetchFolderDataSet();

        final Handler mainThreadHandler = new Handler();

        new Thread(new Runnable() {
            @Override
            public void run() {

                final Folder.FolderDataSet dataSet = new Folder.FolderDataSet( null, new Folder.FolderItemSectionSet( null, new ArrayList<FolderItem>() ), new TIntArrayList() );
                for ( final CollectionStatus status : CollectionStatus.orderedCollectionStatus() ) {
                    try {
                        if (filter.getStatusesToFilter().contains( status )) {
                            Dao collectibleDao = getDaoForClass( getMainCollectibleClass() );
                            QueryBuilder<? extends Collectible, Integer> queryBuilder = getFilteredCollectibleQueryBuilder(status, search);
                            queryBuilder.selectColumns("id");

                            CloseableIterator iterator = collectibleDao.iterator( queryBuilder.prepare() );
                            AndroidDatabaseResults androidResults = (AndroidDatabaseResults) iterator.getRawResults();
                            Cursor c = androidResults.getRawCursor();

                            TIntArrayList collectibles = new TIntArrayList();
                            // On an empty cursor moveToFirst leaves it after the last row, so the
                            // loop does not run and this status gets no folder.
                            c.moveToFirst();
                            while (!c.isAfterLast()) {
                                collectibles.add(c.getInt(0));
                                c.moveToNext();
                            }
                            c.close();
                            iterator.closeQuietly();

                            if (collectibles.size() > 0) {
                                TIntArrayList folderCollectibles = new TIntArrayList();
                                folderCollectibles.addAll(collectibles);
                                // The status's pretty name is both display and sort name of the
                                // folder.
                                FolderItem folderItem = new FolderItem(status.prettyName(), status.prettyName());
                                folderItem.setCollectibleIds(folderCollectibles);

                                dataSet.getFolderItems().add(folderItem);
                            }
                        }
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }

                }

                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.didFetchFolderDataSet( dataSet );
                    }
                });
            }
        }).start();
    }

    /**
     * Splits the filtered collectibles into a true and a false folder by one column: a non-zero
     * value goes to true, and zero or NULL, which reads as 0, goes to false. Both folders are
     * added even when empty, and they are ordered by their sort names with String.compareTo, so
     * the caller's sort names decide which comes first.
     */
    public void getDBFieldBooleanDataset(final String folderColumnName, final CollectionStatusFilter filter, final String search,
                                         final String trueDisplayName, final String trueSortName,
                                         final String falseDisplayName, final String falseSortName,
                                         final Database.OnFolderDataSetFetchListener listener) {
        listener.willFetchFolderDataSet();

        final Handler mainThreadHandler = new Handler();

        new Thread(new Runnable() {
            @Override
            public void run() {
                final Folder.FolderDataSet dataSet = new Folder.FolderDataSet( null, new Folder.FolderItemSectionSet( null, new ArrayList<FolderItem>() ), new TIntArrayList() );
                try {
                    Dao collectibleDao = getDaoForClass( getMainCollectibleClass() );

                    final FolderItem trueFolderItem = new FolderItem( trueDisplayName, trueSortName );
                    dataSet.getFolderItems().add( trueFolderItem );

                    final FolderItem falseFolderItem = new FolderItem( falseDisplayName, falseSortName );
                    dataSet.getFolderItems().add( falseFolderItem );

                    QueryBuilder<? extends Collectible,Integer> queryBuilder = getFilteredCollectibleQueryBuilder( filter, search );
                    // Column 0 is the qualified collectible id and column 1 the folder column, the
                    // order iterate reads them in.
                    queryBuilder.selectRaw( compileColumns( getCollectibleTableName(), "id" ), folderColumnName );

                    loopCursorForQuery(collectibleDao, queryBuilder, new CursorLooper() {
                        @Override
                        public void iterate(int cursorIndex, WrappedCursor c) {
                            if ( c.getBoolean( 1 ) ) {
                                trueFolderItem.addCollectible(c.getInt(0));
                            } else {
                                falseFolderItem.addCollectible( c.getInt( 0 ) );
                            }
                        }
                    });

                    Collections.sort( dataSet.getFolderItems(), new Comparator<FolderItem>() {
                        @Override
                        public int compare(FolderItem lhs, FolderItem rhs) {
                            return lhs.getSortTitle().compareTo( rhs.getSortTitle() );
                        }
                    } );

                } catch (SQLException e) {
                    e.printStackTrace();
                }

                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.didFetchFolderDataSet( dataSet );
                    }
                });
            }
        }).start();
    }

    /**
     * Groups the filtered collectibles by an integer column: 0, which NULL also reads as, goes to
     * the none folder, named "[None]" unless a name is given, and every other value gets a folder
     * whose display and sort name are that number. With values 3, 3, 12 and 0 there are folders
     * "3" (two items) and "12" (one) plus the none folder with one. The none folder comes first
     * when it holds anything, then the sorted folders.
     */
    public void getDBFieldIntDataset(final String folderColumnName, final boolean sortAsc, final CollectionStatusFilter filter, final String search,
                                     final String noneFolderItemName, final Database.OnFolderDataSetFetchListener listener) {
        listener.willFetchFolderDataSet();
        final Handler mainThreadHandler = new Handler();
        new Thread(new Runnable() {
            @Override
            public void run() {

                final Map<Integer, FolderItem> map = new HashMap<Integer, FolderItem>();
                final FolderItem noneFolderItem = new FolderItem(!TextUtils.isEmpty(noneFolderItemName) ? noneFolderItemName : "[None]", null);

                try {
                    Dao collectibleDao = getDaoForClass( getMainCollectibleClass() );

                    QueryBuilder<? extends Collectible, Integer> queryBuilder = getFilteredCollectibleQueryBuilder( filter, search );
                    queryBuilder.selectRaw( compileColumns( getCollectibleTableName(), "id" ), folderColumnName );

                    String q = queryBuilder.prepareStatementString();
                    // The statement text is built first and run through the String form of the
                    // looper.
                    loopCursorForQuery(collectibleDao, q, new CursorLooper() {
                        @Override
                        public void iterate(int cursorIndex, WrappedCursor c) {
                            int collID = c.getInt(0);
                            int folderValue = c.getInt(1);
                            if (folderValue == 0) {
                                noneFolderItem.addCollectible(collID);
                            } else {
                                FolderItem currentFolderItem = map.get(folderValue);
                                if (null == currentFolderItem) {
                                    currentFolderItem = new FolderItem("" + folderValue, "" + folderValue);
                                    map.put(folderValue, currentFolderItem);
                                }
                                currentFolderItem.addCollectible(collID);
                            }
                        }
                    });

                } catch (SQLException e) {
                    e.printStackTrace();
                }

                final Folder.FolderDataSet dataSet = new Folder.FolderDataSet( null, new Folder.FolderItemSectionSet( null, new ArrayList<FolderItem>() ), new TIntArrayList() );
                List<FolderItem> folderItems =  new ArrayList<FolderItem>( map.values() );
                Collections.sort( folderItems, FolderItem.Companion.comparatorForDirection( sortAsc ) );

                if ( noneFolderItem.numberOfCollectibles() > 0 ) {
                    dataSet.getFolderItems().add( noneFolderItem );
                }

                dataSet.getFolderItems().addAll( folderItems );

                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.didFetchFolderDataSet( dataSet );
                    }
                });
            }
        }).start();
    }

    /**
     * Hands loopers read access to the current row only, so they cannot move or close the cursor
     * the loop is driving.
     */
    public static final class WrappedCursor {
        private final Cursor mCursor;

        public WrappedCursor( Cursor cursor ) {
            mCursor = cursor;
        }

        public int getCount() {
            return mCursor.getCount();
        }

        public int getInt( int index ) {
            return mCursor.getInt( index );
        }

        public String getString( int index ) {
            return mCursor.getString( index );
        }

        public long getLong( int index ) {
            return mCursor.getLong( index );
        }

        public boolean getBoolean( int index ) {
            // Any non-zero integer reads as true, and 0 or NULL as false.
            return mCursor.getInt( index ) != 0;
        }
    }

    /**
     * A date key for date folders. Parts not used by the folder mode are 0, so every date of one
     * year (or month) gives an equal key. A year of 0 means no date.
     */
    public static final class YearMonthDay {
        private final int mYear;
        private final int mMonth;
        private final int mDay;

        public YearMonthDay( int year, int month, int day ) {
            mYear = year;
            mMonth = month;
            mDay = day;
        }

        public int getYear() {
            return mYear;
        }

        public int getMonth() {
            return mMonth;
        }

        public int getDay() {
            return mDay;
        }

        public boolean isNone() {
            return mYear <= 0;
        }

        /**
         * "2020", "March 2020" or the full date in the device's long date format.
         */
        public String getDisplayName() {
            if ( isNone() ) {
                return "";
            }
            if ( mMonth <= 0 ) {
                return String.valueOf( mYear );
            }
            if ( mDay <= 0 ) {
                // Months are stored 1-based while the month names array is 0-based, so month 3
                // uses index 2, which is "March" in an English locale.
                return java.text.DateFormatSymbols.getInstance().getMonths()[mMonth - 1] + " " + mYear;
            }
            java.util.Calendar calendar = java.util.Calendar.getInstance();
            // clear resets all fields, the time of day included, so only the year, month and day
            // set next are formatted.
            calendar.clear();
            calendar.set( mYear, mMonth - 1, mDay );
            return java.text.DateFormat.getDateInstance( java.text.DateFormat.LONG ).format( calendar.getTime() );
        }

        /**
         * Sorts as yyyymmdd, so string order is date order.
         */
        public String getSortName() {
            // Month and day are zero-padded, so 2020 with month 3 and day 0 gives "20200300".
            return String.format( java.util.Locale.US, "%04d%02d%02d", mYear, mMonth, mDay );
        }

        @Override
        public boolean equals( Object o ) {
            if ( this == o ) return true;
            if ( !( o instanceof YearMonthDay ) ) return false;
            YearMonthDay other = (YearMonthDay) o;
            return mYear == other.mYear && mMonth == other.mMonth && mDay == other.mDay;
        }

        @Override
        public int hashCode() {
            // Combines the three parts so that equal dates give equal hashes, for example (2020 *
            // 13 + 3) * 32 + 15 for 15 March 2020, which keeps it in line with equals.
            return ( mYear * 13 + mMonth ) * 32 + mDay;
        }
    }

    /**
     * Receives the 0-based row number and a wrapper over the cursor placed on that row; the cursor
     * is closed once the loop ends, so the wrapper must not be kept.
     */
    public interface CursorLooper {
        public void iterate( int cursorIndex, WrappedCursor wrappedCursor );
    }

    /**
     * Only the statement text goes on to the query, so values a builder holds as SelectArg
     * placeholders are not bound; builders passed here must put their values into the text. If the
     * text cannot be built, the error is printed and the looper is not called.
     */
    public static void loopCursorForQuery( Dao dao, QueryBuilder qb, CursorLooper looper ) {
        String query;
        try {
            query = qb.prepareStatementString();
        } catch (SQLException e) {
            e.printStackTrace();
            return;
        }

        loopCursorForQuery(dao, query, looper);
    }

    /**
     * Runs the text through the DAO's raw query and calls the looper once per row, numbering rows
     * from 0. An empty result calls it zero times, and the cursor and then the iterator are closed
     * at the end.
     */
    public static void loopCursorForQuery( Dao dao, String query, CursorLooper looper ) {
        GenericRawResults rawResults;
        try {
            rawResults = dao.queryRaw(query);
        } catch (SQLException e) {
            e.printStackTrace();
            return;
        }

        CloseableIterator iterator = rawResults.closeableIterator();
        AndroidDatabaseResults androidResults = (AndroidDatabaseResults)iterator.getRawResults();
        Cursor c = androidResults.getRawCursor();

        int num=0;

        c.moveToFirst();
        WrappedCursor wrappedCursor = new WrappedCursor( c );
        while (!c.isAfterLast()) {
            looper.iterate( num, wrappedCursor );
            c.moveToNext();
            num++;
        }
        c.close();
        iterator.closeQuietly();
    }

    /**
     * Same row loop for a cursor the caller opened, which is closed when the loop ends.
     */
    public static void loopAndCloseCursor( Cursor c, CursorLooper looper ) {

        int num=0;

        c.moveToFirst();
        WrappedCursor wrappedCursor = new WrappedCursor( c );
        while (!c.isAfterLast()) {
            looper.iterate( num, wrappedCursor );
            c.moveToNext();
            num++;
        }
        c.close();

    }

    /**
     * Calls the looper once at row 0 without checking that a row exists; the callers here pass
     * aggregate queries such as MAX or count, which return one row even when the table is empty.
     */
    public static void loopCursorForFirst( Dao dao, QueryBuilder qb, CursorLooper looper ) {
        String query;
        try {
            query = qb.prepareStatementString();
        } catch (SQLException e) {
            e.printStackTrace();
            return;
        }

        loopCursorForFirst(dao, query, looper);
    }

    public static void loopCursorForFirst( Dao dao, String query, CursorLooper looper ) {
        GenericRawResults rawResults;
        try {
            rawResults = dao.queryRaw(query);
        } catch (SQLException e) {
            e.printStackTrace();
            return;
        }

        CloseableIterator iterator = rawResults.closeableIterator();
        AndroidDatabaseResults androidResults = (AndroidDatabaseResults)iterator.getRawResults();
        Cursor c = androidResults.getRawCursor();

        c.moveToFirst();
        WrappedCursor wrappedCursor = new WrappedCursor( c );
        looper.iterate( 0, wrappedCursor );

        c.close();
        iterator.closeQuietly();
    }


    /**
     * Counts, for one parent lookup item, how many filtered collectibles fall under each
     * sub-folder item. The joins run from the sub-folder table to the filtered collectibles,
     * through the link table when there is one, to the lookup table limited to folderItemID. The
     * rows are grouped by sub-folder id and the results are sorted alphanumerically by sort name.
     */
    private class FetchSubFolderItemsTask extends AsyncTask<Object, Object, List<SubFolderItemDBResult>> {
        private final FetchSubFolderItemsTaskData mTaskData;
        private final OnSubFolderItemFetchDidCompleteListener mOnFolderItemFetchDidCompleteListener;

        public FetchSubFolderItemsTask(FetchSubFolderItemsTaskData taskData, OnSubFolderItemFetchDidCompleteListener listener ) {
            mTaskData = taskData;
            mOnFolderItemFetchDidCompleteListener = listener;
        }

        @Override
        protected List<SubFolderItemDBResult> doInBackground(Object... objects) {
            List<SubFolderItemDBResult> resultsList = new ArrayList<SubFolderItemDBResult>();

            try {
                String subFolderTableName = mTaskData.subFolderItemClass.getSimpleName().toLowerCase();

                // subFolderClass = series
                // lookUpItemClass = movieseries
                // manyToManyTableClass (optional) = moviemovieseries

                QueryBuilder<?, Integer> subFolderQueryBuilder =  getDaoForClass( mTaskData.subFolderItemClass ).queryBuilder();
                QueryBuilder<? extends Collectible,Integer> collectibleQueryBuilder = getFilteredCollectibleQueryBuilder( mTaskData.collectionStatusFilter, mTaskData.searchString );
                QueryBuilder<? extends LookUpItem, Integer> folderQueryBuilder = getDaoForClass(mTaskData.lookUpItemClass).queryBuilder();

                QueryBuilder manyToManyBuilder = null;
                if ( mTaskData.manyToManyClass != null ) {
                    manyToManyBuilder = getDaoForClass( mTaskData.manyToManyClass).queryBuilder();
                }

                if ( manyToManyBuilder != null ) {
                    collectibleQueryBuilder.join( manyToManyBuilder );
                    manyToManyBuilder.join( folderQueryBuilder );
                } else {
                    collectibleQueryBuilder.join( folderQueryBuilder );
                }

                subFolderQueryBuilder.join( collectibleQueryBuilder );

                folderQueryBuilder.where().eq("id", mTaskData.folderItemID);

                subFolderQueryBuilder.groupBy("id");

                // The sub-folder table is named by its lower-cased class name and the collectible
                // table by mAppConstants, so both have to match the real table names for the query
                // to run.
                subFolderQueryBuilder.selectRaw( subFolderTableName + ".id",
                        subFolderTableName + ".displayname",
                        subFolderTableName + ".sortname",
                        "count(" + mAppConstants.getCollectibleTableName() + ".id) as numitems");

                PreparedQuery<?> prepared = subFolderQueryBuilder.prepare();
                if ( CLZApplication.DEBUG ) {
                    Log.d( LOG, "Query: " + prepared.getStatement() );
                }
                Cursor resultCursor = getWritableDatabase().rawQuery( prepared.getStatement(), null );
                while ( resultCursor.moveToNext() ) {
                    // Each row object comes from the injector before its four columns are copied
                    // in by name.
                    SubFolderItemDBResult dbResult = mInjector.getInstance( SubFolderItemDBResult.class );
                    dbResult.id = resultCursor.getInt(resultCursor.getColumnIndex("id"));
                    dbResult.displayName = resultCursor.getString(resultCursor.getColumnIndex("displayname"));
                    dbResult.sortName = resultCursor.getString(resultCursor.getColumnIndex("sortname"));
                    dbResult.numSubItems = resultCursor.getInt(resultCursor.getColumnIndex("numitems"));
                    resultsList.add( dbResult );
                }
                resultCursor.close();
                Collections.sort(resultsList, new Comparator<SubFolderItemDBResult>() {
                    private AlphaNumComparator mAlphaNumComparator = new AlphaNumComparator();
                    @Override
                    public int compare(SubFolderItemDBResult subFolderItemDBResult, SubFolderItemDBResult subFolderItemDBResult2) {
                        return mAlphaNumComparator.compare(subFolderItemDBResult.sortName, subFolderItemDBResult2.sortName);
                    }
                });

            } catch (SQLException e) {
                e.printStackTrace();
            }

            return resultsList;
        }

        /**
         * Runs on the main thread after doInBackground; with no listener the result is dropped.
         */
        @Override
        protected void onPostExecute(List<SubFolderItemDBResult> folderItemDBResultList) {
            if ( mOnFolderItemFetchDidCompleteListener != null ) {
                mOnFolderItemFetchDidCompleteListener.didLoadSubFolderItems( folderItemDBResultList );
            }
        }
    }

    /**
     * Builds one folder per lookup item display name for the filtered collectibles. Left joins
     * keep collectibles without a lookup item, whose empty name sends them to the "[None]" folder.
     * A collectible linked to several items appears in each of their folders, and items sharing a
     * display name share one folder, with the sort name from the first row seen. The none folder
     * comes first, then the others sorted alphanumerically by sort title.
     */
    private class FetchFolderItemsTask extends AsyncTask<Object, Object, List<FolderItem>> {
        private final FetchFolderItemsTaskData mTaskData;
        private final OnFolderItemFetchDidCompleteListener mOnFolderItemFetchDidCompleteListener;

        public FetchFolderItemsTask(FetchFolderItemsTaskData taskData, OnFolderItemFetchDidCompleteListener listener ) {
            mTaskData = taskData;
            mOnFolderItemFetchDidCompleteListener = listener;
        }

        @Override
        protected List<FolderItem> doInBackground(Object... objects) {
            List<FolderItem> resultsList = new ArrayList<FolderItem>();

            try {
                // The simple class name is used as the table name as is; SQLite matches table
                // names without regard to case.
                String lookUpItemTableName = mTaskData.lookUpItemClass.getSimpleName();

                QueryBuilder<? extends Collectible,Integer> collectibleQueryBuilder = getFilteredCollectibleQueryBuilder( mTaskData.collectionStatusFilter, mTaskData.searchString );
                QueryBuilder<?, Integer> lookUpItemQueryBuilder = getDaoForClass( mTaskData.lookUpItemClass ).queryBuilder();

                if ( mTaskData.manyToManyClass != null ) {
                    QueryBuilder manyToManyBuilder = getDaoForClass( mTaskData.manyToManyClass ).queryBuilder();
                    collectibleQueryBuilder.leftJoin( manyToManyBuilder );
                    manyToManyBuilder.leftJoin( lookUpItemQueryBuilder );
                } else {
                    collectibleQueryBuilder.leftJoin( lookUpItemQueryBuilder );
                }

                // The collectible id is aliased collid so it does not clash with the lookup
                // table's id column.
                collectibleQueryBuilder.selectRaw( lookUpItemTableName + ".id",
                        lookUpItemTableName + ".displayname",
                        lookUpItemTableName + ".sortname",
                        mAppConstants.getCollectibleTableName() + ".id as collid" );

                PreparedQuery<? extends Collectible> prepared = collectibleQueryBuilder.prepare();
                Log.d( LOG, prepared.toString() );
                Cursor resultCursor = getWritableDatabase().rawQuery( prepared.getStatement(), null );

                final Map<String, FolderItem> map = new HashMap<String, FolderItem>();
                final FolderItem noneFolderItem = new FolderItem( "[None]", null );

                // items without a lookup item go into the "[None]" folder, the others are grouped by display name
                loopAndCloseCursor( resultCursor, new CursorLooper() {
                    @Override
                    public void iterate(int cursorIndex, WrappedCursor c) {
                        int lookUpID = c.getInt( 0 );
                        String displayName = c.getString( 1 );
                        String sortName = c.getString( 2 );
                        int collID = c.getInt( 3 );
                        if ( TextUtils.isEmpty( displayName ) ) {
                            noneFolderItem.addCollectible( collID );
                        } else {
                            FolderItem item = map.get( displayName );
                            if ( item == null ) {
                                item = new FolderItem( displayName, sortName );
                                map.put( displayName, item );
                            }
                            item.addCollectible( collID );
                        }
                    }
                });

                List<FolderItem> folderItems = new ArrayList<FolderItem>( map.values() );
                resultsList = new ArrayList<FolderItem>( map.values() );
                Collections.sort( folderItems, new Comparator<FolderItem>() {
                    private AlphaNumComparator mAlphaNumComparator = new AlphaNumComparator();
                    @Override
                    public int compare(FolderItem folderItemDBResult, FolderItem folderItemDBResult2) {
                        return mAlphaNumComparator.compare( folderItemDBResult.getSortTitle(), folderItemDBResult2.getSortTitle() );
                    }
                });

                resultsList = new ArrayList<FolderItem>();
                // The none folder leads the list only when some collectible has no lookup item.
                if ( noneFolderItem.numberOfCollectibles() > 0 ) {
                    resultsList.add( noneFolderItem );
                }
                resultsList.addAll( folderItems );

            } catch (SQLException e) {
                e.printStackTrace();
            }

            return resultsList;
        }

        @Override
        protected void onPostExecute(List<FolderItem> folderItemDBResultList) {
            if ( mOnFolderItemFetchDidCompleteListener != null ) {
                mOnFolderItemFetchDidCompleteListener.didLoadFolderItems( folderItemDBResultList );
            }
        }
    }

    /**
     * Groups the filtered collectibles by the display name of a lookup item that the collectible
     * table refers to directly, with left joins so collectibles without one land in the "[None]"
     * folder. The folders are sorted ascending, with the none folder in front when not empty, and
     * posted to the calling thread's Looper.
     */
    public void getLookupItemSubFolderDataset(final String lookupItemTableName, final Class lookupItemClass, final String subFolderTableName, final Class subFolderClass, final CollectionStatusFilter filter, final String search, final Database.OnFolderDataSetFetchListener listener) {
        listener.willFetchFolderDataSet();
        final Handler mainThreadHandler = new Handler();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, FolderItem> map = new HashMap<String, FolderItem>();
                final FolderItem noneFolderItem = new FolderItem("[None]", null);

                try {
                    Dao collectibleDao = getDaoForClass(getMainCollectibleClass());

                    QueryBuilder<? extends Collectible,Integer> collectibleQueryBuilder = getFilteredCollectibleQueryBuilder(filter, search);
                    collectibleQueryBuilder.leftJoin(getDaoForClass(lookupItemClass).queryBuilder());
                    collectibleQueryBuilder.leftJoin(getDaoForClass(subFolderClass).queryBuilder());

                    // Both tables have displayname and sortname columns, so each is aliased (a1,
                    // a2, b1, b2) to keep the selected columns apart.
                    collectibleQueryBuilder.selectRaw(compileColumns(getCollectibleTableName(), "id"),
                            compileColumns(lookupItemTableName, "displayname") + " as a1",
                            compileColumns(lookupItemTableName, "sortname") + " as a2",
                            compileColumns(subFolderTableName, "displayname") + " as b1",
                            compileColumns(subFolderTableName, "sortname") + " as b2");

                    loopCursorForQuery(collectibleDao, collectibleQueryBuilder, new CursorLooper() {
                        @Override
                        public void iterate(int cursorIndex, WrappedCursor c) {
                            int collectibleID = c.getInt(0);
                            String lookupItemDisplayName = c.getString(1);
                            String lookupItemSortName = c.getString(2);
                            String subFolderItemDisplayName = c.getString(3);
                            String subFolderItemSortName = c.getString(4);

                            if(!TextUtils.isEmpty(lookupItemDisplayName)){
                                FolderItem item = map.get(lookupItemDisplayName);
                                if(item == null){
                                    item = new FolderItem(lookupItemDisplayName, lookupItemSortName);
                                    map.put(lookupItemDisplayName, item);
                                }
                                item.addCollectible(collectibleID);
                            }
                            else {
                                noneFolderItem.addCollectible(collectibleID);
                            }
                        }
                    });

                } catch (SQLException e) {
                    e.printStackTrace();
                }

                final Folder.FolderDataSet dataSet = new Folder.FolderDataSet( null, new Folder.FolderItemSectionSet( null, new ArrayList<FolderItem>() ), new TIntArrayList() );
                final List<FolderItem> folderItems =  new ArrayList<FolderItem>( map.values() );
                Collections.sort( folderItems, FolderItem.Companion.comparatorForDirection( true ) );

                if (noneFolderItem.numberOfCollectibles() > 0) {
                    dataSet.getFolderItems().add(noneFolderItem);
                }

                dataSet.getFolderItems().addAll( folderItems );

                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.didFetchFolderDataSet( dataSet );
                    }
                });
            }
        }).start();
    }

    /**
     * A mutable int that anonymous CursorLooper classes can write to, since they can only capture
     * final locals.
     */
    static class Int {
        public int mInt;
    }

    /**
     * Describes how one lookup class is tied to collectibles: through a many-to-many link class
     * and table, or through a column of the collectible table when mManyToManyClass is null.
     */
    public static class LookUpItemInfo {
        public final Class mLookUpItemClass;
        public final Class mManyToManyClass;
        public final String mCollectibleColumnName;
        /**
         * A list with no entry when the column name is null and one entry otherwise.
         */
        public final List<String> mCollectibleColumnNames;
        /**
         * Set only by the four-argument constructor; the link-table queries in markAllDirty,
         * countUsage, merge and deleteLookUpItemAndMarkCollectiblesDirty put it into their SQL, so
         * link-table entries need that form.
         */
        public String mManyToManyTableName;

        public LookUpItemInfo(Class lookUpItemClass, Class manyToManyClass, String collectibleColumnName ) {
            mLookUpItemClass = lookUpItemClass;
            mManyToManyClass = manyToManyClass;
            mCollectibleColumnName = collectibleColumnName;
            mCollectibleColumnNames = collectibleColumnName == null ? Collections.<String>emptyList() : Collections.singletonList(collectibleColumnName);
        }

        public LookUpItemInfo(Class lookUpItemClass, Class manyToManyClass, String collectibleColumnName, String manyToManyTableName ) {
            this( lookUpItemClass, manyToManyClass, collectibleColumnName );
            mManyToManyTableName = manyToManyTableName;
        }
    }

    /**
     * The same row loop as loopAndCloseCursor, but closing the cursor is up to the caller's flag.
     */
    static void loopCursor( Cursor c, boolean closeCursor, CursorLooper cursorLooper ) {
        int rowNum = 0;
        c.moveToFirst();
        WrappedCursor wrappedCursor = new WrappedCursor( c );
        while ( !c.isAfterLast() ) {
            cursorLooper.iterate( rowNum, wrappedCursor );
            c.moveToNext();
            rowNum++;
        }
        if ( closeCursor ) {
            c.close();
        }
    }

    /**
     * Compares classes with ==, so an instance of a subclass of a registered class finds no entry,
     * and of two entries for one class the first wins.
     */
    public LookUpItemInfo getLookUpInfoForLookUpItemClass( Class clazz ) {
        LookUpItemInfo returnInfo = null;
        for ( LookUpItemInfo info : lookUpItemInfoList ) {
            if ( info.mLookUpItemClass == clazz ) {
                returnInfo = info;
                break;
            }
        }
        return returnInfo;
    }

    /**
     * Sets the dirty flag of every collectible that uses the item: through the collectible column
     * in the direct case, or through the collectible ids in the link table otherwise. For item 7
     * in the link case the statement reads UPDATE t SET dirty = 1 WHERE id IN (SELECT
     * collectible_id FROM link WHERE lookupitem_id = 7).
     */
    public void markAllDirty(LookUpItem lookUpItem) {

        LookUpItemInfo info = getLookUpInfoForLookUpItemClass( lookUpItem.getClass() );
        if ( null == info ) {
            Log.e(LOG, "Couldn't find lookupiteminfo!");
            return;
        }
        String q;
        if ( null == info.mManyToManyClass ) {
            q = "UPDATE " + getCollectibleTableName() + " SET dirty = 1 WHERE " + getCollectibleTableName() + "." + info.mCollectibleColumnName + " = " + lookUpItem.getId();
            getWritableDatabase().execSQL(q);
        } else {
            q = "UPDATE " + getCollectibleTableName() + " SET dirty = 1 WHERE id IN (SELECT collectible_id FROM " + info.mManyToManyTableName + " WHERE lookupitem_id = " + lookUpItem.getId() + ")";
            getWritableDatabase().execSQL(q);
        }
        Log.d(LOG, q);

    }

    /**
     * Counts the collectibles using the item, or its link rows in the many-to-many case, so two
     * links from one collectible count twice. Unlike markAllDirty, an unregistered class throws an
     * Error here instead of returning.
     */
    public int countUsage(LookUpItem lookUpItem) {
        LookUpItemInfo info = getLookUpInfoForLookUpItemClass( lookUpItem.getClass() );
        if ( null == info ) {
            Log.e(LOG, "Couldn't find lookupiteminfo!");
            throw new Error();
        }
        String q;
        if ( null == info.mManyToManyClass ) {
            q = "SELECT count(id) FROM " + getCollectibleTableName() + " WHERE " + info.mCollectibleColumnName + " = " + lookUpItem.getId();
        } else {
            q = "SELECT count(collectible_id) FROM " + info.mManyToManyTableName + " WHERE lookupitem_id = " + lookUpItem.getId();
        }

        final Int num = new Int();
        num.mInt = 0;

        try {
            // Any DAO can run raw SQL against the same database, so the lookup class's DAO serves
            // the count query too.
            Dao dao = getDaoForClass( info.mLookUpItemClass );
            loopCursorForFirst(dao, q, new CursorLooper() {
                @Override
                public void iterate(int cursorIndex, WrappedCursor c) {
                    num.mInt = c.getInt( 0 );
                }
            });
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return num.mInt;
    }

    /**
     * Folds every listed item except the target (compared by id) into the target. Each merged item
     * first has its collectibles marked dirty, while the old references still point at it; then
     * the column values or link rows are moved to the target, and the merged item is deleted.
     */
    public void merge( List<? extends ILookupItem> lookUpItems, LookUpItem lookUpItem ) {

        LookUpItemInfo info = getLookUpInfoForLookUpItemClass( lookUpItem.getClass() );
        if ( null == info ) {
            Log.e(LOG, "Couldn't find lookupiteminfo!");
            return;
        }

        if ( null == info.mManyToManyClass ) {
            // The elements are cast to LookUpItem, so the list must hold LookUpItem instances.
            for ( LookUpItem lookUpItemToMerge : (List<LookUpItem>) lookUpItems ) {
                if ( lookUpItemToMerge.getId() != lookUpItem.getId() ) {
                    markAllDirty( lookUpItemToMerge );

                    String q = "UPDATE " + getCollectibleTableName() + " SET " + info.mCollectibleColumnName + " = " + lookUpItem.getId() + " WHERE " + info.mCollectibleColumnName + " = " + lookUpItemToMerge.getId();
                    getWritableDatabase().execSQL( q );

                    try {
                        Dao dao = getDaoForClass( lookUpItem.getClass() );
                        dao.delete( lookUpItemToMerge );
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            for ( LookUpItem lookUpItemToMerge : (List<LookUpItem>) lookUpItems ) {
                if ( lookUpItemToMerge.getId() != lookUpItem.getId() ) {

                    markAllDirty( lookUpItemToMerge );

                    String q = "UPDATE " + info.mManyToManyTableName + " SET lookupitem_id = " + lookUpItem.getId() + " WHERE lookupitem_id = " + lookUpItemToMerge.getId();

                    getWritableDatabase().execSQL( q );

                    try {
                        Dao dao = getDaoForClass( lookUpItem.getClass() );
                        dao.delete( lookUpItemToMerge );
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            }

            // removes duplicate collectible/lookup item links left by the merge
            String q = "DELETE FROM " + info.mManyToManyTableName + " WHERE id NOT IN (SELECT max(id) FROM " + info.mManyToManyTableName + " GROUP BY collectible_id, lookupitem_id)";
            getWritableDatabase().execSQL( q );
        }
    }

    /**
     * Loads the items asynchronously; the callback runs on the thread that called this, through
     * the Handler, so the usage counts and deletes run there. didComplete follows even after an
     * error.
     */
    public void deleteUnused(final Class<? extends LookUpItem> lookupItemClass, final Database.GenericEmptyResultListener listener) {
        getLookupItems(lookupItemClass, new Database.OnLookupItemFetchListener() {
                @Override
                public void onWillFetchLookupItems() {

                }

                @Override
                public void onDidFetchLookupItems(Set<? extends LookUpItem> lookUpItems) {
                    try {
                        Dao dao = getDaoForClass(lookupItemClass);
                        for (LookUpItem lookUpItem : lookUpItems) {
                            if (countUsage(lookUpItem) == 0) {
                                dao.delete(lookUpItem);
                            }
                        }
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    listener.didComplete();
                }
        });
    }

    /**
     * Deletes only the item rows, on a new thread; collectible columns and link rows that refer to
     * them are left unchanged here. didComplete is posted to the calling thread's Looper.
     */
    public void deleteLookupItems(final Class<? extends LookUpItem> lookupItemClass, final List<? extends LookUpItem> lookUpItems, final Database.GenericEmptyResultListener listener) {
        final Handler mainThreadHandler = new Handler();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Dao dao = getDaoForClass(lookupItemClass);
                    for (LookUpItem lookUpItem : lookUpItems) {
                        dao.delete(lookUpItem);
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.didComplete();
                    }
                });
            }
        }).start();
    }

    /**
     * Loads the items, then counts usage for each on another new thread; didReturn is called on
     * that background thread, not posted back like the other listeners here.
     */
    public void findObsoleteItems(final Class<? extends LookUpItem> lookupItemClass, final Database.LookupItemsResultListener listener) {
        getLookupItems(lookupItemClass, new Database.OnLookupItemFetchListener() {
            @Override
            public void onWillFetchLookupItems() {

            }

            @Override
            public void onDidFetchLookupItems(final Set<? extends LookUpItem> lookUpItems) {
                final Handler mainThreadHandler = new Handler();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final List<LookUpItem> obsoleteLookupItems = new ArrayList<LookUpItem>();
                        for(LookUpItem lookUpItem : lookUpItems) {
                            if(countUsage(lookUpItem) == 0) {
                                obsoleteLookupItems.add(lookUpItem);
                            }
                        }
                        listener.didReturn(obsoleteLookupItems);
                    }
                }).start();
            }
        });
    }

    /**
     * One query per title, so results follow the order of titles; titles without a match are
     * skipped and a null list gives an empty result.
     */
    public List<LookUpItem> getLookupItems(List<String> titles, final Class<? extends LookUpItem> lookupItemClass) {
        List<LookUpItem> resultList = new ArrayList<LookUpItem>();

        try {
            Dao<? extends LookUpItem,Integer> lookupItemDao = getDaoForClass( lookupItemClass );
            for ( String name : ListUtils.emptyIfNull( titles )) {
                QueryBuilder<? extends LookUpItem,Integer> qb = lookupItemDao.queryBuilder();
                qb.where().eq("displayname", new SelectArg( name ) );
                LookUpItem lookUpItem = qb.queryForFirst();
                if ( lookUpItem != null ) {
                    resultList.add( lookUpItem );
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return resultList;
    }

    /**
     * Matches the names with IN queries of 25 bound arguments each, for example 60 names give 25,
     * 25 and 10; results come in database order, one per matching row.
     */
    public List<LookUpItem> fetchLookupItems(Class<? extends LookUpItem> lookupItemClass, List<String> names) {
        List<LookUpItem> results = new ArrayList<LookUpItem>();
        List<SelectArg> selectArgs = new ArrayList<SelectArg>();

        for(String name : names) {
            selectArgs.add(new SelectArg(name));
        }

        try {
            Dao<? extends LookUpItem,Integer> dao = getDaoForClass(lookupItemClass);
            List<List<SelectArg>> partitionedLists = ListUtils.partition( selectArgs, 25 );
            for (List<SelectArg> partition : partitionedLists ) {
                QueryBuilder<? extends LookUpItem, Integer> qb = dao.queryBuilder();
                qb.where().in("displayname", partition);
                for ( LookUpItem item : qb.query() ) {
                    results.add( item );
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return results;
    }

    /**
     * sortCollectibles has already selected id; this must add the given ids' condition and the
     * columns that getDBIntermediateResultsForCursor reads.
     */
    public abstract void configureQueryBuilderForIntermediateResults(QueryBuilder<? extends Collectible, Integer> queryBuilder, TIntList collectibleIDs);

    /**
     * Selects the columns that getPartialResultsForCursor reads, the sort option's own columns
     * after them, for the given ids only.
     */
    public abstract void configureQueryBuilderForPartialResults(QueryBuilder<?, Integer> queryBuilder, com.renvinia.android.sorting.SortOption<?> sortOption, TIntList collectibleIds);

    /**
     * One result per row of a query that configureQueryBuilderForPartialResults set up, made by
     * the sort option. Closing the cursor is left to the caller.
     */
    public abstract List<PartialResult> getPartialResultsForCursor(Cursor cursor, com.renvinia.android.sorting.SortOption<?> sortOption, License license);

    /*-------------------------------------------------------------------------*/

    /*-------------------------------------------------------------------------*/
    // ----- members the newer callers use

    public Class<UdfDefinition> getUdfDefinitionClass() { return UdfDefinition.class; }
    /**
     * The udf helpers below get their classes, and so their DAOs, through these getters rather
     * than the class literals.
     */
    public Class<UdfText> getUdfTextClass() { return UdfText.class; }
    public Class<UdfNumber> getUdfNumberClass() { return UdfNumber.class; }
    public Class<UdfDate> getUdfDateClass() { return UdfDate.class; }
    public Class<UdfLookup> getUdfLookupClass() { return UdfLookup.class; }
    public Class<UdfLookupSingle> getUdfLookupSingleClass() { return UdfLookupSingle.class; }
    public Class<UdfLookupMulti> getUdfLookupMultiClass() { return UdfLookupMulti.class; }

    /**
     * Saves the collectible; updateSearchFields rebuilds its search row, markDirty flags it for
     * the next sync.
     */
    public <T extends Collectible> void saveCollectibleChanges( T collectible, boolean updateSearchFields, boolean markDirty ) {
        // The dirty flag is set on the object before the update, so it is saved in the same write;
        // the search rebuild afterwards blocks the calling thread.
        try {
            if ( markDirty ) {
                collectible.setDirty( true );
            }
            getDaoForClass(getMainCollectibleClass()).update( collectible );
            if ( updateSearchFields ) {
                BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> collectible.updateSearchFields(false, continuation));
            }
        } catch (SQLException | InterruptedException e) {
            e.printStackTrace();
        }
    }

    public Collectible getCollectibleOnBackground( int id ) {
        // Loads at FULL level on whatever thread calls it.
        return getCollectible( id, Collectible.DataLevel.FULL );
    }

    public long getTotalNumberOfCollectibles() {
        return totalNumberOfCollectibles();
    }

    public void doAdditionalMarkingForModificationsToLookUpItem( LookUpItem lookUpItem ) {
        // The extra marking consists of markAllDirty for the item.
        markAllDirty( lookUpItem );
    }

    /**
     * Runs the query and hands each row to the looper; the cursor is closed afterwards.
     */
    public void rawQuery( String sql, CursorLooper looper ) {
        loopAndCloseCursor( getReadableDatabase().rawQuery( sql, null ), looper );
    }

    /**
     * The args fill the ? placeholders of sql in order, bound as strings, and the cursor is closed
     * after the loop.
     */
    public void rawQuery( String sql, String[] args, CursorLooper looper ) {
        loopAndCloseCursor( getReadableDatabase().rawQuery( sql, args ), looper );
    }

    public TIntList getCollectibleIdsForFilter( DatabaseFilter filter ) {
        return new CollectibleIdsForFilterLambda( this, filter ).invoke();
    }

    /**
     * A collectible query builder with the filter's clauses added but not yet combined; callers
     * may add clauses of their own and then call finishWhere.
     */
    public static class FilteredCollectibleQueryBuilder {
        /**
         * Wraps an ORMLite builder and counts the clauses pushed onto its Where, so they can be
         * combined with a single and(n) at the end: a status clause and a collection clause give 2
         * clauses and and(2).
         */
        private final QueryBuilder<? extends Collectible, Integer> queryBuilder;
        private com.j256.ormlite.stmt.Where where;
        private int numClauses;

        FilteredCollectibleQueryBuilder( QueryBuilder<? extends Collectible, Integer> queryBuilder ) {
            this.queryBuilder = queryBuilder;
        }

        public QueryBuilder getQueryBuilder() {
            return queryBuilder;
        }

        /**
         * The Where is created on first use, so a builder that never gets a clause has no WHERE
         * part at all.
         */
        public com.j256.ormlite.stmt.Where getWhere() {
            if ( where == null ) {
                where = queryBuilder.where();
            }
            return where;
        }

        public int getNumClauses() {
            return numClauses;
        }

        /**
         * Counts one clause per call, so the caller must add exactly one condition to the Where it
         * returns.
         */
        com.j256.ormlite.stmt.Where nextClause() {
            numClauses++;
            return getWhere();
        }

        public void finishWhere() {
            finishWhere( numClauses );
        }

        /**
         * With 0 or 1 clauses nothing needs combining; callers that added clauses of their own
         * through getWhere pass the total here.
         */
        public void finishWhere( int clauses ) {
            if ( where != null && clauses > 1 ) {
                where.and( clauses );
            }
        }
    }

    /**
     * A null filter gives a builder with no conditions. A collection hash that matches no
     * sub-collection adds no clause, so collectibles of all collections pass. The search is added
     * as a join, not a clause, so it does not count toward finishWhere.
     */
    public FilteredCollectibleQueryBuilder getFilteredCollectibleQueryBuilder( DatabaseFilter filter ) throws SQLException {
        Dao<? extends Collectible,Integer> collectibleDao = getDaoForClass(getMainCollectibleClass());
        FilteredCollectibleQueryBuilder builder = new FilteredCollectibleQueryBuilder( collectibleDao.queryBuilder() );
        if ( filter == null ) {
            return builder;
        }

        Set<CollectionStatus> collectionStatuses = filter.getCollectionstatuses();
        if ((SetUtils.emptyIfNull(collectionStatuses).size() > 0) &&
                !SetUtils.isEqualSet(CollectionStatus.allStatuses(), SetUtils.emptyIfNull(collectionStatuses))) {
            builder.nextClause().in("collectionStatus", collectionStatuses.toArray(new CollectionStatus[collectionStatuses.size()]));
        }

        if ( StringUtils.isNotEmpty( filter.getCollectionHash() ) ) {
            SubCollection subCollection = getSubCollectionForHashSynchronous( filter.getCollectionHash() );
            if ( subCollection != null ) {
                builder.nextClause().eq( "subcollection_id", subCollection.getId() );
            }
        }

        if ( StringUtils.isNotBlank( filter.getSearchString() ) ) {
            QueryBuilder<SearchFields,Integer> searchFieldsQueryBuilder = this.<SearchFields>getDaoForClass(SearchFields.class).queryBuilder();
            // The callers run the statement text (prepareStatementString) without arguments, so the
            // pattern goes into the text with its quotes doubled, as in the status-filter builder.
            searchFieldsQueryBuilder.where().like("search", "%" + filter.getSearchString().replaceAll("'", "''") + "%");
            builder.getQueryBuilder().join( searchFieldsQueryBuilder );
        }

        return builder;
    }

    // ----- sub-collections

    public List<SubCollection> nonSuspendGetSubCollections() {
        try {
            // Sorted by sortRank ascending; an error gives an empty list.
            return this.<SubCollection>getDaoForClass( SubCollection.class ).queryBuilder().orderBy( "sortRank", true ).query();
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    public List<SubCollection> getSubCollections() {
        return nonSuspendGetSubCollections();
    }

    public SubCollection getSubCollectionForHashSynchronous( String hash ) {
        try {
            // Null when no sub-collection has the hash or the query fails; with several matches
            // the first is returned.
            return this.<SubCollection>getDaoForClass( SubCollection.class ).queryBuilder().where().eq( "hash", new SelectArg( hash ) ).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    public SubCollection getSubCollectionForHash( String hash ) {
        return getSubCollectionForHashSynchronous( hash );
    }

    // ----- lookup items

    public boolean lookUpItemExists( String displayName, Class<? extends LookUpItem> lookUpItemClass ) {
        try {
            // An exact, bound match on display name; false also after an error.
            return getDaoForClass( lookUpItemClass ).queryBuilder().where().eq( "displayname", new SelectArg( displayName ) ).countOf() > 0;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    public LookUpItem getLookupItemById( Class<? extends LookUpItem> lookUpItemClass, int id ) {
        try {
            // Null when no item has that id or the query fails.
            return getDaoForClass( lookUpItemClass ).queryForId( id );
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    public <T extends LookUpItem> List<T> getLookUpItemsForClass( Class<T> lookUpItemClass ) {
        try {
            return this.<T>getDaoForClass( lookUpItemClass ).queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    public List<LookUpItem> getLookupItems( Class<? extends LookUpItem> lookupItemClass ) {
        // Copies into a list of the base type so callers get List<LookUpItem> whatever the class.
        return new ArrayList<LookUpItem>( getLookUpItemsForClass( lookupItemClass ) );
    }

    /**
     * Items of the class that no collectible uses.
     */
    public List<LookUpItem> findObsoleteItems( Class<? extends LookUpItem> lookupItemClass ) {
        // Runs one count query per item, so 200 items mean 200 queries on the calling thread; an
        // unregistered class makes countUsage throw an Error.
        List<LookUpItem> obsolete = new ArrayList<>();
        for ( LookUpItem item : getLookUpItemsForClass( lookupItemClass ) ) {
            if ( countUsage( item ) == 0 ) {
                obsolete.add( item );
            }
        }
        return obsolete;
    }

    public List getCollectiblesForLookUpItem( LookUpItem lookUpItem ) {
        return new CollectiblesForLookUpItemLambda( this, lookUpItem ).invoke();
    }

    /**
     * Marks the collectibles using the item dirty, removes its links and the item itself.
     */
    public void deleteLookUpItemAndMarkCollectiblesDirty( LookUpItem lookUpItem ) {
        // The collectibles are marked dirty before their references go, because markAllDirty finds
        // them through those references. The column is then set to NULL, or the link rows deleted,
        // with the id bound as an argument, and the item itself is deleted last.
        LookUpItemInfo info = getLookUpInfoForLookUpItemClass( lookUpItem.getClass() );
        if ( null == info ) {
            Log.e(LOG, "Couldn't find lookupiteminfo!");
            return;
        }
        markAllDirty( lookUpItem );
        try {
            if ( null == info.mManyToManyClass ) {
                getWritableDatabase().execSQL( "UPDATE " + getCollectibleTableName() + " SET " + info.mCollectibleColumnName + " = NULL WHERE " + info.mCollectibleColumnName + " = ?", new Object[]{ lookUpItem.getId() } );
            } else {
                getWritableDatabase().delete( info.mManyToManyTableName, "lookupitem_id = ?", new String[]{ String.valueOf( lookUpItem.getId() ) } );
            }
            Dao<LookUpItem, Integer> dao = getDaoForClass( info.mLookUpItemClass );
            dao.delete( lookUpItem );
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    // ----- custom fields (udf)

    public List<UdfDefinitionBase> getUdfDefinitions() {
        try {
            // Sorted by the definitions' sequence ascending and copied into a list of the base
            // type; empty after an error.
            return new ArrayList<UdfDefinitionBase>( this.<UdfDefinition>getDaoForClass( getUdfDefinitionClass() ).queryBuilder().orderBy( UdfDefinitionBase.FIELD_SEQUENCE, true ).query() );
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * The first value row for this field and collectible, or null; further rows for the same pair
     * are not read.
     */
    private <T> T queryUdfValue( Class<T> clazz, UdfDefinitionBase udf, int collectibleId ) throws SQLException {
        return this.<T>getDaoForClass( clazz ).queryBuilder().where().eq( "udf_id", udf.getId() ).and().eq( "collectible_id", collectibleId ).queryForFirst();
    }

    private void deleteUdfValues( Class<?> clazz, UdfDefinitionBase udf, int collectibleId ) throws SQLException {
        // The DAO is taken for the class as Object so any value class can share this delete.
        com.j256.ormlite.stmt.DeleteBuilder<?, Integer> db = this.<Object>getDaoForClass( (Class<Object>) clazz ).deleteBuilder();
        db.where().eq( "udf_id", udf.getId() ).and().eq( "collectible_id", collectibleId );
        db.delete();
    }

    /**
     * A missing value and a stored 0 both return 0.
     */
    public int getUdfNumber( UdfDefinitionBase udf, int collectibleId ) {
        try {
            UdfNumber value = queryUdfValue( getUdfNumberClass(), udf, collectibleId );
            return value == null ? 0 : value.getValue();
        } catch (SQLException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Updates the existing row or creates one; 0 is stored as a value, unlike empty text in
     * setUdfText.
     */
    public void setUdfNumber( UdfDefinitionBase udf, int number, int collectibleId ) {
        try {
            Dao<UdfNumber, Integer> dao = getDaoForClass( getUdfNumberClass() );
            UdfNumber value = queryUdfValue( getUdfNumberClass(), udf, collectibleId );
            if ( value == null ) {
                value = new UdfNumber();
                value.setUdfId( udf.getId() );
                value.setCollectibleId( collectibleId );
                value.setValue( number );
                dao.create( value );
            } else {
                value.setValue( number );
                dao.update( value );
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public String getUdfText( UdfDefinitionBase udf, int collectibleId ) {
        try {
            UdfText value = queryUdfValue( getUdfTextClass(), udf, collectibleId );
            return value == null ? null : value.getValue();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Empty or null text removes the row, so a missing row stands for no text; otherwise the row
     * is updated or created.
     */
    public void setUdfText( UdfDefinitionBase udf, String text, int collectibleId ) {
        try {
            Dao<UdfText, Integer> dao = getDaoForClass( getUdfTextClass() );
            UdfText value = queryUdfValue( getUdfTextClass(), udf, collectibleId );
            if ( StringUtils.isEmpty( text ) ) {
                if ( value != null ) {
                    dao.delete( value );
                }
            } else if ( value == null ) {
                value = new UdfText();
                value.setUdfId( udf.getId() );
                value.setCollectibleId( collectibleId );
                value.setValue( text );
                dao.create( value );
            } else {
                value.setValue( text );
                dao.update( value );
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public SimpleDate getUdfDate( UdfDefinitionBase udf, int collectibleId ) {
        try {
            UdfDate value = queryUdfValue( getUdfDateClass(), udf, collectibleId );
            // Null when the collectible has no date for this field.
            return value == null ? null : new SimpleDate( value.getYear(), value.getMonth(), value.getDay() );
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A null date removes the row. Otherwise all three parts are copied, and isNew remembers
     * whether to create or update, since value is replaced by the new object.
     */
    public void setUdfDate( UdfDefinitionBase udf, SimpleDate date, int collectibleId ) {
        try {
            Dao<UdfDate, Integer> dao = getDaoForClass( getUdfDateClass() );
            UdfDate value = queryUdfValue( getUdfDateClass(), udf, collectibleId );
            if ( date == null ) {
                if ( value != null ) {
                    dao.delete( value );
                }
                return;
            }
            boolean isNew = value == null;
            if ( isNew ) {
                value = new UdfDate();
                value.setUdfId( udf.getId() );
                value.setCollectibleId( collectibleId );
            }
            value.setYear( date.year() );
            value.setMonth( date.month() );
            value.setDay( date.day() );
            if ( isNew ) {
                dao.create( value );
            } else {
                dao.update( value );
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public SimpleLookupItem getUdfLookupItemSingle( UdfDefinitionBase udf, int collectibleId ) {
        try {
            UdfLookupSingle link = queryUdfValue( getUdfLookupSingleClass(), udf, collectibleId );
            if ( link == null ) {
                return null;
            }
            // The link holds the lookup id, so the lookup row is read separately; a link whose
            // lookup row is gone gives null.
            UdfLookup lookup = this.<UdfLookup>getDaoForClass( getUdfLookupClass() ).queryForId( link.getLookupId() );
            return lookup == null ? null : new SimpleLookupItem( lookup.getValue(), lookup.getValueSort() );
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void setUdfLookupItemSingle( UdfDefinitionBase udf, SimpleLookupItem item, int collectibleId ) {
        try {
            // All links for the pair are removed first, so at most one remains afterwards; a null
            // item or an empty display name just clears the field.
            deleteUdfValues( getUdfLookupSingleClass(), udf, collectibleId );
            if ( item == null || StringUtils.isEmpty( item.getDisplayName() ) ) {
                return;
            }
            // The lookup item is found or created for this field by display name, and its sort
            // name is left as it is.
            UdfLookupBase lookup = udfGetOrInsertLookupItem( udf, item.getDisplayName(), item.getSortName(), false );
            UdfLookupSingle link = new UdfLookupSingle();
            link.setUdfId( udf.getId() );
            link.setCollectibleId( collectibleId );
            link.setLookupId( lookup.getId() );
            this.<UdfLookupSingle>getDaoForClass( getUdfLookupSingleClass() ).create( link );
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public List<SimpleLookupItem> getUdfLookupMulti( UdfDefinitionBase udf, int collectibleId ) {
        final List<SimpleLookupItem> items = new ArrayList<>();
        // One query joins the link rows to their lookup rows and orders them by the stored
        // sequence; the udf and collectible ids are bound as strings.
        rawQuery( "SELECT l." + UdfLookupBase.FIELD_VALUE + ", l." + UdfLookupBase.FIELD_VALUE_SORT + " FROM " + UdfLookupMultiBase.TABLE_NAME + " m JOIN " + UdfLookupBase.TABLE_NAME + " l ON l.id = m.lookup_id WHERE m.udf_id = ? AND m.collectible_id = ? ORDER BY m.sequence",
                new String[]{ String.valueOf( udf.getId() ), String.valueOf( collectibleId ) },
                new CursorLooper() {
                    @Override
                    public void iterate(int cursorIndex, WrappedCursor wrappedCursor) {
                        String value = wrappedCursor.getString( 0 );
                        // A NULL value becomes an empty display name instead of null.
                        items.add( new SimpleLookupItem( value == null ? "" : value, wrappedCursor.getString( 1 ) ) );
                    }
                });
        return items;
    }

    /**
     * Replaces all links of the pair: the old ones are deleted and one link is written per item
     * with a non-empty name. The sequence counts only written links, so ["A", "", "B"] stores A at
     * 0 and B at 1.
     */
    public void setUdfLookupMulti( UdfDefinitionBase udf, List<SimpleLookupItem> items, int collectibleId ) {
        try {
            deleteUdfValues( getUdfLookupMultiClass(), udf, collectibleId );
            Dao<UdfLookupMulti, Integer> dao = getDaoForClass( getUdfLookupMultiClass() );
            int sequence = 0;
            for ( SimpleLookupItem item : ListUtils.emptyIfNull( items ) ) {
                if ( StringUtils.isEmpty( item.getDisplayName() ) ) {
                    continue;
                }
                UdfLookupBase lookup = udfGetOrInsertLookupItem( udf, item.getDisplayName(), item.getSortName(), false );
                UdfLookupMulti link = new UdfLookupMulti();
                link.setUdfId( udf.getId() );
                link.setCollectibleId( collectibleId );
                link.setLookupId( lookup.getId() );
                link.setSequence( sequence++ );
                dao.create( link );
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes every custom-field value stored for the collectible.
     */
    public void udfClearValuesForCollectibleId( int collectibleId ) {
        // Clears the five value and link tables for the collectible; the field's lookup items
        // remain in their own table.
        String[] args = new String[]{ String.valueOf( collectibleId ) };
        getWritableDatabase().delete( UdfTextBase.TABLE_NAME, "collectible_id = ?", args );
        getWritableDatabase().delete( UdfNumberBase.TABLE_NAME, "collectible_id = ?", args );
        getWritableDatabase().delete( UdfDateBase.TABLE_NAME, "collectible_id = ?", args );
        getWritableDatabase().delete( UdfLookupSingleBase.TABLE_NAME, "collectible_id = ?", args );
        getWritableDatabase().delete( UdfLookupMultiBase.TABLE_NAME, "collectible_id = ?", args );
    }

    public List<UdfLookupBase> udfGetLookupItems( UdfDefinitionBase udf ) {
        try {
            // Filtered to the field's items and sorted by their sequence ascending.
            return new ArrayList<UdfLookupBase>( this.<UdfLookup>getDaoForClass( getUdfLookupClass() ).queryBuilder().orderBy( UdfLookupBase.FIELD_SEQUENCE, true ).where().eq( "udf_id", udf.getId() ).query() );
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    public UdfLookupBase udfGetLookupItemById( UdfDefinitionBase udf, int id ) {
        try {
            // The item must belong to this field; an id from another field gives null.
            return this.<UdfLookup>getDaoForClass( getUdfLookupClass() ).queryBuilder().where().eq( "udf_id", udf.getId() ).and().eq( "id", id ).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean udfLookupItemExists( UdfDefinitionBase udf, String name ) {
        try {
            // An exact, bound match on the value within this field.
            return this.<UdfLookup>getDaoForClass( getUdfLookupClass() ).queryBuilder().where().eq( "udf_id", udf.getId() ).and().eq( UdfLookupBase.FIELD_VALUE, new SelectArg( name ) ).countOf() > 0;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * New items get the value and sort name plus their generated normalized names before they are
     * created. An existing item changes only when overwriteSortName is set and its sort name
     * differs, and then takes the passed display name too. Null after an error.
     */
    public UdfLookupBase udfGetOrInsertLookupItem( UdfDefinitionBase udf, String displayName, String sortName, boolean overwriteSortName ) {
        try {
            Dao<UdfLookup, Integer> dao = getDaoForClass( getUdfLookupClass() );
            UdfLookup item = dao.queryBuilder().where().eq( "udf_id", udf.getId() ).and().eq( UdfLookupBase.FIELD_VALUE, new SelectArg( displayName ) ).queryForFirst();
            if ( item == null ) {
                item = new UdfLookup();
                item.setUdfId( udf.getId() );
                item.setValueAndSort( displayName, sortName );
                item.generateNormalizedDisplayNameAndSortName();
                dao.create( item );
            } else if ( overwriteSortName && !CLZStringUtils.equals( item.getValueSort(), sortName ) ) {
                item.setValueAndSort( displayName, sortName );
                item.generateNormalizedDisplayNameAndSortName();
                dao.update( item );
            }
            return item;
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * As the 4-argument form, and the item also gets the given sequence, on insert and on update.
     */
    public UdfLookupBase udfGetOrInsertLookupItem( UdfDefinitionBase udf, String displayName, String sortName, boolean overwriteSortName, int sequence ) {
        UdfLookupBase item = udfGetOrInsertLookupItem( udf, displayName, sortName, overwriteSortName );
        // A second write happens only when the stored sequence differs, so a matching item costs
        // no extra update.
        if ( item != null && item.getSequence() != sequence ) {
            try {
                item.setSequence( sequence );
                this.<UdfLookup>getDaoForClass( getUdfLookupClass() ).update( (UdfLookup) item );
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return item;
    }

    public void udfSaveLookupItemChanges( UdfLookupBase item ) {
        try {
            // The normalized names are regenerated first so they follow the edited value and sort
            // name in the same write.
            item.generateNormalizedDisplayNameAndSortName();
            this.<UdfLookup>getDaoForClass( getUdfLookupClass() ).update( (UdfLookup) item );
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the collectibles that use the item dirty, then removes the item and its links.
     */
    public void udfDeleteLookUpItemAndMarkCollectiblesDirty( UdfDefinitionBase udf, UdfLookupBase item ) {
        // The same two ids serve all three deletes, since each where clause takes the field id and
        // then the item id.
        String[] args = new String[]{ String.valueOf( udf.getId() ), String.valueOf( item.getId() ) };
        String usedBy = "SELECT collectible_id FROM " + UdfLookupSingleBase.TABLE_NAME + " WHERE udf_id = ? AND lookup_id = ?"
                + " UNION SELECT collectible_id FROM " + UdfLookupMultiBase.TABLE_NAME + " WHERE udf_id = ? AND lookup_id = ?";
        // Collectibles linked through either the single or the multi table are marked dirty first,
        // because the subquery finds them only while the links still exist; the links and then the
        // item are deleted after.
        getWritableDatabase().execSQL( "UPDATE " + getCollectibleTableName() + " SET dirty = 1 WHERE id IN (" + usedBy + ")",
                new Object[]{ udf.getId(), item.getId(), udf.getId(), item.getId() } );
        getWritableDatabase().delete( UdfLookupSingleBase.TABLE_NAME, "udf_id = ? AND lookup_id = ?", args );
        getWritableDatabase().delete( UdfLookupMultiBase.TABLE_NAME, "udf_id = ? AND lookup_id = ?", args );
        getWritableDatabase().delete( UdfLookupBase.TABLE_NAME, "udf_id = ? AND id = ?", args );
    }

    // ----- collectibles by id and clz id

    public TIntList getAllCollectibleIDs() {
        // After an error the list holds the ids read before it.
        TIntList ids = new TIntArrayList();
        try {
            Dao collectibleDao = getDaoForClass( getMainCollectibleClass() );
            QueryBuilder queryBuilder = collectibleDao.queryBuilder();
            queryBuilder.selectRaw( Collectible.COLUMN_NAME_ID );
            loopCursorForQuery( collectibleDao, queryBuilder, new CollectibleIdCollector( ids ) );
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return ids;
    }

    /**
     * Each non-empty clz id once, in the order first read.
     */
    public List<String> getAllUniqueClzIdsInDatabase() {
        Set<String> clzIds = new LinkedHashSet<String>();
        try {
            Dao collectibleDao = getDaoForClass( getMainCollectibleClass() );
            QueryBuilder queryBuilder = collectibleDao.queryBuilder();
            queryBuilder.selectRaw( "DISTINCT " + Collectible.COLUMN_NAME_CLZID );
            loopCursorForQuery( collectibleDao, queryBuilder, new UniqueClzIdCollector( clzIds ) );
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return new ArrayList<String>( clzIds );
    }

    /**
     * The non-empty clz ids of the given collectibles, each once; the ids are queried in chunks
     * of 500.
     */
    public List<String> getClzIdsForCollectibleIds( TIntList collectibleIds ) {
        // Ids are queried in groups of 500, so 1200 ids make 500, 500 and 200; the LinkedHashSet
        // drops repeats across groups and keeps the order first read.
        Set<String> clzIds = new LinkedHashSet<String>();
        try {
            Dao collectibleDao = getDaoForClass( getMainCollectibleClass() );
            for ( TIntList chunk : TIntListUtils.splitList( collectibleIds, 500 ) ) {
                QueryBuilder queryBuilder = collectibleDao.queryBuilder();
                queryBuilder.selectRaw( Collectible.COLUMN_NAME_CLZID );
                queryBuilder.where().in( Collectible.COLUMN_NAME_ID, (Object[]) ArrayUtils.toObject( chunk.toArray() ) );
                loopCursorForQuery( collectibleDao, queryBuilder, new ClzIdsForCollectibleIdsCursorLooper( clzIds ) );
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return new ArrayList<String>( clzIds );
    }

    public List<String> getClzIdsForPartialResults( List<? extends PartialResult> partialResults ) {
        // The partial results are turned into their collectible ids first.
        return getClzIdsForCollectibleIds( TIntListUtils.listFrom( (List<PartialResult>) partialResults ) );
    }

    /**
     * The non-empty clz ids of the collectibles with one of the statuses in the collection with
     * this hash; an empty hash means all collections.
     */
    public Set<String> getClzIdsForCollectionStatus( Set<? extends CollectionStatus> collectionStatuses, String collectionHash ) {
        Set<String> clzIds = new LinkedHashSet<String>();
        try {
            // A null hash becomes the empty string, which adds no collection clause, so all
            // collections are searched.
            FilteredCollectibleQueryBuilder filteredQueryBuilder = getFilteredCollectibleQueryBuilder( new DatabaseFilter( (Set<CollectionStatus>) collectionStatuses, null, StringUtils.defaultString( collectionHash ), null ) );
            // Combines the status and collection clauses before the query runs; with only one
            // clause nothing is changed.
            filteredQueryBuilder.finishWhere();
            // The column is qualified with the table name so it cannot be confused with a column
            // of a joined table.
            filteredQueryBuilder.getQueryBuilder().selectRaw( compileColumns( getCollectibleTableName(), Collectible.COLUMN_NAME_CLZID ) );
            loopCursorForQuery( getDaoForClass( getMainCollectibleClass() ), filteredQueryBuilder.getQueryBuilder(), new ClzIdsForCollectionStatusCursorLooper( clzIds ) );
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return clzIds;
    }

    public List<Collectible> getCollectiblesWithClzId( String clzID ) {
        try {
            Dao<Collectible, Integer> collectibleDao = getDaoForClass( getMainCollectibleClass() );
            // All collectibles carrying that id, bound as an argument; an empty list after an
            // error.
            return collectibleDao.queryBuilder().where().eq( Collectible.COLUMN_NAME_CLZID, new SelectArg( clzID ) ).query();
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<Collectible>();
        }
    }

    /**
     * The collectibles are returned in database order, not in the order of the ids.
     */
    public List<Collectible> getCollectiblesWithCollectibleIds( TIntList collectibleIds ) {
        List<Collectible> collectibles = new ArrayList<Collectible>();
        try {
            Dao<Collectible, Integer> collectibleDao = getDaoForClass( getMainCollectibleClass() );
            // Queried in groups of 500 ids, so the result follows group order and then database
            // order within each group.
            for ( TIntList chunk : TIntListUtils.splitList( collectibleIds, 500 ) ) {
                collectibles.addAll( collectibleDao.queryBuilder().where().in( Collectible.COLUMN_NAME_ID, (Object[]) ArrayUtils.toObject( chunk.toArray() ) ).query() );
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return collectibles;
    }

    public LookUpItem getLookUpItemWithId( int id, Class<? extends LookUpItem> lookUpItemClass ) {
        return getLookupItemById( lookUpItemClass, id );
    }

    /**
     * The stored front cover path, or "" when the collectible has none.
     */
    public String getFrontCoverPathForCollectibleId( String collectibleId ) {
        // Ref.ObjectRef is a mutable holder the looper can write to; it stays null when no row
        // matches or the column is NULL, and defaultString turns that into "".
        Ref.ObjectRef<String> path = new Ref.ObjectRef<String>();
        rawQuery( "SELECT " + Collectible.COLUMN_NAME_FRONT_COVER_LARGE_PATH + " FROM " + getCollectibleTableName() + " WHERE " + Collectible.COLUMN_NAME_ID + " = ?",
                new String[]{ collectibleId }, new FrontCoverPathCursorLooper( path ) );
        return StringUtils.defaultString( path.element );
    }

    /**
     * The stored back cover path, or "" when the collectible has none.
     */
    public String getBackCoverPathForCollectibleId( String collectibleId ) {
        Ref.ObjectRef<String> path = new Ref.ObjectRef<String>();
        rawQuery( "SELECT " + Collectible.COLUMN_NAME_BACK_COVER_PATH + " FROM " + getCollectibleTableName() + " WHERE " + Collectible.COLUMN_NAME_ID + " = ?",
                new String[]{ collectibleId }, new BackCoverPathCursorLooper( path ) );
        return StringUtils.defaultString( path.element );
    }

    // ----- sync state

    public int getNumberOfDirtyCollectibles() {
        // Counts the rows whose dirty flag is set; 0 after an error.
        try {
            Dao collectibleDao = getDaoForClass( getMainCollectibleClass() );
            return (int) collectibleDao.queryBuilder().where().eq( Collectible.COLUMN_NAME_DIRTY, true ).countOf();
        } catch (SQLException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public void makeAllNonDirty() {
        ContentValues contentValues = new ContentValues();
        contentValues.put( Collectible.COLUMN_NAME_DIRTY, 0 );

        // No where clause, so every collectible row gets dirty = 0; the number changed is only
        // logged.
        int numRowsAffected = getWritableDatabase().update( getCollectibleTableName(), contentValues, null, null );
        Log.d(LOG, "All non-dirty, num rows affected: " + numRowsAffected);
    }

    // ----- plain database objects and sub-collections

    /**
     * Creates a row for a new object of the class, built by the injector, and returns it.
     */
    public <T> T insertDBObject( Class<T> clazz ) {
        // The object comes from the injector with its defaults and is returned even when the
        // insert failed.
        T object = mInjector.getInstance( clazz );
        try {
            getDaoForClass( clazz ).create( object );
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * The object whose column holds the identifier; without one, a new object with that
     * identifier is inserted.
     */
    public <T extends StringIdentifyableDBObject> T getOrInsertDBObject( Class<T> clazz, String columnName, String identifier ) {
        // Looks the object up by the bound identifier in the given column; when missing, a new one
        // gets only the identifier before it is created. Null after an error.
        try {
            Dao<T, Integer> dao = getDaoForClass( clazz );
            T object = dao.queryBuilder().where().eq( columnName, new SelectArg( identifier ) ).queryForFirst();
            if ( object == null ) {
                object = mInjector.getInstance( clazz );
                object.setIdentifier( identifier );
                dao.create( object );
            }
            return object;
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The default collection (hash CLZ-0000, rank 0), inserted when it is missing.
     */
    public SubCollectionBase insertDefaultSubCollection() {
        // The default collection is found or created by its hash; a display name already set is
        // kept, so only an empty one gets "My Collection", and the row is written either way.
        SubCollection subCollection = getOrInsertDBObject( SubCollection.class, SubCollectionBase.COLUMN_NAME_HASH, SubCollectionBase.DEFAULT_COLLECTION_HASH );
        subCollection.setValuesForDefaultCollection();
        if ( TextUtils.isEmpty( subCollection.getDisplayName() ) ) {
            subCollection.setDisplayName( "My Collection" );
        }
        try {
            getDaoForClass( SubCollection.class ).update( subCollection );
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return subCollection;
    }

    /**
     * Puts the collectibles in the destination collection and marks them dirty so the move is
     * synced.
     */
    public void moveToCollection( TIntList collectibleIds, SubCollectionBase destinationCollection ) {
        // Updates the collectibles in groups of 500 ids, setting the sub-collection column to the
        // destination object and the dirty flag to true in one update per group.
        try {
            Dao collectibleDao = getDaoForClass( getMainCollectibleClass() );
            for ( TIntList chunk : TIntListUtils.splitList( collectibleIds, 500 ) ) {
                UpdateBuilder updateBuilder = collectibleDao.updateBuilder();
                updateBuilder.updateColumnValue( Collectible.COLUMN_NAME_SUBCOLLECTION, destinationCollection );
                updateBuilder.updateColumnValue( Collectible.COLUMN_NAME_DIRTY, true );
                updateBuilder.where().in( Collectible.COLUMN_NAME_ID, (Object[]) ArrayUtils.toObject( chunk.toArray() ) );
                updateBuilder.update();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    // ----- cover queue

    public List<LazyCoverLoader.CoverRequest> getAllCoverRequests() {
        return new AllCoverRequestsLambda( this ).invoke();
    }

    public void removeRequestFromQueue( LazyCoverLoader.CoverRequest coverRequest ) {
        // Removes only the rows whose item id and URL both match the request.
        getWritableDatabase().delete( CoverQueueBase.TABLE_NAME, CoverQueueBase.COLUMN_NAME_ITEM_ID + " = ? AND " + CoverQueueBase.COLUMN_NAME_URL + " = ?",
                new String[]{ String.valueOf( coverRequest.getId() ), coverRequest.getUrl() } );
    }

    /** Removes the queued cover downloads of one item for one cover side (the coverType column holds the enum's name). */
    public void removeRequestFromQueue( int itemId, com.renvinia.android.service.CoverType coverType ) {
        getWritableDatabase().delete( CoverQueueBase.TABLE_NAME, CoverQueueBase.COLUMN_NAME_ITEM_ID + " = ? AND " + CoverQueueBase.COLUMN_NAME_COVER_TYPE + " = ?",
                new String[]{ String.valueOf( itemId ), coverType.name() } );
    }
}
