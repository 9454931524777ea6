/*
 * Wraps the searchresult_child layout: bind casts its root to LinearLayout and stores that one
 * view twice, as the root and as cellContentRoot.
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

public final class SearchresultChildBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout cellContentRoot;

  /**
   * Private, so callers get instances only from bind or the inflate overloads that call it.
   */
  private SearchresultChildBinding(@NonNull LinearLayout rootView,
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
  public static SearchresultChildBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchresultChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, the parent only shapes the root's layout parameters; the later
    // addView attaches the root when requested and needs parent to be non-null.
    View root = inflater.inflate(R.layout.searchresult_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchresultChildBinding bind(@NonNull View rootView) {
    // The explicit null check makes a null root fail here with the message rootView, rather than
    // at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    LinearLayout cellContentRoot = (LinearLayout) rootView;

    return new SearchresultChildBinding((LinearLayout) rootView, cellContentRoot);
  }
}
