/*
 * Wraps the thumbview_cell_framelayout layout, whose root is a FrameLayout, and exposes a
 * highlight view, a selection view and the thumbnail ImageView under the same ids as the
 * constraint-based cell. The root is stored twice, as rootView and as the public constraintLayout
 * field. The inflate overloads produce the tree and pass it to bind, which resolves the children
 * in order and fails on the first missing id.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;

public final class ThumbviewCellFramelayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout constraintLayout;

  @NonNull
  public final View highlightView;

  @NonNull
  public final View selectionView;

  @NonNull
  public final ImageView thumbImageview;

  private ThumbviewCellFramelayoutBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout constraintLayout, @NonNull View highlightView,
      @NonNull View selectionView, @NonNull ImageView thumbImageview) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.highlightView = highlightView;
    this.selectionView = selectionView;
    this.thumbImageview = thumbImageview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThumbviewCellFramelayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThumbviewCellFramelayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.thumbview_cell_framelayout, parent, false);
    if (attachToParent) {
      // Only in this branch is parent used as a container; it must then be non-null, or this call
      // throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThumbviewCellFramelayoutBinding bind(@NonNull View rootView) {
    // id holds the view id being looked up, for the error message if it is missing.
    int id;
    missingId: {
      // The root is cast before the id lookups, so a root of the wrong type fails with a
      // ClassCastException before any missing-id check.
      FrameLayout constraintLayout = (FrameLayout) rootView;

      id = R.id.highlightView;
      View highlightView = ViewBindings.findChildViewById(rootView, id);
      if (highlightView == null) {
        break missingId;
      }

      id = R.id.selectionView;
      View selectionView = ViewBindings.findChildViewById(rootView, id);
      if (selectionView == null) {
        break missingId;
      }

      id = R.id.thumb_imageview;
      ImageView thumbImageview = ViewBindings.findChildViewById(rootView, id);
      if (thumbImageview == null) {
        break missingId;
      }

      return new ThumbviewCellFramelayoutBinding((FrameLayout) rootView, constraintLayout,
          highlightView, selectionView, thumbImageview);
    }
    // id keeps the last value assigned before the break, so the message names the first missing
    // child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
