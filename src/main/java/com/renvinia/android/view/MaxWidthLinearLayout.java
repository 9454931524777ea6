package com.renvinia.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.renvinia.R;

/**
 * A LinearLayout that is never measured wider than its maxWidth attribute, nor higher than maxHeight;
 * 0 (the default) leaves that side unlimited.
 */
public class MaxWidthLinearLayout extends LinearLayout
{
    private int mMaxWidth = 0;
    private int mMaxHeight = 0;

    public MaxWidthLinearLayout(Context context)
    {
        // Built from code there are no attributes, so both caps stay 0.
        super(context);
    }

    public MaxWidthLinearLayout(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public MaxWidthLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, @Nullable AttributeSet attrs)
    {
        int[] maxSize = readMaxSize(context, attrs);
        mMaxWidth = maxSize[0];
        mMaxHeight = maxSize[1];
    }

    /**
     * The maxWidth and maxHeight attributes as {width, height}, 0 where unset; MaxWidthFrameLayout
     * reads the same attributes.
     */
    static int[] readMaxSize(Context context, @Nullable AttributeSet attrs)
    {
        // Both layouts use this styleable, so maxWidth and maxHeight mean the same on each.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxWidthLinearLayout);
        int[] maxSize = {
                a.getDimensionPixelSize(R.styleable.MaxWidthLinearLayout_maxWidth, 0),
                a.getDimensionPixelSize(R.styleable.MaxWidthLinearLayout_maxHeight, 0)
        };
        // Recycled once both values have been copied out.
        a.recycle();
        return maxSize;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(limit(widthMeasureSpec, mMaxWidth), limit(heightMeasureSpec, mMaxHeight));
    }

    /**
     * The measure spec capped at max (when max is above 0); MaxWidthFrameLayout measures the same way.
     */
    static int limit(int measureSpec, int max)
    {
        // 0 or a negative cap leaves the spec unchanged.
        if (max <= 0)
        {
            return measureSpec;
        }
        int size = MeasureSpec.getSize(measureSpec);
        int mode = MeasureSpec.getMode(measureSpec);
        // UNSPECIFIED carries no size to shrink, so it becomes AT_MOST max; with max 600 px the
        // view may take up to 600 px instead of any size.
        if (mode == MeasureSpec.UNSPECIFIED)
        {
            return MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST);
        }
        // EXACTLY and AT_MOST keep their mode and only shrink: EXACTLY 900 with max 600 becomes
        // EXACTLY 600, while AT_MOST 400 stays 400.
        return MeasureSpec.makeMeasureSpec(Math.min(size, max), mode);
    }
}
