/*
 * Gives typed access to the single text input of the edit_lookupitem layout. inflate attaches the
 * layout to a required parent and binds that parent, so getRoot returns the caller's container.
 * bind throws a NullPointerException naming textInputEditText's resource if no such child is found
 * beneath the root.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;
import com.google.android.material.textfield.TextInputEditText;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EditLookupitemBinding implements ViewBinding {
  /** The root view of the inflated layout. */
  @NotNull
  private final View rootView;

  /** The text field used for both displaying & editing the text. */
  @NotNull
  public final TextInputEditText textInputEditText;

  private EditLookupitemBinding(@NotNull View rootView,
      @NotNull TextInputEditText textInputEditText) {
    this.rootView = rootView;
    this.textInputEditText = textInputEditText;
  }

  @Override
  @NotNull
  public View getRoot() {
    return rootView;
  }

  @NotNull
  public static EditLookupitemBinding bind(@NotNull View rootView) {
    // Breaking out of the block leaves the id of the first missing view.
    int id;
    missingId: {
      id = R.id.textInputEditText;
      // With one required view, the error can only ever name textInputEditText. A view with that
      // id but another class throws ClassCastException here instead.
      TextInputEditText textInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditText == null) {
        break missingId;
      }

      return new EditLookupitemBinding((View) rootView, textInputEditText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NotNull
  public static EditLookupitemBinding inflate(@NotNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // Null is rejected first, because the layout is attached to parent and parent is then bound as
    // the root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches immediately; calling again on the same parent adds another copy of the layout.
    inflater.inflate(R.layout.edit_lookupitem, parent);
    return bind(parent);
  }
}
