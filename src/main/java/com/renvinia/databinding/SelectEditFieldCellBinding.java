/*
 * Binds the select_edit_field_cell layout: a LinearLayout root with an ImageButton, two
 * AppCompatImageViews and a TextView, all found under platform IDs from android.R. Both inflate
 * overloads inflate the layout and call bind. bind resolves button1, icon, icon1 and text1 in that
 * order and builds the binding only when all four are present.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;

public final class SelectEditFieldCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton button1;

  @NonNull
  public final AppCompatImageView icon;

  /**
   * A second image view, found under android.R.id.icon1 and held separately from icon.
   */
  @NonNull
  public final AppCompatImageView icon1;

  @NonNull
  public final TextView text1;

  /**
   * Private, so each instance comes from bind with all four children already resolved.
   */
  private SelectEditFieldCellBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton button1, @NonNull AppCompatImageView icon,
      @NonNull AppCompatImageView icon1, @NonNull TextView text1) {
    this.rootView = rootView;
    this.button1 = button1;
    this.icon = icon;
    this.icon1 = icon1;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectEditFieldCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectEditFieldCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; attaching needs a non-null parent and is
    // done by addView below.
    View root = inflater.inflate(R.layout.select_edit_field_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectEditFieldCellBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // A break leaves id on the failed lookup; with button1 and icon found but icon1 absent, the
    // message names android:id/icon1.
    missingId: {
      id = android.R.id.button1;
      ImageButton button1 = ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      id = android.R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = android.R.id.icon1;
      AppCompatImageView icon1 = ViewBindings.findChildViewById(rootView, id);
      if (icon1 == null) {
        break missingId;
      }

      id = android.R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new SelectEditFieldCellBinding((LinearLayout) rootView, button1, icon, icon1, text1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
