/*
 * Scales the drawable to fit the view while keeping its aspect ratio and horizontal centering,
 * then shifts it down until its bottom edge meets the view's bottom edge. The matrix is rebuilt on
 * setFrame and on layout, and the MATRIX scale type makes the ImageView draw with it.
 */
package com.renvinia.android.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public final class AlignBottomImageView extends AppCompatImageView {


	private final void recomputeImgMatrix()
	{
		final Matrix matrix = getImageMatrix();

		Drawable d = getDrawable();

		if (d == null) {
			return;
		}
		matrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()), new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		// Example: a 50x50 drawable in a 100x200 view scales by 2 to 100x100, centered from y 50
		// to 150. The point (0, 50) maps to (0, 150), so the image moves down 200 - 150 = 50.
		float[] values = { 0, d.getIntrinsicHeight() };
		matrix.mapPoints(values);
		matrix.postTranslate(0, getHeight() - values[1]);
		setImageMatrix(matrix);
	}
	public AlignBottomImageView(Context context)
	{
		super(context);
		setScaleType(ScaleType.MATRIX);
	}

	public AlignBottomImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	public AlignBottomImageView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		setScaleType(ScaleType.MATRIX);
	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		recomputeImgMatrix();
	}

	@Override
	public boolean setFrame(int l, int t, int r, int b)
	{
		recomputeImgMatrix();
		return super.setFrame(l, t, r, b);
	}
}
