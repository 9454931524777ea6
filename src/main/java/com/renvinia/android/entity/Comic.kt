/*
 * Persists one comic issue through ORMLite and moves its data between the database and several XML
 * formats. Scalar fields map to columns, and lookups such as series and publisher are foreign
 * rows. Prices are stored as integer cents behind *Decimal properties. Creators, characters,
 * genres, tags, signees and key categories live in link tables, which getters load lazily into
 * private caches. Data comes in through quick-fill prefill, copyFrom, desktop import
 * (loadFromXML), Connect sync XML and core XML updates, and goes out as core-submit XML, Connect
 * XML and template XML. List setters delete the existing link rows, write the new ones at once and
 * reset their cache; a bulk import instead queues link rows, so prepareDelayedInsertsBuffers must
 * run before loadFromXML and performDelayedInserts after it. Every SQLException caught here is
 * printed and then ignored, so a failed write leaves only the in-memory change.
 */
package com.renvinia.android.entity

import android.text.TextUtils
import com.renvinia.android.CreatorRole
import com.renvinia.android.EditCharacter
import com.renvinia.android.add.PrefillData
import com.renvinia.android.entity.manytomany.ComicCharacter
import com.renvinia.android.entity.manytomany.ComicGenre
import com.renvinia.android.entity.manytomany.ComicTag
import com.renvinia.android.enums.Key
import com.renvinia.android.enums.PageQuality
import com.renvinia.android.enums.SlabLabel
import com.renvinia.android.util.Prefs
import com.j256.ormlite.dao.ForeignCollection
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.field.ForeignCollectionField
import com.j256.ormlite.table.DatabaseTable
import java.sql.SQLException
import com.renvinia.CLZUtils
import com.renvinia.android.add.PrefillDataComics
import com.renvinia.android.entity.manytomany.ComicSignedBy
import com.renvinia.android.util.FilePathHelper
import java.math.BigDecimal
import java.math.RoundingMode
import com.renvinia.CLZStringUtils
import com.renvinia.XMLStringBuilder
import com.renvinia.android.XMLExport
import com.renvinia.android.database.ComicDatabase
import com.renvinia.android.enums.CollectionStatus
import com.renvinia.android.database.DatabaseHelper
import com.renvinia.android.db.CustomLabel
import com.renvinia.android.entity.manytomany.ComicKeyCategory
import com.renvinia.android.enums.Grade
import com.renvinia.android.util.PriceStringUtils
import org.apache.commons.lang3.StringUtils
import java.text.NumberFormat
import java.util.ArrayList
import java.util.regex.Pattern
import com.renvinia.android.enums.Role
import com.renvinia.android.util.VTDHelp
import com.ximpleware.BookMark
import com.ximpleware.VTDNav
import java.io.File
import com.renvinia.android.ComicPrefs
import com.renvinia.android.enums.AllowReplaceAndClearKeyInfoPreference
import com.renvinia.android.enums.DownloadKeyInfoPreference
import com.renvinia.android.enums.SetCoverMethod
import com.renvinia.android.sync.RegularCoverDownloadDelegate
import com.renvinia.android.util.CoverDownloader
import com.renvinia.android.util.FilePathHelperComics
import java.io.IOException
import java.util.Date
import java.util.HashSet
import com.renvinia.android.database.SimpleLookupItem
import com.renvinia.android.iap.License
import com.renvinia.android.util.CovrPriceUrlBuilder
import com.renvinia.android.util.CurrencyManager
import android.content.Context
import com.renvinia.android.ImageUpdateResult
import com.renvinia.android.search.CoreSearchParameters
import com.renvinia.android.search.CoreUpdateSettings
import com.renvinia.android.sync.SeriesCoverDownloadDelegate
import com.renvinia.android.sync.SyncItem
import com.renvinia.android.XMLImport
import com.ximpleware.NavException
import com.google.inject.Inject
import com.google.inject.Injector
import com.renvinia.android.add.MissingBarcodeDataComic
import com.renvinia.android.database.CoreUpdateSetting
import com.renvinia.android.entity.Collectible.UpdateFromCoreType
import com.renvinia.android.entity.Collectible.UpdateFromCoreType.ADD_FROM_SYNC
import com.renvinia.android.search.CoreUpdateSettingsComics

/**
 * Each annotated field maps to a column named by the companion constants. Foreign lookups marked
 * foreignAutoRefresh are loaded whole whenever a comic row is read. Creators, characters, genres,
 * tags, signees and key categories come from link tables and are queried only when their getters
 * are first used.
 */
@DatabaseTable(tableName = Comic.TABLE_NAME)
class Comic : Collectible() {

    @Inject
    private lateinit var mInjector: Injector

    /**
     * Core-submit XML, desktop import and relinking use the isbn tag for this value, while Connect
     * sync XML reads and writes it as barcode.
     */
    @DatabaseField(columnName = Comic.COLUMN_NAME_BARCODE)
    var barcode: String? = null

    /**
     * Free-text cover price as imported; formattedCoverPrice reformats it. This is a separate
     * column from mCoverPriceCents, which backs coverPriceDecimal and is the value the exports and
     * the purchase-price arithmetic use.
     */
    @DatabaseField(columnName = Comic.COLUMN_NAME_COVERPRICE)
    var coverPrice: String? = null

    /**
     * Unix timestamp set by setDateAdded; the Connect export writes it with appendUnixEpoch and
     * sync import reads it back with parseUnixEpoch.
     */
    @DatabaseField(columnName = Comic.COLUMN_NAME_DATE_ADDED)
    var dateAdded: Long = 0

    /**
     * This field and the other *FromCovrPrice fields (value, slabbed, stale, id) travel together
     * in the covrprice block of Connect XML. The template shows them when the license allows, and
     * relinkComicToSearchResult resets all of them.
     */
    @DatabaseField(columnName = Comic.COLUMN_NAME_GRADE_FROM_COVRPRICE)
    var gradeFromCovrPrice: String? = null

    @DatabaseField(columnName = Comic.COLUMN_NAME_GRADER_NOTES)
    var graderNotes: String? = null

    /**
     * When true, the character list is user-edited: relinking and core updates skip replacing
     * characters, and both the core-submit and Connect exports write the full character list. Sync
     * import can switch it off and then restore the characters from the embedded core data.
     */
    @DatabaseField(columnName = Comic.COLUMN_NAME_HAS_CUSTOM_CHARACTERS)
    var hasCustomCharacters: Boolean = false

    /**
     * Same role as hasCustomCharacters, for creator credits.
     */
    @DatabaseField(columnName = Comic.COLUMN_NAME_HAS_CUSTOM_CREATORS)
    var hasCustomCreators: Boolean = false

    @DatabaseField(columnName = Comic.COLUMN_NAME_ID_FROM_COVRPRICE)
    var idFromCovrPrice: String? = null

    @DatabaseField(columnName = Comic.COLUMN_NAME_IS_SLABBED)
    var isSlabbed: Boolean = false

    /**
     * Holds the opposite of the raw flag: the Connect export writes raw as !isSlabbedFromCovrPrice
     * and sync import stores !raw, so a round trip keeps the value.
     */
    @DatabaseField(columnName = Comic.COLUMN_NAME_SLABBED_FROM_COVRPRICE)
    var isSlabbedFromCovrPrice: Boolean = false

    @DatabaseField(columnName = Comic.COLUMN_NAME_STALE_FROM_COVRPRICE)
    var isStaleFromCovrPrice: Boolean = false

    @DatabaseField(columnName = Comic.COLUMN_NAME_IS_VALUE_LOCKED)
    var isValueLocked: Boolean = false

    /**
     * Suffix after the issue number. fullIssueNumber appends it directly, so 12 with extension A
     * reads #12A. setVariant writes this same field, and it is exported as issueext.
     */
    @DatabaseField(columnName = Comic.COLUMN_NAME_ISSUEEXTENSION)
    var issueExtension: String? = null

    @DatabaseField(columnName = Comic.COLUMN_NAME_ISSUENUMBER)
    var issueNumber: String? = null

    /**
     * Null and Key.NO are exported the same way, because both core-submit and Connect XML write
     * Key.NO for null. setDefaultValues starts new comics at Key.NO. The fill branches of
     * setKeyComicWithPreferences treat only Key.NO, not null, as an unset key.
     */
    @DatabaseField(columnName = Comic.COLUMN_NAME_KEY_ENUM)
    var key: Key? = null

    @DatabaseField(columnName = Comic.COLUMN_NAME_KEY_REASON)
    var keyReason: String? = null

    /**
     * Each date here and below is kept as three separate ints. The prefill path copies a part only
     * when it is positive, and relinking copies a date only when its year is positive, so a zero
     * part stands for unset.
     */
    @DatabaseField(columnName = Comic.COLUMN_NAME_LAST_BAGGED_DATE_DAY)
    var lastBaggedDateDay: Int = 0

    @DatabaseField(columnName = Comic.COLUMN_NAME_LAST_BAGGED_DATE_MONTH)
    var lastBaggedDateMonth: Int = 0

    @DatabaseField(columnName = Comic.COLUMN_NAME_LAST_BAGGED_DATE_YEAR)
    var lastBaggedDateYear: Int = 0

    /**
     * Has no column annotation; prepareForDelete deletes the Link rows whose ids it holds and
     * skips that step while it is null.
     */
    var links: ForeignCollection<Link>? = null

    /**
     * Foreign lookup: the column stores the Age row id, and foreignAutoRefresh loads the rest of
     * the row when the comic is queried. Desktop import assigns an Age that carries only an id.
     */
    @DatabaseField(columnName = Comic.COLUMN_NAME_AGE, foreign = true, foreignAutoRefresh = true)
    var mAge: Age? = null

    /**
     * Cache for the characters getter; null means the next read queries the database.
     * clearCharacters and updateSearchFields reset it, and setCharacters leaves it null after
     * rewriting the rows.
     */
    private var mCharacters: MutableList<EditCharacter>? = null

    /**
     * Eager collection of this comic's CloudLink rows. cloudLinks copies it into a plain list and
     * setCloudLinks swaps its rows. Several readers use !! on it, so it must be set before they
     * run.
     */
    @ForeignCollectionField(eager = true)
    var mCloudLinks: ForeignCollection<CloudLink>? = null

    @DatabaseField(columnName = Comic.COLUMN_NAME_COLOR, foreign = true, foreignAutoRefresh = true)
    var mColor: Color? = null

    @DatabaseField(columnName = Comic.COLUMN_NAME_CONDITION, foreign = true, foreignAutoRefresh = true)
    var mCondition: Condition? = null

    @DatabaseField(columnName = Comic.COLUMN_NAME_COUNTRY, foreign = true, foreignAutoRefresh = true)
    var mCountry: Country? = null

    /**
     * Prices here and in the other *Cents fields are integer cents, and the matching *Decimal
     * property converts through PriceStringUtils on each access. copyFrom copies the raw cents and
     * skips that conversion.
     */
    @DatabaseField(columnName = Comic.COLUMN_NAME_COVER_PRICE_CENTS)
    private var mCoverPriceCents: Int = 0

    /**
     * Cache for the creators getter, reset by clearCreators and updateSearchFields.
     */
    private var mCredits: List<CreatorRole>? = null

    @DatabaseField(columnName = Comic.COLUMN_NAME_CROSSOVER, foreign = true, foreignAutoRefresh = true)
    var mCrossover: Crossover? = null

    @DatabaseField(columnName = Comic.COLUMN_NAME_CURRENT_VALUE_CENTS)
    private var mCurrentValueCents: Int = 0

    /**
     * Only the label identifier is kept. customLabel and the template export resolve it with
     * CustomLabel.getCustomLabelForLabelIdentifier on each read, and Connect XML carries it as the
     * labelidentifier attribute.
     */
    @DatabaseField(columnName = Comic.COLUMN_NAME_CUSTOM_LABEL_ID)
    private var mCustomLabelId: String? = null

    /**
     * Unix timestamp written by setDateModified and exported as modifieddate.
     */
    @DatabaseField(columnName = Comic.COLUMN_NAME_DATE_MODIFIED)
    private var mDateModified: Long = 0

    @DatabaseField(columnName = Comic.COLUMN_NAME_EDITION, foreign = true, foreignAutoRefresh = true)
    var mEdition: Edition? = null

    @DatabaseField(columnName = Comic.COLUMN_NAME_FORMAT, foreign = true, foreignAutoRefresh = true)
    var mFormat: Format? = null

    /**
     * Lazy cache for genres; mKeyCategories, mSignedBy and mTags work the same way. Each matching
     * setter deletes the link rows and sets its cache to null, so the next read goes back to the
     * link table.
     */
    private var mGenres: List<Genre>? = null

    /**
     * Grade identifier, 0 when no grade is set. The grade setter writes it together with
     * mGradeSort, which is -1 when no grade is set.
     */
    @DatabaseField(columnName = Comic.COLUMN_NAME_GRADE)
    private var mGradeId: Int = 0

    @DatabaseField(columnName = Comic.COLUMN_NAME_GRADE_SORT)
    private var mGradeSort: Int = 0

    @DatabaseField(columnName = Comic.COLUMN_NAME_GRADING_COMPANY, foreign = true, foreignAutoRefresh = true)
    private var mGradingCompany: GradingCompany? = null

    /**
     * True when the front cover file is preview art rather than a real cover.
     * updateCoversWithCoreXml replaces such a cover as soon as core offers a real front cover, and
     * relinking sets the flag from which URL it used.
     */
    @DatabaseField(columnName = Comic.COLUMN_NAME_HAS_PREVIEW_COVER)
    private var mHasPreviewCover: Boolean = false

    @DatabaseField(columnName = Comic.COLUMN_NAME_IMPRINT, foreign = true, foreignAutoRefresh = true)
    var mImprint: Imprint? = null

    @DatabaseField(columnName = Comic.COLUMN_NAME_IS_KEY_COMIC)
    private var mIsKeyComic: Boolean = false

    private var mIsTvSeries: Boolean = false

    private var mKeyCategories: List<KeyCategory>? = null

    @DatabaseField(columnName = Comic.COLUMN_NAME_LANGUAGE, foreign = true, foreignAutoRefresh = true)
    var mLanguage: Language? = null

    /**
     * Eager loans ordered by the rank column. getMostRecentOpenLoan and the Connect export refresh
     * it from the database before walking it, and sync import deletes and recreates its rows.
     */
    @ForeignCollectionField(eager = true, orderColumnName = "rank")
    var mLoanV2s: ForeignCollection<LoanV2>? = null

    @DatabaseField(columnName = Comic.COLUMN_NAME_LOCATION, foreign = true, foreignAutoRefresh = true)
    var mLocation: Location? = null

    @DatabaseField(columnName = Comic.COLUMN_NAME_OWNER, foreign = true, foreignAutoRefresh = true)
    var mOwner: Owner? = null

