/*
 * Holds the views of the add_issue_thumb_cell_findimage layout: its ConstraintLayout root, two
 * LinearLayouts, a LinearProgressIndicator, four ImageViews, three text views and an
 * IssueNumberTextView. Either inflate overload builds the view tree and passes it to bind. bind
 * finds the eleven children by ID in a fixed order and reuses the root as constraintLayout. It
 * builds the instance only when every child is found; the first miss throws an exception naming
 * that view.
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

public final class AddIssueThumbCellFindimageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bottomBlock;

  @NonNull
  public final ImageView checkBoxImageView;

  @NonNull
  public final LinearProgressIndicator cloudCountProgressIndicator;

  /**
   * This is the root itself, taken by a cast in bind, and equal to what getRoot returns.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final TextView dateTextView;

  /**
   * Unlike imageView in the other thumb cell, this field is a plain ImageView, and bind looks it
   * up as that type.
   */
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView isKeyImageView;

  @NonNull
  public final TextView issueInfoTextView;

  @NonNull
  public final IssueNumberTextView issueNumberTextView;

  @NonNull
  public final LinearLayout popularityBarLayout;

  @NonNull
  public final ImageView thumbsUpImageView;

  @NonNull
  public final TextView topTextView;

  private AddIssueThumbCellFindimageBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bottomBlock, @NonNull ImageView checkBoxImageView,
      @NonNull LinearProgressIndicator cloudCountProgressIndicator,
      @NonNull ConstraintLayout constraintLayout, @NonNull TextView dateTextView,
      @NonNull ImageView imageView, @NonNull ImageView isKeyImageView,
      @NonNull TextView issueInfoTextView, @NonNull IssueNumberTextView issueNumberTextView,
      @NonNull LinearLayout popularityBarLayout, @NonNull ImageView thumbsUpImageView,
      @NonNull TextView topTextView) {
    this.rootView = rootView;
    this.bottomBlock = bottomBlock;
    this.checkBoxImageView = checkBoxImageView;
    this.cloudCountProgressIndicator = cloudCountProgressIndicator;
    this.constraintLayout = constraintLayout;
    this.dateTextView = dateTextView;
    this.imageView = imageView;
    this.isKeyImageView = isKeyImageView;
    this.issueInfoTextView = issueInfoTextView;
    this.issueNumberTextView = issueNumberTextView;
    this.popularityBarLayout = popularityBarLayout;
    this.thumbsUpImageView = thumbsUpImageView;
    this.topTextView = topTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddIssueThumbCellFindimageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddIssueThumbCellFindimageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the cell root is returned rather than parent, and attaching is done
    // by the addView below. parent must be non-null whenever attachToParent is true, or addView
    // throws a NullPointerException.
    View root = inflater.inflate(R.layout.add_issue_thumb_cell_findimage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddIssueThumbCellFindimageBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // Each miss breaks to the throw with id still holding the view that was missed, and the
    // remaining lookups are skipped. Example: if the first three lookups succeed but dateTextView
    // is absent, the message names the dateTextView entry and imageView through topTextView are
    // never searched for.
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

      id = R.id.cloudCountProgressIndicator;
      // The indicator type is inferred from this variable. A view with this ID of another class
      // therefore fails with a ClassCastException, not the missing-view message.
      LinearProgressIndicator cloudCountProgressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (cloudCountProgressIndicator == null) {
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
      // Any view with this ID that is an ImageView subclass satisfies this lookup, since the
      // declared type here is the base ImageView.
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.popularityBarLayout;
      LinearLayout popularityBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (popularityBarLayout == null) {
        break missingId;
      }

      id = R.id.thumbsUpImageView;
      ImageView thumbsUpImageView = ViewBindings.findChildViewById(rootView, id);
      if (thumbsUpImageView == null) {
        break missingId;
      }

      id = R.id.topTextView;
      TextView topTextView = ViewBindings.findChildViewById(rootView, id);
      if (topTextView == null) {
        break missingId;
      }

      return new AddIssueThumbCellFindimageBinding((ConstraintLayout) rootView, bottomBlock,
          checkBoxImageView, cloudCountProgressIndicator, constraintLayout, dateTextView, imageView,
          isKeyImageView, issueInfoTextView, issueNumberTextView, popularityBarLayout,
          thumbsUpImageView, topTextView);
    }
    // getResourceName gives the full resource name for the message. It throws
    // Resources.NotFoundException if the ID is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
