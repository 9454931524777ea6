/*
 * Binds the image_search_character_cell layout, a LinearLayout root holding two TextViews found by
 * id. Both inflate overloads end in bind, which checks both views before building the immutable
 * binding and otherwise throws, naming the first missing id.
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

public final class ImageSearchCharacterCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView characterTextView;

  @NonNull
  public final TextView realNameTextView;

  private ImageSearchCharacterCellBinding(@NonNull LinearLayout rootView,
      @NonNull TextView characterTextView, @NonNull TextView realNameTextView) {
    this.rootView = rootView;
    this.characterTextView = characterTextView;
    this.realNameTextView = realNameTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageSearchCharacterCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageSearchCharacterCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives this layout's root, not the parent; a true
    // attachToParent then requires a non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.image_search_character_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageSearchCharacterCellBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // characterTextView is searched first, so if both views are missing the error names
    // characterTextView.
    missingId: {
      id = R.id.characterTextView;
      TextView characterTextView = ViewBindings.findChildViewById(rootView, id);
      if (characterTextView == null) {
        break missingId;
      }

      id = R.id.realNameTextView;
      TextView realNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (realNameTextView == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other type throws ClassCastException at this cast.
      return new ImageSearchCharacterCellBinding((LinearLayout) rootView, characterTextView,
          realNameTextView);
    }
    // Converts id into its package:type/entry resource name, so the message names the view instead
    // of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
