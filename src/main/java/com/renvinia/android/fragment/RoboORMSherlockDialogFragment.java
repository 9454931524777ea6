package com.renvinia.android.fragment;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import roboguice.RoboGuice;

/**
 * DialogFragment whose @Inject fields RoboGuice fills in onCreate, from its activity's injector,
 * as roboguice.fragment.RoboDialogFragment does.
 */
public abstract class RoboORMSherlockDialogFragment extends DialogFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RoboGuice.getInjector(getActivity()).injectMembersWithoutViews(this);
	}
}
