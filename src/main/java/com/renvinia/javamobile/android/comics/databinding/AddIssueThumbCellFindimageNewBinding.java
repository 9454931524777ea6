/*
 * Inflates or wraps the add_issue_thumb_cell_findimage_new layout and gives typed, direct access
 * to its child views through public final fields. Both inflate methods end in bind, which looks up
 * each required child by id in a fixed order and passes them all to the private constructor in one
 * call. The object keeps no state beyond these view references, so it is only as current as the
 * view tree it was bound to.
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
import com.renvinia.javamobile.android.comics.R;
import com.google.android.material.progressindicator.LinearProgressIndicator;

public final class AddIssueThumbCellFindimageNewBinding implements ViewBinding {
  /**
   * Root of the cell, returned by getRoot; constraintLayout below holds the same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bottomBlock;

  @NonNull
  public final LinearProgressIndicator cloudCountProgressIndicator;

  /**
   * Not looked up by id: bind fills it with the root view itself, so it is the same instance as
   * rootView.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final TextView dateTextView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView issueInfoTextView;

  @NonNull
  public final IssueNumberTextView issueNumberTextView;

  @NonNull
  public final View leftSelectionView;

  @NonNull
  public final LinearLayout popularityBarLayout;

  @NonNull
  public final View rightSelectionView;

  @NonNull
  public final ImageView thumbsUpImageView;

  @NonNull
  public final View topSelectionView;

  @NonNull
  public final TextView topTextView;

  /**
   * Private, so instances come only from bind, after every argument has passed its null check.
   */
  private AddIssueThumbCellFindimageNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bottomBlock, @NonNull LinearProgressIndicator cloudCountProgressIndicator,
      @NonNull ConstraintLayout constraintLayout, @NonNull TextView dateTextView,
      @NonNull ImageView imageView, @NonNull TextView issueInfoTextView,
      @NonNull IssueNumberTextView issueNumberTextView, @NonNull View leftSelectionView,
      @NonNull LinearLayout popularityBarLayout, @NonNull View rightSelectionView,
      @NonNull ImageView thumbsUpImageView, @NonNull View topSelectionView,
      @NonNull TextView topTextView) {
    this.rootView = rootView;
    this.bottomBlock = bottomBlock;
    this.cloudCountProgressIndicator = cloudCountProgressIndicator;
    this.constraintLayout = constraintLayout;
    this.dateTextView = dateTextView;
    this.imageView = imageView;
    this.issueInfoTextView = issueInfoTextView;
    this.issueNumberTextView = issueNumberTextView;
    this.leftSelectionView = leftSelectionView;
    this.popularityBarLayout = popularityBarLayout;
    this.rightSelectionView = rightSelectionView;
    this.thumbsUpImageView = thumbsUpImageView;
    this.topSelectionView = topSelectionView;
    this.topTextView = topTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddIssueThumbCellFindimageNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the inflater has no parent to build layout params from and the
    // root's layout_ attributes are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddIssueThumbCellFindimageNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false so the returned view is the layout's own root; a
    // non-null parent only supplies layout params here.
    View root = inflater.inflate(R.layout.add_issue_thumb_cell_findimage_new, parent, false);
    // With attachToParent true, parent must not be null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddIssueThumbCellFindimageNewBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with its id kept for the error.
    int id;
    // Each step sets id before searching, so at a break id names exactly the view that was absent.
    // For example, if only imageView is missing, the first three lookups succeed, id becomes
    // R.id.imageView, its null check breaks, and the error names imageView.
    missingId: {
      id = R.id.bottomBlock;
      // findChildViewById returns null when no descendant has the id; a view of another class at
      // that id fails with a ClassCastException on this assignment, not with the missing-view
      // error.
      LinearLayout bottomBlock = ViewBindings.findChildViewById(rootView, id);
      if (bottomBlock == null) {
        break missingId;
      }

      id = R.id.cloudCountProgressIndicator;
      LinearProgressIndicator cloudCountProgressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (cloudCountProgressIndicator == null) {
        break missingId;
      }

      // Unchecked cast: a root that is not a ConstraintLayout throws a ClassCastException here,
      // after the first two lookups have passed.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.dateTextView;
      TextView dateTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateTextView == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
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

      id = R.id.leftSelectionView;
      View leftSelectionView = ViewBindings.findChildViewById(rootView, id);
      if (leftSelectionView == null) {
        break missingId;
      }

      id = R.id.popularityBarLayout;
      LinearLayout popularityBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (popularityBarLayout == null) {
        break missingId;
      }

      id = R.id.rightSelectionView;
      View rightSelectionView = ViewBindings.findChildViewById(rootView, id);
      if (rightSelectionView == null) {
        break missingId;
      }

      id = R.id.thumbsUpImageView;
      ImageView thumbsUpImageView = ViewBindings.findChildViewById(rootView, id);
      if (thumbsUpImageView == null) {
        break missingId;
      }

      id = R.id.topSelectionView;
      View topSelectionView = ViewBindings.findChildViewById(rootView, id);
      if (topSelectionView == null) {
        break missingId;
      }

      id = R.id.topTextView;
      TextView topTextView = ViewBindings.findChildViewById(rootView, id);
      if (topTextView == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded, so no field of the new binding is null.
      return new AddIssueThumbCellFindimageNewBinding((ConstraintLayout) rootView, bottomBlock,
          cloudCountProgressIndicator, constraintLayout, dateTextView, imageView, issueInfoTextView,
          issueNumberTextView, leftSelectionView, popularityBarLayout, rightSelectionView,
          thumbsUpImageView, topSelectionView, topTextView);
    }
    // Runs only after a break; getResourceName turns the int id into its full resource name,
    // ending in id/ and the view's name, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
