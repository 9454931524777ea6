/*
 * Binds the add_issue_thumbs screen layout and exposes its controls, text views, tab layout and
 * two RecyclerViews as typed public fields. Either inflate method builds the tree and hands its
 * root to bind, which searches for sixteen children by id in a fixed order and casts the root
 * itself to FrameLayout partway through. If every view is found, one private constructor call
 * stores all references; the first absent id instead ends bind with an exception naming that id.
 * Callers must keep using the same inflated tree, since the binding only holds references to its
 * views.
 */
package com.renvinia.javamobile.android.comics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.javamobile.android.comics.R;
import com.google.android.material.tabs.TabLayout;

public final class AddIssueThumbsBinding implements ViewBinding {
  /**
   * Returned by getRoot; rootFrameLayout holds the same object.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageButton backButton;

  /**
   * Both cardRecyclerView and listRecyclerView are required; bind fails if either id is absent,
   * even though the two are separate views.
   */
  @NonNull
  public final RecyclerView cardRecyclerView;

  /**
   * Material TabLayout; a view of another class at this id makes bind throw a ClassCastException.
   */
  @NonNull
  public final TabLayout changeViewTabLayout;

  @NonNull
  public final RecyclerView listRecyclerView;

  @NonNull
  public final TextView publisherYearTextView;

  @NonNull
  public final AppCompatImageButton pullListButton;

  /**
   * Filled by bind with the root view itself, so it is the same instance as rootView.
   */
  @NonNull
  public final FrameLayout rootFrameLayout;

  @NonNull
  public final ImageView selectAllImageView;

  @NonNull
  public final LinearLayout selectAllLinearLayout;

  @NonNull
  public final TextView selectAllTextView;

  @NonNull
  public final TextView seriesTextView;

  @NonNull
  public final AppCompatImageButton sortButton;

  @NonNull
  public final AppCompatImageButton toggleOwnedButton;

  @NonNull
  public final AppCompatImageButton toggleVariantsButton;

  @NonNull
  public final LinearLayout topBar;

  @NonNull
  public final LinearLayout topBarSecondary;

  /**
   * Typed as plain View, so any view class at this id is accepted; only a missing id can make its
   * lookup fail.
   */
  @NonNull
  public final View topBarSeparator;

  /**
   * Private, so instances come only from bind, with all eighteen references checked non-null
   * first.
   */
  private AddIssueThumbsBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageButton backButton, @NonNull RecyclerView cardRecyclerView,
      @NonNull TabLayout changeViewTabLayout, @NonNull RecyclerView listRecyclerView,
      @NonNull TextView publisherYearTextView, @NonNull AppCompatImageButton pullListButton,
      @NonNull FrameLayout rootFrameLayout, @NonNull ImageView selectAllImageView,
      @NonNull LinearLayout selectAllLinearLayout, @NonNull TextView selectAllTextView,
      @NonNull TextView seriesTextView, @NonNull AppCompatImageButton sortButton,
      @NonNull AppCompatImageButton toggleOwnedButton,
      @NonNull AppCompatImageButton toggleVariantsButton, @NonNull LinearLayout topBar,
      @NonNull LinearLayout topBarSecondary, @NonNull View topBarSeparator) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.cardRecyclerView = cardRecyclerView;
    this.changeViewTabLayout = changeViewTabLayout;
    this.listRecyclerView = listRecyclerView;
    this.publisherYearTextView = publisherYearTextView;
    this.pullListButton = pullListButton;
    this.rootFrameLayout = rootFrameLayout;
    this.selectAllImageView = selectAllImageView;
    this.selectAllLinearLayout = selectAllLinearLayout;
    this.selectAllTextView = selectAllTextView;
    this.seriesTextView = seriesTextView;
    this.sortButton = sortButton;
    this.toggleOwnedButton = toggleOwnedButton;
    this.toggleVariantsButton = toggleVariantsButton;
    this.topBar = topBar;
    this.topBarSecondary = topBarSecondary;
    this.topBarSeparator = topBarSeparator;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddIssueThumbsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no layout params are built for the root, so its layout_ attributes are
    // not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddIssueThumbsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false, so the result is the layout's root and not the parent; the parent
    // only provides layout params.
    View root = inflater.inflate(R.layout.add_issue_thumbs, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws a NullPointerException from addView.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddIssueThumbsBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with its id kept for the error.
    int id;
    // Each lookup first stores its id, so at a break the id names the view that was missing. For
    // example, with only sortButton absent, the first ten lookups and the root cast pass, id
    // becomes R.id.sortButton, and the error names sortButton.
    missingId: {
      id = R.id.backButton;
      // findChildViewById returns null when no descendant has this id; a view of the wrong class
      // fails with a ClassCastException here instead.
      AppCompatImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.cardRecyclerView;
      RecyclerView cardRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (cardRecyclerView == null) {
        break missingId;
      }

      id = R.id.changeViewTabLayout;
      TabLayout changeViewTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (changeViewTabLayout == null) {
        break missingId;
      }

      id = R.id.listRecyclerView;
      RecyclerView listRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (listRecyclerView == null) {
        break missingId;
      }

      id = R.id.publisherYearTextView;
      TextView publisherYearTextView = ViewBindings.findChildViewById(rootView, id);
      if (publisherYearTextView == null) {
        break missingId;
      }

      id = R.id.pullListButton;
      AppCompatImageButton pullListButton = ViewBindings.findChildViewById(rootView, id);
      if (pullListButton == null) {
        break missingId;
      }

      // The root cast comes after six lookups, so a missing backButton is reported by id even when
      // the root is not a FrameLayout; with those six present, a root of another class throws a
      // ClassCastException here.
      FrameLayout rootFrameLayout = (FrameLayout) rootView;

      id = R.id.selectAllImageView;
      ImageView selectAllImageView = ViewBindings.findChildViewById(rootView, id);
      if (selectAllImageView == null) {
        break missingId;
      }

      id = R.id.selectAllLinearLayout;
      LinearLayout selectAllLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectAllLinearLayout == null) {
        break missingId;
      }

      id = R.id.selectAllTextView;
      TextView selectAllTextView = ViewBindings.findChildViewById(rootView, id);
      if (selectAllTextView == null) {
        break missingId;
      }

      id = R.id.seriesTextView;
      TextView seriesTextView = ViewBindings.findChildViewById(rootView, id);
      if (seriesTextView == null) {
        break missingId;
      }

      id = R.id.sortButton;
      AppCompatImageButton sortButton = ViewBindings.findChildViewById(rootView, id);
      if (sortButton == null) {
        break missingId;
      }

      id = R.id.toggleOwnedButton;
      AppCompatImageButton toggleOwnedButton = ViewBindings.findChildViewById(rootView, id);
      if (toggleOwnedButton == null) {
        break missingId;
      }

      id = R.id.toggleVariantsButton;
      AppCompatImageButton toggleVariantsButton = ViewBindings.findChildViewById(rootView, id);
      if (toggleVariantsButton == null) {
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

      // Reached only when all sixteen lookups and the root cast have succeeded.
      return new AddIssueThumbsBinding((FrameLayout) rootView, backButton, cardRecyclerView,
          changeViewTabLayout, listRecyclerView, publisherYearTextView, pullListButton,
          rootFrameLayout, selectAllImageView, selectAllLinearLayout, selectAllTextView,
          seriesTextView, sortButton, toggleOwnedButton, toggleVariantsButton, topBar,
          topBarSecondary, topBarSeparator);
    }
    // Runs only after a break; getResourceName gives the full resource name of the missing id for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so bind either returns a complete binding or fails.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
