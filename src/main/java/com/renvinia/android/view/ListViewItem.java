/*
 * An abstract base for list row views that implement IListViewItem. It remembers the PartialResult
 * last passed to setCollectible and returns itself as the row's view. prepareForReuse clears that
 * result and the selected and activated states before a row is reused. After inflation it calls
 * setUpView, where subclasses look up their child views.
 */
package com.renvinia.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.renvinia.android.database.PartialResult;
import com.renvinia.android.fragment.CollectibleListFragment;
import com.renvinia.android.main.IListViewItem;
import com.renvinia.android.util.FilePathHelper;
import com.renvinia.android.util.Prefs;

import org.jetbrains.annotations.NotNull;

public abstract class ListViewItem extends LinearLayout implements IListViewItem
{
	@Nullable
	private PartialResult currentPartialResult;

	public ListViewItem(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public ListViewItem(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public ListViewItem(Context context)
	{
		super(context);
	}
	
	@Nullable
	@Override
	public PartialResult getCurrentPartialResult()
	{
		return currentPartialResult;
	}

	@NotNull
	@Override
	public View getView() {
		return this;
	}

	@Override
	public void onFinishInflate()
	{
		super.onFinishInflate();
		
		setUpView();
	}
	
	/**
	 * Called from onFinishInflate, so child lookups here see the inflated layout.
	 */
	public abstract void setUpView();
	
	@Override
	public void prepareForReuse()
	{
		currentPartialResult = null;
		setSelected(false);
		setActivated(false);
	}
	
	/**
	 * The base implementation only records the result; subclasses that override it and still need
	 * getCurrentPartialResult must call super.
	 */
	@Override
	public void setCollectible(@Nullable PartialResult result, @NotNull CollectibleListFragment.CollectibleListFragmentOptions options, @NotNull Prefs prefs, @NotNull FilePathHelper filePathHelper)
	{
		currentPartialResult = result;
	}

	public final void refreshBackground()
	{
	}

	@Override
	public abstract void setBackgroundForSelected(boolean selected);

	@Override
	public abstract void setBackgroundForHighlighted(boolean highlighted);
}
