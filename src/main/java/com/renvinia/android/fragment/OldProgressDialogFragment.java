/*
 * Shows a modal progress dialog. Its title, message, maximum, cancel option and bar visibility
 * come from the arguments Bundle that newInstance builds and onCreateDialog reads back.
 * setProgress and setMessage write their values into that same Bundle as well as into the views,
 * so they can be called before the views exist and the dialog still picks the values up when it is
 * built. Closing by the back key takes two presses and ends in OnCancelListener, because the
 * dialog itself is never cancelable.
 */
package com.renvinia.android.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.renvinia.R;
import com.renvinia.android.util.CLZSnackBar;

import org.apache.commons.lang3.StringUtils;

@SuppressWarnings({ "CanBeFinal", "FieldCanBeLocal" })
public class OldProgressDialogFragment extends RoboORMSherlockDialogFragment {
	private static final String LOG = "OldProgressDialogFragment";

	private static final String ARG_TITLE		= "ARG_TITLE";
	private static final String ARG_MESSAGE		= "ARG_MESSAGE";
	private static final String ARG_MAXPROGRESS	= "ARG_MAXPROGRESS";
	private static final String ARG_PROGRESS	= "ARG_PROGRESS";
	private static final String ARG_CANCELABLE	= "ARG_CANCELABLE";
	private static final String ARG_DETERMINATE = "ARG_DETERMINATE";

	private TextView mMessageTextView;
	private TextView mProgressTextView;
	private ProgressBar mProgressBar;
	// Read from the arguments in onCreateDialog, and used as the denominator of the label that
	// setProgress writes.
	private int mMaxProgress = 0;
	// Kept only in this field, not in the arguments, so it exists only on the instance where
	// newInstance or setOnCancelListener set it.
	private OnCancelListener mOnCancelListener;



	public interface OnCancelListener {
		void onProgressFragmentCancel(OldProgressDialogFragment fragment);
	}

	public static OldProgressDialogFragment newInstance(String title, String message, int maxProgress, boolean cancelable, boolean determinate, OnCancelListener listener) {
		OldProgressDialogFragment fragment = new OldProgressDialogFragment();
		fragment.setOnCancelListener(listener);
		Bundle args = new Bundle();
		args.putString(ARG_TITLE, title);
		args.putString(ARG_MESSAGE, message);
		args.putInt(ARG_MAXPROGRESS, maxProgress);
		args.putBoolean(ARG_CANCELABLE, cancelable);
		args.putBoolean(ARG_DETERMINATE, determinate);
		fragment.setArguments(args);
		return fragment;
	}

	public static OldProgressDialogFragment newInstance(String title, String message) {
		// This variant has a maximum of 0, is not cancelable and is indeterminate, so the bar and
		// its label are hidden and no back-key listener is installed.
		return newInstance(title, message, 0, false, false, null);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		String title = getArguments().getString(ARG_TITLE);
		String message = getArguments().getString(ARG_MESSAGE);
		boolean cancelable = getArguments().getBoolean(ARG_CANCELABLE);
		boolean determinate = getArguments().getBoolean(ARG_DETERMINATE);
		// Read before setProgress(0) below overwrites ARG_PROGRESS, so this local still holds the
		// last value that setProgress stored.
		final int progress = getArguments().getInt(ARG_PROGRESS);
		mMaxProgress = getArguments().getInt(ARG_MAXPROGRESS);

		final View root = (LinearLayout)getActivity().getLayoutInflater().inflate(R.layout.dialog_determinate_progress, null);

		mMessageTextView = (TextView)root.findViewById(R.id.progress_message);
		mProgressBar = (ProgressBar)root.findViewById(R.id.progress_bar);
		mProgressTextView = (TextView)root.findViewById(R.id.progress_info);

		// Sets the label to "0/max", for example "0/20", and resets the stored progress; the bar's
		// saved value is restored after its maximum is set.
		setProgress(0);
		// The maximum must be set before the saved progress, because ProgressBar clamps any
		// progress above its current maximum.
		mProgressBar.setMax(mMaxProgress);
		mProgressBar.setProgress(progress);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setView(root);

		if(StringUtils.isNotEmpty(title)) {
			builder.setTitle(title);
		}

		// A null or empty message clears the text view.
		if(StringUtils.isNotEmpty(message)) {
			mMessageTextView.setText(message);
		} else {
			mMessageTextView.setText(null);
		}

		if(determinate) {
			mProgressBar.setVisibility(View.VISIBLE);
			mProgressTextView.setVisibility(View.VISIBLE);
		} else {
			mProgressBar.setVisibility(View.GONE);
			mProgressTextView.setVisibility(View.GONE);
		}

		// When cancelable is false no key listener is installed, and since the dialog is made
		// non-cancelable below, back presses do nothing.
		if(cancelable) {
			builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
				// Never reset, so after the first warning every later back release calls the
				// listener.
				private boolean backPressed=false;

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
						if( !backPressed ) {
							backPressed = true;
							CLZSnackBar.showSnackBar(getActivity(),"Press the back button again to abort", Toast.LENGTH_SHORT);

							return true;
						} else {
							// Falls through to return false, and because the dialog is
							// non-cancelable, closing it is left to the listener.
							if(mOnCancelListener!=null) mOnCancelListener.onProgressFragmentCancel(OldProgressDialogFragment.this);
						}
					}
					return false;
				}
			});
		}

		// Both the fragment and the built dialog are made non-cancelable, so neither back nor an
		// outside touch dismisses it on its own.
		setCancelable(false);
		builder.setCancelable(false);

		return builder.create();
	}

	public void setMessage(String message) {
		getArguments().putString(ARG_MESSAGE,message);
		if(mMessageTextView!=null) {
			mMessageTextView.setText(message);
		}
	}

	public void setOnCancelListener(OnCancelListener listener) {
		mOnCancelListener = listener;
	}

	public void setProgress(int progress) {
		getArguments().putInt(ARG_PROGRESS,progress);
		if(mProgressBar!=null) {
			mProgressBar.setProgress(progress);
		}
		if(mProgressTextView!=null) {
			// Builds the label from the stored maximum; for example, progress 5 with mMaxProgress
			// 20 gives "5/20".
			mProgressTextView.setText(progress + "" + "/" + mMaxProgress);
		}
	}
}
