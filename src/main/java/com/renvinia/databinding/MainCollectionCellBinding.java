/*
 * Provides typed access to a collection cell: a LinearLayout root with an icon ImageView and a
 * name TextView. inflate turns the layout into views and defers to bind. bind resolves the icon
 * first, then the name, and returns only when both exist. A missing child ends in a
 * NullPointerException naming its resource id, not in a null field.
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

public final class MainCollectionCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView collectionIconImageView;

  @NonNull
  public final TextView collectionNameTextView;

  private MainCollectionCellBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView collectionIconImageView, @NonNull TextView collectionNameTextView) {
    this.rootView = rootView;
    this.collectionIconImageView = collectionIconImageView;
    this.collectionNameTextView = collectionNameTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainCollectionCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainCollectionCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false; attaching is done by addView below, so the same bind
    // call covers both cases.
    View root = inflater.inflate(R.layout.main_collection_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainCollectionCellBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.collectionIconImageView;
      ImageView collectionIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (collectionIconImageView == null) {
        break missingId;
      }

      // Reached only after the icon was found; if the name view is missing, id now holds
      // R.id.collectionNameTextView for the message.
      id = R.id.collectionNameTextView;
      TextView collectionNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (collectionNameTextView == null) {
        break missingId;
      }

      // The cast to LinearLayout is the only check made on the root's type.
      return new MainCollectionCellBinding((LinearLayout) rootView, collectionIconImageView,
          collectionNameTextView);
    }
    // getResourceName turns the numeric id into its readable resource name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
