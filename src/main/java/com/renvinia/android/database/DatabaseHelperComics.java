/*
 * Comic-specific layer of the app's ORMLite/SQLite database helper: it registers each comic entity
 * class in the base helper's shared static lists, creates and migrates the schema, and answers
 * comic queries for lists, sorting, price lookups, series folders and issue summaries. Most
 * queries select raw columns through a QueryBuilder and read each row by column position in a
 * CursorLooper callback, so a select list and the code that reads it must always be changed
 * together. The series folder fetch and the series sort run on a new thread and hand their results
 * back through a Handler created on the calling thread, which therefore needs a Looper. Series,
 * characters and credit persons are matched by an outside id first and by name second, and are
 * inserted through the base helper when neither matches. SQLExceptions are mostly printed and
 * swallowed, which leaves null, empty or partly filled results.
 */
package com.renvinia.android.database;

import com.renvinia.android.CLZApplication;
import com.renvinia.android.ClzId;
import com.renvinia.android.CoreSearchResult;
import com.renvinia.android.CoreSearchResultComics;
import com.renvinia.android.SortOption;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.renvinia.AlphaNumComparator;
import com.renvinia.CLZStringUtils;
import com.renvinia.R;
import com.renvinia.android.database.ComicDatabase.OnSeriesSortListener;
import com.renvinia.android.database.ComicDatabase.SeriesData;
import com.renvinia.android.entity.Age;
import com.renvinia.android.entity.Collectible;
import com.renvinia.android.entity.Color;
import com.renvinia.android.entity.Comic;
import com.renvinia.android.entity.ComicValues;
import com.renvinia.android.entity.Condition;
import com.renvinia.android.entity.Country;
import com.renvinia.android.entity.Credit;
import com.renvinia.android.entity.CreditPerson;
import com.renvinia.android.entity.Crossover;
import com.renvinia.android.entity.DeletedBase;
import com.renvinia.android.entity.Edition;
import com.renvinia.android.entity.Format;
import com.renvinia.android.entity.Genre;
import com.renvinia.android.entity.Imprint;
import com.renvinia.android.entity.Language;
import com.renvinia.android.entity.Link;
import com.renvinia.android.entity.Location;
import com.renvinia.android.entity.LookUpItem;
import com.renvinia.android.entity.Owner;
import com.renvinia.android.entity.PlotNote;
import com.renvinia.android.entity.Publisher;
import com.renvinia.android.entity.SearchFields;
import com.renvinia.android.entity.Series;
import com.renvinia.android.entity.SeriesGroup;
import com.renvinia.android.entity.Store;
import com.renvinia.android.entity.StoryArc;
import com.renvinia.android.entity.Tag;
import com.renvinia.android.entity.manytomany.ComicCharacter;
import com.renvinia.android.entity.manytomany.ComicGenre;
import com.renvinia.android.entity.manytomany.ComicTag;
import com.renvinia.android.enums.CollectionStatus;
import com.renvinia.android.enums.CollectionStatusFilter;
import com.renvinia.android.enums.Key;
import com.renvinia.android.enums.SlabLabel;
import com.renvinia.android.iap.License;
import com.renvinia.android.util.TIntListUtils;
import com.google.inject.Inject;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import gnu.trove.list.TIntList;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.apache.commons.collections4.ListUtils;
import org.apache.commons.lang3.StringUtils;

public class DatabaseHelperComics extends DatabaseHelper
{
	/**
	 * The tag is taken from the base class, so log lines from this helper carry the same tag as
	 * those from DatabaseHelper.
	 */
	private static final String LOG = DatabaseHelper.class.getName();
	
	/**
	 * Runs once when the class loads and appends to static lists owned by the base helper; the
	 * base code then uses these lists to create tables and to resolve lookup items.
	 */
	static
	{
		additionalClasses.add(Link.class);
		additionalClasses.add(PlotNote.class);
		additionalClasses.add(SearchFields.class);
		additionalClasses.add(DeletedBase.class);
		additionalClasses.add(com.renvinia.android.entity.CloudLink.class);
		additionalClasses.add(com.renvinia.android.entity.LoanV2.class);
		additionalClasses.add(com.renvinia.android.entity.LoanerV2.class);
		additionalClasses.add(com.renvinia.android.entity.SubCollection.class);
		additionalClasses.add(com.renvinia.android.entity.UdfDefinition.class);
		additionalClasses.add(com.renvinia.android.entity.UdfText.class);
		additionalClasses.add(com.renvinia.android.entity.UdfNumber.class);
		additionalClasses.add(com.renvinia.android.entity.UdfDate.class);
		additionalClasses.add(com.renvinia.android.entity.UdfLookup.class);
		additionalClasses.add(com.renvinia.android.entity.UdfLookupSingle.class);
		additionalClasses.add(com.renvinia.android.entity.UdfLookupMulti.class);
		additionalClasses.add(com.renvinia.android.entity.CoverQueue.class);
		additionalClasses.add(ComicValues.class);
		
		lookUpItemClasses.add(Age.class);
		lookUpItemClasses.add(com.renvinia.android.entity.Character.class);
		lookUpItemClasses.add(Color.class);
		lookUpItemClasses.add(Condition.class);
		lookUpItemClasses.add(Country.class);
		lookUpItemClasses.add(CreditPerson.class);
		lookUpItemClasses.add(Crossover.class);
		lookUpItemClasses.add(Edition.class);
		lookUpItemClasses.add(Format.class);
		lookUpItemClasses.add(Genre.class);
		lookUpItemClasses.add(Imprint.class);
		lookUpItemClasses.add(Language.class);
		lookUpItemClasses.add(Location.class);
		lookUpItemClasses.add(Owner.class);
		lookUpItemClasses.add(Publisher.class);
		lookUpItemClasses.add(Series.class);
		lookUpItemClasses.add(SeriesGroup.class);
		lookUpItemClasses.add(Store.class);
		lookUpItemClasses.add(StoryArc.class);
		lookUpItemClasses.add(Tag.class);
		lookUpItemClasses.add(com.renvinia.android.entity.GradingCompany.class);
		lookUpItemClasses.add(com.renvinia.android.entity.KeyCategory.class);
		lookUpItemClasses.add(com.renvinia.android.entity.SignedBy.class);
		
		manytoManyClasses.add(ComicCharacter.class);
		manytoManyClasses.add(ComicGenre.class);
		manytoManyClasses.add(ComicTag.class);
		manytoManyClasses.add(com.renvinia.android.entity.manytomany.ComicKeyCategory.class);
		manytoManyClasses.add(com.renvinia.android.entity.manytomany.ComicSignedBy.class);

		// Three-argument entries name the comic column that holds the item's id; four-argument
		// entries add a link class and name its table instead. CreditPerson is linked through
		// Credit and has neither a column nor a table name here.
		lookUpItemInfoList.add(new LookUpItemInfo(Age.class, null, "age_id"));
		lookUpItemInfoList.add(new LookUpItemInfo(com.renvinia.android.entity.Character.class, ComicCharacter.class, null, "comiccharacter"));
		lookUpItemInfoList.add(new LookUpItemInfo(Color.class, null, "color_id"));
		lookUpItemInfoList.add(new LookUpItemInfo(Condition.class, null, "condition_id"));
		lookUpItemInfoList.add(new LookUpItemInfo(Country.class, null, "country_id"));
		lookUpItemInfoList.add(new LookUpItemInfo(CreditPerson.class, Credit.class, null));
		lookUpItemInfoList.add(new LookUpItemInfo(Crossover.class, null, "crossover_id"));
		lookUpItemInfoList.add(new LookUpItemInfo(Edition.class, null, "edition_id"));
		lookUpItemInfoList.add(new LookUpItemInfo(Format.class, null, "format_id"));
		lookUpItemInfoList.add(new LookUpItemInfo(Genre.class, ComicGenre.class, null, "comicgenre"));
		lookUpItemInfoList.add(new LookUpItemInfo(Imprint.class, null, "imprint_id"));
		lookUpItemInfoList.add(new LookUpItemInfo(Language.class, null, "language_id"));
		lookUpItemInfoList.add(new LookUpItemInfo(Location.class, null, "location_id"));
		lookUpItemInfoList.add(new LookUpItemInfo(Owner.class, null, "owner_id"));
		lookUpItemInfoList.add(new LookUpItemInfo(Publisher.class, null, "publisher_id"));
		lookUpItemInfoList.add(new LookUpItemInfo(Series.class, null, "series_id"));
		lookUpItemInfoList.add(new LookUpItemInfo(SeriesGroup.class, null, "seriesgroup_id"));
		lookUpItemInfoList.add(new LookUpItemInfo(Store.class, null, "store_id"));
		lookUpItemInfoList.add(new LookUpItemInfo(StoryArc.class, null, "storyarc_id"));
		lookUpItemInfoList.add(new LookUpItemInfo(Tag.class, ComicTag.class, null, "comictag"));
		
		// addAll copies the lists as they stand at this point, so a class appended to
		// additionalClasses, lookUpItemClasses or manytoManyClasses after this block would get no
		// table from createTables.
		allDatabaseClasses.add(Credit.class);
		allDatabaseClasses.add(Comic.class);
		allDatabaseClasses.addAll(additionalClasses);
		allDatabaseClasses.addAll(lookUpItemClasses);
		allDatabaseClasses.addAll(manytoManyClasses);
	}

