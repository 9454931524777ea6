/*
 * Gives typed access to the views of the edit_raw_slabbed layout: two radio buttons and a
 * SegmentedGroup under a LinearLayout root. Both inflate methods lead to bind, which looks up the
 * three views in order. It either returns a holder or throws naming the first view that is absent.
 */
package com.renvinia.javamobile.android.comics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.javamobile.android.comics.R;

import info.hoang8f.android.segmented.SegmentedGroup;

public final class EditRawSlabbedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton buttonraw;

  @NonNull
  public final RadioButton buttonslabbed;

  @NonNull
  public final SegmentedGroup segmentedgroup;

  /**
   * Only bind calls this, so every field holds a view that was found.
   */
  private EditRawSlabbedBinding(@NonNull LinearLayout rootView, @NonNull RadioButton buttonraw,
      @NonNull RadioButton buttonslabbed, @NonNull SegmentedGroup segmentedgroup) {
    this.rootView = rootView;
    this.buttonraw = buttonraw;
    this.buttonslabbed = buttonslabbed;
    this.segmentedgroup = segmentedgroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditRawSlabbedBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is inflated with no container layout parameters and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditRawSlabbedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent shape the layout parameters, while
    // attaching is left to attachToParent.
    View root = inflater.inflate(R.layout.edit_raw_slabbed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditRawSlabbedBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // id is set before each search, so breaking out of this block leaves it on the missing view.
    // For example, it is R.id.segmentedgroup when both buttons are found but the group is absent.
    missingId: {
      id = R.id.buttonraw;
      RadioButton buttonraw = ViewBindings.findChildViewById(rootView, id);
      if (buttonraw == null) {
        break missingId;
      }

      id = R.id.buttonslabbed;
      RadioButton buttonslabbed = ViewBindings.findChildViewById(rootView, id);
      if (buttonslabbed == null) {
        break missingId;
      }

      id = R.id.segmentedgroup;
      SegmentedGroup segmentedgroup = ViewBindings.findChildViewById(rootView, id);
      if (segmentedgroup == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new EditRawSlabbedBinding((LinearLayout) rootView, buttonraw, buttonslabbed,
          segmentedgroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
