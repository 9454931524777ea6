package com.renvinia.android.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that carries an int tag, set by list cells to the id of the item they show, so a
 * cover that loads late can tell whether the view still shows that item.
 */
public class ExtendedImageView extends AppCompatImageView
{
    /**
     * Stays 0 until setViewTag is called; a cell must set it on every rebind, or a late cover is
     * compared against the previous item's id.
     */
    private int mViewTag = 0;

    public ExtendedImageView(Context context)
    {
        super(context);
    }

    public ExtendedImageView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ExtendedImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public void setViewTag(int viewTag)
    {
        mViewTag = viewTag;
    }

    public int getViewTag()
    {
        return mViewTag;
    }
}
