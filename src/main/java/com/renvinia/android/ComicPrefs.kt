package com.renvinia.android

import android.app.Application

import com.renvinia.CLZStringUtils
import com.renvinia.android.add.AddAutoViewMode
import com.renvinia.android.add.PullListSeriesSorting
import com.renvinia.android.add.SeriesFilter
import com.renvinia.android.add.byimage.ImageSearchFilter
import com.renvinia.android.database.CoreUpdateSetting
import com.renvinia.android.database.SeriesCoverOption
import com.renvinia.android.db.CustomLabel
import com.renvinia.android.enums.AllowReplaceAndClearKeyInfoPreference
import com.renvinia.android.enums.DownloadKeyInfoPreference
import com.renvinia.android.enums.Grade
import com.renvinia.android.enums.PageQuality
import com.renvinia.android.enums.SlabLabel
import com.renvinia.android.enums.TimeDisplayFormat
import com.renvinia.android.fragment.CollectibleListFragment
import com.renvinia.android.main.ValueUpdateReportActivityComics
import com.renvinia.android.missingcomics.MissingComicsSeriesSort
import com.renvinia.android.util.Prefs
import com.renvinia.android.util.getIntListForKey
import com.renvinia.android.util.setIntListForKey

import java.math.BigDecimal
import java.math.BigInteger

/**
 * Holds no instance fields: the Application goes straight to Prefs, and every property below is
 * computed from the store on each access rather than from a cached value.
 */
