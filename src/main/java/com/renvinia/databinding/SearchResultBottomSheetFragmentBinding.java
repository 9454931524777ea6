/*
 * Binds the views of the search_result_bottom_sheet_fragment layout to typed fields, so callers
 * reach a CoordinatorLayout root and ten children without their own ID lookups. Both inflate
 * overloads inflate the layout, optionally attach it, and pass the root to bind. bind may also be
 * called directly on a root inflated elsewhere. It resolves every child, throws on the first one
 * absent, and only then calls the private constructor, so a finished instance always holds all
 * eleven views.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;
import com.renvinia.android.add.AddAutoAddButton;

/**
 * Every field is final and set once in the constructor, so the views an instance holds never
 * change for its lifetime.
 */
public final class SearchResultBottomSheetFragmentBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot, whose override narrows the ViewBinding return type
   * to CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AddAutoAddButton addAutoAddButton;

  @NonNull
  public final ImageView backdropImageView;

  @NonNull
  public final View backdropOverlayView;

  @NonNull
  public final LinearLayout bottomSheetContentContainer;

  @NonNull
  public final LinearLayout bottomToolbar;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final FrameLayout searchResultFrameLayout;

  @NonNull
  public final AppCompatImageButton settingsButton;

  @NonNull
  public final TextView sheetTitleTextView;

  @NonNull
  public final FrameLayout titleBarFrameLayout;

  /**
   * Private, so instances come only from bind, after each argument has been checked for null.
   */
  private SearchResultBottomSheetFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AddAutoAddButton addAutoAddButton, @NonNull ImageView backdropImageView,
      @NonNull View backdropOverlayView, @NonNull LinearLayout bottomSheetContentContainer,
      @NonNull LinearLayout bottomToolbar, @NonNull ScrollView scrollView,
      @NonNull FrameLayout searchResultFrameLayout, @NonNull AppCompatImageButton settingsButton,
      @NonNull TextView sheetTitleTextView, @NonNull FrameLayout titleBarFrameLayout) {
    this.rootView = rootView;
    this.addAutoAddButton = addAutoAddButton;
    this.backdropImageView = backdropImageView;
    this.backdropOverlayView = backdropOverlayView;
    this.bottomSheetContentContainer = bottomSheetContentContainer;
    this.bottomToolbar = bottomToolbar;
    this.scrollView = scrollView;
    this.searchResultFrameLayout = searchResultFrameLayout;
    this.settingsButton = settingsButton;
    this.sheetTitleTextView = sheetTitleTextView;
    this.titleBarFrameLayout = titleBarFrameLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchResultBottomSheetFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no layout parameters from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchResultBottomSheetFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater with attachment off, so LayoutInflater can derive the root's
    // layout parameters from it; the next step does any attaching that was asked for.
    View root = inflater.inflate(R.layout.search_result_bottom_sheet_fragment, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchResultBottomSheetFragmentBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // A failed lookup breaks out of this block with id still holding the ID just tried, which
    // skips the return and reaches the throw below. For example, if the first two children are
    // found but backdropOverlayView is not, id equals R.id.backdropOverlayView at that point.
    missingId: {
      id = R.id.addAutoAddButton;
      // findChildViewById returns null when no view under rootView has the ID. The result is
      // assigned to the expected type, so a view of another class under that ID throws
      // ClassCastException instead.
      AddAutoAddButton addAutoAddButton = ViewBindings.findChildViewById(rootView, id);
      if (addAutoAddButton == null) {
        break missingId;
      }

      id = R.id.backdropImageView;
      ImageView backdropImageView = ViewBindings.findChildViewById(rootView, id);
      if (backdropImageView == null) {
        break missingId;
      }

      id = R.id.backdropOverlayView;
      View backdropOverlayView = ViewBindings.findChildViewById(rootView, id);
      if (backdropOverlayView == null) {
        break missingId;
      }

      id = R.id.bottomSheetContentContainer;
      LinearLayout bottomSheetContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetContentContainer == null) {
        break missingId;
      }

      id = R.id.bottomToolbar;
      LinearLayout bottomToolbar = ViewBindings.findChildViewById(rootView, id);
      if (bottomToolbar == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.searchResultFrameLayout;
      FrameLayout searchResultFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchResultFrameLayout == null) {
        break missingId;
      }

      id = R.id.settingsButton;
      AppCompatImageButton settingsButton = ViewBindings.findChildViewById(rootView, id);
      if (settingsButton == null) {
        break missingId;
      }

      id = R.id.sheetTitleTextView;
      TextView sheetTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (sheetTitleTextView == null) {
        break missingId;
      }

      id = R.id.titleBarFrameLayout;
      FrameLayout titleBarFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleBarFrameLayout == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the cast still requires the layout's root to
      // be a CoordinatorLayout.
      return new SearchResultBottomSheetFragmentBinding((CoordinatorLayout) rootView,
          addAutoAddButton, backdropImageView, backdropOverlayView, bottomSheetContentContainer,
          bottomToolbar, scrollView, searchResultFrameLayout, settingsButton, sheetTitleTextView,
          titleBarFrameLayout);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the message names
    // the absent view rather than printing a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
