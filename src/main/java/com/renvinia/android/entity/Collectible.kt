/*
 * Defines the abstract base for a stored collection item: an ORMLite-mapped row holding title,
 * sort title, status, prices, dates, sync counters and cover image paths, plus the behaviour that
 * the concrete item types share. Cover images are files whose paths live in the row: the set
 * methods write a UUID-named JPEG under a FilePathHelper directory after deleting the previous
 * file, and the clear methods delete those files before an item is removed. User-defined field
 * (udf) values are not columns here; each udf get or set goes through mDatabase.helper, keyed by
 * the definition and this item's id, so id must be assigned before those calls. XML flows both
 * ways: loadFromXML and updateWithConnectSyncXml read VTD-XML bookmarks, while exportUdfToSyncXml
 * and exportUdfToDetailXml write through XMLStringBuilder. Subclasses supply the type-specific
 * parts through the abstract members, such as sub-collection, plot note, core XML updates and the
 * backdrop usage check.
 */
package com.renvinia.android.entity

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.renvinia.CLZStringUtils
import com.renvinia.CLZUtils
import com.renvinia.XMLStringBuilder
import com.renvinia.android.AppConstants
import com.renvinia.android.CLZApplication
import com.renvinia.android.ImageUpdateResult
import com.renvinia.android.SimpleDate
import com.renvinia.android.add.PrefillData
import com.renvinia.android.database.Database
import com.renvinia.android.database.SimpleLookupItem
import com.renvinia.android.edit.UdfValue
import com.renvinia.android.entity.manytomany.ManyToMany
import com.renvinia.android.enums.CollectionStatus
import com.renvinia.android.enums.SetCoverMethod
import com.renvinia.android.iap.License
import com.renvinia.android.search.CoreSearchParameters
import com.renvinia.android.search.CoreUpdateSettings
import com.renvinia.android.sync.SyncItem
import com.renvinia.android.sync.SyncableItem
import com.renvinia.android.udf.UdfControlType
import com.renvinia.android.udf.UdfStorageType
import com.renvinia.android.util.CurrencyManager
import com.renvinia.android.util.FilePathHelper
import com.renvinia.android.util.ORMLiteUtil
import com.renvinia.android.util.Prefs
import com.renvinia.android.util.SaveImage
import com.renvinia.android.util.VTDHelp
import com.renvinia.android.util.VTDHelpKt
import com.renvinia.android.util.udfCustomName
import com.renvinia.android.util.toBigDecimalWithNumDecimals
import com.renvinia.android.util.toIntWithNumDecimals
import com.google.inject.Inject
import com.google.inject.Injector
import com.j256.ormlite.field.DatabaseField
import com.ximpleware.BookMark
import com.ximpleware.VTDNav
import org.apache.commons.lang3.StringEscapeUtils
import org.apache.commons.lang3.StringUtils
import org.apache.commons.io.FileUtils
import java.io.File
import java.io.IOException
import java.io.Serializable
import java.math.BigDecimal
import java.sql.SQLException
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.regex.Pattern

abstract class Collectible : Serializable, SyncableItem {

    /**
     * Declared with id = true rather than generatedId, so ORMLite does not assign it and code such
     * as loadFromXML must. It is also the collectible_id used in the many-to-many queries and the
     * key passed to every udf storage call.
     */
    @DatabaseField(columnName = COLUMN_NAME_ID, id = true) var id: Int = 0
    /**
     * Indexed column that getGUID returns as the sync identity; loadFromXML fills it from the
     * "hash" element.
     */
    @DatabaseField(columnName = COLUMN_NAME_CONNECT_HASH, index = true) var connectHash: String? = null
    @DatabaseField var quantity: Int = 0
    /**
     * Purchase date is kept as three separate ints rather than a Date; copyFrom copies all three
     * together with quantity.
     */
    @DatabaseField var purchaseDateYear: Int = 0
    @DatabaseField var purchaseDateMonth: Int = 0
    @DatabaseField var purchaseDateDay: Int = 0
    /**
     * ORMLite's foreignAutoCreate inserts the SearchFields row when this row is created, and
     * foreignAutoRefresh loads it when this row is read. prepareDelayedInsertsBuffers makes sure
     * the object exists before that happens.
     */
    @DatabaseField(columnName = COLUMN_NAME_SEARCHFIELDS, foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true) var searchFields: SearchFields? = null
    @DatabaseField(columnName = COLUMN_NAME_TITLE) var title: String? = null
    /**
     * The setter is private. Outside code changes it through setSortTitle, which also drops the
     * cached value behind generatedSortTitle.
     */
    @DatabaseField(columnName = COLUMN_NAME_SORT_TITLE) var rawSortTitle: String? = null
        private set
    /**
     * Nullable in the database; the collectionStatus getter reads null as IN_COLLECTION.
     */
    @DatabaseField(columnName = COLUMN_NAME_COLLECTION_STATUS) private var mCollectionStatus: CollectionStatus? = null
    @DatabaseField(columnName = COLUMN_NAME_FRONT_COVER_SMALL_PATH) var frontCoverSmallPath: String? = null
    /**
     * Path of the full-size front cover. hasFrontCover requires both a non-empty path and an
     * existing file, and displayImagePath and getCloudV2CoverPath return this value by default.
     */
    @DatabaseField(columnName = COLUMN_NAME_FRONT_COVER_LARGE_PATH) open var frontCoverLargePath: String? = null
    /**
     * Set only by setBackdrop and subclasses. Because a backdrop file may still be in use
     * elsewhere, deletion is gated on isBackdropStillUsed.
     */
    @DatabaseField(columnName = COLUMN_NAME_BACKDROP_PATH) open var backdropPath: String? = null
        protected set
    @DatabaseField(columnName = COLUMN_NAME_BACK_COVER_PATH) var backCoverPath: String? = null
    /**
     * These flags are independent of whether any cover file exists. copyFrom copies them, and the
     * getCloudV2HasCustom* overrides report them.
     */
    @DatabaseField(columnName = COLUMN_NAME_HAS_CUSTOM_COVER) private var mHasCustomCover: Boolean = false
    @DatabaseField(columnName = COLUMN_NAME_HAS_CUSTOM_BACK_COVER) private var mHasCustomBackCover: Boolean = false
    /**
     * Stored as a string. fixCurrentValue normalizes it, and loadFromXML strips the currency with
     * CLZStringUtils.removeCurrency before storing it.
     */
    @DatabaseField(columnName = COLUMN_NAME_CURRENT_VALUE) open var currentValue: String? = null

    /**
     * Stored as a string and normalized by fixPurchasePrice to digits with at most two places
     * after the point.
     */
    @DatabaseField(columnName = COLUMN_NAME_PURCHASE_PRICE) open var purchasePrice: String? = null

    /**
     * Kept as text; CLZIDInt gives the numeric form, with 0 as the fallback.
     */
    @DatabaseField(columnName = COLUMN_NAME_CLZID) var clzID: String? = null
    /**
     * Added date as three ints, written only through setDateAdded. copyFrom sets these to the
     * current day instead of copying them from the source.
     */
    @DatabaseField(columnName = COLUMN_NAME_ADDED_DATE_YEAR) private var mAddedDateYear: Int = 0
    @DatabaseField(columnName = COLUMN_NAME_ADDED_DATE_MONTH) private var mAddedDateMonth: Int = 0
    @DatabaseField(columnName = COLUMN_NAME_ADDED_DATE_DAY) private var mAddedDateDay: Int = 0

    /**
     * Last-modified date as three ints, written through setDateModified. Unlike the added date,
     * copyFrom copies these from the source item.
     */
    @DatabaseField(columnName = COLUMN_NAME_LAST_MODIFIED_DATE_YEAR) private var mLastModifiedDateYear: Int = 0
    @DatabaseField(columnName = COLUMN_NAME_LAST_MODIFIED_DATE_MONTH) private var mLastModifiedDateMonth: Int = 0
    @DatabaseField(columnName = COLUMN_NAME_LAST_MODIFIED_DATE_DAY) private var mLastModifiedDateDay: Int = 0

    /**
     * Sync sequence number; updateWithSyncItem takes it from the incoming SyncItem before applying
     * the item's XML.
     */
    @DatabaseField(columnName = COLUMN_NAME_USN) private var mUSN: Int = 0
    /**
     * Single backing flag for the isDirty() override, setDirty and both the isDirty and dirty
     * properties, so all of them always agree.
     */
    @DatabaseField(columnName = COLUMN_NAME_DIRTY) private var mDirty: Boolean = false


