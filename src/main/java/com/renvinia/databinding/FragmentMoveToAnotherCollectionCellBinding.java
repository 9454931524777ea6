/*
 * Binds the fragment_move_to_another_collection_cell layout, rooted at a LinearLayout, to four
 * child views: two with the app's own ids and two with the platform ids icon and text1. inflate
 * creates the layout detached, attaches it only on request, and hands it to bind. bind looks up
 * every child and builds the holder only when all of them are present.
 */
package com.renvinia.databinding;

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

import com.renvinia.R;

public final class FragmentMoveToAnotherCollectionCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView collectionIconImageView;

  @NonNull
  public final TextView countTextView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView text1;

  private FragmentMoveToAnotherCollectionCellBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView collectionIconImageView, @NonNull TextView countTextView,
      @NonNull ImageView icon, @NonNull TextView text1) {
    this.rootView = rootView;
    this.collectionIconImageView = collectionIconImageView;
    this.countTextView = countTextView;
    this.icon = icon;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMoveToAnotherCollectionCellBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMoveToAnotherCollectionCellBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_move_to_another_collection_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMoveToAnotherCollectionCellBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets each failed lookup jump straight to the error path, with id still
    // holding the id that was not found. The checks run in a fixed order, so the first missing
    // view is the one reported.
    missingId: {
      id = R.id.collectionIconImageView;
      ImageView collectionIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (collectionIconImageView == null) {
        break missingId;
      }

      id = R.id.countTextView;
      TextView countTextView = ViewBindings.findChildViewById(rootView, id);
      if (countTextView == null) {
        break missingId;
      }

      // Platform ids from android.R are looked up the same way as the app's own, so the layout
      // must declare these views with the android id namespace.
      id = android.R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = android.R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      return new FragmentMoveToAnotherCollectionCellBinding((LinearLayout) rootView,
          collectionIconImageView, countTextView, icon, text1);
    }
    // Reached only through a break. The numeric id is turned into its resource name so that the
    // exception says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
