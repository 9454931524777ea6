/*
 * Binds the two views of the searchresult_cantfind_new layout, whose root is a LinearLayout rather
 * than a FrameLayout. Both inflate overloads end in bind, which builds the object only when thumb
 * and topTextView are both found.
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

import com.renvinia.android.view.TopCropImageView;
import com.renvinia.javamobile.android.comics.R;

public final class SearchresultCantfindNewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TopCropImageView thumb;

  @NonNull
  public final TextView topTextView;

  /**
   * Private, so instances exist only after bind has found both views.
   */
  private SearchresultCantfindNewBinding(@NonNull LinearLayout rootView,
      @NonNull TopCropImageView thumb, @NonNull TextView topTextView) {
    this.rootView = rootView;
    this.thumb = thumb;
    this.topTextView = topTextView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchresultCantfindNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchresultCantfindNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout root itself; parent, when given, only provides
    // layout parameters.
    View root = inflater.inflate(R.layout.searchresult_cantfind_new, parent, false);
    // addView is called on parent here, so a null parent with attachToParent true fails.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchresultCantfindNewBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // The two lookups run in order. A missing thumb is reported even when topTextView is also
    // missing.
    missingId: {
      id = R.id.thumb;
      TopCropImageView thumb = ViewBindings.findChildViewById(rootView, id);
      if (thumb == null) {
        break missingId;
      }

      id = R.id.topTextView;
      TextView topTextView = ViewBindings.findChildViewById(rootView, id);
      if (topTextView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new SearchresultCantfindNewBinding((LinearLayout) rootView, thumb, topTextView);
    }
    // Gives the exception a readable resource name instead of the integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
