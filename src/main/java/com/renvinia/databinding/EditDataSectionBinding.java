/*
 * Inflates edit_data_section as a LinearLayout and wraps it with no child references. bind only
 * checks and casts the root. Both inflate overloads create the root, add it to parent when asked,
 * and return the binding.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renvinia.R;

public final class EditDataSectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private EditDataSectionBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditDataSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditDataSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the addView below decides attachment. The parent is still used
    // to generate the root's layout params.
    View root = inflater.inflate(R.layout.edit_data_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditDataSectionBinding bind(@NonNull View rootView) {
    // Unlike the lookup bindings, there is no child to find, so null is the only input rejected
    // here.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the view passed in is not a LinearLayout.
    return new EditDataSectionBinding((LinearLayout) rootView);
  }
}
