/*
 * Connects the views of the edit_multiple_creator layout to typed fields, so callers reach the
 * border frame, content column, message text, title text and list without looking them up by ID.
 * The layout can be inflated through either inflate method, or an existing root can be passed to
 * bind. Both routes end in bind, which checks the five required views before building the holder.
 */
package com.renvinia.javamobile.android.comics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.javamobile.android.comics.R;

public final class EditMultipleCreatorBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the given view to LinearLayout, so a layout with another root
   * type fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout borderLayout;

  @NonNull
  public final LinearLayout contentLinearLayout;

  @NonNull
  public final TextView editMessageTextView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView titleTextView;

  /**
   * Private, so instances come only from bind, after every view has been found.
   */
  private EditMultipleCreatorBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout borderLayout, @NonNull LinearLayout contentLinearLayout,
      @NonNull TextView editMessageTextView, @NonNull RecyclerView recyclerView,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.borderLayout = borderLayout;
    this.contentLinearLayout = contentLinearLayout;
    this.editMessageTextView = editMessageTextView;
    this.recyclerView = recyclerView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditMultipleCreatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditMultipleCreatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when a parent is given. The parent still supplies
    // layout parameters, while adding the view is left to the explicit step below.
    View root = inflater.inflate(R.layout.edit_multiple_creator, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditMultipleCreatorBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Each lookup stores its ID in id before searching, so a break leaves id naming the view that
    // was not found. Reaching the return means all five were present.
    missingId: {
      id = R.id.borderLayout;
      FrameLayout borderLayout = ViewBindings.findChildViewById(rootView, id);
      if (borderLayout == null) {
        break missingId;
      }

      id = R.id.contentLinearLayout;
      LinearLayout contentLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLinearLayout == null) {
        break missingId;
      }

      id = R.id.editMessageTextView;
      TextView editMessageTextView = ViewBindings.findChildViewById(rootView, id);
      if (editMessageTextView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      return new EditMultipleCreatorBinding((LinearLayout) rootView, borderLayout,
          contentLinearLayout, editMessageTextView, recyclerView, titleTextView);
    }
    // getResourceName gives a name of the form package:id/entry, for example one ending in
    // id/recyclerView when the list is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
