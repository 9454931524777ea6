/*
 * Binds the add_pull_list_by_week_cell layout, whose root is the custom PullListByWeekCell view,
 * and exposes its two date and title text views, totals text view and progress bar as typed
 * fields. The inflate methods build the tree and call bind, which finds each child by id in order
 * and then casts the root, so callers get the custom root type from getRoot without a cast of
 * their own.
 */
package com.renvinia.javamobile.android.comics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.android.add.PullListByWeekCell;
import com.renvinia.javamobile.android.comics.R;

public final class AddPullListByWeekCellBinding implements ViewBinding {
  /**
   * Typed as PullListByWeekCell rather than a plain ViewGroup, so getRoot returns that class
   * directly.
   */
  @NonNull
  private final PullListByWeekCell rootView;

  @NonNull
  public final TextView dateRangeTextView;

  /**
   * Required like the text views; a missing progressBar id makes bind throw even if the other
   * three are present.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final TextView totalsTextView;

  /**
   * Private, so only bind creates instances, after all four children were found.
   */
  private AddPullListByWeekCellBinding(@NonNull PullListByWeekCell rootView,
      @NonNull TextView dateRangeTextView, @NonNull ProgressBar progressBar,
      @NonNull TextView titleTextView, @NonNull TextView totalsTextView) {
    this.rootView = rootView;
    this.dateRangeTextView = dateRangeTextView;
    this.progressBar = progressBar;
    this.titleTextView = titleTextView;
    this.totalsTextView = totalsTextView;
  }

  @Override
  @NonNull
  public PullListByWeekCell getRoot() {
    return rootView;
  }

  @NonNull
  public static AddPullListByWeekCellBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root's layout_ attributes have no parent to build layout params
    // from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddPullListByWeekCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the returned view is the cell itself; if attachToParent is true,
    // parent must not be null or addView throws.
    View root = inflater.inflate(R.layout.add_pull_list_by_week_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddPullListByWeekCellBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with its id kept for the error.
    int id;
    // For example, if titleTextView is missing, dateRangeTextView and progressBar are found, id
    // becomes R.id.titleTextView, and the error names it; totalsTextView is never searched.
    missingId: {
      id = R.id.dateRangeTextView;
      TextView dateRangeTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateRangeTextView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.totalsTextView;
      TextView totalsTextView = ViewBindings.findChildViewById(rootView, id);
      if (totalsTextView == null) {
        break missingId;
      }

      // Unlike the other bindings here, the root cast comes only after all four lookups, so a root
      // that is not a PullListByWeekCell throws a ClassCastException only when every child was
      // found.
      return new AddPullListByWeekCellBinding((PullListByWeekCell) rootView, dateRangeTextView,
          progressBar, titleTextView, totalsTextView);
    }
    // Runs only after a break; the int id is turned into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
