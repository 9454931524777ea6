/*
 * Drives the comics main screen. In single-panel and two-panel tablet layouts with no folder open,
 * a root refresh first loads the series list, then loads the picked series' collectibles into the
 * root list fragment. Picking a series creates or reuses that fragment, stores the series as
 * mCurrentSeries, sets a scroll-to-top request and refreshes everything. The cached series and
 * collectible datasets are compared by reference, so clearing or invalidating them forces the next
 * refresh to rebuild the lists.
 */
package com.renvinia.android.activity;

import android.text.TextUtils;

import com.renvinia.android.AppConstants;
import com.renvinia.android.ComicDatabase;
import com.renvinia.android.Database;
import com.renvinia.android.fragment.CollectibleListFragment;
import com.renvinia.android.fragment.ComicListFragment;
import com.renvinia.android.fragment.SeriesListFragment;
import com.renvinia.android.fragment.SeriesListFragmentComics;
import com.google.inject.Inject;
import com.google.inject.Injector;

public class Main extends MainLayoutActivity {

	@Inject private Injector mInjector;
	@Inject private Database mDatabase;
	@Inject private AppConstants mAppConstants;

	private ComicDatabase.SeriesData mCurrentSeries;

	private Database.CollectibleDataset mSeriesCollectibleDataset;
	private ComicDatabase.SeriesDataSet mSeriesDataSet;
	
	/*
	 * 
	 * SHADOW METHODS FOR ABSTRACT CLASS, TIE INTO ITEM SPECIFIC DATABASE METHODS
	 * 
	 */

	private SeriesListFragment.OnSeriesPickListener mOnSeriesPickListener = new SeriesListFragment.OnSeriesPickListener() {
		@Override
		public void onPick(Object folderItem, String seriesName) {
			// folderItem must be a SeriesData; any other type throws a ClassCastException here.
			ComicDatabase.SeriesData seriesFolderItem = (ComicDatabase.SeriesData) folderItem;
			
			// The root list fragment is created once and reused for later picks; it takes its view
			// mode from the series list and its layout from the current layout.
			if (mRootListFragment == null) {
				mRootListFragment = mInjector.getInstance(CollectibleListFragment.class);
				mRootListFragment.setOnCollectiblePickListener(mRootListOnCollectiblePickListener);
				mRootListFragment.setViewMode(mSeriesListFragment.getViewMode(), false);
				mRootListFragment.setLayout(mCurrentLayout);
			}

			pushFragmentIn(mRootListFragment, "ROOT_LIST_FRAGMENT");
			
			// The series is stored after the fragment is pushed, so the refresh below loads this
			// series' collectibles.
			mCurrentSeries = seriesFolderItem;

			// -1 asks the next collectible load to scroll to the top, and on two-panel tablets
			// also to select the first row.
			mScrollToCollectibleID = -1;
			
			refreshAllFragments();

			refreshActionBarTitle();
		}

		@Override
		public void onLongPick(Object folderItem, String seriesName) {
			// A long pick only enters selection mode; it does not open the series.
			startSelectionMode();
		}

		@Override
		public void onSelectionPick() {
			updateSelectionLabels();
			
			if (mActionMode != null) {
				mActionMode.invalidate();
			}
		}
		
	};

