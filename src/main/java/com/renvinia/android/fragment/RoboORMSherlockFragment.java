package com.renvinia.android.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import roboguice.RoboGuice;

/**
 * Fragment whose @Inject fields RoboGuice fills in onCreate, from its activity's injector, as
 * roboguice.fragment.RoboFragment does.
 */
public abstract class RoboORMSherlockFragment extends Fragment {

	private static final String FRAGMENT_TAG_LOADING_DIALOG = "FRAGMENT_TAG_LOADING_DIALOG";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// @Inject fields are null until this line, so they cannot be used in the constructor or in
		// onAttach.
		RoboGuice.getInjector(getActivity()).injectMembersWithoutViews(this);
	}

	/**
	 * Shows a progress dialog with this title and message over the fragment until
	 * hideLoadingDialog; nothing shows once the state is saved.
	 */
	public void showLoadingDialog(String title, String message) {
		// Showing a dialog after the state is saved would throw, so the call is skipped and
		// nothing shows.
		if (!isAdded() || getChildFragmentManager().isStateSaved()) {
			return;
		}
		// At most one loading dialog per fragment: an earlier one is dismissed first.
		hideLoadingDialog();
		OldProgressDialogFragment.newInstance(title, message).show(getChildFragmentManager(), FRAGMENT_TAG_LOADING_DIALOG);
	}

	public void hideLoadingDialog() {
		// The dialog may not be added yet when this follows showLoadingDialog at once, so pending
		// transactions run first.
		if (!isAdded()) {
			return;
		}
		getChildFragmentManager().executePendingTransactions();
		OldProgressDialogFragment fragment = (OldProgressDialogFragment) getChildFragmentManager().findFragmentByTag(FRAGMENT_TAG_LOADING_DIALOG);
		if (fragment != null) {
			// Dismissing with state loss lets a hide succeed even after the state has been saved.
			fragment.dismissAllowingStateLoss();
		}
	}
}
