/*
 * Wraps the series_all_comics layout, a LinearLayout root with two TextViews, and holds those
 * views as final fields so callers don't have to look them up again. Both inflate overloads build
 * the view tree and pass it to bind. bind finds each child by id and constructs the instance. bind
 * can also wrap a tree that was inflated elsewhere.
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

public final class SeriesAllComicsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView allTextView;

  @NonNull
  public final TextView numTotalComicsTextView;

  private SeriesAllComicsBinding(@NonNull LinearLayout rootView, @NonNull TextView allTextView,
      @NonNull TextView numTotalComicsTextView) {
    this.rootView = rootView;
    this.allTextView = allTextView;
    this.numTotalComicsTextView = numTotalComicsTextView;
  }

  /**
   * The return type is narrowed to LinearLayout, so callers can use LinearLayout methods on the
   * root without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SeriesAllComicsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SeriesAllComicsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can make layout params for the root, and attaching
    // is left to the check below. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.series_all_comics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SeriesAllComicsBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // Lookups run in field order. If allTextView is found but numTotalComicsTextView is not, id
    // still holds R.id.numTotalComicsTextView when the block exits, and the message names that
    // view.
    missingId: {
      id = R.id.allTextView;
      TextView allTextView = ViewBindings.findChildViewById(rootView, id);
      if (allTextView == null) {
        break missingId;
      }

      id = R.id.numTotalComicsTextView;
      TextView numTotalComicsTextView = ViewBindings.findChildViewById(rootView, id);
      if (numTotalComicsTextView == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type fails here with a
      // ClassCastException.
      return new SeriesAllComicsBinding((LinearLayout) rootView, allTextView, numTotalComicsTextView
          );
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
