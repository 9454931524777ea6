/*
 * Binds the search_noresults layout to a holder whose cellContentRoot field is the LinearLayout
 * root itself, the same object getRoot returns. No child is looked up by ID, so bind only guards
 * against null and casts.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renvinia.R;

public final class SearchNoresultsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout cellContentRoot;

  private SearchNoresultsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout cellContentRoot) {
    this.rootView = rootView;
    this.cellContentRoot = cellContentRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchNoresultsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchNoresultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the layout's root as the result. When attachToParent is
    // true the root is added to parent, which must then be non-null.
    View root = inflater.inflate(R.layout.search_noresults, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchNoresultsBinding bind(@NonNull View rootView) {
    // Casting null would succeed and build a binding with null fields, so a null root is rejected
    // here with a NullPointerException named rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    LinearLayout cellContentRoot = (LinearLayout) rootView;

    return new SearchNoresultsBinding((LinearLayout) rootView, cellContentRoot);
  }
}
