/*
 * Binds the same three child views as the dark blog post cell (detail text, image and title) but
 * from the covrprice_blogpost_cell_light layout, again under a LinearLayout root. Both inflate
 * overloads end in bind. bind checks each id in order and alone calls the private constructor, so
 * a finished binding never holds a null field.
 */
package com.renvinia.javamobile.android.comics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.javamobile.android.comics.R;

public final class CovrpriceBlogpostCellLightBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView detailTextView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView titleTextView;

  /**
   * Private; bind calls it only after every lookup has returned a view.
   */
  private CovrpriceBlogpostCellLightBinding(@NonNull LinearLayout rootView,
      @NonNull TextView detailTextView, @NonNull ImageView imageView,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.detailTextView = detailTextView;
    this.imageView = imageView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CovrpriceBlogpostCellLightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CovrpriceBlogpostCellLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the root, not the parent, comes back. The parent is used for
    // layout params and, when attachToParent is true, must be non-null for the addView below.
    View root = inflater.inflate(R.layout.covrprice_blogpost_cell_light, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CovrpriceBlogpostCellLightBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out with id still set to that view's id. For example, if detailTextView
    // is missing, neither imageView nor titleTextView is looked up.
    missingId: {
      id = R.id.detailTextView;
      TextView detailTextView = ViewBindings.findChildViewById(rootView, id);
      if (detailTextView == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The cast to LinearLayout comes after all checks, so a root of another type throws
      // ClassCastException only when all three children were found.
      return new CovrpriceBlogpostCellLightBinding((LinearLayout) rootView, detailTextView,
          imageView, titleTextView);
    }
    // Converts the numeric id into its resource name so the thrown message identifies the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
