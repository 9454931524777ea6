/*
 * Wraps the thumbview_cell_constraint layout, whose root is a ConstraintLayout, and exposes a
 * highlight view, a selection view and the thumbnail ImageView. The root is also exposed as the
 * public constraintLayout field, so that field and getRoot return the same object. The inflate
 * overloads create the tree and pass it to bind, which casts the root, resolves the three child
 * ids in order, and throws naming the first id it does not find.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;

public final class ThumbviewCellConstraintBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final View highlightView;

  @NonNull
  public final View selectionView;

  @NonNull
  public final ImageView thumbImageview;

  private ThumbviewCellConstraintBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull View highlightView,
      @NonNull View selectionView, @NonNull ImageView thumbImageview) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.highlightView = highlightView;
    this.selectionView = selectionView;
    this.thumbImageview = thumbImageview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThumbviewCellConstraintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThumbviewCellConstraintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.thumbview_cell_constraint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThumbviewCellConstraintBinding bind(@NonNull View rootView) {
    // id holds the view id being looked up, for the error message if it is missing.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a ConstraintLayout fails with a
      // ClassCastException even if every child id exists.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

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

      // The order of these lookups decides which id the exception names when several are missing;
      // for example, with highlightView present and both others absent, the error names
      // selectionView.
      id = R.id.thumb_imageview;
      ImageView thumbImageview = ViewBindings.findChildViewById(rootView, id);
      if (thumbImageview == null) {
        break missingId;
      }

      // rootView and constraintLayout are passed as the same object, once through each cast.
      return new ThumbviewCellConstraintBinding((ConstraintLayout) rootView, constraintLayout,
          highlightView, selectionView, thumbImageview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
