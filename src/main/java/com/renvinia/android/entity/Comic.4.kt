package com.renvinia.android.entity

import android.text.TextUtils
import com.renvinia.CLZStringUtils
import com.renvinia.android.CreatorRole
import com.renvinia.android.EditCharacter
import com.renvinia.android.database.DatabaseHelper
import com.renvinia.android.db.CustomLabel
import com.renvinia.android.entity.manytomany.ComicCharacter
import com.renvinia.android.entity.manytomany.ComicGenre
import com.renvinia.android.entity.manytomany.ComicKeyCategory
import com.renvinia.android.entity.manytomany.ComicSignedBy
import com.renvinia.android.enums.Grade
import com.renvinia.android.enums.Key
import com.renvinia.android.enums.PageQuality
import com.renvinia.android.enums.SlabLabel
import com.renvinia.android.util.PriceStringUtils
import com.j256.ormlite.dao.ForeignCollection
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.field.ForeignCollectionField
import com.j256.ormlite.table.DatabaseTable
import jarjar.org.apache.commons.lang3.StringUtils
import java.math.BigDecimal
import java.sql.SQLException
import java.text.NumberFormat
import java.util.ArrayList
import java.util.regex.Pattern

/**
 * ORMLite entity for one comic. Lookup fields are foreign keys refreshed on load. Characters,
 * credits, genres, key categories and signed-by are loaded lazily on first access and then cached
 * on the instance, so later database changes are not seen until a new instance is loaded.
 */
@DatabaseTable(tableName = "comic")
class Comic : Collectible() {
    @DatabaseField(columnName = "dateAdded")
    private var dateAdded: Long = 0

    @DatabaseField(columnName = "barcode")
    private var barcode: String? = null

    @DatabaseField(columnName = "coverPrice")
    private var coverPrice: String? = null

    @DatabaseField(columnName = "gradeFromCovrPrice")
    private var gradeFromCovrPrice: String? = null

    @DatabaseField(columnName = "idFromCovrPrice")
    private var idFromCovrPrice: String? = null

    @DatabaseField(columnName = "keyReason")
    private var keyReason: String? = null

    @DatabaseField(columnName = "lastBaggedDateMonth")
    private var lastBaggedDateMonth = 0

    @DatabaseField(columnName = "lastBaggedDateYear")
    private var lastBaggedDateYear = 0

    @DatabaseField(columnName = "lastBaggedDateDay")
    private var lastBaggedDateDay = 0

    @DatabaseField(columnName = "myrating")
    private var myRating = 0

    @DatabaseField(columnName = "numberOfPages")
    private var numberOfPages = 0

    @DatabaseField(columnName = "publicationDateMonth")
    private var publicationDateMonth = 0

    @DatabaseField(columnName = "publicationDateYear")
    private var publicationDateYear = 0

    @DatabaseField(columnName = "publicationDateDay")
    private var publicationDateDay = 0

    @DatabaseField(columnName = "graderNotes")
    private var graderNotes: String? = null

    @DatabaseField(columnName = "issueNumber")
    private var issueNumber: String? = null

    @DatabaseField(columnName = "issueExtension")
    private var issueExtension: String? = null

    @DatabaseField(columnName = "readit")
    private var readIt = false

    @DatabaseField(columnName = "subtitle")
    private var subTitle: String? = null

    @DatabaseField(columnName = "customLabelId")
    private var mCustomLabelId: String? = null

    @DatabaseField(columnName = "keyEnum")
    private var key: Key? = null

    @DatabaseField(columnName = "pageQuality")
    private var pageQuality: PageQuality? = null

    @DatabaseField(columnName = "grade_identifier")
    private var mGradeId = 0

    @DatabaseField(columnName = "edition_id", foreign = true, foreignAutoRefresh = true)
    private var mEdition: Edition? = null

    @DatabaseField(columnName = "coverPriceCents")
    private var mCoverPriceCents = 0

    @DatabaseField(columnName = "currentValueCents")
    private var mCurrentValueCents = 0

    private var links: ForeignCollection<Link>? = null

    @DatabaseField(columnName = "age_id", foreign = true, foreignAutoRefresh = true)
    private var mAge: Age? = null

    @ForeignCollectionField(eager = true)
    private var mCloudLinks: ForeignCollection<CloudLink>? = null

