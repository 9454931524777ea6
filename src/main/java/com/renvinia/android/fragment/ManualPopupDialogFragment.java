/*
 * Shows a frameless, non-cancelable popup with one of three help images, chosen by a ManualPage
 * value that setManualPage stores in a field and in the fragment arguments. onViewCreated reads
 * the page back from the arguments only. It then sets the image and makes the button dismiss the
 * popup and set the matching Prefs flag to false. setManualPage therefore has to run before the
 * view is created.
 */
package com.renvinia.android.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renvinia.R;
import com.renvinia.android.util.Prefs;
import com.google.inject.Inject;

import roboguice.inject.InjectView;

public class ManualPopupDialogFragment extends RoboORMSherlockDialogFragment 
{
	/**
	 * Bundle key for the page, used both in the arguments and in the saved instance state.
	 */
	private static final String ARG_MANUALPAGE = "ARG_MANUALPAGE";

	@InjectView(tag = "manualpopup_root")
	private LinearLayout mRootLinearLayout;
	
	@InjectView(tag = "manualpopup_image")
	private ImageView mImageView;
	
	@InjectView(tag = "manualpopup_button")
	private Button mButton;
	
	@Inject
	private Prefs mPrefs;
	
	private ManualPage mManualPage;
	
	/**
	 * Each page carries the drawable resource that onViewCreated puts into the image view.
	 */
	public enum ManualPage {
		MAIN_SCREEN_INITIAL(R.drawable.manual_mainscreenpopup),
		ADD_SCREEN(R.drawable.manual_addscreenclean),
		BACKUP(R.drawable.manual_backuphelp);
		
		private final int mResourceID;
		private ManualPage(int resourceID) { mResourceID = resourceID; }
	}
	
	public void setManualPage(final ManualPage manualPage)
	{
		mManualPage = manualPage;
		// set these arguments so they survive a re-attaching for example when device is rotated
		Bundle intentBundle = new Bundle();
		intentBundle.putSerializable(ARG_MANUALPAGE, manualPage);
		setArguments(intentBundle);
	}
	
		@Override
		public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState)
		{
			// Drops the dialog frame so only the inflated layout shows.
			setStyle(STYLE_NO_FRAME, 0);
			
			View rootView = layoutInflater.inflate(R.layout.manualpopup, viewGroup);
			
			return rootView;
		}
		
		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) 
		{
			super.onViewCreated(view, savedInstanceState);
			
			final ManualPage manualPage; 
			// Arguments are null when setManualPage was never called, and the page is then null.
			if (getArguments() != null) {
				manualPage = (ManualPage) getArguments().getSerializable(ARG_MANUALPAGE);
			} else {
				manualPage = null;
			}
			
			// Not cancelable, so back and outside taps do nothing and the button is the only way
			// to close the popup.
			setCancelable(false);
			getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			// Color 0 is fully transparent, so only the image and button are visible, with no
			// window background behind them.
			getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
			
			mImageView.setImageResource(manualPage.mResourceID);
			
			mButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					dismiss();
					
					// The listener uses the page read from the arguments, not mManualPage, and
					// clears only that page's flag.
					if (manualPage == ManualPage.MAIN_SCREEN_INITIAL) {
						mPrefs.setShouldShowManualMain(false);
					} else if (manualPage == ManualPage.ADD_SCREEN) {
						mPrefs.setShouldShowManualAddAuto(false);
					} else if (manualPage == ManualPage.BACKUP) {
						mPrefs.setShouldShowManualBackup(false);
					}
				}
			});
		}
		
		// also store the manual page in the saved instance state
		@Override
		public void onSaveInstanceState(Bundle outState)
		{
			super.onSaveInstanceState(outState);
			outState.putSerializable(ARG_MANUALPAGE, mManualPage);
		}
}
