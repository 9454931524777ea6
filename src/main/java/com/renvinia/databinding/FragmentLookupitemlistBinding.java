/*
 * Binds the fragment_lookupitemlist layout to typed view references. Either inflate method builds
 * the view tree and passes it to bind. bind finds the add button, recycler view and search view
 * under the root and builds an immutable holder, or throws an exception that names the first view
 * it cannot find. Callers reach the top of the tree through getRoot.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;

public final class FragmentLookupitemlistBinding implements ViewBinding {
  /**
   * Top of the inflated tree. bind casts the view it is given to LinearLayout, so a layout whose
   * root is any other type fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button addButton;

  @NonNull
  public final RecyclerView fragmentMultipickerRecyclerview;

  @NonNull
  public final SearchView fragmentMultipickerSearchbar;

  private FragmentLookupitemlistBinding(@NonNull LinearLayout rootView, @NonNull Button addButton,
      @NonNull RecyclerView fragmentMultipickerRecyclerview,
      @NonNull SearchView fragmentMultipickerSearchbar) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.fragmentMultipickerRecyclerview = fragmentMultipickerRecyclerview;
    this.fragmentMultipickerSearchbar = fragmentMultipickerSearchbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLookupitemlistBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and does not attach, so the root gets no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLookupitemlistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attaching is requested. The parent only
    // supplies layout parameters, and the addView call below does the attaching. If attachToParent
    // is true and parent is null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_lookupitemlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLookupitemlistBinding bind(@NonNull View rootView) {
    // Reports the ID of the first required view that is missing.
    int id;
    // id is set before each lookup, so breaking out of this labeled block leaves id naming the
    // first missing view. For example, if the add button is found but the recycler view is not,
    // the message names fragment_multipicker_recyclerview and the search view is never looked up.
    missingId: {
      id = R.id.addButton;
      Button addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.fragment_multipicker_recyclerview;
      RecyclerView fragmentMultipickerRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMultipickerRecyclerview == null) {
        break missingId;
      }

      id = R.id.fragment_multipicker_searchbar;
      SearchView fragmentMultipickerSearchbar = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMultipickerSearchbar == null) {
        break missingId;
      }

      return new FragmentLookupitemlistBinding((LinearLayout) rootView, addButton,
          fragmentMultipickerRecyclerview, fragmentMultipickerSearchbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
