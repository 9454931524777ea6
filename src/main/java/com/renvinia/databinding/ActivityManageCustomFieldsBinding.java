/*
 * Exposes ten views found by id under a LinearLayout root: a toolbar, layouts, text views, a list,
 * a button, a text input and a switch. The inflate overloads build the layout and hand it to bind,
 * and bind is also the entry point for a view inflated elsewhere. bind finds each view in a fixed
 * order inside one labeled block; the first null exits it, and the id held at that point is
 * reported in the thrown NullPointerException.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Holds the views of activity_manage_custom_fields: the field list, the empty state, the heading and the edit-screen switch.
 */
public final class ActivityManageCustomFieldsBinding implements ViewBinding {
  /**
   * The inflated root itself; callers reach it through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout customFieldsLinearLayout;

  @NonNull
  public final TextView numFieldsTextView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final FrameLayout noCustomFieldsFrameLayout;

  @NonNull
  public final MaterialButton noCustomFieldsAddButton;

  @NonNull
  public final TextInputEditText customFieldsHeadingEditText;

  @NonNull
  public final LinearLayout alwaysShowInEditScreenLayout;

  @NonNull
  public final SwitchCompat alwaysShowInEditScreenSwitch;

  @NonNull
  public final TextView manualLinkTextView;

  /**
   * Private: instances come only from bind, after every lookup returned a view, so no field is
   * null.
   */
  private ActivityManageCustomFieldsBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull LinearLayout customFieldsLinearLayout, @NonNull TextView numFieldsTextView, @NonNull RecyclerView recyclerView, @NonNull FrameLayout noCustomFieldsFrameLayout, @NonNull MaterialButton noCustomFieldsAddButton, @NonNull TextInputEditText customFieldsHeadingEditText, @NonNull LinearLayout alwaysShowInEditScreenLayout, @NonNull SwitchCompat alwaysShowInEditScreenSwitch, @NonNull TextView manualLinkTextView) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.customFieldsLinearLayout = customFieldsLinearLayout;
    this.numFieldsTextView = numFieldsTextView;
    this.recyclerView = recyclerView;
    this.noCustomFieldsFrameLayout = noCustomFieldsFrameLayout;
    this.noCustomFieldsAddButton = noCustomFieldsAddButton;
    this.customFieldsHeadingEditText = customFieldsHeadingEditText;
    this.alwaysShowInEditScreenLayout = alwaysShowInEditScreenLayout;
    this.alwaysShowInEditScreenSwitch = alwaysShowInEditScreenSwitch;
    this.manualLinkTextView = manualLinkTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityManageCustomFieldsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing no parent and not attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityManageCustomFieldsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching: with true the inflater would return the
    // parent, and bind would then search the parent and cast it to LinearLayout.
    View root = inflater.inflate(R.layout.activity_manage_custom_fields, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityManageCustomFieldsBinding bind(@NonNull View rootView) {
    int id;
    // Label used to skip the construction below as soon as any lookup fails.
    missingId: {
      // Setting id before each lookup is what lets the error name the failing view: if the button
      // is missing, id still holds R.id.noCustomFieldsAddButton when the block is left.
      id = R.id.toolbar;
      // Lookups stop at the first null, so with several views missing only the first in this order
      // is reported.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.customFieldsLinearLayout;
      LinearLayout customFieldsLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (customFieldsLinearLayout == null) {
        break missingId;
      }

      id = R.id.numFieldsTextView;
      TextView numFieldsTextView = ViewBindings.findChildViewById(rootView, id);
      if (numFieldsTextView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.noCustomFieldsFrameLayout;
      FrameLayout noCustomFieldsFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (noCustomFieldsFrameLayout == null) {
        break missingId;
      }

      id = R.id.noCustomFieldsAddButton;
      MaterialButton noCustomFieldsAddButton = ViewBindings.findChildViewById(rootView, id);
      if (noCustomFieldsAddButton == null) {
        break missingId;
      }

      id = R.id.customFieldsHeadingEditText;
      TextInputEditText customFieldsHeadingEditText = ViewBindings.findChildViewById(rootView, id);
      if (customFieldsHeadingEditText == null) {
        break missingId;
      }

      id = R.id.alwaysShowInEditScreenLayout;
      LinearLayout alwaysShowInEditScreenLayout = ViewBindings.findChildViewById(rootView, id);
      if (alwaysShowInEditScreenLayout == null) {
        break missingId;
      }

      id = R.id.alwaysShowInEditScreenSwitch;
      SwitchCompat alwaysShowInEditScreenSwitch = ViewBindings.findChildViewById(rootView, id);
      if (alwaysShowInEditScreenSwitch == null) {
        break missingId;
      }

      id = R.id.manualLinkTextView;
      TextView manualLinkTextView = ViewBindings.findChildViewById(rootView, id);
      if (manualLinkTextView == null) {
        break missingId;
      }

      // Reached only when all ten lookups found a view; the root cast throws ClassCastException if
      // the layout root is not a LinearLayout.
      return new ActivityManageCustomFieldsBinding((LinearLayout) rootView, toolbar, customFieldsLinearLayout, numFieldsTextView, recyclerView, noCustomFieldsFrameLayout, noCustomFieldsAddButton, customFieldsHeadingEditText, alwaysShowInEditScreenLayout, alwaysShowInEditScreenSwitch, manualLinkTextView);
    }
    // getResourceName throws Resources.NotFoundException if the id has no name, and that exception
    // then replaces the one below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
