/*
 * Holds typed references to the views of the image search result cell so callers can reach them
 * without repeated lookups. inflate builds the view tree from R.layout.image_search_result_cell
 * and passes it to bind, which looks up each required child by id and only then calls the private
 * constructor. Because of this, every public field is final and non-null once a binding exists.
 * bind can also be called directly on a view that was inflated elsewhere. A layout that lacks any
 * of the looked-up ids makes bind throw instead of returning a partial binding.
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

public final class ImageSearchResultCellBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bottomBlock;

  @NonNull
  public final ImageView checkBoxImageView;

  /**
   * This view is not found by id: bind fills it with the root view cast to ConstraintLayout, so it
   * is the same object getRoot() returns.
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

  private ImageSearchResultCellBinding(@NonNull ConstraintLayout rootView,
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

  /**
   * Inflates with no parent and without attaching, so the root's layout parameters are not
   * resolved against any container.
   */
  @NonNull
  public static ImageSearchResultCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageSearchResultCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the inflater never attaches the view and parent only
    // supplies layout parameters. Attaching is done by hand below, and passing attachToParent true
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.image_search_result_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageSearchResultCellBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to the error below.
    int id;
    // id is overwritten before each lookup, so after a break it still holds the id of the first
    // missing view. For example, if dateTextView is absent, the block exits there and the error
    // names that id even when later views are missing too.
    missingId: {
      id = R.id.bottomBlock;
      // findChildViewById searches the root's descendants, not the root itself. The assignment
      // casts the result to the declared type, so a view of the wrong class throws
      // ClassCastException.
      LinearLayout bottomBlock = ViewBindings.findChildViewById(rootView, id);
      if (bottomBlock == null) {
        break missingId;
      }

      id = R.id.checkBoxImageView;
      ImageView checkBoxImageView = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxImageView == null) {
        break missingId;
      }

      // The root is cast rather than looked up. A root that is not a ConstraintLayout throws
      // ClassCastException here instead of the missing-view error, but only after the first two
      // lookups have passed.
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

      return new ImageSearchResultCellBinding((ConstraintLayout) rootView, bottomBlock,
          checkBoxImageView, constraintLayout, dateTextView, imageView, isKeyImageView,
          issueInfoTextView, issueNumberTextView, topTextView);
    }
    // getResourceName turns the numeric id into its package-qualified name so the message says
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
