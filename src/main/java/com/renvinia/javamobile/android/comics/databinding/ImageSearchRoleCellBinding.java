/*
 * Binds R.layout.image_search_role_cell, a LinearLayout root holding two TextViews. inflate builds
 * the tree and passes it to bind, which finds both children by id before creating the binding, so
 * neither field is ever null.
 */
package com.renvinia.javamobile.android.comics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.javamobile.android.comics.R;

public final class ImageSearchRoleCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final TextView roleTextView;

  private ImageSearchRoleCellBinding(@NonNull LinearLayout rootView,
      @NonNull TextView nameTextView, @NonNull TextView roleTextView) {
    this.rootView = rootView;
    this.nameTextView = nameTextView;
    this.roleTextView = roleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageSearchRoleCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageSearchRoleCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here. Attaching happens below only when requested, and then requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.image_search_role_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageSearchRoleCellBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to the error below.
    int id;
    // If nameTextView is missing, id still holds R.id.nameTextView at the break, and roleTextView
    // is never looked up.
    missingId: {
      id = R.id.nameTextView;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.roleTextView;
      TextView roleTextView = ViewBindings.findChildViewById(rootView, id);
      if (roleTextView == null) {
        break missingId;
      }

      return new ImageSearchRoleCellBinding((LinearLayout) rootView, nameTextView, roleTextView);
    }
    // Converts the id to its resource name so the message says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
