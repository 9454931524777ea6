/*
 * Wraps the series_filter_popup_cell layout, a LinearLayout row with a check image and a title
 * text, as typed final fields. The inflate overloads build the tree and hand it to bind, which
 * finds both children and constructs the instance. SeriesFilterPopupMenuBinding also calls bind
 * directly on rows that already sit inside its larger tree.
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

import com.renvinia.javamobile.android.comics.R;

public final class SeriesFilterPopupCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView checkedImageView;

  @NonNull
  public final TextView titleTextView;

  private SeriesFilterPopupCellBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView checkedImageView, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.checkedImageView = checkedImageView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SeriesFilterPopupCellBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container, so the layout_ attributes
    // on its root element are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SeriesFilterPopupCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself. When attachToParent is true, the root is added by hand
    // below, and parent must then be non-null.
    View root = inflater.inflate(R.layout.series_filter_popup_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SeriesFilterPopupCellBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // Lookups are scoped to rootView, so several rows in one menu can each hold their own
    // checkedImageView and titleTextView without clashing. If only titleTextView is absent, id is
    // R.id.titleTextView at the break.
    missingId: {
      id = R.id.checkedImageView;
      ImageView checkedImageView = ViewBindings.findChildViewById(rootView, id);
      if (checkedImageView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The cast assumes the row root is a LinearLayout; a different root view type throws
      // ClassCastException here.
      return new SeriesFilterPopupCellBinding((LinearLayout) rootView, checkedImageView,
          titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
