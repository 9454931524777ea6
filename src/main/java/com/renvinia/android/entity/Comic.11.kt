package com.renvinia.android.entity

import android.content.Context
import android.text.TextUtils
import com.renvinia.CLZUtils
import com.renvinia.android.ComicPrefs
import com.renvinia.android.XMLImport
import com.renvinia.android.add.MissingBarcodeDataComic
import com.renvinia.android.database.ComicDatabase
import com.renvinia.android.database.CoreUpdateSetting
import com.renvinia.android.entity.Collectible.UpdateFromCoreType
import com.renvinia.android.entity.Collectible.UpdateFromCoreType.ADD_FROM_SYNC
import com.renvinia.android.enums.DownloadKeyInfoPreference
import com.renvinia.android.enums.Key
import com.renvinia.android.search.CoreSearchParameters
import com.renvinia.android.search.CoreUpdateSettings
import com.renvinia.android.search.CoreUpdateSettingsComics
import com.renvinia.android.util.FilePathHelper
import com.renvinia.android.util.Prefs
import com.renvinia.android.util.VTDHelp
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import com.ximpleware.BookMark
import jarjar.org.apache.commons.lang3.StringUtils
import java.math.BigDecimal
import java.sql.SQLException
import java.util.ArrayList

@DatabaseTable(tableName = "comic")
class Comic : Collectible() {

    @DatabaseField(columnName = "numberOfPages")
    private var numberOfPages: Int = 0

    @DatabaseField(columnName = "issueNumber")
    private var issueNumber: String? = null

    @DatabaseField(columnName = "issueExtension")
    private var issueExtension: String? = null

    @DatabaseField(columnName = "subtitle")
    private var subTitle: String? = null

    @DatabaseField(columnName = "publicationDateYear")
    private var publicationDateYear: Int = 0

    @DatabaseField(columnName = "publicationDateMonth")
    private var publicationDateMonth: Int = 0

    @DatabaseField(columnName = "publicationDateDay")
    private var publicationDateDay: Int = 0

    @DatabaseField(columnName = "releaseDateYear")
    private var releaseDateYear: Int = 0

    @DatabaseField(columnName = "releaseDateMonth")
    private var releaseDateMonth: Int = 0

    @DatabaseField(columnName = "releaseDateDay")
    private var releaseDateDay: Int = 0

    @DatabaseField(columnName = "barcode")
    private var barcode: String? = null

    @DatabaseField(columnName = "hasCustomCharacters")
    private var hasCustomCharacters: Boolean = false

    @DatabaseField(columnName = "hasCustomCreators")
    private var hasCustomCreators: Boolean = false

    @DatabaseField(columnName = "age_id", foreign = true, foreignAutoRefresh = true)
    private var mAge: Age? = null

    @DatabaseField(columnName = "country_id", foreign = true, foreignAutoRefresh = true)
    private var mCountry: Country? = null

    @DatabaseField(columnName = "crossover_id", foreign = true, foreignAutoRefresh = true)
    private var mCrossover: Crossover? = null

    @DatabaseField(columnName = "color_id", foreign = true, foreignAutoRefresh = true)
    private var mColor: Color? = null

    @DatabaseField(columnName = "edition_id", foreign = true, foreignAutoRefresh = true)
    private var mEdition: Edition? = null

    @DatabaseField(columnName = "format_id", foreign = true, foreignAutoRefresh = true)
    private var mFormat: Format? = null

    @DatabaseField(columnName = "imprint_id", foreign = true, foreignAutoRefresh = true)
    private var mImprint: Imprint? = null

    @DatabaseField(columnName = "language_id", foreign = true, foreignAutoRefresh = true)
    private var mLanguage: Language? = null

    @DatabaseField(columnName = "publisher_id", foreign = true, foreignAutoRefresh = true)
    private var mPublisher: Publisher? = null

    @DatabaseField(columnName = "series_id", foreign = true, foreignAutoRefresh = true)
    private var mSeries: Series? = null

    @DatabaseField(columnName = "storyarc_id", foreign = true, foreignAutoRefresh = true)
    private var mStoryArc: StoryArc? = null

    @DatabaseField(columnName = "seriesgroup_id", foreign = true, foreignAutoRefresh = true)
    private var mSeriesGroup: SeriesGroup? = null

    @DatabaseField(columnName = "location_id", foreign = true, foreignAutoRefresh = true)
    private var mLocation: Location? = null

    @DatabaseField(columnName = "condition_id", foreign = true, foreignAutoRefresh = true)
    private var mCondition: Condition? = null

