/*
 * Binds the R.layout.missing_comics_settings_cell_boolean cell, a LinearLayout root, to a Switch
 * and a TextView found under the platform ids android.R.id.button1 and android.R.id.text1 rather
 * than app ids. inflate creates the cell and passes it to bind. bind looks up button1 then text1
 * and throws naming the first missing one; otherwise it builds the binding with both fields
 * non-null.
 */
package com.renvinia.javamobile.android.comics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.javamobile.android.comics.R;

public final class MissingComicsSettingsCellBooleanBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Switch button1;

  @NonNull
  public final TextView text1;

  private MissingComicsSettingsCellBooleanBinding(@NonNull LinearLayout rootView,
      @NonNull Switch button1, @NonNull TextView text1) {
    this.rootView = rootView;
    this.button1 = button1;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MissingComicsSettingsCellBooleanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MissingComicsSettingsCellBooleanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.missing_comics_settings_cell_boolean, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MissingComicsSettingsCellBooleanBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on the first missing view so its id can be reported.
    int id;
    missingId: {
      // Uses the framework's android.R.id, so getResourceName below reports it in the
      // android:id/button1 form.
      id = android.R.id.button1;
      // The view under button1 must be a Switch; the segmented-control cell binds the same id as a
      // SegmentedControl, so binding one cell's view with the other's class throws
      // ClassCastException.
      Switch button1 = ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      id = android.R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      return new MissingComicsSettingsCellBooleanBinding((LinearLayout) rootView, button1, text1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
