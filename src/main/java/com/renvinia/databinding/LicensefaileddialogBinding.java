/*
 * Binds the license-failure dialog layout, a LinearLayout holding two TextViews, to final typed
 * fields. Either inflate overload inflates the layout detached and hands its root to bind. bind
 * resolves each child by id in turn, and then either builds the binding or throws on the first
 * absent child.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;

public final class LicensefaileddialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView licensefailTxt1;

  @NonNull
  public final TextView licensefailTxt2;

  private LicensefaileddialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView licensefailTxt1, @NonNull TextView licensefailTxt2) {
    this.rootView = rootView;
    this.licensefailTxt1 = licensefailTxt1;
    this.licensefailTxt2 = licensefailTxt2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LicensefaileddialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LicensefaileddialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag stops the inflater from attaching the view, and parent only shapes layout
    // params. When attachToParent is true the view is added here instead, so parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.licensefaileddialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LicensefaileddialogBinding bind(@NonNull View rootView) {
    int id;
    // The block is left by break at the first child not found, and id still names that child, so
    // the message reports it. If both are missing, only licensefail_txt1 is named. A root that is
    // not a LinearLayout fails with ClassCastException at the constructor call.
    missingId: {
      id = R.id.licensefail_txt1;
      TextView licensefailTxt1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (licensefailTxt1 == null) {
        break missingId;
      }

      id = R.id.licensefail_txt2;
      TextView licensefailTxt2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (licensefailTxt2 == null) {
        break missingId;
      }

      return new LicensefaileddialogBinding((LinearLayout) rootView, licensefailTxt1,
          licensefailTxt2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