    @DatabaseField(columnName = "color_id", foreign = true, foreignAutoRefresh = true)
    private var mColor: Color? = null

    @DatabaseField(columnName = "condition_id", foreign = true, foreignAutoRefresh = true)
    private var mCondition: Condition? = null

    @DatabaseField(columnName = "country_id", foreign = true, foreignAutoRefresh = true)
    private var mCountry: Country? = null

    @DatabaseField(columnName = "crossover_id", foreign = true, foreignAutoRefresh = true)
    private var mCrossover: Crossover? = null

    @DatabaseField(columnName = "format_id", foreign = true, foreignAutoRefresh = true)
    private var mFormat: Format? = null

    @DatabaseField(columnName = "gradingcompany_id", foreign = true, foreignAutoRefresh = true)
    private var mGradingCompany: GradingCompany? = null

    @DatabaseField(columnName = "imprint_id", foreign = true, foreignAutoRefresh = true)
    private var mImprint: Imprint? = null

    @DatabaseField(columnName = "language_id", foreign = true, foreignAutoRefresh = true)
    private var mLanguage: Language? = null

    @ForeignCollectionField(eager = true, orderColumnName = "rank")
    private var mLoanV2s: ForeignCollection<LoanV2>? = null

    @DatabaseField(columnName = "location_id", foreign = true, foreignAutoRefresh = true)
    private var mLocation: Location? = null

    @DatabaseField(columnName = "owner_id", foreign = true, foreignAutoRefresh = true)
    private var mOwner: Owner? = null

