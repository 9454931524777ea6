/*
 * A contract for supplying a view that can be resized and its minimum size in dp.
 */
package com.renvinia.android.view;

import android.view.View;

public interface ResizableController
{
	public Size getMinimumSizeDp();
	public View getResizableView();
}
