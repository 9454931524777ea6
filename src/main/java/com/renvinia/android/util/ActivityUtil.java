/*
 * Runs a rating prompt made of three chained dialogs. A root dialog asks whether the user enjoys
 * the app. A yes answer opens a thank-you dialog whose positive button opens the app's store page.
 * A no answer opens a feedback dialog whose positive button starts an email intent. setActivity
 * must be called before showRatingPopUp, because every dialog and intent goes through the stored
 * activity.
 */
package com.renvinia.android.util;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.renvinia.android.AppConstants;
import com.renvinia.android.fragment.ThreeButtonDialogFragment;
import com.google.inject.Inject;

public class ActivityUtil {
	/**
	 * Stays null until setActivity is called, so any dialog or button callback before that point
	 * has no activity to use.
	 */
	private FragmentActivity mActivity;
	/**
	 * Passed into the feedback email intent, and stays null unless setUsername runs before the
	 * feedback button is clicked.
	 */
	private String mUsername;

    @Inject private AppConstants mAppConstants;
    /**
     * Each dialog step is shown under its own tag, and setActivity binds listeners by these same
     * tags, so each tag must stay paired with the listener it is shown with.
     */
    private static final String FRAGMENT_TAG_RATING_POPUP_ROOT = "MORE_SUPER_RANDOM_FRAGMENT_TAG";
    private static final String FRAGMENT_TAG_RATING_POPUP_LIKE = "MORE_SUPER_RANDOM_FRAGMENT_TAG1";
    private static final String FRAGMENT_TAG_RATING_POPUP_DISLIKE = "MORE_SUPER_RANDOM_FRAGMENT_TAG2";

	/**
	 * Handles the thank-you dialog. Only the positive button acts; the other two do nothing.
	 */
	private ThreeButtonDialogFragment.OnButtonClickListener mPositiveRatingButtonListener = new ThreeButtonDialogFragment.OnButtonClickListener() {
        @Override
        public void onPositiveButtonClicked(ThreeButtonDialogFragment fragment) {
            Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=" + mActivity.getPackageName()));
            mActivity.startActivity(goToMarket);
        }

        @Override
        public void onNegativeButtonClicked(ThreeButtonDialogFragment fragment) {

        }

        @Override
        public void onNeutralButtonClicked(ThreeButtonDialogFragment fragment) {

        }
    };
	
	/**
	 * Handles the feedback dialog. Only the positive button acts, passing "Feedback", an empty
	 * string and the current mUsername to IntentUtils.newEmailIntent.
	 */
	private ThreeButtonDialogFragment.OnButtonClickListener mNegativeRatingButtonListener = new ThreeButtonDialogFragment.OnButtonClickListener() {
		@Override
        public void onPositiveButtonClicked(ThreeButtonDialogFragment fragment) {
            mActivity.startActivity(IntentUtils.newEmailIntent(mActivity, mAppConstants,  "Feedback", "", mUsername));
        }

        @Override
        public void onNegativeButtonClicked(ThreeButtonDialogFragment fragment) {

        }

        @Override
        public void onNeutralButtonClicked(ThreeButtonDialogFragment fragment) {

        }
    };

    /**
     * Branches the flow. Positive shows the thank-you dialog and negative shows the feedback
     * dialog, each under its own tag with its matching listener; neutral does nothing.
     */
    private ThreeButtonDialogFragment.OnButtonClickListener mRootRatingButtonListener = new ThreeButtonDialogFragment.OnButtonClickListener() {
        @Override
        public void onPositiveButtonClicked(ThreeButtonDialogFragment fragment) {
            String message = "We're happy to hear you're enjoying " + mAppConstants.getAppPrettyName() + ". Will you take a moment to rate us in the Play Store?";
            ThreeButtonDialogFragment.newInstance("Thank you", message, "OK, sure", null, "No, thanks", mPositiveRatingButtonListener, false).show(mActivity.getSupportFragmentManager(), FRAGMENT_TAG_RATING_POPUP_LIKE);
        }

        @Override
        public void onNegativeButtonClicked(ThreeButtonDialogFragment fragment) {
            String message = "Would you mind giving us some feedback?";
            ThreeButtonDialogFragment.newInstance(null, message, "OK, sure", null, "No, thanks", mNegativeRatingButtonListener, false).show(mActivity.getSupportFragmentManager(), FRAGMENT_TAG_RATING_POPUP_DISLIKE);
        }

        @Override
        public void onNeutralButtonClicked(ThreeButtonDialogFragment fragment) {

        }
    };
	
	public void setActivity(FragmentActivity activity) {
		this.mActivity = activity;
        // Each tag is handed to bindListener with the same listener that is used when the dialog
        // under that tag is shown.
        ThreeButtonDialogFragment.bindListener(mActivity.getSupportFragmentManager(), FRAGMENT_TAG_RATING_POPUP_ROOT, mRootRatingButtonListener);
        ThreeButtonDialogFragment.bindListener(mActivity.getSupportFragmentManager(), FRAGMENT_TAG_RATING_POPUP_LIKE, mPositiveRatingButtonListener);
        ThreeButtonDialogFragment.bindListener(mActivity.getSupportFragmentManager(), FRAGMENT_TAG_RATING_POPUP_DISLIKE, mNegativeRatingButtonListener);
	}
    /**
     * Starts the flow at the root dialog, whose answer picks the next dialog.
     */
    public void showRatingPopUp() {
        String message = "Are you enjoying " + mAppConstants.getAppPrettyName() + "?";
        ThreeButtonDialogFragment.newInstance(null, message, "Yes!", null, "Not really", mRootRatingButtonListener, false).show(mActivity.getSupportFragmentManager(), FRAGMENT_TAG_RATING_POPUP_ROOT);
    }
	public void setUsername(String username) {
		this.mUsername = username;
	}
}
