package com.renvinia.android.fragment;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import roboguice.RoboGuice;

/**
 * DialogFragment whose @Inject fields RoboGuice fills in onCreate, from its activity's injector,
 * as roboguice.fragment.RoboDialogFragment does.
 */
public abstract class RoboORMSherlockDialogFragment extends DialogFragment {

	/** Told when the dialog has been dismissed. */
	public interface OnDismissListener {
		void dialogDidDismiss(RoboORMSherlockDialogFragment dialog);
	}

	private OnDismissListener mOnDismissListener;

	public void setOnDismissListener(OnDismissListener listener) {
		mOnDismissListener = listener;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Runs for every dismissal, cancel included, after the superclass has handled it.
		super.onDismiss(dialog);
		if (mOnDismissListener != null) {
			mOnDismissListener.dialogDidDismiss(this);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// @Inject fields are null until this line, so they cannot be used in the constructor or in
		// onAttach.
		RoboGuice.getInjector(getActivity()).injectMembersWithoutViews(this);
	}
}