    /**
     * Filled by loadFromXML from the "index" element.
     */
    @DatabaseField(columnName = COLUMN_NAME_INDEX) var index: Int = 0

    private var mTransientLeaveTheCoversAloneExclamationMark: Boolean = false
    /**
     * Used for every many-to-many and udf operation. It can also be supplied with setDatabase for
     * instances that were not injected.
     */
    @Inject
    lateinit var mDatabase: Database
    @Inject
    private lateinit var mInjector: Injector
    @Inject
    protected lateinit var mAppConstants: AppConstants
    @Inject
    protected lateinit var mPrefs: Prefs
    @Inject
    protected lateinit var mFilePathHelper: FilePathHelper
    /**
     * Not a column. A null or empty value means generatedSortTitle must recompute it; setSortTitle
     * resets it to null.
     */
    private var mCachedSortTitle: String? = null

    /**
     * Parses clzID, falling back to 0. For example, "123" gives 123, while null or "12a" give 0.
     */
    val CLZIDInt: Int
        get() = clzID?.toIntOrNull() ?: 0

    /**
     * Reads a stored null as IN_COLLECTION, so callers never see null.
     */
    val collectionStatus: CollectionStatus
        get() = if (mCollectionStatus != null) mCollectionStatus!! else CollectionStatus.IN_COLLECTION

    /**
     * Open hook with the title as its default; subclasses may supply a different label.
     */
    open val deletedTitle: String?
        get() = title

    /**
     * Defaults to the large front cover path; subclasses can point it at another image.
     */
    open val displayImagePath: String?
        get() = frontCoverLargePath

    /**
     * Gives "" when title is null. getDisplayString returns this value.
     */
    open val syncLogTitle: String
        get() = title?: ""

    /**
     * Reads the same mDirty flag that setDirty and the dirty properties write.
     */
    override fun isDirty(): Boolean {
        return mDirty
    }

    /**
     * Prefers rawSortTitle, falls back to title, and otherwise stores "". Because an empty cache
     * counts as not cached, an item with neither title is recomputed on every read. For example,
     * if rawSortTitle is null and title is "Alpha", the result is
     * CLZStringUtils.normalizeForSorting("Alpha").
     */
    val generatedSortTitle: String?
        get() {
            if (TextUtils.isEmpty(mCachedSortTitle)) {
                if (!TextUtils.isEmpty(rawSortTitle)) {
                    mCachedSortTitle = CLZStringUtils.normalizeForSorting(rawSortTitle)
                } else if (!TextUtils.isEmpty(title)) {
                    mCachedSortTitle = CLZStringUtils.normalizeForSorting(title)
                } else {
                    mCachedSortTitle = ""
                }
            }
            return mCachedSortTitle
        }

    /**
     * Only prepareForDelete reads this flag, and it is not persisted, so it must be set on the
     * same instance that is deleted.
     */
    fun setTransientLeaveTheCoversAloneExclamationMark(value: Boolean) {
        mTransientLeaveTheCoversAloneExclamationMark = value
    }

    fun setCollectionStatus(collectionStatus: CollectionStatus) {
        mCollectionStatus = collectionStatus
    }

    /**
     * Clears the cache so the next generatedSortTitle call normalizes the new value.
     */
    fun setSortTitle(sortTitle: String?) {
        this.rawSortTitle = sortTitle
        mCachedSortTitle = null
    }

    /**
     * How much of the row is loaded, in increasing order: only the id, the list columns, or all
     * columns. DatabaseHelper.refreshCollectible only ever raises it.
     */
    enum class DataLevel { ID, LIST, FULL }

    /**
     * Not a database column. It starts at ID and describes how much of this instance has been
     * loaded.
     */
    var dataLevel: DataLevel = DataLevel.ID

    /**
     * Lets an instance built outside injection reach the database layer before any many-to-many or
     * udf call.
     */
    fun setDatabase(database: Database) {
        mDatabase = database
    }

    fun setDirty(dirty: Boolean) {
        mDirty = dirty
    }

    /**
     * Property forms of isDirty()/setDirty() for Kotlin callers that assign the flag.
     */
    var isDirty: Boolean
        /**
         * The JvmName overrides keep the property accessors from clashing on the JVM with the
         * isDirty() override and the setDirty(Boolean) function declared above.
         */
        @JvmName("isDirtyFlag") get() = mDirty
        @JvmName("setDirtyFlag") set(value) { mDirty = value }

    var dirty: Boolean
        /**
         * A getter named getDirty and a setter named setDirty would collide with
         * setDirty(Boolean), so both accessors are renamed.
         */
        @JvmName("getDirtyFlag") get() = mDirty
        @JvmName("setDirtyFlagValue") set(value) { mDirty = value }

    fun setUSN(usn: Int) {
        mUSN = usn
    }

    abstract fun syncDuplicateFields()

    /**
     * The base version only guarantees that searchFields is non-null, so the foreign auto-create
     * has an object to insert.
     */
    open fun prepareDelayedInsertsBuffers() {
        if (searchFields == null) {
            searchFields = SearchFields()
        }
    }

    abstract fun performDelayedInserts()

    /**
     * Cover, back cover and backdrop files are deleted unless the leave-covers flag is set. The
     * udf values for this id are cleared in both cases. clearBackdrop still consults
     * isBackdropStillUsed before deleting.
     */
    open suspend fun prepareForDelete() {
        if (!mTransientLeaveTheCoversAloneExclamationMark) {
            clearFrontCovers()
            clearBackCover()
            clearBackdrop()
        }
        mDatabase.helper.udfClearValuesForCollectibleId(id)
    }

    /**
     * FileUtils.deleteQuietly does not throw for a missing file. The path is nulled whether or not
     * a file was deleted.
     */
    fun clearBackCover() {
        if (StringUtils.isNotEmpty(backCoverPath)) {
            FileUtils.deleteQuietly(File(backCoverPath))
        }
        backCoverPath = null
    }

    /**
     * Deletes both the large and the small front cover files, then nulls both paths.
     */
    open fun clearFrontCovers() {
        if (StringUtils.isNotEmpty(frontCoverLargePath)) {
            FileUtils.deleteQuietly(File(frontCoverLargePath))
        }
        if (StringUtils.isNotEmpty(frontCoverSmallPath)) {
            FileUtils.deleteQuietly(File(frontCoverSmallPath))
        }

        frontCoverLargePath = null
        frontCoverSmallPath = null
    }

    /**
     * The file is deleted only when the subclass's isBackdropStillUsed returns false. This method
     * leaves backdropPath unchanged.
     */
    open fun clearBackdrop() {
        if (StringUtils.isNotEmpty(backdropPath) && !isBackdropStillUsed()) {
            FileUtils.deleteQuietly(File(backdropPath))
        }
    }

    /**
     * The base type never has a preview cover, and its setter below ignores the value; subclasses
     * that support previews override both.
     */
    open fun hasPreviewCover(): Boolean {
        return false
    }

    open fun setHasPreviewCover(hasPreviewCover: Boolean) {

    }

    /**
     * By default there is no box set cover path; subclasses that have box sets override these.
     */
    open fun getBoxSetFrontCoverPath(helper: FilePathHelper): String? {
        return null
    }

    open fun getBoxSetBackCoverPath(helper: FilePathHelper): String? {
        return null
    }

    /**
     * A stored path whose file has been deleted reports false, so this checks the disk rather than
     * just the column.
     */
    open fun hasBackdrop(): Boolean {
        return StringUtils.isNotEmpty(backdropPath) && File(backdropPath).exists()
    }

    /**
     * Checks the large cover only; frontCoverSmallPath is not consulted.
     */
    fun hasFrontCover(): Boolean {
        return StringUtils.isNotEmpty(frontCoverLargePath) && File(frontCoverLargePath).exists()
    }

    fun hasBackCover(): Boolean {
        return StringUtils.isNotEmpty(backCoverPath) && File(backCoverPath).exists()
    }

    fun hasCustomCover(): Boolean {
        return mHasCustomCover
    }

    fun setHasCustomCover(hasCustomCover: Boolean) {
        mHasCustomCover = hasCustomCover
    }

