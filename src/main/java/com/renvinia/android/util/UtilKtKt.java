/*
 * Converts between an integer count of minor units and a BigDecimal with a fixed number of
 * decimals. For example, toBigDecimalWithNumDecimals(12345, 2) is 123.45, and
 * toIntWithNumDecimals(123.456, 2) rounds 12345.6 half-up to 12346.
 */
package com.renvinia.android.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class UtilKtKt {
    public static final BigDecimal toBigDecimalWithNumDecimals(int value, int numDecimals) {
        BigDecimal scale = new BigDecimal(value).movePointLeft(numDecimals).setScale(numDecimals, RoundingMode.HALF_UP);
        return scale;
    }

    public static final int toIntWithNumDecimals(BigDecimal bigDecimal, int numDecimals) {
        return bigDecimal.movePointRight(numDecimals).setScale(0, RoundingMode.HALF_UP).intValue();
    }
}
