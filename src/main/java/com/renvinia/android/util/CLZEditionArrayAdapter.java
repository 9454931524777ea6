/*
 * Shows one CoreSearchResult as a header row followed by one row per sub-result, using separate
 * layouts for the two kinds of row.
 */
package com.renvinia.android.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.renvinia.android.CoreSearchResult;

public abstract class CLZEditionArrayAdapter extends BaseAdapter
{
    @SuppressWarnings("unused")
	private static final String LOG = CLZEditionArrayAdapter.class.getSimpleName();

    private Context mContext;
    private int mLayoutResID;
    private int mLayoutResIDEdition;
    
    CoreSearchResult mCoreSearchResult;

    public CLZEditionArrayAdapter(Context context, int layoutResID, int layoutResIDEdition)
    {
        mContext = context;
        mLayoutResID = layoutResID;
        mLayoutResIDEdition = layoutResIDEdition;
    }

	public CoreSearchResult getCoreSearchResult()
	{
		return mCoreSearchResult;
	}

	/**
	 * Notifies every time, even when the same object is set again.
	 */
	public void setCoreSearchResult(CoreSearchResult coreSearchResult)
	{
		mCoreSearchResult = coreSearchResult;
		notifyDataSetChanged();
	}
	
	@Override public int getCount()
    {
		// Header plus sub-results, or no rows without a result: with 3 sub-results the count is 4.
		return (mCoreSearchResult != null) ? mCoreSearchResult.getNumberOfSubResults() + 1 : 0;
    }

    @Override public CoreSearchResult getItem(int position)
    {
    	if (position == 0) {
    		return mCoreSearchResult;
    	}
    	
        // Positions after the header shift down by one: position 2 returns getSubResults().get(1).
        return mCoreSearchResult.getSubResults().get(position - 1);
    }

    @Override public long getItemId(int position)
    {
        return position;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent)
    {
    	View v = convertView;
        if (v == null) {
        	// The layout is chosen only when inflating; getItemViewType and getViewTypeCount make
        	// the list recycle header and edition views separately, so a reused view matches its
        	// position's layout.
        	int layoutResID = (position == 0) ? mLayoutResID : mLayoutResIDEdition;
            LayoutInflater vi = LayoutInflater.from(mContext);
            v = vi.inflate(layoutResID, parent, false);
        }

        return getView(position, v, parent, getItem(position));
    }
    
    @Override public int getItemViewType(int position) {
    	return position == 0 ? 0 : 1;
    }

    @Override public int getViewTypeCount() {
    	return 2;
    }
    
    public abstract View getView(int position, View convertView, ViewGroup parent, CoreSearchResult coreSearchResult);
}
