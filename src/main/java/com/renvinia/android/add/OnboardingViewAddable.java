/*
 * Contract for adding an onboarding view into a container, given a version and priority.
 */
package com.renvinia.android.add;

import android.view.ViewGroup;

public interface OnboardingViewAddable {
	abstract public void addOnboardingView(ViewGroup container, int version, int priority);
}