	/*
	 * 
	 * OVERRIDDEN ROOT REFRESH
	 * 
	 */
	@Override
	protected void refreshRoot() {
		// load series list first, then when a series is picked, load its collectibles
		if ((layoutIsSinglePanel(getCurrentLayout()) || layoutIsTwoPanelTablet(getCurrentLayout())) && (mCurrentFolder == null)) {
			// mDatabase must be a ComicDatabase in this activity, or this cast fails.
			ComicDatabase db = (ComicDatabase)mDatabase;
			db.getSeriesDataSet(mCurrentCollectionStatusFilter, mCurrentSearchString, mCurrentSeriesSortIsAsc, new ComicDatabase.OnSeriesDataSetFetchListener() {
				@Override
				public void willFetchSeriesDataSet() {
					// Each increaseLoadCount in a will-fetch callback is paired with a
					// decreaseLoadCount in the matching did-fetch callback.
					increaseLoadCount();
				}

				@Override
				public void didFetchSeriesDataSet(ComicDatabase.SeriesDataSet seriesDataSet) {
					decreaseLoadCount();

					// This is a reference comparison. When the same dataset object comes back, the
					// list is not rebuilt and keeps its scroll position; a new object resets the
					// list and scrolls to the top.
					if (seriesDataSet != mSeriesDataSet) {
						SeriesListFragmentComics comicSeriesListFragment = (SeriesListFragmentComics)mSeriesListFragment;
						
						mSeriesDataSet = seriesDataSet;
						
						// set up list				
						comicSeriesListFragment.setShowHeaderCell(!TextUtils.isEmpty(mCurrentSearchString));
						comicSeriesListFragment.setSeries(seriesDataSet.getSeries(), seriesDataSet.getSectionedSeries(), seriesDataSet.getSectionTitles(), seriesDataSet.getFilter(), seriesDataSet.getSearch());
						comicSeriesListFragment.scrollToTop();
					}

					if (mCurrentSeries != null) {
						// When the refreshed dataset no longer contains the open series, a bare
						// copy with its name, sort name and ID keeps that series open.
						ComicDatabase.SeriesData refreshedSeries = seriesDataSet.refreshSeries(mCurrentSeries);
						
						if(refreshedSeries != null) {
							mCurrentSeries = refreshedSeries;
						} else {
							ComicDatabase.SeriesData seriesData = new ComicDatabase.SeriesData();
							seriesData.setDisplayName(mCurrentSeries.getDisplayName());
							seriesData.setSortName(mCurrentSeries.getRawSortname());
							seriesData.setSeriesID(mCurrentSeries.getSeriesID());
							
							mCurrentSeries = seriesData;
						}
					}
					
					// Collectibles load only when a series is picked and the root fragment exists;
					// otherwise only the title is refreshed.
					if (mCurrentSeries == null || mRootListFragment == null) {
						refreshActionBarTitle();
					} else {
						// pick series, load collectibles and scroll and refresh title
						mCurrentSeries.getDataSet(mCurrentSortIsAsc, new ComicDatabase.SeriesDataListener() {
							@Override
							public void willFetchData() {
								increaseLoadCount();
							}

							@Override
							public void didFetchData(Database.CollectibleDataset collectibleDataSet) {
								decreaseLoadCount();
								
								if (mSeriesCollectibleDataset != collectibleDataSet) {
									mSeriesCollectibleDataset = collectibleDataSet;
									
									((ComicListFragment)mRootListFragment).setSeriesID(mCurrentSeries.getSeriesID()); 
									
									// The count label exists only while searching: for example, 12
									// matches gives "12 Results". Otherwise it is null, and the
									// list header shows only the have/wish text.
									String search = null;
									if (!TextUtils.isEmpty(mCurrentSearchString)) {
										search = mSeriesCollectibleDataset.getCollectibles().size() + " Results";
									}
									mRootListFragment.setCollectibles(mSeriesCollectibleDataset.getCollectibles(), mSeriesCollectibleDataset.getSectionedCollectibles(), mSeriesCollectibleDataset.getSectionTitles(), search);
								}
								
								if (mScrollToCollectibleID >= 0) {
									// This is the position of the requested collectible ID in the
									// ID list, or -1 when the ID is absent.
									int index = collectibleDataSet.getCollectibles().indexOf(mScrollToCollectibleID);
									if (index != -1) {
										scroll(mRootListFragment, index);

										if (layoutIsTwoPanelTablet(getCurrentLayout())) {
											select(mRootListFragment, index);
										}
									}
									// -2 marks the request as used, so neither branch fires on
									// later refreshes until a new pick sets -1 or an ID.
									mScrollToCollectibleID = -2;
								} else if (mScrollToCollectibleID == -1) {
									scrollToTop(mRootListFragment);

									if (layoutIsTwoPanelTablet(getCurrentLayout())) {
										select(mRootListFragment, 0);
									}
								}
								
								refreshActionBarTitle();
							}
						});
					}
				}
			});
		} else {
			// Other layouts, or an open folder, fall back to the base refresh.
			super.refreshRoot();
		}
	}
	
	/*
	 * 
	 * OVERRIDES
	 * 
	 */
	
	@Override
	public void clearCaches(boolean flushAndroidCache) {
		// Dropping the series dataset makes the reference check in refreshRoot fail, so the series
		// list is rebuilt.
		mSeriesDataSet = null;

		super.clearCaches(flushAndroidCache);
	}
	
	/**
	 * This is intentionally empty, so every title refresh in this class does nothing.
	 */
	@Override
	protected void refreshActionBarTitle() {
	}

	/*
	 * 
	 * GETTERS
	 * 
	 */

	@Override
	protected SeriesListFragment.OnSeriesPickListener getOnSeriesPickListener() {
		return mOnSeriesPickListener;
	}

	/*
	 * 
	 * CLEAR PICKED
	 * 
	 */
	@Override
	protected void clearPickedSeries() {
		// With no current series, the next refreshRoot only refreshes the title and loads no
		// collectibles.
		mCurrentSeries = null;
	}

	@Override
	protected void invalidateDataSets() {
		// Clearing both datasets makes both reference checks in refreshRoot fail, so both lists
		// are rebuilt.
		mSeriesCollectibleDataset = null;
		mSeriesDataSet = null;

		super.invalidateDataSets();
	}
}
