/*
 * Wraps the R.layout.mail_list_header_totalscell_with_covrprice header cell, a FrameLayout root,
 * in typed fields for covrPriceLinearLayout, covrPriceTotalValue and totalsTextView. inflate
 * builds the cell from the layout and passes it to bind. bind finds the three views in that order
 * and throws on the first missing one with its resource name; otherwise it builds the binding
 * through the private constructor, so each field is non-null.
 */
package com.renvinia.javamobile.android.comics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.javamobile.android.comics.R;

public final class MailListHeaderTotalscellWithCovrpriceBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout covrPriceLinearLayout;

  @NonNull
  public final TextView covrPriceTotalValue;

  @NonNull
  public final TextView totalsTextView;

  private MailListHeaderTotalscellWithCovrpriceBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout covrPriceLinearLayout, @NonNull TextView covrPriceTotalValue,
      @NonNull TextView totalsTextView) {
    this.rootView = rootView;
    this.covrPriceLinearLayout = covrPriceLinearLayout;
    this.covrPriceTotalValue = covrPriceTotalValue;
    this.totalsTextView = totalsTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MailListHeaderTotalscellWithCovrpriceBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MailListHeaderTotalscellWithCovrpriceBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the inflater from returning parent instead of the cell; parent only
    // supplies layout params, and the cell is attached below when asked.
    View root = inflater.inflate(R.layout.mail_list_header_totalscell_with_covrprice, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MailListHeaderTotalscellWithCovrpriceBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on the first missing view so its id can be reported.
    int id;
    missingId: {
      // If both covrPriceLinearLayout and totalsTextView are missing, only covrPriceLinearLayout
      // is reported, since its lookup runs first.
      id = R.id.covrPriceLinearLayout;
      LinearLayout covrPriceLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (covrPriceLinearLayout == null) {
        break missingId;
      }

      id = R.id.covrPriceTotalValue;
      TextView covrPriceTotalValue = ViewBindings.findChildViewById(rootView, id);
      if (covrPriceTotalValue == null) {
        break missingId;
      }

      id = R.id.totalsTextView;
      TextView totalsTextView = ViewBindings.findChildViewById(rootView, id);
      if (totalsTextView == null) {
        break missingId;
      }

      // The unchecked cast requires the layout root to be a FrameLayout; otherwise
      // ClassCastException is thrown after all three lookups succeed.
      return new MailListHeaderTotalscellWithCovrpriceBinding((FrameLayout) rootView,
          covrPriceLinearLayout, covrPriceTotalValue, totalsTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
