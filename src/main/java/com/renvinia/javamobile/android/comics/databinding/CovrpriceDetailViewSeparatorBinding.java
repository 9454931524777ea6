/*
 * Binds a LinearLayout-rooted layout containing one required child view, right. inflate makes a
 * fresh root, optionally adds it to a parent, and bind checks for that child before wrapping the
 * root.
 */
package com.renvinia.javamobile.android.comics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.renvinia.javamobile.android.comics.R;

public final class CovrpriceDetailViewSeparatorBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View right;

  private CovrpriceDetailViewSeparatorBinding(@NonNull LinearLayout rootView,
      @NonNull View right) {
    this.rootView = rootView;
    this.right = right;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CovrpriceDetailViewSeparatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent; with null, addView throws NullPointerException.
   * The one-argument overload always passes null and false.
   */
  @NonNull
  public static CovrpriceDetailViewSeparatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.covrprice_detail_view_separator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CovrpriceDetailViewSeparatorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.right;
      View right = ViewBindings.findChildViewById(rootView, id);
      if (right == null) {
        break missingId;
      }

      // Reached only when right exists; the root must be a LinearLayout or the cast throws.
      return new CovrpriceDetailViewSeparatorBinding((LinearLayout) rootView, right);
    }
    // getResourceName converts the missing int ID into a readable resource name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
