/*
 * Binds the date_udf_fragment layout, a LinearLayout root holding one EditDateView under the
 * editField ID. inflate creates the view tree, adds it to a parent when asked, and passes it to
 * bind, which looks up the field and throws if it is absent.
 */
package com.renvinia.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;
import com.renvinia.android.edit.EditDateView;

public final class DateUdfFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditDateView editField;

  private DateUdfFragmentBinding(@NonNull LinearLayout rootView, @NonNull EditDateView editField) {
    this.rootView = rootView;
    this.editField = editField;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DateUdfFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DateUdfFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than the parent, so
    // bind receives the LinearLayout and the cast there holds.
    View root = inflater.inflate(R.layout.date_udf_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @SuppressLint("MissingPermission")
  public static DateUdfFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.editField;
      // findChildViewById searches only below rootView, so the root itself cannot match this ID; a
      // null result reaches the throw, which reports the missing ID by resource name.
      EditDateView editField = ViewBindings.findChildViewById(rootView, id);
      if (editField == null) {
        break missingId;
      }

      return new DateUdfFragmentBinding((LinearLayout) rootView, editField);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
