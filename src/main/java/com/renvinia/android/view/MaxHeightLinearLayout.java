/*
 * A LinearLayout whose height is capped at maxHeightPx, read in pixels from a styleable dimension
 * attribute that defaults to 0. On each measure, the parent's height spec is replaced with an
 * AT_MOST spec of that cap.
 */
package com.renvinia.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvinia.R;

public final class MaxHeightLinearLayout extends LinearLayout
{
    private float maxHeightPx;

    public final void setMaxHeightPx(float maxHeightPx)
    {
        this.maxHeightPx = maxHeightPx;
        // invalidate() only schedules a redraw; the new cap applies at the next measure pass.
        invalidate();
    }

    public MaxHeightLinearLayout(@NonNull Context context, @Nullable AttributeSet attributeSet)
    {
        super(context, attributeSet);
        TypedArray a = context.getTheme().obtainStyledAttributes(attributeSet, R.styleable.MaxHeightViewGroup, 0, 0);

        try {
            this.maxHeightPx = a.getDimension(R.styleable.MaxHeightViewGroup_maxHeightDp, 0);
        } finally {
            a.recycle();
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The parent's height mode and size are ignored. Example: a cap of 200.7 pixels becomes
        // AT_MOST 200, and with no attribute set the cap is 0.
        super.onMeasure(
                widthMeasureSpec,
                MeasureSpec.makeMeasureSpec((int) maxHeightPx, MeasureSpec.AT_MOST)
        );
    }
}
