/*
 * Draws a tree connector in the theme's secondary text color with a 1dp stroke. One line runs from
 * the top edge to the center and one from the center to the right edge. An optional third line
 * runs from the center to the bottom edge. Every constructor runs init, so the paint exists before
 * the first onDraw.
 */
package com.renvinia.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.renvinia.CLZUtils;

public class AddAutoTreeBranchView extends View
{

	private boolean mDrawBottomBranch = true;
	
	private Paint mPaint = null;
	
	private void init()
	{
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		
		TypedValue typedValue = new TypedValue();
	    getContext().getTheme().resolveAttribute(android.R.attr.textColorSecondary, typedValue, true);
	    mPaint.setColor(typedValue.data);
		
		mPaint.setStrokeWidth(CLZUtils.convertDpToPixel(1f));
	}

	public AddAutoTreeBranchView(Context context)
	{
		super(context);
		init();
	}

	public AddAutoTreeBranchView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}

	public AddAutoTreeBranchView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	/**
	 * Takes effect on the next onDraw; the setter does not request a redraw itself.
	 */
	public void setDrawBottomBranch(boolean pDrawBottomBranch)
	{
		mDrawBottomBranch = pDrawBottomBranch;
	}
	
	@Override
	public void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		
		float centerX = ((float)canvas.getWidth())  / 2f;
		float centerY = ((float)canvas.getHeight()) / 2f;
		
		// draw top branch
		canvas.drawLine(centerX, 0, centerX, centerY, mPaint);
		
		// draw right branch
		canvas.drawLine(centerX, centerY, canvas.getWidth() , centerY, mPaint);
		
		// Without this line the strokes form an L shape; with it, a T turned on its side.
		if (mDrawBottomBranch)
		{
			// draw bottom branch
			canvas.drawLine(centerX, centerY, centerX , canvas.getHeight(), mPaint);
		}
	}

}