    @DatabaseField(columnName = "owner_id", foreign = true, foreignAutoRefresh = true)
    private var mOwner: Owner? = null

    @DatabaseField(columnName = "store_id", foreign = true, foreignAutoRefresh = true)
    private var mStore: Store? = null

    /**
     * Reads the core XML at bookMark into this comic. Fields the user has filled are kept unless
     * the matching CoreUpdateSetting says to replace them.
     */
    override fun updateWithCoreXml(context: Context, bookMark: BookMark,
                                   coreUpdateSettings: CoreUpdateSettings, coreSearchParameters: CoreSearchParameters,
                                   prefs: Prefs, filePathHelper: FilePathHelper): Boolean {
        val comicPrefs = prefs as ComicPrefs

        var changed = false

        val vn = VTDHelp.getNavigatorAtBookMark(bookMark)

        val coreUpdateSettingsComics = coreUpdateSettings as CoreUpdateSettingsComics
        val updateFromCoreType = coreUpdateSettings!!.updateFromCoreType

        // The fields read below sit under "mainsection". thisBookMark saves that position so later
        // steps can return to it after moving into child elements.
        VTDHelp.toFC(vn, "mainsection")

        val thisBookMark = BookMark(vn)

        // Each guarded block below refreshes a field only when the update type isn't ADD_FROM_SYNC
        // and the field is empty or its setting allows overwriting. The method returns true if any
        // block changed a value, so callers know whether the comic needs saving.
        if (updateFromCoreType != UpdateFromCoreType.ADD_FROM_SYNC && CoreUpdateSetting.shouldUpdate(coreUpdateSettings.updateFromCoreType, comicPrefs!!.getCoreUpdateSettingNumberOfPages(), numberOfPages)) {
            val coreValue = VTDHelp.intForTag(vn, "pagecount")
            changed = changed or (this.numberOfPages != coreValue)
            this.numberOfPages = coreValue
        }

        var coreValue: String?
        if (updateFromCoreType != UpdateFromCoreType.ADD_FROM_SYNC && StringUtils.isEmpty(getTitle())) {
            coreValue = VTDHelp.textForTag(vn, "title")
            changed = changed or !TextUtils.equals(getTitle(), coreValue)
            setTitle(coreValue)
        }

        if (updateFromCoreType != UpdateFromCoreType.ADD_FROM_SYNC && StringUtils.isEmpty(this.subTitle)) {
            coreValue = VTDHelp.textForTag(vn, "subtitle")
            changed = changed or !TextUtils.equals(this.subTitle, coreValue)
            this.subTitle = coreValue
        }

        // Creators and characters are left alone once the user has customised them. Both helpers
        // take the outer bookMark and may move the navigator, so the cursor is reset to
        // mainsection after each one.
        if (!hasCustomCreators) {
            changed = changed or updateCreatorsFromCoreComicBookMark(bookMark)
        }
        // Returns to mainsection so the character step and later tag lookups start from the same
        // element.
        thisBookMark.setCursorPosition()

        if (!hasCustomCharacters) {
            changed = changed or updateCharactersFromCoreComicBookMark(bookMark)
        }
        thisBookMark.setCursorPosition()

        // Series is looked up or inserted by its core id. Only an UPDATE_FROM_CORE pass may
        // rewrite the stored names of an existing Series row.
        if (ADD_FROM_SYNC != updateFromCoreType && CoreUpdateSetting.shouldUpdate(coreUpdateSettings!!.updateFromCoreType, comicPrefs!!.getCoreUpdateSettingSeries(), this.getSeriesString())) {
            val seriesBookMark = BookMark(vn)
            if (VTDHelp.toFC(vn, "series")) {
                val seriesId = VTDHelp.textForTag(vn, "bpseriesid")
                var displayName = VTDHelp.textForTag(vn, "displayname")
                var sortName = VTDHelp.textForTag(vn, "lastname")

                // keep the stored names unless they are empty or the setting says replace
                var seriesDirty = false
                val series = (getMDatabase() as ComicDatabase).helper.getOrInsertSeries(seriesId, displayName, sortName, false)
                if (series != null && updateFromCoreType == UpdateFromCoreType.UPDATE_FROM_CORE) {
                    val oldDisplayName = series.displayName
                    val oldSortName = series.sortName

                    var needsUpdate = false
                    // An existing non-empty name wins unless the series setting is REPLACE. An
                    // empty stored name is always filled from the core value.
                    if (!TextUtils.isEmpty(series.displayName) && comicPrefs!!.getCoreUpdateSettingSeries() != CoreUpdateSetting.REPLACE) {
                        displayName = oldDisplayName
                    } else {
                        needsUpdate = true
                    }

                    if (!TextUtils.isEmpty(series.sortName) && comicPrefs.getCoreUpdateSettingSeries() != CoreUpdateSetting.REPLACE) {
                        sortName = oldSortName
                    } else {
                        needsUpdate = true
                    }

                    if (needsUpdate) {
                        series.setDisplayNameAndSortName(displayName, sortName)
                        seriesDirty = true
                    }
                }

                // Marks the series as on the pull list when the prefs list its id. This runs for
                // every non-sync update type, not only UPDATE_FROM_CORE.
                if (series != null && comicPrefs!!.getPullListSeriesIds().contains(seriesId)) {
                    series.setOnPullList(true)
                    seriesDirty = true
                }

                // The Series row is written only when a name or the pull-list flag changed. A
                // failed update is logged and the comic still links to the in-memory series.
                if (seriesDirty) {
                    try {
                        val seriesDao = (getMDatabase() as ComicDatabase).getDaoForClass(Series::class.java)
                        seriesDao.update(series)
                    } catch (e: SQLException) {
                        e.printStackTrace()
                    }

                }

                changed = changed or !LookUpItem.isEqual(series, this.mSeries)
                this.mSeries = series

            } else {
                changed = changed or !LookUpItem.isEqual(null, this.mSeries)
                this.mSeries = null
            }
            // Navigating into "series" moved the cursor, so it goes back to mainsection before the
            // color lookup.
            thisBookMark.setCursorPosition()
        }

        // Color is refreshed on every update type, including ADD_FROM_SYNC, and is never protected
        // by a setting.
        val color = VTDHelp.lookupItemForTag(vn, "color", Color::class.java, getMDatabase())
        changed = changed or !LookUpItem.isEqual(this.mColor, color)
        this.mColor = color

        // The change test reads plotNote.plot before and after setting plot, so it compares what
        // the note actually holds.
        if (ADD_FROM_SYNC != updateFromCoreType && TextUtils.isEmpty(plot)) {
            val oldPlot = this.plotNote.plot
            coreValue = VTDHelp.textForTag(vn, "plot")
            plot = coreValue
            changed = changed or !TextUtils.equals(oldPlot, this.plotNote.plot)
        }
        // From here on the cursor is at the position saved in bookMark, not mainsection. The
        // lookups that follow start from there.
        bookMark.setCursorPosition()

        if (ADD_FROM_SYNC != updateFromCoreType && CoreUpdateSetting.shouldUpdate(coreUpdateSettings.updateFromCoreType, comicPrefs!!.getCoreUpdateSettingAge(),
                        safeGetDisplayName(this.mAge))) {
            val age = VTDHelp.lookupItemForTag(vn, "age", Age::class.java, getMDatabase())
            changed = changed or !LookUpItem.isEqual(this.mAge, age)
            this.mAge = age
        }

        if (ADD_FROM_SYNC != updateFromCoreType && TextUtils.isEmpty(countryString)) {
            val country = VTDHelp.lookupItemForTag(vn, "country", Country::class.java, getMDatabase())
            changed = changed or !LookUpItem.isEqual(this.mCountry, country)
            this.mCountry = country
        }

        if (ADD_FROM_SYNC != updateFromCoreType && CoreUpdateSetting.shouldUpdate(coreUpdateSettings.updateFromCoreType, comicPrefs!!.getCoreUpdateSettingCoverPrice(), this.coverPriceDecimal)) {
            val oldCoverPrice = this.coverPriceDecimal

            val coverPrice = XMLImport.parseDecimalFromCoreXml(vn, "coverprice")
            this.coverPriceDecimal = coverPrice

            // A null price counts as zero, so going from null to 0 is not a change. BigDecimal
            // equality also compares scale, so 1.0 and 1.00 differ.
            changed = changed or ((oldCoverPrice ?: BigDecimal.ZERO) != (coverPrice ?: BigDecimal.ZERO))
        }

        if (ADD_FROM_SYNC != updateFromCoreType && TextUtils.isEmpty(crossoverString)) {
            val xover = VTDHelp.lookupItemForTag(vn, "crossover", Crossover::class.java, getMDatabase())
            changed = changed or !LookUpItem.isEqual(this.mCrossover, xover)
            this.mCrossover = xover
        }

        if (ADD_FROM_SYNC != updateFromCoreType && CoreUpdateSetting.shouldUpdate(coreUpdateSettings.updateFromCoreType, comicPrefs!!.getCoreUpdateSettingVariantAndDescription(), variantDescriptionString)) {
            val edition = VTDHelp.lookupItemForTag(vn, "edition", Edition::class.java, getMDatabase())
            changed = changed or !LookUpItem.isEqual(this.mEdition, edition)
            this.mEdition = edition
        }

        if (ADD_FROM_SYNC != updateFromCoreType && this.mFormat == null) {
            val format = VTDHelp.lookupItemForTag(vn, "format", Format::class.java, getMDatabase())
            changed = changed or !LookUpItem.isEqual(this.mFormat, format)
            this.mFormat = format
        }

        // Genres are filled only when the comic has none. The change flag compares only list
        // sizes, so a same-sized list with different names isn't reported.
        if (ADD_FROM_SYNC != updateFromCoreType && this.genreStringList.isEmpty()) {
            val genreList: List<Genre>
            genreList = VTDHelp.lookupItemListForTag(vn, "genres", "genre", Genre::class.java, getMDatabase())
            changed = changed or (genres.size != genreList.size)

            val genreStr = LookUpItem.getDisplayStringList(genreList)
            setGenres(genreStr)
        }

        if (ADD_FROM_SYNC != updateFromCoreType && TextUtils.isEmpty(imprintString)) {
            val imprint = VTDHelp.lookupItemForTag(vn, "imprint", Imprint::class.java, getMDatabase())
            changed = changed or !LookUpItem.isEqual(this.mImprint, imprint)
            this.mImprint = imprint
        }

        if (ADD_FROM_SYNC != updateFromCoreType && StringUtils.isEmpty(barcode)) {
            coreValue = VTDHelp.textForTag(vn, "isbn")
            changed = changed or !TextUtils.equals(barcode, coreValue)
            barcode = coreValue
        }

        // The issue extension uses the variant-and-description setting, the same one that guards
        // edition.
        if (ADD_FROM_SYNC != updateFromCoreType && CoreUpdateSetting.shouldUpdate(coreUpdateSettings.updateFromCoreType, comicPrefs!!.getCoreUpdateSettingVariantAndDescription(), issueExtension)) {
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
            val lang = VTDHelp.lookupItemForTag(vn, "language", Language::class.java, getMDatabase())
            changed = changed or !LookUpItem.isEqual(lang, this.mLanguage)
            this.mLanguage = lang
        }

        // The date update is gated on the year alone. Year, month and day are then all overwritten
        // together, and each one that differs sets the changed flag.
        if (ADD_FROM_SYNC != updateFromCoreType && CoreUpdateSetting.shouldUpdate(coreUpdateSettings.updateFromCoreType, comicPrefs!!.getCoreUpdateSettingCoverDate(), this.publicationDateYear)) {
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
            val publisher = VTDHelp.lookupItemForTag(vn, "publisher", Publisher::class.java, getMDatabase())
            changed = changed or !LookUpItem.isEqual(publisher, this.mPublisher)
            this.mPublisher = publisher
        }

        // Same as the publication date: the gate checks the release year, then all three parts are
        // replaced.
        if (ADD_FROM_SYNC != updateFromCoreType && CoreUpdateSetting.shouldUpdate(coreUpdateSettings.updateFromCoreType, comicPrefs!!.getCoreUpdateSettingReleaseDate(), this.releaseDateYear)) {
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
            val storyarc = VTDHelp.lookupItemForTag(vn, "storyarc", StoryArc::class.java, getMDatabase())
            changed = changed or !LookUpItem.isEqual(storyarc, this.mStoryArc)
            this.mStoryArc = storyarc
        }

        // The core comic id is taken only when none is stored. It is needed before the grade-list
        // step, which requires a non-empty id.
        if (ADD_FROM_SYNC != updateFromCoreType && StringUtils.isEmpty(getClzID())) {
            coreValue = VTDHelp.textForTag(vn, "bpcomicid")
            changed = changed or !TextUtils.equals(getClzID(), coreValue)
            setClzID(coreValue)
        }

        if (ADD_FROM_SYNC != updateFromCoreType && CoreUpdateSetting.shouldUpdate(coreUpdateSettings.updateFromCoreType, comicPrefs!!.getCoreUpdateSettingSeriesGroup(), safeGetDisplayName(this.mSeriesGroup))) {
            val seriesGroup = VTDHelp.lookupItemForTag(vn, "seriesgroup", SeriesGroup::class.java, getMDatabase())
            changed = changed or !LookUpItem.isEqual(seriesGroup, this.mSeriesGroup)
            this.mSeriesGroup = seriesGroup
        }

        // Grade values are stored per comic id in ComicValues. A row is inserted or fetched by id,
        // and written back only when parsing reports new data. A failed write is logged and
        // doesn't affect the return value.
        if (!TextUtils.isEmpty(getClzID()) && VTDHelp.toFC(vn, "comicgradelist")) {

            val bookMark = BookMark(vn)

            val helper = (getMDatabase() as ComicDatabase).helper
            val comicValues = helper.insertComicValuesForComicId(clzID)

            if (comicValues.parseComicValues(bookMark)) {

                try {
                    val comicValuesDao = getMDatabase().getDaoForClass(ComicValues::class.java)
                    comicValuesDao.update(comicValues)
                } catch (e: SQLException) {
                    e.printStackTrace()
                }

            }
        }

        // Returns the cursor to the saved root before reading key-comic info.
        bookMark.setCursorPosition()

        // Key info is downloaded only when the comic is added from core. With the MAJOR
        // preference, only comics whose list id maps to Key.MAJOR are touched. Any other
        // preference accepts every key level.
        if (coreUpdateSettingsComics!!.getUpdateFromCoreType() == UpdateFromCoreType.ADD_FROM_CORE) {
            val keyForListId = Key.getKeyForIdentifier(VTDHelp.attributeIntForNameAtChild(vn, "iskeycomic", "listid"))
            if (comicPrefs.getDownloadKeyInfoPreference() != DownloadKeyInfoPreference.MAJOR || keyForListId == Key.MAJOR) {
                changed = changed or setKeyComicWithPreferences(keyForListId, comicPrefs.getDownloadKeyInfoPreference(), comicPrefs.getAllowReplaceAndClearKeyInfoPreference())
                changed = changed or setKeyReasonWithPreferences(VTDHelp.textForTag(vn, "keycomicreason"), comicPrefs.getDownloadKeyInfoPreference(), comicPrefs.getAllowReplaceAndClearKeyInfoPreference())

                val categories = ArrayList<String>()
                // Collects non-empty category display names from the keycategory siblings. If
                // keycategories is missing, the list passed on is empty and the preference decides
                // whether existing categories are cleared.
                if (VTDHelp.toFC(vn, "keycategories")) {
                    if (VTDHelp.toFC(vn, "keycategory")) {
                        do {
                            val displayName = VTDHelp.textForTag(vn, "displayname")
                            if (displayName != null && displayName.length != 0) {
                                categories.add(displayName)
                            }
                        } while (VTDHelp.toNextSibling(vn))
                    }
                }
                changed = changed or setKeyCategoriesWithPreferences(categories, comicPrefs.getDownloadKeyInfoPreference(), comicPrefs.getAllowReplaceAndClearKeyInfoPreference())
            }
        }
        // Leaves the navigator at the saved root for the caller.
        bookMark.setCursorPosition()

        return changed
    }