class ComicPrefs(application: Application) : Prefs(application) {
    /**
     * Stored as the label's coreId, with -1 for no label; the getter resolves that id through
     * CustomLabel.getCustomLabelForId on every read, so the result for -1 or for an id with no
     * matching label is whatever that lookup returns.
     */
    var customLabel: CustomLabel?
        get() {
            // -1 is the read default and also what the setter writes for null, so a never-set
            // label and a cleared label read back identically.
            val valueLabelId = mSharedPreferences.getInt(PREF_KEY_PREFILL_CUSTOM_LABEL_ID, -1)
            return CustomLabel.getCustomLabelForId(valueLabelId)
        }
        set(customLabel) {
            // A null label is written as the -1 sentinel rather than by removing the key, which
            // keeps the getter's default path and the cleared path the same.
            val valueLabelId = customLabel?.coreId ?: -1
            setIntForKey(PREF_KEY_PREFILL_CUSTOM_LABEL_ID, valueLabelId)
        }
    /**
     * Persisted as the SortMode id; CHANGE's id is the fallback when the key has never been
     * written.
     */
    var valueReportSortMode: ValueUpdateReportActivityComics.SortMode
        get() {
            val sortModeId = mSharedPreferences.getInt(
                PREF_KEY_VALUE_REPORT_SORT_MODE,
                ValueUpdateReportActivityComics.SortMode.CHANGE.id
            )
            // sortModeForId turns the stored number back into a constant, so any id written here
            // must be one that lookup recognises.
            return ValueUpdateReportActivityComics.SortMode.sortModeForId(sortModeId)
        }
        set(sortMode) {
            setIntForKey(PREF_KEY_VALUE_REPORT_SORT_MODE, sortMode.id)
        }
    /**
     * Each of the three fill-with-today flags (purchase, reading, bag/board) reads false until a
     * value is written.
     */
    var prefillFillPurchaseDateWithToday: Boolean
        get() = mSharedPreferences.getBoolean(PREF_KEY_PREFILL_FILL_PURCHASE_DATE_WITH_TODAY, false)
        set(prefillFillPurchaseDateWithToday) {
            setBoolForKey(
                PREF_KEY_PREFILL_FILL_PURCHASE_DATE_WITH_TODAY,
                prefillFillPurchaseDateWithToday
            )
        }
    var prefillFillReadingDateWithToday: Boolean
        get() = mSharedPreferences.getBoolean(PREF_KEY_PREFILL_FILL_READING_DATE_WITH_TODAY, false)
        set(prefillFillReadingDateWithToday) {
            setBoolForKey(
                PREF_KEY_PREFILL_FILL_READING_DATE_WITH_TODAY,
                prefillFillReadingDateWithToday
            )
        }
    var prefillFillBagBoardDateWithToday: Boolean
        get() = mSharedPreferences.getBoolean(PREF_KEY_PREFILL_FILL_BAG_BOARD_DATE_WITH_TODAY, false)
        set(prefillFillBagBoardDateWithToday) {
            setBoolForKey(
                PREF_KEY_PREFILL_FILL_BAG_BOARD_DATE_WITH_TODAY,
                prefillFillBagBoardDateWithToday
            )
        }
    var prefillCoverPriceAsPurchasePrice: Boolean
        get() = mSharedPreferences.getBoolean(PREF_KEY_PREFILL_COVER_PRICE_AS_PURCHASE_PRICE, false)
        set(prefillCoverPriceAsPurchasePrice) {
            setBoolForKey(
                PREF_KEY_PREFILL_COVER_PRICE_AS_PURCHASE_PRICE,
                prefillCoverPriceAsPurchasePrice
            )
        }
    /**
     * The purchase date prefill is split into three ints, day, month and year, each defaulting to
     * 0; every setter stores only its own part, so callers must write all three together to keep a
     * coherent date.
     */
    var prefillDatePurchasedDay: Int
        get() = mSharedPreferences.getInt(PREF_KEY_PREFILL_DATE_PURCHASED_DAY, 0)
        set(prefillDatePurchasedDay) {
            setIntForKey(PREF_KEY_PREFILL_DATE_PURCHASED_DAY, prefillDatePurchasedDay)
        }
    var prefillDatePurchasedMonth: Int
        get() = mSharedPreferences.getInt(PREF_KEY_PREFILL_DATE_PURCHASED_MONTH, 0)
        set(prefillDatePurchasedMonth) {
            setIntForKey(PREF_KEY_PREFILL_DATE_PURCHASED_MONTH, prefillDatePurchasedMonth)
        }
    /**
     * Example: a fresh install reads day 0, month 0, year 0 here, which is also what an explicitly
     * stored zero date reads as.
     */
    var prefillDatePurchasedYear: Int
        get() = mSharedPreferences.getInt(PREF_KEY_PREFILL_DATE_PURCHASED_YEAR, 0)
        set(prefillDatePurchasedYear) {
            setIntForKey(PREF_KEY_PREFILL_DATE_PURCHASED_YEAR, prefillDatePurchasedYear)
        }
    /**
     * Same three-int layout as the purchase date, under separate keys, so reading-date and
     * purchase-date prefills change independently.
     */
    var prefillReadingDateDay: Int
        get() = mSharedPreferences.getInt(PREF_KEY_PREFILL_READING_DATE_DAY, 0)
        set(prefillReadingDateDay) {
            setIntForKey(PREF_KEY_PREFILL_READING_DATE_DAY, prefillReadingDateDay)
        }
    var prefillReadingDateMonth: Int
        get() = mSharedPreferences.getInt(PREF_KEY_PREFILL_READING_DATE_MONTH, 0)
        set(prefillReadingDateMonth) {
            setIntForKey(PREF_KEY_PREFILL_READING_DATE_MONTH, prefillReadingDateMonth)
        }
    var prefillReadingDateYear: Int
        get() = mSharedPreferences.getInt(PREF_KEY_PREFILL_READING_DATE_YEAR, 0)
        set(prefillReadingDateYear) {
            setIntForKey(PREF_KEY_PREFILL_READING_DATE_YEAR, prefillReadingDateYear)
        }
    /**
     * Bag/board date uses the same day, month, year split with 0 defaults and its own keys.
     */
    var prefillBagBoardDateDay: Int
        get() = mSharedPreferences.getInt(PREF_KEY_PREFILL_BAG_BOARD_DATE_DAY, 0)
        set(prefillBagBoardDateDay) {
            setIntForKey(PREF_KEY_PREFILL_BAG_BOARD_DATE_DAY, prefillBagBoardDateDay)
        }
    var prefillBagBoardDateMonth: Int
        get() = mSharedPreferences.getInt(PREF_KEY_PREFILL_BAG_BOARD_DATE_MONTH, 0)
        set(prefillBagBoardDateMonth) {
            setIntForKey(PREF_KEY_PREFILL_BAG_BOARD_DATE_MONTH, prefillBagBoardDateMonth)
        }
    var prefillBagBoardDateYear: Int
        get() = mSharedPreferences.getInt(PREF_KEY_PREFILL_BAG_BOARD_DATE_YEAR, 0)
        set(prefillBagBoardDateYear) {
            setIntForKey(PREF_KEY_PREFILL_BAG_BOARD_DATE_YEAR, prefillBagBoardDateYear)
        }
    /**
     * String prefills read null when the key has never been written; the setters pass the given
     * value, null included, to setStrForKey.
     */
    var prefillTitle: String?
        get() = mSharedPreferences.getString(PREF_KEY_PREFILL_TITLE, null)
        set(prefillTitle) {
            setStrForKey(PREF_KEY_PREFILL_TITLE, prefillTitle)
        }
    /**
     * 0 is returned both for a never-saved page count and for a saved 0, so callers cannot tell
     * those apart.
     */
    var prefillNumberOfPages: Int
        get() = mSharedPreferences.getInt(PREF_KEY_PREFILL_NO_OF_PAGES, 0)
        set(prefillNoOfPages) {
            setIntForKey(PREF_KEY_PREFILL_NO_OF_PAGES, prefillNoOfPages)
        }
    var prefillColor: String?
        get() = mSharedPreferences.getString(PREF_KEY_PREFILL_COLOR, null)
        set(prefillColor) {
            setStrForKey(PREF_KEY_PREFILL_COLOR, prefillColor)
        }
    var prefillCountry: String?
        get() = mSharedPreferences.getString(PREF_KEY_PREFILL_COUNTRY, null)
        set(prefillCountry) {
            setStrForKey(PREF_KEY_PREFILL_COUNTRY, prefillCountry)
        }
    var prefillCrossover: String?
        get() = mSharedPreferences.getString(PREF_KEY_PREFILL_CROSSOVER, null)
        set(prefillCrossover) {
            setStrForKey(PREF_KEY_PREFILL_CROSSOVER, prefillCrossover)
        }
    var prefillAge: String?
        get() = mSharedPreferences.getString(PREF_KEY_PREFILL_AGE, null)
        set(prefillAge) {
            setStrForKey(PREF_KEY_PREFILL_AGE, prefillAge)
        }
    var prefillFormat: String?
        get() = mSharedPreferences.getString(PREF_KEY_PREFILL_FORMAT, null)
        set(prefillFormat) {
            setStrForKey(PREF_KEY_PREFILL_FORMAT, prefillFormat)
        }
    var prefillLanguage: String?
        get() = mSharedPreferences.getString(PREF_KEY_PREFILL_LANGUAGE, null)
        set(prefillLanguage) {
            setStrForKey(PREF_KEY_PREFILL_LANGUAGE, prefillLanguage)
        }
    var prefillOwner: String?
        get() = mSharedPreferences.getString(PREF_KEY_PREFILL_OWNER, null)
        set(prefillOwner) {
            setStrForKey(PREF_KEY_PREFILL_OWNER, prefillOwner)
        }
    var prefillReadIt: Boolean
        get() = mSharedPreferences.getBoolean(PREF_KEY_PREFILL_READ_IT, false)
        set(prefillRead) {
            setBoolForKey(PREF_KEY_PREFILL_READ_IT, prefillRead)
        }
    var prefillStorageBox: String?
        get() = mSharedPreferences.getString(PREF_KEY_PREFILL_STORAGE_BOX, null)
        set(prefillStorageBox) {
            setStrForKey(PREF_KEY_PREFILL_STORAGE_BOX, prefillStorageBox)
        }
    /**
     * The property says slabbed while the key string says RAW_SLABBED; the key string identifies
     * the stored value and has to stay as it is.
     */
    var prefillIsSlabbed: Boolean
        get() = mSharedPreferences.getBoolean(PREF_KEY_PREFILL_RAW_SLABBED, false)
        set(prefillRawSlabbed) {
            setBoolForKey(PREF_KEY_PREFILL_RAW_SLABBED, prefillRawSlabbed)
        }
    var prefillStoryArc: String?
        get() = mSharedPreferences.getString(PREF_KEY_PREFILL_STORYARC, null)
        set(prefillStoryArc) {
            setStrForKey(PREF_KEY_PREFILL_STORYARC, prefillStoryArc)
        }
    /**
     * Conversion to and from text is left to the inherited getBigDecimalForPrefKey and
     * setBigDecimalForPrefKey pair, unlike the discount percentage below, which builds its own
     * string.
     */
    var prefillValue: BigDecimal?
        get() = getBigDecimalForPrefKey(PREF_KEY_PREFILL_VALUE)
        set(prefillValue) {
            setBigDecimalForPrefKey(PREF_KEY_PREFILL_VALUE, prefillValue)
        }
    var prefillSubtitle: String?
        get() = mSharedPreferences.getString(PREF_KEY_PREFILL_SUBTITLE, null)
        set(prefillSubTitle) {
            setStrForKey(PREF_KEY_PREFILL_SUBTITLE, prefillSubTitle)
        }
    var prefillGradingCompany: String?
        get() = mSharedPreferences.getString(PREF_KEY_PREFILL_GRADING_COMPANY, null)
        set(prefillGradingCompany) {
            setStrForKey(PREF_KEY_PREFILL_GRADING_COMPANY, prefillGradingCompany)
        }
    var prefillSeriesGroup: String?
        get() = mSharedPreferences.getString(PREF_KEY_PREFILL_SERIES_GROUP, null)
        set(prefillSeriesGroup) {
            setStrForKey(PREF_KEY_PREFILL_SERIES_GROUP, prefillSeriesGroup)
        }
    var prefillNotes: String?
        get() = mSharedPreferences.getString(PREF_KEY_PREFILL_NOTES, null)
        set(prefillNotes) {
            setStrForKey(PREF_KEY_PREFILL_NOTES, prefillNotes)
        }
    var prefillSlabCertNo: String?
        get() = mSharedPreferences.getString(PREF_KEY_PREFILL_SLAB_CERT_NO, null)
        set(prefillSlabCertNo) {
            setStrForKey(PREF_KEY_PREFILL_SLAB_CERT_NO, prefillSlabCertNo)
        }
    var prefillGraderNotes: String?
        get() = mSharedPreferences.getString(PREF_KEY_PREFILL_GRADER_NOTES, null)
        set(prefillGraderNotes) {
            setStrForKey(PREF_KEY_PREFILL_GRADER_NOTES, prefillGraderNotes)
        }
    var prefillPricePurchased //DECIMAL
            : BigDecimal?
        get() = getBigDecimalForPrefKey(PREF_KEY_PREFILL_PRICE_PURCHASED)
        set(price) {
            setBigDecimalForPrefKey(PREF_KEY_PREFILL_PRICE_PURCHASED, price)
        }
    /**
     * Reads back only strictly positive percentages: a missing key, a saved 0 or a negative value
     * all give null. Example: stored "15.5" returns 15.5, stored "0" returns null.
     */
    var prefillPricePurchasedDiscountPercentage: BigDecimal?
        get() {
            val strDiscountPercentage =
                mSharedPreferences.getString(PREF_KEY_PREFILL_PRICE_PURCHASED_DISCOUNT_PERCENTAGE, null)
            if (strDiscountPercentage != null) {
                // BigDecimal(String) throws NumberFormatException on text that is not a decimal
                // number; in this class only the setter below writes this key.
                val discountPercentage = BigDecimal(strDiscountPercentage)
                // compareTo is used instead of equals, so 0, 0.0 and 0.00 all count as zero
                // whatever their scale.
                if (discountPercentage.compareTo(BigDecimal.ZERO) > 0) {
                    return discountPercentage
                }
            }
            return null
        }
        set(priceDiscountPercentage) {
            if (priceDiscountPercentage != null) {
                // Zero becomes a BigDecimal with unscaled value 0 and scale 0, printing as "0";
                // other values lose trailing zeros, so 12.50 becomes 12.5 and 10 becomes 1E+1.
                val strDiscountPercentage =
                    if (priceDiscountPercentage.signum() == 0) BigDecimal(
                        BigInteger.ZERO,
                        0
                    ) else priceDiscountPercentage.stripTrailingZeros()
                // toPlainString never uses exponent notation, so 1E+1 is saved as "10" and the
                // getter's BigDecimal(String) reads it back as 10.
                setStrForKey(
                    PREF_KEY_PREFILL_PRICE_PURCHASED_DISCOUNT_PERCENTAGE,
                    strDiscountPercentage.toPlainString()
                )
            } else {
                // Clearing passes null to setStrForKey; the getter then finds no string and
                // returns null.
                setStrForKey(PREF_KEY_PREFILL_PRICE_PURCHASED_DISCOUNT_PERCENTAGE, null)
            }
        }
    var prefillPurchaseStore: String?
        get() = mSharedPreferences.getString(PREF_KEY_PREFILL_PURCHASE_STORE, null)
        set(purchaseStore) {
            setStrForKey(PREF_KEY_PREFILL_PURCHASE_STORE, purchaseStore)
        }
    /**
     * Genres, signers and tags go through the inherited getStringListForKey and
     * setStringListForKey helpers, and their getters are typed as non-null List<String>.
     */
    var prefillGenres: List<String>
        get() {
            return getStringListForKey(PREF_KEY_PREFILL_GENRE)
        }
        set(genres) {
            setStringListForKey(PREF_KEY_PREFILL_GENRE, genres)
        }
    var prefillSignedBy: List<String>
        get() {
            return getStringListForKey(PREF_KEY_PREFILL_SIGNED_BY)
        }
        set(signedBy) {
            setStringListForKey(PREF_KEY_PREFILL_SIGNED_BY, signedBy)
        }
    var prefillTags: List<String>
        get() {
            return getStringListForKey(PREF_KEY_PREFILL_TAGS)
        }
        set(tags) {
            setStringListForKey(PREF_KEY_PREFILL_TAGS, tags)
        }
    /**
     * -1 is both the read default and what a null setter value writes;
     * PageQuality.getPageQualityForId decides what -1 maps to.
     */
    var prefillPageQuality: PageQuality?
        get() {
            val intValue = mSharedPreferences.getInt(PREF_KEY_PREFILL_PAGE_QUALITY, -1)
            return PageQuality.getPageQualityForId(intValue)
        }
        set(pageQuality) {
            setIntForKey(PREF_KEY_PREFILL_PAGE_QUALITY, pageQuality?.id ?: -1)
        }
    /**
     * Rating reads 0 when unset, the same value as a stored 0 rating.
     */
    var prefillMyRating: Int
        get() = mSharedPreferences.getInt(PREF_KEY_PREFILL_MY_RATING, 0)
        set(myRating) {
            setIntForKey(PREF_KEY_PREFILL_MY_RATING, myRating)
        }
    /**
     * Grade uses 0, not -1, as its no-grade sentinel: the read default and the null write both use
     * 0, and Grade.getGradeForIdentifier maps the number back.
     */
    var prefillGrade: Grade?
        get() {
            val gradeID = mSharedPreferences.getInt(PREF_KEY_PREFILL_GRADE, 0)
            return Grade.getGradeForIdentifier(gradeID)
        }
        set(valueGrade) {
            setIntForKey(PREF_KEY_PREFILL_GRADE, valueGrade?.identifier ?: 0)
        }
    /**
     * Defaults to true, so this reads true until false is written.
     */
    var showSlabLabels: Boolean
        get() = mSharedPreferences.getBoolean(PREF_KEY_SHOW_SLABLABELS, true)
        set(showSlabLabels) {
            setBoolForKey(PREF_KEY_SHOW_SLABLABELS, showSlabLabels)
        }
    /**
     * Defaults to false, unlike the slab label flag above.
     */
    var showRawComicGradeAsLetters: Boolean
        get() = mSharedPreferences.getBoolean(PREF_KEY_SHOW_RAW_AS_LETTERS, false)
        set(showRawAsLetters) {
            setBoolForKey(PREF_KEY_SHOW_RAW_AS_LETTERS, showRawAsLetters)
        }
    var shouldUpdateCreatorsAndCharacters: Boolean
        get() = mSharedPreferences.getBoolean(PREF_KEY_SHOULD_UPDATE_CREATORS_CHARACTERS, false)
        set(update) {
            setBoolForKey(PREF_KEY_SHOULD_UPDATE_CREATORS_CHARACTERS, update)
        }
    /**
     * Same -1 sentinel scheme as page quality; a null label writes -1 and
     * SlabLabel.getSlabLabelForId maps it back.
     */
    var prefillSlabLabel: SlabLabel?
        get() {
            val intValue = mSharedPreferences.getInt(PREF_KEY_PREFILL_SLAB_LABEL, -1)
            return SlabLabel.getSlabLabelForId(intValue)
        }
        set(slabLabels) {
            setIntForKey(PREF_KEY_PREFILL_SLAB_LABEL, slabLabels?.id ?: -1)
        }
    /**
     * Falls back to SeriesFilter.default.id when unset; since the getter always yields a filter,
     * isPullListSeriesFilterSet below is the way to tell whether one was ever stored.
     */
    var addAutoPullListSeriesFilter: SeriesFilter
        get() {
            val intValue = mSharedPreferences.getInt(
                PREF_KEY_ADD_PULL_LIST_SERIES_FILTER,
                SeriesFilter.default.id
            )
            return SeriesFilter.getById(intValue)
        }
        set(addAutoPullListSeriesFilter) {
            setIntForKey(
                PREF_KEY_ADD_PULL_LIST_SERIES_FILTER,
                addAutoPullListSeriesFilter.id
            )
        }
    /**
     * A raw 0 is the id handed to getViewModeForId when nothing is stored, rather than a named
     * default on the type.
     */
    var addSeriesViewMode: AddAutoViewMode
        get() {
            return AddAutoViewMode.getViewModeForId(
                mSharedPreferences.getInt(
                    PREF_KEY_ADD_SERIES_VIEWMODE,
                    0
                )
            )
        }
        set(addAutoViewMode) {
            setIntForKey(PREF_KEY_ADD_SERIES_VIEWMODE, addAutoViewMode.id)
        }
    /**
     * The pull list keeps its view mode under a separate key, so changing one list's mode leaves
     * the other unchanged.
     */
    var pullListViewMode: AddAutoViewMode
        get() {
            return AddAutoViewMode.getViewModeForId(
                mSharedPreferences.getInt(
                    PREF_KEY_PULL_LIST_VIEWMODE,
                    0
                )
            )
        }
        set(addAutoViewMode) {
            setIntForKey(PREF_KEY_PULL_LIST_VIEWMODE, addAutoViewMode.id)
        }
    /**
     * The filter text and its database id live under separate keys and nothing here keeps them in
     * step, so callers that change one should write the other as well.
     */
    var mainSearchSeriesFilterString: String?
        get() = mSharedPreferences.getString(PREF_KEY_SERIES_FILTER_STRING, null)
        set(str) {
            setStrForKey(PREF_KEY_SERIES_FILTER_STRING, str)
        }
    /**
     * 0 is the read default for the filter id.
     */
    var mainSearchSeriesFilterId: Int
        get() = mSharedPreferences.getInt(PREF_KEY_SERIES_FILTER_DB_ID, 0)
        set(id) {
            setIntForKey(PREF_KEY_SERIES_FILTER_DB_ID, id)
        }
    var addAutoSortFlipped: Boolean
        get() = mSharedPreferences.getBoolean(PREF_KEY_ADD_TITLE_FLIPSORT, false)
        set(flippedSort) {
            setBoolForKey(PREF_KEY_ADD_TITLE_FLIPSORT, flippedSort)
        }

