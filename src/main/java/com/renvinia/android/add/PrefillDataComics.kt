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
 * Holds the values to prefill on a newly added comic. A null field means that option was not
 * chosen, so the new comic keeps its own value for it. It does not mean "clear this field".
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

    companion object {
        /**
         * Builds the prefill set from the stored prefs. Each field is read only when its option is
         * in the chosen set and is null otherwise. The quantity comes from the caller, not from
         * prefs, so the add screen's current count is used.
         */
        fun getPrefillDataFrom(prefs: ComicPrefs, comic: PrefillOptionProviderComic, quantity: Int): PrefillDataComics {

            // The chosen options are read once here and used for every field below. This way all
            // fields are checked against the same selection.
            val chosenPrefillOptions = getChosenPrefillOptions(prefs, comic)

            // Some options control several fields at once. readingDateOption sets year, month, day
            // and the fill-with-today flag together, and lastBagBoardDateOption and
            // datePurchasedOption do the same for their dates. pricePurchasedOption sets the
            // price, the cover-price flag and the discount percentage together. This keeps a date
            // or price from being prefilled only in part. If the option is unchosen, all of its
            // fields are null even when prefs hold values for them.
            return PrefillDataComics(
                    format = if (chosenPrefillOptions.contains(PrefillOptionProviderComic.formatOption)) prefs.getPrefillFormat() else null,
                    seriesGroup = if (chosenPrefillOptions.contains(PrefillOptionProviderComic.seriesGroupOption)) prefs.getPrefillSeriesGroup() else null,
                    storageBox = if (chosenPrefillOptions.contains(PrefillOptionProviderComic.storageBoxOption)) prefs.getPrefillStorageBox() else null,
                    quantity = if (chosenPrefillOptions.contains(PrefillOptionProviderComic.quantityOption)) quantity else null,

                    myRating = if (chosenPrefillOptions.contains(PrefillOptionProviderComic.myRatingOption)) prefs.getPrefillMyRating() else null,
                    crossover = if (chosenPrefillOptions.contains(PrefillOptionProviderComic.crossoverOption)) prefs.getPrefillCrossover() else null,
                    storyArc = if (chosenPrefillOptions.contains(PrefillOptionProviderComic.storyArcOption)) prefs.getPrefillStoryArc() else null,
                    subtitle = if (chosenPrefillOptions.contains(PrefillOptionProviderComic.subtitleOption)) prefs.getPrefillSubtitle() else null,
                    genres = if (chosenPrefillOptions.contains(PrefillOptionProviderComic.genreOption)) prefs.getPrefillGenres() else null,
                    country = if (chosenPrefillOptions.contains(PrefillOptionProviderComic.countryOption)) prefs.getPrefillCountry() else null,
                    language = if (chosenPrefillOptions.contains(PrefillOptionProviderComic.languageOption)) prefs.getPrefillLanguage() else null,
                    age = if (chosenPrefillOptions.contains(PrefillOptionProviderComic.ageOption)) prefs.getPrefillAge() else null,
                    owner = if (chosenPrefillOptions.contains(PrefillOptionProviderComic.ownerOption)) prefs.getPrefillOwner() else null,

                    readIt = if (chosenPrefillOptions.contains(PrefillOptionProviderComic.readItOption)) prefs.getPrefillReadIt() else null,
                    readingDateYear = if (chosenPrefillOptions.contains(PrefillOptionProviderComic.readingDateOption)) prefs.getPrefillReadingDateYear() else null,
                    readingDateMonth = if (chosenPrefillOptions.contains(PrefillOptionProviderComic.readingDateOption)) prefs.getPrefillReadingDateMonth() else null,
                    readingDateDay = if (chosenPrefillOptions.contains(PrefillOptionProviderComic.readingDateOption)) prefs.getPrefillReadingDateDay() else null,
                    fillReadingDateWithToday = if (chosenPrefillOptions.contains(PrefillOptionProviderComic.readingDateOption)) prefs.getPrefillFillReadingDateWithToday() else null,

                    notes = if (chosenPrefillOptions.contains(PrefillOptionProviderComic.notesOption)) prefs.getPrefillNotes() else null,
                    tags = if (chosenPrefillOptions.contains(PrefillOptionProviderComic.tagsOption)) prefs.getPrefillTags() else null,

                    bagBoardDateYear = if (chosenPrefillOptions.contains(PrefillOptionProviderComic.lastBagBoardDateOption)) prefs.getPrefillBagBoardDateYear() else null,
                    bagBoardDateMonth = if (chosenPrefillOptions.contains(PrefillOptionProviderComic.lastBagBoardDateOption)) prefs.getPrefillBagBoardDateMonth() else null,
                    bagBoardDateDay = if (chosenPrefillOptions.contains(PrefillOptionProviderComic.lastBagBoardDateOption)) prefs.getPrefillBagBoardDateDay() else null,
                    fillBagBoardDateWithToday = if (chosenPrefillOptions.contains(PrefillOptionProviderComic.lastBagBoardDateOption)) prefs.getPrefillFillBagBoardDateWithToday() else null,

                    grade = if (chosenPrefillOptions.contains(PrefillOptionProviderComic.gradeOption)) prefs.getPrefillGrade() else null,
                    value = if (chosenPrefillOptions.contains(PrefillOptionProviderComic.valueOption)) prefs.getPrefillValue() else null,

                    isSlabbed = if (chosenPrefillOptions.contains(PrefillOptionProviderComic.rawSlabbedOption)) prefs.getPrefillIsSlabbed() else null,
                    gradingCompany = if (chosenPrefillOptions.contains(PrefillOptionProviderComic.gradingCompanyOption)) prefs.getPrefillGradingCompany() else null,
                    slabCertNumber = if (chosenPrefillOptions.contains(PrefillOptionProviderComic.slabCertNumberOption)) prefs.getPrefillSlabCertNo() else null,

                    signedBy = if (chosenPrefillOptions.contains(PrefillOptionProviderComic.signedByOption)) prefs.getPrefillSignedBy() else null,

                    purchasePrice = if (chosenPrefillOptions.contains(PrefillOptionProviderComic.pricePurchasedOption)) prefs.getPrefillPricePurchased() else null,
                    userCoverPriceAsPurchasePrice = if (chosenPrefillOptions.contains(PrefillOptionProviderComic.pricePurchasedOption)) prefs.getPrefillCoverPriceAsPurchasePrice() else null,
                    purchasePriceDiscountPercentage = if (chosenPrefillOptions.contains(PrefillOptionProviderComic.pricePurchasedOption)) prefs.getPrefillPricePurchasedDiscountPercentage() else null,
                    purchaseDateYear = if (chosenPrefillOptions.contains(PrefillOptionProviderComic.datePurchasedOption)) prefs.getPrefillDatePurchasedYear() else null,
                    purchaseDateMonth = if (chosenPrefillOptions.contains(PrefillOptionProviderComic.datePurchasedOption)) prefs.getPrefillDatePurchasedMonth() else null,
                    purchaseDateDay = if (chosenPrefillOptions.contains(PrefillOptionProviderComic.datePurchasedOption)) prefs.getPrefillDatePurchasedDay() else null,
                    fillPurchaseDateWithToday = if (chosenPrefillOptions.contains(PrefillOptionProviderComic.datePurchasedOption)) prefs.getPrefillFillPurchaseDateWithToday() else null,
                    purchaseStore = if (chosenPrefillOptions.contains(PrefillOptionProviderComic.purchaseStoreOption)) prefs.getPrefillPurchaseStore() else null,

                    numberOfPages = if (chosenPrefillOptions.contains(PrefillOptionProviderComic.numberOfPagesOption)) prefs.getPrefillNumberOfPages() else null,
                    title = if (chosenPrefillOptions.contains(PrefillOptionProviderComic.titleOption)) prefs.getPrefillTitle() else null,
                    graderNotes = if (chosenPrefillOptions.contains(PrefillOptionProviderComic.graderNotesOption)) prefs.getPrefillGraderNotes() else null,
                    slabLabel = if (chosenPrefillOptions.contains(PrefillOptionProviderComic.slabLabelOption)) prefs.getPrefillSlabLabel() else null,
                    pageQuality = if (chosenPrefillOptions.contains(PrefillOptionProviderComic.pageQualityOption)) prefs.getPrefillPageQuality() else null,
                    customLabel = if (chosenPrefillOptions.contains(PrefillOptionProviderComic.customLabelOption)) prefs.getCustomLabel() else null,
            )
        }
    }

}
