/*
 * Offers an action-bar submenu of three collection-status filters (all, in collection, on wish
 * list) and reports the one tapped to a single registered listener. The submenu is filled when it
 * is about to be shown, and each entry has its own click listener that maps it to a fixed
 * CollectionStatusFilter constant. Registering the listener is optional; a pick made while none is
 * set is consumed and dropped.
 */
package com.renvinia.android.actionprovider;

import android.content.Context;
import android.support.v4.view.ActionProvider;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

import com.renvinia.android.enums.CollectionStatusFilter;

public class CollectionStatusActionProvider extends ActionProvider
{
	/**
	 * Callback through which the host receives the filter the user tapped.
	 */
	public interface OnCollectionStatusPickListener {
		public void OnCollectionStatusPicked(CollectionStatusFilter collectionStatusFilter);
	}
	
	private Context mContext;
	private OnCollectionStatusPickListener mOnCollectionStatusPickListener;

	public CollectionStatusActionProvider(Context context) {
		super(context);
		mContext = context;
	}
	
	public void setOnCollectionStatusPickListener(OnCollectionStatusPickListener listener) {
		mOnCollectionStatusPickListener = listener;
	}

	/**
	 * Returning null gives the item no custom view, so the framework shows the submenu that
	 * hasSubMenu announces.
	 */
	@Override
	public View onCreateActionView() {
		return null;
	}

	@Override
	public boolean hasSubMenu() {
		return true;
	}

	@Override
	public void onPrepareSubMenu(SubMenu subMenu) {
		// Entries are added only while the submenu is empty, so reopening the menu does not append
		// a second set of the same three items.
		if (subMenu.size()==0) {
			subMenu.add(CollectionStatusFilter.ALL.getDisplayString()).setOnMenuItemClickListener(mOnAllClickListener).setIcon(CollectionStatusFilter.ALL.getMenuIconResource());
			subMenu.add(CollectionStatusFilter.IN_COLLECTION.getDisplayString()).setOnMenuItemClickListener(mOnInCollectionClickListener).setIcon(CollectionStatusFilter.IN_COLLECTION.getMenuIconResource());
			subMenu.add(CollectionStatusFilter.ON_WISH_LIST.getDisplayString()).setOnMenuItemClickListener(mOnWishListClickListener).setIcon(CollectionStatusFilter.ON_WISH_LIST.getMenuIconResource());
		}
	}
	
	/**
	 * Each of the three item listeners returns true even when no pick listener is set, marking the
	 * click as consumed so the framework does not dispatch it further.
	 */
	private MenuItem.OnMenuItemClickListener mOnAllClickListener = new MenuItem.OnMenuItemClickListener() {
		@Override
		public boolean onMenuItemClick(MenuItem item) {
			if (mOnCollectionStatusPickListener!=null) {
				mOnCollectionStatusPickListener.OnCollectionStatusPicked(CollectionStatusFilter.ALL);
			}
			return true;
		}
	};
	
	private MenuItem.OnMenuItemClickListener mOnInCollectionClickListener = new MenuItem.OnMenuItemClickListener() {
		@Override
		public boolean onMenuItemClick(MenuItem item) {
			if (mOnCollectionStatusPickListener!=null) {
				mOnCollectionStatusPickListener.OnCollectionStatusPicked(CollectionStatusFilter.IN_COLLECTION);
			}
			return true;
		}
	};
	
	private MenuItem.OnMenuItemClickListener mOnWishListClickListener = new MenuItem.OnMenuItemClickListener() {
		@Override
		public boolean onMenuItemClick(MenuItem item) {
			if (mOnCollectionStatusPickListener!=null) {
				mOnCollectionStatusPickListener.OnCollectionStatusPicked(CollectionStatusFilter.ON_WISH_LIST);
			}
			return true;
		}
	};
}