    /**
     * Reads the stored flag and writes its negation as two separate store accesses; two calls in a
     * row return the flag to its starting value.
     */
    fun toggleAddAutoSort() {
        addAutoSortFlipped = !addAutoSortFlipped
    }

    /**
     * Checks for the key's presence, not its value, so this becomes true once any filter is
     * written, even one equal to SeriesFilter.default.
     */
    val isPullListSeriesFilterSet: Boolean
        get() = mSharedPreferences.contains(PREF_KEY_ADD_PULL_LIST_SERIES_FILTER)
    /**
     * Overrides the base class default time display with HOURS_AND_MINUTES for comics.
     */
    override fun getDefaultTimeDisplay(): TimeDisplayFormat {
        return TimeDisplayFormat.HOURS_AND_MINUTES
    }

    /**
     * Overrides the base class default thumbnail layout with GRID for comics.
     */
    override fun getDefaultThumbViewLayoutStyle(): CollectibleListFragment.ThumbViewLayoutStyle {
        return CollectibleListFragment.ThumbViewLayoutStyle.GRID
    }

    /**
     * JvmName gives Java callers the getter forceShowGradeAndValuesInListView() instead of
     * getForceShowGradeAndValuesInListView(); the setter keeps its usual name. Reads true until
     * false is written.
     */
    @get:JvmName("forceShowGradeAndValuesInListView")
    var forceShowGradeAndValuesInListView: Boolean
        get() = mSharedPreferences.getBoolean(PREF_KEY_FORCE_SHOW_GRADE_AND_VALUE, true)
        set(value) {
            setBoolForKey(PREF_KEY_FORCE_SHOW_GRADE_AND_VALUE, value)
        }
    /**
     * Defaults to false, the opposite of the force-show flag above.
     */
    var alwaysShowValueRibbonInCardView: Boolean
        get() = mSharedPreferences.getBoolean(PREF_KEY_ALWAYS_SHOW_RIBBON_IN_CARD_VIEW, false)
        set(value) {
            setBoolForKey(PREF_KEY_ALWAYS_SHOW_RIBBON_IN_CARD_VIEW, value)
        }
    /**
     * Reads false until set; JvmName gives Java callers didPerformSeriesFolderUiMigration() as the
     * getter name.
     */
    @get:JvmName("didPerformSeriesFolderUiMigration")
    var didPerformSeriesFolderUiMigration: Boolean
        get() = mSharedPreferences.getBoolean(PREF_KEY_SERIES_FOLDER_UI_MIGRATION, false)
        set(value) {
            setBoolForKey(PREF_KEY_SERIES_FOLDER_UI_MIGRATION, value)
        }
    /**
     * Stored as a list of filter ids. Ids for which ImageSearchFilter.getById returns null are
     * skipped, and toSet drops duplicates while keeping first-seen order. Example: stored [2, 99,
     * 2] with 99 unknown reads back as a set holding only filter 2.
     */
    var imageSearchFilterSet: Set<ImageSearchFilter>
        get() {
            val ids = getIntListForKey(PREF_KEY_IMAGE_SEARCH_FILTER_SET)
            val list = ArrayList<ImageSearchFilter>()
            for (id in ids) {
                val filter = ImageSearchFilter.getById(id)
                if (filter != null) {
                    list.add(filter)
                }
            }
            return list.toSet()
        }
        set(filtersSet) {
            // Ids are written in the set's iteration order into a list pre-sized to the set's
            // size; an empty set writes an empty list.
            val ids: MutableList<Int> = ArrayList(filtersSet.size)
            for (filter in filtersSet) {
                ids.add(filter.id)
            }
            setIntListForKey(PREF_KEY_IMAGE_SEARCH_FILTER_SET, ids)
        }
    /**
     * Creator and series filter ids read 0 when unset, so an unset filter and a stored id of 0
     * look the same to callers.
     */
    var databaseFilterCreatorId: Int
        get() = mSharedPreferences.getInt(PREF_KEY_DATABASEFILTER_CREATOR_ID, 0)
        set(creatorId) {
            setIntForKey(PREF_KEY_DATABASEFILTER_CREATOR_ID, creatorId)
        }
    var databaseFilterSeriesId: Int
        get() = mSharedPreferences.getInt(PREF_KEY_DATABASEFILTER_SERIES_ID, 0)
        set(seriesId) {
            setIntForKey(PREF_KEY_DATABASEFILTER_SERIES_ID, seriesId)
        }
    /**
     * The constant is named DISPLAY_CURRENT_VALUE but the stored key string is
     * PREF_KEY_USE_CURRENT_VALUE; reads true until false is written.
     */
    var displayCurrentValue: Boolean
        get() = mSharedPreferences.getBoolean(PREF_KEY_DISPLAY_CURRENT_VALUE, true)
        set(useCurrentValue) {
            setBoolForKey(PREF_KEY_DISPLAY_CURRENT_VALUE, useCurrentValue)
        }
    /**
     * Falls back to the type's declared default identifier when unset and maps the stored number
     * back through that type's own lookup; the setter stores only the identifier.
     */
    var allowReplaceAndClearKeyInfoPreference: AllowReplaceAndClearKeyInfoPreference
        get() {
            val preferenceValue = mSharedPreferences.getInt(
                PREF_KEY_ALLOW_REPLACE_AND_CLEAR_KEY_INFO_PREFERENCE,
                AllowReplaceAndClearKeyInfoPreference.defaultAllowReplaceAndClearKeyInfoPreference.identifier
            )
            return AllowReplaceAndClearKeyInfoPreference.getAllowReplaceAndClearKeyInfoPreferenceForIdentifier(
                preferenceValue
            )
        }
        set(allowPreference) {
            setIntForKey(
                PREF_KEY_ALLOW_REPLACE_AND_CLEAR_KEY_INFO_PREFERENCE,
                allowPreference.identifier
            )
        }
    /**
     * Same identifier scheme as the replace-and-clear preference, with its own default and its own
     * lookup.
     */
    var downloadKeyInfoPreference: DownloadKeyInfoPreference
        get() {
            val downloadKeyPreferenceValue = mSharedPreferences.getInt(
                PREF_KEY_DOWNLOAD_KEY_INFO_PREFERENCE,
                DownloadKeyInfoPreference.defaultDownloadKeyInfoPreference.identifier
            )
            return DownloadKeyInfoPreference.getDownloadKeyInfoPreferenceForIdentifier(
                downloadKeyPreferenceValue
            )
        }
        set(downloadPreference) {
            setIntForKey(
                PREF_KEY_DOWNLOAD_KEY_INFO_PREFERENCE,
                downloadPreference.identifier
            )
        }
    /**
     * Cover dates in lists read false until enabled.
     */
    var listShowCoverDates: Boolean
        get() = mSharedPreferences.getBoolean(PREF_KEY_LIST_SHOW_COVERDATE, false)
        set(showCoverDates) {
            setBoolForKey(PREF_KEY_LIST_SHOW_COVERDATE, showCoverDates)
        }
    /**
     * SeriesCoverOption.getDefault().id is only the read fallback; optionForId maps stored ids
     * back to options.
     */
    var seriesCoverOption: SeriesCoverOption
        get() {
            return SeriesCoverOption.optionForId(
                mSharedPreferences.getInt(
                    PREF_KEY_SERIES_COVER_OPTION,
                    SeriesCoverOption.getDefault().id
                )
            )
        }
        set(seriesCoverOption) {
            setIntForKey(PREF_KEY_SERIES_COVER_OPTION, seriesCoverOption.id)
        }
    /**
     * Reads false until set; JvmName gives Java callers didSetInitialGradeForQuickFill() as the
     * getter name.
     */
    @get:JvmName("didSetInitialGradeForQuickFill")
    var didSetInitialGradeForQuickFill: Boolean
        get() = mSharedPreferences.getBoolean(PREF_KEY_DID_SET_QUICKFILL_INITIAL_GRADE, false)
        set(value) {
            setBoolForKey(PREF_KEY_DID_SET_QUICKFILL_INITIAL_GRADE, value)
        }
    /**
     * The key string keeps its own spelling, DONWLOAD; it names the stored entry, so any change to
     * it would read a different, empty entry. Defaults to true.
     */
    var coreDownloadKeyInfo: Boolean
        get() = mSharedPreferences.getBoolean(PREF_KEY_CORE_DONWLOAD_KEY_INFO, true)
        set(downloadKeyInfo) {
            setBoolForKey(PREF_KEY_CORE_DONWLOAD_KEY_INFO, downloadKeyInfo)
        }
    /**
     * The core update settings use one key per field, each falling back to
     * CoreUpdateSetting.default.id and mapped back by settingForId; they share no state, so every
     * field is read and written on its own.
     */
    var coreUpdateSettingVariantAndDescription: CoreUpdateSetting
        get() {
            val savedValueId =
                mSharedPreferences.getInt(
                    PREF_KEY_CORE_UPDATE_SETTING_VARIANT_DESCRIPTION,
                    CoreUpdateSetting.default.id
                )
            return CoreUpdateSetting.settingForId(savedValueId)
        }
        set(updateSetting) {
            setIntForKey(
                PREF_KEY_CORE_UPDATE_SETTING_VARIANT_DESCRIPTION,
                updateSetting.id
            )
        }
    /**
     * Cover date setting, same default and lookup as the other core update settings.
     */
    var coreUpdateSettingCoverDate: CoreUpdateSetting
        get() {
            val savedValueId =
                mSharedPreferences.getInt(
                    PREF_KEY_CORE_UPDATE_SETTING_COVER_DATE,
                    CoreUpdateSetting.default.id
                )
            return CoreUpdateSetting.settingForId(savedValueId)
        }
        set(updateSetting) {
            setIntForKey(PREF_KEY_CORE_UPDATE_SETTING_COVER_DATE, updateSetting.id)
        }
    var coreUpdateSettingAge: CoreUpdateSetting
        get() {
            val savedValueId =
                mSharedPreferences.getInt(
                    PREF_KEY_CORE_UPDATE_SETTING_AGE,
                    CoreUpdateSetting.default.id
                )
            return CoreUpdateSetting.settingForId(savedValueId)
        }
        set(updateSetting) {
            setIntForKey(PREF_KEY_CORE_UPDATE_SETTING_AGE, updateSetting.id)
        }
    /**
     * The key strings for pages and cover price use SETTINGS where the others use SETTING; these
     * strings are what is stored, so they must be kept exactly as written.
     */
    var coreUpdateSettingNumberOfPages: CoreUpdateSetting
        get() {
            val savedValueId =
                mSharedPreferences.getInt(
                    PREF_KEY_CORE_UPDATE_SETTINGS_NUMBER_OF_PAGES,
                    CoreUpdateSetting.default.id
                )
            return CoreUpdateSetting.settingForId(savedValueId)
        }
        set(updateSetting) {
            setIntForKey(
                PREF_KEY_CORE_UPDATE_SETTINGS_NUMBER_OF_PAGES,
                updateSetting.id
            )
        }
    var coreUpdateSettingCoverPrice: CoreUpdateSetting
        get() {
            val savedValueId =
                mSharedPreferences.getInt(
                    PREF_KEY_CORE_UPDATE_SETTINGS_COVER_PRICE,
                    CoreUpdateSetting.default.id
                )
            return CoreUpdateSetting.settingForId(savedValueId)
        }
        set(updateSetting) {
            setIntForKey(PREF_KEY_CORE_UPDATE_SETTINGS_COVER_PRICE, updateSetting.id)
        }
    /**
     * Release date setting, its own key with the shared CoreUpdateSetting default.
     */
    var coreUpdateSettingReleaseDate: CoreUpdateSetting
        get() {
            val savedValueId =
                mSharedPreferences.getInt(
                    PREF_KEY_CORE_UPDATE_SETTING_RELEASE_DATE,
                    CoreUpdateSetting.default.id
                )
            return CoreUpdateSetting.settingForId(savedValueId)
        }
        set(updateSetting) {
            setIntForKey(PREF_KEY_CORE_UPDATE_SETTING_RELEASE_DATE, updateSetting.id)
        }
    /**
     * Series and series group settings use separate keys even though both concern series.
     */
    var coreUpdateSettingSeries: CoreUpdateSetting
        get() {
            val savedValueId =
                mSharedPreferences.getInt(
                    PREF_KEY_CORE_UPDATE_SETTING_SERIES,
                    CoreUpdateSetting.default.id
                )
            return CoreUpdateSetting.settingForId(savedValueId)
        }
        set(updateSetting) {
            setIntForKey(PREF_KEY_CORE_UPDATE_SETTING_SERIES, updateSetting.id)
        }
    var coreUpdateSettingSeriesGroup: CoreUpdateSetting
        get() {
            val savedValueId =
                mSharedPreferences.getInt(
                    PREF_KEY_CORE_UPDATE_SETTING_SERIES_GROUP,
                    CoreUpdateSetting.default.id
                )
            return CoreUpdateSetting.settingForId(savedValueId)
        }
        set(updateSetting) {
            setIntForKey(PREF_KEY_CORE_UPDATE_SETTING_SERIES_GROUP, updateSetting.id)
        }

