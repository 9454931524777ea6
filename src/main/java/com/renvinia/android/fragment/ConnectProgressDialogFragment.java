/*
 * Shows a non-cancelable progress dialog with a message, a title and either a determinate bar or
 * an indeterminate spinner. Every setter stores its value in a field and touches the view only
 * once onCreateDialog has built it, so values set earlier are applied at creation. The same fields
 * go into the saved-state bundle and are read back in onCreateDialog, so a recreated dialog shows
 * the same state. One back press warns; a second dismisses the dialog and forwards the cancel to
 * the listener given to setOnCancelListener.
 */
package com.renvinia.android.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvinia.R;
import com.renvinia.android.util.CLZSnackBar;

import org.apache.commons.lang3.StringUtils;

@Deprecated
public class ConnectProgressDialogFragment extends RoboORMSherlockDialogFragment {

    private static final String LOG = ConnectProgressDialogFragment.class.getSimpleName();

    /**
     * Not saved with the state, so a recreated fragment has no listener until setOnCancelListener
     * is called again; it must also be set before onCreateDialog passes it to the builder.
     */
    private DialogInterface.OnCancelListener mOnCancelListener;

    private ProgressBar mProgressBar;
    private ProgressBar mProgressSpinner;
    private TextView mTextView;

    private static final String INSTANCE_STATE_MESSAGE = "INSTANCE_STATE_MESSAGE";
    private static final String INSTANCE_STATE_PROGRESS = "INSTANCE_STATE_PROGRESS";
    private static final String INSTANCE_STATE_MAX_PROGRESS = "INSTANCE_STATE_MAX_PROGRESS";
    private static final String INSTANCE_STATE_DETERMINATE = "INSTANCE_STATE_DETERMINATE";
    private static final String INSTANCE_STATE_TITLE = "INSTANCE_STATE_TITLE";

    /**
     * These five fields mirror the UI and feed both onCreateDialog and onSaveInstanceState.
     */
    private String mCurrentMessage = "";
    private String mCurrentTitle = "";
    private int mProgress = 0;
    private int mMaxProgress = 0;
    private boolean mDeterminate = false;

    private AlertDialog mAlertDialog;

    public void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        mOnCancelListener = onCancelListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mCurrentMessage = savedInstanceState.getString(INSTANCE_STATE_MESSAGE);
            mProgress = savedInstanceState.getInt(INSTANCE_STATE_PROGRESS);
            mMaxProgress = savedInstanceState.getInt(INSTANCE_STATE_MAX_PROGRESS);
            mDeterminate = savedInstanceState.getBoolean(INSTANCE_STATE_DETERMINATE);
            mCurrentTitle = savedInstanceState.getString(INSTANCE_STATE_TITLE);
        }

        LayoutInflater inflater = getActivity().getLayoutInflater();
        LinearLayout rootLayout = (LinearLayout) inflater.inflate(R.layout.dialog_fragment_connect_progress, null);

        mProgressBar = (ProgressBar) rootLayout.findViewById(R.id.connect_progress_bar);
        mProgressSpinner = (ProgressBar) rootLayout.findViewById(R.id.connect_progress_spinner);
        mTextView = (TextView) rootLayout.findViewById(R.id.connect_progress_message);

        setText(mCurrentMessage);
        // Max goes first because ProgressBar clamps progress to its current max, so progress 150
        // set before max 200 would be cut to a smaller max already in place, such as 100.
        mProgressBar.setMax(mMaxProgress);
        mProgressBar.setProgress(mProgress);

        // With cancel disabled, back and outside touches cannot close the dialog, so the key
        // listener below is the way to abort.
        setCancelable(false);
        setDeterminate(mDeterminate);

        // A null or empty title falls back to "Working...".
        mAlertDialog = new AlertDialog.Builder(getActivity())
                       .setTitle(StringUtils.isNotEmpty(mCurrentTitle) ? mCurrentTitle : "Working...")
                       .setView(rootLayout)
                       .setCancelable(false)
                       .setOnCancelListener(mOnCancelListener)
                       .setOnKeyListener(new Dialog.OnKeyListener() {
                                              // Lives in this listener instance, so a recreated
                                              // dialog starts over and warns again on its next
                                              // back press.
                                              private boolean backPressed = false;

                                              @Override
                                              public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                                  // Only the key-up of back is handled, so one
                                                  // physical press counts once rather than twice.
                                                  if ( (keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP) ) {
                                                      if (backPressed == false) {
                                                          backPressed = true;
                                                          CLZSnackBar.showSnackBar(getActivity(), "Connect sync is still running... Press the back button again to abort", 0);
                                                          return true;
                                                      }
                                                      else {
                                                          // Second press: dismiss and forward to the cancel
                                                          // listener, since disabled cancel means onCancel is
                                                          // not triggered otherwise.
                                                          dismiss();
                                                          if (mOnCancelListener != null) {
                                                              mOnCancelListener.onCancel(dialog);
                                                          }
                                                      }
                                                  }
                                                  // Other keys and back key-down get default handling.
                                                  return false;
                                              }
                       }).create();

        return mAlertDialog;
    }

    public void setText(String text) {
        mCurrentMessage = text;
        if (mTextView != null) {
            mTextView.setText(mCurrentMessage);
        }
    }

    public void setTitle(String title) {
        mCurrentTitle = title;
        // Before the dialog exists the title is only stored, and onCreateDialog uses it.
        if (mAlertDialog != null) {
            mAlertDialog.setTitle(mCurrentTitle);
        }
    }

    public void setProgress(int progress) {
        mProgress = progress;
        if (mProgressBar != null) {
            mProgressBar.setProgress(progress);
        }
    }

    public void setMaxProgress(int max) {
        mMaxProgress = max;
        if (mProgressBar != null) {
            mProgressBar.setMax(max);
        }
    }

    public void setDeterminate(boolean determinate) {
        mDeterminate = determinate;
        // Until both views exist only the flag is stored, and onCreateDialog applies it.
        if (mProgressBar  != null && mProgressSpinner != null) {
            if (mDeterminate) {
                mProgressBar.setVisibility(View.VISIBLE);
                mProgressSpinner.setVisibility(View.GONE);
            } else {
                mProgressBar.setVisibility(View.GONE);
                mProgressSpinner.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(INSTANCE_STATE_MESSAGE, mCurrentMessage);
        outState.putInt(INSTANCE_STATE_PROGRESS, mProgress);
        outState.putInt(INSTANCE_STATE_MAX_PROGRESS, mMaxProgress);
        outState.putBoolean(INSTANCE_STATE_DETERMINATE, mDeterminate);
        outState.putString(INSTANCE_STATE_TITLE, mCurrentTitle);
    }
}
