/*
 * Defines weight units, each with a numeric id, a display suffix and its size in grams, and
 * converts amounts between units by going through grams. The companion object maps stored ids back
 * to units, turns whole milligram counts into three-decimal amounts and back, and parses
 * free-typed text into a three-decimal amount, reading commas as decimal points.
 */
package com.renvinia.android.enums

import com.renvinia.android.util.PriceStringUtils
import java.math.BigDecimal
import java.math.BigInteger
import java.math.RoundingMode
import java.util.regex.Matcher
import java.util.regex.Pattern

enum class WeightUnit(val id: Int, val displayName: String, val gramsPerUnit: BigDecimal) {
    GRAMS(0, "g", BigDecimal.ONE),
    KILOGRAMS(1, "kg", BigDecimal.valueOf(1000)),
    OUNCES(2, "oz", BigDecimal.valueOf(28.349523125)),
    POUNDS(3, "lbs", BigDecimal.valueOf(453.59237));

    /**
     * If the units match, the input comes back unrounded. Otherwise it is scaled to grams, divided
     * by the target's grams at 8 decimals, then cut to 2. For example, 1 kg to lbs gives 1000 /
     * 453.59237 = 2.20462262, returned as 2.20.
     */
    fun convertTo(decimal: BigDecimal, weightUnit: WeightUnit): BigDecimal {
        if (this == weightUnit) {
            return decimal
        }

        val converted = decimal.multiply(gramsPerUnit)
            .divide(weightUnit.gramsPerUnit, 8, RoundingMode.HALF_UP)

        // Round to 2 decimals for output
        return converted.setScale(2, RoundingMode.HALF_UP)
    }

    fun toDisplayString(decimal: BigDecimal): String {
        return when (this) {
            GRAMS, KILOGRAMS, OUNCES, POUNDS -> {
                // A zero of any scale prints as "0". Other values lose their trailing zeros, so
                // 2.500 prints as 2.5. Stripping 1200 gives 1.2E+3, and toPlainString still prints
                // it as 1200.
                val value = if (decimal.signum() == 0) {
                    BigDecimal(BigInteger.ZERO, 0)
                } else {
                    decimal.stripTrailingZeros()
                }
                value.toPlainString()
            }
        }
    }

    companion object {
        private val ID_MAP: Map<Int, WeightUnit> = entries.associateBy { it.id }

        /**
         * Throws for any id that no entry declares.
         */
        fun fromId(id: Int): WeightUnit {
            ID_MAP[id]?.let { return it }
            throw IllegalArgumentException("Unknown Dimensions id: $id")
        }

        @JvmStatic
        fun getDecimalForMilligrams(milligrams: Int): BigDecimal {
            if (milligrams == 0) {
                return BigDecimal.ZERO
            }

            // Round to 3 decimals
            return BigDecimal(milligrams).movePointLeft(3).setScale(3, RoundingMode.HALF_UP)
        }

        @JvmStatic
        fun getMilligramsForDecimal(decimal: BigDecimal?): Int {
            // Any digits past the third decimal are dropped, so 1.2345 gives 1234. A null input
            // gives 0.
            return decimal?.movePointRight(3)?.toInt() ?: 0
        }

        /**
         * Commas are first turned into points, then every character other than a digit or a point
         * is removed, so "1,5 kg" becomes "1.5". Input that still cannot be parsed leaves the
         * result at ZERO. Extra decimals are cut, not rounded, so 1.2349 gives 1.234.
         */
        fun toGramsReplaceCommasWithPeriods(input: String): BigDecimal {
            val patternToReplaceCommas = Pattern.compile("[,]")
            val patternToRemoveNonNumbers = Pattern.compile("[^0-9.]")

            var matcher: Matcher = patternToReplaceCommas.matcher(input)
            val withPoints = matcher.replaceAll(".")

            matcher = patternToRemoveNonNumbers.matcher(withPoints)
            val onlyNumbersAndPoints = matcher.replaceAll("")

            val cleanedDecimal = PriceStringUtils.truncateSecondPeriod(onlyNumbersAndPoints)

            var decimal = BigDecimal.ZERO
            try {
                decimal = BigDecimal(cleanedDecimal)
                decimal = decimal.setScale(3, RoundingMode.DOWN)
            } catch (_: Exception) { }
            return decimal
        }
    }
}
