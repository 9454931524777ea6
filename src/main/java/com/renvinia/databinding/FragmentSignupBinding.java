/*
 * Binds the fragment_signup layout: a root FrameLayout, three TextViews and three FrameLayouts
 * exposed under button names. bind looks up all six by id in field order and constructs the holder
 * only when each is found. The first missing one ends the search and is reported by resource name
 * in a NullPointerException. Both inflate overloads create the view tree and defer to bind.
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

public final class FragmentSignupBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView accountBulletsTextView;

  @NonNull
  public final TextView contactTextView;

  @NonNull
  public final TextView legalTextView;

  /**
   * loginButton and the two sign-up fields below are typed as FrameLayout. bind therefore throws
   * ClassCastException if the layout gives one of these ids a view of another class.
   */
  @NonNull
  public final FrameLayout loginButton;

  @NonNull
  public final FrameLayout signUpWithEmailButton;

  @NonNull
  public final FrameLayout signUpWithGoogleButton;

  /**
   * Private: only bind, after its null checks, creates instances.
   */
  private FragmentSignupBinding(@NonNull FrameLayout rootView,
      @NonNull TextView accountBulletsTextView, @NonNull TextView contactTextView,
      @NonNull TextView legalTextView, @NonNull FrameLayout loginButton,
      @NonNull FrameLayout signUpWithEmailButton, @NonNull FrameLayout signUpWithGoogleButton) {
    this.rootView = rootView;
    this.accountBulletsTextView = accountBulletsTextView;
    this.contactTextView = contactTextView;
    this.legalTextView = legalTextView;
    this.loginButton = loginButton;
    this.signUpWithEmailButton = signUpWithEmailButton;
    this.signUpWithGoogleButton = signUpWithGoogleButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSignupBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root gets no container layout params and the caller must attach
    // it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSignupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping attachToRoot false makes inflate return the layout root, which bind needs, while
    // parent still shapes its layout params.
    View root = inflater.inflate(R.layout.fragment_signup, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSignupBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookup order sets which id a failure reports. With contactTextView and legalTextView both
      // absent, id is R.id.contactTextView when the block is left.
      id = R.id.accountBulletsTextView;
      TextView accountBulletsTextView = ViewBindings.findChildViewById(rootView, id);
      if (accountBulletsTextView == null) {
        break missingId;
      }

      id = R.id.contactTextView;
      TextView contactTextView = ViewBindings.findChildViewById(rootView, id);
      if (contactTextView == null) {
        break missingId;
      }

      id = R.id.legalTextView;
      TextView legalTextView = ViewBindings.findChildViewById(rootView, id);
      if (legalTextView == null) {
        break missingId;
      }

      id = R.id.loginButton;
      FrameLayout loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.signUpWithEmailButton;
      FrameLayout signUpWithEmailButton = ViewBindings.findChildViewById(rootView, id);
      if (signUpWithEmailButton == null) {
        break missingId;
      }

      id = R.id.signUpWithGoogleButton;
      FrameLayout signUpWithGoogleButton = ViewBindings.findChildViewById(rootView, id);
      if (signUpWithGoogleButton == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a FrameLayout.
      return new FragmentSignupBinding((FrameLayout) rootView, accountBulletsTextView,
          contactTextView, legalTextView, loginButton, signUpWithEmailButton,
          signUpWithGoogleButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