    fun hasCustomBackCover(): Boolean {
        return mHasCustomBackCover
    }

    fun setHasCustomBackCover(hasCustomCover: Boolean) {
        mHasCustomBackCover = hasCustomCover
    }

    /**
     * Each string is resolved to a lookup row with getOrInsertLookUpItem, passing a null sort name
     * and false. Null results are dropped. The surviving items, in valueList order, go to
     * insertLookUpItemList in a single call.
     */
    fun <C : Collectible, L : LookUpItem, M : ManyToMany<C, L>> addManyToMany(
        lookUpItemClass: Class<L>,
        manyToManyClass: Class<M>, valueList: List<String>
    ) {
        val children = ArrayList<L>()

        for (value in valueList) {
            val lookUpItem = mDatabase.getOrInsertLookUpItem<L>(lookUpItemClass, value, null, false)
            if (lookUpItem != null) {
                children.add(lookUpItem)
            }
        }

        mDatabase.insertLookUpItemList(this, children, lookUpItemClass, manyToManyClass)
    }

    /**
     * Same flow as addManyToMany, but each SimpleLookupItem supplies its own sort name and the
     * flag passed is true.
     */
    fun <C : Collectible, L : LookUpItem, M : ManyToMany<C, L>> addManyToManyWithSortName(
        lookUpItemClass: Class<L>,
        manyToManyClass: Class<M>, valueList: List<SimpleLookupItem>
    ) {
        val children = ArrayList<L>()

        for (value in valueList) {
            val lookUpItem = mDatabase.getOrInsertLookUpItem<L>(lookUpItemClass, value.displayName, value.sortName, true)
            if (lookUpItem != null) {
                children.add(lookUpItem)
            }
        }

        mDatabase.insertLookUpItemList(this, children, lookUpItemClass, manyToManyClass)
    }

    /**
     * Same flow for TempItem values. The looser ManyToMany<*, *> bound lets callers pass any join
     * class.
     */
    fun <L : LookUpItem, M : ManyToMany<*, *>> addManyToManyWithTempItems(
        lookUpItemClass: Class<L>,
        manyToManyClass: Class<M>,
        valueList: List<LookUpItem.TempItem>
    ) {
        val children = ArrayList<L>()
        for (value in valueList) {
            val lookUpItem = mDatabase.getOrInsertLookUpItem<L>(lookUpItemClass, value.displayName, value.sortName, true)
            if (lookUpItem != null) {
                children.add(lookUpItem)
            }
        }

        mDatabase.insertLookUpItemList(this, children, lookUpItemClass, manyToManyClass)
    }

    /**
     * The base stores only the year, month and day ints and does not use date. It is open, so
     * subclasses may override it.
     */
    open fun setDateAdded(date: Date, year: Int, month: Int, day: Int) {
        mAddedDateYear = year
        mAddedDateMonth = month
        mAddedDateDay = day
    }

    open fun setDateModified(date: Date, year: Int, month: Int, day: Int) {
        mLastModifiedDateYear = year
        mLastModifiedDateMonth = month
        mLastModifiedDateDay = day
    }

    /**
     * Splits the current time into year, month and day with CLZUtils and routes them through
     * setDateAdded, so any subclass override also runs.
     */
    fun updateDateAddedToNow() {
        val date = Date()

        setDateAdded(Date(), CLZUtils.getYear(date), CLZUtils.getMonth(date), CLZUtils.getDayOfMonth(date))
    }

    /**
     * Deletes every join row whose collectible_id equals this id. An SQLException is printed and
     * swallowed, so the caller cannot tell whether the rows are gone.
     */
    fun <M : ManyToMany<*, *>> clearManyToManyFor(manyToManyClass: Class<M>) {
        try {
            val manyToManyDao = mDatabase.getDaoForClass<M>(manyToManyClass)

            val queryBuilder = manyToManyDao.queryBuilder()
            queryBuilder.where().eq("collectible_id", id)

            manyToManyDao.delete(queryBuilder.query())
        } catch (exception: SQLException) {
            exception.printStackTrace()
        }
    }

    /**
     * Builds a subquery of lookupitem_id values for this item, ordered by sortorder, and selects
     * lookup rows whose id is in it. Each raw result row yields an id that is loaded into a fresh
     * instance through dao.refresh. Rows whose id cannot be parsed are skipped. On an SQLException
     * the items collected so far are returned.
     */
    fun <T : LookUpItem, M : ManyToMany<*, *>> getManyToManyFor(
        manyToManyClass: Class<M>,
        manyToManyTableName: String,
        lookUpItemClass: Class<T>,
        lookUpItemTableName: String
    ): List<T> {
        val notesList = ArrayList<T>()
        try {
            val manyToManyBuilder = mDatabase.getDaoForClass<M>(manyToManyClass).queryBuilder()
            // Restricting the subquery to one column lets it serve as the right-hand side of the
            // IN clause below.
            manyToManyBuilder.selectColumns("lookupitem_id")
            manyToManyBuilder.where().eq("collectible_id", id)

            manyToManyBuilder.orderBy("sortorder", true)

            val dao = mDatabase.getDaoForClass<T>(lookUpItemClass)
            val builder = dao.queryBuilder()
            builder.where().`in`("id", manyToManyBuilder)

            // The loop below parses columns[0] as the item id, so the lookup item's id must stay
            // the first selected column.
            builder.selectRaw(
                ORMLiteUtil.append(lookUpItemTableName, "id"),// there must be an id column for this to work
                ORMLiteUtil.append(manyToManyTableName, "sortorder")
            )
            builder.leftJoin(manyToManyBuilder)

            val lookUpItemCloseableIterator = builder.queryRaw().closeableIterator()
            while (lookUpItemCloseableIterator.hasNext()) {
                val columns = lookUpItemCloseableIterator.next()

                val itemID: Int = try {
                    Integer.parseInt(columns[0])
                } catch (exception: NumberFormatException) {
                    exception.printStackTrace()
                    -1
                }

                if (itemID != -1) {
                    try {
                        // newInstance needs an accessible no-argument constructor. Only the id is
                        // set before refresh loads the remaining columns from the database.
                        val lookUpItem = lookUpItemClass.newInstance()
                        lookUpItem.setId(itemID)
                        dao.refresh(lookUpItem)
                        notesList.add(lookUpItem)
                    } catch (exception: IllegalAccessException) {
                        exception.printStackTrace()
                    } catch (exception: InstantiationException) {
                        exception.printStackTrace()
                    }

                }
            }
            lookUpItemCloseableIterator.close()
        } catch (exception: SQLException) {
            exception.printStackTrace()
        }

        return notesList
    }

    abstract fun exportToSubmitToCoreXml(): String

    abstract suspend fun generateConnectXML(helper: FilePathHelper): String

    abstract fun clearClzCoreIds()

    abstract fun getSubCollection(): SubCollectionBase?

    abstract fun setSubCollection(subCollection: SubCollectionBase?)

    abstract fun getPlotNote(): PlotNoteBase?

    abstract fun <T : PlotNoteBase> setPlotNote(plotNote: T)

    abstract val progressString: String?

    abstract fun getUpdateAutoProgressString(): String

    /**
     * Marks this item dirty and copies the text fields, status, purchase data and custom-cover
     * flags. Covers are copied into new UUID-named files through setFrontCoverFile and
     * setBackCoverFile with COPY and fileIsSizedCorrect true, so the two items do not share image
     * files and no resizing happens. A cover is copied only when the source file exists. The added
     * date is set to today, while the last-modified date is copied.
     */
    open fun copyFrom(collectible: Collectible, helper: FilePathHelper) {
        title = collectible.title
        // setSortTitle also clears the cached sort title inherited from before the copy.
        setSortTitle(collectible.rawSortTitle)
        mCollectionStatus = collectible.mCollectionStatus

        if (collectible.frontCoverLargePath != null) {
            val coverPathFile = File(collectible.frontCoverLargePath)
            if (coverPathFile.exists()) {
                setFrontCoverFile(coverPathFile, true, 0, helper, SetCoverMethod.COPY)
            }
        }

        if (collectible.backCoverPath != null) {
            val coverPathFile = File(collectible.backCoverPath)
            if (coverPathFile.exists()) {
                setBackCoverFile(coverPathFile, true, helper, SetCoverMethod.COPY)
            }
        }
        clzID = collectible.clzID
        setDirty(true)

        purchaseDateYear = collectible.purchaseDateYear
        purchaseDateMonth = collectible.purchaseDateMonth
        purchaseDateDay = collectible.purchaseDateDay
        quantity = collectible.quantity

        val currentDate = Date()
        setDateAdded(currentDate, CLZUtils.getYear(currentDate), CLZUtils.getMonth(currentDate), CLZUtils.getDayOfMonth(currentDate))

        setSubCollection(collectible.getSubCollection())

        mLastModifiedDateYear = collectible.mLastModifiedDateYear
        mLastModifiedDateMonth = collectible.mLastModifiedDateMonth
        mLastModifiedDateDay = collectible.mLastModifiedDateDay

        setHasCustomCover(collectible.hasCustomCover())
        setHasCustomBackCover(collectible.hasCustomBackCover())
    }

