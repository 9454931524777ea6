/*
 * Wraps the panes_separator layout, which exposes no child views, so the holder carries only its
 * root. inflate builds the view and optionally attaches it. bind then checks for null and wraps
 * whatever view it receives, with no id lookups and no cast.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renvinia.R;

@SuppressWarnings("ALL")
public final class PanesSeparatorBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private PanesSeparatorBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PanesSeparatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PanesSeparatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.panes_separator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PanesSeparatorBinding bind(@NonNull View rootView) {
    // This is the only check bind makes. Since no children are required, any non-null View of any
    // type yields a binding.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new PanesSeparatorBinding(rootView);
  }
}
