/*
 * Base list adapter that keeps its items in a list and inflates one layout for rows, leaving row
 * binding to subclasses through the four-argument getView.
 */
package com.renvinia.android.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class CLZArrayAdapter<T> extends BaseAdapter
{
    @SuppressWarnings("unused")
	private static final String LOG = CLZArrayAdapter.class.getSimpleName();

    private Context mContext;
    private int mLayoutResID;
    
    List<T> mItems = new ArrayList<T>();

    public CLZArrayAdapter(Context context, int layoutResID)
    {
        mContext = context;
        mLayoutResID = layoutResID;
    }

    public List<T> getItems()
	{
		return mItems;
	}

	/**
	 * A null list becomes a new empty list. Observers are notified only when the reference
	 * changes, so editing the current list and passing it back does not refresh; passing null
	 * always notifies, since mItems is never null.
	 */
	public void setItems(List<T> items)
	{
		boolean didChange = items != mItems;
		if(items != null) {
			mItems = items;
		} else {
			mItems = new ArrayList<T>();
		}
		if(didChange) {
			notifyDataSetChanged();
		}
	}

	@Override public int getCount()
    {
        return mItems.size();
    }

    @Override public T getItem(int position)
    {
        return mItems.get(position);
    }

    @Override public long getItemId(int position)
    {
        return position;
    }

    /**
     * Inflates only when no recycled view is offered, then lets the subclass bind the item at that
     * position.
     */
    @Override public View getView(int position, View convertView, ViewGroup parent)
    {
        View v = convertView;
        if (v == null) {
            int layoutResID = mLayoutResID;
            LayoutInflater vi = LayoutInflater.from(mContext);
            v = vi.inflate(layoutResID, parent, false);
        }

        return getView(position, v, parent, mItems.get(position));
    }

    public abstract View getView(int position, View convertView, ViewGroup parent, T item);
}
