package com.renvinia.android.entity

import android.text.TextUtils
import com.renvinia.android.ComicPrefs
import com.renvinia.android.CreatorRole
import com.renvinia.android.EditCharacter
import com.renvinia.android.XMLImport
import com.renvinia.android.database.ComicDatabase
import com.renvinia.android.enums.CollectionStatus
import com.renvinia.android.enums.Grade
import com.renvinia.android.enums.Key
import com.renvinia.android.enums.PageQuality
import com.renvinia.android.enums.Role
import com.renvinia.android.enums.SlabLabel
import com.renvinia.android.util.FilePathHelper
import com.renvinia.android.util.Prefs
import com.renvinia.android.util.VTDHelp
import com.j256.ormlite.dao.ForeignCollection
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.field.ForeignCollectionField
import com.j256.ormlite.table.DatabaseTable
import com.ximpleware.BookMark
import com.ximpleware.NavException
import com.ximpleware.VTDNav
import java.sql.SQLException

/**
 * Database entity for table "comic".
 */
@DatabaseTable(tableName = "comic")
class Comic : Collectible() {
    @DatabaseField(columnName = "dateAdded")
    var dateAdded: Long = 0

    @DatabaseField(columnName = "graderNotes")
    protected var graderNotes: String? = null

    // Written through setHasCustomCharacters
    @DatabaseField(columnName = "hasCustomCharacters")
    private var hasCustomCharacters: Boolean = false

    // Written through setHasCustomCreators
    @DatabaseField(columnName = "hasCustomCreators")
    private var hasCustomCreators: Boolean = false

    @DatabaseField(columnName = "issueNumber")
    var issueNumber: String? = null

    @DatabaseField(columnName = "barcode")
    var barcode: String? = null

    @DatabaseField(columnName = "numberOfPages")
    var numberOfPages: Int = 0

    @DatabaseField(columnName = "staleFromCovrPrice")
    var isStaleFromCovrPrice: Boolean = false

    @DatabaseField(columnName = "customLabelId")
    var mCustomLabelId: String? = null

    @DatabaseField(columnName = "slabCertificationNumber")
    var slabCertificationNumber: String? = null

    @DatabaseField(columnName = "slabbedFromCovrPrice")
    var isSlabbedFromCovrPrice: Boolean = false

    @DatabaseField(columnName = "slabLabel")
    var slabLabel: SlabLabel? = null

    @DatabaseField(columnName = "pageQuality")
    var pageQuality: PageQuality? = null

    @DatabaseField(columnName = "keyEnum")
    var key: Key? = null

    @DatabaseField(columnName = "keyReason")
    var keyReason: String? = null

    @DatabaseField(columnName = "isSlabbed")
    protected var isSlabbed: Boolean = false

    @DatabaseField(columnName = "isValueLocked")
    protected var isValueLocked: Boolean = false

    @DatabaseField(columnName = "myrating")
    protected var myRating: Int = 0

    @DatabaseField(columnName = "idFromCovrPrice")
    var idFromCovrPrice: String? = null

    @get:JvmName("getMDateModified")
    @set:JvmName("setMDateModified")
    @DatabaseField(columnName = "dateModified")
    var mDateModified: Long = 0

    @DatabaseField(columnName = "gradeFromCovrPrice")
    var gradeFromCovrPrice: String? = null

    @DatabaseField(columnName = "lastBaggedDateDay")
    var lastBaggedDateDay: Int = 0

    @DatabaseField(columnName = "lastBaggedDateMonth")
    var lastBaggedDateMonth: Int = 0

    @DatabaseField(columnName = "lastBaggedDateYear")
    var lastBaggedDateYear: Int = 0

    @ForeignCollectionField(eager = true, orderColumnName = "rank")
    var mLoanV2s: ForeignCollection<LoanV2>? = null

    @DatabaseField(columnName = "subcollection_id", foreign = true, foreignAutoRefresh = true)
    var mSubCollection: SubCollection? = null

