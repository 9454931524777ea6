package com.renvinia.android.entity

import android.text.TextUtils
import com.renvinia.CLZUtils
import com.renvinia.android.add.PrefillData
import com.renvinia.android.add.PrefillDataComics
import com.renvinia.android.entity.manytomany.ComicGenre
import com.renvinia.android.entity.manytomany.ComicSignedBy
import com.renvinia.android.entity.manytomany.ComicTag
import com.renvinia.android.enums.Key
import com.renvinia.android.enums.PageQuality
import com.renvinia.android.enums.SlabLabel
import com.renvinia.android.util.FilePathHelper
import com.renvinia.android.util.Prefs
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import java.math.BigDecimal
import java.math.RoundingMode
import java.sql.SQLException

@DatabaseTable(tableName = Comic.TABLE_NAME)
class Comic : Collectible() {
    @DatabaseField(columnName = COLUMN_BARCODE)
    private var barcode: String? = null
    @DatabaseField(columnName = "gradeFromCovrPrice")
    private var gradeFromCovrPrice: String? = null
    @DatabaseField(columnName = "graderNotes")
    private var graderNotes: String? = null
    @DatabaseField(columnName = "hasCustomCharacters")
    private var hasCustomCharacters: Boolean = false
    @DatabaseField(columnName = "hasCustomCreators")
    private var hasCustomCreators: Boolean = false
    @DatabaseField(columnName = "idFromCovrPrice")
    private var idFromCovrPrice: String? = null
    @DatabaseField(columnName = "isSlabbed")
    private var isSlabbed: Boolean = false
    @DatabaseField(columnName = "slabbedFromCovrPrice")
    private var isSlabbedFromCovrPrice: Boolean = false
    @DatabaseField(columnName = "staleFromCovrPrice")
    private var isStaleFromCovrPrice: Boolean = false
    @DatabaseField(columnName = "isValueLocked")
    private var isValueLocked: Boolean = false
    @DatabaseField(columnName = "issueExtension")
    private var issueExtension: String? = null
    @DatabaseField(columnName = COLUMN_COMIC_NUMBER)
    private var issueNumber: String? = null
    @DatabaseField(columnName = "keyEnum")
    private var key: Key? = null
    @DatabaseField(columnName = "keyReason")
    private var keyReason: String? = null
    @DatabaseField(columnName = "lastBaggedDateDay")
    private var lastBaggedDateDay: Int = 0
    @DatabaseField(columnName = "lastBaggedDateMonth")
    private var lastBaggedDateMonth: Int = 0
    @DatabaseField(columnName = "lastBaggedDateYear")
    private var lastBaggedDateYear: Int = 0
    @DatabaseField(columnName = COLUMN_COLOR, foreign = true, foreignAutoRefresh = true)
    private var mColor: Color? = null
    @DatabaseField(columnName = COLUMN_CONDITION, foreign = true, foreignAutoRefresh = true)
    private var mCondition: Condition? = null
    @DatabaseField(columnName = COLUMN_COUNTRY, foreign = true, foreignAutoRefresh = true)
    private var mCountry: Country? = null
    /**
     * Money fields are stored as whole cents. The prices elsewhere are BigDecimal with two
     * decimals.
     */
    @DatabaseField(columnName = "coverPriceCents")
    private var mCoverPriceCents: Int = 0
    @DatabaseField(columnName = "crossover_id", foreign = true, foreignAutoRefresh = true)
    private var mCrossover: Crossover? = null
    @DatabaseField(columnName = "currentValueCents")
    private var mCurrentValueCents: Int = 0
    @DatabaseField(columnName = COLUMN_CUSTOM_LABEL)
    private var mCustomLabelId: String? = null
    @DatabaseField(columnName = "edition_id", foreign = true, foreignAutoRefresh = true)
    private var mEdition: Edition? = null
    @DatabaseField(columnName = "format_id", foreign = true, foreignAutoRefresh = true)
    private var mFormat: Format? = null
    /**
     * This is a numeric sort key for grade, copied alongside grade so the two stay consistent.
     */
    @DatabaseField(columnName = "grade_sort")
    private var mGradeSort: Int = 0
    @DatabaseField(columnName = "gradingcompany_id", foreign = true, foreignAutoRefresh = true)
    private var mGradingCompany: GradingCompany? = null
    @DatabaseField(columnName = "imprint_id", foreign = true, foreignAutoRefresh = true)
    private var mImprint: Imprint? = null
    /**
     * This field has no DatabaseField annotation, so it is not persisted. It only survives within
     * an in-memory copyFrom.
     */
    private var mIsTvSeries: Boolean = false
    @DatabaseField(columnName = "language_id", foreign = true, foreignAutoRefresh = true)
    private var mLanguage: Language? = null
    @DatabaseField(columnName = "location_id", foreign = true, foreignAutoRefresh = true)
    private var mLocation: Location? = null
    @DatabaseField(columnName = "owner_id", foreign = true, foreignAutoRefresh = true)
    private var mOwner: Owner? = null
    @DatabaseField(columnName = "publisher_id", foreign = true, foreignAutoRefresh = true)
    private var mPublisher: Publisher? = null
    @DatabaseField(columnName = "purchasePriceCents")
    private var mPurchasePriceCents: Int = 0
    @DatabaseField(columnName = "series_id", foreign = true, foreignAutoRefresh = true)
    private var mSeries: Series? = null
    @DatabaseField(columnName = "seriesgroup_id", foreign = true, foreignAutoRefresh = true)
    private var mSeriesGroup: SeriesGroup? = null
    @DatabaseField(columnName = "store_id", foreign = true, foreignAutoRefresh = true)
    private var mStore: Store? = null
    @DatabaseField(columnName = "storyarc_id", foreign = true, foreignAutoRefresh = true)
    private var mStoryArc: StoryArc? = null
    @DatabaseField(columnName = COLUMN_MY_RATING)
    private var myRating: Int = 0
    @DatabaseField(columnName = COLUMN_NUMBER_OF_PAGES)
    private var numberOfPages: Int = 0
    @DatabaseField(columnName = "pageQuality")
    private var pageQuality: PageQuality? = null
    @DatabaseField(columnName = "readDateDay")
    private var readDateDay: Int = 0
    @DatabaseField(columnName = "readDateMonth")
    private var readDateMonth: Int = 0
    @DatabaseField(columnName = "readDateYear")
    private var readDateYear: Int = 0
    @DatabaseField(columnName = "readit")
    private var readIt: Boolean = false
    @DatabaseField(columnName = "slabCertificationNumber")
    private var slabCertificationNumber: String? = null
    @DatabaseField(columnName = "slabLabel")
    private var slabLabel: SlabLabel? = null
    @DatabaseField(columnName = "subtitle")
    private var subTitle: String? = null

