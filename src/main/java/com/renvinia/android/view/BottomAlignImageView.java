/*
 * Scales the drawable to fit the padded content area, centers it horizontally and pushes it to the
 * bottom. The empty space is recorded as leftOffset and topOffset. An outline provider reads those
 * offsets, so shadows and outline clipping follow the image region rather than the whole view.
 * Each size or drawable change recomputes the matrix, and the image setters and onLayout then
 * invalidate the outline to keep it in step.
 */
package com.renvinia.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatImageView;

public final class BottomAlignImageView extends AppCompatImageView {
	/**
	 * Empty space above the scaled image, also used as the outline's top edge.
	 */
	private float topOffset;
	/**
	 * Half the horizontal slack, trimmed from both sides of the outline.
	 */
	private float leftOffset;

	private final void recomputeImgMatrix()
	{
		final Matrix matrix = getImageMatrix();
		Drawable d = getDrawable();

		// Only topOffset is reset here. leftOffset keeps its last value, but the outline provider
		// checks for a missing drawable first and then reads neither offset.
		if (d == null) {
			this.topOffset = 0.0F;
			return;
		}

		{
			final int width = (getWidth() - getPaddingLeft()) - getPaddingRight();
			final int height = (getHeight() - getPaddingTop()) - getPaddingBottom();
			final int dwidth = d.getIntrinsicWidth();
			final int dheight = d.getIntrinsicHeight();
			float scale;

			// The smaller of the two ratios keeps the whole image visible. Example: a 300x400
			// content area and a 100x100 drawable give ratios 3 and 4. The scale is 3, so the
			// image is 300x300, topOffset is 100 and leftOffset is 0.
			scale = (float) width / (float) dwidth;

			{
				float scale2 = (float) height / (float) dheight;

				if (!(scale < scale2)) {
					scale = scale2;
				}
			}


			matrix.setScale(scale, scale);

			float scaledDh = scale * dheight;
			if (scale * dheight < height)
			{
				topOffset = (height - scaledDh);
			} else
			{
				topOffset = 0.0F;
			}

			float scaledDw = scale * dwidth;
			if (scaledDw< width)
			{
				leftOffset = (width - scaledDw) / 2.0F;
			}
			else
			{
				leftOffset = (0.0F);
			}

			if (topOffset > 0.0F || leftOffset > 0.0F) {
				matrix.postTranslate(leftOffset, topOffset);
			}

			setImageMatrix(matrix);
		}
	}

	public BottomAlignImageView(Context context)
	{
		super(context);
		setScaleType(ScaleType.MATRIX);
		// Each constructor installs this same provider. Its rectangle starts at the offsets, ends
		// at the view's width minus leftOffset and reaches down to the view's bottom.
		setOutlineProvider(new ViewOutlineProvider() {
			@Override
			public void getOutline(View view, Outline outline) {
				view.getClass();
				outline.getClass();
				if (getDrawable() == null) {
					outline.setEmpty();
				} else {
					outline.setRect((int) leftOffset, (int) topOffset, view.getWidth() - (int) leftOffset, view.getHeight());
				}
			}
		});
	}
	public BottomAlignImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		setOutlineProvider(new ViewOutlineProvider() {
			@Override
			public void getOutline(View view, Outline outline) {
				view.getClass();
				outline.getClass();
				if (getDrawable() == null) {
					outline.setEmpty();
				} else {
					outline.setRect((int) leftOffset, (int) topOffset, view.getWidth() - (int) leftOffset, view.getHeight());
				}
			}
		});
	}

	public BottomAlignImageView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		setScaleType(ScaleType.MATRIX);
		setOutlineProvider(new ViewOutlineProvider() {
			@Override
			public void getOutline(View view, Outline outline) {
				view.getClass();
				outline.getClass();
				{
					if (getDrawable() == null) {
						outline.setEmpty();
					} else {
						outline.setRect((int) leftOffset, (int) topOffset, view.getWidth() - (int) leftOffset, view.getHeight());
					}
				}
			}
		});
	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		recomputeImgMatrix();
		invalidateOutline();
	}

	@Override
	public boolean setFrame(int l, int t, int r, int b)
	{
		// Runs before super.setFrame, so it still sees the previous size; onLayout recomputes with
		// the new one.
		recomputeImgMatrix();
		return super.setFrame(l, t, r, b);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		recomputeImgMatrix();
		invalidateOutline();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		recomputeImgMatrix();
		invalidateOutline();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		recomputeImgMatrix();
		invalidateOutline();
	}

	@Override
	public void setImageURI(Uri uri) {
		super.setImageURI(uri);
		recomputeImgMatrix();
		invalidateOutline();
	}
}
