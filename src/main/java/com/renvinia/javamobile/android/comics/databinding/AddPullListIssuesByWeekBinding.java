/*
 * Wraps the view tree of the add_pull_list_issues_by_week layout and exposes each required child
 * as a non-null final field. Callers either call inflate, which inflates the layout, optionally
 * adds it to a parent and passes the root to bind, or call bind on a tree that is already
 * inflated. bind looks up every child by ID in a fixed order and builds the object only after all
 * lookups succeed. The first absent ID ends the lookups with a NullPointerException that names
 * that resource.
 */
package com.renvinia.javamobile.android.comics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.android.add.PullListIssuesView;
import com.renvinia.android.view.SegmentedControl;
import com.renvinia.javamobile.android.comics.R;

public final class AddPullListIssuesByWeekBinding implements ViewBinding {
  /**
   * Root of the bound tree, kept private behind getRoot; it is the view passed to bind, cast to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageButton backButton;

  @NonNull
  public final SegmentedControl changeViewSegmentedControl;

  @NonNull
  public final PullListIssuesView issueResultsListView;

  @NonNull
  public final TextView publisherTextView;

  @NonNull
  public final AppCompatImageButton pullListButton;

  @NonNull
  public final TextView seriesTextView;

  @NonNull
  public final LinearLayout topBar;

  @NonNull
  public final LinearLayout topBarSecondary;

  @NonNull
  public final View topBarSeparator;

  @NonNull
  public final TextView weekDateRangeTextView;

  @NonNull
  public final TextView weekNameTextView;

  /**
   * Private, so instances come only from bind, after every child has been found; the constructor
   * only stores the references.
   */
  private AddPullListIssuesByWeekBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageButton backButton,
      @NonNull SegmentedControl changeViewSegmentedControl,
      @NonNull PullListIssuesView issueResultsListView, @NonNull TextView publisherTextView,
      @NonNull AppCompatImageButton pullListButton, @NonNull TextView seriesTextView,
      @NonNull LinearLayout topBar, @NonNull LinearLayout topBarSecondary,
      @NonNull View topBarSeparator, @NonNull TextView weekDateRangeTextView,
      @NonNull TextView weekNameTextView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.changeViewSegmentedControl = changeViewSegmentedControl;
    this.issueResultsListView = issueResultsListView;
    this.publisherTextView = publisherTextView;
    this.pullListButton = pullListButton;
    this.seriesTextView = seriesTextView;
    this.topBar = topBar;
    this.topBarSecondary = topBarSecondary;
    this.topBarSeparator = topBarSeparator;
    this.weekDateRangeTextView = weekDateRangeTextView;
    this.weekNameTextView = weekNameTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddPullListIssuesByWeekBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the inflater has no parent from which to build layout
    // params for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddPullListIssuesByWeekBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching is asked for, because a true flag makes
    // the inflater return the parent instead of the layout's own root, and bind needs that root;
    // the root is added to the parent by hand below.
    View root = inflater.inflate(R.layout.add_pull_list_issues_by_week, parent, false);
    // When attachToParent is true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddPullListIssuesByWeekBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up; when a lookup fails, id still holds that ID, which lets the
    // message below name the absent view.
    int id;
    // Each break jumps past the return at the end of this block, so the throw runs only after some
    // lookup returned null.
    missingId: {
      id = R.id.backButton;
      // findChildViewById searches the descendants of rootView and returns null, rather than
      // throwing, when no view has the ID.
      AppCompatImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.changeViewSegmentedControl;
      SegmentedControl changeViewSegmentedControl = ViewBindings.findChildViewById(rootView, id);
      if (changeViewSegmentedControl == null) {
        break missingId;
      }

      id = R.id.issueResultsListView;
      PullListIssuesView issueResultsListView = ViewBindings.findChildViewById(rootView, id);
      if (issueResultsListView == null) {
        break missingId;
      }

      id = R.id.publisherTextView;
      TextView publisherTextView = ViewBindings.findChildViewById(rootView, id);
      if (publisherTextView == null) {
        break missingId;
      }

      id = R.id.pullListButton;
      AppCompatImageButton pullListButton = ViewBindings.findChildViewById(rootView, id);
      if (pullListButton == null) {
        break missingId;
      }

      id = R.id.seriesTextView;
      TextView seriesTextView = ViewBindings.findChildViewById(rootView, id);
      if (seriesTextView == null) {
        break missingId;
      }

      id = R.id.topBar;
      LinearLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.topBarSecondary;
      LinearLayout topBarSecondary = ViewBindings.findChildViewById(rootView, id);
      if (topBarSecondary == null) {
        break missingId;
      }

      id = R.id.topBarSeparator;
      View topBarSeparator = ViewBindings.findChildViewById(rootView, id);
      if (topBarSeparator == null) {
        break missingId;
      }

      id = R.id.weekDateRangeTextView;
      TextView weekDateRangeTextView = ViewBindings.findChildViewById(rootView, id);
      if (weekDateRangeTextView == null) {
        break missingId;
      }

      id = R.id.weekNameTextView;
      TextView weekNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (weekNameTextView == null) {
        break missingId;
      }

      // The cast is checked only at runtime, so a root that is not a LinearLayout throws
      // ClassCastException here rather than the missing-view error.
      return new AddPullListIssuesByWeekBinding((LinearLayout) rootView, backButton,
          changeViewSegmentedControl, issueResultsListView, publisherTextView, pullListButton,
          seriesTextView, topBar, topBarSecondary, topBarSeparator, weekDateRangeTextView,
          weekNameTextView);
    }
    // Example: if the layout lacks pullListButton, id holds R.id.pullListButton, and
    // getResourceName turns it into its full package:type/entry name, which is added to the end of
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
