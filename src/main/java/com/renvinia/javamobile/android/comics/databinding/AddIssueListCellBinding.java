/*
 * Binds the add_issue_list_cell layout to its LinearLayout root and seven required children: two
 * ImageViews, three TextViews, a TopCropBottomAlignImageView and an IssueNumberTextView. inflate
 * builds the tree and passes its root to bind, which resolves the children one by one in a fixed
 * order and stops at the first null with a NullPointerException naming that id. On success the
 * instance holds final references to the root, exposed again as constraintLayout, and every child,
 * so callers reach views through fields instead of repeated lookups.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.android.view.IssueNumberTextView;
import com.renvinia.android.view.TopCropBottomAlignImageView;
import com.renvinia.javamobile.android.comics.R;

public final class AddIssueListCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView checkBoxImageView;

  /**
   * Same LinearLayout as rootView; bind passes the one cast root for both.
   */
  @NonNull
  public final LinearLayout constraintLayout;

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
  public final TextView seriesTitleTextView;

  private AddIssueListCellBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView checkBoxImageView, @NonNull LinearLayout constraintLayout,
      @NonNull TextView dateTextView, @NonNull TopCropBottomAlignImageView imageView,
      @NonNull ImageView isKeyImageView, @NonNull TextView issueInfoTextView,
      @NonNull IssueNumberTextView issueNumberTextView, @NonNull TextView seriesTitleTextView) {
    this.rootView = rootView;
    this.checkBoxImageView = checkBoxImageView;
    this.constraintLayout = constraintLayout;
    this.dateTextView = dateTextView;
    this.imageView = imageView;
    this.isKeyImageView = isKeyImageView;
    this.issueInfoTextView = issueInfoTextView;
    this.issueNumberTextView = issueNumberTextView;
    this.seriesTitleTextView = seriesTitleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddIssueListCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddIssueListCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to derive the root's layout params; attaching is decided below.
    View root = inflater.inflate(R.layout.add_issue_list_cell, parent, false);
    // A true attachToParent with a null parent fails at addView, so callers pass a parent whenever
    // they ask to attach.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddIssueListCellBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.checkBoxImageView;
      // Being first in the order, a missing checkBoxImageView is reported before the root's type
      // is ever checked.
      ImageView checkBoxImageView = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxImageView == null) {
        break missingId;
      }

      // Fails with ClassCastException if the root is not a LinearLayout; this happens only after
      // checkBoxImageView was found.
      LinearLayout constraintLayout = (LinearLayout) rootView;

      id = R.id.dateTextView;
      TextView dateTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateTextView == null) {
        break missingId;
      }

      id = R.id.imageView;
      // The generic lookup takes its expected class from this declaration, so a view with this id
      // but an unrelated class throws ClassCastException here rather than reaching the missing-id
      // path.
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

      id = R.id.seriesTitleTextView;
      TextView seriesTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (seriesTitleTextView == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter list; several arguments share the
      // TextView or ImageView type, so a swap between them would still compile and bind the wrong
      // views.
      return new AddIssueListCellBinding((LinearLayout) rootView, checkBoxImageView, constraintLayout,
          dateTextView, imageView, isKeyImageView, issueInfoTextView, issueNumberTextView,
          seriesTitleTextView);
    }
    // Example: with issueInfoTextView and seriesTitleTextView both gone, the break happens at
    // issueInfoTextView, so only that name is reported; once it is restored, a rebind would report
    // seriesTitleTextView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
