/*
 * Binds the fragment_lookupitempicker layout to typed references: two buttons, the two
 * FrameLayouts that hold them, a recycler view and a search view. inflate builds the tree and
 * passes it to bind. bind resolves all six views in a fixed order and either returns a holder
 * whose fields are all non-null or throws naming the first view it could not find. The root stays
 * private and is reached through getRoot.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;

public final class FragmentLookupitempickerBinding implements ViewBinding {
  /**
   * Must be a LinearLayout, because bind casts the supplied root to that type before constructing
   * the holder.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button addButton;

  /**
   * The container is looked up by its own ID, separately from addButton. Both must exist, and
   * removing either from the layout makes bind throw.
   */
  @NonNull
  public final FrameLayout addButtonContainer;

  @NonNull
  public final Button manageButton;

  @NonNull
  public final FrameLayout manageButtonContainer;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SearchView searchView;

  private FragmentLookupitempickerBinding(@NonNull LinearLayout rootView,
      @NonNull Button addButton, @NonNull FrameLayout addButtonContainer,
      @NonNull Button manageButton, @NonNull FrameLayout manageButtonContainer,
      @NonNull RecyclerView recyclerView, @NonNull SearchView searchView) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.addButtonContainer = addButtonContainer;
    this.manageButton = manageButton;
    this.manageButtonContainer = manageButtonContainer;
    this.recyclerView = recyclerView;
    this.searchView = searchView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLookupitempickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLookupitempickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is never attached by the inflater. When attachToParent is true, the explicit
    // addView attaches it, and it throws NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.fragment_lookupitempicker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLookupitempickerBinding bind(@NonNull View rootView) {
    // Reports the ID of the first required view that is missing.
    int id;
    // Checks run in field order, and each one records its ID first. If addButton exists but
    // addButtonContainer does not, id still holds R.id.addButtonContainer at the break, so the
    // message names that view and the four later lookups are skipped.
    missingId: {
      id = R.id.addButton;
      Button addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.addButtonContainer;
      FrameLayout addButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (addButtonContainer == null) {
        break missingId;
      }

      id = R.id.manageButton;
      Button manageButton = ViewBindings.findChildViewById(rootView, id);
      if (manageButton == null) {
        break missingId;
      }

      id = R.id.manageButtonContainer;
      FrameLayout manageButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (manageButtonContainer == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.searchView;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      // This is reached only when all six lookups succeeded, so every public field of the new
      // holder is non-null.
      return new FragmentLookupitempickerBinding((LinearLayout) rootView, addButton,
          addButtonContainer, manageButton, manageButtonContainer, recyclerView, searchView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
