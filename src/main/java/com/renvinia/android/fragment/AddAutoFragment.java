/*
 * Colors text views in search-result screens, either with a theme text color or with a color that
 * shows whether a result is already stored. The plain helpers resolve textColorPrimary or
 * textColorSecondary from the current theme and apply that one color to every view passed in. The
 * highlight helpers start from the same theme color, ask the CoreSearchResult for its DBStatus
 * against the injected Database, and swap in the accent color or the wish-list color when the
 * result is found. Subclasses supply refreshList.
 */
package com.renvinia.android.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.widget.TextView;

import com.renvinia.R;
import com.renvinia.android.CoreSearchResult;
import com.renvinia.android.database.Database;
import com.google.inject.Inject;

@Deprecated
public abstract class AddAutoFragment extends RoboORMSherlockFragment
{
	private static final String LOG = AddAutoFragment.class.getSimpleName();
	
	@Inject
	private Database mDatabase;
	
	public abstract void refreshList();
	
	public AddAutoTabFragment getParentTabFragment()
	{
		// Yields null when the fragment is not nested, and throws ClassCastException when the
		// parent is any other fragment type.
		return (AddAutoTabFragment) getParentFragment();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
	}
	
	protected void setDefaultTextColor(TextView... textViews)
	{
		setDefaultTextColor(android.R.attr.textColorPrimary, textViews);
	}
	
	protected void setDefaultTextColorSecondary(TextView... textViews)
	{
		setDefaultTextColor(android.R.attr.textColorSecondary, textViews);
	}
	
	private void setDefaultTextColor(int attr, TextView... textViews)
	{
		TypedValue typedValue = new TypedValue();
		// Passing true for resolveRefs follows attribute references first, so typedValue.data is
		// read as the final color int.
		getContext().getTheme().resolveAttribute(attr, typedValue, true);
		int color = typedValue.data;
		for(TextView tv : textViews)
			tv.setTextColor(color);
	}
	
	protected void setHighLightedIfExists(CoreSearchResult coreSearchResult, boolean isExact, TextView... textViews)
	{
		setHighLightedWithAttribute(coreSearchResult, isExact, android.R.attr.textColorPrimary, textViews);
	}
	
	protected void setHighLightedIfExistsSecondary(CoreSearchResult coreSearchResult, boolean isExact, TextView... textViews)
	{
		setHighLightedWithAttribute(coreSearchResult, isExact, android.R.attr.textColorSecondary, textViews);
	}
	
	private void setHighLightedWithAttribute(CoreSearchResult coreSearchResult, boolean isExact, int attribute, TextView... textViews)
	{
		TypedValue typedValue = new TypedValue();
		getContext().getTheme().resolveAttribute(attribute, typedValue, true);
		int primaryColor = typedValue.data;
		
		// This database lookup runs on every call, and subclasses call it once per list row as
		// each row is bound.
		CoreSearchResult.DBStatus status = coreSearchResult.getExistsStatus(mDatabase, isExact);

		// Any status other than the two checked below keeps the theme color.
		int color = primaryColor;
		if(status == CoreSearchResult.DBStatus.IN_COLLECTION)
			color = ContextCompat.getColor(getContext(), R.color.colorAccent);
		else if(status == CoreSearchResult.DBStatus.ON_WISH_LIST)
			color = ContextCompat.getColor(getContext(), R.color.resultExistsColorWishList);

		for(TextView tv : textViews)
			tv.setTextColor(color);
	}
	
}
