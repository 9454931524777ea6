/*
 * Holds typed references to the five views of the searchresult_parent layout, whose root is a
 * FrameLayout and whose thumb is a TopCropImageView. Both inflate overloads inflate the layout and
 * delegate to bind. bind checks the ids in order and builds the object only when all five are
 * present.
 */
package com.renvinia.javamobile.android.comics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.renvinia.android.view.TopCropImageView;
import com.renvinia.javamobile.android.comics.R;

public final class SearchresultParentBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView bottomTextView;

  @NonNull
  public final TextView datePeriod;

  @NonNull
  public final TopCropImageView thumb;

  @NonNull
  public final TextView topTextView;

  @NonNull
  public final TextView totals;

  /**
   * Private, so every instance has passed bind's checks and holds no null field.
   */
  private SearchresultParentBinding(@NonNull FrameLayout rootView,
      @NonNull TextView bottomTextView, @NonNull TextView datePeriod,
      @NonNull TopCropImageView thumb, @NonNull TextView topTextView, @NonNull TextView totals) {
    this.rootView = rootView;
    this.bottomTextView = bottomTextView;
    this.datePeriod = datePeriod;
    this.thumb = thumb;
    this.topTextView = topTextView;
    this.totals = totals;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchresultParentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchresultParentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated root, not parent, is returned; parent only supplies
    // layout parameters for it.
    View root = inflater.inflate(R.layout.searchresult_parent, parent, false);
    // parent must be non-null here, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchresultParentBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // The first absent id ends the block. For example, with datePeriod and totals both missing,
    // the datePeriod check breaks first and totals is never looked up.
    missingId: {
      id = R.id.bottomTextView;
      TextView bottomTextView = ViewBindings.findChildViewById(rootView, id);
      if (bottomTextView == null) {
        break missingId;
      }

      id = R.id.datePeriod;
      TextView datePeriod = ViewBindings.findChildViewById(rootView, id);
      if (datePeriod == null) {
        break missingId;
      }

      id = R.id.thumb;
      TopCropImageView thumb = ViewBindings.findChildViewById(rootView, id);
      if (thumb == null) {
        break missingId;
      }

      id = R.id.topTextView;
      TextView topTextView = ViewBindings.findChildViewById(rootView, id);
      if (topTextView == null) {
        break missingId;
      }

      id = R.id.totals;
      TextView totals = ViewBindings.findChildViewById(rootView, id);
      if (totals == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout.
      return new SearchresultParentBinding((FrameLayout) rootView, bottomTextView, datePeriod,
          thumb, topTextView, totals);
    }
    // Resolves the failing id to its resource name for a readable exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
