/*
 * Holds typed references to a cell layout whose root is a FrameLayout containing one required
 * Button. A caller either inflates the layout through inflate, which hands the new view to bind,
 * or passes an existing view to bind directly; bind finds the button and throws at once if it is
 * absent.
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

public final class FragmentEditAddCharacterCellBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button addCharacterButton;

  private FragmentEditAddCharacterCellBinding(@NonNull FrameLayout rootView,
      @NonNull Button addCharacterButton) {
    this.rootView = rootView;
    this.addCharacterButton = addCharacterButton;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditAddCharacterCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditAddCharacterCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false lets parent supply layout parameters while
    // still returning the inflated view rather than parent. Attaching is then done by hand, so
    // attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_edit_add_character_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditAddCharacterCellBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.addCharacterButton;
      Button addCharacterButton = ViewBindings.findChildViewById(rootView, id);
      if (addCharacterButton == null) {
        break missingId;
      }

      return new FragmentEditAddCharacterCellBinding((FrameLayout) rootView, addCharacterButton);
    }
    // id still holds the ID that failed, so the message names it, ending for example in
    // id/addCharacterButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
