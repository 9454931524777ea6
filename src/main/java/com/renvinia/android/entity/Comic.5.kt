package com.renvinia.android.entity

import android.text.TextUtils
import com.renvinia.CLZStringUtils
import com.renvinia.android.entity.manytomany.ComicCharacter
import com.renvinia.android.entity.manytomany.ComicGenre
import com.renvinia.android.entity.manytomany.ComicSignedBy
import com.renvinia.android.entity.manytomany.ComicTag
import com.renvinia.android.enums.Role
import com.renvinia.android.util.PriceStringUtils
import com.renvinia.android.util.VTDHelp
import com.j256.ormlite.dao.ForeignCollection
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import com.ximpleware.BookMark
import com.ximpleware.VTDNav
import java.io.File
import java.math.BigDecimal
import java.sql.SQLException

@DatabaseTable(tableName = "comic")
class Comic : Collectible() {

    @DatabaseField(columnName = "publicationDateDay")
    private var publicationDateDay: Int = 0

    @DatabaseField(columnName = "publicationDateMonth")
    private var publicationDateMonth: Int = 0

    @DatabaseField(columnName = "publicationDateYear")
    private var publicationDateYear: Int = 0

    @DatabaseField(columnName = "readDateDay")
    private var readDateDay: Int = 0

    @DatabaseField(columnName = "readDateMonth")
    private var readDateMonth: Int = 0

    @DatabaseField(columnName = "readDateYear")
    private var readDateYear: Int = 0

    @DatabaseField(columnName = "readit")
    private var readIt = false

    @DatabaseField(columnName = "subtitle")
    private var subTitle: String? = null

    @DatabaseField(columnName = "barcode")
    private var barcode: String? = null

    @DatabaseField(columnName = "issueExtension")
    private var issueExtension: String? = null

    @DatabaseField(columnName = "issueNumber")
    private var issueNumber: String? = null

    @DatabaseField(columnName = "hasCustomCharacters")
    private var hasCustomCharacters = false

    @DatabaseField(columnName = "hasCustomCreators")
    private var hasCustomCreators = false

    @DatabaseField(columnName = "hasPreviewCover")
    private var mHasPreviewCover = false

    @DatabaseField(columnName = "isValueLocked")
    private var isValueLocked = false

    @DatabaseField(columnName = "coverPrice")
    private var coverPrice: String? = null

    @DatabaseField(columnName = "valueFromCovrPrice")
    private var mValueFromCovrPrice: Int = 0

    @get:JvmName("isStaleFromCovrPrice")
    @DatabaseField(columnName = "staleFromCovrPrice")
    var isStaleFromCovrPrice: Boolean = false

    @get:JvmName("isSlabbed")
    @DatabaseField(columnName = "isSlabbed")
    var isSlabbed: Boolean = false

    @get:JvmName("isSlabbedFromCovrPrice")
    @DatabaseField(columnName = "slabbedFromCovrPrice")
    var isSlabbedFromCovrPrice: Boolean = false

    @DatabaseField(columnName = "color_id", foreign = true, foreignAutoRefresh = true)
    private var mColor: Color? = null

    @DatabaseField(columnName = "condition_id", foreign = true, foreignAutoRefresh = true)
    private var mCondition: Condition? = null

    @DatabaseField(columnName = "country_id", foreign = true, foreignAutoRefresh = true)
    private var mCountry: Country? = null

    @DatabaseField(columnName = "crossover_id", foreign = true, foreignAutoRefresh = true)
    private var mCrossover: Crossover? = null

    @DatabaseField(columnName = "edition_id", foreign = true, foreignAutoRefresh = true)
    private var mEdition: Edition? = null

    private var links: ForeignCollection<Link>? = null

    @DatabaseField(columnName = "format_id", foreign = true, foreignAutoRefresh = true)
    private var mFormat: Format? = null

    @DatabaseField(columnName = "imprint_id", foreign = true, foreignAutoRefresh = true)
    private var mImprint: Imprint? = null

    @DatabaseField(columnName = "location_id", foreign = true, foreignAutoRefresh = true)
    private var mLocation: Location? = null

    @DatabaseField(columnName = "myrating")
    private var myRating: Int = 0

    @DatabaseField(columnName = "seriesgroup_id", foreign = true, foreignAutoRefresh = true)
    private var mSeriesGroup: SeriesGroup? = null

    @DatabaseField(columnName = "publisher_id", foreign = true, foreignAutoRefresh = true)
    private var mPublisher: Publisher? = null

    @DatabaseField(columnName = "series_id", foreign = true, foreignAutoRefresh = true)
    private var mSeries: Series? = null

    @DatabaseField(columnName = "storyarc_id", foreign = true, foreignAutoRefresh = true)
    private var mStoryArc: StoryArc? = null

