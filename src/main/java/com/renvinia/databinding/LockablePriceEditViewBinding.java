/*
 * Inflates or binds a LinearLayout row that holds a lock ImageButton and an EditText, and keeps
 * both as final fields. Every path ends in bind, which checks the two children in a fixed order
 * and throws if either is missing. As a result, a constructed binding always holds non-null views.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;

public final class LockablePriceEditViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton lockButton;

  @NonNull
  public final EditText text1;

  private LockablePriceEditViewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton lockButton, @NonNull EditText text1) {
    this.rootView = rootView;
    this.lockButton = lockButton;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LockablePriceEditViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LockablePriceEditViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by addView rather than by inflate, so a null parent is allowed
    // only when it is false.
    View root = inflater.inflate(R.layout.lockable_price_edit_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LockablePriceEditViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.lockButton;
      ImageButton lockButton = ViewBindings.findChildViewById(rootView, id);
      if (lockButton == null) {
        break missingId;
      }

      // The text field uses the platform id android.R.id.text1, not an app id; if it is absent,
      // the error names android:id/text1.
      id = android.R.id.text1;
      EditText text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      return new LockablePriceEditViewBinding((LinearLayout) rootView, lockButton, text1);
    }
    // id holds whichever lookup failed, e.g. R.id.lockButton if the button is missing, because the
    // block is left before id is reassigned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
