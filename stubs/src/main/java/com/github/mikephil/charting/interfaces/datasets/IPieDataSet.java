// Stand-in for the chart library's pie data set interface (the library is not served).
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.PieEntry;

public interface IPieDataSet {
    int getEntryCount();

    PieEntry getEntryForIndex(int index);

    int getColor(int index);

    boolean isDrawValuesEnabled();

    boolean isHighlightEnabled();

    void setHighlightEnabled(boolean enabled);

    String formatValue(float value);

    int getValueTextColor();

    float getValueTextSize();

    int getValueLineColor();

    float getSelectionShift();
}
