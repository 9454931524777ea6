/*
 * Binds the preference_segmentedcontrol layout, a FrameLayout root around one SegmentedControl, to
 * a holder that exposes the control as a final field. Inflation goes through bind, which finds the
 * control by ID. A missing control raises a NullPointerException carrying its resource name, and a
 * root of another type fails at the FrameLayout cast.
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
import com.renvinia.android.view.SegmentedControl;

public final class PreferenceSegmentedcontrolBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SegmentedControl segmentedControl;

  private PreferenceSegmentedcontrolBinding(@NonNull FrameLayout rootView,
      @NonNull SegmentedControl segmentedControl) {
    this.rootView = rootView;
    this.segmentedControl = segmentedControl;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreferenceSegmentedcontrolBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferenceSegmentedcontrolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot true would return the parent instead of this layout's root, so
    // it stays false and the root is added by hand when asked. The parent must then be non-null.
    View root = inflater.inflate(R.layout.preference_segmentedcontrol, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferenceSegmentedcontrolBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error can name the missing one.
    int id;
    missingId: {
      // This is the only lookup, so any missing-view failure here reports segmentedControl.
      id = R.id.segmentedControl;
      SegmentedControl segmentedControl = ViewBindings.findChildViewById(rootView, id);
      if (segmentedControl == null) {
        break missingId;
      }

      return new PreferenceSegmentedcontrolBinding((FrameLayout) rootView, segmentedControl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
