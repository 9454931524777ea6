// Stand-in for the chart library's PieChart (the library is not served): draws one slice for each entry
// of its data set, sized by its share of the total, with the slice labels and formatted values.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

public class PieChart extends Chart<PieData> {
    private boolean usePercentValues;
    private boolean drawHoleEnabled = true;
    private float entryLabelTextSize = 13f;
    private float rotationAngle = 270f;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setUsePercentValues(boolean enabled) {
        this.usePercentValues = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        this.drawHoleEnabled = enabled;
    }

    public void setEntryLabelTextSize(float size) {
        this.entryLabelTextSize = size;
    }

    public void setRotationAngle(float angle) {
        this.rotationAngle = angle;
    }

    private IPieDataSet dataSet() {
        return mData == null || mData.getDataSetCount() == 0 ? null : mData.getDataSet();
    }

    private float total(IPieDataSet set) {
        float total = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            total += Math.abs(set.getEntryForIndex(i).getValue());
        }
        return total;
    }

    /** The sweep of each slice in degrees, in entry order. */
    public float[] getDrawAngles() {
        IPieDataSet set = dataSet();
        if (set == null) {
            return new float[0];
        }
        float total = total(set);
        float[] angles = new float[set.getEntryCount()];
        for (int i = 0; i < angles.length; i++) {
            angles[i] = total == 0f ? 0f : Math.abs(set.getEntryForIndex(i).getValue()) / total * 360f;
        }
        return angles;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        IPieDataSet set = dataSet();
        if (set == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float[] angles = getDrawAngles();
        float total = total(set);
        float radius = Math.min(getWidth(), getHeight()) / 2f * 0.7f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        float angle = rotationAngle;
        for (int i = 0; i < angles.length; i++) {
            boolean highlighted = mHighlight != null && set.isHighlightEnabled() && (int) mHighlight.getX() == i;
            float shift = highlighted ? set.getSelectionShift() : 0f;
            double middle = Math.toRadians(angle + angles[i] / 2f);
            float dx = (float) Math.cos(middle) * shift;
            float dy = (float) Math.sin(middle) * shift;
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(set.getColor(i));
            canvas.drawArc(new RectF(oval.left + dx, oval.top + dy, oval.right + dx, oval.bottom + dy), angle, angles[i], true, mPaint);

            PieEntry entry = set.getEntryForIndex(i);
            // Entry labels and values are both drawn outside the slice at 1.2 times the radius,
            // while the library draws both inside the slice by default.
            float labelX = cx + (float) Math.cos(middle) * radius * 1.2f;
            float labelY = cy + (float) Math.sin(middle) * radius * 1.2f;
            mPaint.setTextAlign(Paint.Align.CENTER);
            if (entry.getLabel() != null) {
                mPaint.setColor(set.getValueTextColor());
                mPaint.setTextSize(entryLabelTextSize);
                canvas.drawText(entry.getLabel(), labelX, labelY, mPaint);
            }
            if (set.isDrawValuesEnabled()) {
                float value = usePercentValues && total != 0f ? entry.getValue() / total * 100f : entry.getValue();
                mPaint.setColor(set.getValueTextColor());
                mPaint.setTextSize(set.getValueTextSize());
                canvas.drawText(set.formatValue(value), labelX, labelY + set.getValueTextSize() + 2f, mPaint);
            }
            angle += angles[i];
        }
        // The hole is always white at half the radius, with no translucent ring around it; the
        // library draws that ring by default.
        if (drawHoleEnabled) {
            mPaint.setColor(0xFFFFFFFF);
            canvas.drawCircle(cx, cy, radius * 0.5f, mPaint);
        }
    }

    @Override
    protected Entry entryForX(float x, int dataSetIndex) {
        IPieDataSet set = dataSet();
        int index = (int) x;
        if (set == null || dataSetIndex != 0 || index < 0 || index >= set.getEntryCount()) {
            return null;
        }
        return set.getEntryForIndex(index);
    }

    @Override
    protected Highlight highlightForTouch(float touchX, float touchY) {
        IPieDataSet set = dataSet();
        if (set == null || getWidth() == 0) {
            return null;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 2f * 0.7f;
        float dx = touchX - cx;
        float dy = touchY - cy;
        if (dx * dx + dy * dy > radius * radius) {
            return null;
        }
        float touchAngle = (float) Math.toDegrees(Math.atan2(dy, dx));
        float relative = ((touchAngle - rotationAngle) % 360f + 360f) % 360f;
        float[] angles = getDrawAngles();
        float start = 0f;
        for (int i = 0; i < angles.length; i++) {
            if (relative >= start && relative < start + angles[i]) {
                return new Highlight(i, set.getEntryForIndex(i).getValue(), 0);
            }
            start += angles[i];
        }
        return null;
    }
}
