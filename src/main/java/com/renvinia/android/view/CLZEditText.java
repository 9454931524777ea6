/*
 * Adds no behavior of its own: each constructor passes its arguments straight to
 * AppCompatEditText, so the field looks and acts exactly as that class does.
 */
package com.renvinia.android.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

/**
 * The text field of CLZSearchView.
 */
public class CLZEditText extends AppCompatEditText
{
    public CLZEditText(Context context)
    {
        super(context);
    }

    public CLZEditText(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CLZEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }
}
