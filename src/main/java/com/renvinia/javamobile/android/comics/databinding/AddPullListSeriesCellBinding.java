/*
 * Binds add_pull_list_series_cell, a ConstraintLayout cell holding a stack of images, a main
 * image, an issue number view and publisher, series and variants labels. inflate inflates the
 * cell, optionally attaches it, and passes the root to bind. bind first takes the root itself as
 * constraintLayout, then finds each child by ID. It returns the binding only when every lookup has
 * succeeded, and otherwise throws a NullPointerException naming the first absent ID. getRoot and
 * constraintLayout both return the root.
 */
package com.renvinia.javamobile.android.comics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

public final class AddPullListSeriesCellBinding implements ViewBinding {
  /**
   * Root returned by getRoot; bind also stores it as constraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView; it is never looked up by ID.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final FrameLayout imageStackLayout;

  @NonNull
  public final TopCropBottomAlignImageView imageStackView1;

  /**
   * Typed only as View, as is imageStackView3, so only the plain View API is available for these
   * two stack layers.
   */
  @NonNull
  public final View imageStackView2;

  @NonNull
  public final View imageStackView3;

  @NonNull
  public final TopCropBottomAlignImageView imageView;

  @NonNull
  public final IssueNumberTextView issueNumberTextView;

  @NonNull
  public final TextView publisherTextView;

  @NonNull
  public final TextView seriesTextView;

  @NonNull
  public final LinearLayout topBlock;

  @NonNull
  public final TextView variantsTextView;

  /**
   * Private, so every instance comes from bind after all children have been found.
   */
  private AddPullListSeriesCellBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull FrameLayout imageStackLayout,
      @NonNull TopCropBottomAlignImageView imageStackView1, @NonNull View imageStackView2,
      @NonNull View imageStackView3, @NonNull TopCropBottomAlignImageView imageView,
      @NonNull IssueNumberTextView issueNumberTextView, @NonNull TextView publisherTextView,
      @NonNull TextView seriesTextView, @NonNull LinearLayout topBlock,
      @NonNull TextView variantsTextView) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.imageStackLayout = imageStackLayout;
    this.imageStackView1 = imageStackView1;
    this.imageStackView2 = imageStackView2;
    this.imageStackView3 = imageStackView3;
    this.imageView = imageView;
    this.issueNumberTextView = issueNumberTextView;
    this.publisherTextView = publisherTextView;
    this.seriesTextView = seriesTextView;
    this.topBlock = topBlock;
    this.variantsTextView = variantsTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddPullListSeriesCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddPullListSeriesCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the cell's own root for bind; attaching is done by
    // hand below and needs a non-null parent.
    View root = inflater.inflate(R.layout.add_pull_list_series_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddPullListSeriesCellBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before any ID lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException before a missing child can be reported.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.imageStackLayout;
      FrameLayout imageStackLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageStackLayout == null) {
        break missingId;
      }

      id = R.id.imageStackView1;
      // If the view with this ID is not a TopCropBottomAlignImageView, the assignment throws
      // ClassCastException instead of taking the missing-ID path.
      TopCropBottomAlignImageView imageStackView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageStackView1 == null) {
        break missingId;
      }

      id = R.id.imageStackView2;
      View imageStackView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageStackView2 == null) {
        break missingId;
      }

      id = R.id.imageStackView3;
      View imageStackView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageStackView3 == null) {
        break missingId;
      }

      id = R.id.imageView;
      TopCropBottomAlignImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.issueNumberTextView;
      IssueNumberTextView issueNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (issueNumberTextView == null) {
        break missingId;
      }

      id = R.id.publisherTextView;
      TextView publisherTextView = ViewBindings.findChildViewById(rootView, id);
      if (publisherTextView == null) {
        break missingId;
      }

      id = R.id.seriesTextView;
      TextView seriesTextView = ViewBindings.findChildViewById(rootView, id);
      if (seriesTextView == null) {
        break missingId;
      }

      id = R.id.topBlock;
      LinearLayout topBlock = ViewBindings.findChildViewById(rootView, id);
      if (topBlock == null) {
        break missingId;
      }

      id = R.id.variantsTextView;
      TextView variantsTextView = ViewBindings.findChildViewById(rootView, id);
      if (variantsTextView == null) {
        break missingId;
      }

      // The root is passed as both rootView and constraintLayout.
      return new AddPullListSeriesCellBinding((ConstraintLayout) rootView, constraintLayout,
          imageStackLayout, imageStackView1, imageStackView2, imageStackView3, imageView,
          issueNumberTextView, publisherTextView, seriesTextView, topBlock, variantsTextView);
    }
    // Example: if variantsTextView is absent, id still holds R.id.variantsTextView, and
    // getResourceName gives the full resource name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
