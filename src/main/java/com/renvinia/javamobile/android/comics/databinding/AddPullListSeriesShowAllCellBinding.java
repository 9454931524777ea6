/*
 * Gives typed access to the views of a LinearLayout row: three TextViews and one ImageView, so
 * callers use fields instead of id lookups. Both inflate overloads build the row from its layout
 * resource and then call bind. bind also works on a row inflated elsewhere: it finds the four
 * children and fails with the resource name of the first one missing. The constructor is private,
 * so inflate and bind are the only ways to get an instance, and every field is final.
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

public final class AddPullListSeriesShowAllCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bottomTextView;

  @NonNull
  public final ImageView rightImageView;

  @NonNull
  public final TextView topTextView;

  @NonNull
  public final TextView totalsTextView;

  private AddPullListSeriesShowAllCellBinding(@NonNull LinearLayout rootView,
      @NonNull TextView bottomTextView, @NonNull ImageView rightImageView,
      @NonNull TextView topTextView, @NonNull TextView totalsTextView) {
    this.rootView = rootView;
    this.bottomTextView = bottomTextView;
    this.rightImageView = rightImageView;
    this.topTextView = topTextView;
    this.totalsTextView = totalsTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddPullListSeriesShowAllCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddPullListSeriesShowAllCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the inflated row itself is returned rather
    // than the parent; the parent still supplies layout params.
    View root = inflater.inflate(R.layout.add_pull_list_series_show_all_cell, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddPullListSeriesShowAllCellBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that could not be found.
    int id;
    missingId: {
      // id is set before each lookup, so it holds the right value whenever a break fires; this
      // order decides which id is reported when several views are missing.
      id = R.id.bottomTextView;
      TextView bottomTextView = ViewBindings.findChildViewById(rootView, id);
      if (bottomTextView == null) {
        break missingId;
      }

      id = R.id.rightImageView;
      ImageView rightImageView = ViewBindings.findChildViewById(rootView, id);
      if (rightImageView == null) {
        break missingId;
      }

      id = R.id.topTextView;
      TextView topTextView = ViewBindings.findChildViewById(rootView, id);
      if (topTextView == null) {
        break missingId;
      }

      id = R.id.totalsTextView;
      TextView totalsTextView = ViewBindings.findChildViewById(rootView, id);
      if (totalsTextView == null) {
        break missingId;
      }

      // Throws ClassCastException if the given root is not a LinearLayout.
      return new AddPullListSeriesShowAllCellBinding((LinearLayout) rootView, bottomTextView,
          rightImageView, topTextView, totalsTextView);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