    @DatabaseField(columnName = "publicationDateDay")
    var publicationDateDay: Int = 0

    @DatabaseField(columnName = "publicationDateMonth")
    var publicationDateMonth: Int = 0

    @DatabaseField(columnName = "publicationDateYear")
    var publicationDateYear: Int = 0

    @DatabaseField(columnName = "readDateDay")
    var readDateDay: Int = 0

    @DatabaseField(columnName = "readDateMonth")
    var readDateMonth: Int = 0

    @DatabaseField(columnName = "readDateYear")
    var readDateYear: Int = 0

    @DatabaseField(columnName = "readit")
    var readIt: Boolean = false

    @DatabaseField(columnName = "releaseDateDay")
    var releaseDateDay: Int = 0

    @DatabaseField(columnName = "releaseDateMonth")
    var releaseDateMonth: Int = 0

    @DatabaseField(columnName = "releaseDateYear")
    var releaseDateYear: Int = 0

    @DatabaseField(columnName = "soldDateDay")
    var soldDateDay: Int = 0

    @DatabaseField(columnName = "soldDateMonth")
    var soldDateMonth: Int = 0

    @DatabaseField(columnName = "soldDateYear")
    var soldDateYear: Int = 0

    @DatabaseField(columnName = "subtitle")
    var subTitle: String? = null

