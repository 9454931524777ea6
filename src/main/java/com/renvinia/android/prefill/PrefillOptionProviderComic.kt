/*
 * Supplies the comic-collection set of prefill options to the shared PrefillOptionProvider logic.
 * Each option is built once in the companion object from a display label, a string key, a boolean
 * flag, a ViewGroup.LayoutParams size and a margin set, so every instance of this provider hands
 * out the same option objects. Each instance then exposes two lists over those shared objects: the
 * full set in prefillOptions and a smaller subset in defaultFavorites. The comic database is only
 * passed on to the superclass.
 */
package com.renvinia.android.prefill

import android.view.ViewGroup
import com.renvinia.android.add.PrefillOption
import com.renvinia.android.add.customViewMargins
import com.renvinia.android.add.standardViewMargins
import com.renvinia.android.database.ComicDatabase

/**
 * Keeps no database reference of its own: the ComicDatabase goes straight to the
 * PrefillOptionProvider constructor. Both overridden lists are built once per instance, at
 * construction.
 */
class PrefillOptionProviderComic(database: ComicDatabase) : PrefillOptionProvider(database) {
    /**
     * Because the options are declared here rather than on the instance, they can be reached as
     * PrefillOptionProviderComic.gradeOption and so on without creating a provider. Every list
     * that names an option holds the same object, not a copy.
     */
    companion object {
        val formatOption = PrefillOption("Format", "format", false, ViewGroup.LayoutParams.WRAP_CONTENT, standardViewMargins)
        val seriesGroupOption = PrefillOption("Series Group", "seriesgroup", false, ViewGroup.LayoutParams.WRAP_CONTENT, standardViewMargins)
        val storageBoxOption = PrefillOption("Storage Box", "storagebox", false, ViewGroup.LayoutParams.WRAP_CONTENT, standardViewMargins)
        val quantityOption = PrefillOption("Quantity", "quantity", false, ViewGroup.LayoutParams.WRAP_CONTENT, standardViewMargins)
        /**
         * Unlike most entries, this one passes a fixed 54 instead of WRAP_CONTENT for the size and
         * uses customViewMargins. The same pairing appears for readItOption and rawSlabbedOption.
         */
        val myRatingOption = PrefillOption("My Rating", "myrating", true, 54, customViewMargins)
        val crossoverOption = PrefillOption("Crossover", "crossover", false, ViewGroup.LayoutParams.WRAP_CONTENT, standardViewMargins)
        val storyArcOption = PrefillOption("Story Arc", "storyarc", false, ViewGroup.LayoutParams.WRAP_CONTENT, standardViewMargins)
        val subtitleOption = PrefillOption("Subtitle", "subtitle", false, ViewGroup.LayoutParams.WRAP_CONTENT, standardViewMargins)
        val genreOption = PrefillOption("Genre", "genre", true, ViewGroup.LayoutParams.WRAP_CONTENT, customViewMargins)
        val countryOption = PrefillOption("Country", "country", false, ViewGroup.LayoutParams.WRAP_CONTENT, standardViewMargins)
        val languageOption = PrefillOption("Language", "language", false, ViewGroup.LayoutParams.WRAP_CONTENT, standardViewMargins)
        val ageOption = PrefillOption("Age", "age", false, ViewGroup.LayoutParams.WRAP_CONTENT, standardViewMargins)
        val ownerOption = PrefillOption("Owner", "owner", false, ViewGroup.LayoutParams.WRAP_CONTENT, standardViewMargins)
        val readItOption = PrefillOption("Read", "readit", false, 54, customViewMargins)
        val readingDateOption = PrefillOption("Read Date", "readingdate", true, ViewGroup.LayoutParams.WRAP_CONTENT, customViewMargins)
        val notesOption = PrefillOption("Notes", "notes", true, ViewGroup.LayoutParams.WRAP_CONTENT, standardViewMargins)
        val tagsOption = PrefillOption("Tags", "tags", true, ViewGroup.LayoutParams.WRAP_CONTENT, customViewMargins)
        val lastBagBoardDateOption = PrefillOption("Last Bag/Board Date", "lastbagboarddate", true, ViewGroup.LayoutParams.WRAP_CONTENT, customViewMargins)
        val gradeOption = PrefillOption("Grade", "grade", false, ViewGroup.LayoutParams.WRAP_CONTENT, standardViewMargins)
        val valueOption = PrefillOption("Value", "value", false, ViewGroup.LayoutParams.WRAP_CONTENT, standardViewMargins)
        val rawSlabbedOption = PrefillOption("Raw/Slabbed", "rawslabbed", false, 54, customViewMargins)
        /**
         * Its key is written as gradingCompany in mixed case, while every other key in this object
         * is all lower case. Code that matches options by key string must use this exact spelling.
         */
        val gradingCompanyOption = PrefillOption("Grading Company", "gradingCompany", false, ViewGroup.LayoutParams.WRAP_CONTENT, standardViewMargins)
        val slabCertNumberOption = PrefillOption("Slab Certification No.", "slabcertno", false, ViewGroup.LayoutParams.WRAP_CONTENT, standardViewMargins)
        val signedByOption = PrefillOption("Signed By", "signedby", true, ViewGroup.LayoutParams.WRAP_CONTENT, customViewMargins)
        val pricePurchasedOption = PrefillOption("Purchase Price", "pricepurchased", true, ViewGroup.LayoutParams.WRAP_CONTENT, standardViewMargins)
        val datePurchasedOption = PrefillOption("Purchase Date", "datepurchased", true, ViewGroup.LayoutParams.WRAP_CONTENT, customViewMargins)
        val purchaseStoreOption = PrefillOption("Purchase Store", "purchasestore", false, ViewGroup.LayoutParams.WRAP_CONTENT, standardViewMargins)

        val numberOfPagesOption = PrefillOption("No. of Pages", "noofpages", false, ViewGroup.LayoutParams.WRAP_CONTENT, standardViewMargins)
        val titleOption = PrefillOption("Title", "title", false, ViewGroup.LayoutParams.WRAP_CONTENT, standardViewMargins)

        val graderNotesOption = PrefillOption("Grader Notes", "gradernotes", true, ViewGroup.LayoutParams.WRAP_CONTENT, customViewMargins)
        val slabLabelOption = PrefillOption("Label Type", "labeltype", true, ViewGroup.LayoutParams.WRAP_CONTENT, standardViewMargins)
        val pageQualityOption = PrefillOption("Page Quality", "pagequality", false, ViewGroup.LayoutParams.WRAP_CONTENT, standardViewMargins)
        val customLabelOption = PrefillOption("Custom Label", "customlabel", true, ViewGroup.LayoutParams.WRAP_CONTENT, standardViewMargins)

    }

