/*
 * Binds the add_pull_list_root layout, whose FrameLayout root holds a top bar, a series filter
 * SegmentedControl and six week cells. Each cell is exposed as an AddPullListByWeekCellBinding
 * instead of a raw view. inflate inflates the layout, optionally attaches it, and passes the root
 * to bind. bind finds each cell's view by ID and wraps it at once in a nested binding, then checks
 * the remaining IDs. The first absent ID throws a NullPointerException that names it. The root
 * view also fills the pullListRoot field, so getRoot and pullListRoot return the same FrameLayout.
 */
package com.renvinia.javamobile.android.comics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.android.view.SegmentedControl;
import com.renvinia.javamobile.android.comics.R;

public final class AddPullListRootBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Nested binding for one cell; its own fields reach that cell's children.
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

  /**
   * The same object as rootView, because bind assigns the root itself to this field.
   */
  @NonNull
  public final FrameLayout pullListRoot;

  @NonNull
  public final SegmentedControl seriesFilterSegmentedControl;

  @NonNull
  public final LinearLayout topBar;

  @NonNull
  public final View topBarSeparator;

  /**
   * Takes the nested cell bindings, not raw views, so bind must wrap each cell before it calls
   * this constructor.
   */
  private AddPullListRootBinding(@NonNull FrameLayout rootView,
      @NonNull AddPullListByWeekCellBinding currentWeekView,
      @NonNull AddPullListByWeekCellBinding earlierWeekView,
      @NonNull AddPullListByWeekCellBinding fullRangeView,
      @NonNull AddPullListByWeekCellBinding laterWeekView,
      @NonNull AddPullListByWeekCellBinding nextWeekView,
      @NonNull AddPullListByWeekCellBinding previousWeekView, @NonNull FrameLayout pullListRoot,
      @NonNull SegmentedControl seriesFilterSegmentedControl, @NonNull LinearLayout topBar,
      @NonNull View topBarSeparator) {
    this.rootView = rootView;
    this.currentWeekView = currentWeekView;
    this.earlierWeekView = earlierWeekView;
    this.fullRangeView = fullRangeView;
    this.laterWeekView = laterWeekView;
    this.nextWeekView = nextWeekView;
    this.previousWeekView = previousWeekView;
    this.pullListRoot = pullListRoot;
    this.seriesFilterSegmentedControl = seriesFilterSegmentedControl;
    this.topBar = topBar;
    this.topBarSeparator = topBarSeparator;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddPullListRootBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddPullListRootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses attachToRoot false so the layout's own root comes back for bind; attaching happens
    // below, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.add_pull_list_root, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddPullListRootBinding bind(@NonNull View rootView) {
    int id;
    // Any break leaves this block with id set to the ID that failed, and skips the return.
    missingId: {
      id = R.id.currentWeekView;
      View currentWeekView = ViewBindings.findChildViewById(rootView, id);
      if (currentWeekView == null) {
        break missingId;
      }
      // The found cell view goes straight to AddPullListByWeekCellBinding.bind, so each cell is
      // wrapped before the next ID is looked up.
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

      // No lookup is needed because the root itself fills the pullListRoot role; the cast throws
      // ClassCastException if the root is not a FrameLayout.
      FrameLayout pullListRoot = (FrameLayout) rootView;

      id = R.id.seriesFilterSegmentedControl;
      SegmentedControl seriesFilterSegmentedControl = ViewBindings.findChildViewById(rootView, id);
      if (seriesFilterSegmentedControl == null) {
        break missingId;
      }

      id = R.id.topBar;
      LinearLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.topBarSeparator;
      View topBarSeparator = ViewBindings.findChildViewById(rootView, id);
      if (topBarSeparator == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as pullListRoot.
      return new AddPullListRootBinding((FrameLayout) rootView, binding_currentWeekView,
          binding_earlierWeekView, binding_fullRangeView, binding_laterWeekView, binding_nextWeekView,
          binding_previousWeekView, pullListRoot, seriesFilterSegmentedControl, topBar,
          topBarSeparator);
    }
    // Example: if seriesFilterSegmentedControl is absent, id still holds
    // R.id.seriesFilterSegmentedControl, and its full resource name ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
