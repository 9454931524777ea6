/*
 * Holds the views of the add_issue_search layout: a FrameLayout root, an onboarding FrameLayout, a
 * RecyclerView, and a text input layout with its edit field. inflate creates the tree and passes
 * it to bind. bind checks four children by ID, in a fixed order, before it builds the instance.
 * The root also appears as rootFrameLayout, so getRoot and that field are the same object. Any
 * missing child makes bind throw, so callers never receive a partly filled binding.
 */
package com.renvinia.javamobile.android.comics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.javamobile.android.comics.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class AddIssueSearchBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout onboardingFrameLayout;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Filled by casting the root in bind, not by a lookup; it is identical to rootView.
   */
  @NonNull
  public final FrameLayout rootFrameLayout;

  @NonNull
  public final TextInputEditText searchBar;

  @NonNull
  public final TextInputLayout textInputLayout;

  private AddIssueSearchBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout onboardingFrameLayout, @NonNull RecyclerView recyclerView,
      @NonNull FrameLayout rootFrameLayout, @NonNull TextInputEditText searchBar,
      @NonNull TextInputLayout textInputLayout) {
    this.rootView = rootView;
    this.onboardingFrameLayout = onboardingFrameLayout;
    this.recyclerView = recyclerView;
    this.rootFrameLayout = rootFrameLayout;
    this.searchBar = searchBar;
    this.textInputLayout = textInputLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddIssueSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddIssueSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the FrameLayout root is what comes back, with layout params built
    // from parent if one is given. Attaching is left to addView, which needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.add_issue_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddIssueSearchBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // Lookups run in the order onboardingFrameLayout, recyclerView, searchBar, textInputLayout,
    // and the first one that misses ends the block with id set to it. Example: if the first two
    // are found but searchBar is not, the textInputLayout lookup never runs and the error names
    // the searchBar entry.
    missingId: {
      id = R.id.onboardingFrameLayout;
      FrameLayout onboardingFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (onboardingFrameLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if the inflated root is not a FrameLayout.
      FrameLayout rootFrameLayout = (FrameLayout) rootView;

      id = R.id.searchBar;
      // The result type comes from this variable, so a view with this ID that is not a
      // TextInputEditText fails with a ClassCastException rather than the missing-view error.
      TextInputEditText searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.textInputLayout;
      TextInputLayout textInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout == null) {
        break missingId;
      }

      return new AddIssueSearchBinding((FrameLayout) rootView, onboardingFrameLayout, recyclerView,
          rootFrameLayout, searchBar, textInputLayout);
    }
    // The numeric ID is turned into its resource name so the error message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
