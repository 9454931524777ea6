/*
 * Binds the fragment_collections layout: a LinearLayout root with a Button under
 * newCollectionButton and a RecyclerView under recyclerView. inflate builds the tree and hands its
 * root to bind. bind resolves both children in order and either constructs the binding or throws a
 * NullPointerException naming the first missing id.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;

public final class FragmentCollectionsBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the root to this type after both lookups succeed.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button newCollectionButton;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentCollectionsBinding(@NonNull LinearLayout rootView,
      @NonNull Button newCollectionButton, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.newCollectionButton = newCollectionButton;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCollectionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCollectionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other bindings, parent only supplies layout params here. Attaching is the explicit
    // addView, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_collections, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCollectionsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it for the error.
    int id;
    missingId: {
      id = R.id.newCollectionButton;
      Button newCollectionButton = ViewBindings.findChildViewById(rootView, id);
      if (newCollectionButton == null) {
        break missingId;
      }

      // Resource ids are case-sensitive, so R.id.recyclerView here and R.id.recyclerview in the
      // move layouts are distinct ids and cannot stand in for each other.
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new FragmentCollectionsBinding((LinearLayout) rootView, newCollectionButton,
          recyclerView);
    }
    // id holds whichever of the two lookups failed first, so newCollectionButton is reported if
    // both are missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
