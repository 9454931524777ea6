/*
 * Holds typed references to the four views of the searchresult_missingbarcode layout, whose root
 * is a FrameLayout. Callers inflate the layout through an inflate overload or hand an existing
 * root to bind. bind constructs the object only when all four views are found.
 */
package com.renvinia.javamobile.android.comics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.renvinia.javamobile.android.comics.R;

public final class SearchresultMissingbarcodeBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView bottomTextView;

  @NonNull
  public final TextView datePeriod;

  @NonNull
  public final ImageView thumb;

  @NonNull
  public final TextView topTextView;

  /**
   * Private, so instances come only from bind once all four views are known to exist.
   */
  private SearchresultMissingbarcodeBinding(@NonNull FrameLayout rootView,
      @NonNull TextView bottomTextView, @NonNull TextView datePeriod, @NonNull ImageView thumb,
      @NonNull TextView topTextView) {
    this.rootView = rootView;
    this.bottomTextView = bottomTextView;
    this.datePeriod = datePeriod;
    this.thumb = thumb;
    this.topTextView = topTextView;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchresultMissingbarcodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchresultMissingbarcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, inflate returns the layout's root rather than parent, so bind searches the right
    // view; parent only provides layout parameters.
    View root = inflater.inflate(R.layout.searchresult_missingbarcode, parent, false);
    // A non-null parent is required when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchresultMissingbarcodeBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // Lookups run bottomTextView, datePeriod, thumb, then topTextView. If only topTextView is
    // absent, the first three pass and the exception names topTextView.
    missingId: {
      id = R.id.bottomTextView;
      TextView bottomTextView = ViewBindings.findChildViewById(rootView, id);
      if (bottomTextView == null) {
        break missingId;
      }

      id = R.id.datePeriod;
      TextView datePeriod = ViewBindings.findChildViewById(rootView, id);
      if (datePeriod == null) {
        break missingId;
      }

      id = R.id.thumb;
      ImageView thumb = ViewBindings.findChildViewById(rootView, id);
      if (thumb == null) {
        break missingId;
      }

      id = R.id.topTextView;
      TextView topTextView = ViewBindings.findChildViewById(rootView, id);
      if (topTextView == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new SearchresultMissingbarcodeBinding((FrameLayout) rootView, bottomTextView,
          datePeriod, thumb, topTextView);
    }
    // Looks up the resource name of the failing id so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