    @DatabaseField(columnName = "plotNote", foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    private var mPlotNote: PlotNote? = null

    @DatabaseField(columnName = "publisher_id", foreign = true, foreignAutoRefresh = true)
    private var mPublisher: Publisher? = null

    @DatabaseField(columnName = "series_id", foreign = true, foreignAutoRefresh = true)
    private var mSeries: Series? = null

    @DatabaseField(columnName = "seriesgroup_id", foreign = true, foreignAutoRefresh = true)
    private var mSeriesGroup: SeriesGroup? = null

    @DatabaseField(columnName = "store_id", foreign = true, foreignAutoRefresh = true)
    private var mStore: Store? = null

    @DatabaseField(columnName = "storyarc_id", foreign = true, foreignAutoRefresh = true)
    private var mStoryArc: StoryArc? = null
    private var mCharacters: MutableList<EditCharacter>? = null
    private var mGenres: List<Genre>? = null
    private var mCredits: MutableList<CreatorRole>? = null
    private var mKeyCategories: List<KeyCategory>? = null
    private var mScheduledPlotNoteInsert: MutableList<PlotNote>? = null
    val ageString: String?
        get() = LookUpItem.safeGetDisplayName(mAge)

    override fun getBackdropPath(): String? {
        return if (mSeries != null) mSeries!!.backdropPath
        else null
    }

    fun getBarcode(): String? {
        return barcode
    }

    val characters: MutableList<EditCharacter>
        get() {
            // The first call runs the join query and caches the result. A failed query is logged
            // and leaves an empty list cached, so this getter never returns null and does not
            // retry on the same instance.
            if (mCharacters == null) {
                val list: MutableList<EditCharacter> = ArrayList()
                try {
                    val characterDao =
                        mDatabase.getDaoForClass(ComicCharacter::class.java)
                    val characterNoteDao =
                        mDatabase.getDaoForClass(Character::class.java)
                    val qb = characterDao.queryBuilder()
                    qb.join(characterNoteDao.queryBuilder())
                    // Rows are matched on this comic's id and returned in sortorder, so the list
                    // keeps the user's character order.
                    qb.where().eq("collectible_id", id)
                    qb.orderBy("sortorder", true)
                    // Only these four character columns are selected. CharactersRowReader reads
                    // cursor columns, so this order must match what it expects.
                    qb.selectRaw(
                        DatabaseHelper.compileColumns("character", "realName"),
                        DatabaseHelper.compileColumns("character", "sortname"),
                        DatabaseHelper.compileColumns("character", "coreId"),
                        DatabaseHelper.compileColumns("character", "name")
                    )
                    DatabaseHelper.loopCursorForQuery(
                        characterDao, qb,
                        CharactersRowReader(list)
                    )
                } catch (e: SQLException) {
                    e.printStackTrace()
                }
                mCharacters = list
            }
            return mCharacters!!
        }

    val cloudLinks: MutableList<CloudLink>
        get() {
            val cloudLinks: MutableList<CloudLink> = ArrayList()
            // The collection is eager, but its iterator still has to be closed. Copying into a
            // plain list lets callers use the result without holding an open iterator.
            val itr = mCloudLinks!!.closeableIterator()
            while (itr.hasNext()) {
                cloudLinks.add(itr.next())
            }
            itr.closeQuietly()
            return cloudLinks
        }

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

    fun getCoverPrice(): String? {
        return coverPrice
    }

    val coverPriceDecimal: BigDecimal
        get() = PriceStringUtils.getDecimalForCents(mCoverPriceCents)

    val creators: MutableList<CreatorRole>
        get() {
            // This follows the same lazy-cache rule as characters: load once, and on SQLException
            // cache an empty list.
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
                    // A left join keeps credit rows whose creditperson is missing, so a credit
                    // still appears with null person columns.
                    qb.leftJoin(creditPersonDao.queryBuilder())
                    qb.where().eq("comic_id", id)
                    // Credits come back in rank order.
                    qb.orderBy("rank", true)
                    // The column order here is the contract with CreatorsRowReader: displayname,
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
                        CreatorsRowReader(list)
                    )
                } catch (e: SQLException) {
                    e.printStackTrace()
                }
                mCredits = list
            }
            return mCredits!!
        }

    val crossoverString: String?
        get() = safeGetDisplayName(mCrossover)

    val currentValueDecimal: BigDecimal
        get() = PriceStringUtils.getDecimalForCents(mCurrentValueCents)

    val customLabel: CustomLabel?
        get() = CustomLabel.getCustomLabelForLabelIdentifier(mCustomLabelId)

    fun getDateAdded(): Long {
        return dateAdded
    }

    override fun getDeletedTitle(): String? {
        return fullIssueTitle
    }

    val formatString: String?
        get() = safeGetDisplayName(mFormat)

    val formattedCoverPrice: String?
        get() {
            val coverPrice = getCoverPrice()
            var formattedCoverPrice: String? = coverPrice
            if (coverPrice != null) {
                // Every character except digits and dots is stripped. For example, "$3.99 USD"
                // becomes "3.99" and is formatted in the device's currency. Only the number is
                // kept, not the stored currency symbol.
                val pricePattern = Pattern.compile("[^0-9.]+")
                val priceMatcher = pricePattern.matcher(coverPrice)
                val bareCoverPrice = priceMatcher.replaceAll("")
                var coverPriceFloat = 0.0
                // A string with no digits or more than one dot fails to parse and becomes 0.0.
                // Because that value passes the >= 0 check, unparsable prices show as a formatted
                // zero, for example "$0.00", not null.
                coverPriceFloat = try {
                    bareCoverPrice.toDouble()
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                    0.0
                }
                // A parsed value cannot be negative once '-' has been stripped, so this branch
                // keeps every formatted result. A null coverPrice is returned as null without
                // formatting.
                if (coverPriceFloat >= 0) {
                    val formatter = NumberFormat.getCurrencyInstance()
                    formattedCoverPrice = formatter.format(coverPriceFloat)
                } else {
                    formattedCoverPrice = null
                }
            }
            return formattedCoverPrice
        }

    val fullIssueListDetail: String
        get() {
            // Each part is skipped when missing. Crossover and story arc are joined with " - ",
            // title and subtitle are joined the same way, and the two groups are joined with ", ".
            // For example, "X - Arc, Title - Sub".
            val crossover = if (mCrossover != null) mCrossover!!.displayName else null
            val storyArc = if (mStoryArc != null) mStoryArc!!.displayName else null
            val title = title
            var fullString = CLZStringUtils.concatWithSeparator(crossover, storyArc, " - ")
            val titleString = CLZStringUtils.concatWithSeparator(title, subTitle, " - ")
            fullString = CLZStringUtils.concatWithSeparator(fullString, titleString, ", ")
            return fullString
        }

    val fullIssueNumber: String?
        get() {
            val issueNumber = getIssueNumber()
            val issueLetter = getIssueExtension()
            var fullIssueNumber: String? = null
            // The extension is used only when there is a number, so an extension alone gives null.
            // For example, number "12" with extension "A" gives "#12A", and "12" alone gives
            // "#12".
            if (!TextUtils.isEmpty(issueNumber) && !TextUtils.isEmpty(issueLetter)) {
                fullIssueNumber = "#" + issueNumber!! + issueLetter
            } else if (!TextUtils.isEmpty(issueNumber)) {
                fullIssueNumber = "#$issueNumber"
            }
            return fullIssueNumber
        }

    val fullIssueTitle: String
        get() {
            val seriesName = if (mSeries != null) mSeries!!.displayName else null
            val fullIssueNumber = fullIssueNumber
            val titleParts: MutableList<String?> = ArrayList()
            // Empty parts are dropped so there is no stray space. For example, series "Foo" with
            // no number gives "Foo", and if both are missing the result is "".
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

    val genres: List<Genre>
        get() {
            if (mGenres == null) {
                // The loaded list is cached for the life of this instance.
                mGenres = getManyToManyFor<Genre, ComicGenre>(
                    ComicGenre::class.java,
                    "comicgenre", Genre::class.java, "genre"
                )
            }
            return mGenres!!
        }

    val grade: Grade
        get() = Grade.getGradeForIdentifier(mGradeId)

    fun getGradeFromCovrPrice(): String? {
        return gradeFromCovrPrice
    }

    fun getGraderNotes(): String? {
        return graderNotes
    }

    val gradingCompanyString: String?
        get() = LookUpItem.safeGetDisplayName(mGradingCompany)

    fun getIdFromCovrPrice(): String? {
        return idFromCovrPrice
    }

    val idFromCovrPriceInt: Int
        get() {
            // A non-numeric or out-of-range id gives 0, as does null, so 0 also means "no usable
            // id".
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

    fun getIssueExtension(): String? {
        return issueExtension
    }

    fun getIssueNumber(): String? {
        return issueNumber
    }

    fun getKey(): Key? {
        return key
    }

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

    fun getKeyReason(): String? {
        return keyReason
    }

    val languageString: String?
        get() = safeGetDisplayName(mLanguage)

    fun getLastBaggedDateDay(): Int {
        return lastBaggedDateDay
    }

    fun getLastBaggedDateMonth(): Int {
        return lastBaggedDateMonth
    }

    fun getLastBaggedDateYear(): Int {
        return lastBaggedDateYear
    }

    fun getLinks(): ForeignCollection<Link>? {
        return links
    }

    val localizedPublicationDate: String
        get() {
            val showDay = true
            return CLZStringUtils.localizedDate(publicationDateYear, publicationDateMonth, publicationDateDay, showDay)
        }

    fun getMAge(): Age? {
        return mAge
    }

    fun getMCloudLinks(): ForeignCollection<CloudLink>? {
        return mCloudLinks
    }

    fun getMColor(): Color? {
        return mColor
    }

    fun getMCondition(): Condition? {
        return mCondition
    }

    fun getMCountry(): Country? {
        return mCountry
    }

    fun getMCrossover(): Crossover? {
        return mCrossover
    }

    fun getMEdition(): Edition? {
        return mEdition
    }

    fun getMFormat(): Format? {
        return mFormat
    }

    fun getMImprint(): Imprint? {
        return mImprint
    }

    fun getMLanguage(): Language? {
        return mLanguage
    }

    fun getMLoanV2s(): ForeignCollection<LoanV2>? {
        return mLoanV2s
    }

    fun getMLocation(): Location? {
        return mLocation
    }

    fun getMOwner(): Owner? {
        return mOwner
    }

    fun getMPlotNote(): PlotNote? {
        return mPlotNote
    }

    fun getMPublisher(): Publisher? {
        return mPublisher
    }

    fun getMSeries(): Series? {
        return mSeries
    }

    fun getMSeriesGroup(): SeriesGroup? {
        return mSeriesGroup
    }

    fun getMStore(): Store? {
        return mStore
    }

    fun getMStoryArc(): StoryArc? {
        return mStoryArc
    }

    fun getMyRating(): Int {
        return myRating
    }

    val myRatingString: String
        get() = "" + myRating

    /**
     * This calls getPlotNote, which may create and insert a new PlotNote as a side effect.
     */
    val notes: String
        get() = getPlotNote()!!.note

    fun getNumberOfPages(): Int {
        return numberOfPages
    }

    val ownerString: String?
        get() = safeGetDisplayName(mOwner)

    fun getPageQuality(): PageQuality? {
        return pageQuality
    }

    fun getPlot(): String {
        // Calling getPlotNote here can create a note as a side effect, even though this only reads
        // the plot.
        if (getPlotNote() != null) {
            return getPlotNote()!!.plot
        }
        return ""
    }

    override fun getPlotNote(): PlotNoteBase? {
        // A note is created on first access so callers always get a non-null note. While
        // mScheduledPlotNoteInsert is non-null, the new note is queued for a later insert instead
        // of being written now. Otherwise it is created in the database at once. If that insert
        // fails, the error is logged and the unsaved note is still assigned and returned.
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

    override val progressString: String?
        get() {
            val seriesName = seriesString
            val issueName = this.fullIssueNumber
            // Missing parts are dropped, so the result is series and issue number joined by a
            // space when both are present.
            return CLZStringUtils.concatWithSeparatorNotNull(seriesName, issueName, " ")
        }

    fun getPublicationDateDay(): Int {
        return publicationDateDay
    }

    fun getPublicationDateMonth(): Int {
        return publicationDateMonth
    }

    fun getPublicationDateYear(): Int {
        return publicationDateYear
    }

    val publisherString: String?
        get() = safeGetDisplayName(mPublisher)

    val purchasePriceDecimal: BigDecimal
        get() = PriceStringUtils.getDecimalForCents(mPurchasePriceCents)

    fun getReadDateDay(): Int {
        return readDateDay
    }

    fun getReadDateMonth(): Int {
        return readDateMonth
    }

    fun getReadDateYear(): Int {
        return readDateYear
    }

    fun getReadIt(): Boolean {
        return readIt
    }

    fun getReleaseDateDay(): Int {
        return releaseDateDay
    }

    fun getReleaseDateMonth(): Int {
        return releaseDateMonth
    }

    fun getReleaseDateYear(): Int {
        return releaseDateYear
    }

    val seriesDatabaseId: Int
        get() {
            // The series is copied to a local so the smart cast holds. A missing series or one
            // with a null id gives 0.
            val series = mSeries
            if (series != null) {
                val id = series.id
                if (id != null) {
                    return id
                }
            }
            return 0
        }

    val seriesGeneratedSortTitle: String
        get() {
            if (mSeries != null) {
                return mSeries!!.generatedSortName
            }
            return ""
        }

    val seriesGroupString: String?
        get() = safeGetDisplayName(mSeriesGroup)

    // returns "0" as string if not set
    val seriesID: String
        get() {
            if (mSeries != null) {
                return mSeries!!.BPSeriesID
            }
            return "0"
        }

    val seriesString: String?
        get() = safeGetDisplayName(mSeries)

    val signedBy: List<SignedBy>
        get() {
            // This uses the same lazy, per-instance cache as genres and key categories.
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

    fun getSlabCertificationNumber(): String? {
        return slabCertificationNumber
    }

    fun getSlabLabel(): SlabLabel? {
        return slabLabel
    }

    fun getSoldDateDay(): Int {
        return soldDateDay
    }

    fun getSoldDateMonth(): Int {
        return soldDateMonth
    }

    fun getSoldDateYear(): Int {
        return soldDateYear
    }

    val soldPriceDecimal: BigDecimal
        get() = PriceStringUtils.getDecimalForCents(mSoldPriceCents)

    val storageBoxString: String?
        get() = safeGetDisplayName(mLocation)

    val storeString: String?
        get() = safeGetDisplayName(mStore)

    val storyArcString: String?
        get() = safeGetDisplayName(mStoryArc)

    override fun getSubCollection(): SubCollectionBase? {
        return mSubCollection
    }

    fun getSubTitle(): String? {
        return subTitle
    }

    override val syncLogTitle: String
        get() {
            val title = fullIssueTitle
            // fullIssueTitle is never null, so this guard only matters if that getter changes. An
            // untitled comic already yields "".
            if (title == null) {
                return ""
            }
            return title
        }
}
