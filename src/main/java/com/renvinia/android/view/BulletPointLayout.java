/*
 * Vertical list that turns an array of strings into BulletPoint children, with fixed-height spacer
 * views between them. The typeface and spacing settings are read only when setBullets rebuilds the
 * children. They must therefore be set before that call to take effect.
 */
package com.renvinia.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.renvinia.CLZUtils;

import java.util.Objects;

public final class BulletPointLayout extends LinearLayout
{
	private int verticalBulletSpacingDp = 6;

	private int typeFace;

	private void init() {
		setOrientation(VERTICAL);
	}
	
	public BulletPointLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}

	public BulletPointLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public BulletPointLayout(Context context)
	{
		super(context);
		init();
	}

	public final int getTypeFace() {
		return typeFace;
	}

	public final int getVerticalBulletSpacingDp() {
		return verticalBulletSpacingDp;
	}

	/**
	 * Counts every child, spacers included; after setBullets with an empty array it returns false.
	 */
	public final boolean hasBullets() {
		return this.getChildCount() > 0;
	}

	/**
	 * Example: three strings give five children in the order bullet, spacer, bullet, spacer,
	 * bullet, with no spacer after the last bullet. Each spacer is zero wide and
	 * verticalBulletSpacingDp tall in pixels, 6dp by default.
	 */
	public final void setBullets(@NonNull String[] contentStringArray) {
		this.removeAllViews();
		int index = 0;

		for (String content : contentStringArray) {
			int currentIndex = index++;
			BulletPoint bulletPoint = new BulletPoint(Objects.requireNonNull(this.getContext()), typeFace);
			bulletPoint.setText(content);
			bulletPoint.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,  LayoutParams.WRAP_CONTENT,  0f));
			this.addView(bulletPoint);
			if (currentIndex < contentStringArray.length - 1) {
				//add spacing
				View view = new View(this.getContext());
				int calculatedMargin = CLZUtils.convertDpToPixel(this.verticalBulletSpacingDp);

				ViewGroup.LayoutParams layoutParamsSpacer = new LinearLayout.LayoutParams(
						0,
						calculatedMargin,
						0f);
				view.setLayoutParams(layoutParamsSpacer);

				this.addView(view);
			}
		}

	}

	public final void setTypeFace(int typeFace)
	{
		this.typeFace = typeFace;
	}
	public final void setVerticalBulletSpacingDp(int verticalBulletSpacingDp)
	{
		this.verticalBulletSpacingDp = verticalBulletSpacingDp;
	}

}
