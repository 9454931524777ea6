/*
 * Binds the percentage_udf_fragment layout, exposing a ChipGroupEditField, an
 * EditUdfDecimalWithSuffixField, an EditUdfNumericalWithSuffixField and a LinearLayout preview
 * container under a LinearLayout root. inflate creates the tree and passes its root to bind. bind
 * finds the four children by id in the order chipGroup, editDecimalField, editNumberField,
 * previewContainer, and builds the holder only when all exist. Otherwise it throws, naming the
 * first missing id.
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
import com.renvinia.android.edit.EditUdfDecimalWithSuffixField;
import com.renvinia.android.edit.EditUdfNumericalWithSuffixField;
import com.renvinia.android.manageudf.ChipGroupEditField;

@SuppressWarnings("ALL")
public final class PercentageUdfFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ChipGroupEditField chipGroup;

  @NonNull
  public final EditUdfDecimalWithSuffixField editDecimalField;

  @NonNull
  public final EditUdfNumericalWithSuffixField editNumberField;

  @NonNull
  public final LinearLayout previewContainer;

  private PercentageUdfFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull ChipGroupEditField chipGroup,
      @NonNull EditUdfDecimalWithSuffixField editDecimalField,
      @NonNull EditUdfNumericalWithSuffixField editNumberField,
      @NonNull LinearLayout previewContainer) {
    this.rootView = rootView;
    this.chipGroup = chipGroup;
    this.editDecimalField = editDecimalField;
    this.editNumberField = editNumberField;
    this.previewContainer = previewContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PercentageUdfFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflation with no parent, so no parent layout params apply to the
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PercentageUdfFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. addView attaches once, if requested, and in that case parent
    // must be non-null.
    View root = inflater.inflate(R.layout.percentage_udf_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PercentageUdfFragmentBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    // A break from any lookup skips the return and jumps to the error path below, with id set to
    // that lookup's id. For example, a missing editNumberField after two successful lookups gives
    // R.id.editNumberField.
    missingId: {
      id = R.id.chipGroup;
      ChipGroupEditField chipGroup = ViewBindings.findChildViewById(rootView, id);
      if (chipGroup == null) {
        break missingId;
      }

      id = R.id.editDecimalField;
      EditUdfDecimalWithSuffixField editDecimalField = ViewBindings.findChildViewById(rootView, id);
      if (editDecimalField == null) {
        break missingId;
      }

      id = R.id.editNumberField;
      EditUdfNumericalWithSuffixField editNumberField = ViewBindings.findChildViewById(rootView, id);
      if (editNumberField == null) {
        break missingId;
      }

      id = R.id.previewContainer;
      LinearLayout previewContainer = ViewBindings.findChildViewById(rootView, id);
      if (previewContainer == null) {
        break missingId;
      }

      // This is reached only after all four lookups returned non-null. The cast requires a
      // LinearLayout root.
      return new PercentageUdfFragmentBinding((LinearLayout) rootView, chipGroup, editDecimalField,
          editNumberField, previewContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
