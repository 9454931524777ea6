/*
 * Gives typed access to the divider, edit field, suffix label and title of the
 * edit_field_with_suffix layout. inflate inflates that layout into a required parent and binds the
 * parent itself, so the parent becomes the root exposed by getRoot. bind resolves the four ids
 * below the root in a fixed order. It returns a fully populated binding or throws a
 * NullPointerException whose message carries the resource name of the first id not found.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EditFieldWithSuffixBinding implements ViewBinding {
  /** The root view of the inflated layout. */
  @NotNull
  private final View rootView;

  /**
   * Any view type with this id is accepted, since the field is declared as View.
   */
  @NotNull
  public final View dividerView;

  /** The actual edit field. */
  @NotNull
  public final EditText editText;

  /** The suffix text of the edit field. */
  @NotNull
  public final TextView suffixTextView;

  /** The title of the field. */
  @NotNull
  public final TextView titleTextView;

  private EditFieldWithSuffixBinding(@NotNull View rootView, @NotNull View dividerView,
      @NotNull EditText editText, @NotNull TextView suffixTextView,
      @NotNull TextView titleTextView) {
    this.rootView = rootView;
    this.dividerView = dividerView;
    this.editText = editText;
    this.suffixTextView = suffixTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NotNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Lookup order is divider, edit text, suffix, title. A layout missing suffixTextView and
   * dividerView reports dividerView, because it is checked first.
   */
  @NotNull
  public static EditFieldWithSuffixBinding bind(@NotNull View rootView) {
    // Breaking out of the block leaves the id of the first missing view.
    int id;
    missingId: {
      id = R.id.dividerView;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.editText;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.suffixTextView;
      TextView suffixTextView = ViewBindings.findChildViewById(rootView, id);
      if (suffixTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      return new EditFieldWithSuffixBinding((View) rootView, dividerView, editText, suffixTextView,
          titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NotNull
  public static EditFieldWithSuffixBinding inflate(@NotNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // Without a parent there is nothing to attach to and nothing to bind, so null fails fast.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the layout to parent immediately; repeated calls on the same parent stack duplicate
    // views.
    inflater.inflate(R.layout.edit_field_with_suffix, parent);
    return bind(parent);
  }
}
