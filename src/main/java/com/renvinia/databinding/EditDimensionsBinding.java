/*
 * Binds a title TextView, an EditText and a dimension TextView found by id under a parent view.
 * inflate adds the edit_dimensions views into the caller's parent and then calls bind on that
 * parent, so fields and getRoot all point into it. bind throws on the first missing view and
 * otherwise returns the filled binding.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;

public final class EditDimensionsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView dimensionTextView;

  @NonNull
  public final EditText editText;

  @NonNull
  public final TextView titleTextView;

  private EditDimensionsBinding(@NonNull View rootView, @NonNull TextView dimensionTextView,
      @NonNull EditText editText, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.dimensionTextView = dimensionTextView;
    this.editText = editText;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Lookup order is dimension text, edit text, then title. If the edit text and title are both
   * absent, only R.id.editText is named in the exception.
   */
  @NonNull
  public static EditDimensionsBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.dimensionTextView;
      TextView dimensionTextView = ViewBindings.findChildViewById(rootView, id);
      if (dimensionTextView == null) {
        break missingId;
      }

      id = R.id.editText;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // Reached only after all three lookups returned views, so none of the NonNull fields is
      // null.
      return new EditDimensionsBinding((View) rootView, dimensionTextView, editText, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static EditDimensionsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The explicit null check fails before inflating, so parent is always valid when inflate and
    // bind run.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The views are attached to parent here. A parent that already holds a view with the
    // titleTextView or editText id may cause bind to return that view instead.
    inflater.inflate(R.layout.edit_dimensions, parent);
    return bind(parent);
  }
}
