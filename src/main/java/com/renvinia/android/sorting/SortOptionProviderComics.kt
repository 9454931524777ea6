/*
 * Supplies the comic collection's sort choices: a fixed set of built-in options held once in the
 * companion object, plus factory methods that wrap a user-defined field definition in a
 * comic-specific sort option class. The overridden properties expose that shared list and its
 * Series A-Z default. Each getNewUdfSortOption override returns the comic variant for one field
 * kind, handing on the definition it receives.
 */
package com.renvinia.android.sorting

import com.renvinia.android.database.ComicDatabase
import com.renvinia.android.entity.UdfDefinitionBase
import com.renvinia.android.util.CurrencyManagerComics

class SortOptionProviderComics(database: ComicDatabase, comics: CurrencyManagerComics) : SortOptionProvider(database, comics) {
	companion object {
		/**
		 * Arguments are two strings, then the ascending-by-default flag, the hidden flag and the
		 * sort class; only the two series options are created ascending by default.
		 */
		val SERIES_AZ = SortOptionSeriesAZ("Series A-Z, then issue", "seriesaz", true, false, SortClass.NUMBER)
		val SERIES_ZA = SortOptionSeriesZA("Series Z-A, then issue", "seriesza", true, false, SortClass.NUMBER)
		val COVER_DATE = SortOptionCoverDate("Cover Date", "coverdate", false, false, SortClass.DATE)
		val RELEASE_DATE = SortOptionReleaseDate("Release Date", "releasedate", false, false, SortClass.DATE)
		val DATE_ADDED = SortOptionDateAdded("Date Added", "dateadded", false, false, SortClass.DATE)
		val DATE_MODIFIED = SortOptionDateModified("Date Modified", "datemodified", false, false, SortClass.DATE)
		val READ_DATE = SortOptionReadDate("Read Date", "readdate", false, false, SortClass.DATE)
		val MY_RATING = SortOptionMyRating("My Rating", "myrating", false, false, SortClass.NUMBER)
		val PURCHASE_DATE = SortOptionPurchaseDate("Purchase Date", "purchasedate", false, false, SortClass.DATE)
		val PURCHASE_PRICE = SortOptionPurchasePrice("Purchase Price", "purchaseprice", false, false, SortClass.NUMBER)
		val CURRENT_VALUE = SortOptionCurrentValue("Value", "currentvalue", false, false, SortClass.NUMBER)
		val GRADE = SortOptionGrade("Grade", "grade", false, false, SortClass.NUMBER)
		val COVER_PRICE = SortOptionCoverPrice("Cover Price", "coverprice", false, false, SortClass.NUMBER)
		val QUANTITY = SortOptionQuantity("Quantity", "quantity", false, false, SortClass.NUMBER)
		val SOLD_PRICE = SortOptionPriceSold("Price Sold", "pricesold", false, false, SortClass.NUMBER)
		val LAST_BAGGED_DATE = SortOptionLastBaggedDate("Last Bag/Board Date", "lastbaggeddate", false, false, SortClass.DATE)
		val DATE_SOLD = SortOptionSoldDate("Date Sold", "datesold", false, false, SortClass.DATE)
		/**
		 * Index is the only option created with the hidden flag set, yet it is still included in
		 * SORT_OPTIONS below.
		 */
		val INDEX = SortOptionIndex("Index", "index", false, true, SortClass.NUMBER)

		/**
		 * This list sets the order of the built-in options, and each of the 18 companion values
		 * appears in it exactly once.
		 */
		val SORT_OPTIONS: List<SortOption<*>> =
			listOf(SERIES_AZ, SERIES_ZA, COVER_DATE, RELEASE_DATE, DATE_ADDED, DATE_MODIFIED, READ_DATE, MY_RATING, PURCHASE_DATE, PURCHASE_PRICE,
				   CURRENT_VALUE, GRADE, COVER_PRICE, QUANTITY, SOLD_PRICE, LAST_BAGGED_DATE, DATE_SOLD, INDEX)
	}

	/**
	 * Returns the companion list itself, so every provider instance shares the same option
	 * objects.
	 */
	override val sortOptions: List<SortOption<*>>
		get() = SORT_OPTIONS

	/**
	 * Declared with the narrower SortOptionSeriesAZ type; the default is series A-Z, then issue.
	 */
	override val defaultSortOption: SortOptionSeriesAZ
		get() = SERIES_AZ

	override fun getNewUdfSortOptionBoolean(def: UdfDefinitionBase): UdfSortOptionBoolean {
		return UdfSortOptionBooleanComic(def)
	}

	override fun getNewUdfSortOptionDate(def: UdfDefinitionBase): UdfSortOptionDate {
		return UdfSortOptionDateComic(def)
	}

	/**
	 * The decimal and number factories also forward the optional key and title, while the other
	 * factories take only the definition.
	 */
	override fun getNewUdfSortOptionDecimal(def: UdfDefinitionBase, key: String?, title: String?): UdfSortOptionDecimal {
		return UdfSortOptionDecimalComic(def, key, title)
	}

	override fun getNewUdfSortOptionDuration(def: UdfDefinitionBase): UdfSortOptionDuration {
		return UdfSortOptionDurationComic(def)
	}

	override fun getNewUdfSortOptionMultiLookup(def: UdfDefinitionBase): UdfSortOptionLookupMultiLookup {
		return UdfSortOptionMultiLookupComic(def)
	}

	override fun getNewUdfSortOptionNumber(def: UdfDefinitionBase, key: String?, title: String?): UdfSortOptionNumber {
		return UdfSortOptionNumberComic(def, key, title)
	}

	override fun getNewUdfSortOptionSingleLookup(def: UdfDefinitionBase): UdfSortOptionLookupSingleLookup {
		return UdfSortOptionSingleLookupComic(def)
	}

	override fun getNewUdfSortOptionString(def: UdfDefinitionBase): UdfSortOptionString {
		return UdfSortOptionStringComic(def)
	}
}
