/*
 * Wraps the plural-name editing layout, exposing its TextInputEditText under a LinearLayout root.
 * inflate builds the view and defers to bind, which finds the edit text by id; a failed lookup
 * puts the missing id's name in the exception.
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
import com.google.android.material.textfield.TextInputEditText;

/**
 * Binds edit_plural_udf_fragment: a LinearLayout root holding a text field for the plural name.
 */
public final class EditPluralUdfFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText fieldNamePluralEditText;

  /**
   * Private, so instances only come from bind, after the lookup succeeded.
   */
  private EditPluralUdfFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText fieldNamePluralEditText) {
    this.rootView = rootView;
    this.fieldNamePluralEditText = fieldNamePluralEditText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditPluralUdfFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for the three-argument overload with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditPluralUdfFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached by the inflater, so root is this layout and not the parent; addView below
    // attaches when asked, and throws if parent is null.
    View root = inflater.inflate(R.layout.edit_plural_udf_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the ID if fieldNamePluralEditText is absent, and
   * ClassCastException if the root is not a LinearLayout.
   */
  @NonNull
  public static EditPluralUdfFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Any missing view breaks out to the error below.
    missingId: {
      // id is assigned before the search so that, when the search fails, it holds the id to
      // report.
      id = R.id.fieldNamePluralEditText;
      TextInputEditText fieldNamePluralEditText = ViewBindings.findChildViewById(rootView, id);
      if (fieldNamePluralEditText == null) {
        break missingId;
      }

      return new EditPluralUdfFragmentBinding((LinearLayout) rootView, fieldNamePluralEditText);
    }
    // Resolves the id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
