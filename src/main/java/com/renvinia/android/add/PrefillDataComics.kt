/*
 * Builds the values used to prefill a new comic. Each value is copied from the stored comic prefs
 * only when the user has chosen the matching prefill option for the given comic provider.
 * Otherwise the value is left null. The companion factory fetches the chosen options once and then
 * tests membership field by field, so one option can control several properties at once. Quantity
 * is the exception: it comes from the caller's argument rather than from prefs, but it is still
 * gated by its own option.
 */
package com.renvinia.android.add

import com.renvinia.android.ComicPrefs
import com.renvinia.android.db.CustomLabel
import com.renvinia.android.enums.Grade
import com.renvinia.android.enums.PageQuality
import com.renvinia.android.enums.SlabLabel
import com.renvinia.android.prefill.PrefillOptionProviderComic
import com.renvinia.android.util.getChosenPrefillOptions
import java.math.BigDecimal

/**
 * Every property is nullable, and dates are kept as separate year, month and day integers plus a
 * fill-with-today flag. In objects built by getPrefillDataFrom, an unchosen option always gives
 * null. A chosen option passes the prefs value through unchanged, so if that pref can itself be
 * null, a null property cannot by itself tell the two cases apart. Some property names differ from
 * their sources: userCoverPriceAsPurchasePrice reads prefillCoverPriceAsPurchasePrice,
 * slabCertNumber reads prefillSlabCertNo, and customLabel reads prefs.customLabel.
 */
