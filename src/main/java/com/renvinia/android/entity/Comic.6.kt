package com.renvinia.android.entity

import android.text.TextUtils
import com.renvinia.CLZStringUtils
import com.renvinia.CLZUtils
import com.renvinia.android.ComicPrefs
import com.renvinia.android.CreatorRole
import com.renvinia.android.EditCharacter
import com.renvinia.android.database.ComicDatabase
import com.renvinia.android.db.CustomLabel
import com.renvinia.android.entity.manytomany.ComicCharacter
import com.renvinia.android.entity.manytomany.ComicGenre
import com.renvinia.android.entity.manytomany.ComicKeyCategory
import com.renvinia.android.enums.AllowReplaceAndClearKeyInfoPreference
import com.renvinia.android.enums.DownloadKeyInfoPreference
import com.renvinia.android.enums.Grade
import com.renvinia.android.enums.Key
import com.renvinia.android.enums.Role
import com.renvinia.android.enums.SetCoverMethod
import com.renvinia.android.sync.RegularCoverDownloadDelegate
import com.renvinia.android.util.CoverDownloader
import com.renvinia.android.util.FilePathHelper
import com.renvinia.android.util.FilePathHelperComics
import com.renvinia.android.util.PriceStringUtils
import com.renvinia.android.util.VTDHelp
import com.j256.ormlite.dao.ForeignCollection
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.field.ForeignCollectionField
import com.j256.ormlite.table.DatabaseTable
import com.ximpleware.BookMark
import java.io.File
import java.io.IOException
import java.math.BigDecimal
import java.sql.SQLException
import java.util.ArrayList
import java.util.Date
import java.util.HashSet

@DatabaseTable(tableName = "comic")
class Comic : Collectible() {
    @DatabaseField(columnName = "barcode")
    private var barcode: String? = null

    @DatabaseField(columnName = "coverPrice")
    private var coverPrice: String? = null

    @DatabaseField(columnName = "dateAdded")
    private var dateAdded = 0L

    @DatabaseField(columnName = "gradeFromCovrPrice")
    private var gradeFromCovrPrice: String? = null

    @DatabaseField(columnName = "graderNotes")
    private var graderNotes: String? = null

    @DatabaseField(columnName = "hasCustomCharacters")
    private var hasCustomCharacters = false

    @DatabaseField(columnName = "hasCustomCreators")
    private var hasCustomCreators = false

    @DatabaseField(columnName = "idFromCovrPrice")
    private var idFromCovrPrice: String? = null

    @DatabaseField(columnName = "slabbedFromCovrPrice")
    private var isSlabbedFromCovrPrice = false

    @DatabaseField(columnName = "staleFromCovrPrice")
    private var isStaleFromCovrPrice = false

    @DatabaseField(columnName = "issueExtension")
    private var issueExtension: String? = null

    @DatabaseField(columnName = "issueNumber")
    private var issueNumber: String? = null

    @DatabaseField(columnName = "keyEnum")
    private var key: Key? = null

    @DatabaseField(columnName = "keyReason")
    private var keyReason: String? = null

    @DatabaseField(columnName = "lastBaggedDateDay")
    private var lastBaggedDateDay = 0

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

    @DatabaseField(columnName = "coverPriceCents")
    private var mCoverPriceCents = 0

    @DatabaseField(columnName = "crossover_id", foreign = true, foreignAutoRefresh = true)
    private var mCrossover: Crossover? = null

    @DatabaseField(columnName = "currentValueCents")
    private var mCurrentValueCents = 0

    @DatabaseField(columnName = "customLabelId")
    private var mCustomLabelId: String? = null

    @DatabaseField(columnName = "dateModified")
    private var mDateModified = 0L

    @DatabaseField(columnName = "format_id", foreign = true, foreignAutoRefresh = true)
    private var mFormat: Format? = null

    private var mGenres: List<Genre>? = null

    @DatabaseField(columnName = "grade_identifier")
    private var mGradeId = 0

    @DatabaseField(columnName = "grade_sort")
    private var mGradeSort = 0

    @DatabaseField(columnName = "gradingcompany_id", foreign = true, foreignAutoRefresh = true)
    private var mGradingCompany: GradingCompany? = null

    @DatabaseField(columnName = "hasPreviewCover")
    private var mHasPreviewCover = false

    @DatabaseField(columnName = "imprint_id", foreign = true, foreignAutoRefresh = true)
    private var mImprint: Imprint? = null
    private var mKeyCategories: List<KeyCategory>? = null

