package com.renvinia.android.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import roboguice.RoboGuice;

/**
 * Fragment whose @Inject fields RoboGuice fills in onCreate, from its activity's injector, as
 * roboguice.fragment.RoboFragment does.
 */
public abstract class RoboORMSherlockFragment extends Fragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RoboGuice.getInjector(getActivity()).injectMembersWithoutViews(this);
	}
}
