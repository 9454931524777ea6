/*
 * Wraps the addauto_nav_spinner_item layout, whose root is a single CheckedTextView exposed both
 * as text1 and through getRoot. Nothing below the root is looked up.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renvinia.R;

public final class AddautoNavSpinnerItemBinding implements ViewBinding {
  @NonNull
  private final CheckedTextView rootView;

  @NonNull
  public final CheckedTextView text1;

  private AddautoNavSpinnerItemBinding(@NonNull CheckedTextView rootView,
      @NonNull CheckedTextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public CheckedTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static AddautoNavSpinnerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddautoNavSpinnerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind receives the CheckedTextView itself. When attaching, parent must
    // be non-null.
    View root = inflater.inflate(R.layout.addauto_nav_spinner_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddautoNavSpinnerItemBinding bind(@NonNull View rootView) {
    // This check throws a NullPointerException naming rootView before the cast below. The
    // annotation alone does not stop a null argument.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of another type fails with ClassCastException.
    CheckedTextView text1 = (CheckedTextView) rootView;

    return new AddautoNavSpinnerItemBinding((CheckedTextView) rootView, text1);
  }
}
