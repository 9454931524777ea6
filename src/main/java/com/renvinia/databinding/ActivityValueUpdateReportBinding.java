/*
 * Binds the activity_value_update_report layout, whose root is a CoordinatorLayout holding an app
 * bar, a loading FrameLayout, a second FrameLayout and a toolbar. Both inflate overloads inflate
 * the layout and pass its root to bind, which resolves the four children by id in a fixed order
 * and stops at the first one that is missing. The class only holds these references in final
 * fields; it never changes the views.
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

public final class ActivityValueUpdateReportBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbarlayout;

  /**
   * Holds the root itself rather than a child, so it and getRoot return one object.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  /**
   * Found by its own id under the root; this class only stores it and changes nothing about it.
   */
  @NonNull
  public final FrameLayout loading;

  @NonNull
  public final FrameLayout rootFramelayout;

  @NonNull
  public final Toolbar toolbar;

  private ActivityValueUpdateReportBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbarlayout, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull FrameLayout loading, @NonNull FrameLayout rootFramelayout,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appbarlayout = appbarlayout;
    this.coordinatorLayout = coordinatorLayout;
    this.loading = loading;
    this.rootFramelayout = rootFramelayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityValueUpdateReportBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build layout parameters from, so the root's
    // layout_ attributes are ignored until it is added to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityValueUpdateReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater; the next step adds the view only when asked, and a
    // true flag with a null parent throws there.
    View root = inflater.inflate(R.layout.activity_value_update_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityValueUpdateReportBinding bind(@NonNull View rootView) {
    // id holds the view id being looked up, so a missing view can be reported by name
    int id;
    // Every failed lookup breaks out of this block to the error path with id naming the view that
    // was not found.
    missingId: {
      id = R.id.appbarlayout;
      AppBarLayout appbarlayout = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (appbarlayout == null) {
        break missingId;
      }

      // No lookup is made for this field, so it can never be the missing view; a root that is not
      // a CoordinatorLayout throws ClassCastException here instead.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      // For example, if the app bar is found but no view has the loading id, id now holds
      // R.id.loading and the exception names that id.
      id = R.id.loading;
      FrameLayout loading = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.root_framelayout;
      FrameLayout rootFramelayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (rootFramelayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Only reached when all four lookups returned views; the argument order matches the
      // constructor's parameters.
      return new ActivityValueUpdateReportBinding((CoordinatorLayout) rootView, appbarlayout,
          coordinatorLayout, loading, rootFramelayout, toolbar);
    }
    // getResourceName turns the numeric id into a name of the form package:id/entry, so the
    // message names the view rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
