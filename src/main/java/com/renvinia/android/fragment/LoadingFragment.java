/*
 * Frameless 80×80 dp indeterminate-progress dialog with no window title. It hides the toolbar on
 * every resume, stays open on outside touches and returns false from back handling.
 */
package com.renvinia.android.fragment;

import android.os.Bundle;

import com.renvinia.R;

public class LoadingFragment extends OptionalFullscreenDialogFragment {

	@Override
	protected int getLayoutResourceID() {
		return R.layout.dialog_indeterminate_progress;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The style is set in onCreate, before the dialog is built.
		setStyle(STYLE_NO_FRAME, R.style.tinyDialog);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		hideToolBar();
	}
	
	@Override
	protected boolean onBackPressed() {
		return false;
	}

	@Override
	protected String windowTitle() {
		return null;
	}

	@Override
	protected int desiredDialogWidthDP() {
		return 80;
	}

	@Override
	protected int desiredDialogHeightDP() {
		return 80;
	}

	@Override
	protected boolean dismissOnTouchOutside() {
		return false;
	}

}
