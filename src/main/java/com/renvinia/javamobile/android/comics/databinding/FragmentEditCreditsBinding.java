/*
 * Binds the credits editing screen layout: a LinearLayout root with two creator RadioButtons, the
 * SegmentedGroup around them, a RecyclerView, a top-bar FrameLayout and a TextView. It shares its
 * recyclerView, topBarFrameLayout and willUpdateFromCoreTextView IDs with the characters screen
 * binding. Each bind searches only the root it is given, so one layout's views are never bound
 * into the other's object.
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

public final class FragmentEditCreditsBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton coreCreatorsRadioButton;

  @NonNull
  public final RadioButton customCreatorsRadioButton;

  @NonNull
  public final SegmentedGroup customCreatorsSegmentedGroup;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final FrameLayout topBarFrameLayout;

  @NonNull
  public final TextView willUpdateFromCoreTextView;

  private FragmentEditCreditsBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton coreCreatorsRadioButton,
      @NonNull RadioButton customCreatorsRadioButton,
      @NonNull SegmentedGroup customCreatorsSegmentedGroup, @NonNull RecyclerView recyclerView,
      @NonNull FrameLayout topBarFrameLayout, @NonNull TextView willUpdateFromCoreTextView) {
    this.rootView = rootView;
    this.coreCreatorsRadioButton = coreCreatorsRadioButton;
    this.customCreatorsRadioButton = customCreatorsRadioButton;
    this.customCreatorsSegmentedGroup = customCreatorsSegmentedGroup;
    this.recyclerView = recyclerView;
    this.topBarFrameLayout = topBarFrameLayout;
    this.willUpdateFromCoreTextView = willUpdateFromCoreTextView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditCreditsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditCreditsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent may be null when attachToParent is false; it is used only to compute layout
    // parameters, and attaching is left to the explicit addView.
    View root = inflater.inflate(R.layout.fragment_edit_credits, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditCreditsBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so when a lookup returns null the break carries the
    // failing ID out of the block. The success path returns from inside the block and never
    // reaches the throw.
    missingId: {
      id = R.id.coreCreatorsRadioButton;
      RadioButton coreCreatorsRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (coreCreatorsRadioButton == null) {
        break missingId;
      }

      id = R.id.customCreatorsRadioButton;
      RadioButton customCreatorsRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (customCreatorsRadioButton == null) {
        break missingId;
      }

      // The group is bound by its own ID even though the two radio buttons above are found
      // directly, so binding needs all three IDs to exist, wherever the buttons sit under the
      // root.
      id = R.id.customCreatorsSegmentedGroup;
      SegmentedGroup customCreatorsSegmentedGroup = ViewBindings.findChildViewById(rootView, id);
      if (customCreatorsSegmentedGroup == null) {
        break missingId;
      }

      id = R.id.recyclerView;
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

      return new FragmentEditCreditsBinding((LinearLayout) rootView, coreCreatorsRadioButton,
          customCreatorsRadioButton, customCreatorsSegmentedGroup, recyclerView, topBarFrameLayout,
          willUpdateFromCoreTextView);
    }
    // getResourceName can itself throw Resources.NotFoundException if the ID is unknown to these
    // resources; otherwise the message names the first missing view, such as
    // id/customCreatorsSegmentedGroup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
