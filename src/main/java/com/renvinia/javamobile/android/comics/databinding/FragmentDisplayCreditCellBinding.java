/*
 * Gives typed access to the fragment_display_credit_cell layout, a LinearLayout root with the text
 * views crewTypeTextView and nameTextView. inflate builds the tree and passes its root to bind,
 * which resolves both by id and throws a NullPointerException naming the first missing one.
 */
package com.renvinia.javamobile.android.comics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.javamobile.android.comics.R;

public final class FragmentDisplayCreditCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView crewTypeTextView;

  @NonNull
  public final TextView nameTextView;

  private FragmentDisplayCreditCellBinding(@NonNull LinearLayout rootView,
      @NonNull TextView crewTypeTextView, @NonNull TextView nameTextView) {
    this.rootView = rootView;
    this.crewTypeTextView = crewTypeTextView;
    this.nameTextView = nameTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDisplayCreditCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDisplayCreditCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself. The explicit addView below
    // attaches it only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_display_credit_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDisplayCreditCellBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // crewTypeTextView is checked first; if both ids are absent, the error names crewTypeTextView
    // and nameTextView is never looked up.
    missingId: {
      id = R.id.crewTypeTextView;
      TextView crewTypeTextView = ViewBindings.findChildViewById(rootView, id);
      if (crewTypeTextView == null) {
        break missingId;
      }

      // R.id.nameTextView is the same constant used by the character cell binding. The lookup
      // stays within this rootView, so the two layouts do not interfere.
      id = R.id.nameTextView;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after both lookups, so a root of another type
      // fails with ClassCastException.
      return new FragmentDisplayCreditCellBinding((LinearLayout) rootView, crewTypeTextView,
          nameTextView);
    }
    // getResourceName converts the int id into the package:id/name form shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
