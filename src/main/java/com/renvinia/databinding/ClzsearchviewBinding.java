/*
 * Binds the clzsearchview layout: a LinearLayout root with two AppCompatImageButton children and a
 * CLZEditText, all found by platform ids. The inflate overloads build the view tree and always
 * finish in bind. bind resolves button1, button2 and text1 in that order and stops at the first
 * miss. It then throws with that id's name, so no returned instance has a null field.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;
import com.renvinia.android.view.CLZEditText;

public final class ClzsearchviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageButton button1;

  @NonNull
  public final AppCompatImageButton button2;

  /**
   * Declared as CLZEditText, so bind's cast throws ClassCastException if the text1 view in the
   * layout is a different class.
   */
  @NonNull
  public final CLZEditText text1;

  private ClzsearchviewBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageButton button1, @NonNull AppCompatImageButton button2,
      @NonNull CLZEditText text1) {
    this.rootView = rootView;
    this.button1 = button1;
    this.button2 = button2;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClzsearchviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClzsearchviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params during inflation, and addView below attaches when
    // asked. attachToParent true therefore requires a non-null parent.
    View root = inflater.inflate(R.layout.clzsearchview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClzsearchviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup order sets which id is reported: with all three views absent the error names
      // android:id/button1.
      id = android.R.id.button1;
      AppCompatImageButton button1 = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      id = android.R.id.button2;
      AppCompatImageButton button2 = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      // Reached only when both buttons were found. A missing text1 leaves id as
      // android.R.id.text1, giving a message ending in android:id/text1.
      id = android.R.id.text1;
      CLZEditText text1 = (CLZEditText) ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      // The root is cast to LinearLayout without a check.
      return new ClzsearchviewBinding((LinearLayout) rootView, button1, button2, text1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
