/*
 * Inflates the fragment_connect_changes layout straight into a caller-supplied parent and wraps
 * that parent as the root. The binding keeps no child views, and bind accepts any non-null view.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.renvinia.R;

public final class FragmentConnectChangesBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private FragmentConnectChangesBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConnectChangesBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // An explicit check despite @NonNull. The two-argument LayoutInflater.inflate attaches the
    // content to a non-null root, so parent must exist to receive it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.fragment_connect_changes, parent);
    // Binds parent itself, not a new view, because the inflated content was added into it. getRoot
    // therefore returns the caller's container.
    return bind(parent);
  }

  @NonNull
  public static FragmentConnectChangesBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentConnectChangesBinding(rootView);
  }
}
