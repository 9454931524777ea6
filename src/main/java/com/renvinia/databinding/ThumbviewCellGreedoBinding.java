/*
 * Wraps the thumbview_cell_greedo layout, whose FrameLayout root is exposed as frameLayout and
 * also returned by getRoot. The layout has the same highlight, selection and thumbnail children as
 * the other thumbnail cells. inflate creates the view tree detached, adds it to parent only on
 * request, and hands it to bind. bind casts the root, resolves the three ids in order, and throws
 * naming the first one absent.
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

public final class ThumbviewCellGreedoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final View highlightView;

  @NonNull
  public final View selectionView;

  @NonNull
  public final ImageView thumbImageview;

  private ThumbviewCellGreedoBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout frameLayout, @NonNull View highlightView, @NonNull View selectionView,
      @NonNull ImageView thumbImageview) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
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
  public static ThumbviewCellGreedoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThumbviewCellGreedoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.thumbview_cell_greedo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThumbviewCellGreedoBinding bind(@NonNull View rootView) {
    // id holds the view id being looked up, for the error message if it is missing.
    int id;
    missingId: {
      // Casting the root first means a layout whose root is not a FrameLayout fails with a
      // ClassCastException before any child is checked.
      FrameLayout frameLayout = (FrameLayout) rootView;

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

      // The same root object fills both the rootView and frameLayout fields.
      return new ThumbviewCellGreedoBinding((FrameLayout) rootView, frameLayout, highlightView,
          selectionView, thumbImageview);
    }
    // The only way here is a break from a failed lookup, so id names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
