/*
 * Binds the add_issue_cantfind_cell_toppadding_new layout, whose root must be a FrameLayout, to
 * its single required child textView. inflate builds the tree and passes it to bind, which looks
 * up textView by id and either wraps root and child in a new instance or throws a
 * NullPointerException naming the missing id.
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

public final class AddIssueCantfindCellToppaddingNewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView textView;

  private AddIssueCantfindCellToppaddingNewBinding(@NonNull FrameLayout rootView,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddIssueCantfindCellToppaddingNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddIssueCantfindCellToppaddingNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must not be null, because addView is called on it without a
    // check.
    View root = inflater.inflate(R.layout.add_issue_cantfind_cell_toppadding_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddIssueCantfindCellToppaddingNewBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.textView;
      // findChildViewById searches the root's children and their descendants, not the root itself,
      // so the id must sit below the FrameLayout.
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The FrameLayout cast happens only after textView is found, so a wrong root type surfaces
      // as ClassCastException here, not as a missing-id error.
      return new AddIssueCantfindCellToppaddingNewBinding((FrameLayout) rootView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
