/*
 * Supplies the fixed title, detail and no-data strings for the key-comics pie chart cell. Its
 * three constructors only forward to PieChartGraphView, whose constructors each run init to build
 * and style the chart.
 */
package com.renvinia.android.statistics;

import android.content.Context;
import android.util.AttributeSet;

final class ComicsByKeyView extends PieChartGraphView {

    public ComicsByKeyView(Context context) {
        super(context);
    }

    public ComicsByKeyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ComicsByKeyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public String topBarTitleText() {
        return "Key comics";
    }

    @Override
    public String topBarDetailText() {
        return "";
    }

    @Override
    public String noDataTextText() {
        return "no keys in collection";
    }
}
