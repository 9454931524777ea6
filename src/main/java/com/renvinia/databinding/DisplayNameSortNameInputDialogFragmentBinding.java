/*
 * Binds a dialog layout holding two text inputs, each an edit text paired with its
 * TextInputLayout, under a LinearLayout root. bind checks the four views in order and throws with
 * the name of the first one missing; the inflate overloads inflate the layout and then defer to
 * bind.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Holds the views of display_name_sort_name_input_dialog_fragment: the display name and sort name inputs.
 */
public final class DisplayNameSortNameInputDialogFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText displayNameEditText;

  @NonNull
  public final TextInputLayout displayNameInputLayout;

  @NonNull
  public final TextInputEditText sortNameEditText;

  @NonNull
  public final TextInputLayout sortNameInputLayout;

  private DisplayNameSortNameInputDialogFragmentBinding(@NonNull LinearLayout rootView, @NonNull TextInputEditText displayNameEditText, @NonNull TextInputLayout displayNameInputLayout, @NonNull TextInputEditText sortNameEditText, @NonNull TextInputLayout sortNameInputLayout) {
    this.rootView = rootView;
    this.displayNameEditText = displayNameEditText;
    this.displayNameInputLayout = displayNameInputLayout;
    this.sortNameEditText = sortNameEditText;
    this.sortNameInputLayout = sortNameInputLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisplayNameSortNameInputDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisplayNameSortNameInputDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only provides layout parameters here; attaching is a separate step
    // below.
    View root = inflater.inflate(R.layout.display_name_sort_name_input_dialog_fragment, parent, false);
    if (attachToParent) {
      // Only reached with attachToParent true; a null parent fails here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisplayNameSortNameInputDialogFragmentBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress, so on a break it names the view not found.
    missingId: {
      id = R.id.displayNameEditText;
      TextInputEditText displayNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (displayNameEditText == null) {
        break missingId;
      }

      // Lookups stop at the first null: if both displayNameInputLayout and sortNameEditText are
      // missing, only displayNameInputLayout is named.
      id = R.id.displayNameInputLayout;
      TextInputLayout displayNameInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (displayNameInputLayout == null) {
        break missingId;
      }

      id = R.id.sortNameEditText;
      TextInputEditText sortNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (sortNameEditText == null) {
        break missingId;
      }

      id = R.id.sortNameInputLayout;
      TextInputLayout sortNameInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (sortNameInputLayout == null) {
        break missingId;
      }

      // Only reached with all four views found; throws ClassCastException if the root is not a
      // LinearLayout.
      return new DisplayNameSortNameInputDialogFragmentBinding((LinearLayout) rootView, displayNameEditText, displayNameInputLayout, sortNameEditText, sortNameInputLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix plus the resource name of the missing id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
