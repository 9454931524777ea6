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

@DatabaseTable(tableName = Comic.TABLE_NAME)
class Comic : Collectible() {

    /**
     * Each column name comes from a constant in the companion object. Changing a constant renames
     * the database column that existing rows live in.
     */
    @DatabaseField(columnName = Comic.COLUMN_NAME_BARCODE)
    private var barcode: String? = null

    @DatabaseField(columnName = Comic.COLUMN_NAME_COVERPRICE)
    private var coverPrice: String? = null

    @DatabaseField(columnName = Comic.COLUMN_NAME_DATE_ADDED)
    private var dateAdded: Long = 0

    @DatabaseField(columnName = Comic.COLUMN_NAME_GRADE_FROM_COVRPRICE)
    private var gradeFromCovrPrice: String? = null

    @DatabaseField(columnName = Comic.COLUMN_NAME_GRADER_NOTES)
    private var graderNotes: String? = null

    @DatabaseField(columnName = Comic.COLUMN_NAME_HAS_CUSTOM_CHARACTERS)
    private var hasCustomCharacters: Boolean = false

    @DatabaseField(columnName = Comic.COLUMN_NAME_HAS_CUSTOM_CREATORS)
    private var hasCustomCreators: Boolean = false

    @DatabaseField(columnName = Comic.COLUMN_NAME_ID_FROM_COVRPRICE)
    private var idFromCovrPrice: String? = null

    @DatabaseField(columnName = Comic.COLUMN_NAME_IS_SLABBED)
    private var isSlabbed: Boolean = false

    @DatabaseField(columnName = Comic.COLUMN_NAME_SLABBED_FROM_COVRPRICE)
    private var isSlabbedFromCovrPrice: Boolean = false

    @DatabaseField(columnName = Comic.COLUMN_NAME_STALE_FROM_COVRPRICE)
    private var isStaleFromCovrPrice: Boolean = false

    @DatabaseField(columnName = Comic.COLUMN_NAME_IS_VALUE_LOCKED)
    private var isValueLocked: Boolean = false

    @DatabaseField(columnName = Comic.COLUMN_NAME_ISSUEEXTENSION)
    private var issueExtension: String? = null

    @DatabaseField(columnName = Comic.COLUMN_NAME_ISSUENUMBER)
    private var issueNumber: String? = null

    @DatabaseField(columnName = Comic.COLUMN_NAME_KEY_ENUM)
    private var key: Key? = null

    @DatabaseField(columnName = Comic.COLUMN_NAME_KEY_REASON)
    private var keyReason: String? = null

    /**
     * Dates are split into separate day, month and year Int columns, each starting at 0 when not
     * set.
     */
    @DatabaseField(columnName = Comic.COLUMN_NAME_LAST_BAGGED_DATE_DAY)
    private var lastBaggedDateDay: Int = 0

    @DatabaseField(columnName = Comic.COLUMN_NAME_LAST_BAGGED_DATE_MONTH)
    private var lastBaggedDateMonth: Int = 0

    @DatabaseField(columnName = Comic.COLUMN_NAME_LAST_BAGGED_DATE_YEAR)
    private var lastBaggedDateYear: Int = 0

    /**
     * Has no ORMLite annotation, so it is never loaded or saved by the ORM.
     */
    private var links: ForeignCollection<Link>? = null

    @DatabaseField(columnName = Comic.COLUMN_NAME_AGE, foreign = true, foreignAutoRefresh = true)
    private var mAge: Age? = null

    /**
     * Unannotated fields from here on are in-memory caches or pending data and are not columns.
     * Clearing a cache to null does not touch the database by itself.
     */
    private var mCharacters: List<EditCharacter>? = null

    /**
     * Eager collections are loaded together with the comic itself.
     */
    @ForeignCollectionField(eager = true)
    private var mCloudLinks: ForeignCollection<CloudLink>? = null

    @DatabaseField(columnName = Comic.COLUMN_NAME_COLOR, foreign = true, foreignAutoRefresh = true)
    private var mColor: Color? = null

