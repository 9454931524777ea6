/*
 * Gives typed access to the add_series_search_tablet layout: a Material TextInputLayout and
 * TextInputEditText, a content FrameLayout and a plain View, all found below the root. The root
 * FrameLayout is also exposed as addAutoRoot. inflate builds the layout and passes it to bind.
 * bind looks up four children in a fixed order and throws NullPointerException with the resource
 * name of the first one missing.
 */
package com.renvinia.javamobile.android.comics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.javamobile.android.comics.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class AddSeriesSearchTabletBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout addAutoContent;

  @NonNull
  public final FrameLayout addAutoRoot;

  /**
   * Declared as View, so any view class with this id is accepted.
   */
  @NonNull
  public final View instantSearchDimmingView;

  @NonNull
  public final TextInputEditText searchBar;

  @NonNull
  public final TextInputLayout textInputLayout;

  private AddSeriesSearchTabletBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout addAutoContent, @NonNull FrameLayout addAutoRoot,
      @NonNull View instantSearchDimmingView, @NonNull TextInputEditText searchBar,
      @NonNull TextInputLayout textInputLayout) {
    this.rootView = rootView;
    this.addAutoContent = addAutoContent;
    this.addAutoRoot = addAutoRoot;
    this.instantSearchDimmingView = instantSearchDimmingView;
    this.searchBar = searchBar;
    this.textInputLayout = textInputLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddSeriesSearchTabletBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddSeriesSearchTabletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false the inflated FrameLayout is returned; attaching happens only through addView
    // below.
    View root = inflater.inflate(R.layout.add_series_search_tablet, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddSeriesSearchTabletBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that could not be found.
    int id;
    missingId: {
      // id is set before each lookup so that a break reports the view just searched; the order
      // here decides which id is named when several are absent.
      id = R.id.addAutoContent;
      FrameLayout addAutoContent = ViewBindings.findChildViewById(rootView, id);
      if (addAutoContent == null) {
        break missingId;
      }

      // In this layout addAutoRoot is the root itself, so it is cast rather than looked up and id
      // stays at addAutoContent; the error path can never name addAutoRoot.
      FrameLayout addAutoRoot = (FrameLayout) rootView;

      id = R.id.instantSearchDimmingView;
      View instantSearchDimmingView = ViewBindings.findChildViewById(rootView, id);
      if (instantSearchDimmingView == null) {
        break missingId;
      }

      id = R.id.searchBar;
      // The result is cast to TextInputEditText on assignment, so a view of another class with
      // this id throws ClassCastException rather than breaking.
      TextInputEditText searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.textInputLayout;
      TextInputLayout textInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout == null) {
        break missingId;
      }

      // rootView and addAutoRoot are the same object here.
      return new AddSeriesSearchTabletBinding((FrameLayout) rootView, addAutoContent, addAutoRoot,
          instantSearchDimmingView, searchBar, textInputLayout);
    }
    // getResourceName makes the int id readable for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
