/*
 * Binds the add_pull_list_series layout: a FrameLayout root holding a top bar, a second bar,
 * controls for moving between weeks, two Material TabLayouts, a RecyclerView and a no-results
 * label, all exposed as non-null fields. inflate inflates the layout without attaching, optionally
 * adds the root to a parent, and hands the root to bind. bind fetches each child by ID in a fixed
 * order and constructs the object only when every lookup has succeeded. The first missing ID
 * throws a NullPointerException that names it. The root also fills the seriesRoot field, so
 * getRoot and seriesRoot return the same view.
 */
package com.renvinia.javamobile.android.comics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.javamobile.android.comics.R;
import com.google.android.material.tabs.TabLayout;

public final class AddPullListSeriesBinding implements ViewBinding {
  /**
   * Root returned by getRoot; it is also stored as seriesRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView dateRangeTextView;

  @NonNull
  public final ImageButton nextWeekButton;

  @NonNull
  public final TextView noResultsTextView;

  @NonNull
  public final ImageButton previousWeekButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout secondBar;

  @NonNull
  public final View secondBarSeparator;

  /**
   * Material TabLayout for series filtering, a separate widget from the sortingTabLayout below.
   */
  @NonNull
  public final TabLayout seriesFilterTabLayout;

  /**
   * The same FrameLayout as rootView; bind never looks it up by ID.
   */
  @NonNull
  public final FrameLayout seriesRoot;

  @NonNull
  public final TabLayout sortingTabLayout;

  @NonNull
  public final LinearLayout topBar;

  @NonNull
  public final View topBarSeparator;

  /**
   * Typed as a LinearLayout container, so only the container API is available on it, not a
   * button's.
   */
  @NonNull
  public final LinearLayout weekButton;

  @NonNull
  public final TextView weekNameTextView;

  /**
   * Private, so instances come only from bind, once every child has been found.
   */
  private AddPullListSeriesBinding(@NonNull FrameLayout rootView,
      @NonNull TextView dateRangeTextView, @NonNull ImageButton nextWeekButton,
      @NonNull TextView noResultsTextView, @NonNull ImageButton previousWeekButton,
      @NonNull RecyclerView recyclerView, @NonNull LinearLayout secondBar,
      @NonNull View secondBarSeparator, @NonNull TabLayout seriesFilterTabLayout,
      @NonNull FrameLayout seriesRoot, @NonNull TabLayout sortingTabLayout,
      @NonNull LinearLayout topBar, @NonNull View topBarSeparator, @NonNull LinearLayout weekButton,
      @NonNull TextView weekNameTextView) {
    this.rootView = rootView;
    this.dateRangeTextView = dateRangeTextView;
    this.nextWeekButton = nextWeekButton;
    this.noResultsTextView = noResultsTextView;
    this.previousWeekButton = previousWeekButton;
    this.recyclerView = recyclerView;
    this.secondBar = secondBar;
    this.secondBarSeparator = secondBarSeparator;
    this.seriesFilterTabLayout = seriesFilterTabLayout;
    this.seriesRoot = seriesRoot;
    this.sortingTabLayout = sortingTabLayout;
    this.topBar = topBar;
    this.topBarSeparator = topBarSeparator;
    this.weekButton = weekButton;
    this.weekNameTextView = weekNameTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddPullListSeriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddPullListSeriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns this layout's root, not the parent; a true
    // attachToParent with a null parent cannot be attached.
    View root = inflater.inflate(R.layout.add_pull_list_series, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddPullListSeriesBinding bind(@NonNull View rootView) {
    int id;
    // Each break exits here with id holding the failed ID, which is used by the message after the
    // block.
    missingId: {
      id = R.id.dateRangeTextView;
      TextView dateRangeTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateRangeTextView == null) {
        break missingId;
      }

      id = R.id.nextWeekButton;
      ImageButton nextWeekButton = ViewBindings.findChildViewById(rootView, id);
      if (nextWeekButton == null) {
        break missingId;
      }

      id = R.id.noResultsTextView;
      TextView noResultsTextView = ViewBindings.findChildViewById(rootView, id);
      if (noResultsTextView == null) {
        break missingId;
      }

      id = R.id.previousWeekButton;
      ImageButton previousWeekButton = ViewBindings.findChildViewById(rootView, id);
      if (previousWeekButton == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      // The lookup returns whatever view has this ID; if that view is not a RecyclerView, the
      // assignment throws ClassCastException instead of reporting a missing ID.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.secondBar;
      LinearLayout secondBar = ViewBindings.findChildViewById(rootView, id);
      if (secondBar == null) {
        break missingId;
      }

      id = R.id.secondBarSeparator;
      View secondBarSeparator = ViewBindings.findChildViewById(rootView, id);
      if (secondBarSeparator == null) {
        break missingId;
      }

      id = R.id.seriesFilterTabLayout;
      TabLayout seriesFilterTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (seriesFilterTabLayout == null) {
        break missingId;
      }

      // The root fills this role without a lookup or null check; the cast throws
      // ClassCastException for a root of another type.
      FrameLayout seriesRoot = (FrameLayout) rootView;

      id = R.id.sortingTabLayout;
      TabLayout sortingTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (sortingTabLayout == null) {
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

      id = R.id.weekButton;
      LinearLayout weekButton = ViewBindings.findChildViewById(rootView, id);
      if (weekButton == null) {
        break missingId;
      }

      id = R.id.weekNameTextView;
      TextView weekNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (weekNameTextView == null) {
        break missingId;
      }

      return new AddPullListSeriesBinding((FrameLayout) rootView, dateRangeTextView, nextWeekButton,
          noResultsTextView, previousWeekButton, recyclerView, secondBar, secondBarSeparator,
          seriesFilterTabLayout, seriesRoot, sortingTabLayout, topBar, topBarSeparator, weekButton,
          weekNameTextView);
    }
    // Example: if sortingTabLayout is absent, id is R.id.sortingTabLayout, and its full
    // package:type/entry name is added to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
