/*
 * Binds a LinearLayout-rooted layout holding a FrameLayout, an inner LinearLayout, two text views
 * and a RecyclerView. The inflate methods create a new root from the layout, optionally add it to
 * a parent, and pass it to bind. bind looks up the five children in field order and builds the
 * binding only when all exist. Otherwise it throws with the resource name of the first missing ID.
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
import androidx.viewbinding.ViewBindings;

import com.renvinia.javamobile.android.comics.R;

public final class EditMultipleCharacterBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout borderLayout;

  @NonNull
  public final LinearLayout contentLinearLayout;

  @NonNull
  public final TextView editMessageTextView;

  /**
   * The binding sets nothing on the RecyclerView; it is exposed exactly as inflated.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView titleTextView;

  private EditMultipleCharacterBinding(@NonNull LinearLayout rootView,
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

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attaching, which leaves the new root outside any
   * hierarchy.
   */
  @NonNull
  public static EditMultipleCharacterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attach false and adds the root with addView when asked. parent may
   * therefore be null only when attachToParent is false.
   */
  @NonNull
  public static EditMultipleCharacterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.edit_multiple_character, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditMultipleCharacterBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup. For example, if editMessageTextView is missing, borderLayout
    // and contentLinearLayout were found, the recyclerView and titleTextView lookups never run,
    // and the error names editMessageTextView's ID.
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

      // The root is cast to LinearLayout only after all five children are found, so a wrong root
      // type surfaces as ClassCastException rather than a missing-ID error.
      return new EditMultipleCharacterBinding((LinearLayout) rootView, borderLayout,
          contentLinearLayout, editMessageTextView, recyclerView, titleTextView);
    }
    // Shared failure path for every break in the block above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
