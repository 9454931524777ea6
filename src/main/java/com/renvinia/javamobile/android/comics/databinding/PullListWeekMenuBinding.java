/*
 * Binds the pull_list_week_menu resource, a LinearLayout root holding six cells. For each cell,
 * bind first finds its container by ID, then passes that container to
 * AddPullListByWeekCellBinding.bind, so each field is a nested binding rather than a plain view.
 * Lookups run in a fixed order. The first container not found ends the method with an exception
 * naming its ID, and a nested bind is never called for a container that was not found.
 */
package com.renvinia.javamobile.android.comics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.javamobile.android.comics.R;

public final class PullListWeekMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each of these fields holds the binding built on the child found under the matching ID, not the
   * child view itself.
   */
  @NonNull
  public final AddPullListByWeekCellBinding currentWeekView;

  @NonNull
  public final AddPullListByWeekCellBinding earlierWeekView;

  @NonNull
  public final AddPullListByWeekCellBinding fullRangeView;

  @NonNull
  public final AddPullListByWeekCellBinding laterWeekView;

  @NonNull
  public final AddPullListByWeekCellBinding nextWeekView;

  @NonNull
  public final AddPullListByWeekCellBinding previousWeekView;

  private PullListWeekMenuBinding(@NonNull LinearLayout rootView,
      @NonNull AddPullListByWeekCellBinding currentWeekView,
      @NonNull AddPullListByWeekCellBinding earlierWeekView,
      @NonNull AddPullListByWeekCellBinding fullRangeView,
      @NonNull AddPullListByWeekCellBinding laterWeekView,
      @NonNull AddPullListByWeekCellBinding nextWeekView,
      @NonNull AddPullListByWeekCellBinding previousWeekView) {
    this.rootView = rootView;
    this.currentWeekView = currentWeekView;
    this.earlierWeekView = earlierWeekView;
    this.fullRangeView = fullRangeView;
    this.laterWeekView = laterWeekView;
    this.nextWeekView = nextWeekView;
    this.previousWeekView = previousWeekView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PullListWeekMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PullListWeekMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout parameters; the addView below attaches on request and throws
    // if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.pull_list_week_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PullListWeekMenuBinding bind(@NonNull View rootView) {
    // Breaks out to the error below with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.currentWeekView;
      // The container is typed as plain View because this method checks only that a view with the
      // ID exists; its contents are left to the nested bind.
      View currentWeekView = ViewBindings.findChildViewById(rootView, id);
      if (currentWeekView == null) {
        break missingId;
      }
      // The nested binding is built before the next ID is looked up. Any exception from
      // AddPullListByWeekCellBinding.bind for this cell therefore propagates before
      // earlierWeekView is checked, and comes from that method rather than the missing-ID error
      // below.
      AddPullListByWeekCellBinding binding_currentWeekView = AddPullListByWeekCellBinding.bind(currentWeekView);

      id = R.id.earlierWeekView;
      View earlierWeekView = ViewBindings.findChildViewById(rootView, id);
      if (earlierWeekView == null) {
        break missingId;
      }
      AddPullListByWeekCellBinding binding_earlierWeekView = AddPullListByWeekCellBinding.bind(earlierWeekView);

      id = R.id.fullRangeView;
      View fullRangeView = ViewBindings.findChildViewById(rootView, id);
      if (fullRangeView == null) {
        break missingId;
      }
      AddPullListByWeekCellBinding binding_fullRangeView = AddPullListByWeekCellBinding.bind(fullRangeView);

      id = R.id.laterWeekView;
      View laterWeekView = ViewBindings.findChildViewById(rootView, id);
      if (laterWeekView == null) {
        break missingId;
      }
      AddPullListByWeekCellBinding binding_laterWeekView = AddPullListByWeekCellBinding.bind(laterWeekView);

      id = R.id.nextWeekView;
      View nextWeekView = ViewBindings.findChildViewById(rootView, id);
      if (nextWeekView == null) {
        break missingId;
      }
      AddPullListByWeekCellBinding binding_nextWeekView = AddPullListByWeekCellBinding.bind(nextWeekView);

      id = R.id.previousWeekView;
      View previousWeekView = ViewBindings.findChildViewById(rootView, id);
      if (previousWeekView == null) {
        break missingId;
      }
      AddPullListByWeekCellBinding binding_previousWeekView = AddPullListByWeekCellBinding.bind(previousWeekView);

      // All six nested bindings exist by this point; the root cast to LinearLayout is the last
      // check, so a root of another type throws ClassCastException only after every cell has
      // bound.
      return new PullListWeekMenuBinding((LinearLayout) rootView, binding_currentWeekView,
          binding_earlierWeekView, binding_fullRangeView, binding_laterWeekView,
          binding_nextWeekView, binding_previousWeekView);
    }
    // For example, if currentWeekView and earlierWeekView are found but fullRangeView is not,
    // their two nested bindings have already been built and are discarded, and the message names
    // fullRangeView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
