/*
 * Wraps the search_singleresult layout, whose root LinearLayout is the only view held; inflate
 * passes the root to bind, which rejects null and casts it.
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

public final class SearchSingleresultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, since bind assigns both from one cast of the root.
   */
  @NonNull
  public final LinearLayout cellContentRoot;

  private SearchSingleresultBinding(@NonNull LinearLayout rootView,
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
  public static SearchSingleresultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchSingleresultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout parameters; attachment, which needs a
    // non-null parent, happens afterwards.
    View root = inflater.inflate(R.layout.search_singleresult, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchSingleresultBinding bind(@NonNull View rootView) {
    // Null is rejected before the cast, with the parameter name as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is needed because the cell content is the root itself; a root of any class
    // other than LinearLayout throws ClassCastException here.
    LinearLayout cellContentRoot = (LinearLayout) rootView;

    return new SearchSingleresultBinding((LinearLayout) rootView, cellContentRoot);
  }
}
