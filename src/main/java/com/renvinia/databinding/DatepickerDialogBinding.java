/*
 * Binds the datepicker_dialog layout, whose root is itself the DatePicker, so no child lookup is
 * needed. inflate builds the view and adds it to the parent when asked; bind only checks for null
 * and casts.
 */
package com.renvinia.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renvinia.R;

public final class DatepickerDialogBinding implements ViewBinding {
  @NonNull
  private final DatePicker rootView;

  @NonNull
  public final DatePicker datePicker;

  private DatepickerDialogBinding(@NonNull DatePicker rootView, @NonNull DatePicker datePicker) {
    this.rootView = rootView;
    this.datePicker = datePicker;
  }

  @Override
  @NonNull
  public DatePicker getRoot() {
    return rootView;
  }

  @NonNull
  public static DatepickerDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DatepickerDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.datepicker_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @SuppressLint("MissingPermission")
  public static DatepickerDialogBinding bind(@NonNull View rootView) {
    // bind does no ID lookup, so this check is what stops a null root from producing a binding
    // that holds null references.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root and datePicker are the same object; a root of any other view type throws
    // ClassCastException.
    DatePicker datePicker = (DatePicker) rootView;

    return new DatepickerDialogBinding((DatePicker) rootView, datePicker);
  }
}