    /**
     * The argument is not a key but the value returned when no range id has been stored. Example:
     * getLastPullListRangeId(3) returns 3 until a range id has been saved under this key, then the
     * saved id.
     */
    fun getLastPullListRangeId(id: Int): Int {
        return mSharedPreferences.getInt(PREF_KEY_LAST_PULL_LIST_RANGE_ID, id)
    }

    /**
     * The manga, new-series and exclusives filters for the pull list all read false until enabled.
     */
    var pullListShowManga: Boolean
        get() = mSharedPreferences.getBoolean(PREF_KEY_PULL_LIST_SHOW_MANGA, false)
        set(showManga) {
            setBoolForKey(PREF_KEY_PULL_LIST_SHOW_MANGA, showManga)
        }
    var pullListOnlyShowNewSeries: Boolean
        get() = mSharedPreferences.getBoolean(PREF_KEY_PULL_LIST_ONLY_SHOW_NEW_SERIES, false)
        set(pullListOnlyNewSeries) {
            setBoolForKey(PREF_KEY_PULL_LIST_ONLY_SHOW_NEW_SERIES, pullListOnlyNewSeries)
        }
    var pullListOnlyShowExclusives: Boolean
        get() = mSharedPreferences.getBoolean(PREF_KEY_PULL_LIST_ONLY_SHOW_EXCLUSIVES, false)
        set(pullListOnlyExclusives) {
            setBoolForKey(PREF_KEY_PULL_LIST_ONLY_SHOW_EXCLUSIVES, pullListOnlyExclusives)
        }
    // Stored as a single newline-separated string
    var pullListSeriesIds: List<String>
        get() {
            // An absent key gives an empty list; otherwise the stored string is split on newlines.
            // Example: "a\nb" gives [a, b], and an empty stored string splits to [""].
            val seriesIds: MutableList<String> = ArrayList()
            val str = mSharedPreferences.getString(PREF_KEY_PULL_LIST_SERIES_IDS, null)
            if (str != null) {
                val ids = str.split("\n").toTypedArray()
                seriesIds.addAll(ids.toList())
            }
            // Drops an empty entry such as the one an empty stored string produces, so "" reads
            // back as an empty list.
            seriesIds.remove("")
            return seriesIds
        }
        set(seriesIds) {
            // Joins the ids with a newline through CLZStringUtils.concatNotNull before storing; an
            // id that itself contained a newline would come back as two ids on the next read.
            val str = CLZStringUtils.concatNotNull(seriesIds, "\n")
            setStrForKey(PREF_KEY_PULL_LIST_SERIES_IDS, str)
        }

