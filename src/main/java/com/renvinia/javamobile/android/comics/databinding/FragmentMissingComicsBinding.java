/*
 * Gives typed access to the views of the fragment_missing_comics layout, whose root is a
 * LinearLayout. The inflate overloads produce the view tree and pass it to bind. bind checks for
 * the five required children by id before constructing the binding, so its fields are never null.
 * A missing child instead ends bind with a NullPointerException naming that id.
 */
package com.renvinia.javamobile.android.comics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.android.view.SegmentedControl;
import com.renvinia.javamobile.android.comics.R;
import com.google.android.material.textfield.TextInputEditText;

public final class FragmentMissingComicsBinding implements ViewBinding {
  /**
   * getRoot returns this view. bind also stores the same object as rootLinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton optionsButton;

  @NonNull
  public final TextView optionsTextView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * This field is filled by casting the root in bind, not by a lookup, so it is the same view as
   * getRoot().
   */
  @NonNull
  public final LinearLayout rootLinearLayout;

  @NonNull
  public final TextInputEditText searchEditText;

  @NonNull
  public final SegmentedControl segmentedControl;

  private FragmentMissingComicsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton optionsButton, @NonNull TextView optionsTextView,
      @NonNull RecyclerView recyclerView, @NonNull LinearLayout rootLinearLayout,
      @NonNull TextInputEditText searchEditText, @NonNull SegmentedControl segmentedControl) {
    this.rootView = rootView;
    this.optionsButton = optionsButton;
    this.optionsTextView = optionsTextView;
    this.recyclerView = recyclerView;
    this.rootLinearLayout = rootLinearLayout;
    this.searchEditText = searchEditText;
    this.segmentedControl = segmentedControl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMissingComicsBinding inflate(@NonNull LayoutInflater inflater) {
    // The view is inflated with no parent and left detached, with no container layout params
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMissingComicsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root. Attaching is done below only
    // on request.
    View root = inflater.inflate(R.layout.fragment_missing_comics, parent, false);
    // A true attachToParent requires a non-null parent, since parent.addView is called unguarded.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMissingComicsBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id kept for the error message.
    int id;
    // Checks run in this order, and the first absent view stops the block. So with both
    // recyclerView and segmentedControl missing, the message names recyclerView.
    missingId: {
      id = R.id.optionsButton;
      ImageButton optionsButton = ViewBindings.findChildViewById(rootView, id);
      if (optionsButton == null) {
        break missingId;
      }

      id = R.id.optionsTextView;
      TextView optionsTextView = ViewBindings.findChildViewById(rootView, id);
      if (optionsTextView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // If the root is not a LinearLayout, this throws ClassCastException, but only once the three
      // lookups above have found their views.
      LinearLayout rootLinearLayout = (LinearLayout) rootView;

      id = R.id.searchEditText;
      TextInputEditText searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.segmentedControl;
      SegmentedControl segmentedControl = ViewBindings.findChildViewById(rootView, id);
      if (segmentedControl == null) {
        break missingId;
      }

      return new FragmentMissingComicsBinding((LinearLayout) rootView, optionsButton, optionsTextView,
          recyclerView, rootLinearLayout, searchEditText, segmentedControl);
    }
    // id holds the failed lookup's id, which getResourceName expands to its package:type/entry
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
