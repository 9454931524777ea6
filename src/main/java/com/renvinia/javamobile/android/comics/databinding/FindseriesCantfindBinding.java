/*
 * Binds the findseries_cantfind layout, a FrameLayout root with a single TextView, to typed
 * fields. Callers inflate it through inflate or wrap an existing view with bind. Either way, bind
 * must find topTextView or it throws.
 */
package com.renvinia.javamobile.android.comics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.javamobile.android.comics.R;

public final class FindseriesCantfindBinding implements ViewBinding {
  /**
   * bind casts the given view to FrameLayout, so a layout whose root is another type fails with
   * ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView topTextView;

  private FindseriesCantfindBinding(@NonNull FrameLayout rootView,
      @NonNull TextView topTextView) {
    this.rootView = rootView;
    this.topTextView = topTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FindseriesCantfindBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form, with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FindseriesCantfindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.findseries_cantfind, parent, false);
    // Requires a non-null parent when true, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FindseriesCantfindBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.topTextView;
      TextView topTextView = ViewBindings.findChildViewById(rootView, id);
      if (topTextView == null) {
        break missingId;
      }

      return new FindseriesCantfindBinding((FrameLayout) rootView, topTextView);
    }
    // Reached only through the break, with id still R.id.topTextView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
