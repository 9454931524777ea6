/*
 * Wraps the series_filter_popup_menu layout, a LinearLayout holding three option rows for showing
 * all, completed and not completed series. Each row uses the cell layout, so bind finds every row
 * by id and then passes it to SeriesFilterPopupCellBinding.bind. This gives nested bindings that
 * reach each row's check image and title. The inflate overloads feed a newly inflated tree into
 * bind, which checks the rows in field order.
 */
package com.renvinia.javamobile.android.comics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.javamobile.android.comics.R;

public final class SeriesFilterPopupMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is a nested binding rather than a raw view: callers reach the row's parts through it, for
   * example showAllLinearLayout.titleTextView, and the row itself through its getRoot.
   */
  @NonNull
  public final SeriesFilterPopupCellBinding showAllLinearLayout;

  @NonNull
  public final SeriesFilterPopupCellBinding showCompletedLinearLayout;

  @NonNull
  public final SeriesFilterPopupCellBinding showNotCompletedLinearLayout;

  private SeriesFilterPopupMenuBinding(@NonNull LinearLayout rootView,
      @NonNull SeriesFilterPopupCellBinding showAllLinearLayout,
      @NonNull SeriesFilterPopupCellBinding showCompletedLinearLayout,
      @NonNull SeriesFilterPopupCellBinding showNotCompletedLinearLayout) {
    this.rootView = rootView;
    this.showAllLinearLayout = showAllLinearLayout;
    this.showCompletedLinearLayout = showCompletedLinearLayout;
    this.showNotCompletedLinearLayout = showNotCompletedLinearLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SeriesFilterPopupMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SeriesFilterPopupMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root; attaching is done by hand below, and it
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.series_filter_popup_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SeriesFilterPopupMenuBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // Each row is found, then bound, before the next row is looked up. A failure in a later row
    // therefore leaves the earlier nested bindings built but unused.
    missingId: {
      id = R.id.showAllLinearLayout;
      View showAllLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (showAllLinearLayout == null) {
        break missingId;
      }
      // The nested bind throws its own exception if this row lacks checkedImageView or
      // titleTextView, before the later rows are looked up. So a broken first row is reported as
      // that cell's missing child, not as a missing showCompletedLinearLayout.
      SeriesFilterPopupCellBinding binding_showAllLinearLayout = SeriesFilterPopupCellBinding.bind(showAllLinearLayout);

      id = R.id.showCompletedLinearLayout;
      View showCompletedLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (showCompletedLinearLayout == null) {
        break missingId;
      }
      SeriesFilterPopupCellBinding binding_showCompletedLinearLayout = SeriesFilterPopupCellBinding.bind(showCompletedLinearLayout);

      id = R.id.showNotCompletedLinearLayout;
      View showNotCompletedLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (showNotCompletedLinearLayout == null) {
        break missingId;
      }
      SeriesFilterPopupCellBinding binding_showNotCompletedLinearLayout = SeriesFilterPopupCellBinding.bind(showNotCompletedLinearLayout);

      // The root must be a LinearLayout for this cast. The nested bindings refer to views inside
      // this same tree.
      return new SeriesFilterPopupMenuBinding((LinearLayout) rootView, binding_showAllLinearLayout,
          binding_showCompletedLinearLayout, binding_showNotCompletedLinearLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
