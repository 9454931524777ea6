/*
 * Binds the edit_spinner_dropdown_key layout, a LinearLayout row holding an image and a checked
 * text, to two typed fields. Inflating and binding an existing view both go through bind, which
 * requires both views before building the holder.
 */
package com.renvinia.javamobile.android.comics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.javamobile.android.comics.R;

public final class EditSpinnerDropdownKeyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView checkedImageView;

  /**
   * Found under the platform ID android.R.id.text1 rather than an ID from the app's own R class.
   */
  @NonNull
  public final CheckedTextView text1;

  private EditSpinnerDropdownKeyBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView checkedImageView, @NonNull CheckedTextView text1) {
    this.rootView = rootView;
    this.checkedImageView = checkedImageView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditSpinnerDropdownKeyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditSpinnerDropdownKeyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout parameters here. Attaching happens below when
    // attachToParent is true, and then the parent must be non-null.
    View root = inflater.inflate(R.layout.edit_spinner_dropdown_key, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditSpinnerDropdownKeyBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.checkedImageView;
      ImageView checkedImageView = ViewBindings.findChildViewById(rootView, id);
      if (checkedImageView == null) {
        break missingId;
      }

      // If this lookup fails, the thrown message names the platform resource, in the form
      // android:id/text1.
      id = android.R.id.text1;
      CheckedTextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      return new EditSpinnerDropdownKeyBinding((LinearLayout) rootView, checkedImageView, text1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
