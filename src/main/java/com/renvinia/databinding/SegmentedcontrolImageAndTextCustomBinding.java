/*
 * Binds the segmentedcontrol_image_and_text_custom layout: a FrameLayout root with an ImageView
 * and a TextView found under platform IDs. The inflate overloads inflate it and call bind, which
 * resolves icon and then text1. bind throws on the first absent child and builds the binding once
 * both are found.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;

public final class SegmentedcontrolImageAndTextCustomBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Looked up under android.R.id.icon, so the layout must use the platform ID rather than an
   * app-defined one.
   */
  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView text1;

  private SegmentedcontrolImageAndTextCustomBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView icon, @NonNull TextView text1) {
    this.rootView = rootView;
    this.icon = icon;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SegmentedcontrolImageAndTextCustomBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes null and false, so the inflated root is neither attached nor given container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SegmentedcontrolImageAndTextCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.segmentedcontrol_image_and_text_custom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SegmentedcontrolImageAndTextCustomBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // If icon is found but text1 is not, id holds android.R.id.text1 when the break reaches the
    // throw, so the message names android:id/text1.
    missingId: {
      id = android.R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = android.R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      // Requires a FrameLayout root; any other root class throws ClassCastException here.
      return new SegmentedcontrolImageAndTextCustomBinding((FrameLayout) rootView, icon, text1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
