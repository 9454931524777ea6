/*
 * Binds R.layout.fragment_custom_content_dialog, whose only bound view is its root FrameLayout,
 * exposed both by getRoot and by rootFrameLayout. With no child IDs to resolve, bind only checks
 * the root and casts it.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renvinia.R;

public final class FragmentCustomContentDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView; the binding exposes no other view.
   */
  @NonNull
  public final FrameLayout rootFrameLayout;

  private FragmentCustomContentDialogBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout rootFrameLayout) {
    this.rootView = rootView;
    this.rootFrameLayout = rootFrameLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCustomContentDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCustomContentDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_custom_content_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCustomContentDialogBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at run time, so a null root is rejected here with a message naming
    // the parameter instead of failing later.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other class throws ClassCastException. This binding has no lookup step and no
    // missing-ID message.
    FrameLayout rootFrameLayout = (FrameLayout) rootView;

    return new FragmentCustomContentDialogBinding((FrameLayout) rootView, rootFrameLayout);
  }
}
