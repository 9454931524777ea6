/*
 * Gives typed access to the fragment_display_character_cell layout, a FrameLayout root with two
 * text views, nameTextView and realNameTextView. inflate creates the tree and hands its root to
 * bind, which finds both views by id. bind either returns the binding or throws a
 * NullPointerException naming the first absent id.
 */
package com.renvinia.javamobile.android.comics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.javamobile.android.comics.R;

public final class FragmentDisplayCharacterCellBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final TextView realNameTextView;

  private FragmentDisplayCharacterCellBinding(@NonNull FrameLayout rootView,
      @NonNull TextView nameTextView, @NonNull TextView realNameTextView) {
    this.rootView = rootView;
    this.nameTextView = nameTextView;
    this.realNameTextView = realNameTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDisplayCharacterCellBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the caller owns adding the returned root to a container
    // and giving it layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDisplayCharacterCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false means the returned view is the FrameLayout root, which bind casts.
    // Attaching happens below only when asked.
    View root = inflater.inflate(R.layout.fragment_display_character_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDisplayCharacterCellBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // nameTextView is tried first, so with both ids absent only nameTextView appears in the
    // message.
    missingId: {
      id = R.id.nameTextView;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.realNameTextView;
      TextView realNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (realNameTextView == null) {
        break missingId;
      }

      // The root cast runs only after both lookups succeed, so a root that is not a FrameLayout
      // throws ClassCastException rather than the missing-view error.
      return new FragmentDisplayCharacterCellBinding((FrameLayout) rootView, nameTextView,
          realNameTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
