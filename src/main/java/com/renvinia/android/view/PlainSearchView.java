/*
 * A LinearLayout with no behavior of its own; each of its four constructors just passes its
 * arguments to the matching LinearLayout constructor.
 */
package com.renvinia.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class PlainSearchView extends LinearLayout
{
	public PlainSearchView(Context context, AttributeSet attrs, int defStyle, int defStyleRes)
	{
		super(context, attrs, defStyle, defStyleRes);
	}

	public PlainSearchView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public PlainSearchView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public PlainSearchView(Context context)
	{
		super(context);
	}
}
