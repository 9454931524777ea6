/*
 * Wraps a collections bar: a FrameLayout root with a menu ImageButton and a RecyclerView. The root
 * is exposed twice, once by getRoot and once as the collectionsBar field, because bind takes that
 * field straight from the root rather than by lookup. bind then finds the two children in order
 * and throws on the first one missing.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;

public final class MainCollectionsBarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView; it is public, while rootView is reached only through getRoot.
   */
  @NonNull
  public final FrameLayout collectionsBar;

  @NonNull
  public final ImageButton collectionsBarMenuButton;

  @NonNull
  public final RecyclerView collectionsBarRecyclerView;

  private MainCollectionsBarBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout collectionsBar, @NonNull ImageButton collectionsBarMenuButton,
      @NonNull RecyclerView collectionsBarRecyclerView) {
    this.rootView = rootView;
    this.collectionsBar = collectionsBar;
    this.collectionsBarMenuButton = collectionsBarMenuButton;
    this.collectionsBarRecyclerView = collectionsBarRecyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainCollectionsBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainCollectionsBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.main_collections_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainCollectionsBarBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // No lookup here: the root view itself is the collectionsBar. This step can fail only by
      // ClassCastException when the root is not a FrameLayout, and it leaves id unassigned.
      FrameLayout collectionsBar = (FrameLayout) rootView;

      id = R.id.collectionsBarMenuButton;
      ImageButton collectionsBarMenuButton = ViewBindings.findChildViewById(rootView, id);
      if (collectionsBarMenuButton == null) {
        break missingId;
      }

      id = R.id.collectionsBarRecyclerView;
      // The RecyclerView is looked up like any other child; no adapter or layout manager is set
      // here.
      RecyclerView collectionsBarRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (collectionsBarRecyclerView == null) {
        break missingId;
      }

      return new MainCollectionsBarBinding((FrameLayout) rootView, collectionsBar,
          collectionsBarMenuButton, collectionsBarRecyclerView);
    }
    // id is always set at this point, because the first break comes after the menu-button lookup
    // assigns it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
