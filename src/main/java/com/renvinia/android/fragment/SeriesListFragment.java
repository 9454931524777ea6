/*
 * Abstract base for series lists. It holds pick and load listeners that the host sets, and exposes
 * the inherited view mode. Subclasses must report their series count and handle selection mode.
 * setViewMode, refresh and scrollToIndex do nothing here, so subclasses override them as needed.
 */
package com.renvinia.android.fragment;

import com.renvinia.android.activity.MainLayoutActivity;

abstract public class SeriesListFragment extends AbstractListFragment implements MainLayoutActivity.SelectionModeFragment {
	
	@SuppressWarnings("unused")
	private static final String LOG = SeriesListFragment.class.getSimpleName();
	
	protected OnSeriesPickListener mOnSeriesPickListener;
	protected OnListLoadListener mOnListLoadListener;
	
	public interface OnSeriesPickListener {
		void onLongPick(Object series, String name);
		void onPick(Object series, String name);
		void onSelectionPick();
	}

	public OnSeriesPickListener getOnSeriesPickListener() {
		return mOnSeriesPickListener;
	}

	public void setOnSeriesPickListener(OnSeriesPickListener mOnSeriesPickListener) {
		this.mOnSeriesPickListener = mOnSeriesPickListener;
	}
	
	public void setOnListLoadListener(OnListLoadListener mOnListLoadListener) {
		this.mOnListLoadListener = mOnListLoadListener;
	}

	public ViewMode getViewMode() {
		return mViewMode;
	}

	public void setViewMode(ViewMode viewMode, boolean saveViewMode) {
		
	}

	public void refresh(boolean clearCache) {
		
	}
	
	abstract public int numberOfSeries();
	@Override
	abstract public void setInSelectionMode(boolean inSelectionMode);
	
	@SuppressWarnings("unused")
	public void scrollToIndex(int index) {
		// template method
	}

}
