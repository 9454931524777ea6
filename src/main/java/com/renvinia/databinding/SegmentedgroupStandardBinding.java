/*
 * Binds the segmentedgroup_standard layout, whose root is a SegmentedGroup, and exposes no child
 * fields. inflate hands the root to bind, which only checks it for null and casts it.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renvinia.R;

import info.hoang8f.android.segmented.SegmentedGroup;

public final class SegmentedgroupStandardBinding implements ViewBinding {
  @NonNull
  private final SegmentedGroup rootView;

  /**
   * Holds only the root, which getRoot returns typed as SegmentedGroup.
   */
  private SegmentedgroupStandardBinding(@NonNull SegmentedGroup rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public SegmentedGroup getRoot() {
    return rootView;
  }

  @NonNull
  public static SegmentedgroupStandardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SegmentedgroupStandardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.segmentedgroup_standard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SegmentedgroupStandardBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a SegmentedGroup, or this cast throws ClassCastException.
    return new SegmentedgroupStandardBinding((SegmentedGroup) rootView);
  }
}
