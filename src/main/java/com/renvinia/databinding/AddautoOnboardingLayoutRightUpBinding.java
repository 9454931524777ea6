/*
 * Binds the addauto_onboarding_layout_right_up layout, a LinearLayout root holding a dismiss
 * TextView and a message TextView. inflate builds the hierarchy and hands its root to bind. bind
 * finds onboardingDismissButton, reuses the root as onboardingLayout, then finds
 * onboardingTextView. The first view not found stops bind with a NullPointerException carrying
 * that view's resource name.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;

public final class AddautoOnboardingLayoutRightUpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView onboardingDismissButton;

  @NonNull
  public final LinearLayout onboardingLayout;

  @NonNull
  public final TextView onboardingTextView;

  private AddautoOnboardingLayoutRightUpBinding(@NonNull LinearLayout rootView,
      @NonNull TextView onboardingDismissButton, @NonNull LinearLayout onboardingLayout,
      @NonNull TextView onboardingTextView) {
    this.rootView = rootView;
    this.onboardingDismissButton = onboardingDismissButton;
    this.onboardingLayout = onboardingLayout;
    this.onboardingTextView = onboardingTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddautoOnboardingLayoutRightUpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddautoOnboardingLayoutRightUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the inflated LinearLayout root for bind. Attaching it afterwards
    // through addView needs a non-null parent.
    View root = inflater.inflate(R.layout.addauto_onboarding_layout_right_up, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddautoOnboardingLayoutRightUpBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so the code after this block, reached only by break, can
    // name the view that was not found.
    missingId: {
      id = R.id.onboardingDismissButton;
      TextView onboardingDismissButton = ViewBindings.findChildViewById(rootView, id);
      if (onboardingDismissButton == null) {
        break missingId;
      }

      // The cast comes before the second lookup, so a root of another type fails here with
      // ClassCastException even when onboardingTextView exists.
      LinearLayout onboardingLayout = (LinearLayout) rootView;

      id = R.id.onboardingTextView;
      TextView onboardingTextView = ViewBindings.findChildViewById(rootView, id);
      if (onboardingTextView == null) {
        break missingId;
      }

      return new AddautoOnboardingLayoutRightUpBinding((LinearLayout) rootView,
          onboardingDismissButton, onboardingLayout, onboardingTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
