/*
 * Binds a layout with a LinearLayout root holding one ChipGroupEditField, so calling code reaches
 * that field directly. inflate builds a detached root, attaches it to parent only when
 * attachToParent is true, and then calls bind; bind also works on a root that already exists,
 * failing with a NullPointerException naming the id if the field is absent.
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

public final class EditWeightUdfFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ChipGroupEditField weightChipGroupEditField;

  private EditWeightUdfFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull ChipGroupEditField weightChipGroupEditField) {
    this.rootView = rootView;
    this.weightChipGroupEditField = weightChipGroupEditField;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditWeightUdfFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditWeightUdfFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding afterwards lets the parent supply layout params while
    // leaving attachment to the caller; attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.edit_weight_udf_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditWeightUdfFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Any missing view breaks out to the error below.
    missingId: {
      id = R.id.weightChipGroupEditField;
      ChipGroupEditField weightChipGroupEditField = ViewBindings.findChildViewById(rootView, id);
      if (weightChipGroupEditField == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root, so any other root type throws ClassCastException
      // even though the chip field was found.
      return new EditWeightUdfFragmentBinding((LinearLayout) rootView, weightChipGroupEditField);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
