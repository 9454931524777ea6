// Stand-in for the chart library's BarChart (the library is not served): draws one bar for each entry
// of its data sets, scaled to the highest value, with the x labels of its axis below and the
// highlighted bar in the data set's highlight colour.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarChart extends Chart<BarData> {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private boolean drawBarShadow;
    private boolean drawValueAboveBar = true;
    /**
     * Drag highlighting, double-tap zoom and Y scaling are only stored and read back here; this
     * view never zooms and selects only on a lifted touch. The library's BarChart zooms and
     * highlights on drag when these are on.
     */
    private boolean highlightPerDragEnabled = true;
    private boolean doubleTapToZoomEnabled = true;
    private boolean scaleYEnabled = true;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDrawBarShadow(boolean enabled) {
        this.drawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        this.drawValueAboveBar = enabled;
    }

    public boolean isHighlightPerDragEnabled() {
        return highlightPerDragEnabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        this.highlightPerDragEnabled = enabled;
    }

    public boolean isDoubleTapToZoomEnabled() {
        return doubleTapToZoomEnabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        this.doubleTapToZoomEnabled = enabled;
    }

    public boolean isScaleYEnabled() {
        return scaleYEnabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        this.scaleYEnabled = enabled;
    }

    private int slotCount() {
        int count = 0;
        if (mData != null) {
            for (IBarDataSet set : mData.getDataSets()) {
                for (int i = 0; i < set.getEntryCount(); i++) {
                    count = Math.max(count, (int) set.getEntryForIndex(i).getX() + 1);
                }
            }
        }
        return count;
    }

    private float maxValue() {
        float max = 0f;
        if (mData != null) {
            for (IBarDataSet set : mData.getDataSets()) {
                for (int i = 0; i < set.getEntryCount(); i++) {
                    max = Math.max(max, set.getEntryForIndex(i).getY());
                }
            }
        }
        return max;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int slots = slotCount();
        if (mData == null || slots == 0 || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float labelSpace = xAxis.isEnabled() ? 40f : 0f;
        float chartHeight = getHeight() - labelSpace;
        // Only a custom minimum of the left axis is used; a custom maximum and the right axis are
        // ignored, unlike the library, which scales bars to its axes.
        float minimum = axisLeft.isAxisMinimumCustom() ? axisLeft.getAxisMinimum() : Math.min(0f, maxValue());
        float range = Math.max(maxValue() - minimum, 1f);
        float slotWidth = getWidth() / (float) slots;
        float barWidth = slotWidth * mData.getBarWidth();

        for (int setIndex = 0; setIndex < mData.getDataSetCount(); setIndex++) {
            IBarDataSet set = mData.getDataSets().get(setIndex);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry entry = set.getEntryForIndex(i);
                float left = entry.getX() * slotWidth + (slotWidth - barWidth) / 2f;
                float top = chartHeight - (entry.getY() - minimum) / range * chartHeight;
                if (drawBarShadow) {
                    // The shadow is a fixed translucent black, where the library uses the data
                    // set's bar shadow colour.
                    mPaint.setColor(Color.argb(40, 0, 0, 0));
                    canvas.drawRect(left, 0, left + barWidth, chartHeight, mPaint);
                }
                boolean highlighted = mHighlight != null && set.isHighlightEnabled()
                        && mHighlight.getDataSetIndex() == setIndex && mHighlight.getX() == entry.getX();
                if (highlighted) {
                    mPaint.setColor(set.getHighLightColor());
                    mPaint.setAlpha(set.getHighLightAlpha());
                } else {
                    mPaint.setColor(set.getColor(i));
                }
                canvas.drawRect(left, top, left + barWidth, chartHeight, mPaint);
                if (set.isDrawValuesEnabled()) {
                    mPaint.setColor(set.getValueTextColor());
                    mPaint.setTextSize(set.getValueTextSize());
                    mPaint.setTextAlign(Paint.Align.CENTER);
                    float y = drawValueAboveBar ? top - 4f : top + set.getValueTextSize() + 4f;
                    canvas.drawText(set.formatValue(entry.getY()), left + barWidth / 2f, y, mPaint);
                }
            }
        }
        if (xAxis.isEnabled()) {
            mPaint.setColor(xAxis.getTextColor());
            mPaint.setTextSize(20f);
            mPaint.setTextAlign(Paint.Align.CENTER);
            for (int slot = 0; slot < slots; slot++) {
                float x = slot * slotWidth + slotWidth / 2f;
                canvas.save();
                canvas.rotate(xAxis.getLabelRotationAngle(), x, chartHeight + 20f);
                canvas.drawText(xAxis.getFormattedLabel(slot), x, chartHeight + 20f, mPaint);
                canvas.restore();
            }
        }
    }

    @Override
    protected Entry entryForX(float x, int dataSetIndex) {
        if (mData == null || dataSetIndex >= mData.getDataSetCount()) {
            return null;
        }
        IBarDataSet set = mData.getDataSets().get(dataSetIndex);
        for (int i = 0; i < set.getEntryCount(); i++) {
            if (set.getEntryForIndex(i).getX() == x) {
                return set.getEntryForIndex(i);
            }
        }
        return null;
    }

    @Override
    protected Highlight highlightForTouch(float touchX, float touchY) {
        int slots = slotCount();
        if (slots == 0 || getWidth() == 0 || mData.getDataSetCount() == 0) {
            return null;
        }
        // The touch picks a slot from x alone and looks only in data set 0; the library picks the
        // closest bar across all data sets.
        float x = (float) Math.floor(touchX / (getWidth() / (float) slots));
        Entry entry = entryForX(x, 0);
        return entry == null ? null : new Highlight(entry.getX(), entry.getY(), 0);
    }
}