class PrefillDataComics(
                                val format: String?,
                                val seriesGroup: String?,
                                val storageBox: String?,
                                val quantity: Int?,

                                val myRating: Int?,
                                val crossover: String?,
                                val storyArc: String?,
                                val subtitle: String?,
                                val genres: List<String>?,
                                val country: String?,
                                val language: String?,
                                val age: String?,
                                val owner: String?,

                                val readIt: Boolean?,
                                val readingDateYear: Int?,
                                val readingDateMonth: Int?,
                                val readingDateDay: Int?,
                                val fillReadingDateWithToday: Boolean?,

                                val notes: String?,
                                val tags: List<String>?,

                                val bagBoardDateYear: Int?,
                                val bagBoardDateMonth: Int?,
                                val bagBoardDateDay: Int?,
                                val fillBagBoardDateWithToday: Boolean?,

                                val grade: Grade?,
                                val value: BigDecimal?,

                                val isSlabbed: Boolean?,
                                val gradingCompany: String?,
                                val slabCertNumber: String?,

                                val signedBy: List<String>?,

                                val purchasePrice: BigDecimal?,
                                val userCoverPriceAsPurchasePrice: Boolean?,
                                val purchasePriceDiscountPercentage: BigDecimal?,
                                val purchaseDateYear: Int?,
                                val purchaseDateMonth: Int?,
                                val purchaseDateDay: Int?,
                                val fillPurchaseDateWithToday: Boolean?,
                                val purchaseStore: String?,

                                val numberOfPages: Int?,
                                val title: String?,

                                val graderNotes: String?,
                                val slabLabel: SlabLabel?,
                                val pageQuality: PageQuality?,
                                val customLabel: CustomLabel?) : PrefillData() {

    // Holds only the factory and keeps no state of its own, so calls are independent of each other
    // and may be made in any order.
    companion object {
        /**
         * Builds the result by gating each property on one option in the chosen set. For example,
         * suppose the set holds only quantityOption and readingDateOption, and quantity is 3. The
         * result then has quantity 3, readingDateYear, readingDateMonth, readingDateDay and
         * fillReadingDateWithToday taken from prefs, and every other property null. An empty
         * selection yields an object whose properties are all null.
         */
        fun getPrefillDataFrom(prefs: ComicPrefs, comic: PrefillOptionProviderComic, quantity: Int): PrefillDataComics {

            // Read a single time and reused for every test below, so all properties are decided
            // against the same selection.
            val chosenPrefillOptions = prefs.getChosenPrefillOptions(comic)

            // Several options control groups of properties. readingDateOption,
            // lastBagBoardDateOption and datePurchasedOption each gate four date properties.
            // pricePurchasedOption gates the purchase price together with the cover-price flag and
            // the discount percentage, so choosing it copies all three. isSlabbed follows
            // rawSlabbedOption and genres follows genreOption.
            return PrefillDataComics(
                    format = if (chosenPrefillOptions.contains(PrefillOptionProviderComic.formatOption)) prefs.prefillFormat else null,
                    seriesGroup = if (chosenPrefillOptions.contains(PrefillOptionProviderComic.seriesGroupOption)) prefs.prefillSeriesGroup else null,
                    storageBox = if (chosenPrefillOptions.contains(PrefillOptionProviderComic.storageBoxOption)) prefs.prefillStorageBox else null,
                    quantity = if (chosenPrefillOptions.contains(PrefillOptionProviderComic.quantityOption)) quantity else null,

                    myRating = if (chosenPrefillOptions.contains(PrefillOptionProviderComic.myRatingOption)) prefs.prefillMyRating else null,
                    crossover = if (chosenPrefillOptions.contains(PrefillOptionProviderComic.crossoverOption)) prefs.prefillCrossover else null,
                    storyArc = if (chosenPrefillOptions.contains(PrefillOptionProviderComic.storyArcOption)) prefs.prefillStoryArc else null,
                    subtitle = if (chosenPrefillOptions.contains(PrefillOptionProviderComic.subtitleOption)) prefs.prefillSubtitle else null,
                    genres = if (chosenPrefillOptions.contains(PrefillOptionProviderComic.genreOption)) prefs.prefillGenres else null,
                    country = if (chosenPrefillOptions.contains(PrefillOptionProviderComic.countryOption)) prefs.prefillCountry else null,
                    language = if (chosenPrefillOptions.contains(PrefillOptionProviderComic.languageOption)) prefs.prefillLanguage else null,
                    age = if (chosenPrefillOptions.contains(PrefillOptionProviderComic.ageOption)) prefs.prefillAge else null,
                    owner = if (chosenPrefillOptions.contains(PrefillOptionProviderComic.ownerOption)) prefs.prefillOwner else null,

                    readIt = if (chosenPrefillOptions.contains(PrefillOptionProviderComic.readItOption)) prefs.prefillReadIt else null,
                    readingDateYear = if (chosenPrefillOptions.contains(PrefillOptionProviderComic.readingDateOption)) prefs.prefillReadingDateYear else null,
                    readingDateMonth = if (chosenPrefillOptions.contains(PrefillOptionProviderComic.readingDateOption)) prefs.prefillReadingDateMonth else null,
                    readingDateDay = if (chosenPrefillOptions.contains(PrefillOptionProviderComic.readingDateOption)) prefs.prefillReadingDateDay else null,
                    fillReadingDateWithToday = if (chosenPrefillOptions.contains(PrefillOptionProviderComic.readingDateOption)) prefs.prefillFillReadingDateWithToday else null,

                    notes = if (chosenPrefillOptions.contains(PrefillOptionProviderComic.notesOption)) prefs.prefillNotes else null,
                    tags = if (chosenPrefillOptions.contains(PrefillOptionProviderComic.tagsOption)) prefs.prefillTags else null,

                    bagBoardDateYear = if (chosenPrefillOptions.contains(PrefillOptionProviderComic.lastBagBoardDateOption)) prefs.prefillBagBoardDateYear else null,
                    bagBoardDateMonth = if (chosenPrefillOptions.contains(PrefillOptionProviderComic.lastBagBoardDateOption)) prefs.prefillBagBoardDateMonth else null,
                    bagBoardDateDay = if (chosenPrefillOptions.contains(PrefillOptionProviderComic.lastBagBoardDateOption)) prefs.prefillBagBoardDateDay else null,
                    fillBagBoardDateWithToday = if (chosenPrefillOptions.contains(PrefillOptionProviderComic.lastBagBoardDateOption)) prefs.prefillFillBagBoardDateWithToday else null,

                    grade = if (chosenPrefillOptions.contains(PrefillOptionProviderComic.gradeOption)) prefs.prefillGrade else null,
                    value = if (chosenPrefillOptions.contains(PrefillOptionProviderComic.valueOption)) prefs.prefillValue else null,

                    isSlabbed = if (chosenPrefillOptions.contains(PrefillOptionProviderComic.rawSlabbedOption)) prefs.prefillIsSlabbed else null,
                    gradingCompany = if (chosenPrefillOptions.contains(PrefillOptionProviderComic.gradingCompanyOption)) prefs.prefillGradingCompany else null,
                    slabCertNumber = if (chosenPrefillOptions.contains(PrefillOptionProviderComic.slabCertNumberOption)) prefs.prefillSlabCertNo else null,

                    signedBy = if (chosenPrefillOptions.contains(PrefillOptionProviderComic.signedByOption)) prefs.prefillSignedBy else null,

                    purchasePrice = if (chosenPrefillOptions.contains(PrefillOptionProviderComic.pricePurchasedOption)) prefs.prefillPricePurchased else null,
                    userCoverPriceAsPurchasePrice = if (chosenPrefillOptions.contains(PrefillOptionProviderComic.pricePurchasedOption)) prefs.prefillCoverPriceAsPurchasePrice else null,
                    purchasePriceDiscountPercentage = if (chosenPrefillOptions.contains(PrefillOptionProviderComic.pricePurchasedOption)) prefs.prefillPricePurchasedDiscountPercentage else null,
                    purchaseDateYear = if (chosenPrefillOptions.contains(PrefillOptionProviderComic.datePurchasedOption)) prefs.prefillDatePurchasedYear else null,
                    purchaseDateMonth = if (chosenPrefillOptions.contains(PrefillOptionProviderComic.datePurchasedOption)) prefs.prefillDatePurchasedMonth else null,
                    purchaseDateDay = if (chosenPrefillOptions.contains(PrefillOptionProviderComic.datePurchasedOption)) prefs.prefillDatePurchasedDay else null,
                    fillPurchaseDateWithToday = if (chosenPrefillOptions.contains(PrefillOptionProviderComic.datePurchasedOption)) prefs.prefillFillPurchaseDateWithToday else null,
                    purchaseStore = if (chosenPrefillOptions.contains(PrefillOptionProviderComic.purchaseStoreOption)) prefs.prefillPurchaseStore else null,

                    numberOfPages = if (chosenPrefillOptions.contains(PrefillOptionProviderComic.numberOfPagesOption)) prefs.prefillNumberOfPages else null,
                    title = if (chosenPrefillOptions.contains(PrefillOptionProviderComic.titleOption)) prefs.prefillTitle else null,
                    graderNotes = if (chosenPrefillOptions.contains(PrefillOptionProviderComic.graderNotesOption)) prefs.prefillGraderNotes else null,
                    slabLabel = if (chosenPrefillOptions.contains(PrefillOptionProviderComic.slabLabelOption)) prefs.prefillSlabLabel else null,
                    pageQuality = if (chosenPrefillOptions.contains(PrefillOptionProviderComic.pageQualityOption)) prefs.prefillPageQuality else null,
                    customLabel = if (chosenPrefillOptions.contains(PrefillOptionProviderComic.customLabelOption)) prefs.customLabel else null,
            )
        }
    }

}
