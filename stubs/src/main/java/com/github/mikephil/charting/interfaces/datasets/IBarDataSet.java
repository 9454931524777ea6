// Stand-in for the chart library's bar data set interface (the library is not served).
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet {
    int getEntryCount();

    BarEntry getEntryForIndex(int index);

    int getColor(int index);

    int getHighLightColor();

    int getHighLightAlpha();

    boolean isDrawValuesEnabled();

    boolean isHighlightEnabled();

    void setHighlightEnabled(boolean enabled);

    String formatValue(float value);

    int getValueTextColor();

    float getValueTextSize();
}
