/*
 * Binds the thumbview_scroller_with_covrprice layout. bind finds a nested LinearLayout, a
 * covrPriceTotalValue TextView, a Material Slider, an ImageButton and a totals TextView under the
 * root, and exposes them as final fields; inflate builds that tree first. The binding only holds
 * references. Setting slider values, text or click handlers is left to whoever owns the instance,
 * and getRoot returns the same LinearLayout the views were found in.
 */
package com.renvinia.javamobile.android.comics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.javamobile.android.comics.R;
import com.google.android.material.slider.Slider;

public final class ThumbviewScrollerWithCovrpriceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout covrPriceLinearLayout;

  @NonNull
  public final TextView covrPriceTotalValue;

  @NonNull
  public final Slider slider;

  @NonNull
  public final ImageButton toggleThumbLayoutImageButton;

  @NonNull
  public final TextView totalsTextView;

  private ThumbviewScrollerWithCovrpriceBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout covrPriceLinearLayout, @NonNull TextView covrPriceTotalValue,
      @NonNull Slider slider, @NonNull ImageButton toggleThumbLayoutImageButton,
      @NonNull TextView totalsTextView) {
    this.rootView = rootView;
    this.covrPriceLinearLayout = covrPriceLinearLayout;
    this.covrPriceTotalValue = covrPriceTotalValue;
    this.slider = slider;
    this.toggleThumbLayoutImageButton = toggleThumbLayoutImageButton;
    this.totalsTextView = totalsTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThumbviewScrollerWithCovrpriceBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root whose layout params are not derived from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThumbviewScrollerWithCovrpriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params, and attaching is done separately below. A true
    // attachToParent therefore needs a non-null parent, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.thumbview_scroller_with_covrprice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThumbviewScrollerWithCovrpriceBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.covrPriceLinearLayout;
      // findChildViewById is generic, so the declared type of each local fixes the expected class.
      // A view that has this id but is of another class fails with ClassCastException, not with
      // the missing-view exception.
      LinearLayout covrPriceLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (covrPriceLinearLayout == null) {
        break missingId;
      }

      id = R.id.covrPriceTotalValue;
      TextView covrPriceTotalValue = ViewBindings.findChildViewById(rootView, id);
      if (covrPriceTotalValue == null) {
        break missingId;
      }

      id = R.id.slider;
      Slider slider = ViewBindings.findChildViewById(rootView, id);
      if (slider == null) {
        break missingId;
      }

      id = R.id.toggleThumbLayoutImageButton;
      ImageButton toggleThumbLayoutImageButton = ViewBindings.findChildViewById(rootView, id);
      if (toggleThumbLayoutImageButton == null) {
        break missingId;
      }

      id = R.id.totalsTextView;
      TextView totalsTextView = ViewBindings.findChildViewById(rootView, id);
      if (totalsTextView == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout, or this cast throws.
      return new ThumbviewScrollerWithCovrpriceBinding((LinearLayout) rootView,
          covrPriceLinearLayout, covrPriceTotalValue, slider, toggleThumbLayoutImageButton,
          totalsTextView);
    }
    // Names only the first id that failed, in the order covrPriceLinearLayout,
    // covrPriceTotalValue, slider, toggleThumbLayoutImageButton, totalsTextView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
