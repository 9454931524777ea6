/*
 * Binds the add_issue_card_cell_new layout, whose root must be a ConstraintLayout, to five
 * required children, including the custom TopCropBottomAlignImageView and IssueNumberTextView.
 * inflate creates the tree from the layout and bind resolves each child by id in a fixed order,
 * then builds one instance holding the root, exposed again as constraintLayout, and the children.
 * The first child that cannot be found ends binding with a NullPointerException naming its
 * resource, so no partly bound instance is returned.
 */
package com.renvinia.javamobile.android.comics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.android.view.IssueNumberTextView;
import com.renvinia.android.view.TopCropBottomAlignImageView;
import com.renvinia.javamobile.android.comics.R;

public final class AddIssueCardCellNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final TopCropBottomAlignImageView imageView;

  @NonNull
  public final ImageView isKeyImageView;

  @NonNull
  public final IssueNumberTextView issueNumberTextView;

  @NonNull
  public final TextView seriesTextView;

  @NonNull
  public final TextView variantDescriptionTextView;

  private AddIssueCardCellNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull TopCropBottomAlignImageView imageView,
      @NonNull ImageView isKeyImageView, @NonNull IssueNumberTextView issueNumberTextView,
      @NonNull TextView seriesTextView, @NonNull TextView variantDescriptionTextView) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.imageView = imageView;
    this.isKeyImageView = isKeyImageView;
    this.issueNumberTextView = issueNumberTextView;
    this.seriesTextView = seriesTextView;
    this.variantDescriptionTextView = variantDescriptionTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddIssueCardCellNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddIssueCardCellNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends its layout params to the new root here; attaching is decided separately
    // below.
    View root = inflater.inflate(R.layout.add_issue_card_cell_new, parent, false);
    // A true attachToParent needs a non-null parent, as addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddIssueCardCellNewBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing child view.
    int id;
    missingId: {
      // The root cast comes before every lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException before any id is checked.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.imageView;
      // findChildViewById is generic, so the declared type fixes the expected class; a view with
      // this id but an unrelated class fails with ClassCastException at the assignment instead of
      // taking the missing-id path.
      TopCropBottomAlignImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.isKeyImageView;
      ImageView isKeyImageView = ViewBindings.findChildViewById(rootView, id);
      if (isKeyImageView == null) {
        break missingId;
      }

      id = R.id.issueNumberTextView;
      IssueNumberTextView issueNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (issueNumberTextView == null) {
        break missingId;
      }

      id = R.id.seriesTextView;
      TextView seriesTextView = ViewBindings.findChildViewById(rootView, id);
      if (seriesTextView == null) {
        break missingId;
      }

      id = R.id.variantDescriptionTextView;
      TextView variantDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (variantDescriptionTextView == null) {
        break missingId;
      }

      return new AddIssueCardCellNewBinding((ConstraintLayout) rootView, constraintLayout, imageView,
          isKeyImageView, issueNumberTextView, seriesTextView, variantDescriptionTextView);
    }
    // Example: if only variantDescriptionTextView is missing, the four earlier lookups succeed, id
    // ends as R.id.variantDescriptionTextView, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