    @DatabaseField(columnName = "language_id", foreign = true, foreignAutoRefresh = true)
    private var mLanguage: Language? = null

    @DatabaseField(columnName = "series_id", foreign = true, foreignAutoRefresh = true)
    private var mSeries: Series? = null

    @DatabaseField(columnName = "valueFromCovrPrice")
    private var mValueFromCovrPrice = 0

    @DatabaseField(columnName = "publicationDateDay")
    private var publicationDateDay = 0

    @DatabaseField(columnName = "publicationDateMonth")
    private var publicationDateMonth = 0

    @DatabaseField(columnName = "publicationDateYear")
    private var publicationDateYear = 0

    @DatabaseField(columnName = "releaseDateDay")
    private var releaseDateDay = 0

    @DatabaseField(columnName = "releaseDateMonth")
    private var releaseDateMonth = 0

    @DatabaseField(columnName = "releaseDateYear")
    private var releaseDateYear = 0

    /**
     * Re-applies the data of a matched search result onto this comic. Covers the user set are
     * kept, as are characters and creators marked custom. Scalar fields are overwritten only when
     * the result has a non-empty value, so blank tags never erase existing data. All
     * CovrPrice-derived fields are reset at the end, because they belonged to the previous match.
     */
    fun relinkComicToSearchResult(mark: BookMark, helper: FilePathHelper, prefs: ComicPrefs) {
        val nav = mark.vn1
        val delegate = RegularCoverDownloadDelegate(mDatabase)
        val urls = delegate.parseCoverUrls(mark)
        var frontCoverUrl = urls.frontCoverUrl
        var isPreviewCover = false
        // With no front cover URL, the preview art is used instead, and the comic is flagged as
        // having a preview cover so it can be told apart from a real one.
        if (TextUtils.isEmpty(frontCoverUrl)) {
            frontCoverUrl = urls.previewArtUrl
            isPreviewCover = true
        }
        // A custom front cover is never replaced. A failed download only logs, and the remaining
        // fields are still relinked.
        if (!TextUtils.isEmpty(frontCoverUrl) && !hasCustomCover()) {
            try {
                val tempFile = CoverDownloader.downloadCover(frontCoverUrl, helper, 5)
                setFrontCoverFile(tempFile, true, urls.frontCoverTimestamp, helper, SetCoverMethod.MOVE)
                // Set only after the cover file was stored, so the flag never describes a cover
                // that failed to download.
                setHasPreviewCover(isPreviewCover)
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        val backCoverUrl = urls.backCoverUrl
        // Back covers are fetched only when the preference allows it, and never over a custom back
        // cover.
        if (prefs.downloadBackCoversEnabled() && !TextUtils.isEmpty(backCoverUrl) && !hasCustomBackCover()) {
            try {
                val tempFile = CoverDownloader.downloadCover(backCoverUrl, helper, 5)
                setBackCoverFile(tempFile, true, helper, SetCoverMethod.MOVE)
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        val clzid = VTDHelp.textForTag(nav, "bpcomicid")
        if (!TextUtils.isEmpty(clzid)) {
            setClzID(clzid)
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
        // A year of 0 means the tag was missing or unparseable. The whole date is skipped then, so
        // a partial date never overwrites a good one.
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
        // A zero or missing cover price is treated as absent and keeps the stored cents.
        if (null != coverPrice && BigDecimal.ZERO != coverPrice) {
            setCoverPriceDecimal(coverPrice)
        }
        // Resets the bookmark's cursor before the character and creator parsers walk the same
        // result. Each pass must start from the result element, not from where the previous reads
        // left it.
        mark.setCursorPosition()
        if (!hasCustomCharacters) {
            updateCharactersFromCoreComicBookMark(mark)
        }
        if (!hasCustomCreators) {
            updateCreatorsFromCoreComicBookMark(mark)
        }
        // Reset again so later readers of this bookmark also start at the result element.
        mark.setCursorPosition()
        // The CovrPrice value, grade, slab, stale flags and id refer to the old match, so they are
        // cleared rather than left pointing at another issue.
        mValueFromCovrPrice = 0
        gradeFromCovrPrice = null
        isSlabbedFromCovrPrice = false
        isStaleFromCovrPrice = false
        idFromCovrPrice = null
    }

    /**
     * Keeps every creator whose role differs from the given one. With a null role, only creators
     * with a null role are dropped.
     */
    fun removeCreatorsWithRole(role: Role?) {
        val tempCreatorRoles = getCreators()
        val keptCreatorRoles = ArrayList<CreatorRole>()
        for (creatorRole in tempCreatorRoles) {
            if (creatorRole.role != role) {
                keptCreatorRoles.add(creatorRole)
            }
        }
        setCreators(keptCreatorRoles)
    }

    fun setAgeWithString(age: String?) {
        mAge = mDatabase.getOrInsertLookUpItem(Age::class.java, age)
    }

    /**
     * Backdrops are stored on the series, not the comic, so all issues of a series share one. This
     * does nothing when no series is set. The helper must be a FilePathHelperComics, or the cast
     * throws.
     */
    override fun setBackdrop(file: File?, replaceExisting: Boolean, helper: FilePathHelper, method: SetCoverMethod) {
        mSeries?.setBackdrop(file, replaceExisting, helper as FilePathHelperComics, mDatabase, method)
    }

    fun setBarcode(barcode: String?) {
        this.barcode = barcode
    }

    /**
     * Replaces all character links with the given list, creating characters as needed. Returns
     * true when the resulting list differs from the one before.
     */
    fun setCharacters(characters: List<EditCharacter>): Boolean {
        val oldCharacters = getCharacters()
        clearCharacters()
        val tempCharacters = ArrayList<Character>()
        for (editCharacter in characters) {
            val character = (mDatabase as ComicDatabase).helper.getOrInsertCharacter(editCharacter.coreId,
                    editCharacter.realName,
                    editCharacter.name,
                    editCharacter.sortName)
            if (character != null) {
                tempCharacters.add(character)
                // An existing character matched by another field may carry a stale core id or
                // name. It is updated in place, so every comic linking to it sees the new values.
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
                // Every link gets sort order 1, so the list order of the input is not kept in the
                // database.
                comicCharacter.setSortOrder(1)
                try {
                    mDatabase.getDaoForClass(ComicCharacter::class.java).create(comicCharacter)
                } catch (e: SQLException) {
                    e.printStackTrace()
                }
            }
        }
        return oldCharacters != getCharacters()
    }

    /**
     * Old links are deleted by id, then the new ones are added through the foreign collection,
     * which also inserts them. This does nothing when the collection was never loaded.
     */
    fun setCloudLinks(cloudLinks: List<CloudLink>) {
        if (mCloudLinks != null) {
            val ids = ArrayList<Int>()
            for (cloudLink in mCloudLinks!!) {
                ids.add(cloudLink.id)
            }
            try {
                mDatabase.getDaoForClass(CloudLink::class.java).deleteIds(ids)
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

    fun setCoverPrice(coverPrice: String?) {
        this.coverPrice = coverPrice
    }

    fun setCoverPriceDecimal(price: BigDecimal?) {
        mCoverPriceCents = PriceStringUtils.getCentsForDecimal(price)
    }

    /**
     * Replaces all credits. The rank follows the position in the input, starting at 1.
     */
    fun setCreators(creatorRoles: List<CreatorRole>) {
        clearCreators()
        var index = 1
        for (creatorRole in creatorRoles) {
            val role = creatorRole.role
            if (role != null) {
                val creditPerson = (mDatabase as ComicDatabase).helper.getOrInsertCreditPerson(creatorRole.coreId, creatorRole.displayName, creatorRole.sortName)
                if (creditPerson != null) {
                    // A matched person whose core id differs is updated in place, so all of their
                    // credits pick up the new id.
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
            // The index advances even for entries skipped for a null role or a failed lookup, so
            // ranks can have gaps, for example 1, 3, 4.
            index += 1
        }
    }

    fun setCrossover(crossover: Crossover?) {
        mCrossover = crossover
    }

    fun setCrossoverWithString(crossover: String?) {
        mCrossover = mDatabase.getOrInsertLookUpItem(Crossover::class.java, crossover)
    }

    fun setCurrentValueDecimal(price: BigDecimal?) {
        mCurrentValueCents = PriceStringUtils.getCentsForDecimal(price)
    }

    fun setCustomLabel(customLabel: CustomLabel?) {
        if (customLabel == null) {
            mCustomLabelId = null
        } else {
            mCustomLabelId = customLabel.labelIdentifier
        }
    }

    /**
     * Only the Date is stored, as a Unix timestamp. The year, month and day arguments are not used
     * here.
     */
    override fun setDateAdded(date: Date?, year: Int, month: Int, day: Int) {
        dateAdded = CLZUtils.getUnixTimeStampForDate(date)
    }

    override fun setDateModified(date: Date?, year: Int, month: Int, day: Int) {
        mDateModified = CLZUtils.getUnixTimeStampForDate(date)
    }

    /**
     * New comics start as non-key with a quantity of 1.
     */
    override fun setDefaultValues() {
        key = Key.NO
        setQuantity(1)
    }

    fun setFormat(format: String?) {
        mFormat = mDatabase.getOrInsertLookUpItem(Format::class.java, format)
    }

    fun setGenres(genres: List<String>) {
        clearManyToManyFor(ComicGenre::class.java)
        // Drops the cached genre list so the next read reloads it from the link table.
        mGenres = null
        addManyToMany(Genre::class.java, ComicGenre::class.java, genres)
    }

    fun setGrade(grade: Grade?) {
        // No grade is stored as id 0 with sort -1, so ungraded comics sort before every real
        // grade.
        if (grade == null) {
            mGradeId = 0
            mGradeSort = -1
        } else {
            mGradeId = (grade.identifier)
            mGradeSort = (grade.index)
        }
    }

    fun setGradeFromCovrPrice(gradeFromCovrPrice: String?) {
        this.gradeFromCovrPrice = gradeFromCovrPrice
    }

    fun setGraderNotes(graderNotes: String?) {
        this.graderNotes = graderNotes
    }

    fun setGradingCompanyWithString(gradingCompany: String?) {
        mGradingCompany = mDatabase.getOrInsertLookUpItem(GradingCompany::class.java, gradingCompany)
    }

    fun setHasCustomCharacters(hasCustomCharacters: Boolean) {
        this.hasCustomCharacters = hasCustomCharacters
    }

    fun setHasCustomCreators(hasCustomCreators: Boolean) {
        this.hasCustomCreators = hasCustomCreators
    }

    override fun setHasPreviewCover(hasPreviewCover: Boolean) {
        mHasPreviewCover = hasPreviewCover
    }

    fun setIdFromCovrPrice(idFromCovrPrice: String?) {
        this.idFromCovrPrice = idFromCovrPrice
    }

    fun setImprintWithString(imprint: String?) {
        mImprint = mDatabase.getOrInsertLookUpItem(Imprint::class.java, imprint)
    }

    fun setIssueExtension(issueExtension: String?) {
        this.issueExtension = issueExtension
    }

    fun setIssueNumber(issueNumber: String?) {
        this.issueNumber = issueNumber
    }

    fun setKey(key: Key?) {
        this.key = key
    }

    fun setKeyCategories(keyCategories: List<String>) {
        clearManyToManyFor(ComicKeyCategory::class.java)
        // Drops the cached category list so the next read reloads it from the link table.
        mKeyCategories = null
        addManyToMany(KeyCategory::class.java, ComicKeyCategory::class.java, keyCategories)
    }

    /**
     * Applies downloaded key categories per the replace preference and returns true when they
     * changed. NO fills only an empty set. REPLACE overwrites only with a non-empty, different
     * set. REPLACE_AND_CLEAR also clears when the download is empty. The comparison is set-based,
     * so order and duplicates do not count as a change.
     */
    fun setKeyCategoriesWithPreferences(keyCategories: List<String>,
                                        downloadPreference: DownloadKeyInfoPreference,
                                        allowReplace: AllowReplaceAndClearKeyInfoPreference): Boolean {
        val categories = HashSet(getKeyCategoryStringList())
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
            // Covers the clear case explicitly. The set check below would also catch it, but this
            // makes the empty download produce an empty list.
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
     * Applies a downloaded key value and returns true when it changed. NO and REPLACE both fill a
     * comic that is not a key. REPLACE also upgrades an existing key, but never clears one.
     * REPLACE_AND_CLEAR mirrors the download exactly. With the MAJOR preference, only MAJOR values
     * are taken, and a downloaded MINOR is ignored, not applied.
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
                    // Under MAJOR, a downloaded MAJOR upgrades a MINOR key. An existing MINOR is
                    // never changed to anything else.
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
            if (downloadPreference == DownloadKeyInfoPreference.MAJOR) {
                if (keyValue == Key.MINOR) {
                    // don't download minor keys, do nothing
                } else {
                    // Here a downloaded NO clears an existing key, even a MAJOR one.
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

    fun setKeyReason(keyReason: String?) {
        this.keyReason = keyReason
    }

    /**
     * Applies a downloaded key reason and returns true when it changed. NO fills only an empty
     * reason. REPLACE overwrites only with a non-empty, different reason. REPLACE_AND_CLEAR copies
     * any different value, including null or empty.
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

    fun setLastBaggedDateDay(lastBaggedDateDay: Int) {
        this.lastBaggedDateDay = lastBaggedDateDay
    }

}
