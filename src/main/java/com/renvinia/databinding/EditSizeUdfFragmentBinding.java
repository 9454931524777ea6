/*
 * Wraps the size-editing layout, a LinearLayout whose one required child is a ChipGroupEditField.
 * Either inflate overload creates the view and binds it; bind on its own serves a view created
 * elsewhere.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;
import com.renvinia.android.manageudf.ChipGroupEditField;

/**
 * Binds edit_size_udf_fragment: a LinearLayout root holding one ChipGroupEditField.
 */
public final class EditSizeUdfFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ChipGroupEditField sizeChipGroupEditField;

  /**
   * Called only from bind once the chip group field has been found.
   */
  private EditSizeUdfFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull ChipGroupEditField sizeChipGroupEditField) {
    this.rootView = rootView;
    this.sizeChipGroupEditField = sizeChipGroupEditField;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditSizeUdfFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditSizeUdfFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the layout's params be resolved against it while
    // keeping this layout as the returned root.
    View root = inflater.inflate(R.layout.edit_size_udf_fragment, parent, false);
    if (attachToParent) {
      // Only reached with attachToParent true; a null parent then fails here.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the ID if sizeChipGroupEditField is absent, and
   * ClassCastException if the root is not a LinearLayout.
   */
  @NonNull
  public static EditSizeUdfFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Any missing view breaks out to the error below.
    missingId: {
      // Storing the id first means that after the break it still names the view that was looked
      // for.
      id = R.id.sizeChipGroupEditField;
      ChipGroupEditField sizeChipGroupEditField = ViewBindings.findChildViewById(rootView, id);
      if (sizeChipGroupEditField == null) {
        break missingId;
      }

      // Reached only when the chip group field was found.
      return new EditSizeUdfFragmentBinding((LinearLayout) rootView, sizeChipGroupEditField);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as NullPointerException with the resource name appended to the fixed prefix.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