    @DatabaseField(columnName = Comic.COLUMN_NAME_CONDITION, foreign = true, foreignAutoRefresh = true)
    private var mCondition: Condition? = null

    @DatabaseField(columnName = Comic.COLUMN_NAME_COUNTRY, foreign = true, foreignAutoRefresh = true)
    private var mCountry: Country? = null

    /**
     * Money is stored as whole cents in an Int, so 1999 stands for 19.99. The Int range caps a
     * value at 2,147,483,647 cents.
     */
    @DatabaseField(columnName = Comic.COLUMN_NAME_COVER_PRICE_CENTS)
    private var mCoverPriceCents: Int = 0

    private var mCredits: List<CreatorRole>? = null

    @DatabaseField(columnName = Comic.COLUMN_NAME_CROSSOVER, foreign = true, foreignAutoRefresh = true)
    private var mCrossover: Crossover? = null

    @DatabaseField(columnName = Comic.COLUMN_NAME_CURRENT_VALUE_CENTS)
    private var mCurrentValueCents: Int = 0

    @DatabaseField(columnName = Comic.COLUMN_NAME_CUSTOM_LABEL_ID)
    private var mCustomLabelId: String? = null

    @DatabaseField(columnName = Comic.COLUMN_NAME_DATE_MODIFIED)
    private var mDateModified: Long = 0

    @DatabaseField(columnName = Comic.COLUMN_NAME_EDITION, foreign = true, foreignAutoRefresh = true)
    private var mEdition: Edition? = null

    @DatabaseField(columnName = Comic.COLUMN_NAME_FORMAT, foreign = true, foreignAutoRefresh = true)
    private var mFormat: Format? = null

    private var mGenres: List<Genre>? = null

    @DatabaseField(columnName = Comic.COLUMN_NAME_GRADE)
    private var mGradeId: Int = 0

    @DatabaseField(columnName = Comic.COLUMN_NAME_GRADE_SORT)
    private var mGradeSort: Int = 0

    @DatabaseField(columnName = Comic.COLUMN_NAME_GRADING_COMPANY, foreign = true, foreignAutoRefresh = true)
    private var mGradingCompany: GradingCompany? = null

    @DatabaseField(columnName = Comic.COLUMN_NAME_HAS_PREVIEW_COVER)
    private var mHasPreviewCover: Boolean = false

    @DatabaseField(columnName = Comic.COLUMN_NAME_IMPRINT, foreign = true, foreignAutoRefresh = true)
    private var mImprint: Imprint? = null

    @DatabaseField(columnName = Comic.COLUMN_NAME_IS_KEY_COMIC)
    private var mIsKeyComic: Boolean = false

    private var mIsTvSeries: Boolean = false

    private var mKeyCategories: List<KeyCategory>? = null

    @DatabaseField(columnName = Comic.COLUMN_NAME_LANGUAGE, foreign = true, foreignAutoRefresh = true)
    private var mLanguage: Language? = null

    /**
     * Loans are kept in "rank" column order. getMostRecentOpenLoan relies on this order when it
     * picks the first open loan.
     */
    @ForeignCollectionField(eager = true, orderColumnName = "rank")
    private var mLoanV2s: ForeignCollection<LoanV2>? = null

    @DatabaseField(columnName = Comic.COLUMN_NAME_LOCATION, foreign = true, foreignAutoRefresh = true)
    private var mLocation: Location? = null

    @DatabaseField(columnName = Comic.COLUMN_NAME_OWNER, foreign = true, foreignAutoRefresh = true)
    private var mOwner: Owner? = null

