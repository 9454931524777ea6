/*
 * Binds the add_auto_remove_button layout, whose RoundedFrameLayout root holds one Button under
 * the platform id android.R.id.button1. Both inflate overloads inflate the layout and pass its
 * root to bind. bind checks that single child and then wraps it together with the root.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;
import com.renvinia.android.view.RoundedFrameLayout;

public final class AddAutoRemoveButtonBinding implements ViewBinding {
  @NonNull
  private final RoundedFrameLayout rootView;

  @NonNull
  public final Button button1;

  private AddAutoRemoveButtonBinding(@NonNull RoundedFrameLayout rootView, @NonNull Button button1) {
    this.rootView = rootView;
    this.button1 = button1;
  }

  @Override
  @NonNull
  public RoundedFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddAutoRemoveButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddAutoRemoveButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; with attachToParent true the next step adds it,
    // and a null parent then throws.
    View root = inflater.inflate(R.layout.add_auto_remove_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddAutoRemoveButtonBinding bind(@NonNull View rootView) {
    // With only one lookup no labeled block is needed, and the error is thrown inside the null
    // check; a missing button gives "Missing required view with ID: android:id/button1".
    int id = android.R.id.button1;
    Button button1 = (Button) ViewBindings.findChildViewById(rootView, id);
    if (button1 == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root is cast only after the button is found, so a missing button is reported before a
    // root of the wrong type can throw ClassCastException.
    return new AddAutoRemoveButtonBinding((RoundedFrameLayout) rootView, button1);
  }
}