    /**
     * Each prefill value is matched to a definition by uuid and written with setUdf. If a uuid has
     * no definition, a plain Exception is thrown; values applied earlier in the loop stay written.
     */
    open suspend fun applyQuickFillDataForInitialAdd(
        pqd: PrefillData,
        prefs: Prefs,
        udfDefinitions: List<UdfDefinitionBase>
    ) {

        for (udfDataItem in pqd.udfPrefillValues) {
            val udfDefinition = udfDefinitions.firstOrNull({it.uuid == udfDataItem.udfId})
            if (udfDefinition == null) {
                throw Exception("udfdefinition not found")
            }

            setUdf(udfDefinition, udfDataItem.udfValue)

        }
    }

    /**
     * The base does nothing on a collection status change; subclasses override it.
     */
    open suspend fun applyQuickFillDataForCollectionStatusChange(
        pqd: PrefillData,
        prefs: Prefs,
        udfDefinitions: List<UdfDefinitionBase>
    ) {
    }

    /**
     * Removes every character that is neither a digit nor a period; for example, "$1,234.5"
     * becomes "1234.5". Null and empty input are returned unchanged.
     */
    private fun onlyDigits(string: String?): String? {
        var string = string
        if (string == null || string.isEmpty()) {
            return string
        }

        val pattern = Pattern.compile("[^\\d.]")
        val matcher = pattern.matcher(string)

        string = matcher.replaceAll("")

        return string
    }

    /**
     * Splits on every period, drops trailing empty pieces, truncates the last kept piece to two
     * characters and rejoins the pieces with periods. There is no rounding. For example, "12.345"
     * gives "12.34", "1.2.345" gives "1.2.34", and "12" or "12." come back unchanged because fewer
     * than two non-empty-trailing pieces remain.
     */
    private fun twoDigitsAfterPoint(string: String?): String? {
        if (string == null || string.isEmpty()) {
            return string
        }

        val pattern = Pattern.compile("\\.")
        val matcher = pattern.matcher(string)

        val stringList = ArrayList<String>(10)

        // With no period in the string, the whole string is the only piece.
        if (!matcher.find()) {
            stringList.add(string)
        } else {
            var startOfNextItem = 0
            do {
                val item = string.subSequence(startOfNextItem, matcher.start()).toString()
                stringList.add(item)

                startOfNextItem = matcher.end()
            } while (matcher.find())

            val item = string.subSequence(startOfNextItem, string.length).toString()
            stringList.add(item)
        }

        //remove empty trailing strings
        var numToOutput = -1
        // Scans from the end for the last non-empty piece. numToOutput stays -1 when every piece
        // is empty, as for ".".
        for (i in stringList.indices.reversed()) {
            if (!stringList[i].isEmpty()) {
                numToOutput = i + 1
                break
            }
        }

        //get the afters point string and limit to two digits if needed
        return if (numToOutput > 1) {
            var afterPoint = stringList[numToOutput - 1]
            if (afterPoint.length > 2) {
                afterPoint = afterPoint.substring(0, 2)
            }

            var output = ""
            for (i in 0 until numToOutput - 1) {
                output = output + stringList[i] + "."
            }
            output + afterPoint
        } else {
            string
        }
    }

    /**
     * Appends ".00" when there is no point, then cleans and truncates. For example, "$5" becomes
     * "$5.00", then "5.00"; "1,234.567" becomes "1234.567", then "1234.56"; and "abc" becomes
     * "abc.00", then ".00".
     */
    fun fixPurchasePrice() {
        var price = purchasePrice
        if (price != null && !price.isEmpty() && !price.contains(".")) {
            price = price + ".00"
        }
        purchasePrice = twoDigitsAfterPoint(onlyDigits(price))
    }

    /**
     * Same normalization as fixPurchasePrice, applied to currentValue.
     */
    fun fixCurrentValue() {
        var value = currentValue
        if (value != null && !value.isEmpty() && !value.contains(".")) {
            value = value + ".00"
        }
        currentValue = twoDigitsAfterPoint(onlyDigits(value))
    }

    /**
     * Looks for a child element with the given tag name and reads its id.
     * The cursor position of [nav] is restored afterwards.
     * @return parsed lookup item, null when not found
     */
    fun <T : LookUpItem> parseLookupItem(nav: VTDNav, tagName: String, lookupClass: Class<T>): T? {
        // Saving a bookmark before toElement moves the cursor lets the position be restored on
        // both the found and not-found paths.
        val bookMark = BookMark(nav)
        var result: T? = null
        if (nav.toElement(VTDNav.FC, tagName)) {

            val lookupID = VTDHelp.intForTag(nav, "id")
            // Only a positive id produces an item. The item carries just that id and is not loaded
            // from the database here.
            if (lookupID > 0) {
                try {
                    result = lookupClass.newInstance()
                    result!!.id = lookupID
                } catch (exception: IllegalAccessException) {
                    exception.printStackTrace()
                } catch (exception: InstantiationException) {
                    exception.printStackTrace()
                }

            }
        }
        bookMark.setCursorPosition()

        return result
    }

    abstract suspend fun toTemplateXML(
        stringBuilder: XMLStringBuilder?,
        prefs: Prefs,
        license: License,
        helper: FilePathHelper,
        currencyManager: CurrencyManager,
        copyImages: Boolean,
        relativePaths: Boolean,
        strCharsetName: String?
    ): Any

    open fun finalizeAddFromCore() {}

    /**
     * Delegates to the subclass's isLinked for the sync contract.
     */
    override fun syncableItemIsLinked(): Boolean {
        return isLinked()
    }

    abstract fun isLinked(): Boolean

    abstract fun setDefaultValues()

    /**
     * Returns early for a null or missing file, leaving the current cover in place. Otherwise it
     * first deletes the existing large cover file. An unsized file is scaled by SaveImage.setImage
     * within FRONT_COVER_LARGE_MAX_WIDTH by FRONT_COVER_LARGE_MAX_HEIGHT, and the path is set only
     * on success. A sized file is copied or moved as is. frontCoverSmallPath is not changed.
     */
    open fun setFrontCoverFile(file: File?, fileIsSizedCorrect: Boolean, millisToEncode: Long, helper: FilePathHelper, setMethod: SetCoverMethod) {
        if (file == null || !file.exists()) {
            return
        }

        // A fresh random name for each call means the new file never overwrites the old one; the
        // old file is removed explicitly just below.
        val fileName = UUID.randomUUID().toString() + ".jpg"

        if (StringUtils.isNotEmpty(frontCoverLargePath)) {
            FileUtils.deleteQuietly(File(frontCoverLargePath))
        }

        val coverPath = joinPath(helper.getLargeCoverImagePath(), fileName)

        if (!fileIsSizedCorrect) {
            if (!SaveImage.setImage(file, coverPath, Collectible.FRONT_COVER_LARGE_MAX_WIDTH, Collectible.FRONT_COVER_LARGE_MAX_HEIGHT)) {
                // error setting image: clear frontcover paths
                frontCoverLargePath = null

            } else {
                frontCoverLargePath = coverPath
            }

            // With MOVE, the source file is deleted after the resize attempt, whether or not the
            // resize succeeded.
            if (setMethod == SetCoverMethod.MOVE) {
                file.delete()
            }
        } else { // already sized correctly: copy or move as is
            if (setMethod == SetCoverMethod.COPY) {
                try {
                    FileUtils.copyFile(file, File(coverPath))
                    frontCoverLargePath = coverPath
                } catch (exception: Exception) {
                    exception.printStackTrace()
                }

            } else if (setMethod == SetCoverMethod.MOVE) {
                try {
                    FileUtils.moveFile(file, File(coverPath))
                    frontCoverLargePath = coverPath
                } catch (exception: IOException) {
                    exception.printStackTrace()
                }

            }
        }
    }

