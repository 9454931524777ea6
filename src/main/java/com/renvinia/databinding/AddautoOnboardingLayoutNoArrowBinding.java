/*
 * Binds the addauto_onboarding_layout_no_arrow layout, a FrameLayout root with a dismiss TextView
 * and a message TextView. inflate creates the hierarchy and passes it to bind. bind looks up
 * onboardingDismissButton, then onboardingTextView, and returns a binding only when both exist.
 * Unlike the left-up and right-up layouts, no field here exposes the root apart from getRoot.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;

public final class AddautoOnboardingLayoutNoArrowBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView onboardingDismissButton;

  @NonNull
  public final TextView onboardingTextView;

  private AddautoOnboardingLayoutNoArrowBinding(@NonNull FrameLayout rootView,
      @NonNull TextView onboardingDismissButton, @NonNull TextView onboardingTextView) {
    this.rootView = rootView;
    this.onboardingDismissButton = onboardingDismissButton;
    this.onboardingTextView = onboardingTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddautoOnboardingLayoutNoArrowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddautoOnboardingLayoutNoArrowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the FrameLayout root, not parent, reaches bind. Parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.addauto_onboarding_layout_no_arrow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddautoOnboardingLayoutNoArrowBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks to the throw below with id set to that lookup's ID, so the message
    // names the first absent view.
    missingId: {
      id = R.id.onboardingDismissButton;
      TextView onboardingDismissButton = ViewBindings.findChildViewById(rootView, id);
      if (onboardingDismissButton == null) {
        break missingId;
      }

      id = R.id.onboardingTextView;
      TextView onboardingTextView = ViewBindings.findChildViewById(rootView, id);
      if (onboardingTextView == null) {
        break missingId;
      }

      // The root cast happens only after both lookups, so a root that is not a FrameLayout fails
      // with ClassCastException at this point.
      return new AddautoOnboardingLayoutNoArrowBinding((FrameLayout) rootView,
          onboardingDismissButton, onboardingTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
