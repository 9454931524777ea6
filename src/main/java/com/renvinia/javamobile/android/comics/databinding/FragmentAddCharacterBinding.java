/*
 * Binds the fragment_add_character layout, a FrameLayout root holding three TextInputEditText
 * fields and a Button, to typed fields. Inflation through either inflate method ends in bind. bind
 * must find all four views before building the holder, and otherwise throws naming the first one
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.javamobile.android.comics.R;
import com.google.android.material.textfield.TextInputEditText;

public final class FragmentAddCharacterBinding implements ViewBinding {
  /**
   * bind casts the given view to FrameLayout, so another root type fails with ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button addPersonButton;

  @NonNull
  public final TextInputEditText displayNameEditText;

  @NonNull
  public final TextInputEditText nameEditText;

  @NonNull
  public final TextInputEditText sortNameEditText;

  /**
   * Private, so only bind reaches it, with every argument found.
   */
  private FragmentAddCharacterBinding(@NonNull FrameLayout rootView,
      @NonNull Button addPersonButton, @NonNull TextInputEditText displayNameEditText,
      @NonNull TextInputEditText nameEditText, @NonNull TextInputEditText sortNameEditText) {
    this.rootView = rootView;
    this.addPersonButton = addPersonButton;
    this.displayNameEditText = displayNameEditText;
    this.nameEditText = nameEditText;
    this.sortNameEditText = sortNameEditText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddCharacterBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddCharacterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only provides layout parameters at this point. The next step
    // attaches the view when requested, and then the parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_add_character, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddCharacterBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // id tracks the current lookup, so a break leaves it naming the missing view. For example, if
    // only sortNameEditText is absent, the first three searches succeed and id is
    // R.id.sortNameEditText.
    missingId: {
      id = R.id.addPersonButton;
      Button addPersonButton = ViewBindings.findChildViewById(rootView, id);
      if (addPersonButton == null) {
        break missingId;
      }

      id = R.id.displayNameEditText;
      TextInputEditText displayNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (displayNameEditText == null) {
        break missingId;
      }

      id = R.id.nameEditText;
      TextInputEditText nameEditText = ViewBindings.findChildViewById(rootView, id);
      if (nameEditText == null) {
        break missingId;
      }

      id = R.id.sortNameEditText;
      TextInputEditText sortNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (sortNameEditText == null) {
        break missingId;
      }

      return new FragmentAddCharacterBinding((FrameLayout) rootView, addPersonButton,
          displayNameEditText, nameEditText, sortNameEditText);
    }
    // Builds the message from the resource name, in the form package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
