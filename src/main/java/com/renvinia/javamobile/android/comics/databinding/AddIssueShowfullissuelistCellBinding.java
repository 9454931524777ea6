/*
 * Holds the views of the add_issue_showfullissuelist_cell layout: its ConstraintLayout root, a
 * text view and a TopCropBottomAlignImageView. Either inflate overload builds the tree and calls
 * bind. bind finds the two children by ID and reuses the root as constraintLayout. A missing child
 * makes bind throw, so any instance it returns has every field set.
 */
package com.renvinia.javamobile.android.comics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.android.view.TopCropBottomAlignImageView;
import com.renvinia.javamobile.android.comics.R;

public final class AddIssueShowfullissuelistCellBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cantFindTextView;

  /**
   * This is the root itself, cast in bind, and the same object that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final TopCropBottomAlignImageView imageView;

  private AddIssueShowfullissuelistCellBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cantFindTextView, @NonNull ConstraintLayout constraintLayout,
      @NonNull TopCropBottomAlignImageView imageView) {
    this.rootView = rootView;
    this.cantFindTextView = cantFindTextView;
    this.constraintLayout = constraintLayout;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddIssueShowfullissuelistCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddIssueShowfullissuelistCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the ConstraintLayout root is returned, while parent still supplies
    // layout params. If attachToParent is true, parent must not be null, or addView throws.
    View root = inflater.inflate(R.layout.add_issue_showfullissuelist_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddIssueShowfullissuelistCellBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // A failed lookup breaks to the throw with id naming the missed view. Example: with
    // cantFindTextView present but imageView absent, the message names the imageView entry.
    missingId: {
      id = R.id.cantFindTextView;
      TextView cantFindTextView = ViewBindings.findChildViewById(rootView, id);
      if (cantFindTextView == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if the layout's root is not a ConstraintLayout.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.imageView;
      TopCropBottomAlignImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      return new AddIssueShowfullissuelistCellBinding((ConstraintLayout) rootView, cantFindTextView,
          constraintLayout, imageView);
    }
    // Resources.NotFoundException replaces this error if the ID has no name in these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