    /**
     * Unlike the cover setters, this method never resizes and does not consult fileIsSizedCorrect.
     * The old backdrop is deleted only when isBackdropStillUsed returns false.
     */
    open fun setBackdrop(file: File?, fileIsSizedCorrect: Boolean, helper: FilePathHelper, setMethod: SetCoverMethod) { //do not resize file, just copy it if not moving
        if (file == null || !file.exists()) {
            return
        }

        val fileName = UUID.randomUUID().toString() + ".jpg"

        if (StringUtils.isNotEmpty(backdropPath) && !isBackdropStillUsed()) {
            FileUtils.deleteQuietly(File(backdropPath))
        }

        // backdropPath is assigned before the copy or move runs.
        backdropPath = joinPath(helper.getBackdropImagePath(), fileName)

        if (setMethod == SetCoverMethod.COPY) {
            try {
                FileUtils.copyFile(file, File(backdropPath))
            } catch (exception: Exception) {
                exception.printStackTrace()
            }

        } else if (setMethod == SetCoverMethod.MOVE) {
            try {
                FileUtils.moveFile(file, File(backdropPath))
            } catch (exception: IOException) {
                exception.printStackTrace()
            }

        }
    }

    /**
     * Same flow as setFrontCoverFile, but writing into the back cover directory. Resizing uses the
     * same FRONT_COVER_LARGE_MAX_WIDTH and FRONT_COVER_LARGE_MAX_HEIGHT limits.
     */
    open fun setBackCoverFile(file: File?, fileIsSizedCorrect: Boolean, helper: FilePathHelper, setMethod: SetCoverMethod) {
        if (file == null || !file.exists()) {
            return
        }

        val fileName = UUID.randomUUID().toString() + ".jpg"

        if (StringUtils.isNotEmpty(backCoverPath)) {
            FileUtils.deleteQuietly(File(backCoverPath))
        }

        val coverPath = joinPath(helper.getBackCoverImagePath(), fileName)

        if (!fileIsSizedCorrect) {

            if (!SaveImage.setImage(file, coverPath, Collectible.FRONT_COVER_LARGE_MAX_WIDTH, Collectible.FRONT_COVER_LARGE_MAX_HEIGHT)) {
                // error setting image: clear paths
                backCoverPath = null
            } else {
                backCoverPath = coverPath
            }

            // With MOVE, the source file is deleted after the resize attempt, whatever its result.
            if (setMethod == SetCoverMethod.MOVE) {
                file.delete()
            }
        } else { // already sized correctly: copy or move as is

            if (setMethod == SetCoverMethod.COPY) {
                try {
                    FileUtils.copyFile(file, File(coverPath))
                    backCoverPath = coverPath
                } catch (exception: Exception) {
                    exception.printStackTrace()
                }

            } else if (setMethod == SetCoverMethod.MOVE) {
                try {
                    FileUtils.moveFile(file, File(coverPath))
                    backCoverPath = coverPath
                } catch (exception: IOException) {
                    exception.printStackTrace()
                }

            }
        }
    }

    enum class UpdateFromCoreType {
        ADD_FROM_CORE, ADD_FROM_SYNC, UPDATE_FROM_CORE
    }

    class UpdateResult {
        var mResult = false
    }

    abstract fun updateConflictWithWithSyncItem(syncItem: SyncItem)

    /**
     * The USN is stored before the XML is applied, so it is already updated if
     * updateWithConnectSyncXml throws. Apart from such exceptions, the method always returns true.
     */
    suspend fun updateWithSyncItem(syncItem: SyncItem, helper: FilePathHelper, prefs: Prefs): Boolean {
        mUSN = syncItem.usn
        updateWithConnectSyncXml(syncItem.bookMark, helper, prefs)
        return true
    }

    abstract fun updateWithCoreXml(
        context: Context,
        navigator: BookMark,
        updateSettings: CoreUpdateSettings,
        searchParameters: CoreSearchParameters,
        prefs: Prefs,
        helper: FilePathHelper
    ): Boolean

    abstract fun updateDataWithCollectibleInfoXml(
        context: Context,
        navigator: BookMark,
        updateSettings: CoreUpdateSettings,
        searchParameters: CoreSearchParameters,
        prefs: Prefs,
        helper: FilePathHelper
    ): Boolean

    abstract fun updateCoversWithCollectibleInfoXml(
        navigator: BookMark,
        updateImageSettings: UpdateImageSettings,
        prefs: Prefs,
        helper: FilePathHelper
    ): ImageUpdateResult

    abstract fun isBackdropStillUsed(): Boolean

    abstract suspend fun updateSearchFields(withPictures: Boolean)

    /**
     * Carries whether back covers should be downloaded. It is open so subclasses can add more
     * settings.
     */
    open class UpdateImageSettings(private val mDownloadBackCovers: Boolean) {

        fun shouldDownloadBackCovers(): Boolean {
            return mDownloadBackCovers
        }
    }

    /**
     * Joins with a plain "/"; a base that already ends in "/" yields a double separator.
     */
    private fun joinPath(base: String, child: String): String {
        return "$base/$child"
    }

    /**
     * Only TEXT and TEXTAREA definitions contribute, and only non-empty values. The LinkedHashSet
     * keeps first-seen order and drops values repeated across fields.
     */
    suspend fun getSearchableUdfStrings(): Set<String> {
        val strings = LinkedHashSet<String>()

        val udfDefinitions = mDatabase.helper.getUdfDefinitions()

        for (udfDefinition in udfDefinitions) {
            if (udfDefinition.storageType == UdfStorageType.TEXT
                || udfDefinition.storageType == UdfStorageType.TEXTAREA
            ) {
                val value = getUdfString(udfDefinition)
                if (value != null && !value.isEmpty()) {
                    strings.add(value)
                }
            }

        }

        return strings
    }

    /**
     * Writes nothing when there are no definitions. Otherwise it always writes the udfs wrapper,
     * even when no field has a value. The output shape, udfs/udf with a uuid attribute holding a
     * value or a values/value list with optional sort attributes, is what updateWithConnectSyncXml
     * reads back.
     */
    suspend fun exportUdfToSyncXml(exporter: XMLStringBuilder) {
        val udfs = mDatabase.helper.getUdfDefinitions()

        if (udfs.isEmpty()) {
            return
        }

        exporter.appendOpenTag("udfs")
        for (udf in udfs) {
            // only udfs that hold a value are exported
            val hasValue = when (udf.storageType) {
                null -> false
                UdfStorageType.BOOLEAN -> getUdfBoolean(udf)
                UdfStorageType.NUMBER -> getUdfInt(udf) != 0
                UdfStorageType.SINGLEVALUE -> getUdfLookupSingle(udf) != null
                UdfStorageType.MULTIVALUE -> !getUdfLookupMulti(udf).isEmpty()
                UdfStorageType.DATE -> getUdfDate(udf) != null
                UdfStorageType.TEXT, UdfStorageType.TEXTAREA -> !getUdfString(udf).isNullOrEmpty()
                UdfStorageType.DECIMAL -> BigDecimal.ZERO.compareTo(getUdfDecimal(udf)) != 0
            }
            if (!hasValue) {
                continue
            }

            exporter.appendOpenTagWithAttr("udf", "uuid", udf.uuid)

            when (udf.storageType) {
                null -> {}
                // Only true booleans pass the hasValue check, so a literal 1 is written.
                UdfStorageType.BOOLEAN -> exporter.appendWithTagName(1, "value")
                UdfStorageType.NUMBER -> exporter.appendWithTagName(getUdfInt(udf), "value")
                UdfStorageType.SINGLEVALUE -> {
                    val item = getUdfLookupSingle(udf)
                    if (item != null) {
                        if (item.sortName != null) {
                            exporter.appendWithTagName(item.displayName, "value", "sort", item.sortName)
                        } else {
                            exporter.appendWithTagName(item.displayName, "value")
                        }
                    }
                }
                UdfStorageType.MULTIVALUE -> {
                    exporter.appendOpenTag("values")
                    for (item in getUdfLookupMulti(udf)) {
                        if (item.sortName != null) {
                            exporter.appendWithTagName(item.displayName, "value", "sort", item.sortName)
                        } else {
                            exporter.appendWithTagName(item.displayName, "value")
                        }
                    }
                    exporter.appendCloseTag("values")
                }
                UdfStorageType.DATE -> {
                    val date = getUdfDate(udf)
                    if (date != null) {
                        // Year, month and day are zero-padded to four, two and two digits with
                        // dashes; updateWithConnectSyncXml splits on those dashes into exactly
                        // three parts.
                        exporter.appendWithTagName(
                            String.format(Locale.US, "%04d-%02d-%02d", date.year, date.month, date.day),
                            "value"
                        )
                    }
                }
                UdfStorageType.TEXT, UdfStorageType.TEXTAREA -> exporter.appendWithTagName(getUdfString(udf) ?: "", "value")
                UdfStorageType.DECIMAL -> exporter.appendWithTagName(getUdfDecimal(udf).toString(), "value")
            }

            exporter.appendCloseTag("udf")
        }
        exporter.appendCloseTag("udfs")
    }

