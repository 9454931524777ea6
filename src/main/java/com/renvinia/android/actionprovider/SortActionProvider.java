/*
 * Backs a sort action whose submenu lists each sort option twice, ascending then descending, with
 * the saved choice checked, and forwards picks to a listener. Preparing the submenu can have side
 * effects. In series-sort mode, or when only one sort option exists, it builds no items and
 * immediately reports the saved order reversed, so opening the menu acts as a toggle. Prefs and
 * SortOptionProvider are injected and read on every preparation.
 */
package com.renvinia.android.actionprovider;

import android.content.Context;
import android.support.v4.view.ActionProvider;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

import com.renvinia.android.SortOption;
import com.renvinia.android.roboguice.SortOptionProvider;
import com.renvinia.android.util.Prefs;
import com.google.inject.Inject;

public class SortActionProvider extends ActionProvider
{	
	public interface OnSortOptionPickListener {
		public void onSortOptionPicked(SortOption sortOption, boolean ascending);
		public void onSeriesSortOptionPicked(SortOption sortOption, boolean ascending);
	}
	
	@Inject private Prefs 					mPrefs;
	@Inject	private SortOptionProvider 		mSortOptionProvider;
	
	private Context 					mContext;
	private OnSortOptionPickListener 	mOnSortOptionPickListener;
	private boolean 					mSeriesSortEnabled;
	
	public SortActionProvider(Context context) {
		super(context);
		mContext = context;
	}
	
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
		
		// The submenu is rebuilt on each preparation so the checked item follows the current saved
		// preference.
		subMenu.clear();
		int menuID = 0;
		
		// Series mode passes a null option; only the direction is flipped relative to the saved
		// series order.
		if (mSeriesSortEnabled) {
			if (mOnSortOptionPickListener!=null) {
				mOnSortOptionPickListener.onSeriesSortOptionPicked(null, !mPrefs.getSavedSeriesSortOrderIsAscending());
			}
		} else if (mSortOptionProvider.getSortOptions().size()>1) {
		
		for (final SortOption currentSortOption : mSortOptionProvider.getSortOptions()) {
			
			boolean asc = true;
			// Two passes per option, i=0 ascending and i=1 descending; with options A and B the
			// items get id and order 0 A asc, 1 A desc, 2 B asc, 3 B desc.
			for (int i=0;i<2;i++) {
				
				// A final copy is needed so the anonymous listener captures this pass's direction,
				// not the value asc is flipped to afterwards.
				final boolean currentAsc = asc;
				boolean shouldCheck = false;
				
				// The option is compared by reference, so an item is checked only when the saved
				// config is the same instance the provider returns.
				if (mPrefs.getSavedSortOptionConfig()==currentSortOption && mPrefs.getSavedSortOrderIsAscending()==currentAsc) {
					shouldCheck = true;
				}
				
				subMenu.add(
						0, 
						menuID, 
						menuID, 
						currentSortOption.getDisplayName() + " " + (currentAsc?currentSortOption.getAscString():currentSortOption.getDescString())
						)
					.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						if (mOnSortOptionPickListener!=null) {
							mOnSortOptionPickListener.onSortOptionPicked(currentSortOption, currentAsc);
						}
						return true;
					}
				}).setChecked(shouldCheck);
				
				// Makes group 0 exclusively checkable, so the items behave as radio choices.
				subMenu.setGroupCheckable(0, true, true);
				
				asc = !asc;
				
				menuID += 1;
			}
		}
		} else if (mSortOptionProvider.getSortOptions().size()==1) {
			// single sort option
			SortOption currentSortOption = mSortOptionProvider.getSortOptions().get(0);
			// With a single option there is nothing to pick, so the pick is reported at once with
			// the saved order inverted.
			boolean currentAsc = mPrefs.getSavedSortOrderIsAscending();
			if (mOnSortOptionPickListener!=null) {
				mOnSortOptionPickListener.onSortOptionPicked(currentSortOption, !currentAsc);
			}
		}
	}
	
	public void setSeriesSortEnabled(boolean isSeriesSort) {
		mSeriesSortEnabled = isSeriesSort;
	}
	
	public void setOnSortOptionPickListener(OnSortOptionPickListener onSortOptionPickListener) {
		mOnSortOptionPickListener = onSortOptionPickListener;
	} 
	
}
