/*
 * Binds the fragment_quickfillfieldpickerdialog layout, rooted at a FrameLayout, to an
 * AppBarLayout, a Toolbar, an inner FrameLayout and the root itself. inflate goes through bind,
 * which resolves appbarlayout, root_framelayout and toolbar by id in that order and throws on the
 * first one missing.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;
import com.google.android.material.appbar.AppBarLayout;

public final class FragmentQuickfillfieldpickerdialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppBarLayout appbarlayout;

  /**
   * Refers to the same object as rootView, not to a separate child.
   */
  @NonNull
  public final FrameLayout coordinatorLayout;

  @NonNull
  public final FrameLayout rootFramelayout;

  @NonNull
  public final Toolbar toolbar;

  private FragmentQuickfillfieldpickerdialogBinding(@NonNull FrameLayout rootView,
      @NonNull AppBarLayout appbarlayout, @NonNull FrameLayout coordinatorLayout,
      @NonNull FrameLayout rootFramelayout, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appbarlayout = appbarlayout;
    this.coordinatorLayout = coordinatorLayout;
    this.rootFramelayout = rootFramelayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuickfillfieldpickerdialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQuickfillfieldpickerdialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_quickfillfieldpickerdialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuickfillfieldpickerdialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.appbarlayout;
      AppBarLayout appbarlayout = ViewBindings.findChildViewById(rootView, id);
      if (appbarlayout == null) {
        break missingId;
      }

      // coordinatorLayout needs no lookup because it is the root view. The cast, not a null check,
      // is what can fail here, with a ClassCastException when the root is not a FrameLayout. id
      // keeps appbarlayout's value, since nothing is searched.
      FrameLayout coordinatorLayout = (FrameLayout) rootView;

      // The resource id uses the underscore name while the field is camel-cased, so a missing view
      // is reported under the underscore name.
      id = R.id.root_framelayout;
      FrameLayout rootFramelayout = ViewBindings.findChildViewById(rootView, id);
      if (rootFramelayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentQuickfillfieldpickerdialogBinding((FrameLayout) rootView, appbarlayout,
          coordinatorLayout, rootFramelayout, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
