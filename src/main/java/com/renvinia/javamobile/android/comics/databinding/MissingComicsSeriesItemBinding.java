/*
 * Maps the R.layout.missing_comics_series_item row, a LinearLayout root, onto typed fields for its
 * cover ExtendedImageView, expand ImageView and three TextViews. inflate creates the row and
 * always returns through bind, so both entry points share the same checks. bind looks up the five
 * ids in a fixed order and throws a NullPointerException carrying the resource name of the first
 * absent one. Otherwise it hands all five views to the private constructor, leaving no field null.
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

import com.renvinia.android.view.ExtendedImageView;
import com.renvinia.javamobile.android.comics.R;

public final class MissingComicsSeriesItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as ExtendedImageView, so the view with this id must be that class or a subclass, or
   * bind throws ClassCastException.
   */
  @NonNull
  public final ExtendedImageView coverImageView;

  @NonNull
  public final ImageView expandImageView;

  @NonNull
  public final TextView numHaveTextView;

  @NonNull
  public final TextView numMissingTextView;

  @NonNull
  public final TextView seriesTitleTextView;

  private MissingComicsSeriesItemBinding(@NonNull LinearLayout rootView,
      @NonNull ExtendedImageView coverImageView, @NonNull ImageView expandImageView,
      @NonNull TextView numHaveTextView, @NonNull TextView numMissingTextView,
      @NonNull TextView seriesTitleTextView) {
    this.rootView = rootView;
    this.coverImageView = coverImageView;
    this.expandImageView = expandImageView;
    this.numHaveTextView = numHaveTextView;
    this.numMissingTextView = numMissingTextView;
    this.seriesTitleTextView = seriesTitleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MissingComicsSeriesItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MissingComicsSeriesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is fixed here so that inflate returns the row root even when attaching; parent, if
    // given, only supplies layout params until addView below.
    View root = inflater.inflate(R.layout.missing_comics_series_item, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MissingComicsSeriesItemBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on the first missing view so its id can be reported.
    int id;
    missingId: {
      id = R.id.coverImageView;
      ExtendedImageView coverImageView = ViewBindings.findChildViewById(rootView, id);
      if (coverImageView == null) {
        break missingId;
      }

      id = R.id.expandImageView;
      ImageView expandImageView = ViewBindings.findChildViewById(rootView, id);
      if (expandImageView == null) {
        break missingId;
      }

      id = R.id.numHaveTextView;
      TextView numHaveTextView = ViewBindings.findChildViewById(rootView, id);
      if (numHaveTextView == null) {
        break missingId;
      }

      // Example: with numHaveTextView present but numMissingTextView and seriesTitleTextView both
      // absent, the break happens here and the message names numMissingTextView only.
      id = R.id.numMissingTextView;
      TextView numMissingTextView = ViewBindings.findChildViewById(rootView, id);
      if (numMissingTextView == null) {
        break missingId;
      }

      id = R.id.seriesTitleTextView;
      TextView seriesTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (seriesTitleTextView == null) {
        break missingId;
      }

      return new MissingComicsSeriesItemBinding((LinearLayout) rootView, coverImageView,
          expandImageView, numHaveTextView, numMissingTextView, seriesTitleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
