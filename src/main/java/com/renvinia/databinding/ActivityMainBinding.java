/*
 * Binds the views of the activity_main layout to typed, final fields, so callers can reach them
 * without looking them up again. Either inflate method builds the view tree from that layout and
 * hands its root to bind. Bind looks up each required child by ID and stops at the first one that
 * is absent, throwing an exception that names it. Otherwise it passes every found view to the
 * private constructor. The root must be a CoordinatorLayout; it is exposed both through getRoot
 * and the rootCoordinatorLayout field.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;
import com.renvinia.android.main.BackdropCrossFadeLayout;
import com.renvinia.android.view.AccountSuggestionBar;
import com.renvinia.android.view.CLZSearchView;
import com.renvinia.android.view.ExpiredBar;
import com.renvinia.android.view.SyncProgressBar;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Implements ViewBinding, whose contract here is getRoot; every other field is public and final,
 * set once at construction and never reassigned.
 */
public final class ActivityMainBinding implements ViewBinding {
  /**
   * Top of the inflated tree, kept private and reached through getRoot, though the same object is
   * also published as rootCoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AccountSuggestionBar accountSuggestionBar;

  @NonNull
  public final AppBarLayout appbarlayout;

  @NonNull
  public final BackdropCrossFadeLayout backdropImageView;

  @NonNull
  public final FrameLayout bottomBarCoverQueue;

  @NonNull
  public final SyncProgressBar bottomBarCoverQueueProgressBar;

  /**
   * Found by lookup below the root, so this is a different view from rootView and
   * rootCoordinatorLayout despite sharing their type.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final Toolbar detailtoolbar;

  @NonNull
  public final LinearLayout drawerContentContainer;

  @NonNull
  public final FrameLayout drawerHeaderContainer;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ScrollView drawerViewScrollView;

  @NonNull
  public final ExpiredBar expiredBar;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final FloatingActionButton floatingActionButtonSync;

  @NonNull
  public final FrameLayout mainLayoutcontainer;

  @NonNull
  public final FrameLayout mainLoading;

  @NonNull
  public final FrameLayout mainShuffleoverlay;

  @NonNull
  public final TextView mainShuffleoverlayTextview;

  @NonNull
  public final LinearLayout onboardingViewAdd;

  @NonNull
  public final TextView onboardingViewAddTextView;

  /**
   * Typed as plain View, so only generic View methods are available without a cast; bind only
   * checks that it exists.
   */
  @NonNull
  public final View phoneAddEditAnchor;

  @NonNull
  public final View phoneSyncAnchor;

  /**
   * Phone and tablet variants of the header view, selection button and spinner are all required,
   * as is tabletSearchview: bind fails if any is absent, so the layout must contain both sets.
   */
  @NonNull
  public final ImageButton phoneToolbarHeaderView;

  @NonNull
  public final ImageButton phoneToolbarSelectionButton;

  @NonNull
  public final Spinner phoneToolbarSpinner;

  @NonNull
  public final ImageButton pickRandomCollectibleImageButton;

  /**
   * Same object as rootView, obtained by cast rather than lookup, so it is present whenever bind
   * succeeds.
   */
  @NonNull
  public final CoordinatorLayout rootCoordinatorLayout;

  @NonNull
  public final LinearLayout scrollableBottomBar;

  @NonNull
  public final CLZSearchView tabletSearchview;

  @NonNull
  public final ImageButton tabletToolbarHeaderView;

  @NonNull
  public final ImageButton tabletToolbarSelectionButton;

  @NonNull
  public final Spinner tabletToolbarSpinner;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final Toolbar toolbar2;

