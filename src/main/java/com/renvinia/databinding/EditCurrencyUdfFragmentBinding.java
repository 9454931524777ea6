/*
 * Inflates edit_currency_udf_fragment as its own LinearLayout and binds the single
 * EditCurrencyField inside it by id. inflate creates the root, optionally adds it to parent, and
 * hands it to bind. bind throws if the field is absent and otherwise returns a binding whose
 * getRoot is that LinearLayout.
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
import com.renvinia.android.manageudf.EditCurrencyField;

public final class EditCurrencyUdfFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditCurrencyField editCurrencyField;

  private EditCurrencyUdfFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull EditCurrencyField editCurrencyField) {
    this.rootView = rootView;
    this.editCurrencyField = editCurrencyField;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditCurrencyUdfFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditCurrencyUdfFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to size the root's layout params; attaching is left to the addView
    // call below. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.edit_currency_udf_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing field throws while the root is already attached.
    return bind(root);
  }

  @NonNull
  public static EditCurrencyUdfFragmentBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.editCurrencyField;
      EditCurrencyField editCurrencyField = ViewBindings.findChildViewById(rootView, id);
      if (editCurrencyField == null) {
        break missingId;
      }

      // Reached only when the field was found. The root cast requires the inflated layout's top
      // view to be a LinearLayout.
      return new EditCurrencyUdfFragmentBinding((LinearLayout) rootView, editCurrencyField);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
