/*
 * Wraps the views of a layout whose children are inflated straight into a caller's container. It
 * gives typed, non-null fields for three text views, a FrameLayout and two plain views. inflate
 * adds the layout's content to the given parent and then hands that parent to bind, so the parent
 * itself becomes the binding's root. bind looks up each child by ID in a fixed order and throws on
 * the first one absent.
 */
package com.renvinia.javamobile.android.comics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.renvinia.javamobile.android.comics.R;

import java.util.Objects;

public final class CovrpriceDetailValueViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView gradeTextView;

  @NonNull
  public final TextView mccTextView;

  @NonNull
  public final View middleSeparatorView;

  @NonNull
  public final View rightSeparatorView;

  @NonNull
  public final FrameLayout valueLayout;

  @NonNull
  public final TextView valueTextView;

  private CovrpriceDetailValueViewBinding(@NonNull View rootView, @NonNull TextView gradeTextView,
      @NonNull TextView mccTextView, @NonNull View middleSeparatorView,
      @NonNull View rightSeparatorView, @NonNull FrameLayout valueLayout,
      @NonNull TextView valueTextView) {
    this.rootView = rootView;
    this.gradeTextView = gradeTextView;
    this.mccTextView = mccTextView;
    this.middleSeparatorView = middleSeparatorView;
    this.rightSeparatorView = rightSeparatorView;
    this.valueLayout = valueLayout;
    this.valueTextView = valueTextView;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Works on any view whose descendants carry all six IDs. The root is stored as is, with no cast,
   * so any View type is accepted; lookups run in field order and stop at the first null.
   */
  @NonNull
  public static CovrpriceDetailValueViewBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before searching, so when a break leaves the block, id still holds the
    // ID that was not found. For example, if mccTextView is missing, the later four lookups never
    // run and the message names mccTextView's ID.
    missingId: {
      id = R.id.gradeTextView;
      TextView gradeTextView = ViewBindings.findChildViewById(rootView, id);
      if (gradeTextView == null) {
        break missingId;
      }

      id = R.id.mccTextView;
      TextView mccTextView = ViewBindings.findChildViewById(rootView, id);
      if (mccTextView == null) {
        break missingId;
      }

      id = R.id.middleSeparatorView;
      View middleSeparatorView = ViewBindings.findChildViewById(rootView, id);
      if (middleSeparatorView == null) {
        break missingId;
      }

      id = R.id.rightSeparatorView;
      View rightSeparatorView = ViewBindings.findChildViewById(rootView, id);
      if (rightSeparatorView == null) {
        break missingId;
      }

      id = R.id.valueLayout;
      FrameLayout valueLayout = ViewBindings.findChildViewById(rootView, id);
      if (valueLayout == null) {
        break missingId;
      }

      id = R.id.valueTextView;
      TextView valueTextView = ViewBindings.findChildViewById(rootView, id);
      if (valueTextView == null) {
        break missingId;
      }

      return new CovrpriceDetailValueViewBinding(rootView, gradeTextView, mccTextView,
          middleSeparatorView, rightSeparatorView, valueLayout, valueTextView);
    }
    // Reached only through a break. The local String may share its name with the label because
    // Java keeps labels in their own namespace; getResourceName turns the int ID into its full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * parent must be non-null: requireNonNull throws with message "parent" before anything is
   * inflated.
   */
  @NonNull
  public static CovrpriceDetailValueViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate with a non-null root attaches the new content to parent. bind
    // therefore finds the children under parent, and the returned root is parent rather than a new
    // view.
    inflater.inflate(R.layout.covrprice_detail_value_view, parent);
    return CovrpriceDetailValueViewBinding.bind(parent);
  }
}
