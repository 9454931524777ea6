package com.renvinia.android.view;

/**
 * A width and a height, in whatever unit the caller names (dp for the minimum sizes of
 * ResizableController).
 */
public class Size
{
	/**
	 * Plain values with no checks; zero or negative sizes are kept as given.
	 */
	private final int mWidth;
	private final int mHeight;

	public Size(int width, int height)
	{
		mWidth = width;
		mHeight = height;
	}

	public int getWidth()
	{
		return mWidth;
	}

	public int getHeight()
	{
		return mHeight;
	}
}
