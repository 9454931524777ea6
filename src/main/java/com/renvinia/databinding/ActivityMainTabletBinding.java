/*
 * Wraps the view tree inflated from the activity_main_tablet layout and exposes each required view
 * as a typed final field, so callers need no repeated id lookups. The inflate overloads build the
 * tree and pass it to bind. The constructor is private, so bind is the only way to get an
 * instance. bind resolves each id in a fixed order under the root and stops at the first one it
 * cannot find, throwing a NullPointerException that names it. A returned binding therefore has
 * every field set from a found view. The root must be a CoordinatorLayout; it is kept as rootView
 * and also exposed as rootCoordinatorLayout.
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
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot; every view reference
 * is fixed at construction and never reassigned.
 */
public final class ActivityMainTabletBinding implements ViewBinding {
  /**
   * Top of the inflated tree, returned by getRoot; it is the same object as rootCoordinatorLayout.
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
  public final FrameLayout collectionsBarWrapper;

  /**
   * Found by id among the root's children, whereas rootCoordinatorLayout is the root view itself.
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
   * Typed only as View, so a view of any class with this id satisfies bind.
   */
  @NonNull
  public final View phoneAddEditAnchor;

  @NonNull
  public final View phoneSyncAnchor;

  @NonNull
  public final ImageButton phoneToolbarHeaderView;

  @NonNull
  public final ImageButton phoneToolbarSelectionButton;

  @NonNull
  public final Spinner phoneToolbarSpinner;

  @NonNull
  public final ImageButton pickRandomCollectibleImageButton;

  /**
   * Not looked up by id: bind fills it by casting the root, so it is the object getRoot returns.
   */
  @NonNull
  public final CoordinatorLayout rootCoordinatorLayout;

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
   * Only stores references and checks nothing itself; callers must go through bind, which runs
   * every lookup first.
   */
  private ActivityMainTabletBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AccountSuggestionBar accountSuggestionBar, @NonNull AppBarLayout appbarlayout,
      @NonNull BackdropCrossFadeLayout backdropImageView, @NonNull FrameLayout collectionsBarWrapper,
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
      @NonNull CoordinatorLayout rootCoordinatorLayout, @NonNull CLZSearchView tabletSearchview,
      @NonNull ImageButton tabletToolbarHeaderView,
      @NonNull ImageButton tabletToolbarSelectionButton, @NonNull Spinner tabletToolbarSpinner,
      @NonNull Toolbar toolbar, @NonNull Toolbar toolbar2) {
    this.rootView = rootView;
    this.accountSuggestionBar = accountSuggestionBar;
    this.appbarlayout = appbarlayout;
    this.backdropImageView = backdropImageView;
    this.collectionsBarWrapper = collectionsBarWrapper;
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
    this.tabletSearchview = tabletSearchview;
    this.tabletToolbarHeaderView = tabletToolbarHeaderView;
    this.tabletToolbarSelectionButton = tabletToolbarSelectionButton;
    this.tabletToolbarSpinner = tabletToolbarSpinner;
    this.toolbar = toolbar;
    this.toolbar2 = toolbar2;
  }

  /**
   * Returns the CoordinatorLayout at the top of the tree that holds all the fields above.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root receives no container-specific layout params and stays
   * detached; the caller must attach it.
   */
  @NonNull
  public static ActivityMainTabletBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Giving parent to the inflater lets the root's layout attributes be resolved into that parent's
   * params, while the actual add happens here only on request.
   */
  @NonNull
  public static ActivityMainTabletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the layout's own root rather than parent, and bind
    // needs that root.
    View root = inflater.inflate(R.layout.activity_main_tablet, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any already inflated tree, not only one from inflate, as long as the tree holds every
   * id below and its root is a CoordinatorLayout.
   */
  @NonNull
  public static ActivityMainTabletBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block with its id, which is then reported.
    int id;
    // id is reassigned before each lookup, so after a break it holds the first id not found; for
    // example, if both drawer_layout and fab are missing, only drawer_layout is reported because
    // it is checked first.
    missingId: {
      id = R.id.accountSuggestionBar;
      // findChildViewById is generic, so the assignment casts the result. A view with this id but
      // of another class fails with ClassCastException instead of the missing-view error.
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

      id = R.id.collectionsBarWrapper;
      FrameLayout collectionsBarWrapper = ViewBindings.findChildViewById(rootView, id);
      if (collectionsBarWrapper == null) {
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

      // Snake_case ids map to camelCase fields, so R.id.drawer_layout fills drawerLayout.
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

      // The tablet layout must also contain these phone_ views; bind fails if any one of them is
      // absent.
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

      // The root is taken by cast, not by id. A root of another class throws ClassCastException
      // here, and this line is reached only after every earlier lookup has succeeded.
      CoordinatorLayout rootCoordinatorLayout = (CoordinatorLayout) rootView;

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

      // Reached only when every lookup found its view, so each argument is non-null and the
      // @NonNull fields hold.
      return new ActivityMainTabletBinding((CoordinatorLayout) rootView, accountSuggestionBar,
          appbarlayout, backdropImageView, collectionsBarWrapper, coordinatorLayout, detailtoolbar,
          drawerContentContainer, drawerHeaderContainer, drawerLayout, drawerViewScrollView,
          expiredBar, fab, floatingActionButtonSync, mainLayoutcontainer, mainLoading,
          mainShuffleoverlay, mainShuffleoverlayTextview, onboardingViewAdd,
          onboardingViewAddTextView, phoneAddEditAnchor, phoneSyncAnchor, phoneToolbarHeaderView,
          phoneToolbarSelectionButton, phoneToolbarSpinner, pickRandomCollectibleImageButton,
          rootCoordinatorLayout, tabletSearchview, tabletToolbarHeaderView,
          tabletToolbarSelectionButton, tabletToolbarSpinner, toolbar, toolbar2);
    }
    // Runs only after a break. getResourceName turns the numeric id into its package:type/entry
    // name, so a missing toolbar is reported as something ending in ":id/toolbar".
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as an unchecked exception, so a layout that lacks an id fails as
    // soon as bind is called instead of later when the field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
