/*
 * Formats chart values as price strings in a given currency by delegating to PriceStringUtils. The
 * rounding and trailing-zero options are fixed at construction and exposed through getters.
 */
package com.renvinia.android.statistics;

import com.renvinia.android.util.CLZCurrency;
import com.renvinia.android.util.PriceStringUtils;
import com.github.mikephil.charting.formatter.ValueFormatter;

public final class PriceCurrencyValueFormatter extends ValueFormatter {

    private final CLZCurrency currency;
    private final boolean roundToInteger;
    private final boolean stripDoubleTrailingZeroes;

    public PriceCurrencyValueFormatter(CLZCurrency currency, boolean roundToInteger, boolean stripDoubleTrailingZeroes) {
        this.currency = currency;
        this.roundToInteger = roundToInteger;
        this.stripDoubleTrailingZeroes = stripDoubleTrailingZeroes;
    }

    @Override
    public String getFormattedValue(float value) {
        // The float is truncated to an int before formatting, so 1234.9f is passed as 1234. The
        // last flag is always false here.
        final String result = PriceStringUtils.Companion.toComicPriceStringWithCurrency((int)value, currency, roundToInteger, stripDoubleTrailingZeroes, false);
        // A null result becomes an empty label, so the chart never receives null.
        return result != null ? result : "";
    }

    public final boolean getRoundToInteger() {
        return roundToInteger;
    }

    public final boolean getStripDoubleTrailingZeroes() {
        return stripDoubleTrailingZeroes;
    }
}
