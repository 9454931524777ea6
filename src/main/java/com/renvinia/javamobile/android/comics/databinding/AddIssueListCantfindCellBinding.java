/*
 * Binds the add_issue_list_cantfind_cell layout, whose root must be a LinearLayout, to two
 * required children, cantFindTextView and imageView. inflate produces the view tree and bind
 * checks each child by id, throwing a NullPointerException with the resource name of the first one
 * absent. The root is exposed both through getRoot and through the field constraintLayout, which
 * holds the same LinearLayout.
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

import com.renvinia.android.view.TopCropBottomAlignImageView;
import com.renvinia.javamobile.android.comics.R;

public final class AddIssueListCantfindCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cantFindTextView;

  /**
   * Same object as rootView; bind sets both from the one cast root.
   */
  @NonNull
  public final LinearLayout constraintLayout;

  @NonNull
  public final TopCropBottomAlignImageView imageView;

  private AddIssueListCantfindCellBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cantFindTextView, @NonNull LinearLayout constraintLayout,
      @NonNull TopCropBottomAlignImageView imageView) {
    this.rootView = rootView;
    this.cantFindTextView = cantFindTextView;
    this.constraintLayout = constraintLayout;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddIssueListCantfindCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddIssueListCantfindCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; the root is not attached by the inflater.
    View root = inflater.inflate(R.layout.add_issue_list_cantfind_cell, parent, false);
    // Attaching requires a non-null parent, since addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddIssueListCantfindCellBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.cantFindTextView;
      TextView cantFindTextView = ViewBindings.findChildViewById(rootView, id);
      if (cantFindTextView == null) {
        break missingId;
      }

      // The cast follows the cantFindTextView check, so a missing child is reported before a root
      // of the wrong type could throw ClassCastException.
      LinearLayout constraintLayout = (LinearLayout) rootView;

      id = R.id.imageView;
      TopCropBottomAlignImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      return new AddIssueListCantfindCellBinding((LinearLayout) rootView, cantFindTextView,
          constraintLayout, imageView);
    }
    // Example: with cantFindTextView present and imageView absent, id is R.id.imageView at the
    // break, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
