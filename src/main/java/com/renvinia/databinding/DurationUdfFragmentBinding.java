/*
 * Wraps the duration field layout, whose one required view is an EditDurationField under a
 * LinearLayout root; inflate builds the layout and bind locates that view, throwing with its
 * resource name when absent.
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
import com.renvinia.android.edit.EditDurationField;

/**
 * Holds the views of duration_udf_fragment: the preview duration field.
 */
public final class DurationUdfFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditDurationField editField;

  private DurationUdfFragmentBinding(@NonNull LinearLayout rootView, @NonNull EditDurationField editField) {
    this.rootView = rootView;
    this.editField = editField;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DurationUdfFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DurationUdfFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned root is the layout's own LinearLayout; addView
    // below does the attaching when requested.
    View root = inflater.inflate(R.layout.duration_udf_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DurationUdfFragmentBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, id can only name R.id.editField when the block is left.
    missingId: {
      id = R.id.editField;
      EditDurationField editField = ViewBindings.findChildViewById(rootView, id);
      if (editField == null) {
        break missingId;
      }

      // Casts the root; any other root type throws ClassCastException.
      return new DurationUdfFragmentBinding((LinearLayout) rootView, editField);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