    /**
     * With foreignAutoCreate, ORMLite inserts this PlotNote itself when it has no id yet, before
     * the comic row that points to it is written.
     */
    @DatabaseField(columnName = Comic.COLUMN_NAME_PLOTNOTE, foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    private var mPlotNote: PlotNote? = null

    @DatabaseField(columnName = Comic.COLUMN_NAME_PUBLISHER, foreign = true, foreignAutoRefresh = true)
    private var mPublisher: Publisher? = null

    @DatabaseField(columnName = Comic.COLUMN_NAME_PURCHASE_PRICE_CENTS)
    private var mPurchasePriceCents: Int = 0

    /**
     * These lists hold related rows waiting to be inserted. They are not columns.
     */
    private var mScheduledComicCharacterInsert: List<ComicCharacter>? = null
    private var mScheduledComicGenreInsert: List<ComicGenre>? = null
    private var mScheduledComicTagInsert: List<ComicTag>? = null
    private var mScheduledCreditInsert: List<Credit>? = null
    private var mScheduledPlotNoteInsert: List<PlotNote>? = null

    @DatabaseField(columnName = Comic.COLUMN_NAME_SERIES, foreign = true, foreignAutoRefresh = true)
    private var mSeries: Series? = null

    @DatabaseField(columnName = Comic.COLUMN_NAME_SERIESGROUP, foreign = true, foreignAutoRefresh = true)
    private var mSeriesGroup: SeriesGroup? = null

    private var mSignedBy: List<SignedBy>? = null

    @DatabaseField(columnName = Comic.COLUMN_NAME_SOLD_PRICE_CENTS)
    private var mSoldPriceCents: Int = 0

    @DatabaseField(columnName = Comic.COLUMN_NAME_STORE, foreign = true, foreignAutoRefresh = true)
    private var mStore: Store? = null

    @DatabaseField(columnName = Comic.COLUMN_NAME_STORYARC, foreign = true, foreignAutoRefresh = true)
    private var mStoryArc: StoryArc? = null

    /**
     * This column name is written inline rather than through a COLUMN_NAME constant, so code that
     * queries it by name must repeat the literal.
     */
    @DatabaseField(columnName = "subcollection_id", foreign = true, foreignAutoRefresh = true)
    private var mSubCollection: SubCollection? = null

    private var mTags: List<Tag>? = null

    private var mTransientSeriesID: String? = null

    @DatabaseField(columnName = Comic.COLUMN_NAME_VALUE_FROM_COVRPRICE)
    private var mValueFromCovrPrice: Int = 0

    @DatabaseField(columnName = Comic.COLUMN_NAME_MYRATING)
    private var myRating: Int = 0

    @DatabaseField(columnName = Comic.COLUMN_NAME_NUMBEROFPAGES)
    private var numberOfPages: Int = 0

    @DatabaseField(columnName = Comic.COLUMN_NAME_PAGEQUALITY)
    private var pageQuality: PageQuality? = null

    @DatabaseField(columnName = Comic.COLUMN_NAME_PUBLICATIONDATEDAY)
    private var publicationDateDay: Int = 0

    @DatabaseField(columnName = Comic.COLUMN_NAME_PUBLICATIONDATEMONTH)
    private var publicationDateMonth: Int = 0

    @DatabaseField(columnName = Comic.COLUMN_NAME_PUBLICATIONDATEYEAR)
    private var publicationDateYear: Int = 0

    @DatabaseField(columnName = Comic.COLUMN_NAME_READDATEDAY)
    private var readDateDay: Int = 0

    @DatabaseField(columnName = Comic.COLUMN_NAME_READDATEMONTH)
    private var readDateMonth: Int = 0

    @DatabaseField(columnName = Comic.COLUMN_NAME_READDATEYEAR)
    private var readDateYear: Int = 0

    @DatabaseField(columnName = Comic.COLUMN_NAME_READIT)
    private var readIt: Boolean = false

    @DatabaseField(columnName = Comic.COLUMN_NAME_RELEASEDATEDAY)
    private var releaseDateDay: Int = 0

    @DatabaseField(columnName = Comic.COLUMN_NAME_RELEASEDATEMONTH)
    private var releaseDateMonth: Int = 0

    @DatabaseField(columnName = Comic.COLUMN_NAME_RELEASEDATEYEAR)
    private var releaseDateYear: Int = 0

    @DatabaseField(columnName = Comic.COLUMN_NAME_SLAB_CERTIFICATION_NUMBER)
    private var slabCertificationNumber: String? = null

    @DatabaseField(columnName = Comic.COLUMN_NAME_SLABLABEL)
    private var slabLabel: SlabLabel? = null

    @DatabaseField(columnName = Comic.COLUMN_NAME_SOLD_DATE_DAY)
    private var soldDateDay: Int = 0

    @DatabaseField(columnName = Comic.COLUMN_NAME_SOLD_DATE_MONTH)
    private var soldDateMonth: Int = 0

    @DatabaseField(columnName = Comic.COLUMN_NAME_SOLD_DATE_YEAR)
    private var soldDateYear: Int = 0

    @DatabaseField(columnName = Comic.COLUMN_NAME_SUBTITLE)
    private var subTitle: String? = null

    /**
     * Removes the stored ComicCharacter join rows for this collectible by loading them first and
     * then deleting that list. A SQLException is only printed, not rethrown. The cached
     * mCharacters is reset to null in either case, so a failed delete can leave rows in the table
     * while the cache is empty.
     */
    private fun clearCharacters() {
        try {
            val dao = mDatabase.getDaoForClass(ComicCharacter::class.java)
            val deleteBuilder = dao.queryBuilder()
            // This join table is keyed by "collectible_id", while credits below use "comic_id".
            // Keep each string matched to its own table's column.
            deleteBuilder.where().eq("collectible_id", id)

            val list = deleteBuilder.query()
            dao.delete(list)
        } catch (e: SQLException) {
            e.printStackTrace()
        }
        mCharacters = null
    }

    /**
     * Deletes every Credit row whose "comic_id" is this comic's id, then drops the cached
     * mCredits. As with characters, a SQLException is only printed, and the cache is cleared
     * regardless.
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
     * Does nothing when the loan collection was never attached. Otherwise it deletes every loan
     * currently stored for this comic.
     */
    private fun clearLoans() {
        if (mLoanV2s != null) {
            try {
                // Refreshing first makes the copy reflect the rows now in the database, not a
                // possibly outdated eager snapshot.
                mLoanV2s!!.refreshCollection()
                // The loans are copied into a plain list so the delete runs over a fixed set, not
                // over the foreign collection it is about to empty.
                val loans = ArrayList(mLoanV2s!!)

                mDatabase.getDaoForClass(LoanV2::class.java).delete(loans)
                // The second refresh brings the in-memory collection in line with the deletion, so
                // later reads do not see the removed loans.
                mLoanV2s!!.refreshCollection()
            } catch (e: SQLException) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Returns the first loan without a return date, walking the collection in its "rank" order.
     * Returns null when there is none or the collection is absent. The collection is refreshed
     * first, so loans added or closed elsewhere are taken into account.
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
                // The iterator is closed in finally, so it is also released when the loop returns
                // early with a match.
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
     * A SQLException here is only printed, and the collection keeps whatever contents it had
     * before.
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
     * Appends the given creators after the current ones, then stores them in CreatorRole.sort
     * order. Nothing here removes duplicates, so adding the same role twice keeps both entries.
     */
    fun addCreators(creators: List<CreatorRole>) {
        val allCreators = ArrayList<CreatorRole>()
        allCreators.addAll(this.creators)
        allCreators.addAll(creators)

        this.creators = CreatorRole.sort(allCreators)
    }

    /**
     * The base class handles the status change first, then the same comic-specific prefill as an
     * initial add is applied on top. Any value set by both ends up with the initial-add result.
     */
    override suspend fun applyQuickFillDataForCollectionStatusChange(data: PrefillData,
                                                                     prefs: Prefs,
                                                                     udfs: List<UdfDefinitionBase>) {
        super.applyQuickFillDataForCollectionStatusChange(data, prefs, udfs)

        applyQuickFillDataForInitialAdd(data, prefs, udfs)
    }

    companion object {

        private val LOG = Comic::class.java.getName()

        /**
         * These strings are the stored table and column names. Changing one breaks reading data
         * already on the device unless the schema is migrated to match.
         */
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
        /**
         * Foreign columns use the "<entity>_id" naming pattern and hold the id of the referenced
         * row.
         */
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
         * True only for a non-null sequence of length at least 1. Both null and "" give false.
         */
        private fun IsNotEmpty(target: CharSequence?): Boolean {
            return !TextUtils.isEmpty(target)
        }
    }
}
