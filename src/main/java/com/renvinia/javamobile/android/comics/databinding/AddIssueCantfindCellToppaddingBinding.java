/*
 * Binds the add_issue_cantfind_cell_toppadding layout: inflate creates the tree and bind fetches
 * three required children by id, pairing them with the root, which must be a ConstraintLayout and
 * is exposed both through getRoot and as constraintLayout. Lookups run in the fixed order
 * cantFindTextView, imageView, topTextView, and the first that comes back null aborts with a
 * NullPointerException carrying its resource name.
 */
package com.renvinia.javamobile.android.comics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.android.view.TopCropBottomAlignImageView;
import com.renvinia.javamobile.android.comics.R;

public final class AddIssueCantfindCellToppaddingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cantFindTextView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final TopCropBottomAlignImageView imageView;

  @NonNull
  public final TextView topTextView;

  private AddIssueCantfindCellToppaddingBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cantFindTextView, @NonNull ConstraintLayout constraintLayout,
      @NonNull TopCropBottomAlignImageView imageView, @NonNull TextView topTextView) {
    this.rootView = rootView;
    this.cantFindTextView = cantFindTextView;
    this.constraintLayout = constraintLayout;
    this.imageView = imageView;
    this.topTextView = topTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddIssueCantfindCellToppaddingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddIssueCantfindCellToppaddingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; the view is added to it below, only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.add_issue_cantfind_cell_toppadding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddIssueCantfindCellToppaddingBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.cantFindTextView;
      TextView cantFindTextView = ViewBindings.findChildViewById(rootView, id);
      if (cantFindTextView == null) {
        break missingId;
      }

      // This cast comes after the cantFindTextView check, so a root lacking that child reports the
      // missing id even if it is not a ConstraintLayout; otherwise a wrong root type throws
      // ClassCastException here.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.imageView;
      TopCropBottomAlignImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.topTextView;
      TextView topTextView = ViewBindings.findChildViewById(rootView, id);
      if (topTextView == null) {
        break missingId;
      }

      // rootView is cast again rather than reusing constraintLayout, so both fields end up
      // pointing at the same object.
      return new AddIssueCantfindCellToppaddingBinding((ConstraintLayout) rootView,
          cantFindTextView, constraintLayout, imageView, topTextView);
    }
    // id holds whichever lookup failed, e.g. R.id.imageView when cantFindTextView was found but
    // imageView was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
