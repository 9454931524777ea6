/*
 * Holds the views of the add_issue_thumb_cell layout in final fields. These are a ConstraintLayout
 * root, a LinearLayout bottom block, check-box and key images, three text views, an
 * IssueNumberTextView and a TopCropBottomAlignImageView. inflate builds the tree and passes it to
 * bind. bind finds eight children by ID, one by one, and reuses the root as constraintLayout. The
 * first missing child ends bind with an exception naming it, so a returned instance has no null
 * fields.
 */
package com.renvinia.javamobile.android.comics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.android.view.IssueNumberTextView;
import com.renvinia.android.view.TopCropBottomAlignImageView;
import com.renvinia.javamobile.android.comics.R;

public final class AddIssueThumbCellBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bottomBlock;

  @NonNull
  public final ImageView checkBoxImageView;

  /**
   * This is the root view, cast in bind rather than looked up, so it and getRoot give the same
   * object.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final TextView dateTextView;

  @NonNull
  public final TopCropBottomAlignImageView imageView;

  @NonNull
  public final ImageView isKeyImageView;

  @NonNull
  public final TextView issueInfoTextView;

  @NonNull
  public final IssueNumberTextView issueNumberTextView;

  @NonNull
  public final TextView topTextView;

  private AddIssueThumbCellBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bottomBlock, @NonNull ImageView checkBoxImageView,
      @NonNull ConstraintLayout constraintLayout, @NonNull TextView dateTextView,
      @NonNull TopCropBottomAlignImageView imageView, @NonNull ImageView isKeyImageView,
      @NonNull TextView issueInfoTextView, @NonNull IssueNumberTextView issueNumberTextView,
      @NonNull TextView topTextView) {
    this.rootView = rootView;
    this.bottomBlock = bottomBlock;
    this.checkBoxImageView = checkBoxImageView;
    this.constraintLayout = constraintLayout;
    this.dateTextView = dateTextView;
    this.imageView = imageView;
    this.isKeyImageView = isKeyImageView;
    this.issueInfoTextView = issueInfoTextView;
    this.issueNumberTextView = issueNumberTextView;
    this.topTextView = topTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddIssueThumbCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddIssueThumbCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the cell's own root is returned and attaching is left to
    // addView. parent, when given, only shapes the root's layout params. It must be non-null if
    // attachToParent is true, or addView throws.
    View root = inflater.inflate(R.layout.add_issue_thumb_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddIssueThumbCellBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // Lookups run in field order, from bottomBlock to topTextView, and stop at the first miss with
    // id set to it. Example: if bottomBlock and checkBoxImageView are found but dateTextView is
    // not, the later five lookups are skipped and the message names the dateTextView entry.
    missingId: {
      id = R.id.bottomBlock;
      // The result type is taken from this variable, so a view with this ID of another class
      // causes a ClassCastException here.
      LinearLayout bottomBlock = ViewBindings.findChildViewById(rootView, id);
      if (bottomBlock == null) {
        break missingId;
      }

      id = R.id.checkBoxImageView;
      ImageView checkBoxImageView = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxImageView == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if the layout's root is not a ConstraintLayout.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.dateTextView;
      TextView dateTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateTextView == null) {
        break missingId;
      }

      id = R.id.imageView;
      TopCropBottomAlignImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.isKeyImageView;
      ImageView isKeyImageView = ViewBindings.findChildViewById(rootView, id);
      if (isKeyImageView == null) {
        break missingId;
      }

      id = R.id.issueInfoTextView;
      TextView issueInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (issueInfoTextView == null) {
        break missingId;
      }

      id = R.id.issueNumberTextView;
      IssueNumberTextView issueNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (issueNumberTextView == null) {
        break missingId;
      }

      id = R.id.topTextView;
      TextView topTextView = ViewBindings.findChildViewById(rootView, id);
      if (topTextView == null) {
        break missingId;
      }

      return new AddIssueThumbCellBinding((ConstraintLayout) rootView, bottomBlock, checkBoxImageView,
          constraintLayout, dateTextView, imageView, isKeyImageView, issueInfoTextView,
          issueNumberTextView, topTextView);
    }
    // The ID is resolved to its resource name for the message. An unknown ID instead raises
    // Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
