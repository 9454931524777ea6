/*
 * Wraps the serieslistviewitem_none layout, which has the same kinds of child view as
 * SerieslistviewitemBinding: a status view, a top-cropped cover, and have/wish, item count and
 * title texts. These children sit under different ids. inflate creates the tree and bind resolves
 * the five children, building the instance only when all are found. Lookup order follows the field
 * order, with have/wish before the cover.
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

public final class SerieslistviewitemNoneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as plain View, so whatever view class carries this id is accepted.
   */
  @NonNull
  public final View collectionStatusView;

  @NonNull
  public final TextView listviewhavewish;

  @NonNull
  public final TopCropImageView listviewitemcover;

  @NonNull
  public final TextView listviewitemnumitems;

  @NonNull
  public final TextView listviewitemtitle;

  private SerieslistviewitemNoneBinding(@NonNull LinearLayout rootView,
      @NonNull View collectionStatusView, @NonNull TextView listviewhavewish,
      @NonNull TopCropImageView listviewitemcover, @NonNull TextView listviewitemnumitems,
      @NonNull TextView listviewitemtitle) {
    this.rootView = rootView;
    this.collectionStatusView = collectionStatusView;
    this.listviewhavewish = listviewhavewish;
    this.listviewitemcover = listviewitemcover;
    this.listviewitemnumitems = listviewitemnumitems;
    this.listviewitemtitle = listviewitemtitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SerieslistviewitemNoneBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes take effect only once a caller places
    // it in a container with fitting params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SerieslistviewitemNoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only. Attaching is done below and requires a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.serieslistviewitem_none, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SerieslistviewitemNoneBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // The order is collectionStatusView, listviewhavewish, listviewitemcover,
    // listviewitemnumitems, listviewitemtitle. With both listviewitemcover and listviewitemtitle
    // absent, the message names listviewitemcover, because the block exits at the first gap.
    missingId: {
      id = R.id.collectionStatusView;
      View collectionStatusView = ViewBindings.findChildViewById(rootView, id);
      if (collectionStatusView == null) {
        break missingId;
      }

      id = R.id.listviewhavewish;
      TextView listviewhavewish = ViewBindings.findChildViewById(rootView, id);
      if (listviewhavewish == null) {
        break missingId;
      }

      id = R.id.listviewitemcover;
      // The generic lookup is cast at this assignment. If the view with this id is not a
      // TopCropImageView, the result is a ClassCastException rather than the missing-view error.
      TopCropImageView listviewitemcover = ViewBindings.findChildViewById(rootView, id);
      if (listviewitemcover == null) {
        break missingId;
      }

      id = R.id.listviewitemnumitems;
      TextView listviewitemnumitems = ViewBindings.findChildViewById(rootView, id);
      if (listviewitemnumitems == null) {
        break missingId;
      }

      id = R.id.listviewitemtitle;
      TextView listviewitemtitle = ViewBindings.findChildViewById(rootView, id);
      if (listviewitemtitle == null) {
        break missingId;
      }

      // The row root must be a LinearLayout for this cast to succeed.
      return new SerieslistviewitemNoneBinding((LinearLayout) rootView, collectionStatusView,
          listviewhavewish, listviewitemcover, listviewitemnumitems, listviewitemtitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
