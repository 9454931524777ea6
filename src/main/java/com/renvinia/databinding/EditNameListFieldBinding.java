/*
 * Binds the title of the edit_name_list_field layout. inflate attaches the layout to a required
 * parent and then binds that parent, so getRoot returns the caller's container. bind requires a
 * TextView with id titleTextView beneath the root and throws a NullPointerException with its
 * resource name if none is found.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EditNameListFieldBinding implements ViewBinding {
  /** The root view of the inflated layout. */
  @NotNull
  private final View rootView;

  /** The title of the field. */
  @NotNull
  public final TextView titleTextView;

  private EditNameListFieldBinding(@NotNull View rootView, @NotNull TextView titleTextView) {
    this.rootView = rootView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NotNull
  public View getRoot() {
    return rootView;
  }

  @NotNull
  public static EditNameListFieldBinding bind(@NotNull View rootView) {
    // Breaking out of the block leaves the id of the first missing view.
    int id;
    missingId: {
      id = R.id.titleTextView;
      // Only one id is checked, so a failure always names titleTextView. A view of another class
      // with that id throws ClassCastException instead.
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      return new EditNameListFieldBinding((View) rootView, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NotNull
  public static EditNameListFieldBinding inflate(@NotNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // Without a parent there is nothing to attach to or bind, so null is rejected first.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches at once; calling again on the same parent adds another copy of the layout.
    inflater.inflate(R.layout.edit_name_list_field, parent);
    return bind(parent);
  }
}
