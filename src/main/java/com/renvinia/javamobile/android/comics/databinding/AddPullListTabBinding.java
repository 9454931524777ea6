/*
 * Gives typed access to a layout whose root is a single FrameLayout, exposed both through getRoot
 * and through the public root field, which hold the same object. inflate builds the view from its
 * resource and passes it to bind, which casts the view and looks up no children.
 */
package com.renvinia.javamobile.android.comics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renvinia.javamobile.android.comics.R;

public final class AddPullListTabBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout root;

  private AddPullListTabBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout root) {
    this.rootView = rootView;
    this.root = root;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddPullListTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddPullListTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, the FrameLayout itself is returned; attaching happens only through addView
    // below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.add_pull_list_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddPullListTabBinding bind(@NonNull View rootView) {
    // Casting null would succeed, so without this check a null root would be stored.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view is not a FrameLayout.
    FrameLayout root = (FrameLayout) rootView;
    return new AddPullListTabBinding((FrameLayout) rootView, root);
  }
}
