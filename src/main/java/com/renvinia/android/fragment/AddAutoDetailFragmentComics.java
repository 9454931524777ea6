/*
 * Comics detail fragment, adding only a log tag to AddAutoDetailFragment.
 */
package com.renvinia.android.fragment;

public class AddAutoDetailFragmentComics extends AddAutoDetailFragment {
	
	private final static String LOG = AddAutoDetailFragmentComics.class.getSimpleName();
	
}
