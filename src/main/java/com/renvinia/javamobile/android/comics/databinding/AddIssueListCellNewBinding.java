/*
 * Binds the add_issue_list_cell_new layout to the same seven typed children and LinearLayout root
 * as AddIssueListCellBinding, with the same lookup order and failure path. inflate reads
 * add_issue_list_cell_new and hands the root to bind, while bind itself accepts any
 * LinearLayout-rooted view whose descendants carry the seven ids. Each id is looked up once; the
 * first absent one ends binding with a NullPointerException naming its resource, and otherwise a
 * single instance with final references to every view is returned.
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

public final class AddIssueListCellNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView checkBoxImageView;

  /**
   * Refers to the same object as rootView, both set from the cast root in bind.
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

  private AddIssueListCellNewBinding(@NonNull LinearLayout rootView,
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
  public static AddIssueListCellNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddIssueListCellNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only the layout params come from parent here; the inflater never attaches the view.
    View root = inflater.inflate(R.layout.add_issue_list_cell_new, parent, false);
    // parent must be non-null when attachToParent is true, as addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddIssueListCellNewBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing child view.
    int id;
    missingId: {
      // A missing checkBoxImageView is detected before the root cast, so it is reported even for a
      // root that is not a LinearLayout.
      id = R.id.checkBoxImageView;
      ImageView checkBoxImageView = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxImageView == null) {
        break missingId;
      }

      // A non-LinearLayout root throws ClassCastException here, once checkBoxImageView has been
      // found.
      LinearLayout constraintLayout = (LinearLayout) rootView;

      id = R.id.dateTextView;
      TextView dateTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateTextView == null) {
        break missingId;
      }

      id = R.id.imageView;
      // The expected class comes from this declaration through the generic lookup, so a same-id
      // view of another class throws ClassCastException instead of the missing-id error.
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
      // IssueNumberTextView is a custom type, so the layout must declare this id on that class or
      // a subclass for the assignment to succeed.
      IssueNumberTextView issueNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (issueNumberTextView == null) {
        break missingId;
      }

      id = R.id.seriesTitleTextView;
      TextView seriesTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (seriesTitleTextView == null) {
        break missingId;
      }

      // Arguments follow the constructor's order; same-typed TextView and ImageView parameters
      // would accept a swap without a compile error.
      return new AddIssueListCellNewBinding((LinearLayout) rootView, checkBoxImageView,
          constraintLayout, dateTextView, imageView, isKeyImageView, issueInfoTextView,
          issueNumberTextView, seriesTitleTextView);
    }
    // Example: if only dateTextView is absent, checkBoxImageView succeeds, the root cast passes,
    // and the break leaves id at R.id.dateTextView for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
