/*
 * Binds a layout rooted at a LinearLayout that holds a text view and two nested LinearLayouts.
 * Either inflate method creates a new root from the layout, optionally adds it to a parent, and
 * passes it to bind. bind checks each required child and builds the binding.
 */
package com.renvinia.javamobile.android.comics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.renvinia.javamobile.android.comics.R;

public final class CovrpriceDetailViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView rawSlabbedTextView;

  @NonNull
  public final LinearLayout topLayout;

  @NonNull
  public final LinearLayout valuesLayout;

  private CovrpriceDetailViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView rawSlabbedTextView, @NonNull LinearLayout topLayout,
      @NonNull LinearLayout valuesLayout) {
    this.rootView = rootView;
    this.rawSlabbedTextView = rawSlabbedTextView;
    this.topLayout = topLayout;
    this.valuesLayout = valuesLayout;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CovrpriceDetailViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated detached (false), so a given parent only supplies layout params,
   * and attaching is done by addView instead. Passing attachToParent true with a null parent fails
   * with a NullPointerException on addView.
   */
  @NonNull
  public static CovrpriceDetailViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.covrprice_detail_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CovrpriceDetailViewBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so on a break it holds the first missing ID, checked in the
    // order rawSlabbedTextView, topLayout, valuesLayout.
    missingId: {
      id = R.id.rawSlabbedTextView;
      TextView rawSlabbedTextView = ViewBindings.findChildViewById(rootView, id);
      if (rawSlabbedTextView == null) {
        break missingId;
      }

      id = R.id.topLayout;
      LinearLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.valuesLayout;
      LinearLayout valuesLayout = ViewBindings.findChildViewById(rootView, id);
      if (valuesLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a LinearLayout; this is
      // checked only after all three children were found.
      return new CovrpriceDetailViewBinding((LinearLayout) rootView, rawSlabbedTextView, topLayout,
          valuesLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
