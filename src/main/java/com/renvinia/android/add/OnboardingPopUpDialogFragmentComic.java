/*
 * Supplies the inherited dialog getters with fixed comic-specific values: three prompt texts, two
 * drawable resource ids, two button labels and two tab indices. Each override returns one final
 * field, so every instance gives the same answers and there is no state to set up or order of
 * calls to respect.
 */
package com.renvinia.android.add;

import com.renvinia.R;
import com.renvinia.android.activity.OnboardingPopUpDialogFragment;

public final class OnboardingPopUpDialogFragmentComic extends OnboardingPopUpDialogFragment
{
	private final String titleText = "Add Comics from CLZ Core";
	/**
	 * The embedded newlines split this text into three lines when it is shown as a single string.
	 */
	private final String topText = "Adding comics to the app is done by searching\n" +
			"our CLZ Core central online comic database,\n" +
			"either by barcode or by title.";
	private final String howToAddText = "How do you want to add comics?";
	private final int leftButtonImageResourceId = R.drawable.ic_scan3_96;
	private final String leftButtonText = "by scanning barcodes";
	/**
	 * The left button has index 0 and the right has 1, so the two buttons point at different tabs.
	 */
	private final int leftButtonTabIndex = 0;
	private final int rightButtonImageResourceId = R.drawable.ic_search96;
	private final String rightButtonText = "by searching\nseries by title";
	private final int rightButtonTabIndex = 1;

	@Override
	public String getTitleText() {
		return titleText;
	}

	@Override
	public String getTopText() {
		return topText;
	}

	@Override
	public String getHowToAddText() {
		return howToAddText;
	}

	@Override
	public int getLeftButtonImageResourceId() {
		return leftButtonImageResourceId;
	}

	@Override
	public String getLeftButtonText() {
		return leftButtonText;
	}

	@Override
	public int getLeftButtonTabIndex() {
		return leftButtonTabIndex;
	}

	@Override
	public int getRightButtonImageResourceId() {
		return rightButtonImageResourceId;
	}

	@Override
	public String getRightButtonText() {
		return rightButtonText;
	}

	@Override
	public int getRightButtonTabIndex() {
		return rightButtonTabIndex;
	}
}
