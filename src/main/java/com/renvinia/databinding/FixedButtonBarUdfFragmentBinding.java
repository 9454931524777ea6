/*
 * Binds a layout with a LinearLayout root holding an EditButtonGroupField, a LinearLayout, a
 * RecyclerView and a TextView. inflate builds the root detached, optionally adds it to parent,
 * then calls bind. bind resolves the four children in field order and throws a
 * NullPointerException naming the first one it cannot find; only after all four are found does it
 * cast the root and build the binding.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;
import com.renvinia.android.edit.EditButtonGroupField;

public final class FixedButtonBarUdfFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * If the view carrying this id is of another type, the assignment in bind throws
   * ClassCastException instead of the missing-view error.
   */
  @NonNull
  public final EditButtonGroupField editField;

  @NonNull
  public final LinearLayout previewContainer;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView titleTextView;

  /**
   * Private, so instances come only from bind, which has already confirmed all four children
   * exist.
   */
  private FixedButtonBarUdfFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull EditButtonGroupField editField, @NonNull LinearLayout previewContainer,
      @NonNull RecyclerView recyclerView, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.editField = editField;
    this.previewContainer = previewContainer;
    this.recyclerView = recyclerView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FixedButtonBarUdfFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with attach false and then optionally calling addView keeps the layout root as the
   * returned view; attachToParent set to true with a null parent throws at addView.
   */
  @NonNull
  public static FixedButtonBarUdfFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fixed_button_bar_udf_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FixedButtonBarUdfFragmentBinding bind(@NonNull View rootView) {
    // Order matters for diagnosis: a layout missing both recyclerView and titleTextView reports
    // recyclerView, because the block exits at the first null and id is not updated afterwards.
    int id;
    // Any missing view breaks out to the error below.
    missingId: {
      id = R.id.editField;
      EditButtonGroupField editField = ViewBindings.findChildViewById(rootView, id);
      if (editField == null) {
        break missingId;
      }

      id = R.id.previewContainer;
      LinearLayout previewContainer = ViewBindings.findChildViewById(rootView, id);
      if (previewContainer == null) {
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

      // The LinearLayout cast runs last, so a wrong root type surfaces as ClassCastException only
      // when all four children are present.
      return new FixedButtonBarUdfFragmentBinding((LinearLayout) rootView, editField,
          previewContainer, recyclerView, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
