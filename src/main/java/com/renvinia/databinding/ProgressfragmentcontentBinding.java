/*
 * Binds the progressfragmentcontent layout, a LinearLayout root with a ProgressBar and a TextView,
 * to a holder with one final field per child. The inflate overloads build the tree and pass it to
 * bind. bind resolves both children by ID before the private constructor runs, so no instance
 * exists with a missing child.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;

public final class ProgressfragmentcontentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar progressFragmentProgressBar;

  @NonNull
  public final TextView progressFragmentText;

  private ProgressfragmentcontentBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar progressFragmentProgressBar, @NonNull TextView progressFragmentText) {
    this.rootView = rootView;
    this.progressFragmentProgressBar = progressFragmentProgressBar;
    this.progressFragmentText = progressFragmentText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressfragmentcontentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressfragmentcontentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so this call returns the layout's own root rather than the parent.
    // The parent still supplies layout params, and attachToParent true with a null parent throws
    // from addView.
    View root = inflater.inflate(R.layout.progressfragmentcontent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressfragmentcontentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error can name the missing one.
    int id;
    // The progress bar is looked up first, so a layout missing both views reports
    // progressFragmentProgressBar.
    missingId: {
      id = R.id.progressFragmentProgressBar;
      ProgressBar progressFragmentProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressFragmentProgressBar == null) {
        break missingId;
      }

      id = R.id.progressFragmentText;
      TextView progressFragmentText = ViewBindings.findChildViewById(rootView, id);
      if (progressFragmentText == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after both lookups have
      // succeeded.
      return new ProgressfragmentcontentBinding((LinearLayout) rootView, progressFragmentProgressBar,
          progressFragmentText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
