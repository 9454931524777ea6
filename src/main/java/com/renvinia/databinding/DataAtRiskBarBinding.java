/*
 * Holds typed references to the views of the data_at_risk_bar layout, whose root is a FrameLayout.
 * Both inflate overloads end in bind, which finds the two text views below the root and reuses the
 * root itself as dataAtRiskView, so getRoot and dataAtRiskView return the same object.
 */
package com.renvinia.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;

public final class DataAtRiskBarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView dataAtRiskBottomTextView;

  @NonNull
  public final TextView dataAtRiskTopTextView;

  /**
   * Same object as rootView; bind assigns the root to both fields.
   */
  @NonNull
  public final FrameLayout dataAtRiskView;

  private DataAtRiskBarBinding(@NonNull FrameLayout rootView,
      @NonNull TextView dataAtRiskBottomTextView, @NonNull TextView dataAtRiskTopTextView,
      @NonNull FrameLayout dataAtRiskView) {
    this.rootView = rootView;
    this.dataAtRiskBottomTextView = dataAtRiskBottomTextView;
    this.dataAtRiskTopTextView = dataAtRiskTopTextView;
    this.dataAtRiskView = dataAtRiskView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DataAtRiskBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DataAtRiskBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater build layout parameters from it
    // without adding the view; the view is added below only when asked, so a null parent fits only
    // with attachToParent false.
    View root = inflater.inflate(R.layout.data_at_risk_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @SuppressLint("MissingPermission")
  public static DataAtRiskBarBinding bind(@NonNull View rootView) {
    int id;
    // If either lookup returns null, the break skips to the throw with id still holding that
    // view's ID, and the error names it through getResourceName.
    missingId: {
      id = R.id.dataAtRiskBottomTextView;
      TextView dataAtRiskBottomTextView = ViewBindings.findChildViewById(rootView, id);
      if (dataAtRiskBottomTextView == null) {
        break missingId;
      }

      id = R.id.dataAtRiskTopTextView;
      TextView dataAtRiskTopTextView = ViewBindings.findChildViewById(rootView, id);
      if (dataAtRiskTopTextView == null) {
        break missingId;
      }

      FrameLayout dataAtRiskView = (FrameLayout) rootView;

      return new DataAtRiskBarBinding((FrameLayout) rootView, dataAtRiskBottomTextView,
          dataAtRiskTopTextView, dataAtRiskView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
