/*
 * Navigation fragment shown as a 400×400 dp dialog with its own layout and no window title.
 * Touches outside the dialog do not dismiss it.
 */
package com.renvinia.android.fragment;

import android.support.v4.app.Fragment;

import com.renvinia.R;
import com.renvinia.android.workfragment.NavigationFragment;

public class ManagePickListNavigationFragment extends NavigationFragment {

	private static final String FRAGMENT_TAG_ROOT = "FRAGMENT_TAG_ROOT";

	private Fragment mTempRootFragment;
	
	@Override
	protected int getLayoutResourceID() {
		return R.layout.fragment_managepicklist_nav;
	}

	@Override
	protected int desiredDialogWidthDP() {
		return 400;
	}

	@Override
	protected int desiredDialogHeightDP() {
		return 400;
	}
	
	@Override
	protected boolean dismissOnTouchOutside() {
		return false;
	}

	@Override
	protected String windowTitle() {
		return null;
	}
}
