/*
 * Binds the character-editing screen layout: a LinearLayout root holding two RadioButtons inside a
 * SegmentedGroup, a RecyclerView, a top-bar FrameLayout and a TextView. inflate creates the view
 * and passes it to bind, which resolves all six children by ID in declaration order. The returned
 * object exposes them as final public fields.
 */
package com.renvinia.javamobile.android.comics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.renvinia.javamobile.android.comics.R;

import info.hoang8f.android.segmented.SegmentedGroup;

public final class FragmentEditCharactersBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton coreCharactersRadioButton;

  @NonNull
  public final RadioButton customCharactersRadioButton;

  @NonNull
  public final SegmentedGroup customCharactersSegmentedGroup;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final FrameLayout topBarFrameLayout;

  @NonNull
  public final TextView willUpdateFromCoreTextView;

  private FragmentEditCharactersBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton coreCharactersRadioButton,
      @NonNull RadioButton customCharactersRadioButton,
      @NonNull SegmentedGroup customCharactersSegmentedGroup, @NonNull RecyclerView recyclerView,
      @NonNull FrameLayout topBarFrameLayout, @NonNull TextView willUpdateFromCoreTextView) {
    this.rootView = rootView;
    this.coreCharactersRadioButton = coreCharactersRadioButton;
    this.customCharactersRadioButton = customCharactersRadioButton;
    this.customCharactersSegmentedGroup = customCharactersSegmentedGroup;
    this.recyclerView = recyclerView;
    this.topBarFrameLayout = topBarFrameLayout;
    this.willUpdateFromCoreTextView = willUpdateFromCoreTextView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditCharactersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditCharactersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout parameters during inflation; attaching is a
    // separate addView call, so the method always binds the inflated view, not parent.
    View root = inflater.inflate(R.layout.fragment_edit_characters, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditCharactersBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findChildViewById infers its return type from the variable, so a view with this ID but of
      // another class throws ClassCastException here rather than being reported as missing. Only a
      // null result, meaning no child with the ID, reaches the break.
      id = R.id.coreCharactersRadioButton;
      RadioButton coreCharactersRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (coreCharactersRadioButton == null) {
        break missingId;
      }

      id = R.id.customCharactersRadioButton;
      RadioButton customCharactersRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (customCharactersRadioButton == null) {
        break missingId;
      }

      id = R.id.customCharactersSegmentedGroup;
      SegmentedGroup customCharactersSegmentedGroup = ViewBindings.findChildViewById(rootView, id);
      if (customCharactersSegmentedGroup == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      // The search is limited to this root's descendants, so a view with the same recyclerView ID
      // elsewhere in the window cannot be picked up.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.topBarFrameLayout;
      FrameLayout topBarFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (topBarFrameLayout == null) {
        break missingId;
      }

      id = R.id.willUpdateFromCoreTextView;
      TextView willUpdateFromCoreTextView = ViewBindings.findChildViewById(rootView, id);
      if (willUpdateFromCoreTextView == null) {
        break missingId;
      }

      return new FragmentEditCharactersBinding((LinearLayout) rootView, coreCharactersRadioButton,
          customCharactersRadioButton, customCharactersSegmentedGroup, recyclerView,
          topBarFrameLayout, willUpdateFromCoreTextView);
    }
    // Reached only through a break, with id set to the first view that was not found; the checks
    // above never continue past that point.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
