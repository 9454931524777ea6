/*
 * Binds the add_issue_thumb_cell_new layout so that callers reach its child views through typed
 * public fields. The inflate methods build the view tree and then call bind, which checks each
 * required child by id in a fixed order and either builds the binding or throws for the first
 * absent one. The image field is typed as the custom TopCropBottomAlignImageView, so callers get
 * that class without casting.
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

public final class AddIssueThumbCellNewBinding implements ViewBinding {
  /**
   * Returned by getRoot; constraintLayout refers to the same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bottomBlock;

  @NonNull
  public final ImageView checkBoxImageView;

  /**
   * Filled by bind with the root view itself, not by an id lookup.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final TextView dateTextView;

  /**
   * Declared as TopCropBottomAlignImageView, so a plain ImageView at this id makes bind fail with
   * a ClassCastException.
   */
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

  /**
   * Private, so only bind creates instances, and only with all ten references non-null.
   */
  private AddIssueThumbCellNewBinding(@NonNull ConstraintLayout rootView,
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
  public static AddIssueThumbCellNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddIssueThumbCellNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false at this step; adding to the parent is done separately below so that
    // bind still receives the layout's own root.
    View root = inflater.inflate(R.layout.add_issue_thumb_cell_new, parent, false);
    // If attachToParent is true and parent is null, addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddIssueThumbCellNewBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with its id kept for the error.
    int id;
    // The root cast comes after the first two lookups. If checkBoxImageView is missing,
    // bottomBlock is found, id becomes R.id.checkBoxImageView, the block is left, and the
    // missing-view error is thrown even if the root is the wrong type.
    missingId: {
      id = R.id.bottomBlock;
      LinearLayout bottomBlock = ViewBindings.findChildViewById(rootView, id);
      if (bottomBlock == null) {
        break missingId;
      }

      id = R.id.checkBoxImageView;
      ImageView checkBoxImageView = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxImageView == null) {
        break missingId;
      }

      // Unchecked cast; a root of another class throws a ClassCastException here.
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

      // Only reached after all eight lookups returned non-null views.
      return new AddIssueThumbCellNewBinding((ConstraintLayout) rootView, bottomBlock,
          checkBoxImageView, constraintLayout, dateTextView, imageView, isKeyImageView,
          issueInfoTextView, issueNumberTextView, topTextView);
    }
    // Reached only by a break; the int id is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
