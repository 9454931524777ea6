/*
 * Converts prices between integer cents, BigDecimal amounts and display strings, and parses typed
 * price text back into BigDecimal. Parsing strips the text with regular expressions, cuts it at a
 * second period and rounds down to a scale, returning null instead of throwing. Cents-based
 * helpers go through getDecimalForCents, which maps zero cents to null, so each caller decides
 * whether zero prints as null, a dash or a zero amount. Nothing is kept between calls.
 */
package com.renvinia.android.util

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale
import java.util.regex.Pattern

class PriceStringUtils {

    companion object {

        @JvmStatic
        fun getCentsForCurrencyString(currencyString: String): Int {
            // A comma counts as a decimal point, so "0,12" gives 12; unparseable text gives null
            // and therefore 0.
            val decimal = toDecimalReplaceCommasWithPeriods(currencyString)
            return getCentsForDecimal(decimal)
        }

        @JvmStatic
        fun getCentsForDecimal(decimal: BigDecimal?): Int {
            if (decimal == null) {
                return 0
            }

            val shifted = decimal.movePointRight(2)

            // toInt drops fractions of a cent: 12.345 shifts to 1234.5 and returns 1234.
            return shifted.toInt()
        }

        // zero cents gives null
        @JvmStatic
        fun getDecimalForCents(cents: Int): BigDecimal? {
            if (cents == 0) return null

            // movePointLeft already yields scale 2, so 1200 becomes 12.00 and -5 becomes -0.05,
            // and setScale drops nothing.
            val decimal = BigDecimal(cents).movePointLeft(2)
            return decimal.setScale(2, RoundingMode.DOWN)
        }



        @JvmStatic
        fun toPriceStringWithoutCurrencySymbol(decimal: BigDecimal): String {
            // Always two fraction digits, with DecimalFormat's default half-even rounding and the
            // default locale's decimal separator, so 5 prints as "5.00" or "5,00".
            val df = DecimalFormat("0.00")
            return df.format(decimal)
        }

        @JvmStatic
        fun toPriceStringWithCurrency(decimal: BigDecimal, currency: CLZCurrency): String {
            return currency.symbol + toPriceStringWithoutCurrencySymbol(decimal)
        }

        @JvmStatic
        fun toNonDecimalPriceStringWithCurrency(decimal: BigDecimal?, currency: CLZCurrency): String? {
            if (decimal == null) {
                return null
            }

            val df = DecimalFormat("0")

            // Rounds half-up to whole units: 12.50 gives 13 and 12.49 gives 12.
            val noDecimals = decimal.setScale(0, BigDecimal.ROUND_HALF_UP)
            return currency.symbol + df.format(noDecimals)
        }

        @JvmStatic
        fun toDecimalReplaceCommasWithPeriods(priceString: String, scale: Int): BigDecimal? {
            // Trace: "$1,234.56" becomes "1.234.56", is cut to "1.234" and rounds down to 1.23, so
            // a comma is never read as a grouping mark.
            val commaPattern = Pattern.compile("[,]")
            // A minus sign is stripped too, so the result is never negative.
            val pattern = Pattern.compile("[^0-9.]")

            // replace commas with periods this is so 0,12 becomes 0.12
            var priceString = commaPattern.matcher(priceString).replaceAll(".")

            // remove everything that isn't a digit or a period
            priceString = pattern.matcher(priceString).replaceAll("")

            // if there are more than one period, delete from the second period until the end of the string
            // this makes 5.00.00 in to 5.00
            val priceString1 = truncateSecondPeriod(priceString)

            // Stays null when the cleaned text is empty or a lone ".", because the BigDecimal
            // constructor throws for those and the exception is swallowed.
            var bigDecimal: BigDecimal? = null
            try {
                bigDecimal = BigDecimal(priceString1)
                bigDecimal = bigDecimal.setScale(scale, BigDecimal.ROUND_DOWN)
            } catch (e: Exception) {
            }

            return bigDecimal
        }

        @JvmStatic
        fun toDecimalReplaceCommasWithPeriods(priceString: String): BigDecimal? {
            return toDecimalReplaceCommasWithPeriods(priceString, 2)
        }

        @JvmStatic
        fun toDecimalRemoveCommas(priceString: String, scale: Int = 2): BigDecimal? {
            // Commas are dropped, not converted: "1,234.56" parses as 1234.56 but "0,12" becomes
            // 12.00.
            val pattern = Pattern.compile("[^0-9.]")
            var priceString = priceString

            // remove everything that isn't a digit or a period
            priceString = pattern.matcher(priceString).replaceAll("")

            // if there are more than one period, delete from the second period until the end of the string
            // this makes 5.00.00 in to 5.00
            val priceString1 = truncateSecondPeriod(priceString)

            var bigDecimal: BigDecimal? = null
            try {
                bigDecimal = BigDecimal(priceString1)
                bigDecimal = bigDecimal.setScale(scale, BigDecimal.ROUND_DOWN)
            } catch (e: Exception) {
            }

            return bigDecimal
        }

        /**
         * Same cleaning as the parsers but left unparsed, so the result may be empty or a lone
         * period; only null input gives null.
         */
        fun toDecimalStringReplaceCommasWithPeriod(priceString: String?): String? {
            if (priceString == null) return null

            val commaPattern = Pattern.compile("[,]")
            val pattern = Pattern.compile("[^0-9.]")

            // replace commas with periods this is so 0,12 becomes 0.12
            var priceString = commaPattern.matcher(priceString).replaceAll(".")

            // remove everything that isn't a digit or a period
            priceString = pattern.matcher(priceString).replaceAll("")

            // if there are more than one period, delete from the second period until the end of the string
            // this makes 5.00.00 in to 5.00
            return truncateSecondPeriod(priceString)
        }

        /**
         * Collects every period index via indexOf from one past the previous hit; with two or
         * more, keeps the text before the second, so "5.00.00" (periods at 1 and 4) yields "5.00".
         */
        fun truncateSecondPeriod(priceString: String): String {
            val periodIndexes = ArrayList<Int>()

            var index = -1
            do {
                index = priceString.indexOf('.', index + 1)
                if (index >= 0) {
                    periodIndexes.add(index)
                }
            } while (index != -1)

            if (periodIndexes.size > 1) {
                // cut string from second period
                return priceString.substring(0, periodIndexes[1])
            }

            return priceString
        }

        @JvmStatic
        fun toPriceStringWithCurrency(priceCents: Int, currency: CLZCurrency): String? {
            val decimalPrice = getDecimalForCents(priceCents) ?: return null

            return toPriceStringWithCurrency(decimalPrice, currency)
        }

        @JvmStatic
        fun toPriceStringWithCurrencyNotNull(priceCents: Int, currency: CLZCurrency): String {
            val decimalPrice = getDecimalForCents(priceCents) ?: BigDecimal.ZERO

            return toPriceStringWithCurrency(decimalPrice, currency)
        }


        @JvmStatic
        fun toComicPriceStringWithCurrency(gradeDecimal: BigDecimal?,
                                           currency: CLZCurrency,
                                           showNoDecimals: Boolean,
                                           hideDecimalsIfDoImplicit: Boolean): String? {
            if (gradeDecimal == null) {
                return null
            }

            // setScale(2) matters because BigDecimal equals also compares scale: a scale-2 input
            // like 12.00 matches and prints as 12, while 12.50 rounds to 13.00 and keeps its
            // decimals.
            val noDecimals = gradeDecimal.setScale(0, BigDecimal.ROUND_HALF_UP).setScale(2)

            // && binds tighter than ||, so showNoDecimals alone drops the decimals, while
            // hideDecimalsIfDoImplicit also needs a whole amount.
            if (showNoDecimals || hideDecimalsIfDoImplicit && gradeDecimal == noDecimals) {
                // no decimals in string
                val noDecimalsFormat = DecimalFormat("0")
                // applyPattern replaces the "0" pattern; grouping by threes prints 1234567 as
                // "1,234,567" in the default locale.
                noDecimalsFormat.applyPattern("#,###,###,###")
                return currency.symbol + noDecimalsFormat.format(noDecimals)
            }

            val decimalsFormat = DecimalFormat("0.00")
            // With no mandatory integer digit, 0.50 prints as ".50" after the symbol.
            decimalsFormat.applyPattern("#,###,###,###.00")
            return currency.symbol + decimalsFormat.format(gradeDecimal)
        }

        @JvmStatic
        fun toComicPriceStringWithCurrency(priceCents: Int,
                                           currency: CLZCurrency,
                                           showDecimal: Boolean,
                                           tryHideDecimals: Boolean,
                                           hideIfNull: Boolean): String? {
            // showDecimal is passed on as showNoDecimals and tryHideDecimals as
            // hideDecimalsIfDoImplicit. Zero cents give null, returned unless hideIfNull is true,
            // which formats BigDecimal.ZERO instead.
            val gradeDecimal = getDecimalForCents(priceCents);
            if (gradeDecimal == null && !hideIfNull) {
                return null
            }

            return toComicPriceStringWithCurrency(gradeDecimal ?: BigDecimal.ZERO, currency, showDecimal, tryHideDecimals)
        }

        @JvmStatic
        fun toNonDecimalPriceStringWithCurrency(gradeDecimal: BigDecimal?,
                                                currency: CLZCurrency, dashIfNull: Boolean): String? {
            if (gradeDecimal == null && dashIfNull) {
                return "-"
            }
            if (gradeDecimal == null) {
                return null
            }
            val valueWithNoDecimals = gradeDecimal.setScale(0, BigDecimal.ROUND_HALF_UP)

            // Both sides have scale 0 after rounding, so equals works: amounts strictly between
            // -0.5 and 0.5 round to 0 and print as a dash.
            if (valueWithNoDecimals == BigDecimal.ZERO) {
                return "-"
            }

            return currency.symbol + DecimalFormat("0").format(valueWithNoDecimals)


        }


        @JvmStatic
        fun toNonDecimalPriceStringWithCurrency(priceCents: Int, currency: CLZCurrency): String? {
            val decimalPrice = getDecimalForCents(priceCents) ?: return null

            return toNonDecimalPriceStringWithCurrency(decimalPrice, currency)
        }

        @Suppress("UNUSED_DECLARATION")
        fun toDollarString(value: BigDecimal): String {
            // Uses US conventions regardless of device locale: 1234.5 gives "$1,234.50".
            val formatetToCurrency = NumberFormat.getCurrencyInstance(Locale.US).format(value)
            return formatetToCurrency
        }

        fun toString(value: BigDecimal): String {
            // Truncates to two decimals, then prints ungrouped with at least two fraction digits:
            // 1234.567 gives "1234.56".
            val priceString = value.setScale(2, BigDecimal.ROUND_DOWN)

            val formatter = DecimalFormat()
            formatter.minimumFractionDigits = 2
            formatter.isGroupingUsed = false

            return formatter.format(priceString)
        }
    }
}
