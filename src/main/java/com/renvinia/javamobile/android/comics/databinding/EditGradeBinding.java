/*
 * Binds a layout whose content, a Spinner and a TextView, goes into a caller's container. inflate
 * attaches that content to the parent; bind then looks up both children under the parent and keeps
 * the parent as the root.
 */
package com.renvinia.javamobile.android.comics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.renvinia.javamobile.android.comics.R;

import java.util.Objects;

public final class EditGradeBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Spinner spinner;

  @NonNull
  public final TextView text1;

  private EditGradeBinding(@NonNull View rootView, @NonNull Spinner spinner,
      @NonNull TextView text1) {
    this.rootView = rootView;
    this.spinner = spinner;
    this.text1 = text1;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The Spinner is checked first, then text1, and whichever is absent first is named in the
   * exception. A root lacking both reports the spinner ID.
   */
  @NonNull
  public static EditGradeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.spinner;
      Spinner spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      return new EditGradeBinding(rootView, spinner, text1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * parent is required; a null parent throws from requireNonNull with message "parent" before
   * inflating.
   */
  @NonNull
  public static EditGradeBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // Attaching here is what lets bind find spinner and text1 as descendants of parent.
    inflater.inflate(R.layout.edit_grade, parent);
    return EditGradeBinding.bind(parent);
  }
}
