/*
 * Supplies a spinner with one row per CollectionStatus, each drawn as a status icon on its colored
 * button background beside the status's display name. getItem maps a position into the array from
 * CollectionStatus.orderedCollectionStatus(), and both getView (the closed spinner) and
 * getDropDownView (the open list) build their rows from it. Dropdown rows also show a check mark
 * on the status last passed to setCurrentCollectionStatus. The observer methods are empty, so the
 * adapter never notifies the spinner, and a new current status appears only in rows built
 * afterwards.
 */
package com.renvinia.android.util;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.renvinia.R;
import com.renvinia.android.enums.CollectionStatus;

public class CollectionStatusSpinnerAdapter implements SpinnerAdapter {
	private Context mContext;
	/**
	 * Status that gets the check mark in dropdown rows; it is null until
	 * setCurrentCollectionStatus is called, and then no row is checked.
	 */
	private CollectionStatus mCurrentCollectionStatus;
	
	/* Constructors */
	public CollectionStatusSpinnerAdapter(Context context) {
		this.mContext = context;
	}
	
	@Override
	public int getCount() {
		return CollectionStatus.values().length;
	}

	/**
	 * Inflates a fresh row on every call and ignores convertView, so no row views are reused.
	 * Besides the icon and name it shares with getView, it colors the collectionStatusView bar
	 * from getListBarColorId().
	 */
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		CollectionStatus colStatus = (CollectionStatus) getItem(position);
		
		LayoutInflater mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout row = (LinearLayout)mInflater.inflate(R.layout.edit_spinner_dropdown, parent, false);
		
		TextView textView = (TextView) row.findViewById(android.R.id.text1);
		// The two leading spaces pad the name away from the icon.
		textView.setText("  " + colStatus.prettyName());
		ImageView statusImage = (ImageView) row.findViewById(android.R.id.icon);
		statusImage.setImageResource(((CollectionStatus)getItem(position)).getResIDForListIcon());
		row.findViewById(R.id.collectionStatusView).setBackgroundResource(((CollectionStatus)getItem(position)).getListBarColorId());
		
		Drawable drawable = mContext.getDrawable(colStatus.getButtonBackgroundResourceId());
        ViewCompat.setBackground(statusImage, drawable);
		// Tints the icon white so it shows against the status-colored background set just above.
		statusImage.setImageTintList(android.content.res.ColorStateList.valueOf(Color.WHITE));
		
		View checkedImageView = row.findViewById(R.id.checkedImageView);
		// Identity comparison is enough because enum constants are single instances.
		if(colStatus == this.mCurrentCollectionStatus) {
			checkedImageView.setVisibility(View.VISIBLE);
		} else {
			checkedImageView.setVisibility(View.GONE);
		}

		return row;
	}

	public Object getItem(int pos) {
		// Positions index the ordered array, not values(), so that array needs at least as many
		// entries as getCount reports, which is values().length.
		CollectionStatus[] colStatuses = CollectionStatus.orderedCollectionStatus();
		return colStatuses[pos];
	}

	public long getItemId(int pos) {
		// Ids equal positions, which fits hasStableIds returning true only while the ordered array
		// stays the same.
		return pos;
	}

	public int getItemViewType(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		CollectionStatus colStatus = (CollectionStatus) getItem(position);
		
		LayoutInflater mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout row = (LinearLayout)mInflater.inflate(R.layout.edit_spinner, parent, false);
		
		TextView textView = (TextView) row.findViewById(android.R.id.text1);
		textView.setText("  " + colStatus.prettyName());
		ImageView statusImage = (ImageView) row.findViewById(android.R.id.icon);
		statusImage.setImageResource(((CollectionStatus)getItem(position)).getResIDForListIcon());

		Drawable drawable = mContext.getDrawable(colStatus.getButtonBackgroundResourceId());
        ViewCompat.setBackground(statusImage, drawable);
        statusImage.setImageTintList(android.content.res.ColorStateList.valueOf(Color.WHITE));
		
		return row;
	}

	public int getViewTypeCount() {
		return 1;
	}

	public boolean hasStableIds() {
		return true;
	}

	public boolean isEmpty() {
		return false;
	}

	public void registerDataSetObserver(DataSetObserver observer) {
	}

	public void unregisterDataSetObserver(DataSetObserver observer) {
	}
	
	public void setCurrentCollectionStatus(CollectionStatus currentCollectionStatus) {
		this.mCurrentCollectionStatus = currentCollectionStatus;
	}

}
