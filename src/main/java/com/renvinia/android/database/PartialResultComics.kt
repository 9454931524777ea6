/*
 * Holds one comic's list-row data and derives display strings and sort keys from it. The sort
 * value, the two grade/value strings and the normalized series display name are each computed on
 * first read and then kept; nothing resets them, so the fields they use must be set before that
 * first read. The companion comparators each order rows by a single field, and several can be
 * chained for multi-key sorts.
 */
package com.renvinia.android.database

import android.text.TextUtils
import com.renvinia.CLZStringUtils
import com.renvinia.android.ComicPrefs
import com.renvinia.android.db.CustomLabel
import com.renvinia.android.enums.CollectionStatus
import com.renvinia.android.enums.Grade
import com.renvinia.android.enums.Key
import com.renvinia.android.enums.SlabLabel
import com.renvinia.android.util.PriceStringUtils
import java.util.Comparator

@Suppress("PropertyName")
open class PartialResultComics(pPartialResultID: Int) : PartialResult(pPartialResultID) {

    var seriesNormalizedSortName: String? = null
    var series: String? = null
    var crossoverTitle: String? = null
    var storyArcTitle: String? = null
    var subtitle: String? = null
    var title: String? = null
    var issueNumber: String? = null
    var issueExtension: String? = null
    var valueCents: Int = 0
    var covrPriceValueCents: Int = 0
    var collectionStatus: CollectionStatus? = null
    var key: Key? = null
    var gradeId: Int = 0
    var quantity: Int = 0
    var publicationDay: Int = 0
    var publicationMonth: Int = 0
    var publicationYear: Int = 0
    var releaseDay: Int = 0
    var releaseMonth: Int = 0
    var releaseYear: Int = 0
    var backdropPath: String? = null
    var clzId: String? = null
    var variantDescription: String? = null

    private var mSeriesNormalizedDisplayName: String? = null
    private var mSeriesSortName: String? = null

    // covr fields
    var covrPriceId: Int = 0
    var covrPriceGrade: String? = null
    var isCovrPriceIsStale: Boolean = false
    var isCovrPriceIsSlabbed: Boolean = false

    // slab fields
    var isSlabbed: Boolean = false
    var gradingCompany: String? = null
    var slabLabel: SlabLabel? = null
    var customLabel: CustomLabel? = null

    // Cached value used for sorting; -1 means not yet computed
    private var sortingValue: Int = -1
        get() {
            if (field == -1) {
                val grade = grade
                if (grade != null && grade.ignoreForCovrPrice || valueCents > 0) {
                    field = valueCents
                } else {
                    field = covrPriceValueCents
                }
            }
            return field
        }

    val fullIssueListDetail: String?
        get() {
            // Crossover and story arc are joined with " - " first, and that result is then joined
            // with the title using ", ".
            var fullName = CLZStringUtils.concatWithSeparator(crossoverTitle, storyArcTitle, " - ")
            fullName = CLZStringUtils.concatWithSeparator(fullName, title, ", ")
            return fullName
        }

    fun getFullIssueNumber(): String? {
        var fullNumber = issueNumber
        // The "#" is added only when there is an issue number; the extension is then appended with
        // no separator, so "12" and "A" give "#12A".
        if (!TextUtils.isEmpty(fullNumber)) {
            fullNumber = "#$fullNumber"
        }

        fullNumber = CLZStringUtils.concatWithSeparator(fullNumber, issueExtension, "")

        return fullNumber
    }

    val grade: Grade?
        get() = Grade.getGradeForIdentifier(gradeId)

    private var mGradeValueString: String? = null
    /**
     * The currency is read from prefs only on the first call, so later currency changes are not
     * reflected in the cached string. A missing grade contributes an empty grade number.
     */
    fun getGradeValueString(prefs: ComicPrefs): String {
        if (mGradeValueString == null) {
            val valueString = PriceStringUtils.toPriceStringWithCurrency(
                valueCents,
                prefs.currentClzCurrency
            )
            val grade = Grade.getGradeForIdentifier(gradeId)
            var gradeNumber = ""
            if (grade != null) {
                gradeNumber = grade.number
            }
            mGradeValueString = CLZStringUtils.concatWithSeparator(gradeNumber, valueString, " | ")
            // A null join result is turned into "", so the return value is never null.
            if (mGradeValueString == null) {
                mGradeValueString = ""
            }
        }
        return mGradeValueString!!
    }

