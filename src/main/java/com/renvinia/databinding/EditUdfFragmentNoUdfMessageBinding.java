/*
 * Binds a layout that references no child views, giving callers only its LinearLayout root through
 * getRoot. inflate creates the root detached, adds it to parent only when asked, and hands it to
 * bind.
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

public final class EditUdfFragmentNoUdfMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private EditUdfFragmentNoUdfMessageBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditUdfFragmentNoUdfMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditUdfFragmentNoUdfMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.edit_udf_fragment_no_udf_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditUdfFragmentNoUdfMessageBinding bind(@NonNull View rootView) {
    // The explicit null check gives a named NullPointerException; past it, a root that is not a
    // LinearLayout fails the cast with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new EditUdfFragmentNoUdfMessageBinding((LinearLayout) rootView);
  }
}
