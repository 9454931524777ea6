/*
 * Inflates edit_cover_section as a standalone LinearLayout and binds the custom-cover checkbox,
 * the edit button, the cover image and, when present, the button container. Both inflate overloads
 * build the root themselves, attach it only on request, and then pass it to bind. getRoot returns
 * that LinearLayout.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;

public final class EditCoverSectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox editCustomCoverCheckbox;

  @NonNull
  public final AppCompatImageButton editEditfrontcover;

  @NonNull
  public final ImageView editFrontcover;

  /**
   * This is null whenever bind finds no view with this id; unlike the other fields, no exception
   * is raised. Callers must check it before use.
   */
  @Nullable
  public final LinearLayout editFrontcoverbuttoncontainer;

  private EditCoverSectionBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox editCustomCoverCheckbox,
      @NonNull AppCompatImageButton editEditfrontcover, @NonNull ImageView editFrontcover,
      @Nullable LinearLayout editFrontcoverbuttoncontainer) {
    this.rootView = rootView;
    this.editCustomCoverCheckbox = editCustomCoverCheckbox;
    this.editEditfrontcover = editEditfrontcover;
    this.editFrontcover = editFrontcover;
    this.editFrontcoverbuttoncontainer = editFrontcoverbuttoncontainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditCoverSectionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes have no parent from which to generate layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditCoverSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's layout params from
    // parent without adding it. The explicit addView below then does the attaching.
    View root = inflater.inflate(R.layout.edit_cover_section, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws. The root is added
    // before bind runs, so it stays in parent even if bind then throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditCoverSectionBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.edit_custom_cover_checkbox;
      CheckBox editCustomCoverCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (editCustomCoverCheckbox == null) {
        break missingId;
      }

      id = R.id.edit_editfrontcover;
      AppCompatImageButton editEditfrontcover = ViewBindings.findChildViewById(rootView, id);
      if (editEditfrontcover == null) {
        break missingId;
      }

      id = R.id.edit_frontcover;
      ImageView editFrontcover = ViewBindings.findChildViewById(rootView, id);
      if (editFrontcover == null) {
        break missingId;
      }

      // Optional: not present in every layout variant.
      LinearLayout editFrontcoverbuttoncontainer = ViewBindings.findChildViewById(rootView,
          R.id.edit_frontcoverbuttoncontainer);

      // The cast runs only after the three required lookups succeed. If rootView is not a
      // LinearLayout, it throws ClassCastException.
      return new EditCoverSectionBinding((LinearLayout) rootView, editCustomCoverCheckbox,
          editEditfrontcover, editFrontcover, editFrontcoverbuttoncontainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
