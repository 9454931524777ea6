/*
 * Wraps the text_udf_fragment layout, with its LinearLayout root, and exposes a bottom anchor
 * view, an EditTextField and an offset background view. The inflate overloads build the tree and
 * pass it to bind. bind resolves the three ids in a fixed order and constructs the binding only
 * when all of them exist; otherwise it reports the first one missing.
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
import com.renvinia.android.edit.EditTextField;

public final class TextUdfFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View bottomAnchor;

  @NonNull
  public final EditTextField editTextField;

  @NonNull
  public final View offsetBackgroundView;

  private TextUdfFragmentBinding(@NonNull LinearLayout rootView, @NonNull View bottomAnchor,
      @NonNull EditTextField editTextField, @NonNull View offsetBackgroundView) {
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
  public static TextUdfFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflated root gets no layout params from a container, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextUdfFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.text_udf_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextUdfFragmentBinding bind(@NonNull View rootView) {
    // id holds the view id being looked up, for the error message if it is missing.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path below, with id
    // still holding the value that failed.
    missingId: {
      id = R.id.bottomAnchor;
      View bottomAnchor = ViewBindings.findChildViewById(rootView, id);
      if (bottomAnchor == null) {
        break missingId;
      }

      id = R.id.editTextField;
      EditTextField editTextField = ViewBindings.findChildViewById(rootView, id);
      if (editTextField == null) {
        break missingId;
      }

      id = R.id.offsetBackgroundView;
      View offsetBackgroundView = ViewBindings.findChildViewById(rootView, id);
      if (offsetBackgroundView == null) {
        break missingId;
      }

      return new TextUdfFragmentBinding((LinearLayout) rootView, bottomAnchor, editTextField,
          offsetBackgroundView);
    }
    // This is reached only through a break, and getResourceName turns the failing id into its full
    // resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