	public static final String DATABASE_NAME = "database";
	/**
	 * Raising this number makes the open helper call upgradeTables, which needs a matching step
	 * for the new version.
	 */
	private static final int DATABASE_VERSION = 8;

	@Inject
	public DatabaseHelperComics(Context context)
	{
		super(context, DatabaseHelperComics.DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public Class<Comic> getCollectibleClass()
	{
		return Comic.class;
	}

	@Override
	public String getDatabaseName()
	{
		return DatabaseHelperComics.DATABASE_NAME;
	}

	@Override
	public int getDatabaseVersion()
	{
		return DATABASE_VERSION;
	}

	/**
	 * Builds a fresh schema with one table per registered class, in allDatabaseClasses order, and
	 * then seeds constant lookup rows (none in this subclass).
	 */
	@Override
	protected void createTables(SQLiteDatabase database, ConnectionSource connectionSource) throws SQLException
	{
		long startTime = System.currentTimeMillis();
		
		Log.d(LOG, "Init database");

		for (Class databaseClass : allDatabaseClasses)
		{
			TableUtils.createTable(connectionSource, databaseClass);
		}

		ensureConstantLookUpItems();
		
		long usedTime = System.currentTimeMillis() - startTime;
		Log.d(LOG, "Database created in " + usedTime + "ms");
	}

	/**
	 * The steps are chained: each sets oldVersion to the next version so that one call runs every
	 * later step too. Example: a database at version 6 gets the sortorder columns and then the
	 * version 7 to 8 changes. A database older than 5 matches no branch and is left unchanged.
	 */
	@Override
	protected void upgradeTables(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) throws SQLException
	{
		// The cloud transition is handed to the base helper; afterwards the database counts as
		// version 6.
		if(oldVersion == 5)
		{
			performCloudV2BaseDatabaseTransition(database, connectionSource);
			oldVersion = 6;
		}
		
		if (oldVersion == 6)
		{
			// Each of the three link tables gets an INTEGER sortorder column, added through
			// addColumnAndCreateIndex.
			addColumnAndCreateIndex(database, "comiccharacter", "sortorder", "INTEGER");
			addColumnAndCreateIndex(database, "comicgenre", "sortorder", "INTEGER");
			addColumnAndCreateIndex(database, "comictag", "sortorder", "INTEGER");
		  
		  oldVersion = 7;
		}
		
		if (oldVersion == 7)
	  {
		  int startVersion = 7;		  
		  long startTimeMs = System.currentTimeMillis();
		  Log.d(LOG, "Database migration. " + "v" + startVersion + " -> v" + (startVersion + 1));
		  
		  // Drops uservalues without copying any of its data.
		  database.execSQL("DROP TABLE IF EXISTS uservalues");
		  
		  // The new myrating column is filled from the myrating lookup table's displayname before
		  // that table is dropped; reversing these steps would lose every rating.
		  addColumnAndCreateIndex(database, "comic", "myrating", "INTEGER");
		  database.execSQL("UPDATE comic SET myrating = (SELECT displayname FROM myrating where comic.myrating_id = myrating.id) WHERE comic.id = id");
		  database.execSQL("DROP TABLE IF EXISTS myrating");
		  
		  // Only readit_id 1 and 2 are mapped, to 1 and 0; a comic with any other readit_id keeps
		  // a NULL readit before the readit table is dropped.
		  addColumnAndCreateIndex(database, "comic", "readit", "SMALLINT");
		  database.execSQL("UPDATE comic SET readit = 1 WHERE comic.readit_id = 1");
		  database.execSQL("UPDATE comic SET readit = 0 WHERE comic.readit_id = 2");
		  database.execSQL("DROP TABLE IF EXISTS readit"); 
		  
		  long usedTime = System.currentTimeMillis() - startTimeMs;
		  Log.d(LOG, "v" + startVersion + " -> v" + (startVersion + 1) + " migration in " + usedTime + "ms");
	  }
	}

	@SuppressWarnings({"rawtypes","unchecked"})
	@Override
	public Class getMainCollectibleClass()
	{
		return Comic.class;
	}

	/**
	 * True when any comic row has a clzID equal to the search result's issue ID. A null or empty
	 * issue ID gives false without running a query.
	 */
	@Override
	protected boolean existsInDatabase(CoreSearchResult searchResult, boolean forceMedia) throws SQLException
	{
		boolean exists = false;
		
		CoreSearchResultComics comicSearchResult = (CoreSearchResultComics)searchResult;
		if(TextUtils.isEmpty(comicSearchResult.getIssueID()) == false)
		{
			Dao<Collectible, Integer> dao = (Dao<Collectible, Integer>)getDaoForClass(getMainCollectibleClass());
			QueryBuilder<Collectible, Integer> queryBuilder = dao.queryBuilder();
			queryBuilder.selectColumns("id");
			queryBuilder.where().eq("clzID", comicSearchResult.getIssueID());
			
			List<Collectible> resultList = queryBuilder.query();
			// Only the id column is selected, since the check only needs to know whether a row
			// exists.
			exists = resultList.size() <= 0 ? false : true;
		}
		
		return exists;
	}
	
	/**
	 * The raw SQL in this class uses the name comic directly, so it must stay in line with this
	 * value.
	 */
	@Override
	public String getCollectibleTableName()
	{
		return "comic";
	}
	
	/**
	 * Left empty, so neither createTables nor anything else calling it inserts fixed lookup rows
	 * for comics.
	 */
	@Override
	protected void ensureConstantLookUpItems() throws SQLException
	{
	}
	
	/**
	 * refreshCollectibleForList reads these by index, 0 to 14, so an added or moved column must be
	 * matched there; the last three are the foreign ids used for the follow-up lookups.
	 */
	public String[] getBasicColumns()
	{
		return new String[] {
				"id",
				"title",
				"collectionStatus",
				"index",
				"frontCoverLargePath",
				"frontCoverSmallPath",
				"issueNumber",
				"issueExtension",
				"subtitle",
				"publicationDateYear",
				"publicationDateMonth",
				"publicationDateDay",
				"series_id",
				"crossover_id",
				"storyarc_id"
		};
	}
	
	/**
	 * Reloads the list-level fields of one comic into the passed object in place. The joins come
	 * before the where on the comic id, and the series, crossover and story arc are then fetched
	 * by separate queryForId calls on the ids read from columns 12 to 14.
	 */
	@Override
	public void refreshCollectibleForList(Collectible collectible)
	{
		try
		{
			Dao<Collectible, Integer> dao = (Dao<Collectible, Integer>)getDaoForClass(getMainCollectibleClass());
			QueryBuilder<Collectible, Integer> queryBuilder = dao.queryBuilder();
			queryBuilder.selectColumns(getBasicColumns());
			queryBuilder.leftJoin(getDaoForClass(Series.class).queryBuilder());
			queryBuilder.leftJoin(getDaoForClass(Crossover.class).queryBuilder());
			queryBuilder.leftJoin(getDaoForClass(StoryArc.class).queryBuilder());
			queryBuilder.where().eq("id", collectible.getId());

			// The collectible must be a Comic; any other type makes this cast throw.
			final Comic comic = (Comic)collectible;
			loopCursorForFirst(dao, queryBuilder, new CursorLooper()
			{
				@Override
				public void iterate(int iteration, WrappedCursor cursor)
				{
					comic.setId(cursor.getInt(0));
					comic.setTitle(cursor.getString(1));
					comic.setCollectionStatus(CollectionStatus.getEnum(cursor.getString(2)));
					comic.setIndex(cursor.getInt(3));
					comic.setFrontCoverLargePath(cursor.getString(4));
					comic.setFrontCoverSmallPath(cursor.getString(5));
					comic.setIssueNumber(cursor.getString(6));
					comic.setIssueExtension(cursor.getString(7));
					comic.setSubTitle(cursor.getString(8));
					comic.setPublicationDateYear(cursor.getInt(9));
					comic.setPublicationDateMonth(cursor.getInt(10));
					comic.setPublicationDateDay(cursor.getInt(11));
					
					try
					{
						// An SQLException here is printed and the remaining relations stay as they
						// were, while the plain fields set above are kept.
						comic.setSeries(getDaoForClass(Series.class).queryForId(cursor.getInt(12)));
						comic.setCrossover(getDaoForClass(Crossover.class).queryForId(cursor.getInt(13)));
						comic.setStoryArc(getDaoForClass(StoryArc.class).queryForId(cursor.getInt(14)));
					}
					catch (SQLException e)
					{
						e.printStackTrace();
					}
				}
			});
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Sets up the light query used before sorting: a left join to series keeps comics without a
	 * series, and the five raw columns are read in this order by
	 * getDBIntermediateResultsForCursor.
	 */
	@Override
	public void configureQueryBuilderForIntermediateResults(QueryBuilder<? extends Collectible, Integer> queryBuilder, TIntList ids)
	{
		try
		{
			QueryBuilder<Series, Integer> seriesQueryBuilder = getDaoForClass(Series.class).queryBuilder();
			queryBuilder.leftJoin(seriesQueryBuilder);
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		
		queryBuilder.selectRaw(
				compileColumns("comic", "id"), 
				compileColumns("comic", "issueNumber"), 
				compileColumns("comic", "issueExtension"), 
				compileColumns("series", "sortname"),
				compileColumns("series", "displayname"));

		// Restricts the rows to the given ids through an IN list built from them; no other filter
		// is applied here.
		queryBuilder.where().raw(compileColumns("comic", "id") + " in (" + TIntListUtils.commaSeparatedString(ids) + ")");
	}

	@Override
	public List<DBIntermediateResult> getDBIntermediateResultsForCursor(Cursor cursor)
	{
		final List<DBIntermediateResult> dbIntermediateResults = new ArrayList<DBIntermediateResult>();

		// The cursor is closed by loopAndCloseCursor, so the caller must not use it afterwards.
		loopAndCloseCursor(cursor, new CursorLooper()
		{
			@Override
			public void iterate(int iteration, WrappedCursor cursor)
			{
				int id = cursor.getInt(0);
				String comicIssueNumber = cursor.getString(1);
				String issueExtension = cursor.getString(2);
				
				String seriesSortname = cursor.getString(3);
				String seriesDisplayname = cursor.getString(4);
				
				// The constructor takes the sort name before the issue fields and the display name
				// last, which is not the cursor order; columns 3 and 4 go to the second and fifth
				// parameters.
				dbIntermediateResults.add(new DBIntermediateResultComics(id, seriesSortname, comicIssueNumber, issueExtension, seriesDisplayname));
			}
		});

		return dbIntermediateResults;
	}

	/**
	 * The columns read by getPartialResultsForCursor, in cursor order; the sort option's own
	 * columns follow them.
	 */
	private static final String[] PARTIAL_RESULT_COLUMNS = {
			compileColumns("comic", "id"),
			compileColumns("comic", "issueNumber"),
			compileColumns("comic", "issueExtension"),
			compileColumns("series", "displayname"),
			compileColumns("series", "sortname"),
			compileColumns("series", "normalizedSortname"),
			compileColumns("comic", "title"),
			compileColumns("comic", "subtitle"),
			"(SELECT displayname FROM crossover WHERE crossover.id = comic.crossover_id)",
			"(SELECT displayname FROM storyarc WHERE storyarc.id = comic.storyarc_id)",
			"(SELECT displayname FROM edition WHERE edition.id = comic.edition_id)",
			compileColumns("comic", "collectionStatus"),
			compileColumns("comic", "keyEnum"),
			compileColumns("comic", "grade_identifier"),
			compileColumns("comic", "quantity"),
			compileColumns("comic", "currentValueCents"),
			compileColumns("comic", "valueFromCovrPrice"),
			compileColumns("comic", "idFromCovrPrice"),
			compileColumns("comic", "gradeFromCovrPrice"),
			compileColumns("comic", "staleFromCovrPrice"),
			compileColumns("comic", "slabbedFromCovrPrice"),
			compileColumns("comic", "isSlabbed"),
			"(SELECT displayname FROM gradingcompany WHERE gradingcompany.id = comic.gradingcompany_id)",
			compileColumns("comic", "slabLabel"),
			compileColumns("comic", "publicationDateDay"),
			compileColumns("comic", "publicationDateMonth"),
			compileColumns("comic", "publicationDateYear"),
			compileColumns("comic", "releaseDateDay"),
			compileColumns("comic", "releaseDateMonth"),
			compileColumns("comic", "releaseDateYear"),
			compileColumns("comic", "frontCoverLargePath"),
			compileColumns("comic", "backdropPath"),
			compileColumns("comic", "clzID")
	};

	/**
	 * Builds the query for the rows shown in a list: a series left join, then any joins the sort
	 * option needs, a select list of the fixed columns followed by the sort option's own columns,
	 * and a where clause on the ids.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void configureQueryBuilderForPartialResults(QueryBuilder<?, Integer> queryBuilder, com.renvinia.android.sorting.SortOption<?> sortOption, TIntList collectibleIds)
	{
		try
		{
			QueryBuilder<Series, Integer> seriesQueryBuilder = getDaoForClass(Series.class).queryBuilder();
			queryBuilder.leftJoin(seriesQueryBuilder);
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		// The sort option adds its joins on the same builder, so the columns it appends below can
		// refer to the joined tables.
		sortOption.performJoinsForQueryBuilder(this, (QueryBuilder<? extends Collectible, Integer>) queryBuilder);

		// A new ArrayList is needed because Arrays.asList gives a fixed-size view of the shared
		// static array, which addAll cannot grow and which must keep its fixed length for the
		// reading offset.
		List<String> columns = new ArrayList<String>(Arrays.asList(PARTIAL_RESULT_COLUMNS));
		columns.addAll(sortOption.getPartialResultsColumns());
		queryBuilder.selectRaw(columns.toArray(new String[0]));

		// Example: ids 3 and 5 give an IN list of those two ids; a non-empty extra condition from
		// the sort option is then joined on with AND, and an empty or null one leaves the IN test
		// alone.
		String where = compileColumns("comic", "id") + " in (" + TIntListUtils.commaSeparatedString(collectibleIds) + ")";
		String additionalWhere = sortOption.getAdditionalWhereStatementRaw();
		if (!TextUtils.isEmpty(additionalWhere))
		{
			where = where + " AND " + additionalWhere;
		}
		queryBuilder.where().raw(where);
	}

	/**
	 * Turns each row into a PartialResult that the sort option creates from the id in column 0.
	 * Only PartialResultComics objects get columns 1 to 29, 31 and 32; every result gets the cover
	 * path from column 30, and then the sort option reads its own columns.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List<PartialResult> getPartialResultsForCursor(Cursor cursor, final com.renvinia.android.sorting.SortOption<?> sortOption, License license)
	{
		final List<PartialResult> partialResults = new ArrayList<PartialResult>();
		// Without CovrPrice access its value is read as 0, as in the statistics.
		final boolean canAccessCovrPrice = license.canAccessCovrPriceFunctionality();
		final com.renvinia.android.sorting.SortOption<PartialResult> option = (com.renvinia.android.sorting.SortOption<PartialResult>) sortOption;

		loopCursor(cursor, false, new CursorLooper()
		{
			@Override
			public void iterate(int iteration, WrappedCursor cursor)
			{
				// The concrete result type comes from the sort option, so a sort option returning
				// another type skips all comic fields below.
				PartialResult partialResult = option.getNewPartialResult(cursor.getInt(0));
				if (partialResult instanceof PartialResultComics)
				{
					PartialResultComics comic = (PartialResultComics) partialResult;
					comic.setIssueNumber(cursor.getString(1));
					comic.setIssueExtension(cursor.getString(2));
					comic.setSeries(cursor.getString(3));
					comic.setSeriesSortName(cursor.getString(4));
					comic.setSeriesNormalizedSortName(cursor.getString(5));
					comic.setTitle(cursor.getString(6));
					comic.setSubtitle(cursor.getString(7));
					comic.setCrossoverTitle(cursor.getString(8));
					comic.setStoryArcTitle(cursor.getString(9));
					comic.setVariantDescription(cursor.getString(10));
					comic.setCollectionStatus(CollectionStatus.getEnum(cursor.getString(11)));
					comic.setKey(Key.getKeyForName(cursor.getString(12)));
					comic.setGradeId(cursor.getInt(13));
					comic.setQuantity(cursor.getInt(14));
					comic.setValueCents(cursor.getInt(15));
					// Only the value is blanked; the id, grade, stale and slabbed fields of the
					// same source are still read whatever the license allows.
					comic.setCovrPriceValueCents(canAccessCovrPrice ? cursor.getInt(16) : 0);
					comic.setCovrPriceId(cursor.getInt(17));
					comic.setCovrPriceGrade(cursor.getString(18));
					comic.setCovrPriceIsStale(cursor.getBoolean(19));
					comic.setCovrPriceIsSlabbed(cursor.getBoolean(20));
					comic.setSlabbed(cursor.getBoolean(21));
					comic.setGradingCompany(cursor.getString(22));
					comic.setSlabLabel(SlabLabel.getSlabLabelForName(cursor.getString(23)));
					comic.setPublicationDay(cursor.getInt(24));
					comic.setPublicationMonth(cursor.getInt(25));
					comic.setPublicationYear(cursor.getInt(26));
					comic.setReleaseDay(cursor.getInt(27));
					comic.setReleaseMonth(cursor.getInt(28));
					comic.setReleaseYear(cursor.getInt(29));
					comic.setBackdropPath(cursor.getString(31));
					comic.setClzId(cursor.getString(32));
				}
				// Column 30 is frontCoverLargePath; a NULL cover becomes an empty string so that
				// no result has a null cover path.
				String coverPath = cursor.getString(30);
				partialResult.setFullCoverPath(coverPath == null ? "" : coverPath);
				// The offset equals the fixed column count, 33, which is where
				// configureQueryBuilderForPartialResults placed the sort option's columns.
				option.updatePartialResult(partialResult, cursor, PARTIAL_RESULT_COLUMNS.length, mPrefs);
				partialResults.add(partialResult);
			}
		});

		return partialResults;
	}

	/**
	 * The comics of the given ids as CovrPrice asks for them; CovrPriceComicsLooper leaves out
	 * those without a CLZ id and those whose grade CovrPrice ignores.
	 */
	public List<CovrPriceComic> getCovrPriceComicsForIds(TIntList ids)
	{
		// The list is filled by the looper; after an SQLException it holds whatever rows were read
		// before the failure.
		List<CovrPriceComic> covrPriceComics = new ArrayList<CovrPriceComic>();
		try
		{
			Dao<Comic, Integer> dao = getDaoForClass(Comic.class);
			QueryBuilder<Comic, Integer> queryBuilder = dao.queryBuilder();
			queryBuilder.leftJoin(getDaoForClass(Series.class).queryBuilder());
			// CovrPriceComicsLooper reads these columns by position.
			queryBuilder.selectRaw(
					compileColumns("comic", "id"),
					compileColumns("comic", "clzID"),
					compileColumns("comic", "grade_identifier"),
					compileColumns("comic", "isSlabbed"),
					compileColumns("comic", "valueFromCovrPrice"),
					compileColumns("comic", "issueNumber"),
					compileColumns("comic", "issueExtension"),
					compileColumns("comic", "collectionStatus"),
					compileColumns("comic", "quantity"),
					compileColumns("series", "displayname"),
					compileColumns("comic", "keyEnum"),
					compileColumns("comic", "staleFromCovrPrice"),
					compileColumns("comic", "currentValueCents"),
					compileColumns("comic", "idFromCovrPrice"),
					compileColumns("comic", "gradeFromCovrPrice"),
					"(SELECT displayname FROM edition WHERE edition.id = comic.edition_id)",
					compileColumns("comic", "slabLabel"));
			queryBuilder.where().raw(compileColumns("comic", "id") + " in (" + TIntListUtils.commaSeparatedString(ids) + ")");
			// A series left join keeps comics without a series; their series display name, column
			// 9, comes back as NULL.
			loopCursorForQuery(dao, queryBuilder, new CovrPriceComicsLooper(covrPriceComics));
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		return covrPriceComics;
	}

	/**
	 * The copies of comics with this key in the collection of the hash: the quantities of its
	 * in-collection comics added up.
	 */
	public int getNumberOfKeysInCollection(Key key, String collectionHash)
	{
		// IntRef is a mutable holder the looper adds into; it stays 0 when no comic matches or the
		// query fails.
		kotlin.jvm.internal.Ref.IntRef totalKeys = new kotlin.jvm.internal.Ref.IntRef();
		try
		{
			// The filter takes every in-collection status, an empty search string and the
			// collection hash.
			FilteredCollectibleQueryBuilder filterQueryBuilder = getFilteredCollectibleQueryBuilder(new DatabaseFilter(CollectionStatus.getCombinedInCollectionStatuses(), "", collectionHash, null));
			QueryBuilder queryBuilder = filterQueryBuilder.getQueryBuilder();
			// The key test is appended to the filter's open where clause when there is one,
			// otherwise it starts a new one.
			com.j256.ormlite.stmt.Where where = filterQueryBuilder.getWhere() != null ? filterQueryBuilder.getWhere() : queryBuilder.where();
			// finishWhere is given the filter's clause count plus the key clause just added; for
			// example a filter with 2 clauses passes 3.
			int prevNumClauses = filterQueryBuilder.getNumClauses();
			where.eq("keyEnum", key);
			filterQueryBuilder.finishWhere(prevNumClauses + 1);
			// NumberOfKeysLooper adds up column 0.
			queryBuilder.selectRaw(compileColumns("comic", "quantity"));
			loopCursorForQuery(getDaoForClass(getMainCollectibleClass()), queryBuilder, new NumberOfKeysLooper(totalKeys));
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		return totalKeys.element;
	}

	/**
	 * Pairs a cover path with the issue number parts it belongs to, so getCoverPathForSeriesID can
	 * order covers by issue.
	 */
	private static class SeriesCoverThing
	{
		final String issueNumber;
		final String issueExtension;
		final String coverPath;
		
		SeriesCoverThing(String issueNumber, String issueExtension, String coverPath)
		{
			this.issueNumber = issueNumber;
			this.issueExtension = issueExtension;
			this.coverPath = coverPath;
		}
		
		/**
		 * Number and extension are joined with an empty separator, so the extension sorts straight
		 * after its number in the alphanumeric compare.
		 */
		String fullIssueNumber()
		{
			return CLZStringUtils.concatWithSeparator(issueNumber, issueExtension, "");
		}
	}
	
	// little wrapper to get it final
	private static class FinalStringer
	{
		public String string;
	}
	
	/**
	 * Returns the small cover path of the last comic of the series, by alphanumeric issue order,
	 * among those matching the status filter and search string. It returns null when no matching
	 * comic has a cover or when any exception is thrown.
	 */
	public String getCoverPathForSeriesID(int seriesID, CollectionStatusFilter collectionStatusFilter, String searchString)
	{
		final FinalStringer coverPath = new FinalStringer();
		
		try
		{
			final List<SeriesCoverThing> coverThings = new ArrayList<SeriesCoverThing>();

			Dao<Collectible, Integer> dao = (Dao<Collectible, Integer>)getDaoForClass(getMainCollectibleClass());
			QueryBuilder<? extends Collectible, Integer> queryBuilder = getFilteredCollectibleQueryBuilder(collectionStatusFilter, searchString);
			QueryBuilder<Series, Integer> seriesQueryBuilder = getDaoForClass(Series.class).queryBuilder();
			seriesQueryBuilder.where().eq("id", seriesID);
			// An inner join, so only comics of exactly this series are kept.
			queryBuilder.join(seriesQueryBuilder);
			queryBuilder.selectRaw(compileColumns("comic", "issueNumber"), compileColumns("comic", "issueExtension"), compileColumns("comic", "frontCoverSmallPath"));
			loopCursorForQuery(dao, queryBuilder, new CursorLooper()
			{				
				@Override
				public void iterate(int iteration, WrappedCursor cursor)
				{
					// Comics with no small cover path are skipped, so a later issue without a
					// cover cannot hide an earlier cover.
					if (cursor.getString(2) != null)
					{
						coverThings.add(new SeriesCoverThing(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
					}
				}
			});
			
			final AlphaNumComparator alphaNumComparator = new AlphaNumComparator();
			// AlphaNumComparator compares the joined issue strings, which keeps numeric parts in
			// number order rather than character order.
			Collections.sort(coverThings, new Comparator<SeriesCoverThing>()
			{
				@Override
				public int compare(SeriesCoverThing lhs, SeriesCoverThing rhs)
				{
					return alphaNumComparator.compare(lhs.fullIssueNumber(), rhs.fullIssueNumber());
				}
			});

			if(coverThings.size() > 0)
			{
				// After the ascending sort, the last element is the highest issue that has a
				// cover.
				coverPath.string = coverThings.get(coverThings.size() - 1).coverPath;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return coverPath.string;
	}

	/**
	 * Runs on the calling thread and calls the listener before returning. Either part may be
	 * empty; the two are joined with a newline separator.
	 */
	public void getHaveWishList(final int seriesID, final ComicDatabase.HaveWishListener haveWishListener)
	{
		String haveString = getHaveStringForSeries(seriesID);
		String wishListString = getWishStringForSeries(seriesID);

		haveWishListener.didFetchHaveWish(CLZStringUtils.concatWithSeparator(haveString, wishListString, "\n"));
	}

	/**
	 * The Have prefix is added only when the summary has text, so a series with no collected
	 * issues gives an empty string.
	 */
	public String getHaveStringForSeries(int seriesID)
	{
		String collectedIssueString = getIssueSummaryStringForCollectionStatusFilter(CollectionStatusFilter.IN_COLLECTION, seriesID);		
		
		return StringUtils.isNotEmpty(collectedIssueString) ? "Have: " + collectedIssueString : "";
	}

	public String getWishStringForSeries(int seriesID)
	{
		String wishIssueString = getIssueSummaryStringForCollectionStatusFilter(CollectionStatusFilter.ON_WISH_LIST, seriesID);
		return StringUtils.isNotEmpty(wishIssueString) ? "Wish: " + wishIssueString : "";
	}
	
	/**
	 * Compresses the integer issue numbers of the series' matching comics into ranges. Example:
	 * sorted issues 1, 2, 3, 5, 7, 8 give "1-3, 5, 7, 8"; a run of three or more becomes
	 * "first-last", a run of two is written as two numbers, and repeated numbers count once.
	 */
	private String getIssueSummaryStringForCollectionStatusFilter(CollectionStatusFilter collectionStatusFilter, int seriesID)
	{
		// Series id 0 returns at once, before any query.
		if (seriesID == 0)
		{
			return "";
		}
		
		int[] issueNumbers = null;
		
		try
		{
			QueryBuilder<? extends Collectible, Integer> queryBuilder = getFilteredCollectibleQueryBuilder(collectionStatusFilter, null);
			// Only the issue number is selected; issueExtension is not, so 12 and 12A count as the
			// same issue.
			queryBuilder.selectRaw("issueNumber");	
			
			QueryBuilder<Series, Integer> seriesQueryBuilder = getDaoForClass(Series.class).queryBuilder();
			seriesQueryBuilder.where().eq("id", seriesID);
			queryBuilder.join(seriesQueryBuilder);
			
			PreparedQuery<? extends Collectible> preparedQuery = queryBuilder.prepare();
			
			if (CLZApplication.DEBUG)
			{
				Log.d(LOG, "Query: " + preparedQuery.toString());
			}

			SQLiteDatabase sqLiteDatabase = getWritableDatabase();
			Cursor cursor = sqLiteDatabase.rawQuery(preparedQuery.getStatement(), null);
			
			int col = cursor.getColumnIndex("issueNumber");
			// The array is sized to the row count before the loop, so each row fills exactly one
			// slot.
			issueNumbers = new int[cursor.getCount()];
			int i = 0;
			while(cursor.moveToNext())
			{
				// Read with getInt, so only the integer value of each issue number reaches the
				// summary.
				int issueNumber = cursor.getInt(col);
				issueNumbers[i] = issueNumber;
				i++;
			}
			
			cursor.close();
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
				
		if(issueNumbers != null)
		{
			// The range logic below needs ascending order to detect consecutive and repeated
			// numbers.
			Arrays.sort(issueNumbers);
		}

		StringBuilder haveStringBuilder = new StringBuilder();
				
		// lastIssueNumber is never reassigned, so the test at the end holds unless the last number
		// is -1234568.
		int lastIssueNumber = -1234567; // magic numbers rule!
		// These placeholders are replaced by the first element; first marks whether a run has
		// started.
		int firstNumber = -123;
		int lastNumber = -123;
		boolean first = false;
		for(int issueNumber : issueNumbers)
		{
			if(first == true)
			{
				// Equal numbers are skipped, so duplicates neither end a run nor appear twice.
				if(lastNumber != issueNumber)
				{
					if ( lastNumber + 1 == issueNumber)
					{
						lastNumber = issueNumber;
					}
					else
					{
						// A run is written when a gap ends it: more than two numbers as a range,
						// one number alone, exactly two as a pair, each followed by a comma and
						// space.
						if(lastNumber - 1 > firstNumber)
						{
							haveStringBuilder.append(firstNumber).append("-").append(lastNumber).append(", ");
						}
						else if ( firstNumber == lastNumber )
						{
							haveStringBuilder.append(firstNumber).append(", ");
						}
						else
						{
							haveStringBuilder.append(firstNumber).append(", ").append(lastNumber).append(", ");
						}
					
						firstNumber = issueNumber;
						lastNumber = issueNumber;
					}
				}
			}
			else 
			{
				first = true;
				firstNumber = issueNumber;
				lastNumber = issueNumber;
			}
		}
		
		if(first == true)
		{
			// The final run is written the same way but without a trailing separator, which is why
			// the string never ends in a comma.
			if ( lastNumber + 1 != lastIssueNumber )
			{
				if(lastNumber - 1 > firstNumber)
				{
					haveStringBuilder.append(firstNumber).append("-").append(lastNumber);
				}
				else if ( firstNumber == lastNumber )
				{
					haveStringBuilder.append(firstNumber);
				}
				else
				{
					haveStringBuilder.append(firstNumber).append(", ").append(lastNumber);
				}
			}
		}
			
		String collectedIssueString = haveStringBuilder.toString();
		// A result of exactly "0", as from a single issue number 0, is turned into an empty
		// string.
		if ( collectedIssueString.equals( "0" ))
		{
			collectedIssueString = "";
		}
		
		return collectedIssueString;
	}

	/**
	 * Extends the base cleanup with credit persons, which are linked through Credit rows rather
	 * than a regular many-to-many class.
	 */
	@Override
	public void deleteObsoleteLookUpItems() throws SQLException
	{
		super.deleteObsoleteLookUpItems();
		
		// credit persons not referenced by any credit can be deleted
		QueryBuilder lookUpItemQueryBuilder = getDaoForClass(CreditPerson.class).queryBuilder();
		QueryBuilder manyToManyQueryBuilder = getDaoForClass(Credit.class).queryBuilder();

		// The subquery selects every creditPerson_id in credit, so a person with no credit row is
		// returned as obsolete.
		List<CreditPerson> obsoleteItemsList = lookUpItemQueryBuilder.where().not().in("id", manyToManyQueryBuilder.selectColumns("creditPerson_id")).query();
		
		final List<Integer> deleteIDS = new ArrayList<Integer>();
		for(LookUpItem lookUpItem : obsoleteItemsList)
		{
			deleteIDS.add(lookUpItem.getId());
			
			// prepareForDelete runs for every obsolete person before any row is deleted, and is
			// not undone if a later delete fails.
			lookUpItem.prepareForDelete(mFilePathHelper);
		}
		
		// The ids are deleted in groups of at most 25; for example 60 ids give batches of 25, 25
		// and 10.
		List<List<Integer>> partitionedLists = ListUtils.partition(deleteIDS, 25);
		
		try
		{
			// The try surrounds the whole loop, so an exception in one batch stops the later
			// batches while earlier ones stay deleted.
			for(final List<Integer> partition : partitionedLists)
			{
				getDaoForClass(CreditPerson.class).callBatchTasks(new Callable<Object>()
				{
					@Override
					public Object call() throws Exception
					{
						getDaoForClass(CreditPerson.class).deleteIds(partition);
						return null;
					}
				});
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Immutable holder for the four parameters of a series fetch.
	 */
	public static class FetchSeriesTaskData
	{
		public final CollectionStatusFilter collectionStatusFilter;
		public final String searchString;
		public final SortOption sortOption;
		public final boolean sortAsc;
		
		public FetchSeriesTaskData(CollectionStatusFilter collectionStatusFilter, String searchString, SortOption sortOption, boolean sortAsc)
		{
			this.collectionStatusFilter = collectionStatusFilter;
			this.searchString = searchString;
			this.sortOption = sortOption;
			this.sortAsc = sortAsc;
		}
	}
		
	/**
	 * Calls willFetchFolderDataSet on the calling thread, then queries and groups comics by series
	 * on a new thread, and posts the unsorted list back to the listener; sortSeries can order it
	 * afterwards.
	 */
	public void getSeriesData(final CollectionStatusFilter collectionStatusFilter, final String searchString, final ComicDatabase.OnSeriesDataFetchListener seriesDataFetchListener) 
	{
		seriesDataFetchListener.willFetchFolderDataSet();
		
		// Created before the thread starts, so the result is delivered on the thread that called
		// this method.
		final Handler mainThreadHandler = new Handler();
		
		new Thread(new Runnable() 
		{
			@Override
			public void run() 
			{
				final Map<String, SeriesData> seriesDataMap = new HashMap<String, SeriesData>();
			
				// NONE_SERIES_DATA is a single shared instance reused across calls, which is why
				// it is emptied at the start of each run.
				final SeriesData noneSeriesData = SeriesData.NONE_SERIES_DATA;
				noneSeriesData.getCollectibles().clear();
				
				try 
				{
					Dao<Collectible, Integer> collectiblesDao = (Dao<Collectible, Integer>)getDaoForClass(getMainCollectibleClass());
					QueryBuilder<? extends Collectible, Integer> collectibleQueryBuilder = getFilteredCollectibleQueryBuilder(collectionStatusFilter, searchString);
					QueryBuilder<? extends Series, Integer> seriesQueryBuilder = getDaoForClass(Series.class).queryBuilder();
					collectibleQueryBuilder.leftJoin(seriesQueryBuilder);
					
					collectibleQueryBuilder.selectRaw(compileColumns("comic", "id"), compileColumns("series", "id"), compileColumns("series", "displayname"), compileColumns("series", "sortname"));
					
					loopCursorForQuery(collectiblesDao, collectibleQueryBuilder, new CursorLooper() 
					{
						@Override
						public void iterate(int iteration, WrappedCursor wrappedCursor) 
						{							
							int collectibleID = wrappedCursor.getInt(0);
							
							int seriesID = wrappedCursor.getInt(1);						
							String seriesDisplayName = wrappedCursor.getString(2);
							String seriesSortName = wrappedCursor.getString(3);
							
							// Comics whose series display name is null or empty, including those
							// with no series at all through the left join, go to the shared
							// no-series entry.
							if (TextUtils.isEmpty(seriesDisplayName) == true) 
							{
								noneSeriesData.addCollectible(collectibleID);
							} 
							else 
							{
								// series are grouped by their display name
								SeriesData seriesData = seriesDataMap.get(seriesDisplayName);
								
								// The first row seen for a display name sets the entry's sort name
								// and series ID; later series with the same display name add their
								// comics to that entry.
								if (seriesData == null) 
								{
									seriesData = new SeriesData();
									seriesData.setDisplayName(seriesDisplayName);
									seriesData.setSortName(seriesSortName);
									seriesData.setSeriesID(seriesID);
									seriesDataMap.put(seriesDisplayName, seriesData);
								}
								
								seriesData.addCollectible(collectibleID);
							}								
						}
					});
				} 
				catch (SQLException e) 
				{
					e.printStackTrace();
				}
				
				// HashMap values come in no fixed order, so the list is unsorted.
				final List<SeriesData> seriesDataList = new ArrayList<SeriesData>(seriesDataMap.values());
				
				// The no-series entry is appended last, and only when at least one comic has no
				// series name.
				if (noneSeriesData.getNumCollectibles() > 0)
				{
					seriesDataList.add(noneSeriesData);
				}
				
				// The list is posted even after an SQLException, so the listener then receives
				// whatever was grouped before the failure.
				mainThreadHandler.post(new Runnable() 
				{
					@Override
					public void run() 
					{
						seriesDataFetchListener.didFetchFolderDataSet(seriesDataList);
					}
				});
			}
		}).start();
	}	
	
	/**
	 * Sorts the given list and splits it into alphabet sections on a new thread, then posts the
	 * flat list, the sections and their titles back on the calling thread.
	 */
	public void sortSeries(final List<SeriesData> seriesList, final boolean asc, final OnSeriesSortListener listener)
	{
		listener.willSortSeries();
		
		final Handler mainThreadHandler = new Handler();
		
		new Thread(new Runnable() 
		{
			@Override
			public void run() 
			{
				final List<String> sectionTitles = new ArrayList<String>();
				List<List<SeriesData>> sectionItems = new ArrayList<List<SeriesData>>();
				// Sorts the caller's own list in place, by SeriesData's natural order, on the
				// background thread.
				Collections.sort(seriesList);
				sectionTitles.add("#");
				
				for (int i = 0; i < 26; i++) 
				{
					// Titles A to Z follow "#", matching section indexes 1 to 26.
					sectionTitles.add(Character.toString((char)('a' + i)).toUpperCase());
				}
				
				// use 27 lists, index 0 is for anything not starting with a letter, otherwise 1 = A, 2 = B etc..
				for (int i = 0; i < 27; i++) 
				{
					sectionItems.add(new ArrayList<SeriesData>());	
				}
				
				for (SeriesData seriesData : seriesList) 
				{
					// Only 'a' to 'z' select a letter section; any other character, including an
					// uppercase letter, goes to section 0. Example: 'c' gives 'c' - 'a' + 1 = 3,
					// the C section.
					int c = 0;
					char firstChar = seriesData.getSectionCharacter();
									
					if (firstChar >= 'a' && firstChar <= 'z') 
					{
						c = firstChar - 'a' + 1;
					}
					
					sectionItems.get(c).add(seriesData);
				}
			
				// remove empty sections
				List<List<SeriesData>> tempSectionItems = new ArrayList<List<SeriesData>>();
				List<String> tempSectionTitles = new ArrayList<String>();
				
				for (int i = 0; i < sectionItems.size(); i++) 
				{
					List<SeriesData> list = sectionItems.get(i);
					
					// Empty sections are dropped together with their titles, so section items and
					// titles stay aligned by index.
					if (list.size() > 0)
					{
						tempSectionItems.add(list);
						tempSectionTitles.add(sectionTitles.get(i));
					}
				}
				
				sectionItems = tempSectionItems;
				final List<String> finalSectionTitles = tempSectionTitles;
				
				// reverse if descending
				if (asc == false) 
				{
					// Descending order reverses only the order of sections; series inside each
					// section keep their ascending order.
					Collections.reverse(sectionItems);
					Collections.reverse(finalSectionTitles);
				}
				
				// The flat list is built after any reversal, so it matches the section order the
				// listener receives.
				final List<SeriesData> finalSeriesData = new ArrayList<SeriesData>();
				
				// create final series data list
				for (List<SeriesData> tmpList : sectionItems)
				{
					finalSeriesData.addAll(tmpList);
				}
				
				final List<String> finalSectionTitles2 = finalSectionTitles;
				final List<List<SeriesData>> finalSectionItems = sectionItems;
				
				mainThreadHandler.post(new Runnable() 
				{
					@Override
					public void run() 
					{
						listener.didSortSeries(finalSeriesData, finalSectionItems, finalSectionTitles2);
					}
				});
			}
		}).start();
	}
	
	/**
	 * Finds a series by its bpseriesid; when none matches, a series is fetched or inserted by name
	 * with no sort name and then given this id.
	 */
	public Series getOrInsertSeries(String clzSeriesID, String seriesName, String seriesSortname)
	{
		Series series = null;
		
		try
		{
			Dao<Series, Integer> seriesDao = getDaoForClass(Series.class);
			QueryBuilder<Series, Integer> seriesQueryBuilder = seriesDao.queryBuilder();
			seriesQueryBuilder.where().eq("bpseriesid", clzSeriesID);

			// queryForFirst returns null when no row matches, which leads to the name lookup
			// below.
			series = seriesQueryBuilder.queryForFirst();
			
			if (series == null)
			{
				// The sort name argument is not passed on here; null and false go to
				// getOrInsertLookUpItem instead.
				series = getOrInsertLookUpItem(Series.class, seriesName, null, false);
				series.setBPSeriesID(clzSeriesID);
				
				seriesDao.update(series);
			}	
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}

		return series;
	}
	
	/**
	 * The series display name is used only to build the sort title and is not kept.
	 */
	public static class DBIntermediateResultComics extends DBIntermediateResult
	{
		private final String mSeriesSortTitle;
		private final String mIssueNumber;
		private final String mIssueExtension;
				
		public DBIntermediateResultComics(int id, String seriesSortTitle, String issueNumber, String issueExtension, String seriesDisplayname)
		{
			super(id);
			
			// Sort name first, then display name, both normalized; with neither the sort title is
			// empty. Example: an empty sort name and display name "Batman" give the normalized
			// form of "Batman".
			if(TextUtils.isEmpty(seriesSortTitle) == false)
			{
				mSeriesSortTitle = CLZStringUtils.normalizeForSorting(seriesSortTitle);
			}
			else if(TextUtils.isEmpty(seriesDisplayname) == false)
			{
				mSeriesSortTitle = CLZStringUtils.normalizeForSorting(seriesDisplayname);
			}
			else
			{
				mSeriesSortTitle = "";
			}
			
			mIssueNumber = issueNumber;
			mIssueExtension = issueExtension;
		}

		public String getIssueNumber()
		{
			return mIssueNumber;
		}
		
		public String getSeriesSortTitle()
		{
			return mSeriesSortTitle;
		}
		
		public String getIssueExtension()
		{
			return mIssueExtension;
		}
	}

	public Series getOrInsertSeries(String clzSeriesID, String seriesName, String seriesSortname, boolean overwriteSortName)
	{
		Series series = null;
		
		try
		{
			Dao<Series, Integer> seriesDao = getDaoForClass(Series.class);
			QueryBuilder<Series, Integer> seriesQueryBuilder = seriesDao.queryBuilder();
			// A series without a catalogue id is found by its name alone.
			if (clzSeriesID != null)
			{
				// SelectArg binds the id as a query parameter rather than placing it in the SQL
				// text.
				seriesQueryBuilder.where().eq("bpseriesid", new SelectArg(clzSeriesID));
				series = seriesQueryBuilder.queryForFirst();
			}
			
			if (series == null)
			{
				series = getOrInsertLookUpItem(Series.class, seriesName, seriesSortname, overwriteSortName);
				if (series != null)
				{
					// The id is written even when it is null, so a series found by name then has
					// its bpseriesid set to null.
					series.setBPSeriesID(clzSeriesID);
					seriesDao.update(series);
				}
			}
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}

		return series;
	}

	/**
	 * The ids, by collection status, of the comics in the collection with this hash that match the
	 * clz id: by its catalogue id when forceMedia is set, else by its series.
	 */
	public Database.ExistIds getExistingCollectibleIds(ClzId clzId, boolean forceMedia, String collectionHash)
	{
		// The loader gets this helper together with the id, collection hash and forceMedia flag.
		final ExistingCollectibleIdsLoader loader = new ExistingCollectibleIdsLoader(clzId, this, collectionHash, forceMedia);
		try
		{
			// runBlocking runs the loader's suspend function and blocks the calling thread until
			// it finishes.
			return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> loader.load(continuation));
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
			// An interrupt gives an empty ExistIds, the same as finding nothing.
			return new Database.ExistIds();
		}
	}

	/**
	 * The series with exactly this display name, or null when there is none.
	 */
	public Series getSeriesForName(String seriesName)
	{
		try
		{
			QueryBuilder<Series, Integer> seriesQueryBuilder = getDaoForClass(Series.class).queryBuilder();
			// Bound through SelectArg, so names with quotes or other SQL characters are passed as
			// plain values.
			seriesQueryBuilder.where().eq(LookUpItem.DISPLAY_NAME_FIELD_NAME, new SelectArg(seriesName));
			return seriesQueryBuilder.queryForFirst();
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Matches first on the core id, then on the name; a new character is inserted otherwise.
	 */
	public com.renvinia.android.entity.Character getOrInsertCharacter(Integer coreId, String realName, String name, String sortName)
	{
		try
		{
			Dao<com.renvinia.android.entity.Character, Integer> dao = getDaoForClass(com.renvinia.android.entity.Character.class);
			com.renvinia.android.entity.Character character = null;
			// A null or zero core id skips the id lookup and goes straight to matching by name.
			if (coreId != null && coreId != 0)
			{
				character = dao.queryBuilder().where().eq("coreId", coreId).queryForFirst();
			}
			// With no id match and an empty name, nothing is inserted and null is returned.
			if (character == null && !TextUtils.isEmpty(name))
			{
				character = getOrInsertLookUpItem(com.renvinia.android.entity.Character.class, name, sortName, false);
				if (character != null)
				{
					character.setName(name);
					character.setRealName(realName);
					// Any non-null core id is stored, including 0; name and real name always
					// overwrite the stored values.
					if (coreId != null)
					{
						character.setCoreId(coreId);
					}
					dao.update(character);
				}
			}
			return character;
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Matches first on the core id, then on the display name.
	 */
	public CreditPerson getOrInsertCreditPerson(Integer coreId, String displayName, String sortName)
	{
		try
		{
			Dao<CreditPerson, Integer> dao = getDaoForClass(CreditPerson.class);
			CreditPerson person = null;
			if (coreId != null && coreId != 0)
			{
				person = dao.queryBuilder().where().eq(CreditPerson.COLUMN_NAME_CORE_ID, coreId).queryForFirst();
			}
			// Unlike characters, the display name is not checked for emptiness before
			// getOrInsertLookUpItem.
			if (person == null)
			{
				person = getOrInsertLookUpItem(CreditPerson.class, displayName, sortName, false);
				// The core id is stored only when it is non-zero, so a person found by name keeps
				// its earlier core id otherwise.
				if (person != null && coreId != null && coreId != 0)
				{
					person.setCoreId(coreId);
					dao.update(person);
				}
			}
			return person;
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		return null;
	}

	public ComicValues getComicValuesForComicId(String clzComicId)
	{
		try
		{
			// Returns the first row whose comic id equals the given id, or null when there is none
			// or the query fails.
			return this.<ComicValues>getDaoForClass(ComicValues.class).queryBuilder().where().eq(ComicValues.COLUMN_NAME_COMIC_ID, new SelectArg(clzComicId)).queryForFirst();
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns the stored row for the comic id, inserting an empty one first when there is none.
	 */
	public ComicValues insertComicValuesForComicId(String clzComicId)
	{
		// The lookup comes first, so repeated calls for one comic id reuse the same row.
		ComicValues comicValues = getComicValuesForComicId(clzComicId);
		if (comicValues == null)
		{
			try
			{
				comicValues = new ComicValues();
				comicValues.setComicId(clzComicId);
				// If create fails, the new object is still returned, but it has not been saved.
				this.<ComicValues>getDaoForClass(ComicValues.class).create(comicValues);
			}
			catch (SQLException e)
			{
				e.printStackTrace();
			}
		}
		return comicValues;
	}

	public void clearComicValuesTable()
	{
		// A null where clause deletes every row of the table.
		getWritableDatabase().delete(ComicValues.TABLE_NAME, null, null);
	}

	/**
	 * Rewrites the search row of every comic.
	 */
	public void regenerateSeriesSearchStrings()
	{
		// The empty filter selects the id of every comic in the database.
		TIntList ids = getCollectibleIdsForFilter(DatabaseFilter.Companion.getNoFilter());
		for (int i = 0; i < ids.size(); i++)
		{
			Collectible collectible = getCollectible(ids.get(i), Collectible.DataLevel.FULL);
			if (collectible != null)
			{
				// Each comic is loaded at the full data level and saved back one at a time, so the
				// run time grows with the collection; ids that no longer load are skipped.
				saveCollectibleChanges(collectible, true, false);
			}
		}
	}

	public String getHaveStringForSeries(String seriesName, String collectionHash)
	{
		// Matches the series by display name and keeps only comics with the IN_COLLECTION status.
		return getIssueSummaryStringForSeriesName(seriesName, collectionHash, CollectionStatus.IN_COLLECTION);
	}

	public String getWishStringForSeries(String seriesName, String collectionHash)
	{
		return getIssueSummaryStringForSeriesName(seriesName, collectionHash, CollectionStatus.ON_WISH_LIST);
	}

	/**
	 * Issue numbers of the series' comics with the given status in the collection, joined with
	 * commas in issue order.
	 */
	private String getIssueSummaryStringForSeriesName(String seriesName, String collectionHash, CollectionStatus status)
	{
		final List<String> issues = new ArrayList<String>();
		// A null or empty hash makes `? = ''` true, so every comic matches; otherwise only comics
		// whose subcollection has this hash. The left join keeps comics without a subcollection
		// for the first case. Ordering by the integer cast first puts "2", "2A" and "10" in that
		// order.
		rawQuery("SELECT c.issueNumber, c.issueExtension FROM " + getCollectibleTableName() + " c JOIN series s ON s.id = c.series_id"
				+ " LEFT JOIN subcollection sc ON sc.id = c.subcollection_id"
				+ " WHERE s.displayname = ? AND c.collectionStatus = ? AND (? = '' OR sc.hash = ?)"
				+ " ORDER BY CAST(c.issueNumber AS INTEGER), c.issueNumber, c.issueExtension",
				new String[]{seriesName, status.name(), collectionHash == null ? "" : collectionHash, collectionHash == null ? "" : collectionHash},
				new CursorLooper()
				{
					@Override
					public void iterate(int cursorIndex, WrappedCursor cursor)
					{
						String number = cursor.getString(0);
						String extension = cursor.getString(1);
						// Number and extension are joined with no separator and NULL parts become
						// empty, so 12 with A gives "12A".
						issues.add((number == null ? "" : number) + (extension == null ? "" : extension));
					}
				});
		// An empty list gives an empty string.
		return TextUtils.join(", ", issues);
	}

	/**
	 * Credit persons and characters are reached through their link tables, Credit and
	 * ComicCharacter; every other lookup type uses the base helper's generic lookup.
	 */
	@Override
	public List getCollectiblesForLookUpItem(LookUpItem lookUpItem)
	{
		List<Object> list = new ArrayList<Object>();
		if (lookUpItem instanceof CreditPerson) {
			try {
				Dao<Comic, Integer> comicDao = getDaoForClass(getCollectibleClass());
				QueryBuilder<Comic, Integer> comicQueryBuilder = comicDao.queryBuilder();
				Dao<CreditPerson, Integer> personDao = getDaoForClass(CreditPerson.class);
				QueryBuilder<CreditPerson, Integer> personQueryBuilder = personDao.queryBuilder();
				personQueryBuilder.where().eq("id", lookUpItem.getId());
				Dao<Credit, Integer> creditDao = getDaoForClass(Credit.class);
				QueryBuilder<Credit, Integer> creditQueryBuilder = creditDao.queryBuilder();
				// The comic query is left-joined to credit, which is left-joined to the person
				// query, whose id condition narrows the combined query to this person.
				comicQueryBuilder.leftJoin(creditQueryBuilder);
				creditQueryBuilder.leftJoin(personQueryBuilder);
				List<Comic> comics = comicQueryBuilder.query();
				list.addAll(comics);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		} else if (lookUpItem instanceof com.renvinia.android.entity.Character) {
			try {
				Dao<Comic, Integer> comicDao = getDaoForClass(getCollectibleClass());
				QueryBuilder<Comic, Integer> comicQueryBuilder = comicDao.queryBuilder();
				Dao<com.renvinia.android.entity.Character, Integer> characterDao = getDaoForClass(com.renvinia.android.entity.Character.class);
				QueryBuilder<com.renvinia.android.entity.Character, Integer> characterQueryBuilder = characterDao.queryBuilder();
				characterQueryBuilder.where().eq("id", lookUpItem.getId());
				Dao<ComicCharacter, Integer> comicCharDao = getDaoForClass(ComicCharacter.class);
				QueryBuilder<ComicCharacter, Integer> comicCharQueryBuilder = comicCharDao.queryBuilder();
				comicQueryBuilder.leftJoin(comicCharQueryBuilder);
				comicCharQueryBuilder.leftJoin(characterQueryBuilder);
				List<Comic> comics = comicQueryBuilder.query();
				list.addAll(comics);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		} else {
			// Other lookup items are handled by the generic DatabaseHelper implementation
			List collectibles = super.getCollectiblesForLookUpItem(lookUpItem);
			// The base helper's result is copied into the same list type returned by the two
			// branches above.
			list.addAll(collectibles);
		}
		return list;
	}
}
