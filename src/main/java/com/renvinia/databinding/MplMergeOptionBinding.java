/*
 * Holds typed references to the two text views of the mpl_merge_option layout, whose root must be
 * a LinearLayout. Callers either use an inflate overload, which always ends in bind, or call bind
 * on a view tree they already have. bind looks up each child by id in a fixed order and fails on
 * the first one that is absent.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;

@SuppressWarnings("ALL")
public final class MplMergeOptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final TextView totalsTextView;

  private MplMergeOptionBinding(@NonNull LinearLayout rootView, @NonNull TextView titleTextView,
      @NonNull TextView totalsTextView) {
    this.rootView = rootView;
    this.titleTextView = titleTextView;
    this.totalsTextView = totalsTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MplMergeOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MplMergeOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the parent only supplies layout params for the
    // root. Attaching is done by addView below, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.mpl_merge_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MplMergeOptionBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block, skipping the constructor call. Control lands on
    // the error path with id still naming the view that was not found.
    missingId: {
      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.totalsTextView;
      TextView totalsTextView = ViewBindings.findChildViewById(rootView, id);
      if (totalsTextView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root of the bound tree is not a LinearLayout.
      return new MplMergeOptionBinding((LinearLayout) rootView, titleTextView, totalsTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
