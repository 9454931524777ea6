/*
 * Holds typed references into R.layout.fragment_core: the root FrameLayout, a header container and
 * a RecyclerView. inflate creates the tree and hands its root to bind. bind resolves the two
 * children by ID and builds the binding, throwing instead of returning if either is missing.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;

public final class FragmentCoreBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView, because bind assigns the cast root to both; the layout's top element
   * must therefore be a FrameLayout.
   */
  @NonNull
  public final FrameLayout coreFragmentRoot;

  @NonNull
  public final FrameLayout header;

  @NonNull
  public final RecyclerView recyclerview;

  private FragmentCoreBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout coreFragmentRoot, @NonNull FrameLayout header,
      @NonNull RecyclerView recyclerview) {
    this.rootView = rootView;
    this.coreFragmentRoot = coreFragmentRoot;
    this.header = header;
    this.recyclerview = recyclerview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, and attaching happens only through addView below when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_core, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCoreBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // No ID is needed for the root. id is first set just below, before the first possible break,
      // so it is always assigned on the error path.
      FrameLayout coreFragmentRoot = (FrameLayout) rootView;

      id = R.id.header;
      FrameLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      return new FragmentCoreBinding((FrameLayout) rootView, coreFragmentRoot, header, recyclerview);
    }
    // For example, if only the RecyclerView is missing, header is found, id was last set to
    // R.id.recyclerview, and the message names that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
