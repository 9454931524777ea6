/*
 * Shows a cancelable list dialog of string options, with an optional title, both stored in the
 * arguments by newInstance. A tap reports the option's index to OnSingleChoiceListener, and back
 * or a touch outside reports a cancel through onCancel. The listener is kept in a field, not in
 * the arguments.
 */
package com.renvinia.android.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import org.apache.commons.lang3.StringUtils;

public class SingleChoiceDialogFragment extends RoboORMSherlockDialogFragment {
	private static final String LOG = "SingleChoiceDialogFragment";

	private static final String ARGS_TITLE = "ARGS_TITLE";
	private static final String ARGS_OPTIONS = "ARGS_OPTIONS";

	private OnSingleChoiceListener mOnSingleChoiceListener;

	public interface OnSingleChoiceListener {
		void onItemClick(SingleChoiceDialogFragment fragment, int position);
		void onSingleChoiceCanceled(SingleChoiceDialogFragment fragment);
	}

	public static SingleChoiceDialogFragment newInstance(OnSingleChoiceListener listener, String title, String[] options)
	{
		SingleChoiceDialogFragment fragment = new SingleChoiceDialogFragment();
		fragment.setOnSingleChoiceListener(listener);
		Bundle args = new Bundle();
		args.putString(ARGS_TITLE, title);
		args.putStringArray(ARGS_OPTIONS, options);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Runs for back presses and outside touches, both enabled in onCreateDialog; choosing an item
	 * dismisses the dialog without cancelling it, so this is not called then.
	 */
	@Override public void onCancel(DialogInterface dialog)
	{
		super.onCancel(dialog);
		if (mOnSingleChoiceListener != null) {
			mOnSingleChoiceListener.onSingleChoiceCanceled(this);
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		String title = getArguments().getString(ARGS_TITLE);
		final String[] options = getArguments().getStringArray(ARGS_OPTIONS);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		if ( StringUtils.isNotEmpty(title)) {
			builder.setTitle(title);
		}

		// With null options no list is set, which leaves a dialog showing only its title, if there
		// is one.
		if (options != null) {
			builder.setItems(options, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					if (mOnSingleChoiceListener != null) {
						mOnSingleChoiceListener.onItemClick(SingleChoiceDialogFragment.this, i);
					}
				}
			});
		}

		setCancelable(true);

		AlertDialog alertDialog = builder.create();
		alertDialog.setCanceledOnTouchOutside(true);
		alertDialog.setCancelable(true);

		return alertDialog;
	}

	public void setOnSingleChoiceListener(OnSingleChoiceListener listener)
	{
		mOnSingleChoiceListener = listener;
	}
}
