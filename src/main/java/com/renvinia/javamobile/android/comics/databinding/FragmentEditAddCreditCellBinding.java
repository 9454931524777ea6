/*
 * Gives typed access to a cell layout made of a FrameLayout root with one required Button. inflate
 * creates the view and passes it to bind; bind can also be called on a view inflated elsewhere,
 * and it succeeds only when the button is found among the root's children.
 */
package com.renvinia.javamobile.android.comics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.renvinia.javamobile.android.comics.R;

public final class FragmentEditAddCreditCellBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button addCreditButton;

  private FragmentEditAddCreditCellBinding(@NonNull FrameLayout rootView,
      @NonNull Button addCreditButton) {
    this.rootView = rootView;
    this.addCreditButton = addCreditButton;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditAddCreditCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditAddCreditCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout parameters here; attaching happens below so that bind always
    // receives the inflated root itself, not the parent.
    View root = inflater.inflate(R.layout.fragment_edit_add_credit_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditAddCreditCellBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.addCreditButton;
      Button addCreditButton = ViewBindings.findChildViewById(rootView, id);
      if (addCreditButton == null) {
        break missingId;
      }

      // The root is cast, not searched, so a layout whose root is not a FrameLayout throws
      // ClassCastException.
      return new FragmentEditAddCreditCellBinding((FrameLayout) rootView, addCreditButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
