/*
 * ViewPager whose swipe paging can be switched off at runtime through setHorizontalScrollEnabled.
 */
package com.renvinia.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class DeactivatableViewPager extends ViewPager {

	private boolean mIsHorizontalScrollEnabled = true;

	public DeactivatableViewPager(Context context) {
		super(context);
	}

	public DeactivatableViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean isHorizontalScrollEnabled() {
		return mIsHorizontalScrollEnabled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// When disabled it never intercepts, so touches reach the child pages.
		return mIsHorizontalScrollEnabled && super.onInterceptTouchEvent(ev);

	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// When disabled it returns true, consuming the event without paging; otherwise ViewPager
		// handles it.
		return !mIsHorizontalScrollEnabled || super.onTouchEvent(ev);
	}

	public void setHorizontalScrollEnabled(boolean pIsHorizontalScrollEnabled) {
		mIsHorizontalScrollEnabled = pIsHorizontalScrollEnabled;
	}
}
