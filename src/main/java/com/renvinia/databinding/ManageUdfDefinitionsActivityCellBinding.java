/*
 * Binds one manage_udf_definitions_activity_cell row, exposing its root LinearLayout and six
 * children: an icon, title, detail and count TextViews, a remove ImageButton and a drag indicator
 * ImageView. Callers inflate through either overload, and both funnel into bind. bind resolves the
 * six ids one after another and either returns a fully populated holder or throws a
 * NullPointerException naming the first id it could not find. The holder keeps no other state, so
 * each instance belongs to the one row it was bound to.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;

/**
 * Holds the views of manage_udf_definitions_activity_cell: one custom field row.
 */
public final class ManageUdfDefinitionsActivityCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iconImageView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final TextView detailTextView;

  @NonNull
  public final TextView numCollectiblesTextView;

  @NonNull
  public final ImageButton removeButton;

  @NonNull
  public final ImageView dragIndicatorImageView;

  private ManageUdfDefinitionsActivityCellBinding(@NonNull LinearLayout rootView, @NonNull ImageView iconImageView, @NonNull TextView titleTextView, @NonNull TextView detailTextView, @NonNull TextView numCollectiblesTextView, @NonNull ImageButton removeButton, @NonNull ImageView dragIndicatorImageView) {
    this.rootView = rootView;
    this.iconImageView = iconImageView;
    this.titleTextView = titleTextView;
    this.detailTextView = detailTextView;
    this.numCollectiblesTextView = numCollectiblesTextView;
    this.removeButton = removeButton;
    this.dragIndicatorImageView = dragIndicatorImageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ManageUdfDefinitionsActivityCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ManageUdfDefinitionsActivityCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.manage_udf_definitions_activity_cell, parent, false);
    // The root is added to parent before bind runs, so if bind then fails, the partly bound row
    // remains in parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ManageUdfDefinitionsActivityCellBinding bind(@NonNull View rootView) {
    int id;
    // The six lookups run in field order. For example, if titleTextView and removeButton are both
    // missing, the block exits at the second lookup and the message names titleTextView only.
    missingId: {
      id = R.id.iconImageView;
      // findChildViewById searches the root's descendants and returns null rather than throwing
      // when no view has the id, which is why each result is tested.
      ImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.detailTextView;
      TextView detailTextView = ViewBindings.findChildViewById(rootView, id);
      if (detailTextView == null) {
        break missingId;
      }

      id = R.id.numCollectiblesTextView;
      TextView numCollectiblesTextView = ViewBindings.findChildViewById(rootView, id);
      if (numCollectiblesTextView == null) {
        break missingId;
      }

      id = R.id.removeButton;
      ImageButton removeButton = ViewBindings.findChildViewById(rootView, id);
      if (removeButton == null) {
        break missingId;
      }

      id = R.id.dragIndicatorImageView;
      ImageView dragIndicatorImageView = ViewBindings.findChildViewById(rootView, id);
      if (dragIndicatorImageView == null) {
        break missingId;
      }

      // Every child is non-null here; the root cast fails with ClassCastException if the layout
      // root is not a LinearLayout.
      return new ManageUdfDefinitionsActivityCellBinding((LinearLayout) rootView, iconImageView, titleTextView, detailTextView, numCollectiblesTextView, removeButton, dragIndicatorImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
