/*
 * Shows a non-cancelable progress dialog with a fixed title and a text that can be set at any
 * time, because setText buffers it in currentMessage until onCreateDialog applies it. Back must be
 * released twice: the first press only warns, and the second dismisses the fragment and reports
 * the cancellation to the listener.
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

@Deprecated
public class ProgressFragment extends RoboORMSherlockDialogFragment {
	private static final String LOG = "ProgressFragment";

	private TextView mTextView;
	private ProgressBar mProgressBar;
	private DialogInterface.OnCancelListener mOnCancelListener;
	/**
	 * Holds the latest text until the views exist; it starts empty.
	 */
	private String		currentMessage="";

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		LinearLayout linearlayout = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.progressfragmentcontent, null);

		mProgressBar = (ProgressBar) linearlayout.findViewById(R.id.progressFragmentProgressBar);
		mTextView = (TextView) linearlayout.findViewById(R.id.progressFragmentText);

        setText(currentMessage);
        setCancelable(false);

		return new AlertDialog.Builder(getActivity())
		.setTitle("Working...")
		.setView(linearlayout)
		.setCancelable(false)
		.setOnCancelListener(mOnCancelListener)
		.setOnKeyListener(new DialogInterface.OnKeyListener() {
			private boolean backPressed=false;
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
					if( !backPressed ) {
							backPressed = true;
							String message = "Import is still running... Press the back button again to abort";
							CLZSnackBar.showSnackBar(getActivity(),message, Toast.LENGTH_SHORT);
							return true;
					} else {
                        ProgressFragment.this.dismiss();
						// Called directly, because dismissing does not cancel and the
						// non-cancelable dialog is never cancelled by back.
						if (mOnCancelListener != null) mOnCancelListener.onCancel(dialog);
				    }
				}
				return false;
			}
		}).create();
	}

	public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
		mOnCancelListener = listener;

	}

	public void setText(String text) {
        currentMessage=text;
		if(mTextView!=null) mTextView.setText(text);
	}

}
