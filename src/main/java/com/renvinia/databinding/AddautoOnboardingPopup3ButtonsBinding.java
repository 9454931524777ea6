/*
 * Binds the three-button onboarding popup layout to typed, final fields in the same way as the
 * two-button binding, adding a middle button with its own image and label. The inflate overloads
 * create the tree and delegate to bind. bind walks fifteen required IDs in a fixed order, stops at
 * the first one missing, and otherwise hands every view to the private constructor. Callers then
 * read views from the public fields and the root from getRoot.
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

public final class AddautoOnboardingPopup3ButtonsBinding implements ViewBinding {
  /**
   * bind casts the inflated root to LinearLayout, so the layout's root element must be that type
   * or binding throws a ClassCastException.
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

  /**
   * The middle button, image and label exist only here; code shared with the two-button popup
   * cannot rely on these fields.
   */
  @NonNull
  public final LinearLayout middleButton;

  @NonNull
  public final ImageView middleImageView;

  @NonNull
  public final TextView middleTextView;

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
   * Private; instances come only from bind, which guarantees all fifteen arguments are non-null.
   */
  private AddautoOnboardingPopup3ButtonsBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox dontShowThisAgainCheckBox,
      @NonNull LinearLayout dontShowThisAgainContainer,
      @NonNull TextView dontShowThisAgainTextView, @NonNull TextView howToAddTextView,
      @NonNull LinearLayout leftButton, @NonNull ImageView leftImageView,
      @NonNull TextView leftTextView, @NonNull LinearLayout middleButton,
      @NonNull ImageView middleImageView, @NonNull TextView middleTextView,
      @NonNull LinearLayout rightButton, @NonNull ImageView rightImageView,
      @NonNull TextView rightTextView, @NonNull TextView titleTextView,
      @NonNull TextView topTextView) {
    this.rootView = rootView;
    this.dontShowThisAgainCheckBox = dontShowThisAgainCheckBox;
    this.dontShowThisAgainContainer = dontShowThisAgainContainer;
    this.dontShowThisAgainTextView = dontShowThisAgainTextView;
    this.howToAddTextView = howToAddTextView;
    this.leftButton = leftButton;
    this.leftImageView = leftImageView;
    this.leftTextView = leftTextView;
    this.middleButton = middleButton;
    this.middleImageView = middleImageView;
    this.middleTextView = middleTextView;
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
   * Builds a detached tree with no parent, so the root has no layout params until it is added
   * somewhere.
   */
  @NonNull
  public static AddautoOnboardingPopup3ButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddautoOnboardingPopup3ButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is kept false so the inflater returns the new root rather than the parent; the parent
    // is still passed so the root's layout params are built for that container type.
    View root = inflater.inflate(R.layout.addauto_onboarding_popup_3_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookup order is alphabetical by ID name: the three dontShowThisAgain IDs, howToAddTextView,
   * the left set, the middle set, the right set, then titleTextView and topTextView.
   */
  @NonNull
  public static AddautoOnboardingPopup3ButtonsBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // If only middleImageView is missing, the seven lookups before it succeed, and the eighth
    // breaks out with id set to middleImageView.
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

      id = R.id.middleButton;
      LinearLayout middleButton = ViewBindings.findChildViewById(rootView, id);
      if (middleButton == null) {
        break missingId;
      }

      id = R.id.middleImageView;
      ImageView middleImageView = ViewBindings.findChildViewById(rootView, id);
      if (middleImageView == null) {
        break missingId;
      }

      id = R.id.middleTextView;
      TextView middleTextView = ViewBindings.findChildViewById(rootView, id);
      if (middleTextView == null) {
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

      // The constructor takes the views in the same order as the lookups, so adding a view means
      // extending this call, the constructor and the fields together.
      return new AddautoOnboardingPopup3ButtonsBinding((LinearLayout) rootView,
          dontShowThisAgainCheckBox, dontShowThisAgainContainer, dontShowThisAgainTextView,
          howToAddTextView, leftButton, leftImageView, leftTextView, middleButton, middleImageView,
          middleTextView, rightButton, rightImageView, rightTextView, titleTextView, topTextView);
    }
    // Runs only after a break; id is the last value assigned inside the block, which is the ID
    // that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name, so it identifies which view is absent from the
    // layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