    /**
     * Writes one udfvalue element holding a title and a value child element.
     */
    private fun appendUdfValue(exporter: XMLStringBuilder, title: String?, value: String?) {
        exporter.appendOpenTag("udfvalue")
        exporter.appendWithTagName(title, "title")
        exporter.appendWithTagName(value, "value")
        exporter.appendCloseTag("udfvalue")
    }

    /**
     * A displayType that CurrencyManager recognizes as a currency code wins: the symbol, a space
     * and the value, such as "€ 12". Otherwise the control type picks a unit suffix, for example
     * PERCENTAGE with 15 gives "15%". TIME formats only Int values through
     * prefs.timeDisplayFormat, and any other control type uses plain toString.
     */
    private fun formatNumericValue(
        value: Any,
        udf: UdfDefinitionBase,
        currencyManager: CurrencyManager,
        prefs: Prefs
    ): String {
        val currency = currencyManager.getCurrencyForCodeNullable(udf.displayType)
        if (currency != null) {
            return currency.symbol + " " + value
        }

        return when (udf.controlType) {
            UdfControlType.TIME -> {
                if (value is Int) {
                    prefs.timeDisplayFormat.getDisplayString(value)
                } else {
                    value.toString()
                }
            }
            UdfControlType.PERCENTAGE -> {
                value.toString() + "%"
            }
            UdfControlType.WEIGHT_G -> {
                value.toString() + " g"
            }
            UdfControlType.WEIGHT_OZ -> {
                "$value oz"
            }
            UdfControlType.WEIGHT_KG -> {
                "$value kg"
            }
            UdfControlType.WEIGHT_LB -> {
                "$value lb"
            }
            UdfControlType.SIZE_CM -> {
                "$value cm"
            }
            UdfControlType.SIZE_MM -> {
                "$value mm"
            }
            UdfControlType.SIZE_IN -> {
                "$value inch"
            }
            else -> value.toString()
        }
    }

    /**
     * Writes a udfvalues element whose title is prefs.udfCustomName, or "Custom Fields" when that
     * is null or empty. Booleans are always written as Yes or No. Numbers are written only when
     * greater than 0, decimals only when non-zero, single and date values only when present, and
     * text whenever it is non-null, including "". A definition with a null storage type throws.
     */
    suspend fun exportUdfToDetailXml(exporter: XMLStringBuilder, prefs: Prefs, currencyManager: CurrencyManager) {
        val udfs = mDatabase.helper.getUdfDefinitions()

        if (udfs.isEmpty()) {
            return
        }

        val udfValuesTitle = prefs.udfCustomName
        exporter.appendOpenTagWithAttr(
                "udfvalues",
                "title",
                if (udfValuesTitle != null && !udfValuesTitle.isEmpty()) udfValuesTitle else "Custom Fields"
        )
        for (udf in udfs) {
            val title = udf.title

            when (udf.storageType) {
                null -> throw IllegalStateException("Storagetype is null")
                UdfStorageType.BOOLEAN -> {
                    val isTrue = getUdfBoolean(udf)
                    appendUdfValue(exporter, title, if (isTrue) "Yes" else "No")
                }
                UdfStorageType.NUMBER -> {
                    val number = getUdfInt(udf)
                    if (number > 0) {
                        val numberText = formatNumericValue(number, udf, currencyManager, prefs)
                        appendUdfValue(exporter, title, numberText)
                    }
                }
                UdfStorageType.SINGLEVALUE -> {
                    val single = getUdfLookupSingle(udf)
                    if (single != null) {
                        appendUdfValue(exporter, title, single.displayName)
                    }
                }
                UdfStorageType.MULTIVALUE -> {
                    val list = getUdfLookupMulti(udf)
                    if (!list.isEmpty()) {
                        // A displayType of "newline" joins the display names with line breaks;
                        // anything else uses ", ".
                        val separator = if (udf.displayType == "newline") "\n" else ", "

                        val multiValue = list.joinToString(separator) { it.displayName }

                        appendUdfValue(exporter, title, multiValue)
                    }
                }
                UdfStorageType.DATE -> {
                    val simpleDate = getUdfDate(udf)
                    if (simpleDate != null) {
                        val date = CLZStringUtils.localizedDate(
                                simpleDate.year,
                                simpleDate.month,
                                simpleDate.day,
                                true
                        )

                        appendUdfValue(exporter, title, date)
                    }
                }
                UdfStorageType.TEXT, UdfStorageType.TEXTAREA -> {
                    val text = getUdfString(udf)
                    if (text != null) {
                        appendUdfValue(exporter, title, text)
                    }
                }
                UdfStorageType.DECIMAL -> {
                    val decimal = getUdfDecimal(udf)
                    if (BigDecimal.ZERO.compareTo(decimal) != 0) {
                        val decimalText = formatNumericValue(decimal, udf, currencyManager, prefs)
                        appendUdfValue(exporter, title, decimalText)
                    }
                }
            }
        }
        exporter.appendCloseTag("udfvalues")
    }

