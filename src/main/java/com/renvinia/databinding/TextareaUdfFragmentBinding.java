/*
 * Wraps the textarea_udf_fragment layout and exposes the same three ids as the single-line text
 * fragment, bottomAnchor, editTextField and offsetBackgroundView, except that editTextField is
 * typed as EditMultipleLineTextField. inflate builds a detached tree, optionally attaches it, and
 * delegates to bind. bind checks each id in order, casts the root to LinearLayout, and throws
 * naming the first id it does not find.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;
import com.renvinia.android.edit.EditMultipleLineTextField;

public final class TextareaUdfFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View bottomAnchor;

  @NonNull
  public final EditMultipleLineTextField editTextField;

  @NonNull
  public final View offsetBackgroundView;

  private TextareaUdfFragmentBinding(@NonNull LinearLayout rootView, @NonNull View bottomAnchor,
      @NonNull EditMultipleLineTextField editTextField, @NonNull View offsetBackgroundView) {
    this.rootView = rootView;
    this.bottomAnchor = bottomAnchor;
    this.editTextField = editTextField;
    this.offsetBackgroundView = offsetBackgroundView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextareaUdfFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextareaUdfFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.textarea_udf_fragment, parent, false);
    // addView runs only when requested, and then parent must be non-null; otherwise the caller
    // owns attaching the returned root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextareaUdfFragmentBinding bind(@NonNull View rootView) {
    // id holds the view id being looked up, for the error message if it is missing.
    int id;
    missingId: {
      id = R.id.bottomAnchor;
      View bottomAnchor = ViewBindings.findChildViewById(rootView, id);
      if (bottomAnchor == null) {
        break missingId;
      }

      id = R.id.editTextField;
      // findChildViewById is generic, so if the view with this id has a different class, the
      // assignment throws a ClassCastException instead of giving null.
      EditMultipleLineTextField editTextField = ViewBindings.findChildViewById(rootView, id);
      if (editTextField == null) {
        break missingId;
      }

      id = R.id.offsetBackgroundView;
      View offsetBackgroundView = ViewBindings.findChildViewById(rootView, id);
      if (offsetBackgroundView == null) {
        break missingId;
      }

      return new TextareaUdfFragmentBinding((LinearLayout) rootView, bottomAnchor, editTextField,
          offsetBackgroundView);
    }
    // Reached only after a failed lookup, so id still names the view that was absent when the
    // exception is built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