    /**
     * Lists all 33 options declared in the companion object, each exactly once and in the same
     * order as they are declared. A new option added to the companion object is not offered
     * through this provider until it is also added here.
     */
    override val prefillOptions: List<PrefillOption> = listOf(
        formatOption,
        seriesGroupOption,

        storageBoxOption,
        quantityOption,
        myRatingOption,
        crossoverOption,
        storyArcOption,
        subtitleOption,

        genreOption,
        countryOption,
        languageOption,
        ageOption,
        ownerOption,
        readItOption,
        readingDateOption,
        notesOption,
        tagsOption,
        lastBagBoardDateOption,

        gradeOption,
        valueOption,
        rawSlabbedOption,
        gradingCompanyOption,
        slabCertNumberOption,
        signedByOption,
        pricePurchasedOption,
        datePurchasedOption,
        purchaseStoreOption,

        numberOfPagesOption,
        titleOption,

        graderNotesOption,
        slabLabelOption,
        pageQualityOption,
        customLabelOption,
    )

    /**
     * Ten options, each of which also appears in prefillOptions. The order here is its own. For
     * example, gradeOption comes first, although it is the nineteenth entry of prefillOptions.
     */
    override val defaultFavorites = listOf(
        gradeOption,
        quantityOption,
        gradingCompanyOption,
        rawSlabbedOption,
        storageBoxOption,
        ownerOption,
        datePurchasedOption,
        purchaseStoreOption,
        pricePurchasedOption,
        tagsOption
    )
}