    /**
     * Works on a mutable copy of the definitions. Each udf element found in the XML removes its
     * definition from the copy, so the leftovers are exactly the fields absent from the XML, and
     * those are reset to empty values afterwards. An unknown uuid, or a uuid repeated in the XML,
     * throws IllegalStateException partway through, with earlier values already stored.
     */
    open suspend fun updateWithConnectSyncXml(navigator: BookMark, helper: FilePathHelper, prefs: Prefs) {
        val udfs = mDatabase.helper.getUdfDefinitions().toMutableList()

        // Restores the bookmark's position before taking its navigator, so the path lookup starts
        // from the item element.
        navigator.setCursorPosition()
        val nav = VTDHelp.getNavigatorAtBookMark(navigator)
        val mark = BookMark(nav)
        if (VTDHelpKt.navigateToPath(nav, "udfs/udf")) {
            val mark2 = BookMark(nav)
            do {
                // Each udf's handling moves the cursor into child elements. Restoring mark3 before
                // toNextSibling keeps the iteration on the udf siblings.
                val mark3 = BookMark(nav)
                val uuid = VTDHelp.getStringForAttribute(nav, "uuid")
                val udfBase = udfs.firstOrNull({it.uuid == uuid})

                if (udfBase == null) {
                    throw IllegalStateException("could not find udf definition")
                }

                udfs.remove(udfBase)

                when (udfBase.storageType) {
                    null -> throw IllegalStateException("Storagetype is null")
                    // Any non-zero value reads as true, matching the 1 that exportUdfToSyncXml
                    // writes.
                    UdfStorageType.BOOLEAN -> setUdfBoolean(udfBase, VTDHelp.intForTag(nav, "value") != 0)
                    UdfStorageType.NUMBER -> setUdfInt(udfBase, VTDHelp.intForTag(nav, "value"))
                    UdfStorageType.SINGLEVALUE -> {
                        // The cursor stays on the value element after reading its text and sort
                        // attribute; mark3 brings it back at the end of the iteration.
                        VTDHelp.toFC(nav, "value")
                        val displayName = VTDHelp.text(nav)
                        val sortName = VTDHelp.getStringForAttribute(nav, "sort")
                        // An empty or missing display name stores null rather than an item with an
                        // empty name.
                        if (displayName != null && !displayName.isEmpty()) {
                            setUdfLookupSingle(udfBase, SimpleLookupItem(displayName, sortName))
                        } else {
                            setUdfLookupSingle(udfBase, null)
                        }
                    }
                    UdfStorageType.MULTIVALUE -> {
                        val items = ArrayList<SimpleLookupItem>()

                        // Three nested bookmarks keep the value-sibling loop and the enclosing udf
                        // loop from disturbing each other's cursor positions.
                        val bookMark2 = BookMark(nav)
                        if (VTDHelpKt.navigateToPath(nav, "values/value")) {
                            val bookMark3 = BookMark(nav)
                            do {
                                val bookMark4 = BookMark(nav)
                                // A value element without text aborts the whole update with
                                // IllegalStateException.
                                val displayName = VTDHelp.text(nav)
                                        ?: throw IllegalStateException("displayName is null")
                                val sortName = VTDHelp.getStringForAttribute(nav, "sort")
                                items.add(SimpleLookupItem(displayName, sortName))

                                bookMark4.setCursorPosition()
                            } while (VTDHelp.toNextSibling(nav))

                            bookMark3.setCursorPosition()
                        }
                        bookMark2.setCursorPosition()

                        setUdfLookupMulti(udfBase, items)
                    }
                    UdfStorageType.DATE -> {
                        val text = VTDHelp.textForTag(nav, "value")
                        var date: SimpleDate? = null

                        if (text != null) {
                            // The text needs exactly three dash-separated integer parts; for
                            // example, "abc-1-2" or "1-2" store a null date.
                            val components = text.split("-")

                            if (components.size == 3) {
                                val year = components[0].toIntOrNull()
                                val month = components[1].toIntOrNull()
                                val day = components[2].toIntOrNull()

                                if (year != null && month != null && day != null) {
                                    date = SimpleDate(year, month, day)
                                }
                            }
                        }

                        setUdfDate(udfBase, date)
                    }
                    UdfStorageType.TEXT, UdfStorageType.TEXTAREA -> {
                        setUdfString(udfBase, VTDHelp.textForTag(nav, "value"))
                    }
                    UdfStorageType.DECIMAL -> {
                        val text = VTDHelp.textForTag(nav, "value")
                        var value: BigDecimal
                        // A missing or unparsable value is stored as zero.
                        if (text == null) {
                            value = BigDecimal.ZERO
                        } else {
                            value = text.toBigDecimalOrNull() ?: BigDecimal.ZERO
                        }
                        setUdfDecimal(udfBase, value)
                    }
                }

                mark3.setCursorPosition()
            } while (VTDHelp.toNextSibling(nav))

            mark2.setCursorPosition()
        }
        mark.setCursorPosition()

        // udfs missing from the xml get their empty value
        for (udfBase in udfs) {
            when (udfBase.storageType) {
                null -> throw IllegalStateException("Storagetype is null")
                UdfStorageType.BOOLEAN -> setUdfBoolean(udfBase, false)
                UdfStorageType.NUMBER -> setUdfInt(udfBase, 0)
                UdfStorageType.SINGLEVALUE -> setUdfLookupSingle(udfBase, null)
                UdfStorageType.MULTIVALUE -> setUdfLookupMulti(udfBase, emptyList())
                UdfStorageType.DATE -> setUdfDate(udfBase, null)
                UdfStorageType.TEXT, UdfStorageType.TEXTAREA -> setUdfString(udfBase, null)
                UdfStorageType.DECIMAL -> setUdfDecimal(udfBase, BigDecimal.ZERO)
            }
        }
    }

    /**
     * Wraps the typed value by storage type; a null storage type throws.
     */
    suspend fun getUdf(definition: UdfDefinitionBase): UdfValue<*> {
        var value: Any? = null
        when (definition.storageType) {
            null -> throw Exception("getudf failed")
            UdfStorageType.BOOLEAN -> value = getUdfBoolean(definition)
            UdfStorageType.NUMBER -> value = getUdfInt(definition)
            UdfStorageType.SINGLEVALUE -> value = getUdfLookupSingle(definition)
            UdfStorageType.MULTIVALUE -> value = getUdfLookupMulti(definition)
            UdfStorageType.DATE -> value = getUdfDate(definition)
            UdfStorageType.TEXT, UdfStorageType.TEXTAREA -> value = getUdfString(definition)
            UdfStorageType.DECIMAL -> value = getUdfDecimal(definition)
        }

        return UdfValue(value)
    }

    /**
     * Casts value.value to the type that the storage type implies, so a mismatched value throws
     * ClassCastException. The MULTIVALUE cast is unchecked for element types. The debug log runs
     * only when CLZApplication.DEBUG is set.
     */
    suspend fun setUdf(udf: UdfDefinitionBase, value: UdfValue<*>) {
        if (CLZApplication.DEBUG) {
            Log.d("UDF", "setting udf: " + udf.name)
        }
        when (udf.storageType) {
            null -> throw Exception("setudf failed")
            UdfStorageType.BOOLEAN -> setUdfBoolean(udf, value.value as Boolean)
            UdfStorageType.NUMBER -> setUdfInt(udf, value.value as Int)
            UdfStorageType.SINGLEVALUE -> setUdfLookupSingle(udf, value.value as SimpleLookupItem?)
            UdfStorageType.MULTIVALUE -> setUdfLookupMulti(udf, value.value as List<SimpleLookupItem>)
            UdfStorageType.DATE -> setUdfDate(udf, value.value as SimpleDate?)
            UdfStorageType.TEXT, UdfStorageType.TEXTAREA -> setUdfString(udf, value.value as String?)
            UdfStorageType.DECIMAL -> setUdfDecimal(udf, value.value as BigDecimal)
        }
    }

    suspend fun getUdfInt(udf: UdfDefinitionBase): Int {
        // getUdfNumber is narrowed with toInt; number, decimal and boolean fields all share this
        // numeric storage.
        return mDatabase.helper.getUdfNumber(udf, id).toInt()
    }

    suspend fun getUdfDecimal(udf: UdfDefinitionBase): BigDecimal {
        // Decimals are stored in the same numeric slot as integers: setUdfDecimal converts with
        // toIntWithNumDecimals using 2 decimals and this method reverses that with
        // toBigDecimalWithNumDecimals, so both sides must keep the same decimal count.
        return toBigDecimalWithNumDecimals(mDatabase.helper.getUdfNumber(udf, id).toInt(), 2)
    }

    suspend fun setUdfInt(udf: UdfDefinitionBase, value: Int) {

        mDatabase.helper.setUdfNumber(udf, value, id)
    }

    suspend fun setUdfDecimal(udf: UdfDefinitionBase, value: BigDecimal) {

        val number = toIntWithNumDecimals(value, 2)

        mDatabase.helper.setUdfNumber(udf, number, id)

    }

    suspend fun getUdfBoolean(udf: UdfDefinitionBase): Boolean {
        // Only a stored 1 reads as true; setUdfBoolean writes 1 or 0.
        return mDatabase.helper.getUdfNumber(udf, id).toInt() == 1
    }

    suspend fun setUdfBoolean(udf: UdfDefinitionBase, value: Boolean) {
        val number = if (value) 1 else 0

        mDatabase.helper.setUdfNumber(udf, number, id)
    }

    suspend fun getUdfString(udf: UdfDefinitionBase): String? {
        return mDatabase.helper.getUdfText(udf, id)
    }

    suspend fun setUdfString(udf: UdfDefinitionBase, value: String?) {

        mDatabase.helper.setUdfText(udf, value, id)
    }

    suspend fun getUdfDate(udf: UdfDefinitionBase): SimpleDate? {
        return mDatabase.helper.getUdfDate(udf, id)
    }


    suspend fun setUdfDate(udf: UdfDefinitionBase, value: SimpleDate?) {

        mDatabase.helper.setUdfDate(udf, value, id)
    }

    suspend fun getUdfLookupSingle(udf: UdfDefinitionBase): SimpleLookupItem? {
        return mDatabase.helper.getUdfLookupItemSingle(udf, id)
    }

    suspend fun setUdfLookupSingle(udf: UdfDefinitionBase, value: SimpleLookupItem?) {

        mDatabase.helper.setUdfLookupItemSingle(udf, value, id)
    }

    suspend fun getUdfLookupMulti(udf: UdfDefinitionBase): List<SimpleLookupItem> {
        return mDatabase.helper.getUdfLookupMulti(udf, id)
    }