    @DatabaseField(columnName = "plotNote", foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    private var mPlotNote: PlotNote? = null

    private var mTags: List<Tag>? = null

    private var mScheduledCreditInsert: MutableList<Credit>? = null
    private var mScheduledPlotNoteInsert: MutableList<PlotNote>? = null
    private var mScheduledComicCharacterInsert: MutableList<ComicCharacter>? = null
    private var mScheduledComicTagInsert: MutableList<ComicTag>? = null
    private var mScheduledComicGenreInsert: MutableList<ComicGenre>? = null

    fun getTags(): List<Tag> {
        // The tag list is loaded once from the comictag join table and cached; later changes to
        // tags are not reflected until mTags is reset.
        if (mTags == null) {
            mTags = getManyToManyFor(ComicTag::class.java, "comictag", Tag::class.java, "tag")
        }
        return mTags!!
    }

    fun getTagsStringList(): List<String> {
        return LookUpItem.getDisplayStringList(getTags())
    }

    @DatabaseField(columnName = "age_id", foreign = true, foreignAutoRefresh = true)
    private var mAge: Age? = null

    @DatabaseField(columnName = "owner_id", foreign = true, foreignAutoRefresh = true)
    private var mOwner: Owner? = null

    @DatabaseField(columnName = "store_id", foreign = true, foreignAutoRefresh = true)
    private var mStore: Store? = null

    override fun getUpdateAutoProgressString(): String {
        return CLZStringUtils.concatWithSeparator(getSeriesString(), getFullIssueNumber(), " ")
    }

    // valueFromCovrPrice is stored in cents
    fun getValueFromCovrPriceDecimal(): BigDecimal {
        return PriceStringUtils.getDecimalForCents(mValueFromCovrPrice)
    }

    fun getVariantDescriptionString(): String {
        return LookUpItem.safeGetDisplayName(mEdition)
    }

    override fun hasBackdrop(): Boolean {
        // A backdrop counts only when the series has a non-empty path and the file exists on disk.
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

    /**
     * A positive CLZ id means the comic is linked; zero or a negative id means it is not.
     */
    override fun isLinked(): Boolean {
        return cLZIDInt > 0
    }

    fun isValueLocked(): Boolean {
        return isValueLocked
    }

    override fun loadFromXML(bookMark: BookMark) {
        super.loadFromXML(bookMark)
        // The navigator is positioned at the comic element; every section below returns to it with
        // bookMark.setCursorPosition() before searching for its own child elements, since a failed
        // or successful toElement moves the cursor.
        val nav = VTDHelp.getNavigatorAtBookMark(bookMark)

        sortTitle = VTDHelp.textForTag(nav, "sorttitle")
        index = VTDHelp.intForTag(nav, "index")

        issueExtension = VTDHelp.textForTag(nav, "issueext")
        issueNumber = VTDHelp.textForTag(nav, "issuenr")
        coverPrice = VTDHelp.textForTag(nav, "coverprice")

        title = VTDHelp.textForTag(nav, "title")
        sortTitle = VTDHelp.textForTag(nav, "sorttitle")
        // getPlotNote() must return a note here; the plot and notes tags are written into it and
        // the note is created with the comic through foreignAutoCreate.
        getPlotNote()!!.plot = VTDHelp.textForTag(nav, "plot")
        getPlotNote()!!.note = VTDHelp.textForTag(nav, "notes")

        // Only the exact text "Yes" marks the comic as read; any other value, including a missing
        // tag, leaves it unread.
        readIt = TextUtils.equals(VTDHelp.textForTag(nav, "readit"), "Yes")

        // Reset to the comic element because the reads above may have moved the cursor.
        bookMark.setCursorPosition()
        subTitle = VTDHelp.textForTag(nav, "subtitle")

        // age importing
        if (nav.toElement(VTDNav.FIRST_CHILD, "age")) {
            val ageID = VTDHelp.intForTag(nav, "id")
            if (ageID > 0) {
                val age = Age()
                age.id = ageID
                mAge = age
            }
        }

        // creators importing
        bookMark.setCursorPosition()
        if (nav.toElement(VTDNav.FIRST_CHILD, "creators")) {
            if (nav.toElement(VTDNav.FIRST_CHILD, "creator")) {
                do {
                    // Bookmark the current creator element so the cursor can be restored after
                    // descending into person; without it NEXT_SIBLING would be evaluated from
                    // inside the child and skip the remaining creators.
                    val creatorsSectionPos = BookMark(nav)
                    val roleID = VTDHelp.textForTag(nav, "roleid")
                    val role = Role.roleForRoleIdentifier(roleID)

                    // Creators whose roleid maps to no known Role, or that lack a person element
                    // or a positive person id, are skipped silently.
                    if (role != null && nav.toElement(VTDNav.FIRST_CHILD, "person")) {
                        val personID = VTDHelp.intForTag(nav, "id")
                        if (personID > 0) {
                            val creditPerson = CreditPerson()
                            creditPerson.id = personID

                            val credit = Credit()
                            credit.comic = this
                            credit.creditPerson = creditPerson
                            credit.role = role
                            // Requires prepareDelayedInsertsBuffers() to have run first; otherwise
                            // the buffer is null and this throws. Credits are only queued here and
                            // written in performDelayedInserts(), once this comic has a row to
                            // reference.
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
                    // Same restore pattern as creators: return to this character element before
                    // moving to its next sibling.
                    val characterSectionPos = BookMark(nav)
                    val characterID = VTDHelp.intForTag(nav, "id")
                    // Ids of zero or less are treated as absent, so such characters are not
                    // linked.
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
        // These lookups run from the comic element; the cursor is not reset between them, so each
        // parseLookupItem call is expected to leave it there.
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

        // Dates are stored as separate day, month and year columns, copied from the parsed import
        // date.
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
        // The barcode column is filled from the isbn tag of the import file.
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
        // Only these three buffers are released; the tag and genre buffers stay allocated until
        // the next prepareDelayedInsertsBuffers() call replaces them.
        mScheduledCreditInsert = null
        mScheduledPlotNoteInsert = null
        mScheduledComicCharacterInsert = null
    }

    /**
     * Must run before loadFromXML(), which adds to these buffers through the non-null assertion.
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
                // Links are removed in one batch by id rather than one row at a time.
                val allLinkIDs = links!!.map { link -> link.id }
                dao.deleteIds(allLinkIDs)
            }

            // Passing an empty list clears all cloud links of this comic.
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

}
