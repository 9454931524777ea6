/*
 * Wraps the views of the custom_edit_text layout, which is inflated directly into a
 * caller-supplied parent, so that parent becomes the binding's root. inflate adds the layout's
 * views to the parent and then passes the parent to bind, which finds the edit field and the title
 * label by ID and keeps references to them.
 */
package com.renvinia.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;

public final class CustomEditTextBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final EditText editText;

  @NonNull
  public final TextView titleTextView;

  private CustomEditTextBinding(@NonNull View rootView, @NonNull EditText editText,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.editText = editText;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is required because the layout is inflated straight into it; a null parent
    // throws a NullPointerException.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent, which is why bind is then
    // called on parent rather than on a returned view.
    inflater.inflate(R.layout.custom_edit_text, parent);
    return bind(parent);
  }

  @NonNull
  @SuppressLint("MissingPermission")
  public static CustomEditTextBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break leaves id naming the view not
    // found; if editText is found but titleTextView is not, the message names titleTextView.
    missingId: {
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

      return new CustomEditTextBinding(rootView, editText, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
