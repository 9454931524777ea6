/*
 * Ties the views of the two-button onboarding popup layout to typed, final fields, so callers
 * reach them without their own lookups. Either inflate overload builds the view tree and hands its
 * root to bind. bind finds each required child by ID in a fixed order and passes them all to the
 * private constructor. bind alone also works on a tree that was inflated elsewhere. The instance
 * holds no other state, and each field is set once.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;

public final class AddautoOnboardingPopup2ButtonsBinding implements ViewBinding {
  /**
   * Root of the inflated layout, reachable only through getRoot; bind casts the root to
   * LinearLayout, so a layout with another root type fails there with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox dontShowThisAgainCheckBox;

  @NonNull
  public final LinearLayout dontShowThisAgainContainer;

  @NonNull
  public final TextView dontShowThisAgainTextView;

  @NonNull
  public final TextView howToAddTextView;

  @NonNull
  public final LinearLayout leftButton;

  @NonNull
  public final ImageView leftImageView;

  @NonNull
  public final TextView leftTextView;

  @NonNull
  public final LinearLayout rightButton;

  @NonNull
  public final ImageView rightImageView;

  @NonNull
  public final TextView rightTextView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final TextView topTextView;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so no field of a built
   * instance is null.
   */
  private AddautoOnboardingPopup2ButtonsBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox dontShowThisAgainCheckBox,
      @NonNull LinearLayout dontShowThisAgainContainer,
      @NonNull TextView dontShowThisAgainTextView, @NonNull TextView howToAddTextView,
      @NonNull LinearLayout leftButton, @NonNull ImageView leftImageView,
      @NonNull TextView leftTextView, @NonNull LinearLayout rightButton,
      @NonNull ImageView rightImageView, @NonNull TextView rightTextView,
      @NonNull TextView titleTextView, @NonNull TextView topTextView) {
    this.rootView = rootView;
    this.dontShowThisAgainCheckBox = dontShowThisAgainCheckBox;
    this.dontShowThisAgainContainer = dontShowThisAgainContainer;
    this.dontShowThisAgainTextView = dontShowThisAgainTextView;
    this.howToAddTextView = howToAddTextView;
    this.leftButton = leftButton;
    this.leftImageView = leftImageView;
    this.leftTextView = leftTextView;
    this.rightButton = rightButton;
    this.rightImageView = rightImageView;
    this.rightTextView = rightTextView;
    this.titleTextView = titleTextView;
    this.topTextView = topTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays
   * unattached until the caller adds it.
   */
  @NonNull
  public static AddautoOnboardingPopup2ButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true the parent must be non-null, because parent.addView is called on it
   * directly.
   */
  @NonNull
  public static AddautoOnboardingPopup2ButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false even when it is requested, because LayoutInflater returns the
    // parent, not the new root, when it attaches, and bind needs the new root; passing parent
    // still lets its layout params apply.
    View root = inflater.inflate(R.layout.addauto_onboarding_popup_2_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Needs a LinearLayout root that holds all twelve IDs; lookups run in alphabetical order of ID
   * name, so if leftButton and topTextView are both absent the error names leftButton.
   */
  @NonNull
  public static AddautoOnboardingPopup2ButtonsBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.dontShowThisAgainCheckBox;
      CheckBox dontShowThisAgainCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (dontShowThisAgainCheckBox == null) {
        break missingId;
      }

      id = R.id.dontShowThisAgainContainer;
      LinearLayout dontShowThisAgainContainer = ViewBindings.findChildViewById(rootView, id);
      if (dontShowThisAgainContainer == null) {
        break missingId;
      }

      id = R.id.dontShowThisAgainTextView;
      TextView dontShowThisAgainTextView = ViewBindings.findChildViewById(rootView, id);
      if (dontShowThisAgainTextView == null) {
        break missingId;
      }

      id = R.id.howToAddTextView;
      TextView howToAddTextView = ViewBindings.findChildViewById(rootView, id);
      if (howToAddTextView == null) {
        break missingId;
      }

      id = R.id.leftButton;
      LinearLayout leftButton = ViewBindings.findChildViewById(rootView, id);
      if (leftButton == null) {
        break missingId;
      }

      id = R.id.leftImageView;
      ImageView leftImageView = ViewBindings.findChildViewById(rootView, id);
      if (leftImageView == null) {
        break missingId;
      }

      id = R.id.leftTextView;
      TextView leftTextView = ViewBindings.findChildViewById(rootView, id);
      if (leftTextView == null) {
        break missingId;
      }

      id = R.id.rightButton;
      LinearLayout rightButton = ViewBindings.findChildViewById(rootView, id);
      if (rightButton == null) {
        break missingId;
      }

      id = R.id.rightImageView;
      ImageView rightImageView = ViewBindings.findChildViewById(rootView, id);
      if (rightImageView == null) {
        break missingId;
      }

      id = R.id.rightTextView;
      TextView rightTextView = ViewBindings.findChildViewById(rootView, id);
      if (rightTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.topTextView;
      TextView topTextView = ViewBindings.findChildViewById(rootView, id);
      if (topTextView == null) {
        break missingId;
      }

      // Reached only when no lookup broke out of the block.
      return new AddautoOnboardingPopup2ButtonsBinding((LinearLayout) rootView,
          dontShowThisAgainCheckBox, dontShowThisAgainContainer, dontShowThisAgainTextView,
          howToAddTextView, leftButton, leftImageView, leftTextView, rightButton, rightImageView,
          rightTextView, titleTextView, topTextView);
    }
    // id still holds the failing ID, since each step assigns it before searching; getResourceName
    // gives the full name in the form package:id/leftButton.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout edit that drops or renames an ID therefore fails on the first bind with that name,
    // not later as a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
