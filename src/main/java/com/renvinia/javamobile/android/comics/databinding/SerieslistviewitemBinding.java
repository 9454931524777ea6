/*
 * Wraps the serieslistviewitem layout, a LinearLayout row with a status view, a TopCropImageView
 * cover, and three TextViews for have/wish, item count and title. inflate creates the row, and
 * bind looks up the five children in field order before building the instance. The instance holds
 * every child as a final field, so a row can be filled repeatedly without more lookups.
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

public final class SerieslistviewitemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Held as a plain View, so this binding places no type requirement on the status element.
   */
  @NonNull
  public final View collectionStatusView;

  @NonNull
  public final TopCropImageView coverImageView;

  @NonNull
  public final TextView haveWishTextView;

  @NonNull
  public final TextView numItemsTextView;

  @NonNull
  public final TextView titleTextView;

  private SerieslistviewitemBinding(@NonNull LinearLayout rootView,
      @NonNull View collectionStatusView, @NonNull TopCropImageView coverImageView,
      @NonNull TextView haveWishTextView, @NonNull TextView numItemsTextView,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.collectionStatusView = collectionStatusView;
    this.coverImageView = coverImageView;
    this.haveWishTextView = haveWishTextView;
    this.numItemsTextView = numItemsTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SerieslistviewitemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SerieslistviewitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the root its layout params, but it is attached only by the check below.
    // That check needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.serieslistviewitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SerieslistviewitemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // Lookups stop at the first missing child. For example, if both numItemsTextView and
    // titleTextView are absent, the loop exits at numItemsTextView, so only that id appears in the
    // message.
    missingId: {
      id = R.id.collectionStatusView;
      View collectionStatusView = ViewBindings.findChildViewById(rootView, id);
      if (collectionStatusView == null) {
        break missingId;
      }

      id = R.id.coverImageView;
      // The lookup is generic, so the found view is cast to TopCropImageView at this assignment. A
      // cover of another class throws ClassCastException instead of the missing-view error.
      TopCropImageView coverImageView = ViewBindings.findChildViewById(rootView, id);
      if (coverImageView == null) {
        break missingId;
      }

      id = R.id.haveWishTextView;
      TextView haveWishTextView = ViewBindings.findChildViewById(rootView, id);
      if (haveWishTextView == null) {
        break missingId;
      }

      id = R.id.numItemsTextView;
      TextView numItemsTextView = ViewBindings.findChildViewById(rootView, id);
      if (numItemsTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The cast requires the row root to be a LinearLayout.
      return new SerieslistviewitemBinding((LinearLayout) rootView, collectionStatusView,
          coverImageView, haveWishTextView, numItemsTextView, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
