/*
 * Converts between an Int scaled by ten to the numDecimals and a BigDecimal, rounding half up:
 * 1234 with 2 decimals gives 12.34 and back.
 */
package com.renvinia.android.util

import java.math.BigDecimal
import java.math.RoundingMode

fun toBigDecimalWithNumDecimals(value: Int, numDecimals: Int): BigDecimal {
    return BigDecimal(value).movePointLeft(numDecimals).setScale(numDecimals, RoundingMode.HALF_UP)
}

fun toIntWithNumDecimals(bigDecimal: BigDecimal, numDecimals: Int): Int {
    return bigDecimal.movePointRight(numDecimals).setScale(0, RoundingMode.HALF_UP).toInt()
}
