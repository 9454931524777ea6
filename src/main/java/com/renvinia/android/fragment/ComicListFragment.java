/*
 * Shows a comic collectible list and can be bound to a series ID. When a positive series ID is
 * set, setCollectibles appends the series' have and wish summary, from the comics database helper,
 * to the list header text.
 */
package com.renvinia.android.fragment;

import android.text.TextUtils;

import com.renvinia.CLZStringUtils;
import com.renvinia.android.Database;
import com.renvinia.android.DatabaseHelperComics;
import com.renvinia.android.roboguice.FolderProvider;
import com.google.inject.Inject;

import gnu.trove.list.TIntList;

import java.util.List;

public class ComicListFragment extends CollectibleListFragment  {
	private static final String LOG = ComicListFragment.class.getSimpleName();
	
	@Inject private Database mDatabase;
	@Inject private FolderProvider mFolderProvider;
	
	/**
	 * A value of 0, the default, or any negative value means no series, and no have/wish text is
	 * produced.
	 */
	private int mSeriesID;

	public int getSeriesID() {
		return mSeriesID;
	}

	public void setSeriesID(int seriesID) {
		mSeriesID = seriesID;
	}

	public String haveWishString() {
		String haveWishString = "";
		if (mSeriesID > 0) {
			// The database helper must be a DatabaseHelperComics, or this cast fails.
			DatabaseHelperComics dbHelperComics = (DatabaseHelperComics) mDatabase.getDatabaseHelper();
			String haveString = dbHelperComics.getHaveStringForSeries(mSeriesID);
			String wishString = dbHelperComics.getWishStringForSeries(mSeriesID);
			
			// The have and wish strings are joined by CLZStringUtils with a newline separator.
			haveWishString = CLZStringUtils.concatWithSeparator(haveString, wishString, "\n");
		}
		
		return haveWishString;
	}

	@Override
	public void setCollectibles(TIntList collectibleIDsList, List<TIntList> sectionsCollectibleIDList, List<String> sectionsTitleList, String listCountString) {
		
		String haveWishString = haveWishString();
		// For example, "12 Results" becomes "12 Results", a newline, then the have/wish text. With
		// no count, the have/wish text is used alone. An empty have/wish text leaves the count,
		// even if null, unchanged.
		if (!TextUtils.isEmpty(haveWishString)) {
			
			if (!TextUtils.isEmpty(listCountString)) {
				listCountString = listCountString + "\n" + haveWishString;
			} else {
				listCountString = haveWishString;
			}
		}
		
		super.setCollectibles(collectibleIDsList, sectionsCollectibleIDList, sectionsTitleList, listCountString);
	}
}
