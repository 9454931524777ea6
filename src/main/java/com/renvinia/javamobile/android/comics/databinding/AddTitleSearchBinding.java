/*
 * Gives typed access to the add_title_search layout: a Material TextInputLayout with its
 * TextInputEditText and a content FrameLayout, found as descendants of the root. The root
 * FrameLayout itself is exposed as addAutoRoot. inflate builds the layout and passes it to bind.
 * bind looks up the three children in order and throws NullPointerException naming the first id it
 * cannot find.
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

public final class AddTitleSearchBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout addAutoContent;

  @NonNull
  public final FrameLayout addAutoRoot;

  @NonNull
  public final TextInputEditText searchBar;

  @NonNull
  public final TextInputLayout textInputLayout;

  private AddTitleSearchBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout addAutoContent, @NonNull FrameLayout addAutoRoot,
      @NonNull TextInputEditText searchBar, @NonNull TextInputLayout textInputLayout) {
    this.rootView = rootView;
    this.addAutoContent = addAutoContent;
    this.addAutoRoot = addAutoRoot;
    this.searchBar = searchBar;
    this.textInputLayout = textInputLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddTitleSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddTitleSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false returns the FrameLayout itself; the parent only supplies layout params unless attached
    // below.
    View root = inflater.inflate(R.layout.add_title_search, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddTitleSearchBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that could not be found.
    int id;
    missingId: {
      // id is assigned before each lookup so a break carries the id just searched; the order
      // addAutoContent, searchBar, textInputLayout decides which one is reported.
      id = R.id.addAutoContent;
      FrameLayout addAutoContent = ViewBindings.findChildViewById(rootView, id);
      if (addAutoContent == null) {
        break missingId;
      }

      // addAutoRoot is the root, cast rather than looked up, so it never appears in the missing-id
      // message.
      FrameLayout addAutoRoot = (FrameLayout) rootView;

      id = R.id.searchBar;
      // Assigning to TextInputEditText casts the lookup result, so a view of another class with
      // this id throws ClassCastException.
      TextInputEditText searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.textInputLayout;
      TextInputLayout textInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout == null) {
        break missingId;
      }

      // rootView and addAutoRoot are the same object; the root cast fails with ClassCastException
      // if it is not a FrameLayout.
      return new AddTitleSearchBinding((FrameLayout) rootView, addAutoContent, addAutoRoot,
          searchBar, textInputLayout);
    }
    // getResourceName turns the int id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
