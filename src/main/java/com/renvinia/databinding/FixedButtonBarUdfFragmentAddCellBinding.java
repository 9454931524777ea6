/*
 * Binds a cell layout made of a FrameLayout root containing a Material Chip. inflate builds the
 * root detached, adds it to parent when requested, and passes it to bind, which requires the chip
 * to be present and otherwise throws a NullPointerException naming its id.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;
import com.google.android.material.chip.Chip;

public final class FixedButtonBarUdfFragmentAddCellBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Chip addButton;

  private FixedButtonBarUdfFragmentAddCellBinding(@NonNull FrameLayout rootView,
      @NonNull Chip addButton) {
    this.rootView = rootView;
    this.addButton = addButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FixedButtonBarUdfFragmentAddCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent false the root stays detached and the caller must add it; with true,
   * parent must be non-null or addView throws.
   */
  @NonNull
  public static FixedButtonBarUdfFragmentAddCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fixed_button_bar_udf_fragment_add_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FixedButtonBarUdfFragmentAddCellBinding bind(@NonNull View rootView) {
    int id;
    // Any missing view breaks out to the error below.
    missingId: {
      // With only one lookup, any missing-view failure from bind always names addButton.
      id = R.id.addButton;
      Chip addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      // The chip is checked first, so a root that is not a FrameLayout passes that check and then
      // fails here with ClassCastException.
      return new FixedButtonBarUdfFragmentAddCellBinding((FrameLayout) rootView, addButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
