/*
 * Fragment with no behaviour of its own beyond a log tag constant.
 */
package com.renvinia.android.fragment;

public class SyncItemDifferenceFragment extends RoboORMSherlockFragment {
	
	@SuppressWarnings("unused")
	private static final String LOG = SyncItemDifferenceFragment.class.getSimpleName();

}
