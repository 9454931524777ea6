/*
 * Binds the fragment_manage_pick_list layout to typed references for its add, merge-mode and merge
 * buttons, the merge-mode bar and its text view, a recycler view and a search view. inflate builds
 * the view tree and passes it to bind. bind looks up the seven views in a fixed order and either
 * returns an immutable holder or throws naming the first absent one. The LinearLayout root is
 * reached through getRoot.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;

public final class FragmentManagePickListBinding implements ViewBinding {
  /**
   * The root is kept private and returned by getRoot. bind casts the supplied view to
   * LinearLayout, so a layout with another root type fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button addButton;

  @NonNull
  public final Button enterMergeModeButton;

  @NonNull
  public final Button mergeButton;

  /**
   * A ConstraintLayout found by ID. If the view with that ID is some other type, the generic
   * lookup result fails its cast on assignment in bind.
   */
  @NonNull
  public final ConstraintLayout mergeModeBar;

  @NonNull
  public final TextView mergeTextView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SearchView searchView;

  private FragmentManagePickListBinding(@NonNull LinearLayout rootView, @NonNull Button addButton,
      @NonNull Button enterMergeModeButton, @NonNull Button mergeButton,
      @NonNull ConstraintLayout mergeModeBar, @NonNull TextView mergeTextView,
      @NonNull RecyclerView recyclerView, @NonNull SearchView searchView) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.enterMergeModeButton = enterMergeModeButton;
    this.mergeButton = mergeButton;
    this.mergeModeBar = mergeModeBar;
    this.mergeTextView = mergeTextView;
    this.recyclerView = recyclerView;
    this.searchView = searchView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentManagePickListBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attaching turned off, so no container layout parameters
    // apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentManagePickListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching; the explicit addView does the attaching when attachToParent is
    // true. That call throws NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.fragment_manage_pick_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentManagePickListBinding bind(@NonNull View rootView) {
    // Reports the ID of the first required view that is missing.
    int id;
    // The lookups run in the same order as the constructor arguments, and each sets id before
    // searching. For example, with mergeModeBar absent, the break leaves id equal to
    // R.id.mergeModeBar, so mergeTextView, recyclerView and searchView are never searched.
    missingId: {
      id = R.id.addButton;
      Button addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.enterMergeModeButton;
      Button enterMergeModeButton = ViewBindings.findChildViewById(rootView, id);
      if (enterMergeModeButton == null) {
        break missingId;
      }

      id = R.id.mergeButton;
      Button mergeButton = ViewBindings.findChildViewById(rootView, id);
      if (mergeButton == null) {
        break missingId;
      }

      id = R.id.mergeModeBar;
      ConstraintLayout mergeModeBar = ViewBindings.findChildViewById(rootView, id);
      if (mergeModeBar == null) {
        break missingId;
      }

      id = R.id.mergeTextView;
      TextView mergeTextView = ViewBindings.findChildViewById(rootView, id);
      if (mergeTextView == null) {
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

      // Reached only when all seven views were found, so none of the holder's fields is null.
      return new FragmentManagePickListBinding((LinearLayout) rootView, addButton,
          enterMergeModeButton, mergeButton, mergeModeBar, mergeTextView, recyclerView, searchView);
    }
    // getResourceName converts the remembered ID into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
