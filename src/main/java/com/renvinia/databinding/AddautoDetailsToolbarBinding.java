/*
 * Binds the addauto_details_toolbar layout, whose root is an androidx Toolbar holding one
 * AddAutoAddButton. bind finds that button by ID and reuses the root as the toolbar field. It
 * throws naming addAutoAddButton if the button is absent.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;
import com.renvinia.android.add.AddAutoAddButton;

public final class AddautoDetailsToolbarBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final AddAutoAddButton addAutoAddButton;

  @NonNull
  public final Toolbar toolbar;

  private AddautoDetailsToolbarBinding(@NonNull Toolbar rootView,
      @NonNull AddAutoAddButton addAutoAddButton, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.addAutoAddButton = addAutoAddButton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static AddautoDetailsToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddautoDetailsToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the returned view is the Toolbar root, then attaches it by hand when
    // asked. Parent must be non-null in that case.
    View root = inflater.inflate(R.layout.addauto_details_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddautoDetailsToolbarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.addAutoAddButton;
      // The button's type comes from this assignment. A view with this ID but another class fails
      // with ClassCastException instead of reaching the throw.
      AddAutoAddButton addAutoAddButton = ViewBindings.findChildViewById(rootView, id);
      if (addAutoAddButton == null) {
        break missingId;
      }

      // Casting the root to Toolbar means a layout with another root type fails here.
      Toolbar toolbar = (Toolbar) rootView;

      return new AddautoDetailsToolbarBinding((Toolbar) rootView, addAutoAddButton, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
