/*
 * Binds the covrprice_blogpost_scroller layout, a LinearLayout root holding a RecyclerView and a
 * title layout. Both inflate overloads go through bind. bind looks up the two child ids, reuses
 * the root itself as covrPriceLayout, and then builds the binding through the private constructor.
 * A missing child id ends in a NullPointerException that names it.
 */
package com.renvinia.javamobile.android.comics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.javamobile.android.comics.R;

public final class CovrpriceBlogpostScrollerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView covrPriceBlogPostRecyclerView;

  /**
   * Same object as the private rootView, exposed as a public field.
   */
  @NonNull
  public final LinearLayout covrPriceLayout;

  @NonNull
  public final LinearLayout covrPriceTitleLayout;

  private CovrpriceBlogpostScrollerBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView covrPriceBlogPostRecyclerView, @NonNull LinearLayout covrPriceLayout,
      @NonNull LinearLayout covrPriceTitleLayout) {
    this.rootView = rootView;
    this.covrPriceBlogPostRecyclerView = covrPriceBlogPostRecyclerView;
    this.covrPriceLayout = covrPriceLayout;
    this.covrPriceTitleLayout = covrPriceTitleLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CovrpriceBlogpostScrollerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CovrpriceBlogpostScrollerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the root is returned. Attaching happens below and needs parent to be
    // non-null.
    View root = inflater.inflate(R.layout.covrprice_blogpost_scroller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CovrpriceBlogpostScrollerBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup so that, after a break, it tells which child was missing.
    missingId: {
      id = R.id.covrPriceBlogPostRecyclerView;
      RecyclerView covrPriceBlogPostRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (covrPriceBlogPostRecyclerView == null) {
        break missingId;
      }

      // Filled from the root by a cast, not a lookup, since findChildViewById searches only
      // children. This line cannot take the missing-id path, but a root that is not a LinearLayout
      // throws ClassCastException before covrPriceTitleLayout is checked.
      LinearLayout covrPriceLayout = (LinearLayout) rootView;

      id = R.id.covrPriceTitleLayout;
      LinearLayout covrPriceTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (covrPriceTitleLayout == null) {
        break missingId;
      }

      return new CovrpriceBlogpostScrollerBinding((LinearLayout) rootView,
          covrPriceBlogPostRecyclerView, covrPriceLayout, covrPriceTitleLayout);
    }
    // id still holds whichever of the two child ids failed. For example, it is
    // R.id.covrPriceTitleLayout if only the title layout is missing, and it is resolved to its
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
