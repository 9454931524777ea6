/*
 * Wraps an inflated fixed_list_udf_fragment layout so callers reach its root LinearLayout, the
 * RecyclerView, the preview container and the EditFixedListField as typed fields instead of
 * repeated findViewById calls. Both inflate overloads end in bind. bind looks up each child by id
 * in a fixed order and fails fast with a NullPointerException naming the first id not found, so a
 * binding object exists only when all three views are present.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;
import com.renvinia.android.edit.EditFixedListField;

/**
 * Holds the views of fixed_list_udf_fragment: the values list and the preview field.
 */
public final class FixedListUdfFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout previewContainer;

  @NonNull
  public final EditFixedListField editTextField;

  private FixedListUdfFragmentBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerView, @NonNull LinearLayout previewContainer, @NonNull EditFixedListField editTextField) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.previewContainer = previewContainer;
    this.editTextField = editTextField;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FixedListUdfFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FixedListUdfFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params that fit it. Attaching is
    // done separately below, so attachToParent true with a null parent throws a
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.fixed_list_udf_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FixedListUdfFragmentBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so when a lookup fails the code after the block can name
    // exactly that id.
    int id;
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.previewContainer;
      LinearLayout previewContainer = ViewBindings.findChildViewById(rootView, id);
      if (previewContainer == null) {
        break missingId;
      }

      id = R.id.editTextField;
      EditFixedListField editTextField = ViewBindings.findChildViewById(rootView, id);
      if (editTextField == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new FixedListUdfFragmentBinding((LinearLayout) rootView, recyclerView, previewContainer, editTextField);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