    suspend fun setUdfLookupMulti(udf: UdfDefinitionBase, value: List<SimpleLookupItem>) {
        mDatabase.helper.setUdfLookupMulti(udf, value, id)
    }

    /**
     * Before each element lookup the bookmark is restored, because toElement with FC moves the
     * cursor onto a child, and the next lookup must start from the item element again. A field is
     * assigned only when its element exists and has a text token; -1 means none. id, index and
     * collectionstatus are parsed as integers and throw NumberFormatException on non-numeric text.
     * The final restore leaves the cursor where overriding subclasses expect it.
     */
    open fun loadFromXML(navigator: BookMark) {
        val nav = VTDHelp.getNavigatorAtBookMark(navigator)
        val unescapeXML = StringEscapeUtils.UNESCAPE_XML


        navigator.setCursorPosition()
        if (nav.toElement(VTDNav.FC, "id")) {
            val idToken = nav.text
            if (idToken != -1) {
                val stringID = nav.toString(idToken)
                id = Integer.parseInt(stringID)
            }
        }

        navigator.setCursorPosition()
        if (nav.toElement(VTDNav.FC, "sorttitle")) {
            val sortTitleToken = nav.text
            if (sortTitleToken != -1) {
                val sortTitle = nav.toString(sortTitleToken)
                // The text is unescaped with commons-lang3 UNESCAPE_XML before it is stored.
                this.rawSortTitle = unescapeXML.translate(sortTitle)
            }
        }

        navigator.setCursorPosition()
        if (nav.toElement(VTDNav.FC, "index")) {
            val indexToken = nav.text
            if (indexToken != -1) {
                val indexStr = nav.toString(indexToken)
                index = Integer.parseInt(indexStr)
            }
        }

        navigator.setCursorPosition()
        if (nav.toElement(VTDNav.FC, "notes")) {
            val notesToken = nav.text
            if (notesToken != -1) {
                val unparsedNotes = nav.toString(notesToken)
                // Replaces CRLF with LF first and then any lone CR, so "a\r\nb\rc" becomes
                // "a\nb\nc" without doubling line breaks. The note is written only when
                // getPlotNote returns non-null.
                val newlineRegx = "\\r\\n"
                val newlinePattern = Pattern.compile(newlineRegx)
                val newlineMatcher = newlinePattern.matcher(unparsedNotes)
                val newlineParsedNotes = newlineMatcher.replaceAll("\n")

                val carriageRegx = "\\r"
                val newlinePattern2 = Pattern.compile(carriageRegx)
                val newlineMatcher2 = newlinePattern2.matcher(newlineParsedNotes)
                getPlotNote()?.note = newlineMatcher2.replaceAll("\n")

            }
        }

        navigator.setCursorPosition()
        if (nav.toElement(VTDNav.FC, "hash")) {
            val hashToken = nav.text
            if (hashToken != -1) {
                connectHash = nav.toString(hashToken)
            }
        }

        navigator.setCursorPosition()
        if (nav.toElement(VTDNav.FC, "clzid")) {
            val clzIDToken = nav.text
            if (clzIDToken != -1) {
                clzID = nav.toString(clzIDToken)
            }
        }

        navigator.setCursorPosition()
        if (nav.toElement(VTDNav.FC, "collectionstatus")) {
            val collectionStatusToken = nav.text
            if (collectionStatusToken != -1) {
                val statusString = nav.toString(collectionStatusToken)
                val status = statusString.toInt()
                // The numeric code is mapped through CollectionStatus.statusForCode.
                mCollectionStatus = CollectionStatus.statusForCode(status)
            }
        }

        navigator.setCursorPosition()
        if (nav.toElement(VTDNav.FC, "currentvalue")) {
            val currentValueToken = nav.text
            if (currentValueToken != -1) {
                var currentValue = nav.toString(currentValueToken)
                currentValue = CLZStringUtils.removeCurrency(currentValue)
                this.currentValue = currentValue
            }
        }

        navigator.setCursorPosition()
    }

    /**
     * The base reports no image changes by returning all-false flags; subclasses that handle
     * covers from core XML override it.
     */
    open fun updateCoversWithCoreXml(
        navigator: BookMark,
        updateImageSettings: UpdateImageSettings,
        prefs: Prefs,
        helper: FilePathHelper
    ): ImageUpdateResult {

        return ImageUpdateResult(false, false, false, false, false)
    }

    /**
     * The cloud sync getters expose the large front cover, the back cover and the custom-cover
     * flags stored in this row.
     */
    override fun getCloudV2CoverPath(): String? {
        return frontCoverLargePath
    }

    override fun getCloudV2BackCoverPath(): String? {
        return backCoverPath
    }

    override fun getCloudV2HasCustomCover(): Boolean {
        return hasCustomCover()
    }

    override fun getCloudV2HasCustomBackCover(): Boolean {
        return hasCustomBackCover()
    }

    abstract override fun getCloudV2HasCustomBoxSetCover(): Boolean

    abstract override fun getCloudV2HasCustomBoxSetBackCover(): Boolean

    override fun getDisplayString(): String? {
        return syncLogTitle
    }

    override suspend fun getCloudV2XML(helper: FilePathHelper): String? {
        return generateConnectXML(helper)
    }

    /**
     * connectHash serves as the sync GUID and is null until assigned, for example by loadFromXML.
     */
    override fun getGUID(): String? {
        return connectHash
    }

    companion object {
        private val LOG = Collectible::class.java.name

        /**
         * Resize bounds passed to SaveImage.setImage for both front and back covers.
         */
        const val FRONT_COVER_LARGE_MAX_WIDTH = 600
        const val FRONT_COVER_LARGE_MAX_HEIGHT = 1000

        const val COLUMN_NAME_CLZID = "clzID"

        const val COLUMN_NAME_SORT_TITLE = "sortTitle"
        const val COLUMN_NAME_TITLE = "title"

        const val COLUMN_NAME_INDEX = "index"
        const val COLUMN_NAME_USN = "usn"
        const val COLUMN_NAME_DIRTY = "dirty"
        const val COLUMN_NAME_CONNECT_HASH = "connectHash"
        const val COLUMN_NAME_COLLECTION_STATUS = "collectionStatus"

        const val COLUMN_NAME_ID = "id"
        const val COLUMN_NAME_SUBCOLLECTION = "subcollection_id"
        const val COLUMN_NAME_SEARCHFIELDS = "searchfields_id"

        const val COLUMN_NAME_QUANTITY = "quantity"

        const val COLUMN_NAME_PURCHASE_DATE_YEAR = "purchaseDateYear"
        const val COLUMN_NAME_PURCHASE_DATE_MONTH = "purchaseDateMonth"
        const val COLUMN_NAME_PURCHASE_DATE_DAY = "purchaseDateDay"
        const val COLUMN_NAME_ADDED_DATE_YEAR = "addedDateYear"
        const val COLUMN_NAME_ADDED_DATE_MONTH = "addedDateMonth"
        const val COLUMN_NAME_ADDED_DATE_DAY = "addedDateDay"
        const val COLUMN_NAME_LAST_MODIFIED_DATE_YEAR = "lastModifiedDateYear"
        const val COLUMN_NAME_LAST_MODIFIED_DATE_MONTH = "lastModifiedDateMonth"
        const val COLUMN_NAME_LAST_MODIFIED_DATE_DAY = "lastModifiedDateDay"

        const val COLUMN_NAME_BACK_COVER_PATH = "backCoverPath"
        const val COLUMN_NAME_BACKDROP_PATH = "backdropPath"
        const val COLUMN_NAME_HAS_CUSTOM_COVER = "hasCustomCover"
        const val COLUMN_NAME_HAS_CUSTOM_BACK_COVER = "hasCustomBackCover"
        const val COLUMN_NAME_FRONT_COVER_SMALL_PATH = "frontCoverSmallPath"
        const val COLUMN_NAME_FRONT_COVER_LARGE_PATH = "frontCoverLargePath"

        const val COLUMN_NAME_CURRENT_VALUE = "currentValue"

        const val COLUMN_NAME_PURCHASE_PRICE = "purchasePrice"

        /**
         * Null-safe access to a lookup item's display name, exposed as a static method for Java
         * callers.
         */
        @JvmStatic
        fun safeGetDisplayName(lookUpItem: LookUpItem?): String? {
            return lookUpItem?.displayName
        }
    }

}
