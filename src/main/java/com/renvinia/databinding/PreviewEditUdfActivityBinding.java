/*
 * Binds the preview_edit_udf_activity layout, whose root is a CoordinatorLayout holding an
 * AppBarLayout, a FrameLayout host and a Toolbar. The inflate overloads build the tree and hand it
 * to bind, which looks up the three children by ID in order and fails on the first one absent. The
 * coordinatorLayout field is not looked up: it is the root itself, so it and getRoot return the
 * same object.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;
import com.google.android.material.appbar.AppBarLayout;

public final class PreviewEditUdfActivityBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final FrameLayout fragmentHostFrameLayout;

  @NonNull
  public final Toolbar toolbar;

  private PreviewEditUdfActivityBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull FrameLayout fragmentHostFrameLayout, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.coordinatorLayout = coordinatorLayout;
    this.fragmentHostFrameLayout = fragmentHostFrameLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreviewEditUdfActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreviewEditUdfActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot true the inflater would return the parent instead of this layout's root,
    // so it stays false and the root is added by hand when asked. The parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.preview_edit_udf_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreviewEditUdfActivityBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error can name the missing one.
    int id;
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      // The root itself serves as coordinatorLayout, so no ID lookup is made. This cast runs
      // before the remaining lookups, so a root that is not a CoordinatorLayout throws
      // ClassCastException ahead of any missing-view error for fragmentHostFrameLayout or toolbar.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.fragmentHostFrameLayout;
      FrameLayout fragmentHostFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentHostFrameLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new PreviewEditUdfActivityBinding((CoordinatorLayout) rootView, appBarLayout,
          coordinatorLayout, fragmentHostFrameLayout, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
