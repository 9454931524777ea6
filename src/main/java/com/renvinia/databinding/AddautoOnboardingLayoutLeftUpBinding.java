/*
 * Binds the addauto_onboarding_layout_left_up layout, a LinearLayout root with a dismiss TextView
 * and a message TextView. bind looks up onboardingDismissButton first, then onboardingTextView,
 * and throws naming the first one not found. onboardingLayout is the root itself. inflate only
 * builds the hierarchy and delegates to bind.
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

public final class AddautoOnboardingLayoutLeftUpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView onboardingDismissButton;

  @NonNull
  public final LinearLayout onboardingLayout;

  @NonNull
  public final TextView onboardingTextView;

  private AddautoOnboardingLayoutLeftUpBinding(@NonNull LinearLayout rootView,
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
  public static AddautoOnboardingLayoutLeftUpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddautoOnboardingLayoutLeftUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false for attachToRoot returns the LinearLayout root for bind instead of parent. A
    // given parent only supplies layout params.
    View root = inflater.inflate(R.layout.addauto_onboarding_layout_left_up, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddautoOnboardingLayoutLeftUpBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out of this block to the throw, leaving id set to the failed lookup.
    // Success returns from inside, so the throw runs only on failure.
    missingId: {
      id = R.id.onboardingDismissButton;
      TextView onboardingDismissButton = ViewBindings.findChildViewById(rootView, id);
      if (onboardingDismissButton == null) {
        break missingId;
      }

      // The root cast sits between the two lookups. A root that is not a LinearLayout therefore
      // fails with ClassCastException only after the dismiss view is found.
      LinearLayout onboardingLayout = (LinearLayout) rootView;

      id = R.id.onboardingTextView;
      TextView onboardingTextView = ViewBindings.findChildViewById(rootView, id);
      if (onboardingTextView == null) {
        break missingId;
      }

      return new AddautoOnboardingLayoutLeftUpBinding((LinearLayout) rootView,
          onboardingDismissButton, onboardingLayout, onboardingTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
