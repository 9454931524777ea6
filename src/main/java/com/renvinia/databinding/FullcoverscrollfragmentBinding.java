/*
 * Wraps the fullcoverscrollfragment layout: a FrameLayout root holding one required ViewPager.
 * inflate builds the layout and hands the root to bind, which finds the pager by id and either
 * returns the binding or throws a NullPointerException naming the absent id.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.renvinia.R;

public final class FullcoverscrollfragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ViewPager fullcoverscrollviewpager;

  private FullcoverscrollfragmentBinding(@NonNull FrameLayout rootView,
      @NonNull ViewPager fullcoverscrollviewpager) {
    this.rootView = rootView;
    this.fullcoverscrollviewpager = fullcoverscrollviewpager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FullcoverscrollfragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FullcoverscrollfragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false and added by hand; parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fullcoverscrollfragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FullcoverscrollfragmentBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id, which is reported below.
    int id;
    // With a single lookup, breaking out of this block always means the pager is absent.
    missingId: {
      id = R.id.fullcoverscrollviewpager;
      ViewPager fullcoverscrollviewpager = ViewBindings.findChildViewById(rootView, id);
      if (fullcoverscrollviewpager == null) {
        break missingId;
      }

      // The root is cast only here, after the lookup, so a non-FrameLayout root fails with
      // ClassCastException once the pager is found.
      return new FullcoverscrollfragmentBinding((FrameLayout) rootView, fullcoverscrollviewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
