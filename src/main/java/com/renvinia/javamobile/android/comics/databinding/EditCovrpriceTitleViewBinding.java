/*
 * Wraps a LinearLayout-rooted layout that exposes no child views, so the binding only gives typed
 * access to its root. The inflate overloads create that root, optionally attach it to a parent,
 * and hand it to bind.
 */
package com.renvinia.javamobile.android.comics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvinia.javamobile.android.comics.R;

public final class EditCovrpriceTitleViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private EditCovrpriceTitleViewBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditCovrpriceTitleViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflated detached and then added with addView when attachToParent is true; that case needs a
   * non-null parent.
   */
  @NonNull
  public static EditCovrpriceTitleViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.edit_covrprice_title_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditCovrpriceTitleViewBinding bind(@NonNull View rootView) {
    // With no children to look up, the only checks are this explicit null test and the
    // LinearLayout cast below, which throws ClassCastException for any other root type.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new EditCovrpriceTitleViewBinding((LinearLayout) rootView);
  }
}
