/*
 * Holds typed references to the views of the pick_creator_layout resource: a FrameLayout root
 * containing an app bar, a toolbar and a content frame. Both inflate overloads build the view tree
 * and pass its root to bind. Callers that already have an inflated root can call bind directly.
 * bind looks up each required child by ID and throws if any is absent, so every field of a
 * returned binding is non-null.
 */
package com.renvinia.javamobile.android.comics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.javamobile.android.comics.R;
import com.google.android.material.appbar.AppBarLayout;

public final class PickCreatorLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppBarLayout appbarlayout;

  @NonNull
  public final FrameLayout contentFrameLayout;

  @NonNull
  public final FrameLayout coordinatorLayout;

  @NonNull
  public final Toolbar toolBar;

  private PickCreatorLayoutBinding(@NonNull FrameLayout rootView, @NonNull AppBarLayout appbarlayout,
      @NonNull FrameLayout contentFrameLayout, @NonNull FrameLayout coordinatorLayout,
      @NonNull Toolbar toolBar) {
    this.rootView = rootView;
    this.appbarlayout = appbarlayout;
    this.contentFrameLayout = contentFrameLayout;
    this.coordinatorLayout = coordinatorLayout;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PickCreatorLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PickCreatorLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout parameters; attaching is left to the
    // explicit addView below, which throws NullPointerException if attachToParent is true and
    // parent is null.
    View root = inflater.inflate(R.layout.pick_creator_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PickCreatorLayoutBinding bind(@NonNull View rootView) {
    // Breaks out to the error below with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.appbarlayout;
      AppBarLayout appbarlayout = ViewBindings.findChildViewById(rootView, id);
      if (appbarlayout == null) {
        break missingId;
      }

      id = R.id.contentFrameLayout;
      FrameLayout contentFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentFrameLayout == null) {
        break missingId;
      }

      // The root view itself is the coordinator layout.
      FrameLayout coordinatorLayout = (FrameLayout) rootView;

      // The FrameLayout cast for the coordinator runs before this lookup. A root of another type
      // that lacks a toolbar therefore throws ClassCastException, not the missing-ID error.
      id = R.id.toolBar;
      Toolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      return new PickCreatorLayoutBinding((FrameLayout) rootView, appbarlayout, contentFrameLayout,
          coordinatorLayout, toolBar);
    }
    // For example, if appbarlayout is found but contentFrameLayout is not, id still holds
    // R.id.contentFrameLayout. getResourceName then yields a name of the form
    // package:id/contentFrameLayout, which ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