    /**
     * Applies a barcode lookup result. It overwrites series, issue, variant, id, barcode and cover
     * year/month without checking user data, and changes neither the cover day nor the change
     * flag.
     */
    fun updateWithMissingBarcodeData(comicResult: MissingBarcodeDataComic) {
        // No sort name is passed, so the series is found or created from its id and title alone.
        val series = (getMDatabase() as ComicDatabase).helper.getOrInsertSeries(comicResult.getSeriesId(), comicResult.getSeriesTitle(), null as String?, false)
        this.setSeries(series)

        this.issueNumber = comicResult.getIssue()
        this.setVariant(comicResult.getVariant())
        this.setVariantDescriptionWithString(comicResult.getVariantDescription())

        this.setClzID(comicResult.getComicId())
        this.barcode = comicResult.getBarcode()

        // safeParseInt turns a missing or non-numeric year or month into a number instead of
        // throwing.
        this.publicationDateYear = CLZUtils.safeParseInt(comicResult.getCoverDateYear())
        this.publicationDateMonth = CLZUtils.safeParseInt(comicResult.getCoverDateMonth())
    }


    /**
     * Adds a backdrop flag to the shared image settings for comics.
     */
    class UpdateImageSettingsComics(downloadImages: Boolean, val downloadBackDrop: Boolean) : Collectible.UpdateImageSettings(downloadImages)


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

    /**
     * The storage box is held in the location_id column.
     */
    fun setStorageBox(mLocation: Location?) {
        this.mLocation = mLocation
    }

    fun setStore(mStore: Store?) {
        this.mStore = mStore
    }

    companion object {
        /**
         * Wraps TextUtils.isEmpty, so null and "" both give false.
         */
        private fun IsNotEmpty(string: CharSequence): Boolean {
            return !TextUtils.isEmpty(string)
        }
    }

}
