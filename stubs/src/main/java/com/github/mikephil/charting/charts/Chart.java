// Stand-in for the chart library's Chart base view (the library is not served): holds the data, the
// description and legend, and reports selections to the listener.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public abstract class Chart<T extends ChartData<?>> extends View {
    protected T mData;
    protected Highlight mHighlight;
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private OnChartValueSelectedListener selectionListener;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public T getData() {
        return mData;
    }

    /** Sets the data to draw; a new data clears the selection. */
    public void setData(T data) {
        mData = data;
        mHighlight = null;
        invalidate();
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.selectionListener = listener;
    }

    public Highlight getHighlighted() {
        return mHighlight;
    }

    /** Highlights the entry at x of the data set; a negative or unknown data set index clears it. */
    public void highlightValue(float x, int dataSetIndex) {
        Entry entry = dataSetIndex >= 0 ? entryForX(x, dataSetIndex) : null;
        select(entry == null ? null : new Highlight(entry.getX(), entry.getY(), dataSetIndex), entry);
    }

    private void select(Highlight highlight, Entry entry) {
        mHighlight = highlight;
        invalidate();
        if (selectionListener != null) {
            if (highlight == null) {
                selectionListener.onNothingSelected();
            } else {
                selectionListener.onValueSelected(entry, highlight);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes to tap selection here. The library hands touches to its chart touch
        // listener, which also drags and zooms and ignores them when touch is disabled.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Highlight touched = highlightForTouch(event.getX(), event.getY());
            // Touching the selected entry again deselects it.
            if (touched == null || (mHighlight != null && mHighlight.getX() == touched.getX()
                    && mHighlight.getDataSetIndex() == touched.getDataSetIndex())) {
                select(null, null);
            } else {
                select(touched, entryForX(touched.getX(), touched.getDataSetIndex()));
            }
            performClick();
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** The entry with this x in the data set, or null. */
    protected abstract Entry entryForX(float x, int dataSetIndex);

    /** The entry under a touch at this point, or null. */
    protected abstract Highlight highlightForTouch(float touchX, float touchY);
}
