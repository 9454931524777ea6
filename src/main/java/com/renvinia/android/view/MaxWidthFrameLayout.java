/*
 * The maxWidth and maxHeight attributes are read once through MaxWidthLinearLayout.readMaxSize.
 * Both incoming measure specs are capped with MaxWidthLinearLayout.limit before FrameLayout
 * measures, so both layouts follow the same rules.
 */
package com.renvinia.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

/**
 * A FrameLayout that is never measured wider than its maxWidth attribute, nor higher than maxHeight;
 * 0 (the default) leaves that side unlimited.
 */
public class MaxWidthFrameLayout extends FrameLayout
{
    private int mMaxWidth = 0;
    private int mMaxHeight = 0;

    public MaxWidthFrameLayout(Context context)
    {
        // No attributes are read here, so a layout created in code has both limits at 0 and is
        // unlimited.
        super(context);
    }

    public MaxWidthFrameLayout(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public MaxWidthFrameLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, @Nullable AttributeSet attrs)
    {
        int[] maxSize = MaxWidthLinearLayout.readMaxSize(context, attrs);
        mMaxWidth = maxSize[0];
        mMaxHeight = maxSize[1];
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // With maxWidth 800, an EXACTLY 1200 spec becomes EXACTLY 800, and an UNSPECIFIED one
        // becomes AT_MOST 800.
        super.onMeasure(MaxWidthLinearLayout.limit(widthMeasureSpec, mMaxWidth), MaxWidthLinearLayout.limit(heightMeasureSpec, mMaxHeight));
    }
}
