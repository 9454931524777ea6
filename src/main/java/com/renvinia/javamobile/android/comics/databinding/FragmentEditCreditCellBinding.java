/*
 * Binds a draggable list cell with a LinearLayout root holding a BoxedClickableField, a delete
 * ImageButton and a drag-handle ImageView. inflate builds the view and hands it to bind, which
 * requires all three children and returns the binding only when each is found.
 */
package com.renvinia.javamobile.android.comics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.renvinia.android.view.BoxedClickableField;
import com.renvinia.javamobile.android.comics.R;

public final class FragmentEditCreditCellBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BoxedClickableField boxedClickableField;

  @NonNull
  public final ImageButton deleteImageButton;

  @NonNull
  public final ImageView dragHandleImageView;

  private FragmentEditCreditCellBinding(@NonNull LinearLayout rootView,
      @NonNull BoxedClickableField boxedClickableField,
      @NonNull ImageButton deleteImageButton, @NonNull ImageView dragHandleImageView) {
    this.rootView = rootView;
    this.boxedClickableField = boxedClickableField;
    this.deleteImageButton = deleteImageButton;
    this.dragHandleImageView = dragHandleImageView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditCreditCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditCreditCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the cell as the returned view; attachToParent true
    // needs a non-null parent for the addView call below.
    View root = inflater.inflate(R.layout.fragment_edit_credit_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditCreditCellBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in field order and stop at the first null. If the BoxedClickableField is
      // absent, id stays at boxedClickableField and the two image views are never searched.
      id = R.id.boxedClickableField;
      BoxedClickableField boxedClickableField = ViewBindings.findChildViewById(rootView, id);
      if (boxedClickableField == null) {
        break missingId;
      }

      id = R.id.deleteImageButton;
      ImageButton deleteImageButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteImageButton == null) {
        break missingId;
      }

      id = R.id.dragHandleImageView;
      ImageView dragHandleImageView = ViewBindings.findChildViewById(rootView, id);
      if (dragHandleImageView == null) {
        break missingId;
      }

      // The LinearLayout cast assumes the layout's root type; any other root throws
      // ClassCastException instead of the NullPointerException used for missing children.
      return new FragmentEditCreditCellBinding((LinearLayout) rootView, boxedClickableField,
          deleteImageButton, dragHandleImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
