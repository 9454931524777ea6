/*
 * Binds the link screen layout. Its FrameLayout root doubles as pullListRoot and contains a top
 * bar with a separator, a RecyclerView, and a bottom bar with a link button. inflate builds the
 * tree and delegates to bind. bind searches five child ids in field order and takes pullListRoot
 * from the root itself. The first missing child aborts with an exception naming it.
 */
package com.renvinia.javamobile.android.comics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.javamobile.android.comics.R;

public final class FragmentLinkBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final Button linkButton;

  /**
   * Holds the same instance as the root view; no child is looked up for this field.
   */
  @NonNull
  public final FrameLayout pullListRoot;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout topBar;

  /**
   * Declared as plain View, so whatever view class carries this id is accepted without a cast
   * failure.
   */
  @NonNull
  public final View topBarSeparator;

  private FragmentLinkBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout bottomBar,
      @NonNull Button linkButton, @NonNull FrameLayout pullListRoot,
      @NonNull RecyclerView recyclerView, @NonNull LinearLayout topBar,
      @NonNull View topBarSeparator) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.linkButton = linkButton;
    this.pullListRoot = pullListRoot;
    this.recyclerView = recyclerView;
    this.topBar = topBar;
    this.topBarSeparator = topBarSeparator;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater; the parent only supplies layout parameters,
    // and attachment happens by addView when requested.
    View root = inflater.inflate(R.layout.fragment_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLinkBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottomBar;
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.linkButton;
      Button linkButton = ViewBindings.findChildViewById(rootView, id);
      if (linkButton == null) {
        break missingId;
      }

      // Taken from the root without changing id, so a later failure still reports the id whose
      // lookup failed. The cast throws ClassCastException if the root is not a FrameLayout.
      FrameLayout pullListRoot = (FrameLayout) rootView;

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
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

      // rootView is passed twice: once as the binding's root and once as pullListRoot.
      return new FragmentLinkBinding((FrameLayout) rootView, bottomBar, linkButton, pullListRoot,
          recyclerView, topBar, topBarSeparator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
