/*
 * Span that shifts text vertically by half the sum of the font's ascent and descent, for both
 * drawing and measuring.
 */
package com.renvinia.android.activity;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public final class CenterVerticalSpan extends MetricAffectingSpan {
    private final int getBaselineShift(TextPaint textPaint) {
        return (int)((textPaint.ascent() + textPaint.descent()) / 2.0f);
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        // Drawing and measuring get the same shift so the laid-out line box matches where the
        // glyphs are drawn. For ascent -20 and descent 6, the shift is (int)(-14 / 2) = -7, which
        // raises the text by 7 px.
        textPaint.baselineShift += getBaselineShift(textPaint);
    }

    @Override
    public void updateMeasureState(TextPaint p) {
        p.baselineShift += getBaselineShift(p);
    }
}
