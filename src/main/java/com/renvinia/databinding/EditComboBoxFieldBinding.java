/*
 * Inflates the edit_combo_box_field views into a caller's parent and binds that parent's Spinner
 * and title TextView by id. inflate and bind share one root: the parent passed in, which getRoot
 * later returns. These are the same two ids that EditCollectionStatusBinding looks up.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;

public final class EditComboBoxFieldBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Spinner spinner;

  @NonNull
  public final TextView titleTextView;

  private EditComboBoxFieldBinding(@NonNull View rootView, @NonNull Spinner spinner,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.spinner = spinner;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * No view is created here; rootView must already contain both ids among its children. A missing
   * spinner is reported before the title is checked.
   */
  @NonNull
  public static EditComboBoxFieldBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.spinner;
      Spinner spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // This is reached only when both lookups returned non-null, which keeps the NonNull fields
      // honest.
      return new EditComboBoxFieldBinding((View) rootView, spinner, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static EditComboBoxFieldBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected before any inflation, so nothing is added on failure.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The views are attached under parent at this point. Two combo box fields inflated into the
    // same parent would share ids, and the second bind can find the first one's views.
    inflater.inflate(R.layout.edit_combo_box_field, parent);
    return bind(parent);
  }
}
