/*
 * Binds the statistics_totals_value layout. inflate creates the tree and passes it to bind, which
 * resolves four price and total TextViews plus a plain spacing View by id and keeps them, with the
 * root, in final public fields. Lookups run in a fixed order and stop at the first absent id, so a
 * layout missing several of these views reports only the first.
 */
package com.renvinia.javamobile.android.comics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.javamobile.android.comics.R;

public final class StatisticsTotalsValueBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView coverPriceTextView;

  @NonNull
  public final TextView purchasePriceTextView;

  @NonNull
  public final TextView soldPriceTextView;

  @NonNull
  public final View spacingView;

  @NonNull
  public final TextView totalValueTextView;

  private StatisticsTotalsValueBinding(@NonNull LinearLayout rootView,
      @NonNull TextView coverPriceTextView, @NonNull TextView purchasePriceTextView,
      @NonNull TextView soldPriceTextView, @NonNull View spacingView,
      @NonNull TextView totalValueTextView) {
    this.rootView = rootView;
    this.coverPriceTextView = coverPriceTextView;
    this.purchasePriceTextView = purchasePriceTextView;
    this.soldPriceTextView = soldPriceTextView;
    this.spacingView = spacingView;
    this.totalValueTextView = totalValueTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatisticsTotalsValueBinding inflate(@NonNull LayoutInflater inflater) {
    // One-argument form: with no parent, the inflated root gets no layout params derived from a
    // parent and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StatisticsTotalsValueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that attaching happens only through addView below. A true
    // attachToParent with a null parent throws a NullPointerException there.
    View root = inflater.inflate(R.layout.statistics_totals_value, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatisticsTotalsValueBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.coverPriceTextView;
      TextView coverPriceTextView = ViewBindings.findChildViewById(rootView, id);
      if (coverPriceTextView == null) {
        break missingId;
      }

      id = R.id.purchasePriceTextView;
      TextView purchasePriceTextView = ViewBindings.findChildViewById(rootView, id);
      if (purchasePriceTextView == null) {
        break missingId;
      }

      id = R.id.soldPriceTextView;
      TextView soldPriceTextView = ViewBindings.findChildViewById(rootView, id);
      if (soldPriceTextView == null) {
        break missingId;
      }

      id = R.id.spacingView;
      // This view is declared as View rather than TextView, so any view class with this id
      // satisfies the lookup.
      View spacingView = ViewBindings.findChildViewById(rootView, id);
      if (spacingView == null) {
        break missingId;
      }

      id = R.id.totalValueTextView;
      TextView totalValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (totalValueTextView == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new StatisticsTotalsValueBinding((LinearLayout) rootView, coverPriceTextView,
          purchasePriceTextView, soldPriceTextView, spacingView, totalValueTextView);
    }
    // For example, if purchasePriceTextView is absent, id still holds R.id.purchasePriceTextView
    // here, and soldPriceTextView onward were never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