    /**
     * Null and empty ids are ignored and an id already present is not added twice, but the whole
     * stored string is rewritten every time. Example: stored "a\nb", adding "c" saves "a\nb\nc";
     * adding "a" saves "a\nb" again.
     */
    fun addPullListSeriesId(seriesId: String?) {
        if (seriesId == null) {
            return
        }
        // A new mutable list is built from the getter's result because the property is typed as a
        // read-only List.
        val seriesIds: MutableList<String> = ArrayList()
        seriesIds.addAll(pullListSeriesIds)
        if (!seriesIds.contains(seriesId) && !seriesId.isEmpty()) {
            seriesIds.add(seriesId)
        }
        pullListSeriesIds = seriesIds
    }

    /**
     * Null is ignored; otherwise one matching entry is removed, and the list is written back even
     * when nothing matched.
     */
    fun removePullListSeriesId(seriesId: String?) {
        if (seriesId == null) {
            return
        }
        val seriesIds: MutableList<String> = ArrayList()
        seriesIds.addAll(pullListSeriesIds)
        if (seriesIds.contains(seriesId)) {
            seriesIds.remove(seriesId)
        }
        pullListSeriesIds = seriesIds
    }

    /**
     * PullListSeriesSorting.Companion.getDefault().id is the fallback id when unset; sortingForId
     * maps stored ids back.
     */
    var pullListSortMode: PullListSeriesSorting
        get() {
            return PullListSeriesSorting.sortingForId(
                mSharedPreferences.getInt(
                    PREF_KEY_PULL_LIST_SORT_MODE,
                    PullListSeriesSorting.Companion.getDefault().id
                )
            )
        }
        set(sort) {
            setIntForKey(PREF_KEY_PULL_LIST_SORT_MODE, sort.id)
        }
    /**
     * Each onboarding flag reads true until false is written, one per tab: series, issue and
     * barcode.
     */
    var shouldShowAddAutoOnboardingSeriesTab: Boolean
        get() = mSharedPreferences.getBoolean(PREF_KEY_SHOW_ADDAUTO_ONBOARDING_SERIES, true)
        set(value) {
            setBoolForKey(PREF_KEY_SHOW_ADDAUTO_ONBOARDING_SERIES, value)
        }
    var shouldShowAddAutoOnboardingIssueTab: Boolean
        get() = mSharedPreferences.getBoolean(PREF_KEY_SHOW_ADDAUTO_ONBOARDING_ISSUE, true)
        set(value) {
            setBoolForKey(PREF_KEY_SHOW_ADDAUTO_ONBOARDING_ISSUE, value)
        }
    var shouldShowAddAutoOnboardingBarcodeTab: Boolean
        get() = mSharedPreferences.getBoolean(PREF_KEY_SHOW_ADDAUTO_ONBOARDING_BARCODE, true)
        set(value) {
            setBoolForKey(PREF_KEY_SHOW_ADDAUTO_ONBOARDING_BARCODE, value)
        }

