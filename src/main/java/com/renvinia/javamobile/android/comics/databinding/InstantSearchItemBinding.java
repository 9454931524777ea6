/*
 * Binds R.layout.instant_search_item, a LinearLayout root with four TextViews and a
 * TopCropImageView, and exposes each as a public final field. inflate builds the view tree and
 * passes it to bind, which looks the five children up in field order and stops at the first absent
 * id to report it. The private constructor runs only when all five are found.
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

import com.renvinia.android.view.TopCropImageView;
import com.renvinia.javamobile.android.comics.R;

public final class InstantSearchItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView datePeriod;

  /**
   * Looked up by the framework id android.R.id.icon rather than the app's R, so the layout must
   * tag this view with the platform icon id.
   */
  @NonNull
  public final TopCropImageView icon;

  @NonNull
  public final TextView publisher;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView totals;

  private InstantSearchItemBinding(@NonNull LinearLayout rootView, @NonNull TextView datePeriod,
      @NonNull TopCropImageView icon, @NonNull TextView publisher, @NonNull TextView title,
      @NonNull TextView totals) {
    this.rootView = rootView;
    this.datePeriod = datePeriod;
    this.icon = icon;
    this.publisher = publisher;
    this.title = title;
    this.totals = totals;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InstantSearchItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InstantSearchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so parent only supplies layout parameters. Attaching happens
    // below when requested, and a null parent then fails at addView.
    View root = inflater.inflate(R.layout.instant_search_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InstantSearchItemBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to the error below.
    int id;
    // id changes before each lookup. If publisher is missing, the block exits with id equal to
    // R.id.publisher, and title and totals are never looked up.
    missingId: {
      id = R.id.datePeriod;
      TextView datePeriod = ViewBindings.findChildViewById(rootView, id);
      if (datePeriod == null) {
        break missingId;
      }

      // This is a framework id, so when the view is missing, getResourceName below reports it
      // under the android package rather than the app's.
      id = android.R.id.icon;
      TopCropImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.publisher;
      TextView publisher = ViewBindings.findChildViewById(rootView, id);
      if (publisher == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.totals;
      TextView totals = ViewBindings.findChildViewById(rootView, id);
      if (totals == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the layout's top view is not a LinearLayout.
      return new InstantSearchItemBinding((LinearLayout) rootView, datePeriod, icon, publisher,
          title, totals);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
