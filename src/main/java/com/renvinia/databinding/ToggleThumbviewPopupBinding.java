/*
 * Wraps the toggle_thumbview_popup layout, whose root is a LinearLayout, and exposes two
 * LinearLayout rows, flexLayoutView and gridLayoutView, each paired with its own check-mark
 * ImageView. The inflate overloads create the tree, optionally add it to parent, and pass it to
 * bind. bind resolves the four ids in a fixed order, each check mark before its row, and builds
 * the binding only when all four are found. Otherwise it throws a NullPointerException naming the
 * first id it could not find.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;

public final class ToggleThumbviewPopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView flexLayoutCheckMarkImageView;

  @NonNull
  public final LinearLayout flexLayoutView;

  @NonNull
  public final ImageView gridLayoutCheckMarkImageView;

  @NonNull
  public final LinearLayout gridLayoutView;

  private ToggleThumbviewPopupBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView flexLayoutCheckMarkImageView, @NonNull LinearLayout flexLayoutView,
      @NonNull ImageView gridLayoutCheckMarkImageView, @NonNull LinearLayout gridLayoutView) {
    this.rootView = rootView;
    this.flexLayoutCheckMarkImageView = flexLayoutCheckMarkImageView;
    this.flexLayoutView = flexLayoutView;
    this.gridLayoutCheckMarkImageView = gridLayoutCheckMarkImageView;
    this.gridLayoutView = gridLayoutView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToggleThumbviewPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToggleThumbviewPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.toggle_thumbview_popup, parent, false);
    // attachToParent true with a null parent would throw a NullPointerException here; the
    // one-argument inflate never takes this branch.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToggleThumbviewPopupBinding bind(@NonNull View rootView) {
    // id holds the view id being looked up, for the error message if it is missing.
    int id;
    missingId: {
      // Lookups run check mark then row for flex, then the same for grid, so if flexLayoutView and
      // gridLayoutView were both absent, the error would name flexLayoutView.
      id = R.id.flexLayoutCheckMarkImageView;
      ImageView flexLayoutCheckMarkImageView = ViewBindings.findChildViewById(rootView, id);
      if (flexLayoutCheckMarkImageView == null) {
        break missingId;
      }

      id = R.id.flexLayoutView;
      // The rows are typed as LinearLayout, so a view with this id of another class throws a
      // ClassCastException at this assignment.
      LinearLayout flexLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (flexLayoutView == null) {
        break missingId;
      }

      id = R.id.gridLayoutCheckMarkImageView;
      ImageView gridLayoutCheckMarkImageView = ViewBindings.findChildViewById(rootView, id);
      if (gridLayoutCheckMarkImageView == null) {
        break missingId;
      }

      id = R.id.gridLayoutView;
      LinearLayout gridLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (gridLayoutView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after all four lookups have succeeded.
      return new ToggleThumbviewPopupBinding((LinearLayout) rootView,
          flexLayoutCheckMarkImageView, flexLayoutView, gridLayoutCheckMarkImageView,
          gridLayoutView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