    /**
     * defaultFavorites is passed to getStringSetForKey as the result for an unset key; this is a
     * method pair instead of a property because the getter needs that argument.
     */
    fun getPickEditCreatorRoleFavorites(defaultFavorites: Set<String>): Set<String> {
        return getStringSetForKey(PREF_KEY_PICK_EDIT_CREATOR_ROLE_FAVORITES, defaultFavorites)
    }

    /**
     * Replaces the whole stored favorites set with the given one.
     */
    fun setPickEditCreatorRoleFavorites(favorites: Set<String>) {
        setStringSetForKey(PREF_KEY_PICK_EDIT_CREATOR_ROLE_FAVORITES, favorites)
    }

    /**
     * Remembers the find-value screen's last slabbed choice, false until set.
     */
    var findValueLastSlabbed: Boolean
        get() = mSharedPreferences.getBoolean(PREF_KEY_FIND_VALUE_LAST_SLABBED, false)
        set(lastSlabbed) {
            setBoolForKey(PREF_KEY_FIND_VALUE_LAST_SLABBED, lastSlabbed)
        }
    /**
     * Same 0-means-no-grade encoding as prefillGrade but under its own key, so find-value and
     * prefill grades are remembered separately.
     */
    var findValueLastGrade: Grade?
        get() {
            val gradeID = mSharedPreferences.getInt(PREF_KEY_FIND_VALUE_LAST_GRADE, 0)
            return Grade.getGradeForIdentifier(gradeID)
        }
        set(grade) {
            val gradeID = grade?.identifier ?: 0
            setIntForKey(PREF_KEY_FIND_VALUE_LAST_GRADE, gradeID)
        }
    /**
     * Every splitter position has its own key per device type, orientation and screen; each
     * horizontal split defaults to 0.3f and each vertical split to 0.5f.
     */
    var findValueSplitterPositionPhoneBarcodeHorizontal: Float
        get() {
            return mSharedPreferences.getFloat(
                PREF_KEY_FIND_VALUE_SPLIT_PHONE_BARCODE_HORIZONTAL,
                0.3f
            )
        }
        set(position) {
            setFloatForKey(PREF_KEY_FIND_VALUE_SPLIT_PHONE_BARCODE_HORIZONTAL, position)
        }
    /**
     * Vertical barcode split on tablets, portrait and landscape stored separately, both defaulting
     * to 0.5f.
     */
    var findValueSplitterPositionTabletBarcodeVerticalPortrait: Float
        get() = mSharedPreferences.getFloat(PREF_KEY_FIND_VALUE_SPLIT_TABLET_BARCODE_VERTICAL_PORTRAIT, 0.5f)
        set(position) {
            setFloatForKey(PREF_KEY_FIND_VALUE_SPLIT_TABLET_BARCODE_VERTICAL_PORTRAIT, position)
        }
    var findValueSplitterPositionTabletBarcodeVerticalLandscape: Float
        get() = mSharedPreferences.getFloat(PREF_KEY_FIND_VALUE_SPLIT_TABLET_BARCODE_VERTICAL_LANDSCAPE, 0.5f)
        set(position) {
            setFloatForKey(PREF_KEY_FIND_VALUE_SPLIT_TABLET_BARCODE_VERTICAL_LANDSCAPE, position)
        }
    /**
     * Horizontal barcode split on tablets, portrait and landscape stored separately, both
     * defaulting to 0.3f.
     */
    var findValueSplitterPositionTabletBarcodeHorizontalPortrait: Float
        get() {
            return mSharedPreferences.getFloat(
                PREF_KEY_FIND_VALUE_SPLIT_TABLET_BARCODE_HORIZONTAL_PORTRAIT,
                0.3f
            )
        }
        set(position) {
            setFloatForKey(PREF_KEY_FIND_VALUE_SPLIT_TABLET_BARCODE_HORIZONTAL_PORTRAIT, position)
        }
    var findValueSplitterPositionTabletBarcodeHorizontalLandscape: Float
        get() {
            return mSharedPreferences.getFloat(
                PREF_KEY_FIND_VALUE_SPLIT_TABLET_BARCODE_HORIZONTAL_LANDSCAPE,
                0.3f
            )
        }
        set(position) {
            setFloatForKey(PREF_KEY_FIND_VALUE_SPLIT_TABLET_BARCODE_HORIZONTAL_LANDSCAPE, position)
        }
    /**
     * Vertical issue split on tablets, 0.5f by default for each orientation.
     */
    var findValueSplitterPositionTabletIssueVerticalPortrait: Float
        get() = mSharedPreferences.getFloat(PREF_KEY_FIND_VALUE_SPLIT_TABLET_ISSUE_VERTICAL_PORTRAIT, 0.5f)
        set(position) {
            setFloatForKey(PREF_KEY_FIND_VALUE_SPLIT_TABLET_ISSUE_VERTICAL_PORTRAIT, position)
        }
    var findValueSplitterPositionTabletIssueVerticalLandscape: Float
        get() = mSharedPreferences.getFloat(PREF_KEY_FIND_VALUE_SPLIT_TABLET_ISSUE_VERTICAL_LANDSCAPE, 0.5f)
        set(position) {
            setFloatForKey(PREF_KEY_FIND_VALUE_SPLIT_TABLET_ISSUE_VERTICAL_LANDSCAPE, position)
        }
    /**
     * Stored as the enum constant's name rather than an id; "AZ" is the read default and
     * getEnumFromStringName maps the text back, so renaming a MissingComicsSeriesSort constant
     * changes how previously stored names resolve.
     */
    var missingComicsSeriesSort: MissingComicsSeriesSort
        get() {
            val sort = mSharedPreferences.getString(PREF_KEY_MISSING_COMICS_SORT_SERIES, "AZ")
            return MissingComicsSeriesSort.getEnumFromStringName(sort)
        }
        set(missingComicsSeriesSort) {
            val name = missingComicsSeriesSort.name
            setStrForKey(PREF_KEY_MISSING_COMICS_SORT_SERIES, name)
        }
    /**
     * Defaults to true until false is written.
     */
    var missingComicsSortIssueAsc: Boolean
        get() = mSharedPreferences.getBoolean(PREF_KEY_MISSING_COMICS_SORT_ISSUE, true)
        set(missingComicsSortIssueAsc) {
            setBoolForKey(PREF_KEY_MISSING_COMICS_SORT_ISSUE, missingComicsSortIssueAsc)
        }
    /**
     * Future comics are shown by default; on-order comics and missing variants are not.
     */
    var missingComicsShowFutureComics: Boolean
        get() = mSharedPreferences.getBoolean(PREF_KEY_MISSING_COMICS_SHOW_FUTURE_COMICS, true)
        set(missingComicsShowFutureComics) {
            setBoolForKey(
                PREF_KEY_MISSING_COMICS_SHOW_FUTURE_COMICS,
                missingComicsShowFutureComics
            )
        }
    var missingComicsShowOnOrderComics: Boolean
        get() = mSharedPreferences.getBoolean(PREF_KEY_MISSING_COMICS_SHOW_ON_ORDER_COMICS, false)
        set(missingComicsShowOnOrderComics) {
            setBoolForKey(
                PREF_KEY_MISSING_COMICS_SHOW_ON_ORDER_COMICS,
                missingComicsShowOnOrderComics
            )
        }
    var missingComicsShowMissingVariants: Boolean
        get() {
            return mSharedPreferences.getBoolean(
                PREF_KEY_MISSING_COMICS_MISSING_VARIANTS,
                false
            )
        }
        set(missingVariants) {
            setBoolForKey(PREF_KEY_MISSING_COMICS_MISSING_VARIANTS, missingVariants)
        }
    /**
     * Compact display reads true until false is written.
     */
    var missingComicsShowCompact: Boolean
        get() = mSharedPreferences.getBoolean(PREF_KEY_MISSING_COMICS_COMPACT, true)
        set(missingComicsCompact) {
            setBoolForKey(PREF_KEY_MISSING_COMICS_COMPACT, missingComicsCompact)
        }

