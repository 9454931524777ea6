/*
 * Abstract base for add tabs that shows a one-time onboarding overlay. On the first onResume where
 * a view exists and shouldShowOnboardingView is true, it inflates the subclass's layout and fills
 * in its text. It then wires the dismiss button and hands the view to getFragmentForOnboarding to
 * place at the subclass's dp margins. mDidAddOnboardingView limits this to once per instance
 * unless the setter resets it. Hiding only sets the overlay GONE and keeps the reference. The
 * class also closes a child bottom sheet found by tag.
 */
package com.renvinia.android.add;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.renvinia.R;
import com.renvinia.android.fragment.RoboORMSherlockFragment;
import com.renvinia.android.interf.AddTab;

public abstract class AddTabFragment extends RoboORMSherlockFragment implements AddTab {

	/**
	 * Set once the overlay is built so later resumes skip it.
	 */
	private boolean mDidAddOnboardingView = false;
	private ViewGroup onboardingView;

	@Override
	public void didAddManually() {}

	@Override
	public void navigateToSearchable() {

	}

	public abstract int getOnboardingLeftMarginDp();

	public abstract int getOnboardingTopMarginDp();

	public abstract OnboardingViewAddable getFragmentForOnboarding();

	public abstract int getGetOnboardingLayoutId();

	public abstract String getOnboardingText();

	public abstract boolean shouldShowOnboardingView();

	@Override
	public void onResume() {
		super.onResume();

		View view = getView();
		// The overlay needs an existing view, must not already be built, and must be wanted by the
		// subclass.
		if (view != null && !mDidAddOnboardingView && shouldShowOnboardingView()) {

			mDidAddOnboardingView = true;

			// Inflated against the fragment view for layout params but not attached;
			// addOnboardingView does the placing.
			ViewGroup onboardingView = (ViewGroup)LayoutInflater.from(view.getContext()).inflate(getGetOnboardingLayoutId(), (ViewGroup)view, false);
			this.onboardingView = onboardingView;

			View onboardingTextView = onboardingView.findViewById(R.id.onboardingTextView);
			((TextView)onboardingTextView).setText(getOnboardingText());

			View dismissButton = onboardingView.findViewById(R.id.onboardingDismissButton);
			((TextView)dismissButton).setOnClickListener(v -> dismissOnboardingView(this, v));

			OnboardingViewAddable fragmentForOnboarding = getFragmentForOnboarding();
			ViewGroup viewGroup = this.onboardingView;
			fragmentForOnboarding.addOnboardingView(viewGroup, getOnboardingLeftMarginDp(), getOnboardingTopMarginDp());
		}
	}

	private static void dismissOnboardingView(AddTabFragment fragment, View view) {

		fragment.userDidDismissOnboardingView();
		fragment.hideOnboardingView();
	}

	public abstract void userDidDismissOnboardingView();

	public final void hideOnboardingView() {

		View onboardingView = this.onboardingView;
		if (onboardingView != null) {
			onboardingView.setVisibility(View.GONE);
		}
	}

	public final void dismissDetailsSheet() {

		FragmentManager fragmentManager = getChildFragmentManager();
		// The instanceof test also covers a missing tag (null); dismissAllowingStateLoss still
		// works after state is saved.
		Fragment sheetFragment = fragmentManager.findFragmentByTag("SearchResultBottomSheetFragment");
		SearchResultBottomSheetFragment fragment = null;
		if (sheetFragment instanceof SearchResultBottomSheetFragment) {
			fragment = (SearchResultBottomSheetFragment) sheetFragment;
		}
		if (fragment != null) {
			fragment.dismissAllowingStateLoss();
		}
	}

	public final ViewGroup getOnboardingView() {

		return this.onboardingView;
	}

	public final void setOnboardingView(ViewGroup onboardingView) {

		this.onboardingView = onboardingView;
	}

	public final boolean getMDidAddOnboardingView() {

		return mDidAddOnboardingView;
	}

	public final void setMDidAddOnboardingView(boolean didAddOnboardingView) {

		mDidAddOnboardingView = didAddOnboardingView;
	}
}
