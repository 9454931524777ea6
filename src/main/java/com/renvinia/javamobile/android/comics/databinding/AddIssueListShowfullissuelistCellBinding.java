/*
 * Holds the views of the add_issue_list_showfullissuelist_cell layout: its root LinearLayout, a
 * text view and a TopCropBottomAlignImageView. Either inflate overload builds the tree and hands
 * it to bind. bind finds both children by ID and reuses the root as constraintLayout. A missing
 * child makes bind throw, so no instance is built with a null view.
 */
package com.renvinia.javamobile.android.comics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.android.view.TopCropBottomAlignImageView;
import com.renvinia.javamobile.android.comics.R;

public final class AddIssueListShowfullissuelistCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cantFindTextView;

  /**
   * This is the root view itself, cast in bind, so it is the same object that getRoot returns.
   */
  @NonNull
  public final LinearLayout constraintLayout;

  @NonNull
  public final TopCropBottomAlignImageView imageView;

  private AddIssueListShowfullissuelistCellBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cantFindTextView, @NonNull LinearLayout constraintLayout,
      @NonNull TopCropBottomAlignImageView imageView) {
    this.rootView = rootView;
    this.cantFindTextView = cantFindTextView;
    this.constraintLayout = constraintLayout;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddIssueListShowfullissuelistCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddIssueListShowfullissuelistCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout's own root comes back, while parent still sets its
    // layout params. parent must be non-null when attachToParent is true, or addView throws.
    View root = inflater.inflate(R.layout.add_issue_list_showfullissuelist_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddIssueListShowfullissuelistCellBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // The first lookup that fails breaks to the throw, and id names that view. Example: if
    // cantFindTextView is found but imageView is not, the message names the imageView entry.
    missingId: {
      id = R.id.cantFindTextView;
      TextView cantFindTextView = ViewBindings.findChildViewById(rootView, id);
      if (cantFindTextView == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if the layout's root is not a LinearLayout.
      LinearLayout constraintLayout = (LinearLayout) rootView;

      id = R.id.imageView;
      TopCropBottomAlignImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      return new AddIssueListShowfullissuelistCellBinding((LinearLayout) rootView, cantFindTextView,
          constraintLayout, imageView);
    }
    // Resources.NotFoundException is thrown instead if the ID cannot be resolved to a name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
