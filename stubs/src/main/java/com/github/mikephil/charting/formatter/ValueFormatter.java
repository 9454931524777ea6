// Stand-in for the chart library's ValueFormatter (the library is not served): turns a chart value
// into the text drawn for it.
package com.github.mikephil.charting.formatter;

public abstract class ValueFormatter {
    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }
}
