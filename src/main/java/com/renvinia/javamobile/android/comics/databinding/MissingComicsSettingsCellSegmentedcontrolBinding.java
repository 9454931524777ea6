/*
 * Binds the R.layout.missing_comics_settings_cell_segmentedcontrol cell, a LinearLayout root, to a
 * SegmentedControl and a TextView under the platform ids android.R.id.button1 and
 * android.R.id.text1. The inflate overloads build the cell and always return through bind. bind
 * resolves button1 then text1 and throws a NullPointerException with the first missing id's
 * resource name; otherwise it constructs the binding, so both fields are non-null.
 */
package com.renvinia.javamobile.android.comics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.android.view.SegmentedControl;
import com.renvinia.javamobile.android.comics.R;

public final class MissingComicsSettingsCellSegmentedcontrolBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SegmentedControl button1;

  @NonNull
  public final TextView text1;

  private MissingComicsSettingsCellSegmentedcontrolBinding(@NonNull LinearLayout rootView,
      @NonNull SegmentedControl button1, @NonNull TextView text1) {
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
  public static MissingComicsSettingsCellSegmentedcontrolBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MissingComicsSettingsCellSegmentedcontrolBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and attaching below keeps the returned view the cell root, which is
    // what bind expects, while parent still supplies layout params.
    View root = inflater.inflate(R.layout.missing_comics_settings_cell_segmentedcontrol, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MissingComicsSettingsCellSegmentedcontrolBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on the first missing view so its id can be reported.
    int id;
    missingId: {
      id = android.R.id.button1;
      // The boolean cell binds the same id to its Switch, so the declared SegmentedControl type is
      // what tells the two cells apart; a view of another class here throws ClassCastException.
      SegmentedControl button1 = ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      id = android.R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      return new MissingComicsSettingsCellSegmentedcontrolBinding((LinearLayout) rootView, button1,
          text1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
