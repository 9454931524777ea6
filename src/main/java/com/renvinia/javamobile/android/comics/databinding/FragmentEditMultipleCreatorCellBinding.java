/*
 * Binds a cell layout with a LinearLayout root holding a delete ImageButton, a drag-handle
 * ImageView and a name TextView. inflate makes the view and passes it on to bind, which checks all
 * three children and throws on the first one absent.
 */
package com.renvinia.javamobile.android.comics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.renvinia.javamobile.android.comics.R;

public final class FragmentEditMultipleCreatorCellBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton deleteImageButton;

  @NonNull
  public final ImageView dragHandleImageView;

  @NonNull
  public final TextView nameTextView;

  private FragmentEditMultipleCreatorCellBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton deleteImageButton, @NonNull ImageView dragHandleImageView,
      @NonNull TextView nameTextView) {
    this.rootView = rootView;
    this.deleteImageButton = deleteImageButton;
    this.dragHandleImageView = dragHandleImageView;
    this.nameTextView = nameTextView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditMultipleCreatorCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditMultipleCreatorCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated root is passed to bind regardless of attachToParent, so the binding is the same
    // whether or not the cell was added to parent here.
    View root = inflater.inflate(R.layout.fragment_edit_multiple_creator_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditMultipleCreatorCellBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Unlike the character cell, this layout has no boxedTextField or realNameTextView, so these
      // three IDs are the whole requirement. With deleteImageButton missing, the message names it
      // and nothing further is searched.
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

      id = R.id.nameTextView;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      // Reached only once all three lookups returned non-null views.
      return new FragmentEditMultipleCreatorCellBinding((LinearLayout) rootView, deleteImageButton,
          dragHandleImageView, nameTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