    /**
     * Prefill runs after the superclass has applied the shared fields. Every field here is only
     * overwritten when the prefill supplies a non-empty or non-null value, so missing entries keep
     * what the superclass or defaults set.
     */
    override suspend fun applyQuickFillDataForInitialAdd(data: PrefillData?, prefs: Prefs?, udfDefinitions: List<UdfDefinitionBase>?) {
        super.applyQuickFillDataForInitialAdd(data, prefs, udfDefinitions)

        if (data == null) {
            return
        }
        // This is an unchecked cast: any PrefillData that is not PrefillDataComics throws
        // ClassCastException here.
        val dataComics = data as PrefillDataComics

        if (!TextUtils.isEmpty(dataComics.format)) {
            setFormat(dataComics.format)
        }
        if (!TextUtils.isEmpty(dataComics.seriesGroup)) {
            setSeriesGroup(dataComics.seriesGroup)
        }
        if (!TextUtils.isEmpty(dataComics.storageBox)) {
            setStorageBox(dataComics.storageBox)
        }
        // Quantity and rating are copied whenever present, so an explicit 0 from the prefill does
        // overwrite the current value.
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
        // "Today" replaces all three reading-date parts at once. Otherwise each part is set on its
        // own, and only when it is positive, so a partial date such as year-only leaves the stored
        // month and day untouched.
        if (dataComics.fillReadingDateWithToday != null && dataComics.fillReadingDateWithToday!!) {
            readDateYear = CLZUtils.todayYear()
            readDateMonth = CLZUtils.todayMonth()
            readDateDay = CLZUtils.todayDayOfMonth()
        } else {
            // Zero or negative parts are treated as "not given" and never clear an existing value.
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

        // This follows the same rule as the reading date: "today" fills year, month and day
        // together, and explicit parts are applied one by one only when positive.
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
        // Grade is accepted whenever it is non-null, including an empty string, unlike the text
        // fields above that use TextUtils.isEmpty.
        if (dataComics.grade != null) {
            grade = dataComics.grade
        }
        // BigDecimal.equals also compares scale, so 0.00 is not equal to BigDecimal.ZERO and is
        // still applied. Only a zero with scale 0 is skipped.
        if (dataComics.value != null && dataComics.value!! != BigDecimal.ZERO) {
            setCurrentValueDecimal(dataComics.value)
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

        // Cover price takes priority over an explicit purchase price. When this flag is set and a
        // cover price exists, dataComics.purchasePrice is ignored even if it is non-zero.
        if (dataComics.userCoverPriceAsPurchasePrice != null && dataComics.userCoverPriceAsPurchasePrice!! && coverPriceDecimal != null) {
            if (dataComics.purchasePriceDiscountPercentage != null) {
                // Purchase price is the cover price reduced by the discount percentage
                val discount = dataComics.purchasePriceDiscountPercentage!!
                val percentage = BigDecimal.valueOf(100).subtract(discount)
                // Worked example: cover 3.99 with a 25% discount gives 3.99 × 75 = 299.25, moved
                // two places left to 2.9925, then rounded HALF_UP to 2.99. A discount above 100
                // makes the factor negative, so the purchase price comes out negative.
                setPurchasePriceDecimal(coverPriceDecimal!!.multiply(percentage).movePointLeft(2).setScale(2, RoundingMode.HALF_UP))
            } else {
                setPurchasePriceDecimal(coverPriceDecimal)
            }
        } else {
            // This has the same scale-sensitive zero check as the current value, so an input of
            // 0.00 still overwrites the purchase price.
            if (dataComics.purchasePrice != null && dataComics.purchasePrice!! != BigDecimal.ZERO) {
                setPurchasePriceDecimal(dataComics.purchasePrice)
            }
        }

        // This follows the same rule as the reading and bag/board dates. The purchase date fields
        // come from the superclass.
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

        // Only the label identifier is stored, not the label object itself.
        if (dataComics.customLabel != null) {
            mCustomLabelId = dataComics.customLabel!!.labelIdentifier
        }
    }

    /**
     * This only resets clzID to an empty string. Any other core identifiers belonging to the
     * superclass are not touched here.
     */
    override fun clearClzCoreIds() {
        clzID = ""
    }

    /**
     * This copies every field from another Comic onto this one. It also creates new Credit and
     * CloudLink rows and look-up links pointing at this comic, so this comic must already have a
     * database id.
     */
    override fun copyFrom(other: Collectible, filePathHelper: FilePathHelper) {
        super.copyFrom(other, filePathHelper)

        // This is an unchecked cast: copying from a non-Comic Collectible throws
        // ClassCastException.
        val otherIssue = other as Comic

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
        // The age is copied through its string form and the setter, not by assigning a reference
        // like the foreign fields below.
        setAgeWithString(otherIssue.ageString)

        // Foreign entities are shared by reference, so both comics point at the same look-up rows
        // rather than at copies.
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
        subCollection = otherIssue.subCollection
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
        setCharacters(otherIssue.characters)

        // If the credit query fails, the error is only printed and the copy goes on with no
        // credits.
        var creditList: List<Credit>
        try {
            val queryBuilder = mDatabase.getDaoForClass(Credit::class.java).queryBuilder()
            queryBuilder.where().eq("comic_id", otherIssue.id)
            creditList = queryBuilder.query()
        } catch (e: SQLException) {
            e.printStackTrace()
            creditList = ArrayList()
        }

        // Each credit is first inserted empty to obtain an id, then filled and linked to this
        // comic, then updated. If create fails, the later update still runs on an unsaved row, and
        // its failure is only printed.
        for (otherSourceLink in creditList) {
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

        // Genres, tags and signed-by entries are linked to this comic through their join tables.
        mDatabase.insertLookUpItemList(this, otherIssue.genres, Genre::class.java, ComicGenre::class.java)
        mDatabase.insertLookUpItemList(this, otherIssue.tags, Tag::class.java, ComicTag::class.java)
        mDatabase.insertLookUpItemList(this, otherIssue.signedBy, SignedBy::class.java, ComicSignedBy::class.java)

        // Cloud links use the same create-then-update pattern as credits, with the same print-only
        // error handling.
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

        // These custom flags are copied last, after characters and credits have been set.
        hasCustomCreators = otherIssue.hasCustomCreators
        hasCustomCharacters = otherIssue.hasCustomCharacters

    }

    companion object {
        const val TABLE_NAME = "comic"

        const val COLUMN_COMIC_NUMBER = "issueNumber"
        const val COLUMN_BARCODE = "barcode"

        const val COLUMN_COLOR = "color_id"
        const val COLUMN_CONDITION = "condition_id"
        const val COLUMN_COUNTRY = "country_id"
        const val COLUMN_CUSTOM_LABEL = "customLabelId"
        const val COLUMN_MY_RATING = "myrating"
        const val COLUMN_NUMBER_OF_PAGES ="numberOfPages"

    }
}