    /**
     * Rebuilds this comic from a sync XML record whose root is at mark. Nearly every read is made
     * from that root, so the cursor is reset to mark after each step that descends into a child. A
     * read that skipped the reset would search inside the last child visited and miss its tag.
     */
    override suspend fun updateWithConnectSyncXml(mark: BookMark, helper: FilePathHelper, prefs: Prefs) {
        super.updateWithConnectSyncXml(mark, helper, prefs)
        val navigator = VTDHelp.getNavigatorAtBookMark(mark)
        clzID = VTDHelp.textForTag(navigator, "bpcomicid")
        connectHash = VTDHelp.textForTag(navigator, "hash")
        VTDHelp.toFC(navigator, "mainsection")
        // This marks the mainsection element, so series lookups can return to it before myrating
        // and notes are read.
        var currentBookMark = BookMark(navigator)
        this.title = VTDHelp.textForTag(navigator, "title")
        this.subTitle = VTDHelp.textForTag(navigator, "subtitle")
        // Series data is applied only when a series element exists. Otherwise the current series
        // is left as it is.
        if (VTDHelp.toFC(navigator, "series")) {
            val bpSeriesId = VTDHelp.textForTag(navigator, "bpseriesid")
            val displayName = VTDHelp.textForTag(navigator, "displayname")
            val sortName = VTDHelp.textForTag(navigator, "sortname")
            val isCompleted = VTDHelp.boolvalueForTag(navigator, "complete")
            val isOnPullList = VTDHelp.boolvalueForTag(navigator, "onpulllist")
            val isIgnoreMissingIssues = VTDHelp.boolvalueForTag(navigator, "ignoreformissingcomics")
            val comicDatabase = mDatabase as ComicDatabase
            // The series is looked up or inserted by display name and sort name. Its BP id and
            // flags are then updated from the XML, and a failed update is only logged.
            val series = mDatabase.getOrInsertLookUpItem(Series::class.java, displayName, sortName, true)
            if (series != null) {
                series.setBPSeriesID(bpSeriesId)
                series.isCompleted = isCompleted
                series.isOnPullList = isOnPullList
                series.isIgnoreMissingIssues = isIgnoreMissingIssues
                try {
                    mDatabase.getDaoForClass(Series::class.java).update(series)
                } catch (e1: SQLException) {
                    e1.printStackTrace()
                }
            }
            this.series = series
            // The pull list in prefs follows the series flag, but only for series with a non-empty
            // BP id.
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
        // Issue number and the fields after it sit at the record root, not under mainsection.
        mark.setCursorPosition()
        this.issueNumber = VTDHelp.textForTag(navigator, "issuenr")
        this.variant = VTDHelp.textForTag(navigator, "issueext")
        this.barcode = VTDHelp.textForTag(navigator, "barcode")

        // Each date is kept as three separate ints. The same temporary variable is reused for
        // every date tag, including purchase, reading, release, sold and bagged dates.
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

        this.format = VTDHelp.parseConnectLookUpItemForTag(navigator, "format")
        this.seriesGroup = VTDHelp.parseConnectLookUpItemForTag(navigator, "seriesgroup")
        this.publisher = VTDHelp.parseConnectLookUpItemForTag(navigator, "publisher")
        this.storageBox = VTDHelp.parseConnectLookUpItemForTag(navigator, "location")
        this.owner = VTDHelp.parseConnectLookUpItemForTag(navigator, "owner")
        this.quantity = VTDHelp.intForTag(navigator, "quantity")
        this.condition = VTDHelp.parseConnectLookUpItemForTag(navigator, "condition")
        this.store = VTDHelp.parseConnectLookUpItemForTag(navigator, "store")
        this.index = VTDHelp.intForTag(navigator, "index")

        val collectionStatus = VTDHelp.attributeIntForNameAtChild(navigator, "collectionstatus", "listid")
        this.collectionStatus = CollectionStatus.statusForCode(collectionStatus)

        val readIt = VTDHelp.attributeIntForNameAtChild(navigator, "readit", "boolvalue")
        // The stored flag is true only when boolvalue is exactly 1. Any other value, including a
        // missing one, gives false.
        this.readIt = readIt == 1

        this.tags = VTDHelp.parseConnectLookUpItemListForTag(navigator, "tags", "tag")
        this.setVariantDescriptionWithString(VTDHelp.parseConnectLookUpItemForTag(navigator, "edition"))
        this.setCrossoverWithString(VTDHelp.parseConnectLookUpItemForTag(navigator, "crossover"))
        this.setStoryArcWithString(VTDHelp.parseConnectLookUpItemForTag(navigator, "storyarc"))
        this.setImprintWithString(VTDHelp.parseConnectLookUpItemForTag(navigator, "imprint"))
        this.setAgeWithString(VTDHelp.parseConnectLookUpItemForTag(navigator, "age"))
        this.setCoverPriceDecimal(XMLImport.parseDecimalFromConnectXml(navigator, "coverprice"))

        publicationDate = VTDHelp.parseConnectSyncDateForTag(navigator, "releasedate")
        this.releaseDateYear = publicationDate.yearInt
        this.releaseDateMonth = publicationDate.monthInt
        this.releaseDateDay = publicationDate.dayInt

        this.dateAdded = (VTDHelp.parseUnixEpoch(navigator, "addeddate")).toLong()
        mDateModified = VTDHelp.parseUnixEpoch(navigator, "modifieddate").toLong()

        // Existing loans are cleared first, so the loans in the XML replace them rather than add
        // to them. If the loans element is missing, the comic ends up with no loans.
        this.clearLoans()
        val arrayList = ArrayList<LoanV2>()
        try {
            if (navigator.toElement(VTDNav.FC, "loans") && navigator.toElement(VTDNav.FC, "loan")) {
                while (true) {
                    currentBookMark = BookMark(navigator)
                    val loanV2 = LoanV2()
                    loanV2.parseCloudLoan(currentBookMark, this.mDatabase)
                    loanV2.collectible = this
                    // parseCloudLoan may move the cursor. Going back to this loan element keeps
                    // the NS sibling step on the loan list.
                    currentBookMark.setCursorPosition()
                    try {
                        this.mDatabase.getDaoForClass(LoanV2::class.java).create(loanV2)
                    } catch (e2: SQLException) {
                        e2.printStackTrace()
                    }
                    arrayList.add(loanV2)
                    // The loop ends when no next sibling loan exists. At least one loan is known
                    // to exist from the FC check above, so a do-while style loop fits.
                    if (!navigator.toElement(VTDNav.NS)) break
                }
            }
        } catch (e3: NavException) {
            e3.printStackTrace()
        }

        mark.setCursorPosition()

        // Loans are first created in list order, and only then have their ranks fixed and saved.
        // The foreign collection is ordered by rank, so it is refreshed afterwards to pick up the
        // new order.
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

        // The sub-collection is cleared when the record has no collection element.
        mSubCollection = if (VTDHelp.toFC(navigator, "collection")) SubCollectionBase.getOrInsertFromCloudXml(navigator, mDatabase, SubCollection::class.java) else null

        mark.setCursorPosition()

        this.setPurchasePriceDecimal(XMLImport.parseDecimalFromConnectXml(navigator, "purchaseprice"))
        this.genres = VTDHelp.parseConnectLookUpItemListForTag(navigator, "genres", "genre")

        // Grade is set only when a grade element exists. Without one, the previous grade is kept.
        if (VTDHelp.toFC(navigator, "grade")) {
            this.grade = Grade.getGradeForNumber(VTDHelp.textForTag(navigator, "rating"))
        }

        mark.setCursorPosition()

        this.setCurrentValueDecimal(XMLImport.parseDecimalFromConnectXml(navigator, "currentprice"))
        this.isValueLocked = XMLImport.parseBooleanFromConnectXml(navigator, "valueislocked")
        this.graderNotes = VTDHelp.textForTag(navigator, "gradernotes")
        this.isSlabbed = XMLImport.parseBooleanFromConnectXml(navigator, "isslabbed")

        val simpleLookUpItems = VTDHelp.getParsedLookUpItemsForConnectXml(navigator, "signees", "signee")
        this.setSignedByWithSimpleLookUpItems(simpleLookUpItems)

        this.setGradingCompanyWithString(VTDHelp.parseConnectLookUpItemForTag(navigator, "gradingcompany"))
        this.keyReason = VTDHelp.textForTag(navigator, "keycomicreason")

        // Page count and plot live under mainsection. The cursor is reset only inside this branch,
        // because it stays at mark when the branch is skipped.
        if (VTDHelp.toFC(navigator, "mainsection")) {
            this.numberOfPages = VTDHelp.intForTag(navigator, "pagecount")
            this.setPlot(VTDHelp.textForTag(navigator, "plot"))
            mark.setCursorPosition()
        }
        this.setCountryWithString(VTDHelp.parseConnectLookUpItemForTag(navigator, "country"))
        this.setLanguageWithString(VTDHelp.parseConnectLookUpItemForTag(navigator, "language"))
        // Links are replaced as a whole and default to empty. Order numbers start at 1 and follow
        // document order, so three links get 1, 2 and 3.
        this.cloudLinks = emptyList()
        if (VTDHelp.toFC(navigator, "links") && VTDHelp.toFC(navigator, "link")) {
            val arrayList2 = ArrayList<CloudLink>()
            var i = 1
            do {
                val cloudLink = CloudLink()
                cloudLink.url = VTDHelp.textForTag(navigator, "url")
                cloudLink.description = VTDHelp.textForTag(navigator, "description")
                var i2 = i + 1
                cloudLink.order = i
                arrayList2.add(cloudLink)
                i = i2
            } while (VTDHelp.toNextSibling(navigator))
            this.cloudLinks = arrayList2
        }
        mark.setCursorPosition()
        this.setSoldPriceDecimal(VTDHelp.decimalValueForTag(navigator, "soldprice"))

        publicationDate = VTDHelp.parseConnectSyncDateForTag(navigator, "solddate")
        this.soldDateYear = publicationDate.yearInt
        this.soldDateMonth = publicationDate.monthInt
        this.soldDateDay = publicationDate.dayInt

        publicationDate = VTDHelp.parseConnectSyncDateForTag(navigator, "baggeddate")
        this.lastBaggedDateYear = publicationDate.yearInt
        this.lastBaggedDateMonth = publicationDate.monthInt
        this.lastBaggedDateDay = publicationDate.dayInt
        this.slabCertificationNumber = VTDHelp.textForTag(navigator, "slabcertnumber")
        this.setKeyCategories(VTDHelp.parseConnectLookUpItemListForTag(navigator, "keycategories", "keycategory"))

        val key = VTDHelp.attributeIntForNameAtChild(navigator, "iskeycomic", "listid")
        this.key = Key.getKeyForIdentifier(key)

        // CovrPrice fields are updated only when that block exists. isSlabbedFromCovrPrice is the
        // inverse of the raw flag, so raw=true gives false.
        if (VTDHelp.toFC(navigator, "covrprice")) {
            val gradeString = VTDHelp.textForTag(navigator, "grade")
            this.gradeFromCovrPrice = gradeString
            this.setValueFromCovrPriceDecimal(VTDHelp.decimalValueForTag(navigator, "value"))
            // The inverse of raw is stored here, so a raw copy means not slabbed.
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
        // The cursor is reset to the record root before creators and characters are read.
        mark.setCursorPosition()

        // Keep the old flag before it is overwritten. Core creators are reloaded only when the
        // comic had custom creators and no longer has them. If both old and new are false, the
        // current creators are left untouched.
        val hasCustomCreators = this.hasCustomCreators
        setHasCustomCreators(VTDHelp.boolvalueForTag(navigator, "usecustomcreators"))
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
                        // A credit without a person display name is skipped. The order of credits
                        // is otherwise kept, and every creator gets 0 as its last argument.
                        if (displayName != null) {
                            creators.add(CreatorRole(displayName, sortName, identifier2, Role.roleForRoleIdentifier(roleIdentifier), 0))
                        }
                    }

                    // Return to the current credit before the next toNextSibling call. Reading
                    // into person moved the cursor one level down.
                    currentBookMark.setCursorPosition()
                } while (VTDHelp.toNextSibling(navigator))
            }
            this.creators = creators
        } else if (hasCustomCreators && VTDHelp.toFC(navigator, "coredata") && VTDHelp.toFC(navigator, "comicinfo") && VTDHelp.toFC(navigator, "comiclist") && VTDHelp.toFC(navigator, "comic")) {
            updateCreatorsFromCoreComicBookMark(BookMark(navigator))
        }
        mark.setCursorPosition()

        // Same rule as for creators. The old value decides whether core characters are reloaded
        // once custom characters are turned off.
        val hasCustomCharacters = this.hasCustomCharacters
        setHasCustomCharacters(VTDHelp.boolvalueForTag(navigator, "usecustomcharacters"))
        if (this.hasCustomCharacters) {
            val characters = ArrayList<EditCharacter>()
            if (VTDHelp.toFC(navigator, "characters") && VTDHelp.toFC(navigator, "character")) {
                do {
                    currentBookMark = BookMark(navigator)
                    val identifier3 = VTDHelp.intForTag(navigator, "coreid")
                    val realName = VTDHelp.textForTag(navigator, "realname")
                    val sortName = VTDHelp.textForTag(navigator, "sortname")
                    val name = VTDHelp.textForTag(navigator, "name")
                    // A character is kept if it has a real name or a name. Entries with neither
                    // are dropped.
                    if (!TextUtils.isEmpty(realName) || !TextUtils.isEmpty(name)) {
                        characters.add(EditCharacter(realName, sortName, identifier3, name))
                    }

                    currentBookMark.setCursorPosition()
                } while (VTDHelp.toNextSibling(navigator))
            }
            this.characters = characters
        } else if (hasCustomCharacters && VTDHelp.toFC(navigator, "coredata") && VTDHelp.toFC(navigator, "comicinfo") && VTDHelp.toFC(navigator, "comiclist") && VTDHelp.toFC(navigator, "comic")) {
            updateCharactersFromCoreComicBookMark(BookMark(navigator))
        }
        mark.setCursorPosition()
    }

    companion object {
        private fun isNotEmpty(charSequence: CharSequence?): Boolean {
            return TextUtils.isEmpty(charSequence).not()
        }
    }
}