    /**
     * Plot and notes share this one PlotNote row. foreignAutoCreate lets ORMLite insert it when
     * the comic is created, and getPlotNote makes one on demand when it is null.
     */
    @DatabaseField(columnName = Comic.COLUMN_NAME_PLOTNOTE, foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    var mPlotNote: PlotNote? = null

    @DatabaseField(columnName = Comic.COLUMN_NAME_PUBLISHER, foreign = true, foreignAutoRefresh = true)
    var mPublisher: Publisher? = null

    @DatabaseField(columnName = Comic.COLUMN_NAME_PURCHASE_PRICE_CENTS)
    private var mPurchasePriceCents: Int = 0

    /**
     * Delayed-insert buffers, null outside a bulk import. prepareDelayedInsertsBuffers creates all
     * five, loadFromXML and getPlotNote append rows to them instead of inserting, and
     * performDelayedInserts writes them once the comic itself is stored.
     */
    private var mScheduledComicCharacterInsert: MutableList<ComicCharacter>? = null
    private var mScheduledComicGenreInsert: MutableList<ComicGenre>? = null
    private var mScheduledComicTagInsert: MutableList<ComicTag>? = null
    private var mScheduledCreditInsert: MutableList<Credit>? = null
    private var mScheduledPlotNoteInsert: MutableList<PlotNote>? = null

    @DatabaseField(columnName = Comic.COLUMN_NAME_SERIES, foreign = true, foreignAutoRefresh = true)
    var mSeries: Series? = null

    @DatabaseField(columnName = Comic.COLUMN_NAME_SERIESGROUP, foreign = true, foreignAutoRefresh = true)
    var mSeriesGroup: SeriesGroup? = null

    private var mSignedBy: List<SignedBy>? = null

    @DatabaseField(columnName = Comic.COLUMN_NAME_SOLD_PRICE_CENTS)
    private var mSoldPriceCents: Int = 0

    @DatabaseField(columnName = Comic.COLUMN_NAME_STORE, foreign = true, foreignAutoRefresh = true)
    var mStore: Store? = null

    @DatabaseField(columnName = Comic.COLUMN_NAME_STORYARC, foreign = true, foreignAutoRefresh = true)
    var mStoryArc: StoryArc? = null

    /**
     * Stored in subcollection_id. setSubCollection casts any SubCollectionBase to SubCollection,
     * so only that subtype can be assigned.
     */
    @DatabaseField(columnName = "subcollection_id", foreign = true, foreignAutoRefresh = true)
    private var mSubCollection: SubCollection? = null

    private var mTags: List<Tag>? = null

    private var mTransientSeriesID: String? = null

    @DatabaseField(columnName = Comic.COLUMN_NAME_VALUE_FROM_COVRPRICE)
    private var mValueFromCovrPrice: Int = 0

    /**
     * Plain integer rating; myRatingString turns it into text, so 0 shows as "0".
     */
    @DatabaseField(columnName = Comic.COLUMN_NAME_MYRATING)
    var myRating: Int = 0

    @DatabaseField(columnName = Comic.COLUMN_NAME_NUMBEROFPAGES)
    var numberOfPages: Int = 0

    /**
     * Exported by numeric id, and sync import maps the id back with
     * PageQuality.getPageQualityForId. slabLabel works the same way with
     * SlabLabel.getSlabLabelForId.
     */
    @DatabaseField(columnName = Comic.COLUMN_NAME_PAGEQUALITY)
    var pageQuality: PageQuality? = null

    @DatabaseField(columnName = Comic.COLUMN_NAME_PUBLICATIONDATEDAY)
    var publicationDateDay: Int = 0

    @DatabaseField(columnName = Comic.COLUMN_NAME_PUBLICATIONDATEMONTH)
    var publicationDateMonth: Int = 0

    @DatabaseField(columnName = Comic.COLUMN_NAME_PUBLICATIONDATEYEAR)
    var publicationDateYear: Int = 0

    @DatabaseField(columnName = Comic.COLUMN_NAME_READDATEDAY)
    var readDateDay: Int = 0

    @DatabaseField(columnName = Comic.COLUMN_NAME_READDATEMONTH)
    var readDateMonth: Int = 0

    @DatabaseField(columnName = Comic.COLUMN_NAME_READDATEYEAR)
    var readDateYear: Int = 0

    @DatabaseField(columnName = Comic.COLUMN_NAME_READIT)
    var readIt: Boolean = false

    @DatabaseField(columnName = Comic.COLUMN_NAME_RELEASEDATEDAY)
    var releaseDateDay: Int = 0

    @DatabaseField(columnName = Comic.COLUMN_NAME_RELEASEDATEMONTH)
    var releaseDateMonth: Int = 0

    @DatabaseField(columnName = Comic.COLUMN_NAME_RELEASEDATEYEAR)
    var releaseDateYear: Int = 0

    /**
     * The template export combines this number with the grading company name to build a
     * certificate lookup address for the two company names it recognises.
     */
    @DatabaseField(columnName = Comic.COLUMN_NAME_SLAB_CERTIFICATION_NUMBER)
    var slabCertificationNumber: String? = null

    @DatabaseField(columnName = Comic.COLUMN_NAME_SLABLABEL)
    var slabLabel: SlabLabel? = null

    @DatabaseField(columnName = Comic.COLUMN_NAME_SOLD_DATE_DAY)
    var soldDateDay: Int = 0

    @DatabaseField(columnName = Comic.COLUMN_NAME_SOLD_DATE_MONTH)
    var soldDateMonth: Int = 0

    @DatabaseField(columnName = Comic.COLUMN_NAME_SOLD_DATE_YEAR)
    var soldDateYear: Int = 0

    @DatabaseField(columnName = Comic.COLUMN_NAME_SUBTITLE)
    var subTitle: String? = null

    /**
     * Deletes every ComicCharacter link row whose collectible_id is this comic, by querying those
     * rows and passing the list to delete; the Character rows stay for other comics. The cache is
     * cleared even when the query fails, so the next characters read goes back to the table.
     */
    private fun clearCharacters() {
        try {
            val dao = mDatabase.getDaoForClass(ComicCharacter::class.java)
            val deleteBuilder = dao.queryBuilder()
            deleteBuilder.where().eq("collectible_id", id)

            val list = deleteBuilder.query()
            dao.delete(list)
        } catch (e: SQLException) {
            e.printStackTrace()
        }
        mCharacters = null
    }

    /**
     * Same pattern for Credit rows whose comic_id is this comic. CreditPerson rows are kept, and
     * mCredits is cleared so creators reloads.
     */
    private fun clearCreators() {
        try {
            val dao = mDatabase.getDaoForClass(Credit::class.java)
            val deleteBuilder = dao.queryBuilder()
            deleteBuilder.where().eq("comic_id", id)

            val list = deleteBuilder.query()
            dao.delete(list)
        } catch (e: SQLException) {
            e.printStackTrace()
        }
        mCredits = null
    }

    /**
     * Refreshes before copying so rows written by other paths are included, copies into a list so
     * the DAO can delete them in one call, then refreshes again so the collection ends up empty.
     * Does nothing when the collection was never set.
     */
    private fun clearLoans() {
        if (mLoanV2s != null) {
            try {
                mLoanV2s!!.refreshCollection()
                val loans = ArrayList(mLoanV2s!!)

                mDatabase.getDaoForClass(LoanV2::class.java).delete(loans)
                mLoanV2s!!.refreshCollection()
            } catch (e: SQLException) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Returns the first loan, in rank order, that has no return date, or null when every loan is
     * returned or there are none. The finally block closes the iterator even on the early return,
     * because the closeable iterator keeps a database cursor open until it is closed.
     */
    private fun getMostRecentOpenLoan(): LoanV2? {
        refreshLoanV2Collection()

        if (mLoanV2s != null) {
            val iterator = mLoanV2s!!.closeableIterator()
            try {
                while (iterator.hasNext()) {
                    val loan = iterator.next()
                    if (!loan.hasReturnDate()) {
                        return loan
                    }
                }
            } finally {
                try {
                    iterator.close()
                } catch (e: SQLException) {
                    e.printStackTrace()
                }

            }
        }
        return null
    }

    /**
     * Reloads the eager loan collection from the database; a failed refresh keeps the old
     * contents.
     */
    private fun refreshLoanV2Collection() {
        if (mLoanV2s != null) {
            try {
                mLoanV2s!!.refreshCollection()
            } catch (e: SQLException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Appends the given credits to the current ones, orders the combined list with
     * CreatorRole.sort and stores it through the creators setter, which deletes and rewrites every
     * Credit row.
     */
    fun addCreators(creators: List<CreatorRole>) {
        val allCreators = ArrayList<CreatorRole>()
        allCreators.addAll(this.creators)
        allCreators.addAll(creators)

        this.creators = CreatorRole.sort(allCreators)
    }

    /**
     * Runs the base status-change fill and then the full initial-add fill. A status change
     * therefore applies every prefill field, including the base initial-add step.
     */
    override suspend fun applyQuickFillDataForCollectionStatusChange(data: PrefillData,
                                                                     prefs: Prefs,
                                                                     udfs: List<UdfDefinitionBase>) {
        super.applyQuickFillDataForCollectionStatusChange(data, prefs, udfs)

        applyQuickFillDataForInitialAdd(data, prefs, udfs)
    }

    /**
     * Base fields are filled first. Each comic field below changes only when the prefill supplies
     * a value that is present and non-empty, or positive for numbers, so quick fill adds data but
     * never clears it.
     */
    override suspend fun applyQuickFillDataForInitialAdd(data: PrefillData, prefs: Prefs, udfDefinitions: List<UdfDefinitionBase>) {
        super.applyQuickFillDataForInitialAdd(data, prefs, udfDefinitions)

        // Stops before the cast; the cast throws ClassCastException for any PrefillData other than
        // PrefillDataComics.
        if (data == null) {
            return
        }
        val dataComics = data as PrefillDataComics

        // String lookups are resolved through the set...WithString and string setters, which call
        // getOrInsertLookUpItem for the matching lookup class.
        if (!TextUtils.isEmpty(dataComics.format)) {
            setFormat(dataComics.format)
        }
        if (!TextUtils.isEmpty(dataComics.seriesGroup)) {
            setSeriesGroup(dataComics.seriesGroup)
        }
        if (!TextUtils.isEmpty(dataComics.storageBox)) {
            setStorageBox(dataComics.storageBox)
        }
        if (dataComics.quantity != null) {
            quantity = dataComics.quantity!!
        }
        if (dataComics.myRating != null) {
            myRating = dataComics.myRating!!
        }

        if (!TextUtils.isEmpty(dataComics.crossover)) {
            setCrossoverWithString(dataComics.crossover)
        }
        if (!TextUtils.isEmpty(dataComics.storyArc)) {
            setStoryArcWithString(dataComics.storyArc)
        }

        if (!TextUtils.isEmpty(dataComics.subtitle)) {
            subTitle = dataComics.subtitle
        }

        //Genres
        if (!dataComics.genres.isNullOrEmpty()) {
            // setGenres replaces all existing genre links with the prefill list rather than adding
            // to them; tags and signees below behave the same way.
            setGenres(dataComics.genres)
        }

        if (!TextUtils.isEmpty(dataComics.country)) {
            setCountryWithString(dataComics.country)
        }
        if (!TextUtils.isEmpty(dataComics.language)) {
            setLanguageWithString(dataComics.language)
        }
        if (!TextUtils.isEmpty(dataComics.age)) {
            setAgeWithString(dataComics.age)
        }

        if (!TextUtils.isEmpty(dataComics.owner)) {
            setOwner(dataComics.owner)
        }

        if (dataComics.readIt != null) {
            readIt = dataComics.readIt!!
        }
        // A true fill-with-today flag wins over the explicit parts. Otherwise each part is copied
        // only if it is positive, so a prefill with a year and month 0 sets the year and keeps the
        // stored month.
        if (dataComics.fillReadingDateWithToday != null && dataComics.fillReadingDateWithToday!!) {
            readDateYear = CLZUtils.todayYear()
            readDateMonth = CLZUtils.todayMonth()
            readDateDay = CLZUtils.todayDayOfMonth()
        } else {
            if (dataComics.readingDateYear != null && dataComics.readingDateYear!! > 0) {
                readDateYear = dataComics.readingDateYear!!
            }
            if (dataComics.readingDateMonth != null && dataComics.readingDateMonth!! > 0) {
                readDateMonth = dataComics.readingDateMonth!!
            }
            if (dataComics.readingDateDay != null && dataComics.readingDateDay!! > 0) {
                readDateDay = dataComics.readingDateDay!!
            }
        }
        if (!TextUtils.isEmpty(dataComics.notes)) {
            notes = dataComics.notes
        }

        if (!dataComics.tags.isNullOrEmpty()) {
            setTags(dataComics.tags)
        }

        // The bag-and-board date follows the same today-or-parts rule as the reading date.
        if (dataComics.fillBagBoardDateWithToday != null && dataComics.fillBagBoardDateWithToday!!) {
            lastBaggedDateYear = CLZUtils.todayYear()
            lastBaggedDateMonth = CLZUtils.todayMonth()
            lastBaggedDateDay = CLZUtils.todayDayOfMonth()
        } else {
            if (dataComics.bagBoardDateYear != null && dataComics.bagBoardDateYear!! > 0) {
                lastBaggedDateYear = dataComics.bagBoardDateYear!!
            }
            if (dataComics.bagBoardDateMonth != null && dataComics.bagBoardDateMonth!! > 0) {
                lastBaggedDateMonth = dataComics.bagBoardDateMonth!!
            }
            if (dataComics.bagBoardDateDay != null && dataComics.bagBoardDateDay!! > 0) {
                lastBaggedDateDay = dataComics.bagBoardDateDay!!
            }
        }
        // Goes through the grade setter, which also sets mGradeSort.
        if (dataComics.grade != null) {
            grade = dataComics.grade
        }
        // A zero value is treated like a missing one, so prefill cannot set the current value to
        // zero.
        if (dataComics.value != null && dataComics.value!! != BigDecimal.ZERO) {
            currentValueDecimal = dataComics.value
        }
        if (dataComics.isSlabbed != null) {
            isSlabbed = dataComics.isSlabbed!!
        }
        if (!TextUtils.isEmpty(dataComics.gradingCompany)) {
            setGradingCompanyWithString(dataComics.gradingCompany)
        }
        if (!TextUtils.isEmpty(dataComics.slabCertNumber)) {
            slabCertificationNumber = dataComics.slabCertNumber
        }

        if (!dataComics.signedBy.isNullOrEmpty()) {
            setSignedBy(dataComics.signedBy)
        }

        // The cover-price option applies only when a cover price is already set; if it is not, the
        // explicit purchase price below is used instead.
        if (dataComics.userCoverPriceAsPurchasePrice != null && dataComics.userCoverPriceAsPurchasePrice!! && coverPriceDecimal != null) {
            if (dataComics.purchasePriceDiscountPercentage != null) {
                // Purchase price is the cover price reduced by the discount percentage
                val discount = dataComics.purchasePriceDiscountPercentage!!
                // With cover 4.99 and discount 20: the percentage is 80, 4.99 × 80 = 399.20,
                // moving the point two places gives 3.9920, and setScale(2, HALF_UP) stores 3.99.
                val percentage = BigDecimal.valueOf(100).subtract(discount)
                purchasePriceDecimal = coverPriceDecimal!!.multiply(percentage).movePointLeft(2).setScale(2, RoundingMode.HALF_UP)
            } else {
                // Without a discount the purchase price equals the cover price.
                purchasePriceDecimal = coverPriceDecimal
            }
        } else {
            // An explicit purchase price of zero is ignored, as with the current value.
            if (dataComics.purchasePrice != null && dataComics.purchasePrice!! != BigDecimal.ZERO) {
                purchasePriceDecimal = dataComics.purchasePrice
            }
        }

        // The purchase date follows the same today-or-parts rule.
        if (dataComics.fillPurchaseDateWithToday != null && dataComics.fillPurchaseDateWithToday!!) {
            purchaseDateYear = CLZUtils.todayYear()
            purchaseDateMonth = CLZUtils.todayMonth()
            purchaseDateDay = CLZUtils.todayDayOfMonth()
        } else {
            if (dataComics.purchaseDateYear != null && dataComics.purchaseDateYear!! > 0) {
                purchaseDateYear = dataComics.purchaseDateYear!!
            }
            if (dataComics.purchaseDateMonth != null && dataComics.purchaseDateMonth!! > 0) {
                purchaseDateMonth = dataComics.purchaseDateMonth!!
            }
            if (dataComics.purchaseDateDay != null && dataComics.purchaseDateDay!! > 0) {
                purchaseDateDay = dataComics.purchaseDateDay!!
            }
        }

        if (!TextUtils.isEmpty(dataComics.purchaseStore)) {
            setStore(dataComics.purchaseStore)
        }

        if (dataComics.numberOfPages != null && dataComics.numberOfPages!! > 0) {
            numberOfPages = dataComics.numberOfPages!!
        }

        if (!TextUtils.isEmpty(dataComics.title)) {
            title = dataComics.title
        }

        if (!TextUtils.isEmpty(dataComics.graderNotes)) {
            graderNotes = dataComics.graderNotes
        }

        if (dataComics.slabLabel != null) {
            slabLabel = dataComics.slabLabel
        }

        if (dataComics.pageQuality != null) {
            pageQuality = dataComics.pageQuality
        }

        // Only the label identifier is kept from the prefill label.
        if (dataComics.customLabel != null) {
            mCustomLabelId = dataComics.customLabel!!.labelIdentifier
        }
    }

    /**
     * Drops the link to the core entry by clearing the core id.
     */
    override fun clearClzCoreIds() {
        clzID = ""
    }

    /**
     * Copies issue data from another Comic; the cast throws for any other Collectible. Scalars and
     * lookup references are shared by reference, and prices are copied as raw cents. List
     * relations are rebuilt as new link rows owned by this comic, so the source's rows are not
     * touched.
     */
    override fun copyFrom(other: Collectible, filePathHelper: FilePathHelper) {
        super.copyFrom(other, filePathHelper)

        val otherIssue = other as Comic

        // The plot and notes setters each write this comic's PlotNote row right away, creating it
        // through getPlotNote first when it is missing.
        plot = otherIssue.plot
        notes = otherIssue.notes
        barcode = otherIssue.barcode
        issueExtension = otherIssue.issueExtension
        issueNumber = otherIssue.issueNumber
        numberOfPages = otherIssue.numberOfPages
        publicationDateYear = otherIssue.publicationDateYear
        publicationDateMonth = otherIssue.publicationDateMonth
        publicationDateDay = otherIssue.publicationDateDay
        readDateYear = otherIssue.readDateYear
        readDateMonth = otherIssue.readDateMonth
        readDateDay = otherIssue.readDateDay
        releaseDateYear = otherIssue.releaseDateYear
        releaseDateMonth = otherIssue.releaseDateMonth
        releaseDateDay = otherIssue.releaseDateDay
        subTitle = otherIssue.subTitle
        // The grade setter recomputes mGradeSort, and the next line then overwrites it with the
        // source's stored sort value.
        grade = otherIssue.grade
        mGradeSort = otherIssue.mGradeSort
        mCurrentValueCents = otherIssue.mCurrentValueCents
        mPurchasePriceCents = otherIssue.mPurchasePriceCents
        mCoverPriceCents = otherIssue.mCoverPriceCents
        isValueLocked = otherIssue.isValueLocked

        graderNotes = otherIssue.graderNotes
        isSlabbed = otherIssue.isSlabbed
        key = otherIssue.key
        keyReason = otherIssue.keyReason
        // Age alone is resolved again by its display name through getOrInsertLookUpItem instead of
        // sharing the source's object.
        setAgeWithString(otherIssue.ageString)

        mColor = otherIssue.mColor
        mCondition = otherIssue.mCondition
        mCountry = otherIssue.mCountry
        mCrossover = otherIssue.mCrossover
        mEdition = otherIssue.mEdition
        mFormat = otherIssue.mFormat
        mImprint = otherIssue.mImprint
        mLanguage = otherIssue.mLanguage
        mLocation = otherIssue.mLocation
        myRating = otherIssue.myRating
        mOwner = otherIssue.mOwner
        mPublisher = otherIssue.mPublisher
        mSeries = otherIssue.mSeries
        mSeriesGroup = otherIssue.mSeriesGroup
        mStore = otherIssue.mStore
        mStoryArc = otherIssue.mStoryArc
        setSubCollection(otherIssue.getSubCollection())
        mGradingCompany = otherIssue.mGradingCompany
        readIt = otherIssue.readIt
        mIsTvSeries = otherIssue.mIsTvSeries

        mValueFromCovrPrice = otherIssue.mValueFromCovrPrice
        gradeFromCovrPrice = otherIssue.gradeFromCovrPrice
        isSlabbedFromCovrPrice = otherIssue.isSlabbedFromCovrPrice
        isStaleFromCovrPrice = otherIssue.isStaleFromCovrPrice
        idFromCovrPrice = otherIssue.idFromCovrPrice
        slabLabel = otherIssue.slabLabel
        pageQuality = otherIssue.pageQuality
        mCustomLabelId = otherIssue.mCustomLabelId
        // Deletes this comic's current character links and writes new ones for the source's
        // characters; the source's rows are read, not moved.
        setCharacters(otherIssue.characters)

        // Credits are read straight from the source's Credit rows instead of through creators, so
        // Credit.copyFrom carries each credit's own fields. A failed query gives an empty list,
        // and then no credits are copied.
        var creditList: List<Credit>
        try {
            val queryBuilder = mDatabase.getDaoForClass(Credit::class.java).queryBuilder()
            queryBuilder.where().eq("comic_id", otherIssue.id)
            creditList = queryBuilder.query()
        } catch (e: SQLException) {
            e.printStackTrace()
            creditList = ArrayList()
        }

        for (otherSourceLink in creditList) {
            // The empty row is created before copyFrom and setComic, and the update then writes
            // the copied values into it. If create fails, the update is still attempted.
            val newSourceLink = Credit()
            try {
                mDatabase.getDaoForClass(Credit::class.java).create(newSourceLink)
            } catch (e: SQLException) {
                e.printStackTrace()
            }

            newSourceLink.copyFrom(otherSourceLink)
            newSourceLink.setComic(this)
            try {
                mDatabase.getDaoForClass(Credit::class.java).update(newSourceLink)
            } catch (e: SQLException) {
                e.printStackTrace()
            }
        }

        // Genres, tags and signees are linked again through insertLookUpItemList, each with its
        // lookup class and link class.
        mDatabase.insertLookUpItemList(this, otherIssue.genres, Genre::class.java, ComicGenre::class.java)
        mDatabase.insertLookUpItemList(this, otherIssue.tags, Tag::class.java, ComicTag::class.java)
        mDatabase.insertLookUpItemList(this, otherIssue.signedBy, SignedBy::class.java, ComicSignedBy::class.java)

        // Cloud links use the same create, copy, point-at-this-comic, update sequence as credits.
        for (otherCloudLink in otherIssue.cloudLinks) {
            val cloudLink = CloudLink()
            try {
                mDatabase.getDaoForClass(CloudLink::class.java).create(cloudLink)
            } catch (e: SQLException) {
                e.printStackTrace()
            }
            cloudLink.copyFrom(otherCloudLink)
            cloudLink.setComic(this)
            try {
                mDatabase.getDaoForClass(CloudLink::class.java).update(cloudLink)
            } catch (e: SQLException) {
                e.printStackTrace()
            }
        }

        // The custom flags are copied last, after characters and credits have been rewritten.
        hasCustomCreators = otherIssue.hasCustomCreators
        hasCustomCharacters = otherIssue.hasCustomCharacters

    }

    /**
     * Builds the XML submitted to core. Identifiers come first, then a mainsection with title,
     * subtitle, plot, page count and series, then issue, lookup, date, price, genre and key data.
     * Characters and credits are written only when the matching custom flag is set.
     */
    override fun exportToSubmitToCoreXml(): String {

        val xml = XMLStringBuilder()
        xml.appendOpenTag("comic")

        xml.appendWithTagName(clzID, "bpcomicid")

        // Without a series the bpseriesid element is still written, with empty text.
        mSeries?.let {
            xml.appendWithTagName(it.bpSeriesID, "bpseriesid")
        } ?: run {
            xml.appendWithTagName("", "bpseriesid")
        }

        xml.appendOpenTag("mainsection")
        xml.appendWithTagName(title, "title")
        xml.appendWithTagName(subTitle, "subtitle")
        xml.appendWithTagName(plot, "plot")
        xml.appendWithTagName(numberOfPages, "pagecount")
        LookUpItem.exportToCoreSubmitXml(xml, mSeries, "series")
        xml.appendCloseTag("mainsection")
        xml.appendWithTagName(issueNumber, "issuenr")
        xml.appendWithTagName(issueExtension, "issueext")
        LookUpItem.exportToCoreSubmitXml(xml, mEdition, "edition")
        xml.appendWithTagName(barcode, "isbn")
        LookUpItem.exportToCoreSubmitXml(xml, mFormat, "format")
        // Each date goes through CLZStringUtils.dateToXML with its three parts and a tag name.
        xml.append(CLZStringUtils.dateToXML(releaseDateYear, releaseDateMonth, releaseDateDay, "releasedate"))
        xml.append(CLZStringUtils.dateToXML(publicationDateYear, publicationDateMonth, publicationDateDay, "publicationdate"))
        LookUpItem.exportToCoreSubmitXml(xml, mPublisher, "publisher")
        LookUpItem.exportToCoreSubmitXml(xml, mImprint, "imprint")
        xml.appendWithTagName(coverPriceDecimal, "coverpricefloat")
        LookUpItem.exportToCoreSubmitXml(xml, mCrossover, "crossover")
        LookUpItem.exportToCoreSubmitXml(xml, mStoryArc, "storyarc")
        LookUpItem.exportToCoreSubmitXml(xml, mCountry, "country")
        LookUpItem.exportToCoreSubmitXml(xml, mLanguage, "language")
        LookUpItem.exportToCoreSubmitXml(xml, mAge, "age")
        LookUpItem.exportToCoreSubmitXml(xml, genres, "genres", "genre")

        // A null key is sent as Key.NO: its identifier becomes the listid attribute and its
        // display name the escaped element text.
        val keyToExport = key
        if (keyToExport != null) {
            xml.appendOpenTagWithAttr("iskeycomic", "listid", "" + keyToExport.identifier)
            xml.appendEscaped(keyToExport.displayName)
        } else {
            xml.appendOpenTagWithAttr("iskeycomic", "listid", "" + Key.NO.identifier)
            xml.appendEscaped(Key.NO.displayName)
        }
        xml.appendCloseTag("iskeycomic")

        xml.appendWithTagName(keyReason, "keycomicreason")
        LookUpItem.exportToCoreSubmitXml(xml, keyCategories, "keycategories", "keycategory")

        if (hasCustomCharacters) {
            xml.appendOpenTag("characters")
            for (character in characters) {
                xml.appendOpenTag("character")
                xml.appendWithTagName(character.realName, "realname")
                xml.appendWithTagName(character.sortName, "sortname")
                xml.appendWithTagName(character.name, "name")
                xml.appendCloseTag("character")
            }
            xml.appendCloseTag("characters")
        }

        if (hasCustomCreators) {
            xml.appendOpenTag("credits")
            val creators = creators
            for (creator in creators) {

                xml.appendOpenTag("credit")

                xml.appendOpenTag("person")
                xml.appendWithTagName(creator.displayName, "displayname")
                xml.appendWithTagName(creator.sortName, "sortname")
                xml.appendCloseTag("person")

                // A credit without a role keeps its person block but gets no role elements. With a
                // role, the identifier is written both as the id attribute of an empty role
                // element and as roleid.
                creator.role?.let {
                    xml.appendOpenTagWithAttr("role", "id", it.roleIdentifier)
                    xml.appendCloseTag("role")

                    xml.appendWithTagName(it.roleIdentifier, "roleid")
                }

                xml.appendCloseTag("credit")
            }
            xml.appendCloseTag("credits")
        }

        xml.appendCloseTag("comic")

        return xml.toString()
    }

    /**
     * After the base step, looks up the stored per-grade values for this core id and sets the
     * current value for the comic's grade. Nothing changes when there is no grade, no core id, no
     * stored values or no value for that grade.
     */
    override fun finalizeAddFromCore() {
        super.finalizeAddFromCore()

        grade?.let {
            if (!TextUtils.isEmpty(clzID)) {

                val helper = (mDatabase as ComicDatabase).helper
                val comicValues = helper.getComicValuesForComicId(clzID)
                if (comicValues != null) {
                    val value = comicValues.getValueForGrade(it)
                    if (value != null) {
                        currentValueDecimal = value
                    }
                }
            }
        }
    }

    /**
     * Builds the Connect sync XML for this comic. updateWithConnectSyncXml reads most of these
     * tags back by name, so renaming one here needs the same change there.
     */
    override suspend fun generateConnectXML(
        helper: FilePathHelper
    ) : String {

        val xml = XMLStringBuilder()
        xml.append("<comic>")
        xml.appendWithTagName(id, "id")
        xml.appendWithTagName(frontCoverLargePath, "coverfront")
        xml.appendWithTagName(backCoverPath, "coverback")
        xml.appendWithTagName(index, "index")
        xml.appendWithTagName(connectHash, "hash")

        xml.append("<mainsection>")
        xml.appendWithTagName(title, "title")
        xml.appendWithTagName(subTitle, "subtitle")
        // getPlotNote creates and inserts an empty PlotNote when none exists, so exporting can
        // write a row.
        xml.appendWithTagName(getPlotNote()!!.plot, "plot")
        xml.appendWithTagName(getPlotNote()!!.note, "notes")
        xml.appendWithTagName(myRating, "myrating")
        // Without a series an empty series element is written.
        mSeries?.toConnectXML(xml, "series") ?: run {
            xml.appendOpenTag("series")
            xml.appendCloseTag("series")
        }
        xml.appendWithTagName(numberOfPages, "pagecount")
        xml.append("</mainsection>")

        CollectionStatus.exportToConnectXML(xml, collectionStatus)
        xml.appendLookUpWithTagName(formatString, "format")
        xml.appendLookUpWithTagName(publisherString, "publisher")
        xml.appendLookUpWithTagName(storeString, "store")
        xml.appendWithTagName(purchasePriceDecimal, "purchaseprice")
        xml.appendWithTagName(currentValueDecimal, "currentprice")
        xml.append(CLZStringUtils.dateToXML(purchaseDateYear, purchaseDateMonth, purchaseDateDay, "purchasedate"))
        xml.appendLookUpWithTagName(conditionString, "condition") //condition is a LookupID
        xml.appendLookUpWithTagName(ownerString, "owner") //owner is a LookupID
        xml.appendWithTagName(issueNumber, "issuenr")
        xml.append(CLZStringUtils.dateToXML(publicationDateYear, publicationDateMonth, publicationDateDay, "coverdate"))
        xml.appendWithTagName(barcode, "barcode")
        xml.appendLookUpWithTagName(storageBoxString, "location") //location is a LookupID
        xml.appendLookUpWithTagName(seriesGroupString, "seriesgroup") //seriesGroup is a LookupID
        xml.appendWithTagName(quantity, "quantity")
        xml.appendWithTagName(issueExtension, "issueext")
        xml.appendWithTagName(clzID, "bpcomicid")
        xml.append(CLZStringUtils.dateToXML(readDateYear, readDateMonth, readDateDay, "readingdate"))
        xml.appendYesNoWithTagName(readIt, "readit")
        xml.appendWithTagName(tagsStringList, "tags", "tag")
        LookUpItem.exportToConnectXML(xml, mEdition, "edition")
        LookUpItem.exportToConnectXML(xml, mCrossover, "crossover")
        LookUpItem.exportToConnectXML(xml, mStoryArc, "storyarc")
        LookUpItem.exportToConnectXML(xml, mImprint, "imprint")
        LookUpItem.exportToConnectXML(xml, mAge, "age")
        xml.appendWithTagName(coverPriceDecimal, "coverprice")
        xml.append(CLZStringUtils.dateToXML(releaseDateYear, releaseDateMonth, releaseDateDay, "releasedate"))
        // The added and modified times go out as Unix epoch values.
        xml.appendUnixEpoch(dateAdded, "addeddate")
        xml.appendUnixEpoch(mDateModified, "modifieddate")

        // The loans element is always written. The collection is refreshed first so loans saved
        // elsewhere are included, and the iterator is closed in finally even if an export throws.
        xml.appendOpenTag("loans")
        mLoanV2s?.let {
            try {
                it.refreshCollection()
            } catch (e: SQLException) {
                e.printStackTrace()
            }

            val iterator = it.closeableIterator()
            try {
                while (iterator.hasNext()) {
                    iterator.next().exportToCloudXML(xml)
                }
            } finally {
                try {
                    iterator.close()
                } catch (e: SQLException) {
                    e.printStackTrace()
                }
            }
        }
        xml.appendCloseTag("loans")

        XMLExport.exportToConnectXml(xml, mSubCollection, "collection")
        LookUpItem.exportToConnectXML(xml, genres, "genres", "genre")

        XMLExport.exportToConnectXml(xml, grade, "grade")
        xml.appendYesNoWithTagName(isValueLocked, "valueislocked")
        xml.appendWithTagName(graderNotes, "gradernotes")
        xml.appendYesNoWithTagName(isSlabbed, "isslabbed")

        LookUpItem.exportToConnectXML(xml, signedBy, "signees", "signee", true)

        LookUpItem.exportToConnectXML(xml, mGradingCompany, "gradingcompany")

        xml.appendWithTagName(keyReason, "keycomicreason")
        LookUpItem.exportToConnectXML(xml, mCountry, "country")
        LookUpItem.exportToConnectXML(xml, mLanguage, "language")

        // Every cloud link is exported with urltype URL.
        xml.appendOpenTag("links")
        val cloudLinks = cloudLinks
        for (cloudLink in cloudLinks) {
            xml.appendOpenTag("link")
            xml.appendWithTagName(cloudLink.description, "description")
            xml.appendWithTagName(cloudLink.url, "url")
            xml.appendWithTagName("URL", "urltype")
            xml.appendCloseTag("link")
        }
        xml.appendCloseTag("links")

        xml.appendWithTagName(soldPriceDecimal, "soldprice")
        xml.append(CLZStringUtils.dateToXML(soldDateYear, soldDateMonth, soldDateDay, "solddate"))
        xml.append(CLZStringUtils.dateToXML(lastBaggedDateYear, lastBaggedDateMonth, lastBaggedDateDay, "baggeddate"))
        xml.appendWithTagName(slabCertificationNumber, "slabcertnumber")
        xml.appendWithTagName(subTitle, "subtitle")
        // Here iskeycomic carries only the listid attribute, with Key.NO used for a null key; the
        // core-submit export also writes the display name as text.
        xml.appendOpenTagWithAttr("iskeycomic", "listid", "" + (key ?: Key.NO).identifier)
        xml.appendCloseTag("iskeycomic")
        xml.appendWithTagName(keyReason, "keycomicreason")
        LookUpItem.exportToConnectXML(xml, keyCategories, "keycategories", "keycategory")

        // raw is written as the opposite of isSlabbedFromCovrPrice, and sync import negates it
        // again.
        xml.appendOpenTag("covrprice")
        xml.appendWithTagName(gradeFromCovrPrice, "grade")
        xml.appendWithTagName(valueFromCovrPriceDecimal, "value")
        xml.appendOneZeroWithTagName(!isSlabbedFromCovrPrice, "raw")
        xml.appendOneZeroWithTagName(isStaleFromCovrPrice, "stale")
        xml.appendWithTagName(idFromCovrPrice, "id")
        xml.appendCloseTag("covrprice")

        // Slab label, page quality and custom label are written only when set, each as an empty
        // element with an id or identifier attribute.
        if (slabLabel != null) {
            xml.appendOpenTagWithAttr("slablabel", "id", "" + slabLabel!!.id)
            xml.appendCloseTag("slablabel")
        }

        if (pageQuality != null) {
            xml.appendOpenTagWithAttr("pagequality", "id", "" + pageQuality!!.id)
            xml.appendCloseTag("pagequality")
        }

        if (mCustomLabelId != null) {
            xml.appendOpenTagWithAttr("customlabel", "labelidentifier", mCustomLabelId!!)
            xml.appendCloseTag("customlabel")
        }

        // usecustomcreators is always written, and the credit list follows only when it is true.
        // Credits are numbered from 1 in list order, so three credits get sequence 1, 2 and 3.
        // Empty display or sort names are left out.
        xml.appendYesNoWithTagName(hasCustomCreators, "usecustomcreators")
        if (hasCustomCreators) {
            xml.appendOpenTag("credits")

            var sequence = 1
            val creators = creators
            for (creator in creators) {

                xml.appendOpenTag("credit")

                xml.appendOpenTag("person")
                xml.appendWithTagName(creator.coreId, "coreid")
                if (!TextUtils.isEmpty(creator.displayName)) {
                    xml.appendWithTagName(creator.displayName, "displayname")
                }
                if (!TextUtils.isEmpty(creator.sortName)) {
                    xml.appendWithTagName(creator.sortName, "sortname")
                }
                xml.appendCloseTag("person")

                creator.role?.let {
                    xml.appendWithTagName(it.roleIdentifier, "roleid")
                }

                xml.appendWithTagName(sequence, "sequence")

                xml.appendCloseTag("credit")
                sequence++
            }

            xml.appendCloseTag("credits")
        }
        // Characters follow the same flag-then-list pattern, but empty names are written as empty
        // strings instead of being left out.
        xml.appendYesNoWithTagName(hasCustomCharacters, "usecustomcharacters")
        if (hasCustomCharacters) {
            xml.appendOpenTag("characters")

            var sequence = 1
            for (character in characters) {
                xml.appendOpenTag("character")
                xml.appendWithTagName(character.coreId, "coreid")

                val realname = if (!TextUtils.isEmpty(character.realName)) character.realName else ""
                val sortname = if (!TextUtils.isEmpty(character.sortName)) character.sortName else ""
                val name = if (!TextUtils.isEmpty(character.name)) character.name else ""

                xml.appendWithTagName(realname, "realname")
                xml.appendWithTagName(sortname, "sortname")
                xml.appendWithTagName(name, "name")

                xml.appendWithTagName(sequence, "sequence")
                xml.appendCloseTag("character")
                sequence++
            }

            xml.appendCloseTag("characters")
        }

        // User-defined fields are appended last, before the closing tag.
        exportUdfToSyncXml(xml)

        xml.append("</comic>")

        return xml.toString()
    }

    val ageString: String?
        get() = LookUpItem.safeGetDisplayName(mAge)

    /**
     * The value comes from the series, so every issue sharing a series reports the same path; it
     * is null without a series.
     */
    override var backdropPath: String?
        get() {
            return if (mSeries != null) mSeries!!.backdropPath
            else null
        }
        protected set(value) {
            super.backdropPath = value
        }


    /**
     * Queries ComicCharacter joined with Character for this comic, ordered by sortorder, and lets
     * CharacterCursorLooper fill the list from the selected columns. The result is cached until
     * clearCharacters or updateSearchFields resets it, and this includes the empty list left by a
     * failed query.
     */
    val characters: MutableList<EditCharacter>
        get() {
            if (mCharacters == null) {
                val list: MutableList<EditCharacter> = ArrayList()
                try {
                    val characterDao =
                        mDatabase.getDaoForClass(ComicCharacter::class.java)
                    val characterNoteDao =
                        mDatabase.getDaoForClass(Character::class.java)
                    val qb = characterDao.queryBuilder()
                    qb.join(characterNoteDao.queryBuilder())
                    qb.where().eq("collectible_id", id)
                    qb.orderBy("sortorder", true)
                    // Only these four character columns are selected. CharacterCursorLooper reads
                    // cursor columns, so this order must match what it expects.
                    qb.selectRaw(
                        DatabaseHelper.compileColumns("character", "realName"),
                        DatabaseHelper.compileColumns("character", "sortname"),
                        DatabaseHelper.compileColumns("character", "coreId"),
                        DatabaseHelper.compileColumns("character", "name")
                    )
                    DatabaseHelper.loopCursorForQuery(
                        characterDao, qb,
                        CharacterCursorLooper(list)
                    )
                } catch (e: SQLException) {
                    e.printStackTrace()
                }
                mCharacters = list
            }
            return mCharacters!!
        }

    /**
     * Builds a new list from the eager collection on each call, so adding to or removing from the
     * result does not touch the database. mCloudLinks must be set, or the !! throws.
     */
    val cloudLinks: MutableList<CloudLink>
        get() {
            val cloudLinks: MutableList<CloudLink> = ArrayList()
            val itr = mCloudLinks!!.closeableIterator()
            while (itr.hasNext()) {
                cloudLinks.add(itr.next())
            }
            itr.closeQuietly()
            return cloudLinks
        }

    /**
     * Comics never report custom box-set covers, front or back.
     */
    override fun getCloudV2HasCustomBoxSetBackCover(): Boolean {
        return false
    }

    override fun getCloudV2HasCustomBoxSetCover(): Boolean {
        return false
    }

    val conditionString: String?
        get() = safeGetDisplayName(mCondition)

    val countryString: String?
        get() = safeGetDisplayName(mCountry)


    /**
     * Converts between BigDecimal and stored cents through PriceStringUtils on every get and set;
     * nothing is cached.
     */
    var coverPriceDecimal: BigDecimal?
        get() = PriceStringUtils.getDecimalForCents(mCoverPriceCents)
        set(price) {
            mCoverPriceCents = PriceStringUtils.getCentsForDecimal(price)
        }

    /**
     * Left-joins Credit with CreditPerson for this comic, ordered by rank, and lets
     * CreatorCursorLooper build one CreatorRole per row. As with characters, the result is cached
     * in mCredits until clearCreators or updateSearchFields resets it.
     */
    var creators: List<CreatorRole>
        get() {
            if (mCredits == null) {
                val list: MutableList<CreatorRole> = ArrayList()
                try {
                    val creditDao =
                        mDatabase.getDaoForClass(Credit::class.java)
                    val creditPersonDao =
                        mDatabase.getDaoForClass(
                            CreditPerson::class.java
                        )
                    val qb = creditDao.queryBuilder()
                    qb.leftJoin(creditPersonDao.queryBuilder())
                    qb.where().eq("comic_id", id)
                    qb.orderBy("rank", true)
                    // The column order here is the contract with CreatorCursorLooper: displayname,
                    // sortname, coreId, role, then person id.
                    qb.selectRaw(
                        DatabaseHelper.compileColumns("creditperson", "displayname"),
                        DatabaseHelper.compileColumns("creditperson", "sortname"),
                        DatabaseHelper.compileColumns("creditperson", "coreId"),
                        DatabaseHelper.compileColumns("credit", "mRole"),
                        DatabaseHelper.compileColumns("creditperson", "id")
                    )
                    DatabaseHelper.loopCursorForQuery(
                        creditDao, qb,
                        CreatorCursorLooper(list)
                    )
                } catch (e: SQLException) {
                    e.printStackTrace()
                }
                mCredits = list
            }
            return mCredits!!
        }
        set(creatorRoles) {
            // Replaces every credit: clearCreators deletes all rows and drops the cache, then one
            // Credit is created for each entry that has a role. Roleless entries are skipped but
            // still take a rank, so [A, roleless B, C] gives ranks 1 and 3. mCredits stays null,
            // so the next read reloads the rows just written.
            clearCreators()
            var index = 1
            for (creatorRole in creatorRoles) {
                val role = creatorRole.role
                if (role != null) {
                    val creditPerson = (mDatabase as ComicDatabase).helper.getOrInsertCreditPerson(creatorRole.coreId, creatorRole.displayName, creatorRole.sortName)
                    if (creditPerson != null) {
                        // Every credit that points to this CreditPerson row shares it, so changing
                        // its core id here changes it for all comics crediting that person.
                        if (creditPerson.coreId != creatorRole.coreId) {
                            // Need to update this person
                            try {
                                val dao = mDatabase.getDaoForClass(CreditPerson::class.java)
                                creditPerson.coreId = (creatorRole.coreId)
                                dao.update(creditPerson)
                            } catch (e: SQLException) {
                                e.printStackTrace()
                            }
                        }
                        val credit = Credit()
                        credit.setComic(this)
                        credit.setCreditPerson(creditPerson)
                        credit.setRole(role)
                        credit.setRank(index)
                        try {
                            mDatabase.getDaoForClass(Credit::class.java).create(credit)
                        } catch (e: SQLException) {
                            e.printStackTrace()
                        }
                    }
                }
                index += 1
            }
        }

    val crossoverString: String?
        get() = safeGetDisplayName(mCrossover)

    var currentValueDecimal: BigDecimal?
        get() = PriceStringUtils.getDecimalForCents(mCurrentValueCents)
        set(price) {
            mCurrentValueCents = PriceStringUtils.getCentsForDecimal(price)
        }

    /**
     * Setting null removes the label. Only the identifier is stored, so the label is looked up
     * again by identifier on the next read.
     */
    var customLabel: CustomLabel?
        get() = CustomLabel.getCustomLabelForLabelIdentifier(mCustomLabelId)
        set(customLabel) {
            if (customLabel == null) {
                mCustomLabelId = null
            } else {
                mCustomLabelId = customLabel.labelIdentifier
            }
        }


    /**
     * Deleted items are listed under the series-and-issue title.
     */
    override val deletedTitle: String?
        get() = fullIssueTitle

    val formatString: String?
        get() = safeGetDisplayName(mFormat)

    /**
     * Strips everything but digits and dots, parses the rest and formats it as currency in the
     * default locale, so "US$3.99" becomes 3.99. Text that does not parse, such as "1.2.3" or text
     * with no digits, becomes 0.0 and is formatted as a zero amount. A null cover price gives
     * null.
     */
    val formattedCoverPrice: String?
        get() {
            val coverPrice = this.coverPrice
            var formattedCoverPrice: String? = coverPrice
            if (coverPrice != null) {
                val pricePattern = Pattern.compile("[^0-9.]+")
                val priceMatcher = pricePattern.matcher(coverPrice)
                val bareCoverPrice = priceMatcher.replaceAll("")
                var coverPriceFloat = 0.0
                coverPriceFloat = try {
                    bareCoverPrice.toDouble()
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                    0.0
                }
                if (coverPriceFloat >= 0) {
                    val formatter = NumberFormat.getCurrencyInstance()
                    formattedCoverPrice = formatter.format(coverPriceFloat)
                } else {
                    formattedCoverPrice = null
                }
            }
            return formattedCoverPrice
        }

    /**
     * Joins crossover and story arc with " - ", then title and subtitle with " - ", then both
     * halves with ", ". CLZStringUtils.concatWithSeparator decides how missing parts are dropped.
     */
    val fullIssueListDetail: String
        get() {
            val crossover = if (mCrossover != null) mCrossover!!.displayName else null
            val storyArc = if (mStoryArc != null) mStoryArc!!.displayName else null
            val title = title
            var fullString = CLZStringUtils.concatWithSeparator(crossover, storyArc, " - ")
            val titleString = CLZStringUtils.concatWithSeparator(title, subTitle, " - ")
            fullString = CLZStringUtils.concatWithSeparator(fullString, titleString, ", ")
            return fullString
        }

    /**
     * Issue 12 with extension A gives "#12A", and issue 12 alone gives "#12". An extension without
     * a number, or no number at all, gives null.
     */
    val fullIssueNumber: String?
        get() {
            val issueNumber = this.issueNumber
            val issueLetter = issueExtension
            var fullIssueNumber: String? = null
            if (!TextUtils.isEmpty(issueNumber) && !TextUtils.isEmpty(issueLetter)) {
                fullIssueNumber = "#" + issueNumber!! + issueLetter
            } else if (!TextUtils.isEmpty(issueNumber)) {
                fullIssueNumber = "#$issueNumber"
            }
            return fullIssueNumber
        }

    /**
     * Joins the series name and the full issue number with a space, skipping empty ones. Series X
     * and issue #12A give "X #12A", and neither gives an empty string.
     */
    val fullIssueTitle: String
        get() {
            val seriesName = if (mSeries != null) mSeries!!.displayName else null
            val fullIssueNumber = fullIssueNumber
            val titleParts: MutableList<String?> = ArrayList()
            if (!TextUtils.isEmpty(seriesName)) {
                titleParts.add(seriesName)
            }
            if (!TextUtils.isEmpty(fullIssueNumber)) {
                titleParts.add(fullIssueNumber)
            }
            return StringUtils.join(titleParts, " ")
        }

    val genreStringList: List<String>
        get() = LookUpItem.getDisplayStringList(genres)

    /**
     * Loaded once through getManyToManyFor with the ComicGenre link table; setGenres resets the
     * cache so the next read reloads.
     */
    val genres: List<Genre>
        get() {
            if (mGenres == null) {
                mGenres = getManyToManyFor<Genre, ComicGenre>(
                    ComicGenre::class.java,
                    "comicgenre", Genre::class.java, "genre"
                )
            }
            return mGenres!!
        }

    /**
     * The getter maps the stored id through Grade.getGradeForIdentifier. Setting null stores id 0
     * and sort -1; setting a grade stores its identifier and its index, so the sort column orders
     * comics by grade index.
     */
    var grade: Grade?
        get() = Grade.getGradeForIdentifier(mGradeId)
        set(grade) {
            if (grade == null) {
                mGradeId = 0
                mGradeSort = -1
            } else {
                mGradeId = (grade.identifier)
                mGradeSort = (grade.index)
            }
        }



    val gradingCompanyString: String?
        get() = LookUpItem.safeGetDisplayName(mGradingCompany)


    /**
     * Parses idFromCovrPrice as an Int. Null, text such as "abc", and numbers beyond Int range all
     * give 0, so a positive result means a usable numeric id.
     */
    val idFromCovrPriceInt: Int
        get() {
            try {
                val id = idFromCovrPrice
                if (id != null) {
                    return id.toInt()
                }
            } catch (e: NumberFormatException) {
                return 0
            }
            return 0
        }

    val imprintString: String?
        get() = LookUpItem.safeGetDisplayName(mImprint)




    /**
     * Lazy like genres, from the ComicKeyCategory link table.
     */
    val keyCategories: List<KeyCategory>
        get() {
            if (mKeyCategories == null) {
                mKeyCategories = getManyToManyFor<KeyCategory, ComicKeyCategory>(
                    ComicKeyCategory::class.java,
                    "comickeycategory", KeyCategory::class.java, "keycategory"
                )
            }
            return mKeyCategories!!
        }

    val keyCategoryStringList: List<String>
        get() = LookUpItem.getDisplayStringList(keyCategories)


    val languageString: String?
        get() = safeGetDisplayName(mLanguage)





    /**
     * Publication date with the day shown, localised by CLZStringUtils.localizedDate.
     */
    val localizedPublicationDate: String
        get() {
            val showDay = true
            return CLZStringUtils.localizedDate(publicationDateYear, publicationDateMonth, publicationDateDay, showDay)
        }





















    val myRatingString: String
        get() = "" + myRating

    /**
     * Reading goes through getPlotNote, so a missing PlotNote row is created first. Setting writes
     * the PlotNote row straight away; a failed update leaves the new note only in memory.
     */
    var notes: String?
        get() = getPlotNote()!!.note
        set(notes) {
            val plotNote = this.getPlotNote()!!
            plotNote.note = notes

            try {
                this.mDatabase.getDaoForClass<PlotNote>(PlotNote::class.java)
                    .update(this.mPlotNote)
            } catch (e: SQLException) {
                e.printStackTrace()
            }
        }


    val ownerString: String?
        get() = safeGetDisplayName(mOwner)


    /**
     * Reading creates the PlotNote through getPlotNote when it is missing; setting writes the row
     * straight away, as for notes.
     */
    var plot: String?
        get() {
            if (getPlotNote() != null) {
                return getPlotNote()!!.plot
            }
            return ""
        }
        set(plot) {
            val plotNote = this.getPlotNote()!!
            plotNote.plot = plot

            try {
                this.mDatabase.getDaoForClass<PlotNote>(PlotNote::class.java)
                    .update(this.mPlotNote)
            } catch (e: SQLException) {
                e.printStackTrace()
            }
        }

    /**
     * Creates the PlotNote on first use. While the delayed-insert buffers exist, the new note is
     * queued for performDelayedInserts; otherwise it is inserted at once. Either way it becomes
     * mPlotNote immediately, so repeated calls return the same object.
     */
    override fun getPlotNote(): PlotNoteBase? {
        if (mPlotNote == null) {
            val plotNote = PlotNote()
            if (mScheduledPlotNoteInsert != null) {
                mScheduledPlotNoteInsert!!.add(plotNote)
            } else {
                try {
                    val plotNoteDao = mDatabase.getDaoForClass(PlotNote::class.java)
                    plotNoteDao.create(plotNote)
                } catch (e: SQLException) {
                    e.printStackTrace()
                }
            }
            mPlotNote = plotNote
        }
        return mPlotNote
    }

    /**
     * Series name and full issue number joined with a space, using the not-null variant of
     * concatWithSeparator.
     */
    override val progressString: String?
        get() {
            val seriesName = seriesString
            val issueName = this.fullIssueNumber
            return CLZStringUtils.concatWithSeparatorNotNull(seriesName, issueName, " ")
        }




    val publisherString: String?
        get() = safeGetDisplayName(mPublisher)

    var purchasePriceDecimal: BigDecimal?
        get() = PriceStringUtils.getDecimalForCents(mPurchasePriceCents)
        set(purchasePrice) {
            this.mPurchasePriceCents = PriceStringUtils.getCentsForDecimal(purchasePrice)
        }








    /**
     * Database id of the series, or 0 when there is no series or it has no id yet.
     */
    val seriesDatabaseId: Int
        get() {
            val series = mSeries
            if (series != null) {
                val id = series.id
                if (id != null) {
                    return id
                }
            }
            return 0
        }

    /**
     * Empty without a series. With a series, its generatedSortName must be set, because the !!
     * throws on null.
     */
    val seriesGeneratedSortTitle: String
        get() {
            if (mSeries != null) {
                return mSeries!!.generatedSortName!!
            }
            return ""
        }

    val seriesGroupString: String?
        get() = safeGetDisplayName(mSeriesGroup)

    // returns "0" as string if not set
    val seriesID: String
        get() {
            if (mSeries != null) {
                return mSeries!!.bpSeriesID ?: "0"
            }
            return "0"
        }

    val seriesString: String?
        get() = safeGetDisplayName(mSeries)

    /**
     * Lazy like genres, from the ComicSignedBy link table.
     */
    val signedBy: List<SignedBy>
        get() {
            if (mSignedBy == null) {
                mSignedBy = getManyToManyFor<SignedBy, ComicSignedBy>(
                    ComicSignedBy::class.java,
                    "comicsignedby", SignedBy::class.java, "signedby"
                )
            }
            return mSignedBy!!
        }

    val signedByStringList: List<String>
        get() = LookUpItem.getDisplayStringList(signedBy)






    var soldPriceDecimal: BigDecimal?
        get() = PriceStringUtils.getDecimalForCents(mSoldPriceCents)
        set(soldPrice) {
            this.mSoldPriceCents = PriceStringUtils.getCentsForDecimal(soldPrice)
        }

    /**
     * The storage box is kept in the Location lookup (mLocation), which setStorageBox writes and
     * Connect XML names location.
     */
    val storageBoxString: String?
        get() = safeGetDisplayName(mLocation)

    val storeString: String?
        get() = safeGetDisplayName(mStore)

    val storyArcString: String?
        get() = safeGetDisplayName(mStoryArc)

    override fun getSubCollection(): SubCollectionBase? {
        return mSubCollection
    }


    /**
     * Sync logs show the same series-and-issue title as deletedTitle.
     */
    override val syncLogTitle: String
        get() {
            val title = fullIssueTitle
            if (title == null) {
                return ""
            }
            return title
        }

    val tags: List<Tag>
        get() {
            if (mTags == null) {
                mTags = getManyToManyFor(ComicTag::class.java, "comictag", Tag::class.java, "tag")
            }
            return mTags!!
        }

    val tagsStringList: List<String>
        get() {
            return LookUpItem.getDisplayStringList(tags)
        }

    /**
     * Same text as progressString, but joined with the plain concatWithSeparator.
     */
    override fun getUpdateAutoProgressString(): String {
        return CLZStringUtils.concatWithSeparator(seriesString, fullIssueNumber, " ")
    }

    // valueFromCovrPrice is stored in cents
    var valueFromCovrPriceDecimal: BigDecimal?
        get() {
            return PriceStringUtils.getDecimalForCents(mValueFromCovrPrice)
        }
        set(valueFromCovrPrice) {
            this.mValueFromCovrPrice = PriceStringUtils.getCentsForDecimal(valueFromCovrPrice)
        }

    val variantDescriptionString: String?
        get() {
            return LookUpItem.safeGetDisplayName(mEdition)
        }

    /**
     * True only when a series exists, its backdrop path is non-empty and the file is on disk. A
     * path that points at a deleted file counts as no backdrop, so updateCoversWithCoreXml may
     * download one again.
     */
    override fun hasBackdrop(): Boolean {
        if (mSeries == null) {
            return false
        }
        if (!TextUtils.isEmpty(mSeries!!.backdropPath)) {
            val file = File(mSeries!!.backdropPath)
            return file.exists()
        }
        return false
    }

    /**
     * Checks if Collectible has custom characters.
     */
    fun hasCustomCharacters(): Boolean {
        return hasCustomCharacters
    }

    /**
     * Checks if Collectible has custom creators.
     */
    fun hasCustomCreators(): Boolean {
        return hasCustomCreators
    }

    override fun hasPreviewCover(): Boolean {
        return mHasPreviewCover
    }

    override fun isBackdropStillUsed(): Boolean {
        return false
    }

    override fun isLinked(): Boolean {
        return CLZIDInt > 0
    }


    /**
     * Reads one comic from a desktop import file at bookMark. Scalars are set directly, lookups
     * become objects holding only their id, and creators, characters, tags and genres are queued
     * as link rows. prepareDelayedInsertsBuffers must run first, or the !! on a buffer throws when
     * such a row is found; performDelayedInserts must run after the comic is stored.
     */
    override fun loadFromXML(bookMark: BookMark) {
        super.loadFromXML(bookMark)
        val nav = VTDHelp.getNavigatorAtBookMark(bookMark)

        setSortTitle(VTDHelp.textForTag(nav, "sorttitle"))
        index = VTDHelp.intForTag(nav, "index")

        issueExtension = VTDHelp.textForTag(nav, "issueext")
        issueNumber = VTDHelp.textForTag(nav, "issuenr")
        coverPrice = VTDHelp.textForTag(nav, "coverprice")

        title = VTDHelp.textForTag(nav, "title")
        setSortTitle(VTDHelp.textForTag(nav, "sorttitle"))
        // When no PlotNote exists, getPlotNote queues a new one in the buffer, and plot and notes
        // are set on it before it is written.
        getPlotNote()!!.plot = VTDHelp.textForTag(nav, "plot")
        getPlotNote()!!.note = VTDHelp.textForTag(nav, "notes")

        // Only the exact text Yes counts as read; any other value or a missing tag gives false.
        readIt = TextUtils.equals(VTDHelp.textForTag(nav, "readit"), "Yes")

        // Navigating into a section moves the shared cursor, so it is put back on the comic
        // element before each section.
        bookMark.setCursorPosition()
        subTitle = VTDHelp.textForTag(nav, "subtitle")

        // age importing
        if (nav.toElement(VTDNav.FIRST_CHILD, "age")) {
            // The age is taken only when its id is positive, and the Age object holds just that
            // id.
            val ageID = VTDHelp.intForTag(nav, "id")
            if (ageID > 0) {
                val age = Age()
                age.id = ageID
                mAge = age
            }
        }

        // creators importing
        bookMark.setCursorPosition()
        // Each creator needs a role identifier that Role knows and a person child with a positive
        // id; any other creator is skipped. The credit's CreditPerson holds only that id, and no
        // rank is set.
        if (nav.toElement(VTDNav.FIRST_CHILD, "creators")) {
            if (nav.toElement(VTDNav.FIRST_CHILD, "creator")) {
                do {
                    // Remembers the creator element so the cursor can go back to it before
                    // stepping to the next sibling.
                    val creatorsSectionPos = BookMark(nav)
                    val roleID = VTDHelp.textForTag(nav, "roleid")
                    val role = Role.roleForRoleIdentifier(roleID)

                    if (role != null && nav.toElement(VTDNav.FIRST_CHILD, "person")) {
                        val personID = VTDHelp.intForTag(nav, "id")
                        if (personID > 0) {
                            val creditPerson = CreditPerson()
                            creditPerson.id = personID

                            val credit = Credit()
                            credit.setComic(this)
                            credit.creditPerson = creditPerson
                            credit.setRole(role)
                            mScheduledCreditInsert!!.add(credit)
                        }
                    }
                    creatorsSectionPos.setCursorPosition()
                } while (nav.toElement(VTDNav.NEXT_SIBLING))
            }
        }

        // characters importing
        bookMark.setCursorPosition()
        if (nav.toElement(VTDNav.FIRST_CHILD, "characters")) {
            if (nav.toElement(VTDNav.FIRST_CHILD, "character")) {
                do {
                    val characterSectionPos = BookMark(nav)
                    val characterID = VTDHelp.intForTag(nav, "id")
                    if (characterID > 0) {
                        val character = com.renvinia.android.entity.Character()
                        character.id = characterID

                        val comicCharacter = ComicCharacter()
                        comicCharacter.collectible = this
                        comicCharacter.lookupItem = character
                        mScheduledComicCharacterInsert!!.add(comicCharacter)
                    }
                    characterSectionPos.setCursorPosition()
                } while (nav.toElement(VTDNav.NEXT_SIBLING))
            }
        }

        // other look-up items importing
        bookMark.setCursorPosition()
        // parseLookupItem reads each lookup child by its tag and class.
        mColor = parseLookupItem(nav, "color", Color::class.java)
        mCondition = parseLookupItem(nav, "condition", Condition::class.java)
        mCountry = parseLookupItem(nav, "country", Country::class.java)
        mCrossover = parseLookupItem(nav, "crossover", Crossover::class.java)
        mEdition = parseLookupItem(nav, "edition", Edition::class.java)
        mFormat = parseLookupItem(nav, "format", Format::class.java)
        mImprint = parseLookupItem(nav, "imprint", Imprint::class.java)
        mLocation = parseLookupItem(nav, "location", Location::class.java)

        myRating = VTDHelp.intForTag(nav, "myrating")
        quantity = VTDHelp.intForTag(nav, "quantity")
        mSeriesGroup = parseLookupItem(nav, "seriesgroup", SeriesGroup::class.java)

        // Desktop import dates come as one element each, split here into day, month and year ints.
        var date = VTDHelp.parseDesktopImportDateForTag(nav, "publicationdate")
        publicationDateDay = date.dayInt
        publicationDateMonth = date.monthInt
        publicationDateYear = date.yearInt

        date = VTDHelp.parseDesktopImportDateForTag(nav, "readingdate")
        readDateDay = date.dayInt
        readDateMonth = date.monthInt
        readDateYear = date.yearInt

        date = VTDHelp.parseDesktopImportDateForTag(nav, "purchasedate")
        purchaseDateDay = date.dayInt
        purchaseDateMonth = date.monthInt
        purchaseDateYear = date.yearInt

        mPublisher = parseLookupItem(nav, "publisher", Publisher::class.java)
        mSeries = parseLookupItem(nav, "series", Series::class.java)
        mStoryArc = parseLookupItem(nav, "storyarc", StoryArc::class.java)

        // tags importing
        if (nav.toElement(VTDNav.FIRST_CHILD, "tags")) {
            if (nav.toElement(VTDNav.FIRST_CHILD, "tag")) {
                do {
                    val tagSectionPos = BookMark(nav)
                    val tagID = VTDHelp.intForTag(nav, "id")
                    if (tagID > 0) {
                        val tag = Tag()
                        tag.id = tagID

                        val comicTag = ComicTag()
                        comicTag.collectible = this
                        comicTag.lookupItem = tag
                        mScheduledComicTagInsert!!.add(comicTag)
                    }
                    tagSectionPos.setCursorPosition()
                } while (nav.toElement(VTDNav.NEXT_SIBLING))
            }
        }

        // genres importing
        bookMark.setCursorPosition()
        if (nav.toElement(VTDNav.FIRST_CHILD, "genres")) {
            if (nav.toElement(VTDNav.FIRST_CHILD, "genre")) {
                do {
                    val genreSectionPos = BookMark(nav)
                    val genreID = VTDHelp.intForTag(nav, "id")
                    if (genreID > 0) {
                        val genre = Genre()
                        genre.id = genreID

                        val comicGenre = ComicGenre()
                        comicGenre.collectible = this
                        comicGenre.lookupItem = genre
                        mScheduledComicGenreInsert!!.add(comicGenre)
                    }
                    genreSectionPos.setCursorPosition()
                } while (nav.toElement(VTDNav.NEXT_SIBLING))
            }
        }

        // other non-lookup items in the import file
        bookMark.setCursorPosition()
        // The desktop format names the barcode isbn, as core does.
        barcode = VTDHelp.textForTag(nav, "isbn")

        // some importer specific things
        mOwner = parseLookupItem(nav, "owner", Owner::class.java)
        mStore = parseLookupItem(nav, "store", Store::class.java)

        // handle sub-collections as well
        setSubCollection(mDatabase.helper.getSubCollectionForHashSynchronous("CLZ-0000"))
    }

    /**
     * Inserts the child rows that were scheduled in the delayed insert buffers.
     */
    override fun performDelayedInserts() {
        // Writes queued credits, plot notes, characters, tags and genres in that order; the first
        // SQLException stops every insert after it. The credit, plot note and character buffers
        // are then set to null, so getPlotNote goes back to inserting directly.
        try {
            for (credit in mScheduledCreditInsert!!) {
                mDatabase.getDaoForClass(Credit::class.java).create(credit)
            }
            for (plotNote in mScheduledPlotNoteInsert!!) {
                mDatabase.getDaoForClass(PlotNote::class.java).create(plotNote)
            }
            for (comicCharacter in mScheduledComicCharacterInsert!!) {
                mDatabase.getDaoForClass(ComicCharacter::class.java).create(comicCharacter)
            }
            for (comicTag in mScheduledComicTagInsert!!) {
                mDatabase.getDaoForClass(ComicTag::class.java).create(comicTag)
            }
            for (comicGenre in mScheduledComicGenreInsert!!) {
                mDatabase.getDaoForClass(ComicGenre::class.java).create(comicGenre)
            }
        } catch (e: SQLException) {
            e.printStackTrace()
        }
        mScheduledCreditInsert = null
        mScheduledPlotNoteInsert = null
        mScheduledComicCharacterInsert = null
    }

    /**
     * Starts a bulk import. The base buffers are prepared, then five empty lists are created, and
     * from then on getPlotNote and loadFromXML queue rows rather than inserting them.
     */
    override fun prepareDelayedInsertsBuffers() {
        super.prepareDelayedInsertsBuffers()
        mScheduledCreditInsert = ArrayList()
        mScheduledPlotNoteInsert = ArrayList()
        mScheduledComicCharacterInsert = ArrayList()
        mScheduledComicTagInsert = ArrayList()
        mScheduledComicGenreInsert = ArrayList()
    }

    /**
     * Deletes the rows that belong to this comic: search fields, plot note, links,
     * cloud links, tags, genres, characters, signed-by entries and creators.
     */
    override suspend fun prepareForDelete() {
        // Base cleanup runs first; a SQLException in any step here skips the steps after it.
        super.prepareForDelete()
        try {
            // search fields
            if (searchFields != null) {
                mDatabase.getDaoForClass(SearchFields::class.java).delete(searchFields)
                searchFields = null
            }

            // plot note
            if (getPlotNote() != null) {
                mDatabase.getDaoForClass(PlotNote::class.java).delete(mPlotNote)
                mPlotNote = null
            }

            if (links != null) {
                val dao = mDatabase.getDaoForClass(Link::class.java)
                // All Link rows are deleted by id in one call.
                val allLinkIDs = links!!.map { link -> link.id }
                dao.deleteIds(allLinkIDs)
            }

            // An empty list deletes every CloudLink row of this comic.
            setCloudLinks(emptyList())

            clearManyToManyFor(ComicTag::class.java)
            clearManyToManyFor(ComicGenre::class.java)
            clearCharacters()
            clearManyToManyFor(ComicSignedBy::class.java)
            clearCreators()
        } catch (e: SQLException) {
            e.printStackTrace()
        }
    }

    /**
     * Attaches the comic to a core search result at mark. It downloads covers when the comic has
     * no custom ones and copies identifiers, issue data, dates and cover price when the result has
     * them. It also refreshes non-custom characters and creators and resets the *FromCovrPrice
     * fields.
     */
    fun relinkComicToSearchResult(mark: BookMark, helper: FilePathHelper, prefs: ComicPrefs) {
        val nav = mark.getNav()
        val delegate = RegularCoverDownloadDelegate(mDatabase)
        val urls = delegate.parseCoverUrls(mark)
        var frontCoverUrl = urls.frontCoverUrl
        var isPreviewCover = false
        // Without a front cover URL, the preview art URL is used and the cover is flagged as
        // preview.
        if (TextUtils.isEmpty(frontCoverUrl)) {
            frontCoverUrl = urls.previewArtUrl
            isPreviewCover = true
        }
        if (!TextUtils.isEmpty(frontCoverUrl) && !hasCustomCover()) {
            try {
                // A failed download is printed and skipped, and the rest of the relink still runs.
                val tempFile = CoverDownloader.downloadCover(frontCoverUrl, helper, 5)
                setFrontCoverFile(tempFile, true, urls.frontCoverTimestamp, helper, SetCoverMethod.MOVE)
                setHasPreviewCover(isPreviewCover)
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        val backCoverUrl = urls.backCoverUrl
        // Back covers download only when the preference allows it and hasCustomBackCover is false.
        if (prefs.downloadBackCoversEnabled() && !TextUtils.isEmpty(backCoverUrl) && !hasCustomBackCover()) {
            try {
                val tempFile = CoverDownloader.downloadCover(backCoverUrl, helper, 5)
                setBackCoverFile(tempFile, true, helper, SetCoverMethod.MOVE)
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        // Each value below replaces the stored one only when the result has it: an empty string, a
        // year of 0, or a null or zero price leaves the field as it was.
        val clzid = VTDHelp.textForTag(nav, "bpcomicid")
        if (!TextUtils.isEmpty(clzid)) {
            clzID = clzid
        }
        var tempString = VTDHelp.textForTag(nav, "issuenr")
        if (!TextUtils.isEmpty(tempString)) {
            issueNumber = tempString
        }
        tempString = VTDHelp.textForTag(nav, "issueext")
        if (!TextUtils.isEmpty(tempString)) {
            setVariant(tempString)
        }
        tempString = VTDHelp.parseDisplayNameForLookUpItem(nav, "edition")
        if (!TextUtils.isEmpty(tempString)) {
            setVariantDescriptionWithString(tempString)
        }
        val barcode = VTDHelp.textForTag(nav, "isbn")
        if (!TextUtils.isEmpty(barcode)) {
            this.barcode = barcode
        }
        val publicationDate = VTDHelp.parseConnectSyncDateForTag(nav, "publicationdate")
        if (publicationDate.yearInt > 0) {
            publicationDateYear = publicationDate.yearInt
            publicationDateMonth = publicationDate.monthInt
            publicationDateDay = publicationDate.dayInt
        }
        val releaseDate = VTDHelp.parseConnectSyncDateForTag(nav, "releasedate")
        if (releaseDate.yearInt > 0) {
            releaseDateYear = releaseDate.yearInt
            releaseDateMonth = releaseDate.monthInt
            releaseDateDay = releaseDate.dayInt
        }
        val coverPrice = VTDHelp.decimalValueForTag(nav, "coverprice")
        if (null != coverPrice && BigDecimal.ZERO != coverPrice) {
            coverPriceDecimal = coverPrice
        }
        // Both updaters navigate from mark themselves and run only for lists the user has not
        // customised.
        mark.setCursorPosition()
        if (!hasCustomCharacters) {
            updateCharactersFromCoreComicBookMark(mark)
        }
        if (!hasCustomCreators) {
            updateCreatorsFromCoreComicBookMark(mark)
        }
        mark.setCursorPosition()
        // All five *FromCovrPrice values are cleared, so no value or id from before the relink
        // remains.
        mValueFromCovrPrice = 0
        gradeFromCovrPrice = null
        isSlabbedFromCovrPrice = false
        isStaleFromCovrPrice = false
        idFromCovrPrice = null
    }

    /**
     * Keeps every credit whose role differs from role and rewrites the rows through the creators
     * setter; passing null removes only the roleless entries.
     */
    fun removeCreatorsWithRole(role: Role?) {
        val tempCreatorRoles = creators
        val keptCreatorRoles = ArrayList<CreatorRole>()
        for (creatorRole in tempCreatorRoles) {
            if (creatorRole.role != role) {
                keptCreatorRoles.add(creatorRole)
            }
        }
        creators = keptCreatorRoles
    }

    /**
     * Finds or creates the Age lookup by display name through getOrInsertLookUpItem. The other
     * set...WithString helpers and string setters below follow the same pattern for their own
     * lookup class.
     */
    fun setAgeWithString(age: String?) {
        mAge = mDatabase.getOrInsertLookUpItem(Age::class.java, age)
    }

    /**
     * The backdrop is stored on the series, so every issue of that series shares it; without a
     * series nothing happens. helper must be a FilePathHelperComics, or the cast throws.
     */
    override fun setBackdrop(file: File?, replaceExisting: Boolean, helper: FilePathHelper, method: SetCoverMethod) {
        mSeries?.setBackdrop(file, replaceExisting, helper as FilePathHelperComics, mDatabase, method)
    }


    /**
     * Replaces this comic's character links. It clears the rows, then for each entry finds or
     * creates the Character through the helper and writes a ComicCharacter. Entries the helper
     * cannot resolve are skipped. mCharacters stays null, so the next read reloads.
     */
    fun setCharacters(characters: List<EditCharacter>): Boolean {
        val oldCharacters = characters
        clearCharacters()
        val tempCharacters = ArrayList<Character>()
        for (editCharacter in characters) {
            val character = (mDatabase as ComicDatabase).helper.getOrInsertCharacter(editCharacter.coreId,
                    editCharacter.realName,
                    editCharacter.name,
                    editCharacter.sortName)
            if (character != null) {
                tempCharacters.add(character)
                // When the core id or name differs, the shared Character row is updated, which
                // changes that character for every comic linked to it.
                if (editCharacter.coreId != character.coreId || !CLZStringUtils.equals(editCharacter.name, character.name)) {
                    // Need to update this character
                    try {
                        val dao = mDatabase.getDaoForClass(Character::class.java)
                        character.coreId = (editCharacter.coreId)
                        character.name = (editCharacter.name)
                        dao.update(character)
                    } catch (e: SQLException) {
                        e.printStackTrace()
                    }
                }
                val comicCharacter = ComicCharacter()
                comicCharacter.setCollectible(this)
                comicCharacter.setLookupItem(character)
                // Every link gets sort order 1, so the sortorder ordering in the characters getter
                // does not separate them.
                comicCharacter.setSortOrder(1)
                try {
                    mDatabase.getDaoForClass(ComicCharacter::class.java).create(comicCharacter)
                } catch (e: SQLException) {
                    e.printStackTrace()
                }
            }
        }
        return oldCharacters != characters
    }

    /**
     * Deletes every existing CloudLink row by id and refreshes, then adds the new links through
     * the foreign collection, which stores each one as a row of this comic. Nothing happens, not
     * even the delete, while mCloudLinks is null. An empty list just clears.
     */
    fun setCloudLinks(cloudLinks: List<CloudLink>) {
        if (mCloudLinks != null) {
            val ids = ArrayList<Int>()
            for (cloudLink in mCloudLinks!!) {
                ids.add(cloudLink.id)
            }
            try {
                mDatabase.getDaoForClass(CloudLink::class.java).deleteIds(ids)
                mCloudLinks!!.refreshCollection()
            } catch (e: SQLException) {
                e.printStackTrace()
            }
            for (cloudLink in cloudLinks) {
                mCloudLinks!!.add(cloudLink)
            }
        }
    }

    fun setColorWithString(color: String?) {
        mColor = mDatabase.getOrInsertLookUpItem(Color::class.java, color)
    }

    fun setCondition(condition: String?) {
        mCondition = mDatabase.getOrInsertLookUpItem(Condition::class.java, condition)
    }

    fun setCountryWithString(country: String?) {
        mCountry = mDatabase.getOrInsertLookUpItem(Country::class.java, country)
    }






    /**
     * Object setter: stores the given crossover without any database lookup.
     */
    fun setCrossover(crossover: Crossover?) {
        mCrossover = crossover
    }

    fun setCrossoverWithString(crossover: String?) {
        mCrossover = mDatabase.getOrInsertLookUpItem(Crossover::class.java, crossover)
    }





    /**
     * Stored as a Unix timestamp derived from date.
     */
    override fun setDateAdded(date: Date, year: Int, month: Int, day: Int) {
        dateAdded = CLZUtils.getUnixTimeStampForDate(date)
    }

    override fun setDateModified(date: Date, year: Int, month: Int, day: Int) {
        mDateModified = CLZUtils.getUnixTimeStampForDate(date)
    }

    /**
     * New comics start as not key, with quantity 1.
     */
    override fun setDefaultValues() {
        key = Key.NO
        quantity = 1
    }

    fun setFormat(format: String?) {
        mFormat = mDatabase.getOrInsertLookUpItem(Format::class.java, format)
    }

    /**
     * Deletes all ComicGenre rows, drops the cache, then links each name through addManyToMany; an
     * empty list leaves the comic with no genres.
     */
    fun setGenres(genres: List<String>) {
        clearManyToManyFor(ComicGenre::class.java)
        mGenres = null
        addManyToMany(Genre::class.java, ComicGenre::class.java, genres)
    }





    fun setGradingCompanyWithString(gradingCompany: String?) {
        mGradingCompany = mDatabase.getOrInsertLookUpItem(GradingCompany::class.java, gradingCompany)
    }



    override fun setHasPreviewCover(hasPreviewCover: Boolean) {
        mHasPreviewCover = hasPreviewCover
    }


    fun setImprintWithString(imprint: String?) {
        mImprint = mDatabase.getOrInsertLookUpItem(Imprint::class.java, imprint)
    }




    /**
     * Same replace-all pattern as setGenres, for key categories.
     */
    fun setKeyCategories(keyCategories: List<String>) {
        clearManyToManyFor(ComicKeyCategory::class.java)
        mKeyCategories = null
        addManyToMany(KeyCategory::class.java, ComicKeyCategory::class.java, keyCategories)
    }

    /**
     * Decides whether incoming key categories replace the stored ones and returns true when it
     * wrote them. NO fills only an empty list: stored {} with incoming [A] is written. REPLACE
     * writes when the incoming list is non-empty and differs as a set, so [B, A] against {A, B} is
     * no change. REPLACE_AND_CLEAR can also clear: incoming [] against {A} writes an empty list,
     * while two empty lists are no change.
     */
    fun setKeyCategoriesWithPreferences(keyCategories: List<String>,
                                        downloadPreference: DownloadKeyInfoPreference,
                                        allowReplace: AllowReplaceAndClearKeyInfoPreference): Boolean {
        val categories = HashSet(keyCategoryStringList)
        val keyCategoriesSet = HashSet(keyCategories)
        if (allowReplace == AllowReplaceAndClearKeyInfoPreference.NO) {
            if (categories.isEmpty() && keyCategories.size > 0) {
                setKeyCategories(keyCategories)
                return true
            }
        } else if (allowReplace == AllowReplaceAndClearKeyInfoPreference.REPLACE) {
            if (keyCategories.size > 0 && categories != keyCategoriesSet) {
                setKeyCategories(keyCategories)
                return true
            }
        } else if (allowReplace == AllowReplaceAndClearKeyInfoPreference.REPLACE_AND_CLEAR) {
            if (keyCategories.size == 0 && categories.size > 0) {
                setKeyCategories(ArrayList())
                return true
            }
            if (categories != keyCategoriesSet) {
                setKeyCategories(keyCategories)
                return true
            }
        }
        return false
    }

    /**
     * Applies a downloaded key value under the replace preference and returns true when it changed
     * key. NO fills only a key equal to Key.NO, never a null one: under MAJOR only Key.MAJOR is
     * taken, under MAJOR_AND_MINOR any value other than Key.NO. REPLACE fills the same way, and
     * also upgrades any other key, including null, to MAJOR under MAJOR or to any different non-NO
     * value under MAJOR_AND_MINOR. REPLACE_AND_CLEAR copies any different value, except MINOR
     * under MAJOR, and resets the key to Key.NO under download preference NO.
     */
    fun setKeyComicWithPreferences(keyValue: Key?,
                                   downloadPreference: DownloadKeyInfoPreference?,
                                   allowReplace: AllowReplaceAndClearKeyInfoPreference?): Boolean {
        val key = key
        if (allowReplace == AllowReplaceAndClearKeyInfoPreference.NO) {
            if (key == Key.NO) {
                if (downloadPreference == DownloadKeyInfoPreference.MAJOR) {
                    if (keyValue == Key.MAJOR) {
                        this.key = keyValue
                        return true
                    }
                } else if (downloadPreference == DownloadKeyInfoPreference.MAJOR_AND_MINOR) {
                    if (keyValue != Key.NO) {
                        this.key = keyValue
                        return true
                    }
                }
            }
        } else if (allowReplace == AllowReplaceAndClearKeyInfoPreference.REPLACE) {
            if (key == Key.NO) {
                if (downloadPreference == DownloadKeyInfoPreference.MAJOR) {
                    if (keyValue == Key.MAJOR) {
                        this.key = keyValue
                        return true
                    }
                } else if (downloadPreference == DownloadKeyInfoPreference.MAJOR_AND_MINOR) {
                    if (keyValue != Key.NO) {
                        this.key = keyValue
                        return true
                    }
                }
            } else if (keyValue != Key.NO) {
                if (downloadPreference == DownloadKeyInfoPreference.MAJOR) {
                    if (keyValue == Key.MAJOR && key != Key.MAJOR) {
                        this.key = keyValue
                        return true
                    }
                } else if (downloadPreference == DownloadKeyInfoPreference.MAJOR_AND_MINOR) {
                    if (keyValue != Key.NO && key != keyValue) {
                        this.key = keyValue
                        return true
                    }
                }
            }
        } else if (allowReplace == AllowReplaceAndClearKeyInfoPreference.REPLACE_AND_CLEAR) {
            // Under MAJOR, a downloaded MAJOR or NO that differs is copied, so a stored MINOR can
            // be cleared to NO here, while a downloaded MINOR is ignored.
            if (downloadPreference == DownloadKeyInfoPreference.MAJOR) {
                if (keyValue == Key.MINOR) {
                    // don't download minor keys, do nothing
                } else {
                    if (key != keyValue) {
                        this.key = keyValue
                        return true
                    }
                }
            } else if (downloadPreference == DownloadKeyInfoPreference.MAJOR_AND_MINOR) {
                if (key != keyValue) {
                    this.key = keyValue
                    return true
                }
            } else if (downloadPreference == DownloadKeyInfoPreference.NO) {
                if (key != Key.NO) {
                    this.key = Key.NO
                    return true
                }
            }
        }
        return false
    }


    /**
     * Returns true when it wrote the reason. NO writes only into an empty reason, REPLACE writes
     * any non-empty reason that differs, and REPLACE_AND_CLEAR writes any difference, including an
     * empty or null reason that clears the stored one.
     */
    fun setKeyReasonWithPreferences(keyReason: String?,
                                    downloadPreference: DownloadKeyInfoPreference?,
                                    allowReplace: AllowReplaceAndClearKeyInfoPreference?): Boolean {
        val oldKeyReason = this.keyReason
        if (allowReplace == AllowReplaceAndClearKeyInfoPreference.NO) {
            if (TextUtils.isEmpty(oldKeyReason) && !CLZStringUtils.equals(keyReason, oldKeyReason)) {
                this.keyReason = keyReason
                return true
            }
        } else if (allowReplace == AllowReplaceAndClearKeyInfoPreference.REPLACE) {
            if (!TextUtils.isEmpty(keyReason) && !CLZStringUtils.equals(keyReason, oldKeyReason)) {
                this.keyReason = keyReason
                return true
            }
        } else if (allowReplace == AllowReplaceAndClearKeyInfoPreference.REPLACE_AND_CLEAR) {
            if (!CLZStringUtils.equals(keyReason, oldKeyReason)) {
                this.keyReason = keyReason
                return true
            }
        }
        return false
    }

    fun setLanguageWithString(language: String?) {
        mLanguage = mDatabase.getOrInsertLookUpItem(Language::class.java, language)
    }




























	fun setOwner(owner: String?) {
		this.mOwner = this.mDatabase
			.getOrInsertLookUpItem<Owner>(Owner::class.java, owner)
	}




	/**
	 * Stores the given note as this comic's PlotNote through PlotNote.downCast.
	 */
	override fun <T : PlotNoteBase> setPlotNote(plotNote: T) {
		this.mPlotNote = PlotNote.downCast(plotNote)
	}




	fun setPublisher(publisher: String?) {
		this.mPublisher = this.mDatabase
			.getOrInsertLookUpItem<Publisher>(
				Publisher::class.java,
				publisher
			)
	}










	/**
	 * String setter: finds or creates the Series by name. updateWithConnectSyncXml and
	 * updateWithMissingBarcodeData call the object overload instead.
	 */
	fun setSeries(series: String?) {
		this.mSeries = this.mDatabase
			.getOrInsertLookUpItem<Series>(Series::class.java, series)
	}

	fun setSeriesGroup(seriesGroup: String?) {
		this.mSeriesGroup = this.mDatabase
			.getOrInsertLookUpItem<SeriesGroup>(
				SeriesGroup::class.java,
				seriesGroup
			)
	}

	/**
	 * Replace-all like setGenres, for signees.
	 */
	fun setSignedBy(signedBy: List<String>) {
		this.clearManyToManyFor<ComicSignedBy>(ComicSignedBy::class.java)
		this.mSignedBy = null
		this.addManyToMany<Comic, SignedBy, ComicSignedBy>(
			SignedBy::class.java,
			ComicSignedBy::class.java,
			signedBy
		)
	}

	/**
	 * Same replace-all as setSignedBy, but each signee carries the sort name from its
	 * SimpleLookupItem.
	 */
	fun setSignedByWithSimpleLookUpItems(signedBy: List<SimpleLookupItem>) {
		this.clearManyToManyFor<ComicSignedBy>(ComicSignedBy::class.java)
		this.mSignedBy = null
		this.addManyToManyWithSortName<Comic, SignedBy, ComicSignedBy>(
			SignedBy::class.java,
			ComicSignedBy::class.java,
			signedBy
		)
	}











	fun setStorageBox(storageBox: String?) {
		this.mLocation = this.mDatabase
			.getOrInsertLookUpItem<Location>(
				Location::class.java,
				storageBox
			)
	}

	fun setStore(store: String?) {
		this.mStore = this.mDatabase.getOrInsertLookUpItem<Store>(
			Store::class.java,
			store
		)
	}

	fun setStoryArc(storyArc: StoryArc?) {
		this.mStoryArc = storyArc
	}

	fun setStoryArcWithString(storyArc: String?) {
		this.mStoryArc = this.mDatabase
			.getOrInsertLookUpItem<StoryArc>(
				StoryArc::class.java,
				storyArc
			)
	}

	/**
	 * The cast throws when a non-null subcollection is not a SubCollection.
	 */
	override fun setSubCollection(subCollection: SubCollectionBase?) {
		this.mSubCollection = subCollection as SubCollection?
	}


	/**
	 * Replace-all like setGenres; sync import calls it with the parsed tag names.
	 */
	fun setTags(tagNames: List<String>) {
		this.clearManyToManyFor<ComicTag>(ComicTag::class.java)
		this.mTags = null
		this.addManyToMany<Comic, Tag, ComicTag>(
			Tag::class.java,
			ComicTag::class.java,
			tagNames
		)
	}




	/**
	 * The variant text is the issue extension.
	 */
	fun setVariant(variant: String?) {
		this.issueExtension = variant
	}

	/**
	 * The variant description is kept in the Edition lookup.
	 */
	fun setVariantDescriptionWithString(variantDescription: String?) {
		this.mEdition = this.mDatabase
			.getOrInsertLookUpItem<Edition>(
				Edition::class.java,
				variantDescription
			)
	}

	override fun syncDuplicateFields() {}

  /**
   * Appends this comic's detail XML to element, or to a new builder when element is null, and
   * returns that builder. Optional values are left out when empty, but current price, purchase
   * price, slab label, page quality and custom label are written as empty elements instead. prefs
   * must be ComicPrefs, and its currentClzCurrency must be set whenever a price is formatted, or
   * the !! throws.
   */
  override suspend fun toTemplateXML(
    element: XMLStringBuilder?,
    prefs: Prefs,
    license: License,
    helper: FilePathHelper,
    manager: CurrencyManager,
    coverShown: Boolean,
    linksShown: Boolean,
    title: String?
  ): Any {
    val xml = element ?: XMLStringBuilder()
    val comicPrefs = prefs as ComicPrefs
    xml.appendOpenTag("comic")
    xml.appendOpenTag("ebaylinks")
    // The leading block records the cover and links flags as the strings true or false, plus the
    // given title.
    if (coverShown) {
      xml.appendWithTagName("true", "cover")
    } else {
      xml.appendWithTagName("false", "cover")
    }
    if (linksShown) {
      xml.appendWithTagName("true", "links")
    } else {
      xml.appendWithTagName("false", "links")
    }
    xml.appendWithTagName(title, "title")
    xml.appendCloseTag("ebaylinks")
    xml.appendWithTagName(id, "id")
    // Index and rating are written only when the matching UI preferences are on.
    if (prefs.showIndexInUi) {
      xml.appendWithTagName(index, "index")
    }
    if (hasBackdrop()) {
      xml.appendWithTagName(
        "no_url",
        "backgroundbackdrop"
      )
    }
    xml.appendOpenTag("mainsection")
    if (IsNotEmpty(this.title)) {
      xml.appendWithTagName(this.title, "title")
    }
    if (IsNotEmpty(subTitle)) {
      xml.appendWithTagName(subTitle, "subtitle")
    }
    // Plot and notes pass through CLZStringUtils.addBreaks, and reading them creates a PlotNote
    // when none exists.
    if (IsNotEmpty(getPlotNote()!!.plot)) {
      xml.appendWithTagName(
        CLZStringUtils.addBreaks(getPlotNote()!!.plot),
        "plot"
      )
    }
    if (IsNotEmpty(getPlotNote()!!.note)) {
      xml.appendWithTagName(
        CLZStringUtils.addBreaks(getPlotNote()!!.note),
        "notes"
      )
    }
    if (prefs.showMyRatingInUi) {
      // The rating is wrapped in a displayname child inside myrating.
      xml.append("<").append("myrating").append(">")
      xml.appendWithTagName(myRating, "displayname")
      xml.append("</").append("myrating").append(">")
    }
    // Each credit writes its role identifier both as an attribute and as text when a role exists,
    // and its person gets a url string built from the credit's databaseId.
    val creators = creators
    if (creators != null) {
      xml.append("<credits>")
      for (creatorRole in creators) {
        xml.appendOpenTag("credit")
        val role = creatorRole.role
        if (role != null) {
          xml.appendOpenTagWithAttr(
            "role",
            "id",
            role.roleIdentifier
          )
          xml.append(role.roleIdentifier)
          xml.appendCloseTag("role")
        }
        xml.appendOpenTag("person")
        xml.appendWithTagName(creatorRole.displayName, "displayname")
        xml.appendWithTagName(
          "http://creator_" + creatorRole.databaseId + ".html",
          "url"
        )
        xml.appendCloseTag("person")
        xml.appendCloseTag("credit")
      }
      xml.append("</credits>")
    }
    val characters = characters
    if (characters != null) {
      xml.append("<characters>")
      for (character in characters) {
        xml.appendOpenTag("character")
        xml.appendWithTagName(character.name, "name")
        xml.appendWithTagName(character.realName, "realname")
        xml.appendCloseTag("character")
      }
      xml.append("</characters>")
    }
    LookUpItem.exportToTemplateXML(xml, mSeries, "series")
    if (IsNotEmpty(barcode)) {
      xml.appendWithTagName(barcode, "barcode")
    }
    if (numberOfPages > 0) {
      xml.appendWithTagName(numberOfPages, "pagecount")
    }
    if (mColor != null) {
      mColor!!.toTemplateXML(xml, "color")
    }
    xml.appendCloseTag("mainsection")
    val genres = genres
    if (genres != null) {
      xml.append("<genres>")
      for (genre in genres) {
        genre.toTemplateXML(xml, "genre")
      }
      xml.append("</genres>")
    }
    if (mCountry != null) {
      mCountry!!.toTemplateXML(xml, "country")
    }
    if (mLanguage != null) {
      mLanguage!!.toTemplateXML(xml, "language")
    }
    if (collectionStatus != null) {
      xml.append("<collectionstatus listid=\"")
        .append(collectionStatus.code)
        .append("\">")
        .append(collectionStatus.prettyName())
        .append("</collectionstatus>")
    }
    val coverPathLarge = frontCoverLargePath
    if (coverPathLarge != null) {
      if (coverPathLarge.isNotEmpty()) {
        val coverfront =
          "file://" + frontCoverLargePath
        xml.appendWithTagName(coverfront, "coverfront")
      }
    }
    if (!TextUtils.isEmpty(backCoverPath)) {
      val cover = "file://" + backCoverPath
      xml.appendWithTagName(cover, "coverback")
    }
    if (mFormat != null) {
      mFormat!!.toTemplateXML(xml, "format")
    }
    if (mSeriesGroup != null) {
      mSeriesGroup!!.toTemplateXML(xml, "seriesgroup")
    }
    if (mPublisher != null) {
      mPublisher!!.toTemplateXML(xml, "publisher")
    }
    if (mImprint != null) {
      mImprint!!.toTemplateXML(xml, "imprint")
    }
    // Cover and sold prices use toPriceStringWithCurrency, while current and purchase prices use
    // toComicPriceStringWithCurrency with two extra flags.
    val coverPrice = coverPriceDecimal
    if (coverPrice != null) {
      val coverPriceString = PriceStringUtils.toPriceStringWithCurrency(
        coverPrice,
        comicPrefs.currentClzCurrency!!
      )
      xml.appendWithTagName(coverPriceString, "coverprice")
    }
    xml.appendWithTagName(quantity, "quantity")
    if (mCondition != null) {
      mCondition!!.toTemplateXML(xml, "condition")
    }
    if (mLocation != null) {
      mLocation!!.toTemplateXML(xml, "location")
    }
    if (mOwner != null) {
      mOwner!!.toTemplateXML(xml, "owner")
    }
    val currentValueDecimal = currentValueDecimal
    if (currentValueDecimal != null) {
      val currentPriceString = PriceStringUtils.toComicPriceStringWithCurrency(
        currentValueDecimal,
        comicPrefs.currentClzCurrency!!,
        false,
        true
      )
      xml.appendWithTagName(currentPriceString, "currentprice")
    } else {
      xml.appendOpenTag("currentprice")
      xml.appendCloseTag("currentprice")
    }
    val purchasePriceDecimal = purchasePriceDecimal
    if (purchasePriceDecimal != null) {
      xml.appendWithTagName(
        PriceStringUtils.toComicPriceStringWithCurrency(
          purchasePriceDecimal,
          comicPrefs.currentClzCurrency!!, false, true
        ),
        "purchaseprice"
      )
    } else {
      xml.appendOpenTag("purchaseprice")
      xml.appendCloseTag("purchaseprice")
    }
    if (mStore != null) {
      mStore!!.toTemplateXML(xml, "store")
    }
    xml.appendWithTagName(issueNumber, "issuenr")
    xml.appendDateForTemplateXml(
      publicationDateYear,
      publicationDateMonth,
      publicationDateDay,
      "publicationdate"
    )
    xml.appendDateForTemplateXml(
      purchaseDateYear,
      purchaseDateMonth,
      purchaseDateDay,
      "purchasedate"
    )
    xml.appendDateForTemplateXml(
      releaseDateYear,
      releaseDateMonth,
      releaseDateDay,
      "releasedate"
    )
    xml.appendDateForTemplateXml(
      readDateYear,
      readDateMonth,
      readDateDay,
      "readdate"
    )
    xml.appendYesNoWithTagName(readIt, "readit")
    if (tags != null) {
      xml.append("<tags>")
      for (tag in tags!!) {
        tag.toTemplateXML(xml, "tag")
      }
      xml.append("</tags>")
    }
    if (mAge != null) {
      mAge!!.toTemplateXML(xml, "age")
    }
    if (mEdition != null) {
      mEdition!!.toTemplateXML(xml, "edition")
    }
    if (IsNotEmpty(issueExtension)) {
      xml.appendWithTagName(issueExtension, "issueext")
    }
    // issue joins number and extension with an empty separator, so 12 and A give 12A.
    xml.appendWithTagName(
      CLZStringUtils.concatWithSeparator(issueNumber, issueExtension, ""),
      "issue"
    )
    if (mStoryArc != null) {
      mStoryArc!!.toTemplateXML(xml, "storyarc")
    }
    if (mCrossover != null) {
      mCrossover!!.toTemplateXML(xml, "crossover")
    }
    // Only the first open loan in rank order is exported, and nothing is written when every loan
    // is returned.
    val loan = getMostRecentOpenLoan()
    if (loan != null) {
      loan.exportToTemplateXML(xml)
    }
    xml.appendYesNoWithTagName(isSlabbed, "slabbed")
    xml.appendWithTagName(gradingCompanyString, "gradingcompany")
    XMLExport.exportToTemplateXml(xml, grade, "grade")
    xml.appendWithTagName(graderNotes, "gradernotes")
    // Unlike the sync exports, a null key writes no iskeycomic element at all here.
    if (key != null) {
      xml.appendOpenTagWithAttr(
        "iskeycomic",
        "listid",
        "${key!!.identifier}"
      )
      xml.appendEscaped(key!!.displayName)
      xml.appendCloseTag("iskeycomic")
    }
    xml.appendWithTagName(keyReason, "keycomicreason")
    LookUpItem.exportToTemplateXML(
      xml,
      keyCategories,
      "keycategories",
      "keycategory"
    )
    LookUpItem.exportToTemplateXML(
      xml,
      signedBy,
      "signees",
      "signee"
    )
    CloudLink.exportToTemplateXml(xml, cloudLinks)
    val soldPriceDecimal = soldPriceDecimal
    if (soldPriceDecimal != null) {
      xml.appendWithTagName(
        PriceStringUtils.toPriceStringWithCurrency(
          soldPriceDecimal,
          comicPrefs.currentClzCurrency!!
        ),
        "soldprice"
      )
    }
    xml.appendDateForTemplateXml(soldDateYear, soldDateMonth, soldDateDay, "solddate")
    xml.appendDateForTemplateXml(lastBaggedDateYear, lastBaggedDateMonth, lastBaggedDateDay, "baggeddate")
    xml.appendWithTagName(slabCertificationNumber, "slabcertnumber")

    // Certificate lookup link for the grading companies that offer one
    if (!TextUtils.isEmpty(gradingCompanyString) && !TextUtils.isEmpty(slabCertificationNumber)) {
      var url: String? = null
      // The display name is compared exactly, case included, with two fixed lowercase names, and
      // each gives its own certificate address. Any other company leaves url null, and then no
      // slabcerturl is written.
      if (gradingCompanyString == "cgc") {
        url =
          "https://www.cgccomics.com/certlookup/" + slabCertificationNumber + "/"
      } else if (gradingCompanyString == "cbcs") {
        url =
          "https://www.cbcscomics.com/grading-notes/" + slabCertificationNumber
      }
      if (!TextUtils.isEmpty(url)) {
        xml.appendWithTagName(url, "slabcerturl")
      }
    }

    xml.appendWithTagName(subTitle, "subtitle")
    // The whole block depends on the license.
    if (license.canAccessCovrPriceFunctionality()) {
      xml.appendOpenTag("covrprice")
      // The id is written only when it parses to a positive Int.
      if (idFromCovrPriceInt > 0) {
        xml.appendWithTagName(idFromCovrPrice, "id")
      }
      xml.appendWithTagName(gradeFromCovrPrice, "grade")
      // The value is left out only when the comic's grade is flagged ignoreForCovrPrice; with no
      // grade it is still written.
      if (grade?.ignoreForCovrPrice != true) {
        val valueStringFromCovrPrice = PriceStringUtils.toComicPriceStringWithCurrency(
          mValueFromCovrPrice,
          comicPrefs.currentClzCurrency!!,
          true,
          true,
          false
        )
        xml.appendWithTagName(valueStringFromCovrPrice, "value")
      }
      xml.appendOneZeroWithTagName(!isSlabbedFromCovrPrice, "raw")
      xml.appendOneZeroWithTagName(isStaleFromCovrPrice, "stale")
      // ismatch is 1 when Grade.matchesGrade finds that the stored grade and the covrprice grade
      // agree.
      xml.appendOneZeroWithTagName(
        Grade.matchesGrade(grade, gradeFromCovrPrice),
        "ismatch"
      )
      // The url prefers the numeric covrprice id and falls back to the core id when CLZIDInt is
      // positive. It is omitted when neither exists.
      if (idFromCovrPriceInt > 0) {
        val covrPriceUrl = CovrPriceUrlBuilder.getCovrPriceUrlWithCovrPriceId(idFromCovrPrice!!)
        xml.appendWithTagName(covrPriceUrl.toString(), "url")
      } else if (CLZIDInt > 0) {
        val covrPriceUrl = CovrPriceUrlBuilder.getCovrPriceUrlWithClzId(clzID!!)
        xml.appendWithTagName(covrPriceUrl.toString(), "url")
      }
      xml.appendCloseTag("covrprice")
    }
    if (slabLabel != null) {
      xml.appendOpenTagWithAttr(
        "slablabel",
        "id",
        slabLabel!!.id.toString() + ""
      )
      xml.appendEscaped(slabLabel!!.displayName)
      xml.appendCloseTag("slablabel")
    } else {
      xml.appendEmptyTag("slablabel")
    }
    if (pageQuality != null) {
      xml.appendOpenTagWithAttr(
        "pagequality",
        "id",
        pageQuality!!.id.toString() + ""
      )
      xml.appendEscaped(pageQuality!!.displayName)
      xml.appendCloseTag("pagequality")
    } else {
      xml.appendEmptyTag("pagequality")
    }
    // Resolves the label from its identifier again, and an unknown identifier gives the empty
    // element. The image path needs helper to be a FilePathHelperComics, or the cast throws.
    val customLabel = CustomLabel.getCustomLabelForLabelIdentifier(mCustomLabelId)
    if (customLabel != null) {
      xml.appendOpenTagWithAttr(
        "customlabel",
        "id",
        customLabel.labelIdentifier
      )
      xml.appendWithTagName(customLabel.displayName, "displayname")
      val filePathHelperComics = helper as FilePathHelperComics
      val imagePath = "file://" +
        filePathHelperComics.getCustomLabelImagePathForLabelIdentifier(customLabel.labelIdentifier)
      xml.appendWithTagName(imagePath, "img")
      xml.appendCloseTag("customlabel")
    } else {
      xml.appendEmptyTag("customlabel")
    }
    exportUdfToDetailXml(xml, prefs, manager)
    xml.append("</comic>")
    return xml
  }

    /**
     * Replaces this comic's characters with those under mainsection at mark. The old list is read
     * before clearCharacters, because clearing drops both the rows and the cache. Returns true
     * only when the count differs, so renaming one of three characters still returns false.
     */
    fun updateCharactersFromCoreComicBookMark(mark: BookMark): Boolean {
        mark.setCursorPosition()
        val navigator = mark.getNav()

        VTDHelp.toFC(navigator, "comiclist")
        VTDHelp.toFC(navigator, "comic")
        VTDHelp.toFC(navigator, "mainsection")

        val oldCharacters = characters

        clearCharacters()

        val newCharacters = arrayListOf<EditCharacter>()

        // Every character element is kept here, including ones with empty names.
        if ((VTDHelp.toFC(navigator, "characters")) && (VTDHelp.toFC(navigator, "character"))) {
            do {
                val characterPosition = BookMark(navigator)
                val coreID = VTDHelp.intForTag(navigator, "coreid")
                val realName = VTDHelp.textForTag(navigator, "realname")
                val sortName = VTDHelp.textForTag(navigator, "sortname")
                val name = VTDHelp.textForTag(navigator, "name")
                val character = EditCharacter(realName, sortName, coreID, name)
                newCharacters.add(character)
                // Goes back to the character element before stepping to its next sibling.
                characterPosition.setCursorPosition()
            } while (VTDHelp.toNextSibling(navigator))
        }

        setCharacters(newCharacters)

        return oldCharacters.size != newCharacters.size
    }

    /**
     * On a sync conflict only the core id is taken from the server item, and only when it is
     * non-empty.
     */
    override fun updateConflictWithWithSyncItem(item: SyncItem) {
        val bookMark = item.bookMark
        val navigator = VTDHelp.getNavigatorAtBookMark(bookMark)

        val bpComicID = VTDHelp.textForTag(navigator, "bpcomicid")

        if (StringUtils.isNotEmpty(bpComicID)) {
            clzID = bpComicID
        }
    }

    /**
     * Moves from the collectible-info wrapper down through comiclist and comic, then delegates to
     * updateCoversWithCoreXml.
     */
    override fun updateCoversWithCollectibleInfoXml(mark: BookMark, settings: Collectible.UpdateImageSettings, prefs: Prefs, helper: FilePathHelper): ImageUpdateResult {
        val navigator = VTDHelp.getNavigatorAtBookMark(mark)
        VTDHelp.toFC(navigator, "comiclist")
        VTDHelp.toFC(navigator, "comic")
        return updateCoversWithCoreXml(BookMark(navigator), settings, prefs, helper)
    }

    /**
     * Downloads the images the comic lacks from the core data at mark and reports what it did. The
     * backdrop goes to the series when enabled and none exists. A real front cover replaces a
     * missing or preview one, and preview art is used only if the comic still has no front cover
     * afterwards. Each failed download is printed and skipped.
     */
    override fun updateCoversWithCoreXml(mark: BookMark, settings: Collectible.UpdateImageSettings, prefs: Prefs, helper: FilePathHelper): ImageUpdateResult {
        val comicSettings = settings as UpdateImageSettingsComics
        val db = mDatabase as ComicDatabase
        val seriesCoverDelegate = SeriesCoverDownloadDelegate(db)
        val coreSearchImages = seriesCoverDelegate.parseCoverUrls(mark)

        val navigator = VTDHelp.getNavigatorAtBookMark(mark)

        var downloadedBackDrop = false
        if ((comicSettings.downloadBackDrop) && (!hasBackdrop()) && (!TextUtils.isEmpty(coreSearchImages.backDropMediumUrl))) {
            try {
                val backdropFile = CoverDownloader.downloadCover(coreSearchImages.backDropMediumUrl, helper, 5)
                setBackdrop(backdropFile, true, helper, SetCoverMethod.MOVE)
                downloadedBackDrop = true
            } catch (ignore : IOException) {
                ignore.printStackTrace()
            }
        }

        val frontCoverTimeStamp = VTDHelp.attributeLongForNameAtChild(navigator, "coverfront", "modified")

        var downloadedCoverFront = false
        var downloadedPreviewArt = false
        var replacedPreviewArt = false
        val frontCoverURL = coreSearchImages.frontCoverUrl
        if (((!hasFrontCover()) || (hasPreviewCover())) && (!TextUtils.isEmpty(frontCoverURL))) {
            try {
                val coverFile = CoverDownloader.downloadCover(frontCoverURL, helper, 5)
                setFrontCoverFile(coverFile, true, frontCoverTimeStamp, helper, SetCoverMethod.MOVE)
                downloadedCoverFront = true

                // Records whether the cover just replaced was preview art, before the flag is
                // cleared.
                replacedPreviewArt = hasPreviewCover()
                setHasPreviewCover(false)
            } catch(ignore: IOException) {
                ignore.printStackTrace()
            }
        }

        if (!hasFrontCover()) {
            val previewArtURL = coreSearchImages.previewArtUrl
            if (!TextUtils.isEmpty(previewArtURL)) {
                try {
                    val coverFile = CoverDownloader.downloadCover(previewArtURL, helper, 5)
                    // Preview art gets timestamp 0 and the preview flag, so a later update
                    // replaces it with a real cover.
                    setFrontCoverFile(coverFile, true, 0L, helper, SetCoverMethod.MOVE)
                    setHasPreviewCover(true)
                    downloadedPreviewArt = true
                } catch (ignore: IOException) {
                    ignore.printStackTrace()
                }
            }
        }

        mark.setCursorPosition()
        var downloadedBackCover = false
        // The back cover URL is read from the coverback tag at mark, not from the delegate's
        // parsed URLs.
        if ((settings.shouldDownloadBackCovers()) && (!hasBackCover())) {
            val backCoverURL = VTDHelp.textForTag(navigator, "coverback")
            if (!TextUtils.isEmpty(backCoverURL)) {
                try {
                    val backCoverFile = CoverDownloader.downloadCover(backCoverURL, helper, 5)
                    setBackCoverFile(backCoverFile, true, helper, SetCoverMethod.MOVE)
                    downloadedBackCover = true
                } catch (ignore: IOException) {
                    ignore.printStackTrace()
                }
            }
        }

        mark.setCursorPosition()

        return ImageUpdateResult(downloadedCoverFront, downloadedBackCover, downloadedBackDrop, downloadedPreviewArt, replacedPreviewArt)
    }

    /**
     * Replaces this comic's credits with those in mainsection at mark. Credits with an unknown
     * role, no person or no display name are skipped, and the creators setter assigns ranks in
     * document order. Returns true only when the count changes.
     */
    fun updateCreatorsFromCoreComicBookMark(mark: BookMark): Boolean {
        mark.setCursorPosition()
        val navigator = mark.getNav()

        VTDHelp.toFC(navigator, "mainsection")
        // The old list is read before clearCreators empties the rows and the cache.
        val oldCredits = creators

        clearCreators()

        val newCredits = arrayListOf<CreatorRole>()

        if ((VTDHelp.toFC(navigator, "credits")) && (VTDHelp.toFC(navigator, "credit"))) {
            do {
                val creditBookMark = BookMark(navigator)
                val roleID = VTDHelp.textForTag(navigator, "roleid")
                val role = Role.roleForRoleIdentifier(roleID)
                if (role != null) {
                    if (VTDHelp.toFC(navigator, "person")) {
                        val name = VTDHelp.textForTag(navigator, "displayname")
                        val sortName = VTDHelp.textForTag(navigator, "sortname")
                        val intValue = VTDHelp.intForTag(navigator, "coreid")
                        if (name != null) {
                            val creator = CreatorRole(name, sortName, intValue, role, 0)
                            newCredits.add(creator)
                        }
                    }
                }
                creditBookMark.setCursorPosition()
            } while (VTDHelp.toNextSibling(navigator))
        }

        mark.setCursorPosition()

        creators = newCredits
        return (oldCredits.size != newCredits.size)
    }

    /**
     * Moves down to the comic element and delegates to updateWithCoreXml.
     */
    override fun updateDataWithCollectibleInfoXml(context: Context, mark: BookMark, settings: CoreUpdateSettings,  parameters: CoreSearchParameters, prefs: Prefs, helper: FilePathHelper): Boolean {
        val navigator = VTDHelp.getNavigatorAtBookMark(mark)
        VTDHelp.toFC(navigator, "comiclist")
        VTDHelp.toFC(navigator, "comic")
        return updateWithCoreXml(context, BookMark(navigator), settings, parameters, prefs, helper)
    }

    /**
     * Rebuilds the searchable text from series, title, crossover, story arc, creator and character
     * names, barcode, series group, tags, plot, notes and searchable user fields, then saves it.
     * Returns at once when the comic has no SearchFields row.
     */
    override suspend fun updateSearchFields(forceUpdate: Boolean) {
        val searchFields = searchFields ?: return

        // A hash set collapses repeats, such as a title equal to the series name. Its iteration
        // order is not defined, so the stored text may list the items in any order.
        val searchItems = hashSetOf<String?>()

        val series = mSeries
        // The series is reloaded by id, so the indexed name comes from the series row in the
        // database.
        if ((series != null) && (series.id.toInt() > 0)) {
            try {
                val seriesDao = mDatabase.getDaoForClass(Series::class.java)
                val series = seriesDao.queryForId(series.id) as Series?
                if ((series != null) && (!TextUtils.isEmpty(series.displayName))) {
                    searchItems.add(series.displayName)
                }
            } catch (e : SQLException) {
                e.printStackTrace()
            }
        }

        if (StringUtils.isNotEmpty(title)) {
            searchItems.add(title)
        }

        if (StringUtils.isNotEmpty(crossoverString)) {
            searchItems.add(crossoverString)
        }

        if (StringUtils.isNotEmpty(storyArcString)) {
            searchItems.add(storyArcString)
        }

        // Both caches are dropped so the names come from the current database rows.
        mCredits = null
        for (credit in creators) {
            val name = credit.displayName
            if (!TextUtils.isEmpty(name)) {
                searchItems.add(name)
            }
        }

        mCharacters = null
        for (character in characters) {
            if (!TextUtils.isEmpty(character.realName)) {
                searchItems.add(character.realName)
            }
            if (!TextUtils.isEmpty(character.name)) {
                searchItems.add(character.name)
            }
        }

        if (StringUtils.isNotEmpty(barcode)) {
            searchItems.add(barcode!!)
        }

        if (!TextUtils.isEmpty(seriesGroupString)) {
            searchItems.add(seriesGroupString)
        }

        searchItems.addAll(tagsStringList)

        if (!TextUtils.isEmpty(plot)) {
            searchItems.add(plot)
        }

        if (!TextUtils.isEmpty(notes)) {
            searchItems.add(notes)
        }

        searchItems.addAll(getSearchableUdfStrings())

        // Newline-separated; null entries contribute an empty line
        val sb = StringBuilder()
        for ((index, item) in searchItems.withIndex()) {
            if (index > 0) {
                sb.append('\n')
            }
            if (item != null) {
                sb.append(item)
            }
        }

        searchFields.search = CLZStringUtils.normalizeForSearching(sb.toString())
        try {
            val searchFieldsDao = mDatabase.getDaoForClass(SearchFields::class.java)
            searchFieldsDao.update(searchFields)
        } catch (e : SQLException) {
            e.printStackTrace()
        }
    }

    /**
     * Adds the backdrop flag to the base image settings; updateCoversWithCoreXml casts its
     * settings to this class.
     */
    class UpdateImageSettingsComics(downloadFrontCovers: Boolean, val downloadBackDrop : Boolean) : Collectible.UpdateImageSettings(downloadFrontCovers)

    /**
     * Overwrites this comic from Connect sync XML at mark. Unlike updateWithCoreXml, it assigns
     * each value from the XML instead of only filling empty fields. Tags, genres, signees, key
     * categories, loans and cloud links are deleted and rebuilt.
     */
    override suspend fun updateWithConnectSyncXml(mark: BookMark, helper: FilePathHelper, prefs: Prefs) {
        super.updateWithConnectSyncXml(mark, helper, prefs)
        val navigator = VTDHelp.getNavigatorAtBookMark(mark)
        clzID = VTDHelp.textForTag(navigator, "bpcomicid")
        connectHash = VTDHelp.textForTag(navigator, "hash")
        VTDHelp.toFC(navigator, "mainsection")
        /**
         * Bookmark at mainsection, returned to after the series child.
         */
        var currentBookMark = BookMark(navigator)
        this.title = VTDHelp.textForTag(navigator, "title")
        this.subTitle = VTDHelp.textForTag(navigator, "subtitle")
        /**
         * The series is found or created by name, and its core id and flags are updated and saved
         * before it is assigned. Its pull-list state is then mirrored into the preferences by core
         * series id.
         */
        if (VTDHelp.toFC(navigator, "series")) {
            val bpSeriesId = VTDHelp.textForTag(navigator, "bpseriesid")
            val displayName = VTDHelp.textForTag(navigator, "displayname")
            val sortName = VTDHelp.textForTag(navigator, "sortname")
            val isCompleted = VTDHelp.boolvalueForTag(navigator, "complete")
            val isOnPullList = VTDHelp.boolvalueForTag(navigator, "onpulllist")
            val isIgnoreMissingIssues = VTDHelp.boolvalueForTag(navigator, "ignoreformissingcomics")
            val comicDatabase = mDatabase as ComicDatabase
            val series = mDatabase.getOrInsertLookUpItem(Series::class.java, displayName, sortName, true)
            if (series != null) {
                series.setBPSeriesID(bpSeriesId)
                series.isCompleted = isCompleted
                series.isOnPullList = isOnPullList
                series.setIgnoreMissingIssues(isIgnoreMissingIssues)
                try {
                    mDatabase.getDaoForClass(Series::class.java).update(series)
                } catch (e1: SQLException) {
                    e1.printStackTrace()
                }
            }
            this.setSeries(series)
            if (series != null && bpSeriesId != null && bpSeriesId.isNotEmpty()) {
                if (series.isOnPullList) {
                    (prefs as ComicPrefs).addPullListSeriesId(bpSeriesId)
                } else {
                    (prefs as ComicPrefs).removePullListSeriesId(bpSeriesId)
                }
            }
        }
        currentBookMark.setCursorPosition()
        this.myRating = VTDHelp.intForTag(navigator, "myrating")
        this.notes = VTDHelp.textForTag(navigator, "notes")
        /**
         * Back at the comic element for the fields outside mainsection.
         */
        mark.setCursorPosition()
        this.issueNumber = VTDHelp.textForTag(navigator, "issuenr")
        this.setVariant(VTDHelp.textForTag(navigator, "issueext"))
        this.barcode = VTDHelp.textForTag(navigator, "barcode")

        var publicationDate = VTDHelp.parseConnectSyncDateForTag(navigator, "coverdate")
        this.publicationDateYear = publicationDate.yearInt
        this.publicationDateMonth = publicationDate.monthInt
        this.publicationDateDay = publicationDate.dayInt

        publicationDate = VTDHelp.parseConnectSyncDateForTag(navigator, "purchasedate")
        this.purchaseDateYear = publicationDate.yearInt
        this.purchaseDateMonth = publicationDate.monthInt
        this.purchaseDateDay = publicationDate.dayInt

        publicationDate = VTDHelp.parseConnectSyncDateForTag(navigator, "readingdate")
        this.readDateYear = publicationDate.yearInt
        this.readDateMonth = publicationDate.monthInt
        this.readDateDay = publicationDate.dayInt

        this.setFormat(VTDHelp.parseConnectLookUpItemForTag(navigator, "format"))
        this.setSeriesGroup(VTDHelp.parseConnectLookUpItemForTag(navigator, "seriesgroup"))
        this.setPublisher(VTDHelp.parseConnectLookUpItemForTag(navigator, "publisher"))
        this.setStorageBox(VTDHelp.parseConnectLookUpItemForTag(navigator, "location"))
        this.setOwner(VTDHelp.parseConnectLookUpItemForTag(navigator, "owner"))
        this.quantity = VTDHelp.intForTag(navigator, "quantity")
        this.setCondition(VTDHelp.parseConnectLookUpItemForTag(navigator, "condition"))
        this.setStore(VTDHelp.parseConnectLookUpItemForTag(navigator, "store"))
        this.index = VTDHelp.intForTag(navigator, "index")

        val collectionStatus = VTDHelp.attributeIntForNameAtChild(navigator, "collectionstatus", "listid")
        this.setCollectionStatus(CollectionStatus.statusForCode(collectionStatus))

        /**
         * readit counts as read only when its boolvalue attribute is 1.
         */
        val readIt = VTDHelp.attributeIntForNameAtChild(navigator, "readit", "boolvalue")
        this.readIt = readIt == 1

        this.setTags(VTDHelp.parseConnectLookUpItemListForTag(navigator, "tags", "tag"))
        this.setVariantDescriptionWithString(VTDHelp.parseConnectLookUpItemForTag(navigator, "edition"))
        this.setCrossoverWithString(VTDHelp.parseConnectLookUpItemForTag(navigator, "crossover"))
        this.setStoryArcWithString(VTDHelp.parseConnectLookUpItemForTag(navigator, "storyarc"))
        this.setImprintWithString(VTDHelp.parseConnectLookUpItemForTag(navigator, "imprint"))
        this.setAgeWithString(VTDHelp.parseConnectLookUpItemForTag(navigator, "age"))
        this.coverPriceDecimal = XMLImport.parseDecimalFromConnectXml(navigator, "coverprice")

        publicationDate = VTDHelp.parseConnectSyncDateForTag(navigator, "releasedate")
        this.releaseDateYear = publicationDate.yearInt
        this.releaseDateMonth = publicationDate.monthInt
        this.releaseDateDay = publicationDate.dayInt

        this.dateAdded = (VTDHelp.parseUnixEpoch(navigator, "addeddate")).toLong()
        mDateModified = VTDHelp.parseUnixEpoch(navigator, "modifieddate").toLong()

        /**
         * Loans are rebuilt: old rows are deleted and each loan element becomes a new row. Ranks
         * are then recomputed with LoanV2Base.fixRanks and saved, and the collection is refreshed.
         */
        this.clearLoans()
        val arrayList = ArrayList<LoanV2>()
        try {
            if (navigator.toElement(VTDNav.FC, "loans") && navigator.toElement(VTDNav.FC, "loan")) {
                while (true) {
                    currentBookMark = BookMark(navigator)
                    val loanV2 = LoanV2()
                    loanV2.parseCloudLoan(currentBookMark, this.mDatabase)
                    loanV2.collectible = this
                    currentBookMark.setCursorPosition()
                    try {
                        this.mDatabase.getDaoForClass(LoanV2::class.java).create(loanV2)
                    } catch (e2: SQLException) {
                        e2.printStackTrace()
                    }
                    arrayList.add(loanV2)
                    // Stops after the last sibling.
                    if (!navigator.toElement(VTDNav.NS)) break
                }
            }
        } catch (e3: NavException) {
            e3.printStackTrace()
        }

        mark.setCursorPosition()

        LoanV2Base.fixRanks(arrayList)
        try {
            val loanDao = this.mDatabase.getDaoForClass(LoanV2::class.java)
            for (loanV3 in arrayList) {
                loanDao.update(loanV3)
            }
        } catch (e4: SQLException) {
            e4.printStackTrace()
        }
        mLoanV2s?.let {
            try {
                it.refreshCollection()
            } catch (e: SQLException) {
                e.printStackTrace()
            }
        }

        mark.setCursorPosition()

        /**
         * Without a collection element the comic is left with no subcollection.
         */
        mSubCollection = if (VTDHelp.toFC(navigator, "collection")) SubCollectionBase.getOrInsertFromCloudXml(navigator, mDatabase, SubCollection::class.java) else null

        mark.setCursorPosition()

        this.purchasePriceDecimal = XMLImport.parseDecimalFromConnectXml(navigator, "purchaseprice")
        this.setGenres(VTDHelp.parseConnectLookUpItemListForTag(navigator, "genres", "genre"))

        /**
         * The grade comes from the rating text inside grade; without a grade element the stored
         * grade stays.
         */
        if (VTDHelp.toFC(navigator, "grade")) {
            this.grade = Grade.getGradeForNumber(VTDHelp.textForTag(navigator, "rating"))
        }

        mark.setCursorPosition()

        this.currentValueDecimal = XMLImport.parseDecimalFromConnectXml(navigator, "currentprice")
        this.isValueLocked = XMLImport.parseBooleanFromConnectXml(navigator, "valueislocked")
        this.graderNotes = VTDHelp.textForTag(navigator, "gradernotes")
        this.isSlabbed = XMLImport.parseBooleanFromConnectXml(navigator, "isslabbed")

        /**
         * Signees are rebuilt with the sort names given in the XML.
         */
        val simpleLookUpItems = VTDHelp.getParsedLookUpItemsForConnectXml(navigator, "signees", "signee")
        this.setSignedByWithSimpleLookUpItems(simpleLookUpItems)

        this.setGradingCompanyWithString(VTDHelp.parseConnectLookUpItemForTag(navigator, "gradingcompany"))
        this.keyReason = VTDHelp.textForTag(navigator, "keycomicreason")

        /**
         * Page count and plot are read from mainsection, then the cursor goes back to the comic
         * element.
         */
        if (VTDHelp.toFC(navigator, "mainsection")) {
            this.numberOfPages = VTDHelp.intForTag(navigator, "pagecount")
            this.plot = VTDHelp.textForTag(navigator, "plot")
            mark.setCursorPosition()
        }
        this.setCountryWithString(VTDHelp.parseConnectLookUpItemForTag(navigator, "country"))
        this.setLanguageWithString(VTDHelp.parseConnectLookUpItemForTag(navigator, "language"))
        /**
         * Cloud links are cleared first. When links exist, they are added numbered from 1 in
         * document order, so three links get orders 1, 2 and 3.
         */
        this.setCloudLinks(emptyList())
        if (VTDHelp.toFC(navigator, "links") && VTDHelp.toFC(navigator, "link")) {
            val arrayList2 = ArrayList<CloudLink>()
            var i = 1
            do {
                val cloudLink = CloudLink()
                cloudLink.url = VTDHelp.textForTag(navigator, "url")
                cloudLink.description = VTDHelp.textForTag(navigator, "description")
                var i2 = i + 1
                cloudLink.setOrder(i)
                arrayList2.add(cloudLink)
                i = i2
            } while (VTDHelp.toNextSibling(navigator))
            this.setCloudLinks(arrayList2)
        }
        mark.setCursorPosition()
        this.soldPriceDecimal = VTDHelp.decimalValueForTag(navigator, "soldprice")

        publicationDate = VTDHelp.parseConnectSyncDateForTag(navigator, "solddate")
        this.soldDateYear = publicationDate.yearInt
        this.soldDateMonth = publicationDate.monthInt
        this.soldDateDay = publicationDate.dayInt

        publicationDate = VTDHelp.parseConnectSyncDateForTag(navigator, "baggeddate")
        this.lastBaggedDateYear = publicationDate.yearInt
        this.lastBaggedDateMonth = publicationDate.monthInt
        this.lastBaggedDateDay = publicationDate.dayInt
        this.slabCertificationNumber = VTDHelp.textForTag(navigator, "slabcertnumber")
        /**
         * Key categories are replaced outright, without the preference rules that core updates
         * apply.
         */
        this.setKeyCategories(VTDHelp.parseConnectLookUpItemListForTag(navigator, "keycategories", "keycategory"))

        val key = VTDHelp.attributeIntForNameAtChild(navigator, "iskeycomic", "listid")
        this.key = Key.getKeyForIdentifier(key)

        if (VTDHelp.toFC(navigator, "covrprice")) {
            val gradeString = VTDHelp.textForTag(navigator, "grade")
            this.gradeFromCovrPrice = gradeString
            this.valueFromCovrPriceDecimal = VTDHelp.decimalValueForTag(navigator, "value")
            // raw is stored negated, matching the export.
            this.isSlabbedFromCovrPrice = !VTDHelp.boolForTag(navigator, "raw")
            this.isStaleFromCovrPrice = VTDHelp.boolForTag(navigator, "stale")
            this.idFromCovrPrice = VTDHelp.textForTag(navigator, "id")
            mark.setCursorPosition()
        }
        val identifier = VTDHelp.attributeIntForNameAtChild(navigator, "slablabel", "id")
        this.slabLabel = SlabLabel.getSlabLabelForId(identifier)
        val qualityd = VTDHelp.attributeIntForNameAtChild(navigator, "pagequality", "id")
        this.pageQuality = PageQuality.getPageQualityForId(qualityd)
        this.mCustomLabelId = VTDHelp.attributeForNameAtChild(navigator, "customlabel", "labelidentifier")
        mark.setCursorPosition()

        /**
         * hasCustomCreators keeps the value from before this sync. When the server flag is on,
         * credits are taken from the credits list. When it is off but was on, credits are restored
         * from the core data under coredata, comicinfo, comiclist and comic. When it was and stays
         * off, credits are left alone.
         */
        val hasCustomCreators = this.hasCustomCreators
        this.hasCustomCreators = VTDHelp.boolvalueForTag(navigator, "usecustomcreators")
        if (this.hasCustomCreators) {
            val creators = ArrayList<CreatorRole>()
            if (VTDHelp.toFC(navigator, "credits") && VTDHelp.toFC(navigator, "credit")) {
                do {
                    currentBookMark = BookMark(navigator)
                    val roleIdentifier = VTDHelp.textForTag(navigator, "roleid")

                    if (VTDHelp.toFC(navigator, "person")) {
                        val identifier2 = VTDHelp.intForTag(navigator, "coreid")
                        val displayName = VTDHelp.textForTag(navigator, "displayname")
                        val sortName = VTDHelp.textForTag(navigator, "sortname")
                        if (displayName != null) {
                            // If Role.roleForRoleIdentifier gives null, the entry is still added
                            // here, and the creators setter then skips it.
                            creators.add(CreatorRole(displayName, sortName, identifier2, Role.roleForRoleIdentifier(roleIdentifier), 0))
                        }
                    }

                    currentBookMark.setCursorPosition()
                } while (VTDHelp.toNextSibling(navigator))
            }
            this.creators = creators
        } else if (hasCustomCreators && VTDHelp.toFC(navigator, "coredata") && VTDHelp.toFC(navigator, "comicinfo") && VTDHelp.toFC(navigator, "comiclist") && VTDHelp.toFC(navigator, "comic")) {
            updateCreatorsFromCoreComicBookMark(BookMark(navigator))
        }
        mark.setCursorPosition()

        /**
         * Characters follow the same three cases, and an entry needs a real name or a name to be
         * kept.
         */
        val hasCustomCharacters = this.hasCustomCharacters
        this.hasCustomCharacters = VTDHelp.boolvalueForTag(navigator, "usecustomcharacters")
        if (this.hasCustomCharacters) {
            val characters = ArrayList<EditCharacter>()
            if (VTDHelp.toFC(navigator, "characters") && VTDHelp.toFC(navigator, "character")) {
                do {
                    currentBookMark = BookMark(navigator)
                    val identifier3 = VTDHelp.intForTag(navigator, "coreid")
                    val realName = VTDHelp.textForTag(navigator, "realname")
                    val sortName = VTDHelp.textForTag(navigator, "sortname")
                    val name = VTDHelp.textForTag(navigator, "name")
                    if (!TextUtils.isEmpty(realName) || !TextUtils.isEmpty(name)) {
                        characters.add(EditCharacter(realName, sortName, identifier3, name))
                    }

                    currentBookMark.setCursorPosition()
                } while (VTDHelp.toNextSibling(navigator))
            }
            this.setCharacters(characters)
        } else if (hasCustomCharacters && VTDHelp.toFC(navigator, "coredata") && VTDHelp.toFC(navigator, "comicinfo") && VTDHelp.toFC(navigator, "comiclist") && VTDHelp.toFC(navigator, "comic")) {
            updateCharactersFromCoreComicBookMark(BookMark(navigator))
        }
        mark.setCursorPosition()
    }

    /**
     * Merges core data at bookMark into this comic and returns whether anything changed. Most
     * fields are filled only when empty, or when CoreUpdateSetting.shouldUpdate allows it for the
     * matching preference. With ADD_FROM_SYNC, only non-custom creators and characters, color and
     * the stored grade values are updated. Results are combined with or, not ||, so every update
     * call runs even after changed is true.
     */
    override fun updateWithCoreXml(context: Context, bookMark: BookMark,
                                   coreUpdateSettings: CoreUpdateSettings, coreSearchParameters: CoreSearchParameters,
                                   prefs: Prefs, filePathHelper: FilePathHelper): Boolean {
        val comicPrefs = prefs as ComicPrefs

        var changed = false

        val vn = VTDHelp.getNavigatorAtBookMark(bookMark)

        val coreUpdateSettingsComics = coreUpdateSettings as CoreUpdateSettingsComics
        val updateFromCoreType = coreUpdateSettings!!.updateFromCoreType

        VTDHelp.toFC(vn, "mainsection")

        // Bookmark at mainsection, returned to after each step that navigates.
        val thisBookMark = BookMark(vn)

        if (updateFromCoreType != UpdateFromCoreType.ADD_FROM_SYNC && CoreUpdateSetting.shouldUpdate(coreUpdateSettings.updateFromCoreType, comicPrefs!!.coreUpdateSettingNumberOfPages, numberOfPages)) {
            val coreValue = VTDHelp.intForTag(vn, "pagecount")
            changed = changed or (this.numberOfPages != coreValue)
            this.numberOfPages = coreValue
        }

        var coreValue: String?
        if (updateFromCoreType != UpdateFromCoreType.ADD_FROM_SYNC && StringUtils.isEmpty(title)) {
            // Title and subtitle are filled only when empty.
            coreValue = VTDHelp.textForTag(vn, "title")
            changed = changed or !TextUtils.equals(title, coreValue)
            title = coreValue
        }

        if (updateFromCoreType != UpdateFromCoreType.ADD_FROM_SYNC && StringUtils.isEmpty(this.subTitle)) {
            coreValue = VTDHelp.textForTag(vn, "subtitle")
            changed = changed or !TextUtils.equals(this.subTitle, coreValue)
            this.subTitle = coreValue
        }

        // The updaters rewrite the rows even when nothing differs; their return value only
        // compares counts.
        if (!hasCustomCreators) {
            changed = changed or updateCreatorsFromCoreComicBookMark(bookMark)
        }
        thisBookMark.setCursorPosition()

        if (!hasCustomCharacters) {
            changed = changed or updateCharactersFromCoreComicBookMark(bookMark)
        }
        thisBookMark.setCursorPosition()

        // The series is guarded by shouldUpdate with the current series name.
        if (ADD_FROM_SYNC != updateFromCoreType && CoreUpdateSetting.shouldUpdate(coreUpdateSettings!!.updateFromCoreType, comicPrefs!!.coreUpdateSettingSeries, this.seriesString)) {
            val seriesBookMark = BookMark(vn)
            if (VTDHelp.toFC(vn, "series")) {
                val seriesId = VTDHelp.textForTag(vn, "bpseriesid")
                var displayName = VTDHelp.textForTag(vn, "displayname")
                // The sort name is read from the lastname child of series.
                var sortName = VTDHelp.textForTag(vn, "lastname")

                // keep the stored names unless they are empty or the setting says replace
                var seriesDirty = false
                val series = (mDatabase as ComicDatabase).helper.getOrInsertSeries(seriesId, displayName, sortName, false)
                // Name merging applies only to UPDATE_FROM_CORE; for other types the found series
                // keeps its names. Example: with a stored display name X, an empty sort name and a
                // non-replace setting, X is kept, the core sort name is taken, and the series is
                // saved.
                if (series != null && updateFromCoreType == UpdateFromCoreType.UPDATE_FROM_CORE) {
                    val oldDisplayName = series.displayName
                    val oldSortName = series.sortName

                    var needsUpdate = false
                    if (!TextUtils.isEmpty(series.displayName) && comicPrefs!!.coreUpdateSettingSeries != CoreUpdateSetting.REPLACE) {
                        displayName = oldDisplayName
                    } else {
                        needsUpdate = true
                    }

                    if (!TextUtils.isEmpty(series.sortName) && comicPrefs.coreUpdateSettingSeries != CoreUpdateSetting.REPLACE) {
                        sortName = oldSortName
                    } else {
                        needsUpdate = true
                    }

                    if (needsUpdate) {
                        series.setDisplayNameAndSortName(displayName, sortName)
                        seriesDirty = true
                    }
                }

                // A series whose core id is in the pull-list preference is marked on the pull list
                // and saved.
                if (series != null && comicPrefs!!.pullListSeriesIds.contains(seriesId)) {
                    series.setOnPullList(true)
                    seriesDirty = true
                }

                if (seriesDirty) {
                    try {
                        val seriesDao = (mDatabase as ComicDatabase).getDaoForClass(Series::class.java)
                        seriesDao.update(series)
                    } catch (e: SQLException) {
                        e.printStackTrace()
                    }

                }

                // changed compares the resolved series with the old one through
                // LookUpItem.isEqual.
                changed = changed or !LookUpItem.isEqual(series, this.mSeries)
                this.mSeries = series

            } else {
                // Without a series element the comic loses its series.
                changed = changed or !LookUpItem.isEqual(null, this.mSeries)
                this.mSeries = null
            }
            thisBookMark.setCursorPosition()
        }

        // Color is replaced from core for every update type, including ADD_FROM_SYNC, with no
        // preference check.
        val color = VTDHelp.lookupItemForTag(vn, "color", Color::class.java, mDatabase)
        changed = changed or !LookUpItem.isEqual(this.mColor, color)
        this.mColor = color

        // The plot is filled only when empty; changed compares the old plot with the value stored
        // afterwards.
        if (ADD_FROM_SYNC != updateFromCoreType && TextUtils.isEmpty(plot)) {
            val oldPlot = this.getPlotNote()!!.plot
            coreValue = VTDHelp.textForTag(vn, "plot")
            plot = coreValue
            changed = changed or !TextUtils.equals(oldPlot, this.getPlotNote()!!.plot)
        }
        // Resets to the comic element for the lookups that follow.
        bookMark.setCursorPosition()

        if (ADD_FROM_SYNC != updateFromCoreType && CoreUpdateSetting.shouldUpdate(coreUpdateSettings.updateFromCoreType, comicPrefs!!.coreUpdateSettingAge,
                        safeGetDisplayName(this.mAge))) {
            val age = VTDHelp.lookupItemForTag(vn, "age", Age::class.java, mDatabase)
            changed = changed or !LookUpItem.isEqual(this.mAge, age)
            this.mAge = age
        }

        if (ADD_FROM_SYNC != updateFromCoreType && TextUtils.isEmpty(countryString)) {
            val country = VTDHelp.lookupItemForTag(vn, "country", Country::class.java, mDatabase)
            changed = changed or !LookUpItem.isEqual(this.mCountry, country)
            this.mCountry = country
        }

        if (ADD_FROM_SYNC != updateFromCoreType && CoreUpdateSetting.shouldUpdate(coreUpdateSettings.updateFromCoreType, comicPrefs!!.coreUpdateSettingCoverPrice, this.coverPriceDecimal)) {
            val oldCoverPrice = this.coverPriceDecimal

            val coverPrice = XMLImport.parseDecimalFromCoreXml(vn, "coverprice")
            this.coverPriceDecimal = coverPrice

            // A missing price counts as zero on both sides, so null replaced by null, or null
            // replaced by zero, is no change.
            changed = changed or ((oldCoverPrice ?: BigDecimal.ZERO) != (coverPrice ?: BigDecimal.ZERO))
        }

        if (ADD_FROM_SYNC != updateFromCoreType && TextUtils.isEmpty(crossoverString)) {
            val xover = VTDHelp.lookupItemForTag(vn, "crossover", Crossover::class.java, mDatabase)
            changed = changed or !LookUpItem.isEqual(this.mCrossover, xover)
            this.mCrossover = xover
        }

        if (ADD_FROM_SYNC != updateFromCoreType && CoreUpdateSetting.shouldUpdate(coreUpdateSettings.updateFromCoreType, comicPrefs!!.coreUpdateSettingVariantAndDescription, variantDescriptionString)) {
            val edition = VTDHelp.lookupItemForTag(vn, "edition", Edition::class.java, mDatabase)
            changed = changed or !LookUpItem.isEqual(this.mEdition, edition)
            this.mEdition = edition
        }

        if (ADD_FROM_SYNC != updateFromCoreType && this.mFormat == null) {
            val format = VTDHelp.lookupItemForTag(vn, "format", Format::class.java, mDatabase)
            changed = changed or !LookUpItem.isEqual(this.mFormat, format)
            this.mFormat = format
        }

        // Genres are filled only when the comic has none, and the change is judged by count: none
        // before and two from core counts as a change.
        if (ADD_FROM_SYNC != updateFromCoreType && this.genreStringList.isEmpty()) {
            val genreList: List<Genre>
            genreList = VTDHelp.lookupItemListForTag(vn, "genres", "genre", Genre::class.java, mDatabase)
            changed = changed or (genres.size != genreList.size)

            val genreStr = LookUpItem.getDisplayStringList(genreList)
            setGenres(genreStr)
        }

        if (ADD_FROM_SYNC != updateFromCoreType && TextUtils.isEmpty(imprintString)) {
            val imprint = VTDHelp.lookupItemForTag(vn, "imprint", Imprint::class.java, mDatabase)
            changed = changed or !LookUpItem.isEqual(this.mImprint, imprint)
            this.mImprint = imprint
        }

        if (ADD_FROM_SYNC != updateFromCoreType && StringUtils.isEmpty(barcode)) {
            coreValue = VTDHelp.textForTag(vn, "barcode")
            changed = changed or !TextUtils.equals(barcode, coreValue)
            barcode = coreValue
        }

        // The issue extension shares the variant-and-description preference with edition.
        if (ADD_FROM_SYNC != updateFromCoreType && CoreUpdateSetting.shouldUpdate(coreUpdateSettings.updateFromCoreType, comicPrefs!!.coreUpdateSettingVariantAndDescription, issueExtension)) {
            coreValue = VTDHelp.textForTag(vn, "issueext")
            changed = changed or !TextUtils.equals(issueExtension, coreValue)
            issueExtension = coreValue
        }

        if (ADD_FROM_SYNC != updateFromCoreType && StringUtils.isEmpty(issueNumber)) {
            coreValue = VTDHelp.textForTag(vn, "issuenr")
            changed = changed or !TextUtils.equals(issueNumber, coreValue)
            issueNumber = coreValue
        }

        if (ADD_FROM_SYNC != updateFromCoreType && StringUtils.isEmpty(languageString)) {
            val lang = VTDHelp.lookupItemForTag(vn, "language", Language::class.java, mDatabase)
            changed = changed or !LookUpItem.isEqual(lang, this.mLanguage)
            this.mLanguage = lang
        }

        // Each date part is compared and set separately, so an unchanged year with a changed month
        // still counts as a change.
        if (ADD_FROM_SYNC != updateFromCoreType && CoreUpdateSetting.shouldUpdate(coreUpdateSettings.updateFromCoreType, comicPrefs!!.coreUpdateSettingCoverDate, this.publicationDateYear)) {
            val xmlDate = VTDHelp.parseConnectSyncDateForTag(vn, "publicationdate")

            val year = xmlDate.getYearInt()
            changed = changed or (this.publicationDateYear != year)
            this.publicationDateYear = year

            val month = xmlDate.getMonthInt()
            changed = changed or (this.publicationDateMonth != month)
            this.publicationDateMonth = month

            val day = xmlDate.getDayInt()
            changed = changed or (this.publicationDateDay != day)
            this.publicationDateDay = day
        }

        if (ADD_FROM_SYNC != updateFromCoreType && this.mPublisher == null) {
            val publisher = VTDHelp.lookupItemForTag(vn, "publisher", Publisher::class.java, mDatabase)
            changed = changed or !LookUpItem.isEqual(publisher, this.mPublisher)
            this.mPublisher = publisher
        }

        if (ADD_FROM_SYNC != updateFromCoreType && CoreUpdateSetting.shouldUpdate(coreUpdateSettings.updateFromCoreType, comicPrefs!!.coreUpdateSettingReleaseDate, this.releaseDateYear)) {
            val xmlDate = VTDHelp.parseConnectSyncDateForTag(vn, "releasedate")

            val year = xmlDate.getYearInt()
            changed = changed or (this.releaseDateYear != year)
            this.releaseDateYear = year

            val month = xmlDate.getMonthInt()
            changed = changed or (this.releaseDateMonth != month)
            this.releaseDateMonth = month

            val day = xmlDate.getDayInt()
            changed = changed or (this.releaseDateDay != day)
            this.releaseDateDay = day
        }

        if (ADD_FROM_SYNC != updateFromCoreType && TextUtils.isEmpty(storyArcString)) {
            val storyarc = VTDHelp.lookupItemForTag(vn, "storyarc", StoryArc::class.java, mDatabase)
            changed = changed or !LookUpItem.isEqual(storyarc, this.mStoryArc)
            this.mStoryArc = storyarc
        }

        // The core id is adopted only when none is stored.
        if (ADD_FROM_SYNC != updateFromCoreType && StringUtils.isEmpty(clzID)) {
            coreValue = VTDHelp.textForTag(vn, "bpcomicid")
            changed = changed or !TextUtils.equals(clzID, coreValue)
            clzID = coreValue
        }

        if (ADD_FROM_SYNC != updateFromCoreType && CoreUpdateSetting.shouldUpdate(coreUpdateSettings.updateFromCoreType, comicPrefs!!.coreUpdateSettingSeriesGroup, safeGetDisplayName(this.mSeriesGroup))) {
            val seriesGroup = VTDHelp.lookupItemForTag(vn, "seriesgroup", SeriesGroup::class.java, mDatabase)
            changed = changed or !LookUpItem.isEqual(seriesGroup, this.mSeriesGroup)
            this.mSeriesGroup = seriesGroup
        }

        // With a core id and a comicgradelist element, the per-grade values for that id are parsed
        // and saved.
        if (!TextUtils.isEmpty(clzID) && VTDHelp.toFC(vn, "comicgradelist")) {

            val bookMark = BookMark(vn)

            val helper = (mDatabase as ComicDatabase).helper
            val comicValues = helper.insertComicValuesForComicId(clzID)

            if (comicValues.parseComicValues(bookMark)) {

                try {
                    val comicValuesDao = mDatabase.getDaoForClass(ComicValues::class.java)
                    comicValuesDao.update(comicValues)
                } catch (e: SQLException) {
                    e.printStackTrace()
                }

            }
        }

        bookMark.setCursorPosition()

        // Key data is applied only when adding from core. With download preference MAJOR, a core
        // key other than MAJOR skips the whole block, reason and categories included. Otherwise
        // each part goes through its ...WithPreferences method.
        if (coreUpdateSettingsComics!!.getUpdateFromCoreType() == UpdateFromCoreType.ADD_FROM_CORE) {
            val keyForListId = Key.getKeyForIdentifier(VTDHelp.attributeIntForNameAtChild(vn, "iskeycomic", "listid"))
            if (comicPrefs.downloadKeyInfoPreference != DownloadKeyInfoPreference.MAJOR || keyForListId == Key.MAJOR) {
                changed = changed or setKeyComicWithPreferences(keyForListId, comicPrefs.downloadKeyInfoPreference, comicPrefs.allowReplaceAndClearKeyInfoPreference)
                changed = changed or setKeyReasonWithPreferences(VTDHelp.textForTag(vn, "keycomicreason"), comicPrefs.downloadKeyInfoPreference, comicPrefs.allowReplaceAndClearKeyInfoPreference)

                val categories = ArrayList<String>()
                if (VTDHelp.toFC(vn, "keycategories")) {
                    if (VTDHelp.toFC(vn, "keycategory")) {
                        do {
                            val displayName = VTDHelp.textForTag(vn, "displayname")
                            // Empty category names are dropped.
                            if (displayName != null && displayName.length != 0) {
                                categories.add(displayName)
                            }
                        } while (VTDHelp.toNextSibling(vn))
                    }
                }
                changed = changed or setKeyCategoriesWithPreferences(categories, comicPrefs.downloadKeyInfoPreference, comicPrefs.allowReplaceAndClearKeyInfoPreference)
            }
        }
        bookMark.setCursorPosition()

        return changed
    }

    /**
     * Fills identifying fields from a barcode lookup result. The series is found or created by
     * core id and title, and the cover date gets only year and month, through
     * CLZUtils.safeParseInt; the day is not touched.
     */
    fun updateWithMissingBarcodeData(comicResult: MissingBarcodeDataComic) {
        val series = (mDatabase as ComicDatabase).helper.getOrInsertSeries(comicResult.seriesId, comicResult.seriesTitle, null as String?, false)
        this.setSeries(series)

        this.issueNumber = comicResult.issue
        this.setVariant(comicResult.variant)
        this.setVariantDescriptionWithString(comicResult.variantDescription)

        this.clzID = comicResult.comicId
        this.barcode = comicResult.barcode

        this.publicationDateYear = CLZUtils.safeParseInt(comicResult.coverDateYear)
        this.publicationDateMonth = CLZUtils.safeParseInt(comicResult.coverDateMonth)
    }

    /**
     * Object overloads of the string setters: each stores the given lookup as it is, with no
     * database query or insert.
     */
    fun setCondition(mCondition: Condition?) {
        this.mCondition = mCondition
    }

    fun setFormat(mFormat: Format?) {
        this.mFormat = mFormat
    }

    fun setOwner(mOwner: Owner?) {
        this.mOwner = mOwner
    }

    fun setPublisher(mPublisher: Publisher?) {
        this.mPublisher = mPublisher
    }

    fun setSeries(mSeries: Series?) {
        this.mSeries = mSeries
    }

    fun setSeriesGroup(mSeriesGroup: SeriesGroup?) {
        this.mSeriesGroup = mSeriesGroup
    }

    fun setStorageBox(mLocation: Location?) {
        this.mLocation = mLocation
    }

    fun setStore(mStore: Store?) {
        this.mStore = mStore
    }

    companion object {

        private val LOG = Comic::class.java.getName()

        const val TABLE_NAME = "comic"

        const val COLUMN_NAME_IS_SLABBED = "isSlabbed"
        const val COLUMN_NAME_KEY_ENUM = "keyEnum"
        const val COLUMN_NAME_KEY_REASON = "keyReason"
        const val COLUMN_NAME_IS_VALUE_LOCKED = "isValueLocked"
        const val COLUMN_NAME_IS_KEY_COMIC = "isKeyComic"
        const val COLUMN_NAME_LAST_BAGGED_DATE_MONTH = "lastBaggedDateMonth"
        const val COLUMN_NAME_LAST_BAGGED_DATE_DAY = "lastBaggedDateDay"
        const val COLUMN_NAME_LAST_BAGGED_DATE_YEAR = "lastBaggedDateYear"
        const val COLUMN_NAME_CURRENT_VALUE_CENTS = "currentValueCents"
        const val COLUMN_NAME_SLAB_CERTIFICATION_NUMBER = "slabCertificationNumber"

        const val COLUMN_NAME_COVER_PRICE_CENTS = "coverPriceCents"
        // custom label
        const val COLUMN_NAME_CUSTOM_LABEL_ID = "customLabelId"
        const val COLUMN_NAME_LOCATION = "location_id"
        // grade stuff
        const val COLUMN_NAME_GRADE_SORT = "grade_sort"
        const val COLUMN_NAME_GRADE = "grade_identifier"
        const val COLUMN_NAME_GRADER_NOTES = "graderNotes"
        const val COLUMN_NAME_SLABLABEL = "slabLabel"

        const val COLUMN_NAME_ISSUEEXTENSION = "issueExtension"

        const val COLUMN_NAME_BARCODE = "barcode"
        const val COLUMN_NAME_SOLD_DATE_MONTH = "soldDateMonth"
        const val COLUMN_NAME_SOLD_DATE_DAY = "soldDateDay"
        const val COLUMN_NAME_SOLD_DATE_YEAR = "soldDateYear"

        const val COLUMN_NAME_GRADING_COMPANY = "gradingcompany_id"
        const val COLUMN_NAME_HAS_PREVIEW_COVER = "hasPreviewCover"
        const val COLUMN_NAME_VALUE_FROM_COVRPRICE = "valueFromCovrPrice"
        const val COLUMN_NAME_STALE_FROM_COVRPRICE = "staleFromCovrPrice"
        const val COLUMN_NAME_ID_FROM_COVRPRICE = "idFromCovrPrice"
        const val COLUMN_NAME_GRADE_FROM_COVRPRICE = "gradeFromCovrPrice"
        const val COLUMN_NAME_SLABBED_FROM_COVRPRICE = "slabbedFromCovrPrice"
        const val COLUMN_NAME_DATE_MODIFIED = "dateModified"
        const val COLUMN_NAME_PURCHASE_PRICE_CENTS = "purchasePriceCents"
        const val COLUMN_NAME_SOLD_PRICE_CENTS = "soldPriceCents"
        const val COLUMN_NAME_DATE_ADDED = "dateAdded"
        const val COLUMN_NAME_COVERPRICE = "coverPrice"
        const val COLUMN_NAME_MYRATING = "myrating"
        const val COLUMN_NAME_READDATEYEAR = "readDateYear"
        const val COLUMN_NAME_READDATEMONTH = "readDateMonth"
        const val COLUMN_NAME_READDATEDAY = "readDateDay"
        const val COLUMN_NAME_READIT = "readit"
        const val COLUMN_NAME_STORE = "store_id"
        const val COLUMN_NAME_EDITION = "edition_id"

        const val COLUMN_NAME_RELEASEDATEYEAR = "releaseDateYear"
        const val COLUMN_NAME_RELEASEDATEMONTH = "releaseDateMonth"
        const val COLUMN_NAME_RELEASEDATEDAY = "releaseDateDay"

        const val COLUMN_NAME_NUMBEROFPAGES = "numberOfPages"
        const val COLUMN_NAME_PAGEQUALITY = "pageQuality"
        const val COLUMN_NAME_HAS_CUSTOM_CHARACTERS = "hasCustomCharacters"
        const val COLUMN_NAME_HAS_CUSTOM_CREATORS = "hasCustomCreators"

        const val COLUMN_NAME_PUBLICATIONDATEYEAR = "publicationDateYear"
        const val COLUMN_NAME_PUBLICATIONDATEMONTH = "publicationDateMonth"
        const val COLUMN_NAME_PUBLICATIONDATEDAY = "publicationDateDay"

        const val COLUMN_NAME_COUNTRY = "country_id"
        const val COLUMN_NAME_CONDITION = "condition_id"
        const val COLUMN_NAME_PLOTNOTE = "plotNote"
        const val COLUMN_NAME_SUBTITLE = "subtitle"

        const val COLUMN_NAME_SERIES = "series_id"
        const val COLUMN_NAME_ISSUENUMBER = "issueNumber"
        const val COLUMN_NAME_STORYARC = "storyarc_id"
        const val COLUMN_NAME_PUBLISHER = "publisher_id"
        const val COLUMN_NAME_IMPRINT = "imprint_id"
        const val COLUMN_NAME_CROSSOVER = "crossover_id"
        const val COLUMN_NAME_OWNER = "owner_id"
        const val COLUMN_NAME_AGE = "age_id"
        const val COLUMN_NAME_LANGUAGE = "language_id"
        const val COLUMN_NAME_FORMAT = "format_id"
        const val COLUMN_NAME_SERIESGROUP = "seriesgroup_id"
        const val COLUMN_NAME_COLOR = "color_id"


        /**
         * Non-empty check through TextUtils.isEmpty, used by the template export.
         */
        private fun IsNotEmpty(target: CharSequence?): Boolean {
            return !TextUtils.isEmpty(target)
        }
    }
}
