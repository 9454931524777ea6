/*
 * Binds a list cell layout with a LinearLayout root and five required child views: a FrameLayout,
 * a delete ImageButton, a drag-handle ImageView and two TextViews. inflate produces the view and
 * hands it to bind, which looks up every child in a fixed order. It builds the binding only when
 * all five are found, and otherwise throws with the first missing ID.
 */
package com.renvinia.javamobile.android.comics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.renvinia.javamobile.android.comics.R;

public final class FragmentEditCharacterCellBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout boxedTextField;

  @NonNull
  public final ImageButton deleteImageButton;

  @NonNull
  public final ImageView dragHandleImageView;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final TextView realNameTextView;

  private FragmentEditCharacterCellBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout boxedTextField, @NonNull ImageButton deleteImageButton,
      @NonNull ImageView dragHandleImageView, @NonNull TextView nameTextView,
      @NonNull TextView realNameTextView) {
    this.rootView = rootView;
    this.boxedTextField = boxedTextField;
    this.deleteImageButton = deleteImageButton;
    this.dragHandleImageView = dragHandleImageView;
    this.nameTextView = nameTextView;
    this.realNameTextView = realNameTextView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditCharacterCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditCharacterCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the cell itself; with attachToParent true a
    // non-null parent is required, since addView is called on it directly.
    View root = inflater.inflate(R.layout.fragment_edit_character_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditCharacterCellBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup overwrites id before searching, so a break leaves id at the view that failed. If
    // both nameTextView and realNameTextView were absent, the break happens at nameTextView and
    // only that name is reported; realNameTextView is never looked up.
    missingId: {
      id = R.id.boxedTextField;
      FrameLayout boxedTextField = ViewBindings.findChildViewById(rootView, id);
      if (boxedTextField == null) {
        break missingId;
      }

      id = R.id.deleteImageButton;
      ImageButton deleteImageButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteImageButton == null) {
        break missingId;
      }

      id = R.id.dragHandleImageView;
      ImageView dragHandleImageView = ViewBindings.findChildViewById(rootView, id);
      if (dragHandleImageView == null) {
        break missingId;
      }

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

      return new FragmentEditCharacterCellBinding((LinearLayout) rootView, boxedTextField,
          deleteImageButton, dragHandleImageView, nameTextView, realNameTextView);
    }
    // getResourceName turns the integer ID into its package:type/entry form, so the message reads
    // like "Missing required view with ID: ...:id/deleteImageButton" rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