    private var mGradeValueStringWithoutDecimals: String? = null
    /**
     * Same as getGradeValueString but uses the non-decimal price formatter and its own cache.
     */
    fun getGradeValueStringWithoutDecimals(prefs: ComicPrefs): String {
        if (mGradeValueStringWithoutDecimals == null) {
            val valueString = PriceStringUtils.toNonDecimalPriceStringWithCurrency(
                valueCents,
                prefs.currentClzCurrency
            )
            val grade = Grade.getGradeForIdentifier(gradeId)
            var gradeNumber = ""
            if (grade != null) {
                gradeNumber = grade.number
            }
            mGradeValueStringWithoutDecimals = CLZStringUtils.concatWithSeparator(gradeNumber, valueString, " | ")
            if (mGradeValueStringWithoutDecimals == null) {
                mGradeValueStringWithoutDecimals = ""
            }
        }
        return mGradeValueStringWithoutDecimals!!
    }

    /**
     * Ids of zero or below count as having no CovrPrice entry.
     */
    fun hasCovrPriceId(): Boolean = covrPriceId > 0

    val seriesNormalizedDisplayName: String?
        get() {
            // Normalized from series on first read; a value passed to
            // setSeriesNormalizedDisplayName takes precedence, and passing null makes the next
            // read normalize series again.
            if (mSeriesNormalizedDisplayName == null) {
                mSeriesNormalizedDisplayName = CLZStringUtils.normalizeForSearchingAndSortingNotNull(series)
            }
            return mSeriesNormalizedDisplayName
        }

    fun setSeriesNormalizedDisplayName(pSeriesNormalizedDisplayName: String?) {
        mSeriesNormalizedDisplayName = pSeriesNormalizedDisplayName
    }

    var seriesSortName: String?
        get() = mSeriesSortName
        set(pSeriesSortName) {
            // A null or empty sort name falls back to series as it is at the time of the call, so
            // series should be set first.
            mSeriesSortName = if (TextUtils.isEmpty(pSeriesSortName)) series else pSeriesSortName
        }

    companion object {

        val COMPARATOR_SERIES_SORT_TITLE = Comparator<PartialResultComics> { a, b ->
            ALPHA_NUM_COMPARATOR.compare(
                a.seriesNormalizedSortName,
                b.seriesNormalizedSortName
            )
        }

        /**
         * Reading seriesNormalizedDisplayName here fills its cache for every row that is compared.
         */
        val COMPARATOR_SERIES_TITLE = Comparator<PartialResultComics> { a, b ->
            ALPHA_NUM_COMPARATOR.compare(
                a.seriesNormalizedDisplayName,
                b.seriesNormalizedDisplayName
            )
        }

        val COMPARATOR_ISSUE_NUMBER = Comparator<PartialResultComics> { a, b ->
            ALPHA_NUM_COMPARATOR.compare(
                a.issueNumber,
                b.issueNumber
            )
        }

        /**
         * A null extension counts as length 0, and shorter extensions sort first: "A" against "AB"
         * gives -1. Only extensions of equal length are compared alphanumerically.
         */
        val COMPARATOR_ISSUE_EXTENSION = Comparator<PartialResultComics> { a, b ->
            val aExt = if (a.issueExtension == null) 0 else a.issueExtension!!.length
            val bExt = if (b.issueExtension == null) 0 else b.issueExtension!!.length

            if (aExt == bExt) {
                return@Comparator ALPHA_NUM_COMPARATOR.compare(a.issueExtension, b.issueExtension)
            }

            if (aExt < bExt)
                -1
            else
                1
        }

        /**
         * Unset date parts stay 0, so in ascending order they come before dated rows.
         */
        val COMPARATOR_PUBLICATION_YEAR = Comparator<PartialResultComics> { a, b -> a.publicationYear - b.publicationYear }

        val COMPARATOR_PUBLICATION_MONTH = Comparator<PartialResultComics> { a, b -> a.publicationMonth - b.publicationMonth }

        val COMPARATOR_PUBLICATION_DAY = Comparator<PartialResultComics> { a, b -> a.publicationDay - b.publicationDay }

        val COMPARATOR_RELEASE_YEAR = Comparator<PartialResultComics> { a, b -> a.releaseYear - b.releaseYear }

        val COMPARATOR_RELEASE_MONTH = Comparator<PartialResultComics> { a, b -> a.releaseMonth - b.releaseMonth }

        val COMPARATOR_RELEASE_DAY = Comparator<PartialResultComics> { a, b -> a.releaseDay - b.releaseDay }

        /**
         * Uses the cached sortingValue, so each row's value is fixed by the first comparison that
         * touches it.
         */
        val COMPARATOR_VALUE = Comparator<PartialResultComics> { a, b -> a.sortingValue - b.sortingValue }
    }
}
