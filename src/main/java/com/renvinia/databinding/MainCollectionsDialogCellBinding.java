/*
 * Binds a dialog cell: a LinearLayout root with a check-mark ImageView and a title TextView. bind
 * fills three public fields, taking rootLayout from the root itself and the other two by id
 * lookup. It throws when either looked-up child is missing. inflate builds the tree and routes
 * through bind.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;

public final class MainCollectionsDialogCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView checkMarkImageView;

  /**
   * Refers to the same view as rootView, so changes made through either reach one object.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView titleTextView;

  private MainCollectionsDialogCellBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView checkMarkImageView, @NonNull LinearLayout rootLayout,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.checkMarkImageView = checkMarkImageView;
    this.rootLayout = rootLayout;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainCollectionsDialogCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainCollectionsDialogCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.main_collections_dialog_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainCollectionsDialogCellBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.checkMarkImageView;
      ImageView checkMarkImageView = ViewBindings.findChildViewById(rootView, id);
      if (checkMarkImageView == null) {
        break missingId;
      }

      // Taken from the root without a lookup, so it cannot trigger the missing-id path; it sits
      // between the two lookups and does not change id.
      LinearLayout rootLayout = (LinearLayout) rootView;

      // If the title is missing, the check mark was already found and id moves from
      // R.id.checkMarkImageView to R.id.titleTextView, so the message names the title.
      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      return new MainCollectionsDialogCellBinding((LinearLayout) rootView, checkMarkImageView,
          rootLayout, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
