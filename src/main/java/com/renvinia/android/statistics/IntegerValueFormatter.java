/*
 * Chart value formatter that prints whole numbers. The int cast truncates toward zero, so 3.9
 * prints "3".
 */
package com.renvinia.android.statistics;

import com.github.mikephil.charting.formatter.ValueFormatter;

final class IntegerValueFormatter extends ValueFormatter {
    @Override
    public String getFormattedValue(float value) {
        return String.valueOf((int)value);
    }
}
