/*
 * Wraps the statistics_comic_date_cell layout, a LinearLayout holding a date text, a top-cropped
 * image, an index text, an IssueNumberTextView, a title and a variant description. bind finds the
 * six children in field order and builds the instance only when all are present. The inflate
 * overloads just create the tree and delegate to bind.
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

import com.renvinia.android.view.IssueNumberTextView;
import com.renvinia.android.view.TopCropImageView;
import com.renvinia.javamobile.android.comics.R;

public final class StatisticsComicDateCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This view and the value cell's price ribbon are where the two statistics cell bindings differ;
   * the other five fields match.
   */
  @NonNull
  public final TextView dateTextView;

  @NonNull
  public final TopCropImageView image;

  @NonNull
  public final TextView index;

  @NonNull
  public final IssueNumberTextView issueNumberTextView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView variantDescriptionTextView;

  private StatisticsComicDateCellBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dateTextView, @NonNull TopCropImageView image, @NonNull TextView index,
      @NonNull IssueNumberTextView issueNumberTextView, @NonNull TextView title,
      @NonNull TextView variantDescriptionTextView) {
    this.rootView = rootView;
    this.dateTextView = dateTextView;
    this.image = image;
    this.index = index;
    this.issueNumberTextView = issueNumberTextView;
    this.title = title;
    this.variantDescriptionTextView = variantDescriptionTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatisticsComicDateCellBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not applied until the cell is placed in a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StatisticsComicDateCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching happens by hand below and requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.statistics_comic_date_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatisticsComicDateCellBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // There are six lookups in field order, and the first missing one ends the block. For example,
    // with image and title both absent, id is R.id.image at the exit, so the message names image
    // and title is never checked.
    missingId: {
      id = R.id.dateTextView;
      TextView dateTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateTextView == null) {
        break missingId;
      }

      id = R.id.image;
      TopCropImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.index;
      TextView index = ViewBindings.findChildViewById(rootView, id);
      if (index == null) {
        break missingId;
      }

      id = R.id.issueNumberTextView;
      // The generic lookup casts to IssueNumberTextView here. A plain TextView with this id would
      // throw ClassCastException rather than the missing-view exception.
      IssueNumberTextView issueNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (issueNumberTextView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.variantDescriptionTextView;
      TextView variantDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (variantDescriptionTextView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws.
      return new StatisticsComicDateCellBinding((LinearLayout) rootView, dateTextView, image, index,
          issueNumberTextView, title, variantDescriptionTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
