/*
 * Shows a modal progress dialog whose title, message, maximum, cancel option and determinate mode
 * come from the arguments that newInstance builds. The arguments bundle also keeps live state:
 * setMessage and setProgress write into it before touching views, so onCreateDialog can rebuild
 * the dialog with the latest values. Views stay null until onCreateDialog runs, and both setters
 * check for that. When cancelable, the first back press only shows a snack bar hint and the second
 * calls the OnCancelListener, which is left to close the dialog.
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

import com.renvinia.R;
import com.renvinia.android.util.CLZSnackBar;

import org.apache.commons.lang3.StringUtils;

public class ProgressDialogFragment extends RoboORMSherlockDialogFragment
{
	private static final String LOG = ProgressDialogFragment.class.getSimpleName();
	
	private static final String ARG_TITLE = "ARG_TITLE";
	private static final String ARG_MESSAGE = "ARG_MESSAGE";
	private static final String ARG_CANCELABLE = "ARG_CANCELABLE";
	private static final String ARG_DETERMINATE = "ARG_DETERMINATE";
	private static final String ARG_PROGRESS = "ARG_PROGRESS";
	private static final String ARG_MAXPROGRESS = "ARG_MAXPROGRESS";
	
	private ProgressBar mProgressBar;
	private TextView mMessageTextView;
	private TextView mProgressTextView;
	/**
	 * Held only in this field, not in the arguments, so a fragment recreated from its arguments
	 * starts without a listener until setOnCancelListener is called again.
	 */
	private OnCancelListener mOnCancelListener;
	
	/**
	 * Used by setProgress for the label; until onCreateDialog reads the argument, the label would
	 * end in "/0".
	 */
	private int mMaxProgress = 0;
	
	public interface OnCancelListener
	{
		public void onProgressFragmentCancel(ProgressDialogFragment progressDialogFragment);
	}
	
	/**
	 * Indeterminate, non-cancelable dialog with a maximum of 0 and no listener.
	 */
	public static ProgressDialogFragment newInstance(String title, String message)
	{
		return newInstance(title, message, 0, false, false, null);
	}
	
	public static ProgressDialogFragment newInstance(String title, String message, int maxProgress, boolean cancelable, boolean determinate,
			OnCancelListener onCancelListener)
	{
		ProgressDialogFragment dialogFragment = new ProgressDialogFragment();
		dialogFragment.setOnCancelListener(onCancelListener);
		
		Bundle args = new Bundle();
		
		args.putString(ARG_TITLE, title);
		args.putString(ARG_MESSAGE, message);
		args.putInt(ARG_MAXPROGRESS, maxProgress);
		args.putBoolean(ARG_CANCELABLE, cancelable);
		args.putBoolean(ARG_DETERMINATE, determinate);
		
		dialogFragment.setArguments(args);
		
		return dialogFragment;
	}
	
	public void setOnCancelListener(OnCancelListener onCancelListener)
	{
		mOnCancelListener = onCancelListener;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		final String title = getArguments().getString(ARG_TITLE);
		final String message = getArguments().getString(ARG_MESSAGE);
		final boolean cancelable = getArguments().getBoolean(ARG_CANCELABLE);
		final boolean determinate = getArguments().getBoolean(ARG_DETERMINATE);
		// Saved progress, restored on the bar and the label below.
		final int progress = getArguments().getInt(ARG_PROGRESS);
		// Must be read before the setProgress call below, which builds the label from it.
		mMaxProgress = getArguments().getInt(ARG_MAXPROGRESS);
		
		// Inflated with no parent because the AlertDialog takes the view through setView.
		LinearLayout progressLayout = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.dialog_determinate_progress, null);
		mMessageTextView = (TextView) progressLayout.findViewById(R.id.progress_message);
		mProgressBar = (ProgressBar) progressLayout.findViewById(R.id.progress_bar);
		mProgressTextView = (TextView) progressLayout.findViewById(R.id.progress_info);
		
		// Runs after the views exist, so the label shows "progress/max", for example "3/10".
		setProgress(progress);
		mProgressBar.setMax(mMaxProgress);
		// Sets the bar again now that its maximum matches mMaxProgress, since setProgress above
		// ran before setMax.
		mProgressBar.setProgress(progress);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setView(progressLayout);
		if (StringUtils.isNotEmpty(title))
		{
			builder.setTitle(title);
		}
		if (StringUtils.isNotEmpty(message))
		{
			mMessageTextView.setText(message);
		} else {
			// An empty or null message clears the text view rather than leaving the layout's own
			// text.
			mMessageTextView.setText(null);
		}
		// In indeterminate mode the bar and the "x/y" label are both hidden, leaving only the
		// message.
		if (determinate)
		{
			mProgressBar.setVisibility(View.VISIBLE);
			mProgressTextView.setVisibility(View.VISIBLE);
		} else {
			mProgressBar.setVisibility(View.GONE);
			mProgressTextView.setVisibility(View.GONE);
		}
		
		if (cancelable)
		{
			builder.setOnKeyListener(new DialogInterface.OnKeyListener()
			{
				// Never reset, so after the first hint every later back release calls the
				// listener.
				private boolean backPressed = false;
				
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
				{
					// Only the key release counts, so one press is not handled twice by its down
					// and up events.
					if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
					{
						if (!backPressed)
						{
							backPressed = true;
							CLZSnackBar.showSnackBar(getActivity(), "Press the back button again to abort", 0);
							return true;
						}

						if (mOnCancelListener != null)
						{
							mOnCancelListener.onProgressFragmentCancel(ProgressDialogFragment.this);
						}
						
					}
					// The second press falls through to false, but the dialog is not cancelable,
					// so closing it is up to the listener.
					return false;
				}
			});
		}
		
		// Both the fragment and the dialog are non-cancelable, so back and outside taps never
		// dismiss it by themselves.
		setCancelable(false);
		builder.setCancelable(false);
		
		return builder.create();
	}
	
	/**
	 * Saves into the arguments first so a rebuilt dialog shows the newest message; this needs the
	 * arguments that newInstance sets.
	 */
	public void setMessage(String msg)
	{
		getArguments().putString(ARG_MESSAGE, msg);
		
		if (mMessageTextView != null)
		{
			mMessageTextView.setText(msg);
		}
	}
	
	public void setProgress(int progress)
	{
		// For example, with a maximum of 10, setProgress(3) stores 3, moves the bar and sets the
		// label to "3/10".
		getArguments().putInt(ARG_PROGRESS, progress);
		
		if (mProgressBar != null)
		{
			mProgressBar.setProgress(progress);
		}
		if (mProgressTextView != null)
		{
			mProgressTextView.setText(progress + "/" + mMaxProgress);
		}
	}
}