  /**
   * Private, so instances come only from bind after every view has been found; it stores
   * references and does no checks of its own.
   */
  private ActivityMainBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AccountSuggestionBar accountSuggestionBar, @NonNull AppBarLayout appbarlayout,
      @NonNull BackdropCrossFadeLayout backdropImageView, @NonNull FrameLayout bottomBarCoverQueue,
      @NonNull SyncProgressBar bottomBarCoverQueueProgressBar,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull Toolbar detailtoolbar,
      @NonNull LinearLayout drawerContentContainer, @NonNull FrameLayout drawerHeaderContainer,
      @NonNull DrawerLayout drawerLayout, @NonNull ScrollView drawerViewScrollView,
      @NonNull ExpiredBar expiredBar, @NonNull FloatingActionButton fab,
      @NonNull FloatingActionButton floatingActionButtonSync,
      @NonNull FrameLayout mainLayoutcontainer, @NonNull FrameLayout mainLoading,
      @NonNull FrameLayout mainShuffleoverlay, @NonNull TextView mainShuffleoverlayTextview,
      @NonNull LinearLayout onboardingViewAdd, @NonNull TextView onboardingViewAddTextView,
      @NonNull View phoneAddEditAnchor, @NonNull View phoneSyncAnchor,
      @NonNull ImageButton phoneToolbarHeaderView,
      @NonNull ImageButton phoneToolbarSelectionButton, @NonNull Spinner phoneToolbarSpinner,
      @NonNull ImageButton pickRandomCollectibleImageButton,
      @NonNull CoordinatorLayout rootCoordinatorLayout, @NonNull LinearLayout scrollableBottomBar,
      @NonNull CLZSearchView tabletSearchview, @NonNull ImageButton tabletToolbarHeaderView,
      @NonNull ImageButton tabletToolbarSelectionButton, @NonNull Spinner tabletToolbarSpinner,
      @NonNull Toolbar toolbar, @NonNull Toolbar toolbar2) {
    this.rootView = rootView;
    this.accountSuggestionBar = accountSuggestionBar;
    this.appbarlayout = appbarlayout;
    this.backdropImageView = backdropImageView;
    this.bottomBarCoverQueue = bottomBarCoverQueue;
    this.bottomBarCoverQueueProgressBar = bottomBarCoverQueueProgressBar;
    this.coordinatorLayout = coordinatorLayout;
    this.detailtoolbar = detailtoolbar;
    this.drawerContentContainer = drawerContentContainer;
    this.drawerHeaderContainer = drawerHeaderContainer;
    this.drawerLayout = drawerLayout;
    this.drawerViewScrollView = drawerViewScrollView;
    this.expiredBar = expiredBar;
    this.fab = fab;
    this.floatingActionButtonSync = floatingActionButtonSync;
    this.mainLayoutcontainer = mainLayoutcontainer;
    this.mainLoading = mainLoading;
    this.mainShuffleoverlay = mainShuffleoverlay;
    this.mainShuffleoverlayTextview = mainShuffleoverlayTextview;
    this.onboardingViewAdd = onboardingViewAdd;
    this.onboardingViewAddTextView = onboardingViewAddTextView;
    this.phoneAddEditAnchor = phoneAddEditAnchor;
    this.phoneSyncAnchor = phoneSyncAnchor;
    this.phoneToolbarHeaderView = phoneToolbarHeaderView;
    this.phoneToolbarSelectionButton = phoneToolbarSelectionButton;
    this.phoneToolbarSpinner = phoneToolbarSpinner;
    this.pickRandomCollectibleImageButton = pickRandomCollectibleImageButton;
    this.rootCoordinatorLayout = rootCoordinatorLayout;
    this.scrollableBottomBar = scrollableBottomBar;
    this.tabletSearchview = tabletSearchview;
    this.tabletToolbarHeaderView = tabletToolbarHeaderView;
    this.tabletToolbarSelectionButton = tabletToolbarSelectionButton;
    this.tabletToolbarSpinner = tabletToolbarSpinner;
    this.toolbar = toolbar;
    this.toolbar2 = toolbar2;
  }

  /**
   * Returns the same CoordinatorLayout instance that bind received, on every call.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is attached
   * nowhere until its user adds it to a view hierarchy.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the layout's own top view. With
    // true, LayoutInflater would return the parent instead, and bind would then search and cast
    // the wrong tree. The parent is still passed so that its LayoutParams are applied to the root.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // parent must be non-null whenever attachToParent is true, since it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a tree inflated elsewhere as well as one from inflate. The tree must have a
   * CoordinatorLayout root with every required ID beneath it, or bind throws.
   */
  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that its last value survives a break and names the
    // view that was missing.
    int id;
    // Each lookup below either finds its view or breaks out of this block; leaving by break skips
    // the return and falls through to the throw. Lookups run in a fixed order, so only the first
    // missing ID is reported, even if several are absent.
    missingId: {
      id = R.id.accountSuggestionBar;
      // findChildViewById searches the descendants of rootView, not rootView itself, and returns
      // null when no view has the ID. The result is assigned to the declared type without a check,
      // so a view of another class under the same ID fails with ClassCastException rather than the
      // missing-ID error.
      AccountSuggestionBar accountSuggestionBar = ViewBindings.findChildViewById(rootView, id);
      if (accountSuggestionBar == null) {
        break missingId;
      }

      id = R.id.appbarlayout;
      AppBarLayout appbarlayout = ViewBindings.findChildViewById(rootView, id);
      if (appbarlayout == null) {
        break missingId;
      }

      id = R.id.backdropImageView;
      BackdropCrossFadeLayout backdropImageView = ViewBindings.findChildViewById(rootView, id);
      if (backdropImageView == null) {
        break missingId;
      }

      id = R.id.bottomBarCoverQueue;
      FrameLayout bottomBarCoverQueue = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarCoverQueue == null) {
        break missingId;
      }

      id = R.id.bottomBarCoverQueueProgressBar;
      SyncProgressBar bottomBarCoverQueueProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarCoverQueueProgressBar == null) {
        break missingId;
      }

      id = R.id.coordinatorLayout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.detailtoolbar;
      Toolbar detailtoolbar = ViewBindings.findChildViewById(rootView, id);
      if (detailtoolbar == null) {
        break missingId;
      }

      id = R.id.drawerContentContainer;
      LinearLayout drawerContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (drawerContentContainer == null) {
        break missingId;
      }

      id = R.id.drawerHeaderContainer;
      FrameLayout drawerHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (drawerHeaderContainer == null) {
        break missingId;
      }

      // The resource ID drawer_layout maps to the camel-case field drawerLayout; the other
      // snake_case IDs below follow the same mapping.
      id = R.id.drawer_layout;
      DrawerLayout drawerLayout = ViewBindings.findChildViewById(rootView, id);
      if (drawerLayout == null) {
        break missingId;
      }

      id = R.id.drawerViewScrollView;
      ScrollView drawerViewScrollView = ViewBindings.findChildViewById(rootView, id);
      if (drawerViewScrollView == null) {
        break missingId;
      }

      id = R.id.expiredBar;
      ExpiredBar expiredBar = ViewBindings.findChildViewById(rootView, id);
      if (expiredBar == null) {
        break missingId;
      }

      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.floatingActionButtonSync;
      FloatingActionButton floatingActionButtonSync = ViewBindings.findChildViewById(rootView, id);
      if (floatingActionButtonSync == null) {
        break missingId;
      }

      id = R.id.main_layoutcontainer;
      FrameLayout mainLayoutcontainer = ViewBindings.findChildViewById(rootView, id);
      if (mainLayoutcontainer == null) {
        break missingId;
      }

      id = R.id.main_loading;
      FrameLayout mainLoading = ViewBindings.findChildViewById(rootView, id);
      if (mainLoading == null) {
        break missingId;
      }

      id = R.id.main_shuffleoverlay;
      FrameLayout mainShuffleoverlay = ViewBindings.findChildViewById(rootView, id);
      if (mainShuffleoverlay == null) {
        break missingId;
      }

      id = R.id.main_shuffleoverlay_textview;
      TextView mainShuffleoverlayTextview = ViewBindings.findChildViewById(rootView, id);
      if (mainShuffleoverlayTextview == null) {
        break missingId;
      }

      id = R.id.onboardingViewAdd;
      LinearLayout onboardingViewAdd = ViewBindings.findChildViewById(rootView, id);
      if (onboardingViewAdd == null) {
        break missingId;
      }

      id = R.id.onboardingViewAddTextView;
      TextView onboardingViewAddTextView = ViewBindings.findChildViewById(rootView, id);
      if (onboardingViewAddTextView == null) {
        break missingId;
      }

      id = R.id.phone_add_edit_anchor;
      View phoneAddEditAnchor = ViewBindings.findChildViewById(rootView, id);
      if (phoneAddEditAnchor == null) {
        break missingId;
      }

      id = R.id.phone_sync_anchor;
      View phoneSyncAnchor = ViewBindings.findChildViewById(rootView, id);
      if (phoneSyncAnchor == null) {
        break missingId;
      }

      id = R.id.phone_toolbar_header_view;
      ImageButton phoneToolbarHeaderView = ViewBindings.findChildViewById(rootView, id);
      if (phoneToolbarHeaderView == null) {
        break missingId;
      }

      id = R.id.phone_toolbar_selection_button;
      ImageButton phoneToolbarSelectionButton = ViewBindings.findChildViewById(rootView, id);
      if (phoneToolbarSelectionButton == null) {
        break missingId;
      }

      id = R.id.phone_toolbar_spinner;
      Spinner phoneToolbarSpinner = ViewBindings.findChildViewById(rootView, id);
      if (phoneToolbarSpinner == null) {
        break missingId;
      }

      id = R.id.pickRandomCollectibleImageButton;
      ImageButton pickRandomCollectibleImageButton = ViewBindings.findChildViewById(rootView, id);
      if (pickRandomCollectibleImageButton == null) {
        break missingId;
      }

      // The root is taken by cast rather than lookup, because the child search does not examine
      // rootView itself. A root of any other class throws ClassCastException here, after the
      // earlier lookups have already succeeded.
      CoordinatorLayout rootCoordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.scrollableBottomBar;
      LinearLayout scrollableBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (scrollableBottomBar == null) {
        break missingId;
      }

      id = R.id.tablet_searchview;
      CLZSearchView tabletSearchview = ViewBindings.findChildViewById(rootView, id);
      if (tabletSearchview == null) {
        break missingId;
      }

      id = R.id.tablet_toolbar_header_view;
      ImageButton tabletToolbarHeaderView = ViewBindings.findChildViewById(rootView, id);
      if (tabletToolbarHeaderView == null) {
        break missingId;
      }

      id = R.id.tablet_toolbar_selection_button;
      ImageButton tabletToolbarSelectionButton = ViewBindings.findChildViewById(rootView, id);
      if (tabletToolbarSelectionButton == null) {
        break missingId;
      }

      id = R.id.tablet_toolbar_spinner;
      Spinner tabletToolbarSpinner = ViewBindings.findChildViewById(rootView, id);
      if (tabletToolbarSpinner == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar2;
      Toolbar toolbar2 = ViewBindings.findChildViewById(rootView, id);
      if (toolbar2 == null) {
        break missingId;
      }

      // Reached only when every lookup has succeeded, so each argument is non-null. rootView is
      // cast again for the private field, which therefore holds the same object as
      // rootCoordinatorLayout.
      return new ActivityMainBinding((CoordinatorLayout) rootView, accountSuggestionBar,
          appbarlayout, backdropImageView, bottomBarCoverQueue, bottomBarCoverQueueProgressBar,
          coordinatorLayout, detailtoolbar, drawerContentContainer, drawerHeaderContainer,
          drawerLayout, drawerViewScrollView, expiredBar, fab, floatingActionButtonSync,
          mainLayoutcontainer, mainLoading, mainShuffleoverlay, mainShuffleoverlayTextview,
          onboardingViewAdd, onboardingViewAddTextView, phoneAddEditAnchor, phoneSyncAnchor,
          phoneToolbarHeaderView, phoneToolbarSelectionButton, phoneToolbarSpinner,
          pickRandomCollectibleImageButton, rootCoordinatorLayout, scrollableBottomBar,
          tabletSearchview, tabletToolbarHeaderView, tabletToolbarSelectionButton,
          tabletToolbarSpinner, toolbar, toolbar2);
    }
    // Example: if main_loading is absent, every earlier lookup passes and id holds
    // R.id.main_loading. getResourceName then returns the name in package:type/entry form, ending
    // in id/main_loading, and the message is built from that.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers are not forced to catch it. A layout that lacks a
    // required view fails at bind time rather than later, when the field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
