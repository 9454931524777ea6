/*
 * Wraps the views of the statistics_totals layout in one object. inflate builds the view tree and
 * hands it to bind, which looks up three TextViews by id under the root and stores them in final
 * fields next to the root LinearLayout. Callers either inflate a new tree or bind an existing one.
 * Either way, every field ends up filled or the call throws, so the fields are never null
 * afterwards.
 */
package com.renvinia.javamobile.android.comics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.javamobile.android.comics.R;

public final class StatisticsTotalsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView keyInfoTextView;

  @NonNull
  public final TextView signedTextView;

  @NonNull
  public final TextView totalsTextView;

  private StatisticsTotalsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView keyInfoTextView, @NonNull TextView signedTextView,
      @NonNull TextView totalsTextView) {
    this.rootView = rootView;
    this.keyInfoTextView = keyInfoTextView;
    this.signedTextView = signedTextView;
    this.totalsTextView = totalsTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatisticsTotalsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params derived from a parent and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StatisticsTotalsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for it, and attaching
    // waits for the next step. When attachToParent is true, parent must be non-null or addView
    // throws a NullPointerException.
    View root = inflater.inflate(R.layout.statistics_totals, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatisticsTotalsBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.keyInfoTextView;
      TextView keyInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (keyInfoTextView == null) {
        break missingId;
      }

      id = R.id.signedTextView;
      TextView signedTextView = ViewBindings.findChildViewById(rootView, id);
      if (signedTextView == null) {
        break missingId;
      }

      id = R.id.totalsTextView;
      TextView totalsTextView = ViewBindings.findChildViewById(rootView, id);
      if (totalsTextView == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException here, after all lookups have succeeded.
      return new StatisticsTotalsBinding((LinearLayout) rootView, keyInfoTextView, signedTextView,
          totalsTextView);
    }
    // Reached only through break. The message carries the full resource name, of the form
    // package:id/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
