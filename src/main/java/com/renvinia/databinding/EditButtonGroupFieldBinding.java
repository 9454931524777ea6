/*
 * Exposes a title text view and a MaterialButtonToggleGroup built from edit_button_group_field.
 * inflate needs a container and binds against it; bind can also be called on a container that
 * already holds those children.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;
import com.google.android.material.button.MaterialButtonToggleGroup;

/**
 * Binds the merge layout edit_button_group_field, whose children are inflated straight into the given parent, so the
 * root is that parent.
 */
public final class EditButtonGroupFieldBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final MaterialButtonToggleGroup toggleGroup;

  private EditButtonGroupFieldBinding(@NonNull View rootView, @NonNull TextView titleTextView, @NonNull MaterialButtonToggleGroup toggleGroup) {
    this.rootView = rootView;
    this.titleTextView = titleTextView;
    this.toggleGroup = toggleGroup;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static EditButtonGroupFieldBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // The annotation is not enforced at run time, so a null parent is rejected before inflating,
    // since a merge layout cannot be inflated without one.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent, which a merge layout requires; it returns the
    // parent, so the result is not kept.
    inflater.inflate(R.layout.edit_button_group_field, parent);
    return bind(parent);
  }

  @NonNull
  public static EditButtonGroupFieldBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.toggleGroup;
      MaterialButtonToggleGroup toggleGroup = ViewBindings.findChildViewById(rootView, id);
      if (toggleGroup == null) {
        break missingId;
      }

      // No cast: the root may be any View, since it is the caller's container.
      return new EditButtonGroupFieldBinding(rootView, titleTextView, toggleGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
