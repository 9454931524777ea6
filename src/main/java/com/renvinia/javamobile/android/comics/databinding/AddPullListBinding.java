/*
 * Binds the add_pull_list layout, a FrameLayout root holding a content FrameLayout and a text
 * view, as typed public fields. The inflate methods create the tree and call bind, which checks
 * both children by id and either builds the binding or throws, naming the missing id.
 */
package com.renvinia.javamobile.android.comics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.javamobile.android.comics.R;

public final class AddPullListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Required child looked up by id; a missing one makes bind throw.
   */
  @NonNull
  public final FrameLayout addAutoContent;

  /**
   * Not looked up: bind sets it to the root view itself, the same object getRoot returns.
   */
  @NonNull
  public final FrameLayout addAutoRoot;

  @NonNull
  public final TextView addSeriesToPullListTextView;

  private AddPullListBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout addAutoContent,
      @NonNull FrameLayout addAutoRoot, @NonNull TextView addSeriesToPullListTextView) {
    this.rootView = rootView;
    this.addAutoContent = addAutoContent;
    this.addAutoRoot = addAutoRoot;
    this.addSeriesToPullListTextView = addSeriesToPullListTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddPullListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddPullListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here so bind gets the layout's own root; a non-null parent only supplies
    // layout params, and adding to it happens separately.
    View root = inflater.inflate(R.layout.add_pull_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddPullListBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with its id kept for the error.
    int id;
    // With two lookups, a missing addAutoContent breaks before the root cast, so that error wins
    // even if the root is the wrong type.
    missingId: {
      id = R.id.addAutoContent;
      FrameLayout addAutoContent = ViewBindings.findChildViewById(rootView, id);
      if (addAutoContent == null) {
        break missingId;
      }

      // Unchecked cast; a root that is not a FrameLayout throws a ClassCastException here.
      FrameLayout addAutoRoot = (FrameLayout) rootView;

      id = R.id.addSeriesToPullListTextView;
      TextView addSeriesToPullListTextView = ViewBindings.findChildViewById(rootView, id);
      if (addSeriesToPullListTextView == null) {
        break missingId;
      }

      return new AddPullListBinding((FrameLayout) rootView, addAutoContent, addAutoRoot,
          addSeriesToPullListTextView);
    }
    // Reached only by a break; the stored id becomes a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