    /**
     * These strings are the names values are stored under; a few differ from their constant names,
     * and any change to a string leaves values saved under the former key unread.
     */
    companion object {
        private const val LOG: String = "ComicPrefs"
        private const val PREF_KEY_PREFILL_TITLE = "PREF_KEY_PREFILL_TITLE"
        private const val PREF_KEY_PREFILL_COUNTRY = "PREF_KEY_PREFILL_COUNTRY"
        private const val PREF_KEY_PREFILL_FORMAT = "PREF_KEY_PREFILL_FORMAT"
        private const val PREF_KEY_PREFILL_LANGUAGE = "PREF_KEY_PREFILL_LANGUAGE"
        private const val PREF_KEY_PREFILL_OWNER = "PREF_KEY_PREFILL_OWNER"
        private const val PREF_KEY_PREFILL_STORAGE_BOX = "PREF_KEY_PREFILL_STORAGE_BOX"
        private const val PREF_KEY_PREFILL_VALUE = "PREF_KEY_PREFILL_VALUE"
        private const val PREF_KEY_PREFILL_STORYARC = "PREF_KEY_PREFILL_STORYARC"
        private const val PREF_KEY_PREFILL_COLOR = "PREF_KEY_PREFILL_COLOR"
        private const val PREF_KEY_PREFILL_CROSSOVER = "PREF_KEY_PREFILL_CROSSOVER"
        private const val PREF_KEY_PREFILL_AGE = "PREF_KEY_PREFILL_AGE"
        private const val PREF_KEY_PREFILL_GENRE = "PREF_KEY_PREFILL_GENRE"
        private const val PREF_KEY_PREFILL_SUBTITLE = "PREF_KEY_PREFILL_SUBTITLE"
        private const val PREF_KEY_PREFILL_GRADING_COMPANY = "PREF_KEY_PREFILL_GRADING_COMPANY"
        private const val PREF_KEY_PREFILL_RAW_SLABBED = "PREF_KEY_PREFILL_RAW_SLABBED"
        private const val PREF_KEY_PREFILL_SERIES_GROUP = "PREF_KEY_PREFILL_SERIES_GROUP"
        private const val PREF_KEY_PREFILL_NO_OF_PAGES = "PREF_KEY_PREFILL_NO_OF_PAGES"
        private const val PREF_KEY_PREFILL_NOTES = "PREF_KEY_PREFILL_NOTES"
        private const val PREF_KEY_PREFILL_SLAB_CERT_NO = "PREF_KEY_PREFILL_SLAB_CERT_NO"
        private const val PREF_KEY_PREFILL_GRADER_NOTES = "PREF_KEY_PREFILL_GRADER_NOTES"
        private const val PREF_KEY_PREFILL_PAGE_QUALITY = "PREF_KEY_PREFILL_PAGE_QUALITY"
        private const val PREF_KEY_PREFILL_SIGNED_BY = "PREF_KEY_PREFILL_SIGNED_BY"
        private const val PREF_KEY_PREFILL_TAGS = "PREF_KEY_PREFILL_TAGS"
        private const val PREF_KEY_PREFILL_MY_RATING = "PREF_KEY_PREFILL_MY_RATING"
        private const val PREF_KEY_SHOW_SLABLABELS = "PREF_KEY_SHOW_SLABLABELS"
        private const val PREF_KEY_PREFILL_READ_IT = "PREF_KEY_PREFILL_READ_IT"
        private const val PREF_KEY_PREFILL_SLAB_LABEL = "PREF_KEY_PREFILL_SLAB_LABEL"
        private const val PREF_KEY_PREFILL_PURCHASE_STORE = "PREF_KEY_PREFILL_PURCHASE_STORE"
        private const val PREF_KEY_PREFILL_PRICE_PURCHASED = "PREF_KEY_PREFILL_PRICE_PURCHASED"
        private const val PREF_KEY_PREFILL_CUSTOM_LABEL_ID = "PREF_KEY_PREFILL_CUSTOM_LABEL_ID"
        private const val PREF_KEY_PREFILL_PRICE_PURCHASED_DISCOUNT_PERCENTAGE = "PREF_KEY_PREFILL_PRICE_PURCHASED_DISCOUNT_PERCENTAGE"
        private const val PREF_KEY_PREFILL_GRADE = "PREF_KEY_PREFILL_GRADE"
        private const val PREF_KEY_PREFILL_FILL_PURCHASE_DATE_WITH_TODAY = "PREF_KEY_PREFILL_FILL_PURCHASE_DATE_WITH_TODAY"
        private const val PREF_KEY_PREFILL_FILL_READING_DATE_WITH_TODAY = "PREF_KEY_PREFILL_FILL_READING_DATE_WITH_TODAY"
        private const val PREF_KEY_PREFILL_FILL_BAG_BOARD_DATE_WITH_TODAY = "PREF_KEY_PREFILL_FILL_BAG_BOARD_DATE_WITH_TODAY"
        private const val PREF_KEY_PREFILL_COVER_PRICE_AS_PURCHASE_PRICE = "PREF_KEY_PREFILL_COVER_PRICE_AS_PURCHASE_PRICE"
        private const val PREF_KEY_PREFILL_DATE_PURCHASED_DAY = "PREF_KEY_PREFILL_DATE_PURCHASED_DAY"
        private const val PREF_KEY_PREFILL_DATE_PURCHASED_MONTH = "PREF_KEY_PREFILL_DATE_PURCHASED_MONTH"
        private const val PREF_KEY_PREFILL_DATE_PURCHASED_YEAR = "PREF_KEY_PREFILL_DATE_PURCHASED_YEAR"
        private const val PREF_KEY_PREFILL_READING_DATE_DAY = "PREF_KEY_PREFILL_READING_DATE_DAY"
        private const val PREF_KEY_PREFILL_READING_DATE_MONTH = "PREF_KEY_PREFILL_READING_DATE_MONTH"
        private const val PREF_KEY_PREFILL_READING_DATE_YEAR = "PREF_KEY_PREFILL_READING_DATE_YEAR"
        private const val PREF_KEY_PREFILL_BAG_BOARD_DATE_DAY = "PREF_KEY_PREFILL_BAG_BOARD_DATE_DAY"
        private const val PREF_KEY_PREFILL_BAG_BOARD_DATE_MONTH = "PREF_KEY_PREFILL_BAG_BOARD_DATE_MONTH"
        private const val PREF_KEY_PREFILL_BAG_BOARD_DATE_YEAR = "PREF_KEY_PREFILL_BAG_BOARD_DATE_YEAR"
        private const val PREF_KEY_SHOW_RAW_AS_LETTERS = "PREF_KEY_SHOW_RAW_AS_LETTERS"
        private const val PREF_KEY_SHOULD_UPDATE_CREATORS_CHARACTERS = "PREF_KEY_SHOULD_UPDATE_CREATORS_CHARACTERS"
        private const val PREF_KEY_ADD_PULL_LIST_SERIES_FILTER = "PREF_KEY_ADD_PULL_LIST_SERIES_FILTER"
        private const val PREF_KEY_ADD_SERIES_VIEWMODE = "PREF_KEY_ADD_SERIES_VIEWMODE"
        private const val PREF_KEY_ADD_TITLE_FLIPSORT = "PREF_KEY_ADD_TITLE_FLIPSORT"
        private const val PREF_KEY_SERIES_FILTER_STRING = "PREF_KEY_SERIES_FILTER_STRING"
        private const val PREF_KEY_SERIES_FILTER_DB_ID = "PREF_KEY_SERIES_FILTER_DB_ID"
        private const val PREF_KEY_FORCE_SHOW_GRADE_AND_VALUE = "PREF_KEY_FORCE_SHOW_GRADE_AND_VALUE"
        private const val PREF_KEY_ALWAYS_SHOW_RIBBON_IN_CARD_VIEW = "PREF_KEY_ALWAYS_SHOW_RIBBON_IN_CARD_VIEW"
        private const val PREF_KEY_ALLOW_REPLACE_AND_CLEAR_KEY_INFO_PREFERENCE = "PREF_KEY_ALLOW_REPLACE_AND_CLEAR_KEY_INFO_PREFERENCE"
        private const val PREF_KEY_SERIES_FOLDER_UI_MIGRATION = "PREF_KEY_SERIES_FOLDER_UI_MIGRATION"
        private const val PREF_KEY_FOLDER_SORT = "PREF_KEY_FOLDER_SORT"
        private const val PREF_KEY_SERIES_THUMBVIEW_NUM_THUMBS_LANDSCAPE = "PREF_KEY_SERIES_THUMBVIEW_NUM_THUMBS_LANDSCAPE"
        private const val PREF_KEY_SERIES_THUMBVIEW_NUM_THUMBS_PORTRAIT = "PREF_KEY_SERIES_THUMBVIEW_NUM_THUMBS_PORTRAIT"
        private const val PREF_KEY_IMAGE_SEARCH_FILTER_SET = "PREF_KEY_IMAGE_SEARCH_FILTER_SET"
        private const val PREF_KEY_DATABASEFILTER_CREATOR_ID = "PREF_KEY_DATABASEFILTER_CREATOR_ID"
        private const val PREF_KEY_DATABASEFILTER_SERIES_ID = "PREF_KEY_DATABASEFILTER_SERIES_ID"
        /**
         * The constant name and the stored string differ; the string is what the store uses.
         */
        private const val PREF_KEY_DISPLAY_CURRENT_VALUE = "PREF_KEY_USE_CURRENT_VALUE"
        private const val PREF_KEY_DOWNLOAD_KEY_INFO_PREFERENCE = "PREF_KEY_DOWNLOAD_KEY_INFO_PREFERENCE"
        private const val PREF_KEY_LIST_SHOW_COVERDATE = "PREF_KEY_LIST_SHOW_COVERDATE"
        private const val PREF_KEY_SERIES_COVER_OPTION = "PREF_KEY_SERIES_COVER_OPTION"
        private const val PREF_KEY_DID_SET_QUICKFILL_INITIAL_GRADE = "PREF_KEY_DID_SET_QUICKFILL_INITIAL_GRADE"
        private const val PREF_KEY_CORE_DONWLOAD_KEY_INFO = "PREF_KEY_CORE_DONWLOAD_KEY_INFO"
        private const val PREF_KEY_CORE_UPDATE_SETTING_SERIES = "PREF_KEY_CORE_UPDATE_SETTING_SERIES"
        private const val PREF_KEY_CORE_UPDATE_SETTING_SERIES_GROUP = "PREF_KEY_CORE_UPDATE_SETTING_SERIES_GROUP"
        private const val PREF_KEY_CORE_UPDATE_SETTING_COVER_DATE = "PREF_KEY_CORE_UPDATE_SETTING_COVER_DATE"
        private const val PREF_KEY_CORE_UPDATE_SETTING_AGE = "PREF_KEY_CORE_UPDATE_SETTING_AGE"
        private const val PREF_KEY_CORE_UPDATE_SETTING_VARIANT_DESCRIPTION = "PREF_KEY_CORE_UPDATE_SETTING_VARIANT_DESCRIPTION"
        private const val PREF_KEY_CORE_UPDATE_SETTINGS_NUMBER_OF_PAGES = "PREF_KEY_CORE_UPDATE_SETTINGS_NUMBER_OF_PAGES"
        private const val PREF_KEY_CORE_UPDATE_SETTINGS_COVER_PRICE = "PREF_KEY_CORE_UPDATE_SETTINGS_COVER_PRICE"
        private const val PREF_KEY_CORE_UPDATE_SETTING_RELEASE_DATE = "PREF_KEY_CORE_UPDATE_SETTING_RELEASE_DATE"
        private const val PREF_KEY_LAST_PULL_LIST_RANGE_ID = "PREF_KEY_LAST_PULL_LIST_RANGE_ID"
        private const val PREF_KEY_PULL_LIST_SHOW_MANGA = "PREF_KEY_PULL_LIST_SHOW_MANGA"
        private const val PREF_KEY_PULL_LIST_SORT_MODE = "PREF_KEY_PULL_LIST_SORT_MODE"
        private const val PREF_KEY_PULL_LIST_ONLY_SHOW_NEW_SERIES = "PREF_KEY_PULL_LIST_ONLY_SHOW_NEW_SERIES"
        private const val PREF_KEY_PULL_LIST_ONLY_SHOW_EXCLUSIVES = "PREF_KEY_PULL_LIST_ONLY_SHOW_EXCLUSIVES"
        private const val PREF_KEY_PULL_LIST_SERIES_IDS = "PREF_KEY_PULL_LIST_SERIES_IDS"
        private const val PREF_KEY_PULL_LIST_VIEWMODE = "PREF_KEY_PULL_LIST_VIEWMODE"
        private const val PREF_KEY_SHOW_ADDAUTO_ONBOARDING_SERIES = "PREF_KEY_SHOW_ADDAUTO_ONBOARDING_SERIES"
        private const val PREF_KEY_SHOW_ADDAUTO_ONBOARDING_ISSUE = "PREF_KEY_SHOW_ADDAUTO_ONBOARDING_ISSUE"
        private const val PREF_KEY_SHOW_ADDAUTO_ONBOARDING_BARCODE = "PREF_KEY_SHOW_ADDAUTO_ONBOARDING_BARCODE"
        private const val PREF_KEY_PICK_EDIT_CREATOR_ROLE_FAVORITES = "PREF_KEY_PICK_EDIT_CREATOR_ROLE_FAVORITES"
        private const val PREF_KEY_SAVED_SERIES = "PREF_KEY_SAVED_SERIES"
        private const val PREF_KEY_FIND_VALUE_LAST_SLABBED = "PREF_KEY_FIND_VALUE_LAST_SLABBED"
        private const val PREF_KEY_FIND_VALUE_LAST_GRADE = "PREF_KEY_FIND_VALUE_LAST_GRADE"
        private const val PREF_KEY_FIND_VALUE_SPLIT_PHONE_BARCODE_HORIZONTAL = "PREF_KEY_FIND_VALUE_SPLIT_PHONE_BARCODE_HORIZONTAL"
        private const val PREF_KEY_FIND_VALUE_SPLIT_TABLET_BARCODE_VERTICAL_PORTRAIT = "PREF_KEY_FIND_VALUE_SPLIT_TABLET_BARCODE_VERTICAL_PORTRAIT"
        private const val PREF_KEY_FIND_VALUE_SPLIT_TABLET_BARCODE_VERTICAL_LANDSCAPE = "PREF_KEY_FIND_VALUE_SPLIT_TABLET_BARCODE_VERTICAL_LANDSCAPE"
        private const val PREF_KEY_FIND_VALUE_SPLIT_TABLET_BARCODE_HORIZONTAL_PORTRAIT = "PREF_KEY_FIND_VALUE_SPLIT_TABLET_BARCODE_HORIZONTAL_PORTRAIT"
        private const val PREF_KEY_FIND_VALUE_SPLIT_TABLET_BARCODE_HORIZONTAL_LANDSCAPE = "PREF_KEY_FIND_VALUE_SPLIT_TABLET_BARCODE_HORIZONTAL_LANDSCAPE"
        private const val PREF_KEY_FIND_VALUE_SPLIT_TABLET_ISSUE_VERTICAL_PORTRAIT = "PREF_KEY_FIND_VALUE_SPLIT_TABLET_ISSUE_VERTICAL_PORTRAIT"
        private const val PREF_KEY_FIND_VALUE_SPLIT_TABLET_ISSUE_VERTICAL_LANDSCAPE = "PREF_KEY_FIND_VALUE_SPLIT_TABLET_ISSUE_VERTICAL_LANDSCAPE"
        private const val PREF_KEY_VALUE_REPORT_SORT_MODE = "PREF_KEY_VALUE_REPORT_SORT_MODE"
        private const val PREF_KEY_MISSING_COMICS_SORT_SERIES = "PREF_KEY_MISSING_COMICS_SORT_SERIES"
        private const val PREF_KEY_MISSING_COMICS_SORT_ISSUE = "PREF_KEY_MISSING_COMICS_SORT_ISSUE"
        private const val PREF_KEY_MISSING_COMICS_SHOW_FUTURE_COMICS = "PREF_KEY_MISSING_COMICS_SHOW_FUTURE_COMICS"
        private const val PREF_KEY_MISSING_COMICS_SHOW_ON_ORDER_COMICS = "PREF_KEY_MISSING_COMICS_SHOW_ON_ORDER_COMICS"
        private const val PREF_KEY_MISSING_COMICS_MISSING_VARIANTS = "PREF_KEY_MISSING_COMICS_MISSING_VARIANTS"
        private const val PREF_KEY_MISSING_COMICS_COMPACT = "PREF_KEY_MISSING_COMICS_COMPACT"
    }
}
