/*
 * Abstract statistics cell that places one pie chart in its content view and lets subclasses fill
 * it from a list of entries. Each constructor calls init, which sizes, attaches and styles the
 * chart and leaves it hidden. setGraphValues builds one pastel data set with labels outside the
 * slices and gives it to the chart. It then redraws and shows either the chart or the cell's
 * no-data text, depending on whether the list is empty.
 */
package com.renvinia.android.statistics;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.renvinia.CLZUtils;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import java.util.List;

/**
 * A view used for showing the pie charts.
 */
public abstract class PieChartGraphView extends StatisticsCell {
    /**
     * Field initializers run after the superclass constructor returns, so getContext() is already
     * set here, and the chart exists before any constructor calls init.
     */
    private final PieChart pieChart = new PieChart(getContext());

    public PieChartGraphView(Context context) {
        super(context);
        init();
    }

    public PieChartGraphView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public PieChartGraphView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        init();
    }

    private void init() {
        // The height is converted from dp so the chart keeps the same physical size, 300 dp, on
        // screens of any density.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            CLZUtils.convertDpToPixel(300)
        );

        layoutParams.topMargin = CLZUtils.convertDpToPixel(4);
        layoutParams.bottomMargin = CLZUtils.convertDpToPixel(4);
        layoutParams.leftMargin = CLZUtils.convertDpToPixel(8);
        layoutParams.rightMargin = CLZUtils.convertDpToPixel(8);

        pieChart.setLayoutParams(layoutParams);
        getContentView().addView(pieChart);

        pieChart.setUsePercentValues(false);
        pieChart.getDescription().setEnabled(false);
        pieChart.setDrawHoleEnabled(false);
        pieChart.setEntryLabelTextSize(10f);
        pieChart.getLegend().setEnabled(false);
        pieChart.getLegend().setTextColor(Color.rgb(255, 255, 255));
        // The chart stays hidden until setGraphValues gets a non-empty list.
        pieChart.setVisibility(View.GONE);
        pieChart.setRotationAngle(-45.0f);
    }

    public final void setGraphValues(List<? extends PieEntry> values) {
        // Counts are the default, so slice values print as whole numbers through
        // IntegerValueFormatter.
        setGraphValues(values, new IntegerValueFormatter());
    }

    @SuppressWarnings("unchecked")
    public final void setGraphValues(List<? extends PieEntry> values, ValueFormatter valueFormatter) {
        // The cast lets a list of any PieEntry subtype reach the constructor, which takes
        // List<PieEntry>.
        PieDataSet dataSet = new PieDataSet((List<PieEntry>) values, "");

        dataSet.setColors(StatisticsActivityKt.getPASTEL_COLORS());
        dataSet.setDrawValues(true);

        // Slice labels go outside the pie and are joined to their slices by value lines, whose two
        // segment lengths are set below.
        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

        dataSet.setValueFormatter(valueFormatter);

        dataSet.setValueLinePart1Length(0.5f);
        dataSet.setValueLinePart2Length(0.5f);
        dataSet.setValueLineColor(Color.rgb(255, 255, 255));
        dataSet.setValueTextColor(Color.rgb(255, 255, 255));
        // A shift of zero keeps a highlighted slice in place instead of pushing it outward.
        dataSet.setSelectionShift(0f);
        dataSet.setValueTextSize(10f);

        final PieData data = new PieData(dataSet);

        pieChart.setData(data);

        // enable highlighting on all data sets
        for (Object dataSetObject : data.getDataSets()) {
            IPieDataSet iPieDataSet = (IPieDataSet)dataSetObject;
            iPieDataSet.setHighlightEnabled(true);
        }

        // invalidate makes the chart redraw with the new data.
        pieChart.invalidate();

        // An empty list still replaces the chart's data, but the chart is hidden and the no-data
        // text is shown in its place.
        if (!values.isEmpty()) {
            pieChart.setVisibility(View.VISIBLE);
            getNoDataTextView().setVisibility(View.GONE);
        }
        else {
            pieChart.setVisibility(View.GONE);
            getNoDataTextView().setVisibility(View.VISIBLE);

        }
    }

}
